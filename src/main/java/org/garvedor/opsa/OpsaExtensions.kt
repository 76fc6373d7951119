package org.garvedor.opsa

import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.attrs.dialogTheme
import app.attrs.setRtlDirection
import app.dialog.submit.navTo
import java.io.File
import java.util.Locale
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.ui.core.OpsaLayout
import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView

/*
 * Small helpers of the picker's views, reached under the library's package.
 */

/** Sets the text with a short fade-in, e.g. a size or checksum that has just been computed. */
fun TextView.setTextAnimated(text: CharSequence?) {
    this.text = text
    alpha = 0f
    animate().alpha(1f).setDuration(200L).start()
}

/** Lists and draws the entries of the current folder again, after they were loaded. */
fun OpsaLayout.refreshAdapter() {
    binding.mainlist.refreshAdapter()
    refreshComponents(ComponentType.toolbar, ComponentType.mainlist, ComponentType.preview)
}

/** Opens the folder at [path] in the picker. */
fun openFolder(opsa: OpsaLayout, path: String) = opsa.navTo(Entry(File(path)))

/** The path typed into the breadcrumbs' input, or null when nothing is typed. */
fun BreadcrumbsView.currentInputText(): String? = binding.pathInput.getText().takeIf { it.isNotEmpty() }

/** Whether an archive may be read as root (the preferences allow su). */
fun OpsaLayout.handlerOptions() = state.builder.prefs.effectiveAllowSu()

/** Whether an archive may be read as root, for the entry information of [opsa]. */
fun localize(opsa: OpsaLayout) = opsa.handlerOptions()

/** Lays the view out in the direction of the picker's [locale]. */
fun View.applyTheme(locale: Locale) = setRtlDirection(locale)

/** The alert dialog style for the [locale]. */
fun dialogThemeRes(locale: Locale) = dialogTheme(locale)

/** An editor of one line of text, as the preference screens use it. */
fun EditText.setupEditor(isEnabled: Boolean) {
    this.isEnabled = isEnabled
    isSingleLine = true
    maxLines = 1
    inputType = InputType.TYPE_CLASS_TEXT
}
