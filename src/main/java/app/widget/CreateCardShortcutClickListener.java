/*
 * Finishes the create-card widget configuration by building a pinned launcher shortcut for the
 * chosen list and returning it as the activity result. A click reads the list from the list
 * selection view and builds an intent that opens the card form for that list. It wraps that intent
 * in a shortcut and schedules a listener refresh one second later before the activity finishes.
 */
package app.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.model3.Board2;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.CardFormActivity;
import org.garvedor.dorronia.view.taskform.ListSelectionView;
import org.garvedor.dorronia.widget.CreateCardWidgetConfigureActivity;

public final class CreateCardShortcutClickListener implements View.OnClickListener {

    public final CreateCardWidgetConfigureActivity activity;

    public CreateCardShortcutClickListener(
            CreateCardWidgetConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The selection view is expected to hold a list here, since its id and titles are read
        // with no check.
        final ListSelectionView listSelectionView = activity.findViewById(R.id.listSelectionView);
        final Board2 list = listSelectionView.getList();

        Intent shortcutIntent = new Intent(activity, CardFormActivity.class);
        shortcutIntent.putExtra("list_id", list.getId());
        shortcutIntent.putExtra("position", -1);
        shortcutIntent.setAction(Intent.ACTION_CREATE_DOCUMENT);

        // The id depends only on the list id, so shortcuts for the same list share one id; for
        // list id "abc" it is create_card_shortcut_id_abc.
        final String shortcutId = "create_card_shortcut_id_" +
                list.getId();
        final String listName = list.getTitle();
        final String boardName = list.findProxyRow().getTitle();

        final String shortLabel = listName + " / " + boardName;

        final ShortcutInfoCompat.Builder shortcutInfoBuilder =
                new ShortcutInfoCompat.Builder(
                        activity,
                        shortcutId)
                        .setShortLabel(shortLabel)
                        .setLongLabel(shortLabel)
                        .setIcon(IconCompat.createWithResource(
                                activity,
                                R.drawable.ic_add_card_96dp))
                        .setIntent(shortcutIntent);

        // createShortcutResultIntent yields the intent a launcher expects back from a
        // shortcut-creation activity.
        final Intent pinnedShortcutIntent = ShortcutManagerCompat
                .createShortcutResultIntent(activity, shortcutInfoBuilder.build());

        // The Handler binds to the calling thread's looper, so the refresh runs there one second
        // later, after this activity has finished.
        new Handler().postDelayed(ShortcutRefreshRunnable.instance, 1000);

        activity.setResult(Activity.RESULT_OK, pinnedShortcutIntent);
        activity.finish();
    }
}
