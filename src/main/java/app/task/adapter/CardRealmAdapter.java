package app.task.adapter;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.GenericMarker;

import io.realm.RealmObject;
import io.realm.RealmRecyclerViewAdapter;

import io.realm.OrderedRealmCollection;

import org.garvedor.dorronia.view.Card;

/**
 * Realm backed adapter that shows its items in {@link Card} views and keeps track
 * of a selected position.
 */
public abstract class CardRealmAdapter<
    K extends CardRealmAdapter.CardViewHolder<T, ? extends Card<T>>, T extends RealmObject>
    extends RealmRecyclerViewAdapter<T, K> {
  /**
   * -1 means no position is selected. clearSelection returns the field to it.
   */
  public int selectedPosition = -1;
  public CardEventListener<T> listener;

  public CardRealmAdapter(OrderedRealmCollection<T> items) {
    super(items, true);
  }

  public boolean clearSelection() {
    if (selectedPosition != -1) {
      // notifyItemChanged receives the old position before the field is reset. The method returns true only if a
      // selection existed.
      notifyItemChanged(selectedPosition);
      selectedPosition = -1;
      return true;
    }
    return false;
  }

  public T getItem2(int position) {
    // Returns null when adapterData is null or adapterData.isValid() is false, so bind can be
    // handed a null item.
    return adapterData != null && adapterData.isValid() ? (T) adapterData.get(position) : null;
  }

  @Override public void onBindViewHolder(K holder, int position) {
    // The listener is copied into the holder on every bind. Changing it later only reaches rows
    // bound after the change.
    holder.listener = listener;
    holder.card.bind(getItem2(position), position);
    boolean selected = position == selectedPosition;
    holder.card.updateSelection(selected);
  }

  /**
   * View holder associated with a card.
   *
   * @param <V> type of card associated with the holder.
   */
  public static class CardViewHolder<T extends RealmObject, V extends Card<T>>
      extends RecyclerView.ViewHolder implements GenericMarker<T> {
    public V card;
    public CardEventListener<T> listener;

    public CardViewHolder(V v) {
      super(v);
      card = v;
      // The holder registers itself as the card's click listener.
      card.setOnCardClickListener(this);
    }
  }

  /**
   * Receives touch and click events of the cards.
   *
   * @param <T> type of item shown by a card.
   */
  public interface CardEventListener<T> {

    void onCardTouch(Card card, int position, MotionEvent event);

    void onCardClick(Card card, int position, MotionEvent event);
  }
}
