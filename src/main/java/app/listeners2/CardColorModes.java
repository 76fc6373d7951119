/*
 * Three string constants, each read once from app resources through App.getResourceString when the
 * interface is initialized, not on every access.
 */
package app.listeners2;

import org.garvedor.dorronia.App;
import org.garvedor.dorronia.R;

public interface CardColorModes {
    public static final String colorModeIcon
            = App.getResourceString(R.string.val_pref_card_color_mode_icon);
    public static final String colorModeBackground
            = App.getResourceString(R.string.val_pref_card_color_mode_background);
    public static final String colorModeBoth
            = App.getResourceString(R.string.val_pref_card_color_mode_both);
}
