/*
 * Opens the edit form for one task card on click, building the intent from the card's UUID and
 * starting it with the clicked view's context.
 */
package app.task.adapter;

import android.content.Intent;
import android.view.View;

import app.model3.TaskCard;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.activities.CardFormActivity;

/**
 * On click listener that launches a CardFormActivity for editing.
 */
public final class CardEditClickListener implements View.OnClickListener {
  public final TaskCard card;

  public CardEditClickListener(TaskCard card) {
    this.card = card;
  }

  @Override public final void onClick(View it) {
    TaskCard card = this.card;
    // Throws NullPointerException if the captured card is null, before any intent is built.
    Intrinsics.checkNotNullParameter(card, "$card");
    Intent intent = CardFormActivity.Companion.existingCardIntent(it.getContext(), card.requireUuid());
    it.getContext().startActivity(intent);
  }
}
