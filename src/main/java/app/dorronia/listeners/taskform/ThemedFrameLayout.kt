/*
 * FrameLayout base class that, during construction, resolves five drawable attributes from the
 * context theme into resource ids and exposes them as read-only fields for subclasses such as
 * DescriptionField. Each lookup uses a fresh TypedValue and asks resolveAttribute to follow
 * references.
 */
package app.dorronia.listeners.taskform

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import org.garvedor.dorronia.R

open class ThemedFrameLayout : FrameLayout {
  public val clearDrawable: Int

  /**
   * Holds the resource id resolved for the pasteTextDrawable attribute.
   */
  public val pastTextDrawable: Int

  public val addCardDrawable: Int

  public val addCardBulkDrawable: Int

  public val clearInputDrawable: Int

  /**
   * Delegates to the three-argument constructor with defStyleAttr 0.
   */
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
  super(context, attrs, defStyleAttr) {
    // init drawable resources
    var typedValue = TypedValue()
    var theme = context.theme
    // If the theme lacks the attribute, resolveAttribute leaves the fresh TypedValue untouched, so
    // the stored id is 0.
    theme.resolveAttribute(R.attr.clearDrawable, typedValue, true)
    clearDrawable = typedValue.resourceId

    typedValue = TypedValue()
    theme.resolveAttribute(R.attr.pasteTextDrawable, typedValue, true)
    pastTextDrawable = typedValue.resourceId

    typedValue = TypedValue()
    theme.resolveAttribute(R.attr.addCardDrawable, typedValue, true)
    addCardDrawable = typedValue.resourceId

    typedValue = TypedValue()
    theme.resolveAttribute(R.attr.addCardBulkDrawable, typedValue, true)
    addCardBulkDrawable = typedValue.resourceId

    typedValue = TypedValue()
    theme.resolveAttribute(R.attr.clearInputDrawable, typedValue, true)
    clearInputDrawable = typedValue.resourceId
  }
}
