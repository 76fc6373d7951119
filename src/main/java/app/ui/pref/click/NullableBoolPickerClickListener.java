/*
 * Shows a three-way boolean picker for the nullableBool preference when its row is clicked.
 * onClick turns the stored value into a preselected position and opens the picker with a
 * PrefToggle54Listener built from the fragment and the represent callback.
 */
package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.PrefToggle54Listener;

public final class NullableBoolPickerClickListener implements View.OnClickListener {
    public final MainFragment fragment;
    public final PrefSingleValueItemView itemView;
    /**
     * Handed as is to the PrefToggle54Listener and not invoked here.
     */
    public final kotlin.jvm.functions.Function0 represent;

    @Override
    public final void onClick(View view) {
        OpsaPicker picker = OpsaPicker.INSTANCE;
        Context context = fragment.hostActivity().baseContext();
        // 0 for true, 1 for false, 2 when unset
        int selected;
        // A null preference fails both equals checks, so it selects 2. For example, a stored FALSE
        // skips the first branch and gives 1.
        if (Boolean.TRUE.equals(fragment.prefs().nullableBool())) {
            selected = 0;
        } else if (Boolean.FALSE.equals(fragment.prefs().nullableBool())) {
            selected = 1;
        } else {
            selected = 2;
        }
        Context itemContext = itemView.getContext();
        // Gets the activity base context, the item view's context and the preference activity's
        // locale.
        picker.showBooleanPicker(context, true, selected, itemContext,
                fragment.getPrefActivity().getLocale(),
                new PrefToggle54Listener(fragment, represent));
    }

    public NullableBoolPickerClickListener(MainFragment fragment, PrefSingleValueItemView itemView,
            kotlin.jvm.functions.Function0 represent) {
        this.fragment = fragment;
        this.itemView = itemView;
        this.represent = represent;
    }
}
