/*
 * Annotation type whose implicitly public static final fields hold three theme strings read from
 * app resources at initialization.
 */
package app.listeners2;

import org.garvedor.dorronia.App;
import org.garvedor.dorronia.R;

public @interface ThemeValues {
    String themeLight = App.getResourceString(R.string.pref_theme_values_light);
    String themeDark = App.getResourceString(R.string.pref_theme_values_dark);
    String themeSystem = App.getResourceString(R.string.pref_theme_values_use_system);
}
