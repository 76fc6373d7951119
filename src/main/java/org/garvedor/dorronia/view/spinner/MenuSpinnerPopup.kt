/*
 * Spinner popup for main-menu entries, adding nothing to the base popup's behavior.
 */
package org.garvedor.dorronia.view.spinner

import android.content.Context
import android.util.AttributeSet
import app.dorronia.listeners.spinner.MenuEntry

class MenuSpinnerPopup(context: Context, attrs: AttributeSet?) : SpinnerPopup<MenuEntry>(context, attrs, 0)
