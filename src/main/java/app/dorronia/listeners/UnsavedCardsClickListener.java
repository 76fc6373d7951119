/*
 * Click handler that looks up task cards whose uuid marks them as unsaved and opens a screen for
 * them. With several matches it opens the preferences screen with a flag asking it to show unsaved
 * cards. Otherwise it opens the card form for the first match. The Realm query runs synchronously
 * on the calling thread at each click.
 */
package app.dorronia.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.board.sync.RealmProvider;
import app.model3.TaskCard;

import io.realm.RealmResults;
import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

import io.realm.RealmQuery;

import org.garvedor.dorronia.activities.CardFormActivity;
import org.garvedor.dorronia.activities.PreferencesActivity;
import org.garvedor.dorronia.view.AlertBar;

public final class UnsavedCardsClickListener implements View.OnClickListener {

    public final AlertBar alertBar;

    public UnsavedCardsClickListener(AlertBar alertBar) {
        this.alertBar = alertBar;
    }


    @Override
    public final void onClick(View it) {
        Intent intent;
        AlertBar alertBar = this.alertBar;
        Intrinsics.checkNotNullParameter(alertBar, "this$0");

        Realm realm = RealmProvider.getRealm();
        RealmQuery<TaskCard> query = realm.where(TaskCard.class);
        // Realm's like treats the trailing asterisk as a wildcard, so any uuid that begins with
        // the literal prefix matches.
        query.like("uuid", "unsaved|*");
        RealmResults unsavedCards = query.findAll();
        Intrinsics.checkNotNullExpressionValue(unsavedCards, "getRealm()\n             \u2026               .findAll()");

        // Two or more matches go to the preferences screen; a single match opens that card's form
        // directly.
        if (unsavedCards.size() > 1) {
            Context context = alertBar.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent2 = new Intent(context, PreferencesActivity.class);
            intent2.putExtra("show_unsaved_cards", true);
            intent = intent2;
        } else {
            CardFormActivity.IntentFactory factory = CardFormActivity.Companion;
            Context context2 = it.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "it.context");
            // This branch is also taken for zero matches, where Realm's first() throws
            // IndexOutOfBoundsException, so the click needs at least one unsaved card to succeed.
            Object first = unsavedCards.first();
            Intrinsics.checkNotNull(first);
            intent = factory.createIntent(context2, ((TaskCard) first).requireUuid());
        }
        alertBar.getContext().startActivity(intent);
    }
}
