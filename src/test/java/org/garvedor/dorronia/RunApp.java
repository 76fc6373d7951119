package org.garvedor.dorronia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): boots the app under Robolectric, starts MainActivity as the launcher does,
 * follows the activities it starts, prints the screen's views (ids, texts), saves target/run-app/screen-N.png
 * and takes scripted steps from -Dapp.commands="tap Text;tap #id;type #id text;back;shot;dump"
 * (or from a terminal's stdin). Not a test: surefire only runs *Test classes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shots;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(RunApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // the host's part: on a device androidx.startup's provider initializes WorkManager; Robolectric starts no providers
        androidx.work.WorkManager.initialize(ApplicationProvider.getApplicationContext(), new androidx.work.Configuration.Builder().build());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(ApplicationProvider.getApplicationContext(), MainActivity.class);
        stack.push(Robolectric.buildActivity(MainActivity.class, launch).setup());
        settle();
        shot();
        dump(root(), "");
        String scripted = System.getProperty("app.commands", "");
        BufferedReader in = !scripted.isBlank() ? new BufferedReader(new StringReader(scripted.replace(';', '\n')))
                : System.console() != null ? new BufferedReader(new InputStreamReader(System.in))
                : new BufferedReader(new StringReader(""));
        System.out.println("commands: tap <text|#id> | drag <text|#id>|<text|#id> | type <#id> <text> | back | shot | dump | quit");
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("quit")) break;
            else if (line.equals("shot")) shot();
            else if (line.equals("dump")) dump(root(), "");
            else if (line.equals("back")) { top().onBackPressed(); settle(); System.out.println("back"); shot(); }
            else if (line.startsWith("tap ")) {
                View v = find(root(), line.substring(4));
                if (v == null) { System.out.println("no view: " + line.substring(4)); continue; }
                System.out.println("tap " + describe(v));
                tap(v);
                settle();
                if (v instanceof Checkable) System.out.println(describe(v) + (((Checkable) v).isChecked() ? " checked" : " not checked"));
                shot();
            } else if (line.startsWith("drag ")) {
                // press on one view, slide to another and let go (the action menu and spinners work so)
                String[] p = line.substring(5).split("\\|", 2);
                View from = find(root(), p[0].trim());
                if (from == null || p.length < 2) { System.out.println("no view: " + p[0]); continue; }
                float[] a = centre(from);
                long now = SystemClock.uptimeMillis();
                top().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
                settle();
                View to = find(root(), p[1].trim());
                float[] b = to == null ? a : centre(to);
                top().dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, b[0], b[1], 0));
                top().dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, b[0], b[1], 0));
                System.out.println("drag " + describe(from) + " to " + (to == null ? "no view: " + p[1].trim() : describe(to)));
                settle();
                shot();
            } else if (line.startsWith("type ")) {
                String[] p = line.substring(5).split(" ", 2);
                View v = find(root(), p[0]);
                if (v instanceof EditText) { ((EditText) v).setText(p.length > 1 ? p[1] : ""); System.out.println("typed into " + describe(v)); }
                else System.out.println("no text field: " + p[0]);
                settle();
            } else if (!line.isEmpty()) System.out.println("unknown: " + line);
        }
    }

    /** A finger's press and release at the view's centre, through the activity as the system delivers them. */
    private void tap(View v) {
        float[] c = centre(v);
        long now = SystemClock.uptimeMillis();
        top().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        top().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, c[0], c[1], 0));
    }

    private static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    private Activity top() { return stack.peek().get(); }

    private View root() { return top().getWindow().getDecorView(); }

    /** Runs the main looper and follows activities started or finished, as the system would. */
    private void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            Intent next = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity();
            if (next == null) next = shadowOf(top()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    System.out.println("started " + cls.getSimpleName());
                    stack.push(Robolectric.buildActivity(cls, next).setup());
                    continue;
                } catch (ClassNotFoundException e) {
                    System.out.println("not an activity of the app: " + next);
                }
            }
            if (top().isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> done = stack.pop();
                System.out.println("finished " + done.get().getClass().getSimpleName());
                done.pause().stop().destroy();
                stack.peek().resume();
                continue;
            }
            return;
        }
    }

    private void shot() throws Exception {
        View root = root();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File("target/run-app/screen-" + (shots++) + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("screen of " + top().getClass().getSimpleName() + ": " + f.getAbsolutePath());
    }

    private static View find(View v, String key) {
        if (!v.isShown()) return null;
        if (key.startsWith("#") ? key.substring(1).equals(idName(v))
                : v instanceof TextView && ((TextView) v).getText().toString().contains(key)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), key);
            if (r != null) return r;
        }
        return null;
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        System.out.println(indent + describe(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    private static String describe(View v) {
        String id = idName(v);
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
    }

    private static String idName(View v) {
        try { return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { return ""; }
    }
}
