/*
 * Shows a RealmResults of Board rows as RecyclerView cards, one BoardItemView per holder; binding,
 * selection and listener wiring come from CardRealmAdapter.
 */
package app.task.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model3.Board;
import app.dorronia.listeners.BoardItemView;

import io.realm.RealmResults;

/**
 * Adapter that shows its items as {@link BoardItemView} cards.
 */
public class BoardCardAdapter extends CardRealmAdapter {

  public BoardCardAdapter(RealmResults<Board> items) {
    super(items);
  }

  /**
   * viewType is ignored, so every row gets the same card view.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CardViewHolder<>(
      new BoardItemView(parent.getContext()));
  }
}
