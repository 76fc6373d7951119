/*
 * Drives the card form inside the main screen under Robolectric as a user would: taps go to real
 * views, and after each step the main looper runs until idle so that posted work settles before
 * the next assertion. The static helpers lay views out at a fixed 1080 by 1920 size, find the open
 * TaskFormFragment among the activity's fragments, and type or click by view id.
 * UnsavedTasksFragmentTest reuses these helpers. Each test opens a card or an empty form, then
 * edits it and saves, defers or discards. It checks the stored result through TaskRepository or
 * the board's lists rather than through the views.
 */
package org.garvedor.dorronia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.model3.TaskCard;
import app.repository.TaskRepository;
import com.pixplicity.easyprefs.library.Prefs;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.ui.main.MainActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.view.ViewGroup;
import androidx.appcompat.app.AlertDialog;
import app.board.sync.BoardSelection;
import app.board.sync.ViewModeState;
import app.model3.Board2;
import app.ui.listeners.MenuActionHandler;
import app.ui.text.span.link.CardLinkSpan;
import app.ui.text.span.link.UrlSpan;
import io.realm.RealmObject;
import java.util.List;
import org.garvedor.dorronia.activities.CardFormActivity;
import org.garvedor.dorronia.view.taskform.TaskDueDateView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskFormFragmentTest {
    MainActivity activity;

    /**
     * Runs before each test. The test WorkManager, the "terns_agreed_key" preference and the view
     * mode are set before the activity is built, so its startup already reads them.
     */
    @Before
    public void setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        Prefs.putBoolean("terns_agreed_key", true);
        ViewModeState.viewMode = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Holds the selected board's lists, read once after startup. Tests read the tasks of a
        // list from here again after a save, and compare a card's parent list against it.
        lists = BoardSelection.selectedBoard.getOrCreateLists();
    }

    List<Board2> lists;

    /**
     * RecyclerView creates its item views only during a layout pass, and Robolectric runs none for
     * a view on its own. This measures and lays out the view at a fixed 1080 by 1920 so that its
     * children can be read.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Opens the form the way a tap on the first card does and returns it. The result is null if no
     * form fragment appeared.
     */
    TaskFormFragment openFirstCard() {
        touch(firstCard(activity));
        return form(activity);
    }

    /**
     * Clicks, then runs the main looper, so that work the listener posts is done before the caller
     * asserts.
     */
    static void click(TaskFormFragment form, int id) {
        form.requireView().findViewById(id).performClick();
        idle();
    }

    /**
     * setText fires the field's text watchers, and idle lets any work they post finish.
     */
    static void type(TaskFormFragment form, int id, String text) {
        ((EditText) form.requireView().findViewById(id)).setText(text);
        idle();
    }

    /** The menu's new card opens an empty form; in bulk mode each title line becomes a card, with the form's colour, description and author. */
    @Test
    public void newCardsInBulkMode() {
        // New cards are appended after the existing ones, so their indices and sort orders start
        // at this count.
        int before = lists.get(0).getTasks().size();
        // Menu item 2 opens an empty form, as the toolbar title checked below shows.
        new MenuActionHandler(activity).onItemClick(2);
        idle();
        TaskFormFragment form = form(activity);
        assertEquals(activity.getString(R.string.create_card), ((androidx.appcompat.widget.Toolbar) form.requireView().findViewById(R.id.toolbar)).getTitle().toString());
        click(form, R.id.bulk_add_mode_button);
        // the expanded title editor shows its help button, as the setting asks by default
        assertTrue(form.requireView().findViewById(R.id.taskTitleView).findViewById(R.id.descriptionInfoButton).isShown());
        // Two lines end in a trailing newline. The check for before + 2 shows that the empty last
        // line adds no card.
        type(form, R.id.titleInput, "Buy milk\nCall Anna\n");
        type(form, R.id.descriptionInput, "before noon");
        // The orange button is stored as colour 2 on each new card, as asserted below.
        click(form, R.id.orangeColorButton);
        type(form, R.id.relatedName, "Marta");
        click(form, R.id.save);
        List<TaskCard> cards = lists.get(0).getTasks();
        assertEquals(before + 2, cards.size());
        TaskCard milk = cards.get(before);
        assertEquals("Buy milk", milk.getTitle());
        assertEquals("Call Anna", cards.get(before + 1).getTitle());
        assertEquals(before, milk.getSortOrder()); // appended, and numbered there
        assertEquals(before + 1, cards.get(before + 1).getSortOrder());
        assertEquals("before noon", milk.getDescription());
        assertEquals(2, milk.getColor());
        assertEquals("Marta", milk.getRelatedName());
        // After the save, no form fragment is left in the activity.
        assertEquals(null, form(activity));
    }

    /** Defer keeps the edit as a draft beside the untouched card; back and discard drops it. */
    @Test
    public void deferKeepsADraftAndDiscardDropsIt() {
        TaskFormFragment form = openFirstCard();
        // The uuid is kept because the draft's id is built from it.
        String id = form.task.getUuid();
        type(form, R.id.titleInput, "Boards, later");
        // Defer leaves the card itself unchanged and stores the edit as a separate TaskCard. The
        // main screen then shows the unsaved-cards message.
        click(form, R.id.defer);
        assertEquals(activity.getString(R.string.unsaved_cards), ((android.widget.TextView) activity.findViewById(R.id.messageTextView)).getText().toString());
        assertEquals("Boards", TaskRepository.INSTANCE.getTaskById(id).getTitle());
        // The draft is looked up by the prefix "unsaved|modified|", then the card's uuid, then the
        // index 0.
        TaskCard draft = TaskRepository.INSTANCE.getTaskById("unsaved|modified|" + id + "|0");
        assertEquals("Boards, later", draft.getTitle());
        // The same card is opened and edited a second time, and this time it is left without a
        // defer.
        form = openFirstCard();
        type(form, R.id.titleInput, "Boards, never");
        activity.onBackPressed();
        idle();
        ((AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(null, form(activity));
        assertEquals("Boards", TaskRepository.INSTANCE.getTaskById(id).getTitle());
        // The card keeps its stored title and no draft with index 1 exists, so the discarded edit
        // left nothing stored.
        assertEquals(null, TaskRepository.INSTANCE.getTaskById("unsaved|modified|" + id + "|1"));
    }

    /** Another list picked in the form moves the card there on save. */
    @Test
    public void pickAnotherListMovesTheCard() {
        TaskFormFragment form = openFirstCard();
        TaskCard card = form.task;
        RecyclerView lists = form.requireView().findViewById(R.id.listsObjectsRecyclerView);
        // The picker has no child rows until both the form and the picker get a layout pass. Child
        // 1 is the second row, matched against this.lists.get(1) below.
        layout(form.requireView());
        layout(lists);
        lists.getChildAt(1).performClick();
        idle();
        click(form, R.id.save);
        // this.lists is the field; in this method a local variable named lists hides it.
        assertEquals(this.lists.get(1), card.getParentList());
    }

    /** The due date box, +1 day and a new alert time are stored with the card. */
    @Test
    public void dueDateInTheForm() {
        TaskFormFragment form = openFirstCard();
        TaskCard card = form.task;
        TaskDueDateView due = form.requireView().findViewById(R.id.dueDateView);
        // The check box turns the due date on. The +1 day button then gives tomorrow's start, as
        // the expected value built from startOfToday plus one day shows.
        click(form, R.id.dueDateCheckBox);
        click(form, R.id.add_day_button);
        // One added alert time gives a list of size 1, and the save stores it with the card.
        click(form, R.id.add_notification_btn);
        assertEquals(1, due.getNotificationsList().size());
        click(form, R.id.save);
        assertEquals(new org.joda.time.DateTime(app.dialog.DateTimeDialog.Companion.startOfToday()).plusDays(1).getMillis(), card.getDueTime());
        assertEquals(1, card.getDueTimeNotifications().size());
    }

    /** Links in the description become spans; a card id opens that card. */
    @Test
    public void descriptionLinks() {
        TaskFormFragment form = openFirstCard();
        // The uuid of the second card of the first list goes into the text, so the form can link
        // to that card.
        String other = lists.get(0).getTasks().get(1).getUuid();
        // The text holds one URL and one card uuid, so exactly one span of each kind is expected.
        // The asterisks are plain text as far as these assertions go.
        type(form, R.id.descriptionInput, "See https://example.org and " + other + " *now*");
        Editable text = ((EditText) form.requireView().findViewById(R.id.descriptionInput)).getText();
        assertEquals(1, text.getSpans(0, text.length(), UrlSpan.class).length);
        CardLinkSpan[] link = text.getSpans(0, text.length(), CardLinkSpan.class);
        assertEquals(1, link.length);
        // The span's onClick is called directly, and confirming the dialog it raises starts a
        // CardFormActivity.
        link[0].onClick(form.requireView().findViewById(R.id.descriptionInput));
        idle();
        ((AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardFormActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The expanded description shows its buttons beside the text, and a tap on clear empties it. */
    @Test
    public void descriptionEditorButtons() {
        TaskFormFragment form = openFirstCard();
        form.requireView().findViewById(R.id.descriptionInput).requestFocus();
        type(form, R.id.descriptionInput, "Milk");
        // Focus plus text expands the editor. Idling for a second also runs delayed work, which
        // idle alone would not, since idle runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View description = form.requireView().findViewById(R.id.taskDescriptionView);
        for (int id : new int[] {R.id.descriptionBackButton, R.id.read_only_button, R.id.appendLineButton, R.id.pasteDescriptionButton, R.id.goToEnd, R.id.descriptionInfoButton})
            assertTrue(description.findViewById(id).isShown());
        View clear = description.findViewById(R.id.clearDescriptionButton);
        int[] at = new int[2];
        clear.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // The clear button is hit through the activity at its window position, 5 pixels inside its
        // top-left corner, so the touch passes through the real view hierarchy.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        idle();
        assertEquals("", ((EditText) form.requireView().findViewById(R.id.descriptionInput)).getText().toString());
    }

    /** The author field suggests the names already used on cards. */
    @Test
    public void authorSuggestions() {
        TaskFormFragment form = openFirstCard();
        // The name is saved on the first card. The card is then opened again to read both the
        // field and its suggestions.
        type(form, R.id.relatedName, "Marta");
        click(form, R.id.save);
        form = openFirstCard();
        android.widget.AutoCompleteTextView author = form.requireView().findViewById(R.id.relatedName);
        assertEquals("Marta", author.getText().toString());
        boolean found = false;
        // Every adapter item is checked, so the test needs the name only somewhere among the
        // suggestions.
        for (int i = 0; i < author.getAdapter().getCount(); i++) found |= "Marta".equals(author.getAdapter().getItem(i));
        assertTrue(found);
    }

    /** The copy buttons put the card's id and creation time on the clipboard. */
    @Test
    public void copyIdAndCreationTime() {
        TaskFormFragment form = openFirstCard();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        View help = activity.findViewById(R.id.help_button);
        // The whole window is laid out so that the help button has a real top to compare against.
        layout(activity.getWindow().getDecorView());
        // the form's end scrolls above the round help button, so the copy button can be tapped
        assertTrue(form.requireView().findViewById(R.id.scrollChildLayout).getPaddingBottom() >= 1920 - help.getTop());
        click(form, R.id.copyIdButton);
        assertEquals(form.task.getUuid(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Each copy replaces the primary clip, so this second check reads only the creation time.
        click(form, R.id.timeCreatedCopy);
        assertEquals(((android.widget.TextView) form.requireView().findViewById(R.id.timeCreated)).getText().toString(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    static void idle() {
        // In Robolectric's paused looper, posted tasks run only when asked. This runs every task
        // that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A person's tap: press and release on the view. */
    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // The coordinates are relative to the view itself, because the events go to v directly.
        // Down and up come 50 ms apart at the same point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    static View firstCard(MainActivity activity) {
        return card(activity, 0);
    }

    /**
     * position counts the attached item views from the top of the laid-out list.
     */
    static View card(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        layout(list);
        return list.getChildAt(position);
    }

    /**
     * Returns the first TaskFormFragment the fragment manager holds, or null when none is open.
     * Tests use the null to see that a form has closed.
     */
    static TaskFormFragment form(MainActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof TaskFormFragment) return (TaskFormFragment) f;
        return null;
    }

    /** A tap on a card opens it in the form; an edited title is stored on save. */
    @Test
    public void tapOpensCardAndSaveStoresTheEdit() {
        touch(firstCard(activity));
        TaskFormFragment form = form(activity);
        assertNotNull(form);
        EditText title = form.requireView().findViewById(R.id.titleInput);
        assertEquals("Boards", title.getText().toString());
        title.setText("Boards and more");
        // Clicks save directly rather than through the click helper, then idles just the same.
        form.requireView().findViewById(R.id.save).performClick();
        idle();
        // Reads the card back from the repository by uuid instead of from the form.
        TaskCard card = TaskRepository.INSTANCE.getTaskById(form.task.getUuid());
        assertEquals("Boards and more", card.getTitle());
    }
}
