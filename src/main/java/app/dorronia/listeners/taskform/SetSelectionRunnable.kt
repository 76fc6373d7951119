/*
 * Runnable that sets a selection range on a DescriptionEditText, reading the IntRef values only
 * when it runs, so updates made after construction take effect.
 */
package app.dorronia.listeners.taskform

import kotlin.jvm.internal.Ref
import org.garvedor.dorronia.view.DescriptionEditText

class SetSelectionRunnable
constructor(
  private val editText: DescriptionEditText,
  val newSelectionStart: Ref.IntRef,
  val newSelectionEnd: Ref.IntRef
) : Runnable {
  override fun run() {
    editText.setSelection(newSelectionStart.element, newSelectionEnd.element)
  }
}
