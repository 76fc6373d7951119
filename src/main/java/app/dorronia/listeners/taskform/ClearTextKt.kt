/*
 * Empties the edit text by selecting everything and dispatching a delete key down and up, then
 * focuses it if requested.
 */
@file:JvmName("ClearTextKt")

package app.dorronia.listeners.taskform

import android.view.KeyEvent
import android.widget.EditText

fun clearText(editText: EditText, requestFocus: Boolean) {
  editText.selectAll()
  editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
  editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))

  if (requestFocus) {
    editText.requestFocus()
  }
}
