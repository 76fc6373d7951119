/*
 * Click handler that opens a single-choice OpsaPicker dialog listing 0, 5, 10 up to 50. The row
 * for the current MruPrefs.mruSize() is preselected, and a MruSizePickedListener built on the
 * clicked item view receives the pick. The dialog uses the item view's context and the locale of
 * the fragment's pref activity.
 */
package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import app.pref.MruPrefs;
import app.sorting.ListItem;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.HomeFragment;
import org.garvedor.opsa.ui.pref.frag.MruSizePickedListener;
import org.garvedor.opsa.ui.pref.frag._BaseFratment;

public final class ExtensionFolderClickListener implements View.OnClickListener {
  public final PrefSingleValueItemView itemView;
  public final HomeFragment fragment;

  @Override
  public final void onClick(View view) {
    PrefSingleValueItemView itemView = this.itemView;
    _BaseFratment fragment = this.fragment;
    OpsaPicker opsaPicker = OpsaPicker.INSTANCE;
    Context context = itemView.getContext();
    Locale userPreferredLocale = fragment.getPrefActivity().getLocale();
    // Values 0..50 in steps of 5, so a value's position is value / 5
    IntProgression range = RangesKt.step(new IntRange(0, 50), 5);
    // Only a capacity hint: an IntProgression is not a Collection, so the default of 10 is used
    // and the list grows as needed to hold all eleven entries.
    ArrayList items = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(range, 10));
    Iterator iterator = range.iterator();
    while (((IntProgressionIterator) iterator).hasNext()) {
      int value = ((IntIterator) iterator).nextInt();
      // Each row carries the Integer as its value and its decimal text as its label.
      items.add(new ListItem(Integer.valueOf(value), String.valueOf(value), null, null, 12));
    }
    // Integer division maps the stored size to its row, e.g. 25 / 5 = 5, the sixth row, labelled
    // 25; a size of 27 also gives 5.
    OpsaPicker.buildDialog(opsaPicker, context, userPreferredLocale, items, new MruSizePickedListener(itemView), MruPrefs.INSTANCE.mruSize() / 5, null,
        false, null, null, null, 992).show();
  }

  public ExtensionFolderClickListener(PrefSingleValueItemView itemView, HomeFragment fragment) {
    this.itemView = itemView;
    this.fragment = fragment;
  }
}
