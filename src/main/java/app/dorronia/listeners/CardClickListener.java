/*
 * Forwards a tap on a card to the card's registered click handler. It passes along the card, the
 * holder's adapter position and the last touch event the card recorded.
 */
package app.dorronia.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.task.adapter.CardRealmAdapter.CardViewHolder;
import app.listeners2.GenericMarker;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.view.Card;

public final class CardClickListener implements View.OnClickListener {

    public final Card card;

    public CardClickListener(final Card card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        Card card = this.card;
        Intrinsics.checkNotNullParameter(card, "this$0");
        GenericMarker clickListener = card.onCardClickListener;
        if (clickListener != null) {
            MotionEvent lastTouchEvent = card.lastTouchEvent;
            if (lastTouchEvent != null) {
                // The handler is cast to CardViewHolder, so any other GenericMarker set on the
                // card throws ClassCastException here.
                CardViewHolder holder = (CardViewHolder) clickListener;
                if (holder.listener != null) {
                    int position = holder.getAdapterPosition();
                    // A negative adapter position, as for a holder not bound to an item, drops the
                    // click silently.
                    if (position >= 0)
                        holder.listener.onCardClick(card, position, lastTouchEvent);
                }
            }
        }
    }
}
