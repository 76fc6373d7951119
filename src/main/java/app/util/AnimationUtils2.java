/*
 * Reports whether window animations are on by reading the global window animation scale. An empty
 * or missing value, or exactly "0.0", counts as off; any other text, such as "1.0" or "0.5",
 * counts as on. App.instance must already be set.
 */
package app.util;

import android.provider.Settings;
import android.text.TextUtils;

import org.garvedor.dorronia.App;

/**
 * Class which have methods to work with animation.
 */
public class AnimationUtils2 {

    public static boolean isWindowAnimationEnabled() {
        App application = App.instance;
        String animationEnabled = Settings.Global.getString(
                application.getContentResolver(), Settings.Global.WINDOW_ANIMATION_SCALE);
        return !TextUtils.isEmpty(animationEnabled) && !animationEnabled.equals("0.0");
    }
}
