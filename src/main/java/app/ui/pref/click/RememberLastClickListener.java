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
import org.garvedor.opsa.ui.pref.frag.MainFragment$onCreateView$9$1$1;

import app.sorting.ListItem;
import kotlin.collections.CollectionsKt;

/** A click listener for remember last settings view */
public final class RememberLastClickListener implements View.OnClickListener {
  public final PrefSingleValueItemView view;
  public final MainFragment fragment;
  public final g.h.a.a callback;

  public RememberLastClickListener(
      PrefSingleValueItemView view,
      final MainFragment fragment,
      final g.h.a.a callback) {

    this.view = view;
    this.fragment = fragment;
    this.callback = callback;
  }

  @Override
  public final void onClick(final View v) {
    // The context is read once and used both to build the dialog and in the call that takes it.
    final Context context = view.getContext();
    final List<ListItem<Object>> data =
        e.b.a.a.a.q(view, "$this_with", fragment, "this$0", callback, "$represent");
    RememberLast[] enumValues = RememberLast.values();
    List<ListItem<Object>> mapped =
        new ArrayList<>(enumValues.length);

    // Each RememberLast constant becomes one entry, in declaration order and labelled by its
    // constant name. Reordering constants changes entry positions.
    for (RememberLast element : enumValues) {
      mapped.add(new ListItem<Object>(element, element.name(), null, null, 12));
    }

    data.addAll(mapped);
    // The "n/a" entry must stay last, because an unset preference preselects the last index. Its
    // value 0 is not a RememberLast constant.
    data.add(new ListItem<Object>(0, fragment.getString(R.string.na), null, null, 12));
    OpsaPicker.buildDialog(
            OpsaPicker.INSTANCE,
            context,
            e.b.a.a.a.r(context, "context", fragment),
            data,
            new MainFragment$onCreateView$9$1$1(fragment, callback),
            fragment.getPrefs().getRememberLast() == null
                ? CollectionsKt.getLastIndex(data)
                : e.i.a.a.c_2.U(RememberLast.values(), fragment.getPrefs().getRememberLast()),
            null,
            false,
            null,
            null,
            null,
            992)
        .show();
  }
}
