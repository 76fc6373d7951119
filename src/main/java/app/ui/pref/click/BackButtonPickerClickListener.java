package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.BackButtonBehavior;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.BackButtonBehaviorPicker;

import kotlin.collections.ArraysKt;
import app.sorting.ListItem;
import kotlin.jvm.internal.Intrinsics;

/**
 * On click listener opening the back button behavior picker.
 */
public final class BackButtonPickerClickListener implements View.OnClickListener {
    /**
     * {@linkplain PrefSingleValueItemView} object.
     */
    public final PrefSingleValueItemView prefView;
    /**
     * {@linkplain MainFragment} object.
     */
    public final MainFragment fragment;
    /**
     * Represent callback.
     */
    public final kotlin.jvm.functions.Function0 represent;

    /**
     * Constructor.
     *
     * @param view  PrefSingleValueItemView object
     * @param frag  MainFragment object
     * @param repres Represent Callback object
     */
    public BackButtonPickerClickListener(final PrefSingleValueItemView view,
                                         final MainFragment frag,
                                         final kotlin.jvm.functions.Function0 repres) {
        this.prefView = view;
        this.fragment = frag;
        this.represent = repres;
    }

    @Override
    public final void onClick(final View v) {
        // Behaviors are added first, in declaration order, so each one's list index equals its
        // position in values().
        final List<ListItem> items = new ArrayList<>();
        for (final BackButtonBehavior behavior : BackButtonBehavior.values()) {
            // The label is the raw enum name, not a localized string.
            items.add(new ListItem(behavior, behavior.name(), null, null, 12));
        }
        // The trailing entry carries 0 instead of a behavior. It stands for no behavior being set.
        items.add(new ListItem(0, this.fragment.getLocalizedString(R.string.na), null, null, 12));
        final Context context = this.prefView.getContext();
        Intrinsics.checkNotNullParameter(context, "context");
        // When the setting is null, the preselected index is the value getLastIndex gives for items.
        // Otherwise it is the behavior's position in values(), which matches its list position.
        OpsaPicker.buildDialog(OpsaPicker.INSTANCE,
                context,
                this.fragment.getPrefActivity().getLocale(),
                items,
                new BackButtonBehaviorPicker(this.fragment, this.represent),
                Objects.isNull(this.fragment.getPrefs().getBackButtonBehavior())
                        ? kotlin.collections.CollectionsKt.getLastIndex(items)
                        : ArraysKt.indexOf(BackButtonBehavior.values(),
                        this.fragment.getPrefs().getBackButtonBehavior()),
                null, false, null, null, null,
                992).show();
    }
}
