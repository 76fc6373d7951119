/*
 * Click handler for the nullable Boolean returned by getTriStateY. It turns the stored value into
 * a row index and shows OpsaPicker's boolean picker at that row, and a PrefToggle11Listener formed
 * from the fragment and the represent callback gets the chosen value. App context and locale are
 * taken from the pref activity, the view context from the clicked item view.
 */
package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.PrefToggle11Listener;

public final class TriStateYPickerClick implements View.OnClickListener {
  public final MainFragment fragment;
  public final PrefSingleValueItemView itemView;
  public final kotlin.jvm.functions.Function0 represent;

  @Override
  public final void onClick(View view) {
    MainFragment fragment = this.fragment;
    PrefSingleValueItemView itemView = this.itemView;
    kotlin.jvm.functions.Function0 represent = this.represent;
    MainFragment.Companion companion = MainFragment.Companion;
    OpsaPicker opsaPicker = OpsaPicker.INSTANCE;
    Context appContext = fragment.getPrefActivity().getAppContext();
    // Selected index: 0 = true, 1 = false, 2 = not set
    int indexTrue = 0;
    // Intrinsics.areEqual copes with a null setting, which then matches neither this TRUE check
    // nor the FALSE check below.
    Integer num = Intrinsics.areEqual(fragment.getSettings().getTriStateY(), Boolean.TRUE) ? indexTrue : null;
    if (num == null) {
      indexTrue = 1;
      Integer num2 = Intrinsics.areEqual(fragment.getSettings().getTriStateY(), Boolean.FALSE) ? indexTrue : null;
      // Trace: for FALSE, num2 is 1 and the index stays 1; for null, num2 is null and the index
      // falls to 2.
      indexTrue = num2 == null ? 2 : num2.intValue();
    }
    Context context = itemView.getContext();
    opsaPicker.showBooleanPicker(appContext, true, indexTrue, context, fragment.getPrefActivity().getLocale(),
        new PrefToggle11Listener(fragment, represent));
  }

  public TriStateYPickerClick(MainFragment fragment, PrefSingleValueItemView itemView, kotlin.jvm.functions.Function0 represent) {
    this.fragment = fragment;
    this.itemView = itemView;
    this.represent = represent;
  }
}
