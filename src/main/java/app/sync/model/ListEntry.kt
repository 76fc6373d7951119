/*
 * Adapts a task list to the sync Container interface, mapping title, create_time and custom to the
 * list's fields and the flag methods onto its archived and deleted state. Built with a board, init
 * wraps each of its tasks as a CardEntry that points back to this entry.
 */
package app.sync.model

import app.model3.Board
import app.model3.Board2 as TaskList
import l.c.a.q.model.Container
import l.c.a.q.model.Leaf
import org.garvedor.dorronia.util.Check

/**
 * Sync view of a TaskList. Without a board it has no cards and inBoard stays false.
 */
class ListEntry(
  private val list: TaskList,
  private val board: Board?
) : SyncEntry<TaskList>(list), Container {

  /**
   * Set in init or by setSelected, and read by isExpanded.
   */
  private var inBoard = false
  /**
   * Filled only in init, and getChildren hands out this same list, so callers' changes show here.
   */
  private val cards: ArrayList<Leaf> = ArrayList()
  override fun getAttributeNames(): Collection<String> {
    return ListEntry.FIELD_NAMES
  }

  override fun putAttribute(fieldName: String, s: String?) {
    val list = this.list
    // A null create_time is stored as 0. Unknown fields throw.
    when (fieldName) {
      "title" -> list.updateTitle(s)
      "create_time" -> list.setCreateTime(if (s != null) s.toLong() else 0L)
      "custom" -> list.setComment(s)
      else -> throw RuntimeException("List. Unknown field: " + fieldName + ", fieldValue: " + s)
    }
  }

  /**
   * Keys outside FIELD_NAMES throw an assertion error.
   */
  override fun getAttribute(key: String): String {
    val list = this.list
    return when (key) {
      "title" -> list.getTitle()
      "create_time" -> list.getCreateTime().toString()
      "custom" -> list.getComment()
      else -> throw Check.AssertionException("Should not happen")
    }
  }

  override fun getChildren(): ArrayList<Leaf> {
    return this.cards
  }

  /**
   * Reports the archived state, which setFlag writes.
   */
  override fun isSet(): Boolean {
    return this.list.isArchived()
  }

  override fun isExpanded(): Boolean {
    return this.inBoard
  }

  /**
   * Reports the deleted state, which setExpanded writes.
   */
  override fun isSelected(): Boolean {
    return this.list.isDeleted()
  }

  override fun setExpanded(h: Boolean) {
    this.list.setDeleted(h)
  }

  override fun setFlag(z: Boolean) {
    this.list.setArchived(z)
  }

  /**
   * Changes only the in-memory inBoard flag, not the stored list.
   */
  override fun setSelected(h: Boolean) {
    this.inBoard = h
  }

  companion object {
    @JvmField
    val FIELD_NAMES: List<String> = kotlin.collections.listOf("create_time", "title", "custom")
  }

  init {
    if (board != null) {
      // inBoard marks lists held among the board's deleted lists.
      this.inBoard = board.getOrCreateDeletedCards().contains(list)
      // Active cards come before deleted cards in getChildren.
      for (card in list.tasks)
        // Each card gets this entry so CardEntry can check this list's deleted cards.
        this.cards.add(
          CardEntry(
            card, this
          )
        )
      for (card in list.deletedCards)
        this.cards.add(
          CardEntry(
            card, this
          )
        )
    }
  }
}
