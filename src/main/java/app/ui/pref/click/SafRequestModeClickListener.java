package app.ui.pref.click;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.SAFRequestMode;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.MainFragment$onCreateView$48$1$1;

import app.sorting.ListItem;
import kotlin.collections.CollectionsKt;

/** A click listener for SAF request mode settings view */
public final class SafRequestModeClickListener implements View.OnClickListener {
  public final PrefSingleValueItemView view;
  public final MainFragment fragment;
  public final g.h.a.a callback;

  public SafRequestModeClickListener(
      PrefSingleValueItemView view,
      final MainFragment fragment,
      final g.h.a.a callback) {

    this.view = view;
    this.fragment = fragment;
    this.callback = callback;
  }

  @Override
  public final void onClick(final View v) {
    final List<ListItem<Object>> data =
        e.b.a.a.a.q(view, "$this_with", fragment, "this$0", callback, "$represent");
    SAFRequestMode[] enumValues = SAFRequestMode.values();
    List<ListItem<Object>> mapped =
        new ArrayList<>(enumValues.length);

    // Each SAFRequestMode constant becomes one entry, in declaration order and labelled by its
    // constant name. Reordering constants changes entry positions.
    for (SAFRequestMode element : enumValues) {
      mapped.add(new ListItem<Object>(element, element.name(), null, null, 12));
    }

    data.addAll(mapped);
    // The "n/a" entry must stay last, because an unset mode preselects the list's last index. Its
    // value 0 is an Integer, not a SAFRequestMode.
    data.add(new ListItem<Object>(0, fragment.getString(R.string.na), null, null, 12));
    OpsaPicker.buildDialog(
            OpsaPicker.INSTANCE,
            view.getContext(),
            e.b.a.a.a.r(view.getContext(), "context", fragment),
            data,
            new MainFragment$onCreateView$48$1$1(fragment, callback),
            fragment.getPrefs().getSafRequestMode() == null
                ? CollectionsKt.getLastIndex(data)
                : e.i.a.a.c_2.U(SAFRequestMode.values(), fragment.getPrefs().getSafRequestMode()),
            null,
            false,
            null,
            null,
            null,
            992)
        .show();
  }
}
