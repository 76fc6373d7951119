/*
 * Shows a three-choice boolean picker for one preference. On click it reads the stored value,
 * derives a preselected index and passes a PrefToggle39Listener, built from the same fragment and
 * represent callback, to the picker.
 */
package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.PrefToggle39Listener;

/**
 * On click listener for picker items to open appropriate picker.
 */
public final class PickerOpenClickListener implements View.OnClickListener {
    /**
     * {@linkplain MainFragment} object.
     */
    public final MainFragment fragment;
    /**
     * {@linkplain PrefSingleValueItemView} object.
     */
    public final PrefSingleValueItemView prefView;
    /**
     * Represent callback.
     */
    public final kotlin.jvm.functions.Function0 represent;

    /**
     * Constructor.
     *
     * @param frag   MainFragment object
     * @param view   PrefSingleValueItemView object
     * @param repres Represent Callback object
     */
    public PickerOpenClickListener(final MainFragment frag,
                                   final PrefSingleValueItemView view,
                                   final kotlin.jvm.functions.Function0 repres) {
        this.fragment = frag;
        this.prefView = view;
        this.represent = repres;
    }

    @Override
    public final void onClick(final View view) {
        final OpsaPicker picker = OpsaPicker.INSTANCE;
        final Context activity = this.fragment.getPrefActivity().getLocalizedContext();
        // Null here means the value was not equal to true, so the index is still undecided; a
        // value equal to true preselects index 0.
        Integer current = Intrinsics
                .areEqual(this.fragment.getPrefs().E1(), true)
                ? 0 : null;
        if (Objects.isNull(current)) {
            // Equal to false selects 1; any other value, null included, selects 2. The value is
            // read a second time here.
            current = Intrinsics
                    .areEqual(this.fragment.getPrefs().E1(), false)
                    ? 1 : 2;
        }
        final Context context = this.prefView.getContext();
        // Fails fast before the dialog is built if the row's view has no context.
        Intrinsics.checkNotNullParameter(context, "context");
        picker.showBooleanPicker(activity,
                true,
                current,
                context,
                this.fragment.getPrefActivity().getLocale(),
                new PrefToggle39Listener(this.fragment,
                        this.represent));
    }
}
