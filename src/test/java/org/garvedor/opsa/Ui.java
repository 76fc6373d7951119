package org.garvedor.opsa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.preview.api.PreviewActions;
import java.time.Duration;
import org.garvedor.opsa.ui.core.OpsaLayout;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Small helpers the picker tests share: wait for the list, find views by text, tap them. */
final class Ui {
    private Ui() {}

    /** The external storage folder, empty, as the picker sees it on a device (a fresh start of the picker). */
    static java.io.File storage() {
        android.content.Context app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(app);
        // Robolectric has no package for the app's uid and no external volume until these are set.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // Paths remembered by an earlier picker of this run would be its start folder.
        org.garvedor.opsa.pref._Preferences.Companion.getSessionPaths().clear();
        return android.os.Environment.getExternalStorageDirectory();
    }

    /** Lets the IO threads list folders and the main looper show the results. */
    static void settle(BooleanSupplier done) {
        settle(done, 100);
    }

    static void settle(BooleanSupplier done, int rounds) {
        
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void settle() {
        settle(() -> false, 10);
    }

    static List<TextView> texts(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
        return out;
    }

    static TextView find(View root, String text) {
        for (TextView t : texts(root, new ArrayList<>())) {
            if (t.isShown() && text.contentEquals(t.getText())) return t;
        }
        return null;
    }

    static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = editText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    static String dump(View root) {
        StringBuilder b = new StringBuilder();
        for (TextView t : texts(root, new ArrayList<>())) {
            if (t.isShown() && t.getText().length() > 0) b.append('[').append(t.getText()).append(']');
        }
        return b.toString();
    }

    /** A finger down and up on the view, as a person taps it. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0);
        v.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        v.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** Two quick taps, as a person opens a folder in the list. */
    static void doubleTapRow(View root, String name) {
        View v = row(find(root, name));
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** The list row that holds [v]. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Scrolls the picker's list until the row of [name] is on screen. */
    static void scrollTo(OpsaLayout opsa, String name) {
        int i = 0;
        for (org.garvedor.opsa.model.Entry e : opsa.getState$opsa_null_null_release().getPendingEntries()) {
            if (e.getName().equals(name)) break;
            i++;
        }
        recycler(opsa).scrollToPosition(i);
        settle();
    }

    static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    static void tapRow(View root, String name) {
        tap(row(find(root, name)));
    }

    /** A finger held on the row until its menu opens. */
    static void longPressRow(View root, String name) {
        View v = row(find(root, name));
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** The check box at the start of a row, which selects without opening. */
    static void check(View root, String name) {
        click(row(find(root, name)).findViewById(org.garvedor.dorronia.R.id.itemCheck));
    }

    /** A toolbar command: its button when it is in the bar, else its row in the bar's dropdown. */
    static void toolbar(OpsaLayout opsa, PreviewActions.PreviewAction action) {
        View button = opsa.getBinding$opsa_null_null_release().getToolbar().findButtonById(action);
        if (button != null) {
            click(button);
            return;
        }
        click(opsa.findViewById(org.garvedor.dorronia.R.id.dropdown));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(((View) find(menu, action.getTitle(opsa).toString()).getParent()).findViewById(org.garvedor.dorronia.R.id.itemView));
    }

    /** Taps the text as a person would: the first view around it that reacts to a tap. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
            settle();
        } else {
            click(v);
        }
    }

    static void click(View v) {
        v.performClick();
        settle();
    }
}
