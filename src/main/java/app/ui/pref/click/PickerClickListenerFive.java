/*
 * Shows a boolean picker for the value from getSetting53() when its preference row is clicked.
 * onClick maps the current value to an index. It then passes that index, the host screen's UI
 * context, the row's context and the activity locale to showBooleanPicker, along with a
 * PrefToggle53Listener built from the same fragment and represent callback.
 */
package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.PrefToggle53Listener;

public final class PickerClickListenerFive implements View.OnClickListener {
    public final MainFragment fragment;
    public final PrefSingleValueItemView view;
    /**
     * Not run here; it is only forwarded to the PrefToggle53Listener.
     */
    public final kotlin.jvm.functions.Function0 represent;

    public PickerClickListenerFive(MainFragment fragment, PrefSingleValueItemView view, kotlin.jvm.functions.Function0 represent) {
        this.fragment = fragment;
        this.view = view;
        this.represent = represent;
    }

    @Override
    public final void onClick(View view) {
        MainFragment this$0 = fragment;
        PrefSingleValueItemView $this_with = this.view;
        kotlin.jvm.functions.Function0 $represent = represent;
        MainFragment.Companion companion = MainFragment.Companion;
        // All three captured fields must be non-null; these checks throw before the picker opens.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($this_with, "$this_with");
        Intrinsics.checkNotNullParameter($represent, "$represent");
        Context context = this$0.getHostScreen().getUiContext();
        // Picker index: 0 for TRUE, 1 for FALSE, 2 when unset
        Integer trueIndex = Intrinsics.areEqual(this$0.getPrefs().getSetting53(), Boolean.TRUE) ? 0 : null;
        int index;
        // Example: getSetting53() returns null, so neither the TRUE nor the FALSE test matches and
        // index becomes 2.
        if (trueIndex == null) {
            Integer falseIndex = Intrinsics.areEqual(this$0.getPrefs().getSetting53(), Boolean.FALSE) ? 1 : null;
            index = falseIndex == null ? 2 : falseIndex;
        } else {
            index = trueIndex;
        }
        Context viewContext = $this_with.getContext();
        // The row's context is checked as well, since it goes to the picker alongside the host
        // screen's context.
        Intrinsics.checkNotNullParameter(viewContext, "context");
        OpsaPicker.INSTANCE.showBooleanPicker(context, true, index, viewContext, this$0.getPrefActivity().getLocale(), new PrefToggle53Listener(this$0, $represent));
    }
}
