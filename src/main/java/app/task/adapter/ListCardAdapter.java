/*
 * Shows an ordered Realm collection as ListItemView cards; binding and selection come from
 * CardRealmAdapter.
 */
package app.task.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dorronia.listeners.ListItemView;

import io.realm.OrderedRealmCollection;

public class ListCardAdapter extends CardRealmAdapter {
  public ListCardAdapter(OrderedRealmCollection items) {
    super(items);
  }

  /**
   * viewType is ignored; each holder gets a new ListItemView.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CardViewHolder<>(
      new ListItemView(parent.getContext()));
  }
}
