/*
 * Opens a true/false picker for tri-state setting E when its row is tapped. onClick reads
 * getTriStateSettingE from the fragment's prefs and turns it into a preselected index. It passes
 * that index, two contexts, the locale and a PrefToggle18Listener built from the fragment and
 * callback to OpsaPicker.showBooleanPicker.
 */
package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.PrefToggle18Listener;

import kotlin.jvm.internal.Intrinsics;

public final class TriStateSettingClickListenerE implements View.OnClickListener {
  public final MainFragment fragment;
  public final PrefSingleValueItemView view;
  public final kotlin.jvm.functions.Function0 callback;

  public TriStateSettingClickListenerE(
      MainFragment fragment,
      PrefSingleValueItemView view,
      kotlin.jvm.functions.Function0 callback) {

    this.fragment = fragment;
    this.view = view;
    this.callback = callback;
  }

  @Override
  public final void onClick(final View v) {
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    Intrinsics.checkNotNullParameter(view, "$this_with");
    Intrinsics.checkNotNullParameter(callback, "$represent");
    OpsaPicker usingNullable =
        OpsaPicker.INSTANCE;

    // requireActivity throws if the fragment is not attached to an activity, so a click after
    // detach fails here before any picker is shown.
    Context baseContext = fragment.requireActivity().getBaseContext();
    int hexian = 0;
    int secondLatin7letter = 0;

    // Selected index: 0 for true, 1 for false, 2 when unset
    boolean theArray = Intrinsics.areEqual(fragment.getPrefs().getTriStateSettingE(), Boolean.TRUE);
    Integer selectedIndex = theArray ? hexian : null;
    // The index is still null only when the setting is not TRUE. A null setting fails both
    // areEqual checks and ends at 2, while FALSE gives secondLatin7letter + 1, which is 1.
    if (selectedIndex == null) {
        theArray = Intrinsics.areEqual(fragment.getPrefs().getTriStateSettingE(), Boolean.FALSE);
        selectedIndex = theArray ? secondLatin7letter + 1 : null;
      if (selectedIndex == null) {
          selectedIndex = 2;
      }
    }

    Intrinsics.checkNotNullParameter(view.getContext(), "context");
    usingNullable.showBooleanPicker(
        baseContext,
        true,
        selectedIndex,
        view.getContext(),
        fragment.getPrefActivity().getLocale(),
        new PrefToggle18Listener(fragment, callback));
  }
}
