/*
 * Auto-complete text field with the platform autoCompleteTextViewStyle that filters suggestions at
 * any text length.
 */
package org.garvedor.dorronia.view.taskform

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatAutoCompleteTextView as d_2

import org.garvedor.dorronia.R

class RelatedNameInputField : d_2 {
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.attr.autoCompleteTextViewStyle)

  /**
   * Always true, so filtering runs even when the text is shorter than the threshold or empty.
   */
  override fun enoughToFilter(): Boolean {
    return true
  }

}
