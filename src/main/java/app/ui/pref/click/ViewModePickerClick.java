/*
 * Click handler that opens a picker for the fragment's view-mode setting. It shows one row per
 * offered ViewMode constant, labelled with its name, followed by an n/a row whose value is Integer
 * 0. A ViewModePicker built from the fragment and the represent callback receives the choice.
 */
package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import app.sorting.ListItem;
import kotlin.collections.CollectionsKt;
import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.ViewMode;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.ViewModePicker;

public final class ViewModePickerClick implements View.OnClickListener {
  public final PrefSingleValueItemView itemView;
  public final MainFragment fragment;
  public final kotlin.jvm.functions.Function0 represent;

  @Override
  public final void onClick(View view) {
    PrefSingleValueItemView itemView = this.itemView;
    MainFragment fragment = this.fragment;
    kotlin.jvm.functions.Function0 represent = this.represent;
    MainFragment.Companion companion = MainFragment.Companion;
    ArrayList items = new ArrayList();
    ViewMode[] modes = ViewMode.values();
    ArrayList listItems = new ArrayList<>(2);
    // Only values()[0] and values()[1] are offered, so ViewMode must declare at least two
    // constants or this loop throws ArrayIndexOutOfBoundsException.
    for (int index = 0; index < 2; index++) {
      ViewMode mode = modes[index];
      listItems.add(new ListItem(mode, mode.name(), null, null, 12));
    }
    items.addAll(listItems);
    items.add(new ListItem(Integer.valueOf(0), fragment.getLocalizedString(R.string.na), null, null, 12));
    // For a set mode, the preselected row is its position in ViewMode.values(), which matches the
    // picker because rows 0 and 1 hold those constants in declaration order.
    OpsaPicker opsaPicker = OpsaPicker.INSTANCE;
    Context context = itemView.getContext();
    // With no view mode set, the trailing "n/a" entry is preselected
    OpsaPicker.buildDialog(opsaPicker, context, fragment.getPrefActivity().getLocale(), items, new ViewModePicker(fragment, represent),
        fragment.getSettings().getViewMode() == null ? CollectionsKt.getLastIndex(items) : kotlin.collections.ArraysKt.indexOf(ViewMode.values(), fragment.getSettings().getViewMode()), null, false,
        null, null, null, 992).show();
  }

  public ViewModePickerClick(PrefSingleValueItemView itemView, MainFragment fragment, kotlin.jvm.functions.Function0 represent) {
    this.itemView = itemView;
    this.fragment = fragment;
    this.represent = represent;
  }
}
