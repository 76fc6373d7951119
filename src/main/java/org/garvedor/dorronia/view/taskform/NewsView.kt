package org.garvedor.dorronia.view.taskform

import android.app.Activity
import android.content.Context
import android.util.AttributeSet

/**
 * Read-only task view: save, edit, share, move and delete are all off. Closing finishes the host,
 * which must be an Activity.
 */
class NewsView : TaskDescriptionView {
  fun close() {
    (context as Activity).finish()
  }

  private val active = true
  fun isActive() = active

  override fun isSaveEnabled() = false

  override fun isEditable() = false

  /** Nothing sets an expandable-field callback on the news screen: focus must not expand it. */
  override val isExpandable: Boolean get() = false

  fun isShareable() = false

  fun isMovable() = false

  fun isDeletable() = false

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

}
