/*
 * Shows a three-row boolean picker for preference 15 when its row is clicked, and preselects the
 * row that matches the stored value. Handling of the pick is left to PrefToggle15Listener. The
 * fragment supplies the stored value, the localized context and the locale. The row view supplies
 * the second context, and represent is passed through unchanged to that listener.
 */
package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.PrefToggle15Listener;


public final class PrefValuePickerListener15 implements View.OnClickListener {
    public final MainFragment fragment;
    public final PrefSingleValueItemView prefView;
    public final kotlin.jvm.functions.Function0 represent;

    public PrefValuePickerListener15(MainFragment mainFragment, PrefSingleValueItemView prefSingleValueItemView, kotlin.jvm.functions.Function0 callback) {
        this.fragment = mainFragment;
        this.prefView = prefSingleValueItemView;
        this.represent = callback;
    }

    @Override
    public final void onClick(View view) {
        OpsaPicker picker = OpsaPicker.INSTANCE;
        Context context = fragment.getPrefActivity().getLocalizedContext();
        // Selected row: 0 = true, 1 = false, 2 = not set
        int selected;
        // Comparing through Boolean.TRUE.equals avoids unboxing, so a null stored value falls
        // through to the last branch and selects row 2 instead of throwing.
        if (Boolean.TRUE.equals(fragment.getPrefs().getBooleanPref15())) {
            selected = 0;
        } else if (Boolean.FALSE.equals(fragment.getPrefs().getBooleanPref15())) {
            selected = 1;
        } else {
            selected = 2;
        }
        Context viewContext = prefView.getContext();
        // The picked row goes to PrefToggle15Listener, built from the fragment and
        // represent.
        picker.showBooleanPicker(context, true, selected, viewContext, fragment.getPrefActivity().getLocale(),
                new PrefToggle15Listener(fragment, represent));
    }
}
