/*
 * Opens a single-choice dialog for the SAFRequestMode preference when its row is tapped. onClick
 * lists one row per SAFRequestMode constant, labelled with name() and kept in declaration order,
 * then a not-available row with value 0. It preselects the stored mode and shows the OpsaPicker
 * dialog with a SafRequestModePicker built from the fragment and callback.
 */
package app.ui.pref.click;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.SAFRequestMode;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.SafRequestModePicker;

import app.sorting.ListItem;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/** A click listener for SAF request mode settings view */
public final class SafRequestModeClickListener implements View.OnClickListener {
  public final PrefSingleValueItemView view;
  public final MainFragment fragment;
  public final kotlin.jvm.functions.Function0 callback;

  public SafRequestModeClickListener(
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
    SAFRequestMode[] enumValues = SAFRequestMode.values();
    List<ListItem> mapped =
        new ArrayList<>(enumValues.length);

    // Rows follow values() order, so a constant's position in that array equals its row index in
    // data.
    for (SAFRequestMode element : enumValues) {
      mapped.add(new ListItem(element, element.name(), null, null, 12));
    }

    data.addAll(mapped);
    // This row is appended after every constant so that it sits at getLastIndex(data), the index
    // chosen when no mode is stored.
    data.add(new ListItem(0, fragment.getString(R.string.na), null, null, 12));
    Intrinsics.checkNotNullParameter(view.getContext(), "context");
    // If the enum had two constants, a stored second mode would give index 1 from
    // ArraysKt.indexOf, and a null mode would give index 2, the not-available row.
    OpsaPicker.buildDialog(
            OpsaPicker.INSTANCE,
            view.getContext(),
            fragment.getPrefActivity().getLocale(),
            data,
            new SafRequestModePicker(fragment, callback),
            fragment.getPrefs().getSafRequestMode() == null
                ? CollectionsKt.getLastIndex(data)
                : kotlin.collections.ArraysKt.indexOf(SAFRequestMode.values(), fragment.getPrefs().getSafRequestMode()),
            null,
            false,
            null,
            null,
            null,
            992)
        .show();
  }
}
