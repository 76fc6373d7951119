/*
 * Click handler that opens a picker for the fragment's size setting, offering a system-default
 * entry, pixel sizes from 50 to 500 and an n/a entry. The choice goes to a PickedIntPreference
 * built from the fragment and the represent callback. The preselected row is derived from the
 * current getSize() value.
 */
package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import app.sorting.ListItem;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.PickedIntPreference;

public final class SizePickerClick implements View.OnClickListener {
  public final PrefSingleValueItemView itemView;
  public final MainFragment fragment;
  public final kotlin.jvm.functions.Function0 represent;

  @Override
  public final void onClick(View view) {
    PrefSingleValueItemView itemView = this.itemView;
    MainFragment fragment = this.fragment;
    kotlin.jvm.functions.Function0 represent = this.represent;
    MainFragment.Companion companion = MainFragment.Companion;
    // Row layout, which the start-position arithmetic below depends on: row 0 holds value 0, rows
    // 1 to 10 hold 50 times the row number, and row 11 holds value -1.
    ArrayList items = new ArrayList();
    items.add(new ListItem(Integer.valueOf(0), fragment.getLocalizedString(R.string.zero_system_default), null, null, 12));
    // Sizes 50..500 px in steps of 50
    IntProgression range = RangesKt.step(new IntRange(50, 500), 50);
    ArrayList listItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
    Iterator iterator = range.iterator();
    while (((IntProgressionIterator) iterator).hasNext()) {
      int value = ((IntIterator) iterator).nextInt();
      listItems.add(new ListItem(Integer.valueOf(value), fragment.formatWithUnit(Integer.valueOf(value), "px"), null, null, 12));
    }
    items.addAll(listItems);
    items.add(new ListItem(Integer.valueOf(-1), fragment.getLocalizedString(R.string.na), null, null, 12));
    OpsaPicker opsaPicker = OpsaPicker.INSTANCE;
    Context context = itemView.getContext();
    Locale resolveLocale = fragment.getPrefActivity().getLocale();
    PickedIntPreference listener = new PickedIntPreference(fragment, represent);
    int startPosition;
    // A null size selects the last row, the n/a entry, which is index 11 here.
    if (fragment.getSettings().getSize() == null) {
      startPosition = CollectionsKt.getLastIndex(items);
    } else {
      Integer size = fragment.getSettings().getSize();
      // Dividing by 50 reverses the row layout, e.g. 150 gives row 3, labelled 150 px, and 0 gives
      // row 0, the system default; sizes off the 50 grid round down, so 120 lands on row 2.
      startPosition = size.intValue() / 50;
    }
    OpsaPicker.buildDialog(opsaPicker, context, resolveLocale, items, listener, startPosition, null, false, null, null, null, 992).show();
  }

  public SizePickerClick(PrefSingleValueItemView itemView, MainFragment fragment, kotlin.jvm.functions.Function0 represent) {
    this.itemView = itemView;
    this.fragment = fragment;
    this.represent = represent;
  }
}
