/*
 * Opens a single-choice dialog for the delay preference when its row is tapped. onClick builds a
 * system-default row (value 0), rows for 100 to 500 ms, and a not-available row (value -1). It
 * preselects the row for the stored delay and shows the dialog from OpsaPicker.buildDialog,
 * passing a PickedSecondIntPreference built from the fragment and callback.
 */
package app.ui.pref.click;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.PickedSecondIntPreference;

import app.sorting.ListItem;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** A click listener for delay settings view */
public final class DelayClickListener implements View.OnClickListener {
  public final PrefSingleValueItemView view;
  public final MainFragment fragment;
  public final kotlin.jvm.functions.Function0 callback;

  public DelayClickListener(
      PrefSingleValueItemView view,
      final MainFragment fragment,
      final kotlin.jvm.functions.Function0 callback) {

    this.view = view;
    this.fragment = fragment;
    this.callback = callback;
  }

  @Override
  public final void onClick(final View v) {
    Intrinsics.checkNotNullParameter(view, "$this_with");
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    Intrinsics.checkNotNullParameter(callback, "$represent");
    final List<ListItem> data =
        new ArrayList<>();
    data.add(
        new ListItem(
            0,
            fragment.getString(R.string.zero_system_default),
            null,
            null,
            12));

    // 100, 200, ... 500 ms
    IntProgression it = RangesKt.step(
      new IntRange(100, 500),
      100
    );
    // IntProgression is not a Collection, so collectionSizeOrDefault falls back to a capacity of
    // 10; the list still grows to hold all five rows.
    List<ListItem> mapped =
        new ArrayList<>(CollectionsKt.collectionSizeOrDefault(it, 10));

    for (Integer element : it) {
      mapped.add(
          new ListItem(
              element,
              fragment.formatWithUnit(element, "ms"),
              null,
              null,
              12));
    }

    data.addAll(mapped);
    // This row is kept last so that getLastIndex(data) finds it when no delay is stored.
    data.add(new ListItem(-1, fragment.getString(R.string.na), null, null, 12));
    Intrinsics.checkNotNullParameter(view.getContext(), "context");
    // Preselection depends on the row order: a stored delay d maps to row d/100, so 300 ms gives
    // row 3 and 0 gives the default row. A null delay gives getLastIndex, which is row 6, the
    // not-available row.
    OpsaPicker.buildDialog(
            OpsaPicker.INSTANCE,
            view.getContext(),
            fragment.getPrefActivity().getLocale(),
            data,
            new PickedSecondIntPreference(fragment, callback),
            fragment.getPrefs().getDelayMs() == null
                ? CollectionsKt.getLastIndex(data)
                : fragment.getPrefs().getDelayMs() / 100,
            null,
            false,
            null,
            null,
            null,
            992)
        .show();
  }
}
