/*
 * Shows a three-way boolean picker for the threeStateBoolOther preference when its row is clicked.
 * onClick turns the stored value into a preselected position and opens the picker with a
 * PrefToggle30Listener built from the fragment and the represent callback.
 */
package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.PrefToggle30Listener;

public final class ThreeStateBoolOtherPickerClickListener implements View.OnClickListener {
    public final MainFragment fragment;
    public final PrefSingleValueItemView itemView;
    /**
     * Passed through to the PrefToggle30Listener without being called here.
     */
    public final kotlin.jvm.functions.Function0 represent;

    @Override
    public final void onClick(View view) {
        OpsaPicker picker = OpsaPicker.INSTANCE;
        Context context = fragment.hostActivity().baseContext();
        // 0 for true, 1 for false, 2 when unset
        int selected;
        // Neither equals check matches null, so a missing value selects 2 with no unboxing
        // exception. A stored FALSE selects 1.
        if (Boolean.TRUE.equals(fragment.prefs().threeStateBoolOther())) {
            selected = 0;
        } else if (Boolean.FALSE.equals(fragment.prefs().threeStateBoolOther())) {
            selected = 1;
        } else {
            selected = 2;
        }
        Context itemContext = itemView.getContext();
        // Gets the activity base context, the clicked item's context and the preference activity's
        // locale.
        picker.showBooleanPicker(context, true, selected, itemContext,
                fragment.getPrefActivity().getLocale(),
                new PrefToggle30Listener(fragment, represent));
    }

    public ThreeStateBoolOtherPickerClickListener(MainFragment fragment, PrefSingleValueItemView itemView,
            kotlin.jvm.functions.Function0 represent) {
        this.fragment = fragment;
        this.itemView = itemView;
        this.represent = represent;
    }
}
