/*
 * Wraps a TaskCard as a sync leaf and translates between named string attributes and card fields.
 * Incoming title and description are held in the wrapper rather than written to the card, and
 * reads prefer those held values over the card's own. Lock, flag, expanded and selected states go
 * either to card fields or to the inList flag. The constructor seeds inList from whether the
 * owning list's deleted cards contain this card. List history falls back to the value given
 * through setLists when the card returns none.
 */
package app.sync.model

import app.model3.TaskCard
import l.c.a.q.model.Leaf
import app.sync.model2.ListId
import org.garvedor.dorronia.util.Check

class CardEntry(
  private val task: TaskCard,
  private val list: ListEntry?,
) : SyncEntry<TaskCard>(task), Leaf {

  private var title: String? = null
  var description: String? = null
  private var history2: List<ListId> = ArrayList()
  /**
   * Returns a fresh mutable copy on each call, so callers can change it without touching
   * FIELD_NAMES.
   */
  override fun getAttributeNames(): MutableCollection<String> {
    return FIELD_NAMES.toMutableList()
  }

  override fun putAttribute(fieldName: String, fieldValue: String) {
    val task = this.task
    // "position" is accepted but ignored; it is absent from FIELD_NAMES, and getAttribute has no
    // branch for it.
    when (fieldName) {
      "change_time" -> task.changeTime = fieldValue.toLong()
      "create_time" -> task.createTime = fieldValue.toLong()
      "create_user" -> task.searchText = fieldValue
      "title" -> this.title = fieldValue
      "description" -> this.description = fieldValue
      "related_name" -> task.changeRelatedName(fieldValue)
      "custom" -> task.parentListId = fieldValue
      "position" -> {}
      "archived" -> task.changeArchived(fieldValue.toBoolean())
      "due_time" -> task.changeDueTime(fieldValue.toLong())
      "color" -> task.changeColor(fieldValue.toInt())
      "due_time_notifications" -> if (fieldValue.isNotEmpty())
        // Takes comma-separated times: "100, 200" becomes [100, 200] after trimming. An empty
        // string clears the list, and any part that is not a number throws.
        task.changeDueTimeNotifications(fieldValue.split(",").map { it.trim().toLong() })
      else
        task.changeDueTimeNotifications(emptyList())

      else -> throw RuntimeException("Card. Unknown field: " + fieldName + ", fieldValue: " + fieldValue)
    }
  }

  override fun getAttribute(key: String): String {
    val task = this.task
    // "archived" is written as "true" or an empty string; putAttribute's toBoolean reads anything
    // but "true" back as false.
    return when (key) {
      "change_time" -> task.changeTime.toString()
      "create_time" -> task.createTime.toString()
      "create_user" -> task.searchText ?: task.requireRelatedName()
      "title" -> this.getTitle()
      "description" -> this.description ?: task.description!!
      "related_name" -> task.requireRelatedName()
      "custom" -> task.parentListId!!
      "archived" -> if (task.isArchived()) "true" else ""
      "due_time" -> task.dueTime.toString()
      "color" -> task.color.toString()
      "due_time_notifications" -> task.dueTimeNotifications.joinToString(",")
      else -> throw Check.AssertionException("Should not happen")
    }
  }

  fun getTitle(): String {
    return title ?: task.requireTitle()
  }

  override fun isLocked(): Boolean {
    return this.task.isLocked()
  }

  override fun setLocked(z: Boolean) {
    this.task.setLocked(z)
  }

  override fun setLists(history: List<ListId>) {
    this.history2 = history
  }

  override fun isSet(): Boolean {
    return this.task.visible
  }

  override fun getLists(): List<ListId> {
    return this.task.getLists() ?: history2
  }

  override fun isExpanded(): Boolean {
    return this.inList
  }

  override fun isSelected(): Boolean {
    return this.task.completed
  }

  var inList = false
  override fun setExpanded(state: Boolean) {
    val task = this.task
    if (state)
      // Fields are reset only when the state turns on, and this happens before completed is set.
      task.resetFields()
    task.completed = state
  }

  override fun setSelected(i: Boolean) {
    this.inList = i
  }

  override fun setFlag(z: Boolean) {
    this.task.visible = z
  }

  companion object {

    @JvmField
    val FIELD_NAMES: Array<String> = arrayOf(
      "change_time",
      "create_time",
      "create_user",
      "title",
      "description",
      "related_name",
      "archived",
      "due_time",
      "color",
      "custom",
      "due_time_notifications"
    )
  }

  init {
    if (list != null)
      this.inList = list.baseEntry.deletedCards.contains(task)
  }
}
