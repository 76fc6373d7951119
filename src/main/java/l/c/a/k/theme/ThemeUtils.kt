/*
 * Resolves a theme attribute, following references, to its resource ID in the context's theme; 0
 * when none.
 */
package l.c.a.k.theme

import android.content.Context
import android.util.TypedValue

abstract class ThemeUtils {

    companion object {

        @JvmStatic
        fun resolveThemeResourceId(attribute: Int, context: Context): Int {
            var typedValue = TypedValue()
            context.theme.resolveAttribute(attribute, typedValue, true);

            return typedValue.resourceId
        }
    }
}
