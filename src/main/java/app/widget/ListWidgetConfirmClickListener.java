/*
 * Confirms the list widget setup. The chosen list id is saved for this widget, an update broadcast
 * is sent to the widget provider, and the widget id is returned as a successful result. The widget
 * manager's Realm listeners are then rebuilt by unregistering and registering them before the
 * activity closes.
 */
package app.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import app.model3.Board2;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.view.taskform.ListSelectionView;
import org.garvedor.dorronia.widget.ListWidgetConfigureActivity;
import org.garvedor.dorronia.widget.ListWidgetProvider;

public final class ListWidgetConfirmClickListener implements View.OnClickListener {

    public final ListWidgetConfigureActivity activity;

    public ListWidgetConfirmClickListener(
            ListWidgetConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final ListSelectionView listSelectionView = activity.findViewById(R.id.listSelectionView);
        final Board2 list = listSelectionView.getList();

        final String listId = list.getId();

        // The list id is saved before the broadcast, so it is already stored when the provider
        // handles the update.
        ListWidgetPrefs.saveWidgetListId(activity.appWidgetId, listId);

        Intent resultValue = new Intent();

        Intent appWidgetUpdate = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null,
                activity, ListWidgetProvider.class);
        int[] appWidgetIds = {activity.appWidgetId};
        // The update action carries an array of ids, so the single widget id is wrapped in a
        // one-element array.
        appWidgetUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        activity.sendBroadcast(appWidgetUpdate);

        // The widget host needs RESULT_OK with this id to keep the widget; a cancelled
        // configuration drops it.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId);
        activity.setResult(Activity.RESULT_OK, resultValue);

        // Unregistering first keeps a second set of listeners from stacking on the same results.
        ListWidgetManager.INSTANCE.unregisterListeners();
        ListWidgetManager.INSTANCE.registerListeners();

        activity.finish();
    }
}
