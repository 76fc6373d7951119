/*
 * Adapts a Board to the sync tree as a folder. Its children are ListEntry wrappers built at
 * construction, both for the board's lists and for the collection returned by
 * getOrCreateDeletedCards. Its attributes map four field names onto board getters and setters. The
 * encryption settings parent must be injected through setParent before settings or getParent are
 * read, because the backing property is lateinit. boardId is the sync path inherited from
 * SyncEntry.
 */
package app.sync.model

import app.model3.Board
import l.c.a.q.model.Container
import l.c.a.q.model.Folder
import app.security.encryption.EncryptionSettings
import org.garvedor.dorronia.util.Check

class BoardEntry(
  private val board: Board,
) : SyncEntry<Board>(board), Folder {

  private lateinit var boardSetting: EncryptionSettings
  val lists = ArrayList<Container>()
  val settings: EncryptionSettings get() = getParent()
  val boardId: String get() = getPath()

  override fun putAttribute(fieldName: String, fieldValue: String) {
    val board = this.board
    // Any name outside FIELD_NAMES throws here, and numeric fields throw NumberFormatException on
    // text that is not a number.
    when (fieldName) {
      "data_version" -> fieldValue.toInt()
      "create_time" -> board.setCreateTime(fieldValue.toLong())
      "custom" -> board.setComments(fieldValue)
      "title" -> board.setTitleTracked(fieldValue)
      else -> throw RuntimeException("Card. Unknown field: " + fieldName + ", fieldValue: " + fieldValue)
    }
  }

  override fun getParent(): EncryptionSettings {
    return this.boardSetting
  }

  override fun getChildren(): ArrayList<Container> {
    return this.lists
  }

  override fun getAttributeNames(): Collection<String> {
    return FIELD_NAMES
  }

  override fun getAttribute(key: String): String {
    // The "data_version" key reports "1", matching getDataVersion, and any key outside FIELD_NAMES
    // throws.
    return when (key) {
      "data_version" -> "1"
      "create_time" -> this.board.getCreateTime().toString()
      "title" -> this.board.getTitle()
      "custom" -> this.board.comments
      else -> throw Check.AssertionException("Should not happen")
    }
  }

  override fun getDataVersion(): Int {
    return 1
  }

  override fun setParent(boardSetting: EncryptionSettings) {
    this.boardSetting = boardSetting
  }

  override fun toString(): String {
    return "Board \"${this.board.getTitle()}\""
  }

  companion object {
    @JvmField
    val FIELD_NAMES: List<String> = kotlin.collections.listOf(
      "data_version",
      "create_time",
      "title",
      "custom"
    )
  }

  init {
    // Active lists are added first and deleted ones after them, so the children keep that order.
    for (list in board.orCreateLists) {
      this.lists.add(
        ListEntry(
          list, board
        )
      )
    }
    val deletedLists = board.getOrCreateDeletedCards()
    if (deletedLists != null)
      for (list in deletedLists)
        this.lists.add(
          ListEntry(
            list, board
          )
        )
  }
}
