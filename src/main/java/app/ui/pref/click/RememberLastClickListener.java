/*
 * Opens a single-choice dialog for the RememberLast preference when its row is tapped. onClick
 * lists one row per RememberLast constant, labelled with name() and kept in declaration order,
 * then a not-available row with value 0. It preselects the stored setting and shows the OpsaPicker
 * dialog with a PickedSecondRememberLast built from the fragment and callback.
 */
package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.RememberLast;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.PickedSecondRememberLast;

import app.sorting.ListItem;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/** A click listener for remember last settings view */
public final class RememberLastClickListener implements View.OnClickListener {
  public final PrefSingleValueItemView view;
  public final MainFragment fragment;
  public final kotlin.jvm.functions.Function0 callback;

  public RememberLastClickListener(
      PrefSingleValueItemView view,
      final MainFragment fragment,
      final kotlin.jvm.functions.Function0 callback) {

    this.view = view;
    this.fragment = fragment;
    this.callback = callback;
  }

  @Override
  public final void onClick(final View v) {
    final Context context = view.getContext();
    Intrinsics.checkNotNullParameter(view, "$this_with");
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    Intrinsics.checkNotNullParameter(callback, "$represent");
    final List<ListItem> data =
        new ArrayList<>();
    RememberLast[] enumValues = RememberLast.values();
    List<ListItem> mapped =
        new ArrayList<>(enumValues.length);

    // Rows follow values() order, so a constant's position in that array equals its row index in
    // data.
    for (RememberLast element : enumValues) {
      mapped.add(new ListItem(element, element.name(), null, null, 12));
    }

    data.addAll(mapped);
    // This row is appended after every constant so that it sits at getLastIndex(data), the index
    // chosen when no value is stored.
    data.add(new ListItem(0, fragment.getString(R.string.na), null, null, 12));
    Intrinsics.checkNotNullParameter(context, "context");
    // If the enum had three constants, a stored second constant would give index 1 from
    // ArraysKt.indexOf, and a null setting would give index 3, the not-available row.
    OpsaPicker.buildDialog(
            OpsaPicker.INSTANCE,
            context,
            fragment.getPrefActivity().getLocale(),
            data,
            new PickedSecondRememberLast(fragment, callback),
            fragment.getPrefs().getRememberLast() == null
                ? CollectionsKt.getLastIndex(data)
                : kotlin.collections.ArraysKt.indexOf(RememberLast.values(), fragment.getPrefs().getRememberLast()),
            null,
            false,
            null,
            null,
            null,
            992)
        .show();
  }
}
