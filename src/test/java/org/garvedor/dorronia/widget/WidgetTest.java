/*
 * Exercises the list widget and the create-card shortcut through their configure screens, hosting
 * the widget in Robolectric's shadow AppWidgetManager. addConfiguredWidget creates a widget id,
 * runs the configure activity for it and picks the first board and list with pickFirstList. The
 * chosen list id is then read back from Prefs under list_widget_id_ plus the widget id. Tests
 * compare the rendered widget and its RemoteViews factory with that list from the repository, and
 * check which activities the widget's buttons start.
 */
package org.garvedor.dorronia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.sync.RealmProvider;
import app.model3.Board2;
import app.repository.ListObjectRepository;
import com.pixplicity.easyprefs.library.Prefs;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.CardFormActivity;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The list widget, configuring it, and the create-card shortcut. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Application context shared by the widget manager, the test WorkManager and the intents built
     * here.
     */
    private final Context context = ApplicationProvider.getApplicationContext();
    private ShadowAppWidgetManager widgets;

    @Before
    public void initWork() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context);
        // Widgets are created and rendered through this shadow of the real manager.
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the first board, then its first list, and confirms, as a person does on the configure screen. */
    private static void pickFirstList(Activity screen) {
        // Clicks the first row of each recycler, idling after each click so the lists of the
        // chosen board are shown before one is picked.
        RecyclerView boards = screen.findViewById(R.id.boardsRecyclerView);
        boards.getChildAt(0).performClick();
        idle();
        RecyclerView lists = screen.findViewById(R.id.listsObjectsRecyclerView);
        lists.getChildAt(0).performClick();
        idle();
        View save = screen.findViewById(R.id.save_config_button);
        // The save button must be visible before it is clicked.
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        idle();
    }

    /** The launcher adds the widget and starts its configure screen. */
    private int addConfiguredWidget() {
        // createWidget allocates an id and renders the given layout for the provider; the
        // configure intent carries that id, as a launcher's would.
        int id = widgets.createWidget(ListWidgetProvider.class, R.layout.widget_list);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ListWidgetConfigureActivity screen = Robolectric.buildActivity(ListWidgetConfigureActivity.class, configure).setup().get();
        idle();
        pickFirstList(screen);
        // Success means RESULT_OK and a finishing activity.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        return id;
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void configuringTheWidgetPicksItsList() {
        int id = addConfiguredWidget();
        // The widget title shows the list whose id the configure screen stored for this widget.
        Board2 list = ListObjectRepository.INSTANCE.getListById(Prefs.getString("list_widget_id_" + id, ""), RealmProvider.getRealm());
        assertEquals(list.getTitle(), text(widgets.getViewFor(id), R.id.list_title));
    }

    @Test
    public void listWidgetShowsCardsPagesAndOpens() {
        int id = addConfiguredWidget();
        View widget = widgets.getViewFor(id);
        String first = Prefs.getString("list_widget_id_" + id, "");
        Board2 list = ListObjectRepository.INSTANCE.getListById(first, RealmProvider.getRealm());

        Intent service = new Intent(context, ListWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // The service is created directly and asked for its factory with the widget id, so card
        // rows can be counted and inflated without a launcher.
        RemoteViewsService.RemoteViewsFactory cards = Robolectric.buildService(ListWidgetService.class).create().get().onGetViewFactory(service);
        assertEquals(list.ensureCards().size(), cards.getCount());
        // apply inflates the first row's RemoteViews into a view with no parent.
        View row = cards.getViewAt(0).apply(context, null);
        assertEquals(list.ensureCards().get(0).getDisplayTitle(), text(row, R.id.card_title));

        // Clicks on the widget's views fire its intents, which show up as activities started from
        // the application.
        widget.findViewById(R.id.title_layout).performClick();
        Intent open = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        widget.findViewById(R.id.add_card_btn).performClick();
        Intent add = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(CardFormActivity.class.getName(), add.getComponent().getClassName());
        // The add button passes the widget's current list id to the card form.
        assertEquals(first, add.getStringExtra("list_id"));

        // Paging forward stores a different list id for this widget and re-renders the title;
        // paging back restores the first id.
        widget.findViewById(R.id.forward).performClick();
        idle();
        String next = Prefs.getString("list_widget_id_" + id, "");
        assertTrue(!next.equals(first));
        assertEquals(ListObjectRepository.INSTANCE.getListById(next, RealmProvider.getRealm()).getTitle(), text(widgets.getViewFor(id), R.id.list_title));
        // The view is read again after the page change, so the click goes to the current
        // rendering.
        widgets.getViewFor(id).findViewById(R.id.back).performClick();
        idle();
        assertEquals(first, Prefs.getString("list_widget_id_" + id, ""));
    }

    @Test
    public void createCardShortcutOpensTheCardFormForTheList() {
        // The shortcut flow starts from ACTION_CREATE_SHORTCUT with no widget id and ends in a
        // result intent.
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        CreateCardWidgetConfigureActivity screen = Robolectric.buildActivity(CreateCardWidgetConfigureActivity.class, create).setup().get();
        idle();
        pickFirstList(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent shortcut = shadowOf(screen).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(CardFormActivity.class.getName(), shortcut.getComponent().getClassName());
        // The read defaults to 0, so a missing position extra fails the check against -1.
        assertEquals(-1, shortcut.getIntExtra("position", 0));
        assertTrue(ListObjectRepository.INSTANCE.getListById(shortcut.getStringExtra("list_id"), RealmProvider.getRealm()) != null);
    }
}
