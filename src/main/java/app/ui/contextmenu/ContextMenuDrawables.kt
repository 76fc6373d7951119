package app.ui.contextmenu

import android.content.Context
import l.c.a.k.theme.ThemeUtils
import org.garvedor.dorronia.R

/**
 * Use this class to store a cache of the different drawable that can be shown
 * inside the popup window.
 */
class ContextMenuDrawables(context: Context) {
	/**
	 * Theme attributes are resolved once here, so a theme change needs a new instance.
	 */
	val archiveDrawable = ThemeUtils.resolveThemeResourceId(R.attr.archiveDrawable, context)
	val unarchiveDrawable = ThemeUtils.resolveThemeResourceId(R.attr.unarchiveDrawable, context)
	val deleteDrawable = ThemeUtils.resolveThemeResourceId(R.attr.deleteDrawable, context)
	val editCardDrawable = ThemeUtils.resolveThemeResourceId(R.attr.editCardDrawable, context)
	/**
	 * These hold resource ids, not drawable objects.
	 */
	val listCheckboxDrawable =
		ThemeUtils.resolveThemeResourceId(R.attr.listCheckboxDrawable, context)
	val listNoCheckboxDrawable =
		ThemeUtils.resolveThemeResourceId(R.attr.listNoCheckboxDrawable, context)
}
