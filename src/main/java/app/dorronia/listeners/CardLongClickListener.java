/*
 * Handles a long press on a card. It reports a touch to the card holder's listener and marks a
 * pending long tap in the shared TouchState.
 */
package app.dorronia.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.task.adapter.CardRealmAdapter.CardViewHolder;
import app.ui.contextmenu.TouchState;
import app.listeners2.GenericMarker;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.view.Card;

public final class CardLongClickListener implements View.OnLongClickListener {

    public final Card card;

    public CardLongClickListener(final Card card) {
        this.card = card;
    }

    @Override
    public final boolean onLongClick(View view) {
        Card card = this.card;
        Intrinsics.checkNotNullParameter(card, "this$0");
        GenericMarker clickListener = card.onCardClickListener;
        if (clickListener != null) {
            MotionEvent lastTouchEvent = card.lastTouchEvent;

            // Without a stored touch event, nothing is reported and false is returned, so the
            // platform treats the long press as not consumed.
            if (lastTouchEvent != null) {
                CardViewHolder holder = (CardViewHolder) clickListener;
                if (holder.listener != null) {
                    int position = holder.getAdapterPosition();
                    if (position >= 0)
                        holder.listener.onCardTouch(card, position, lastTouchEvent);
                }
                // These shared flags are set and the press is consumed even when the holder has no
                // listener or no valid position; pressTime is in milliseconds.
                TouchState.longTapPending = true;
                TouchState.pressTime = System.currentTimeMillis();
                return true;
            }
        }
        return false;
    }
}
