/*
 * Opens the fragment's select dialog for the value from getSetting6() when the view is clicked. It
 * passes that current value and a SetStringPreference built from the same fragment and represent
 * callback.
 */
package app.ui.pref.click;

import android.view.View;

import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.SetStringPreference;

public final class RepresentSelectClickListener implements View.OnClickListener {
    public final MainFragment fragment;
    /**
     * Not run here; it is only forwarded into the SetStringPreference.
     */
    public final kotlin.jvm.functions.Function0 represent;

    public RepresentSelectClickListener(MainFragment fragment, kotlin.jvm.functions.Function0 represent) {
        this.fragment = fragment;
        this.represent = represent;
    }

    @Override
    public final void onClick(View view) {
        MainFragment this$0 = fragment;
        kotlin.jvm.functions.Function0 $represent = represent;
        MainFragment.Companion companion = MainFragment.Companion;
        // Both captured fields must be non-null; these checks throw before the select dialog
        // opens.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($represent, "$represent");
        this$0.showSelectDialog(this$0.getPrefs().getSetting6(), new SetStringPreference(this$0, $represent));
    }
}
