package org.garvedor.dorronia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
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
import java.util.HashMap;
import java.util.Map;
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
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The start command (README): boots the app under Robolectric, starts MainActivity as the launcher does,
 * follows the activities it starts (pausing and stopping the covered one, handing results back as the system does),
 * prints the topmost window's views (ids, texts: dialogs and popups included) and toasts, saves
 * target/run-app/screen-N.png and takes scripted steps from -Dapp.commands="tap Text;tap #id;type #id text;back;shot;dump"
 * (or from a terminal's stdin). Not a test: surefire only runs *Test classes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RunApp.TabHostAsOnADevice.class, RunApp.TabSpecAsOnADevice.class})
public class RunApp {
    /** Robolectric's TabHost and TabSpec shadows only record the tabs; these let a device's own code show them. */
    @Implements(android.widget.TabHost.class)
    public static class TabHostAsOnADevice extends ShadowViewGroup {}

    @Implements(android.widget.TabHost.TabSpec.class)
    public static class TabSpecAsOnADevice {}

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** What started each activity: the request intent and code, and the caller (null: sent as another app would). */
    private final Map<Activity, Object[]> requests = new HashMap<>();
    private int shots, toasts;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a spinner passes its selected view, as on a device
        Result r = JUnitCore.runClasses(RunApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // the host's part: on a device androidx.startup's provider initializes WorkManager; Robolectric starts no providers
        android.app.Application app = ApplicationProvider.getApplicationContext();
        androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().build());
        // a device's shared storage, with the user's files: Robolectric has none and no package for the app's uid until set
        File storage = new File("target/run-app/storage").getAbsoluteFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.addExternalDir(storage.getPath());
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        System.out.println("shared storage: " + storage);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(ApplicationProvider.getApplicationContext(), MainActivity.class);
        stack.push(Robolectric.buildActivity(MainActivity.class, launch).setup().windowFocusChanged(true));
        settle();
        shot();
        dump(root(), "");
        String scripted = System.getProperty("app.commands", "");
        BufferedReader in = !scripted.isBlank() ? new BufferedReader(new StringReader(scripted.replace(';', '\n')))
                : System.console() != null ? new BufferedReader(new InputStreamReader(System.in))
                : new BufferedReader(new StringReader(""));
        System.out.println("commands: tap <text|#id|@x,y> | hold <text|#id>[|<text|#id>] | drag <text|#id>|<text|#id> | type <#id> <text>"
                + " | send <action> [<mime type>] [<extra>[=<value>]...] | back | shot | dump | quit");
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("quit")) break;
            else if (line.equals("shot")) shot();
            else if (line.equals("dump")) dump(root(), "");
            else if (line.equals("back")) {
                // the back key goes to the focused window: a dialog or popup before its activity
                View w = root();
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                settle(); System.out.println("back"); shot();
            }
            else if (line.matches("tap @\\d+,\\d+")) { // a point of the screen (a pixel of screen-N.png), in the topmost window
                String[] xy = line.substring(5).split(",");
                int[] win = new int[2];
                root().getLocationOnScreen(win);
                System.out.println("tap at " + line.substring(5));
                tap(root(), new float[]{Integer.parseInt(xy[0]) - win[0], Integer.parseInt(xy[1]) - win[1]});
                settle(); shot();
            } else if (line.startsWith("tap ")) {
                View v = find(root(), line.substring(4));
                if (v == null) { System.out.println("no view: " + line.substring(4)); continue; }
                System.out.println("tap " + describe(v));
                tap(v.getRootView(), centre(v, v.getRootView()));
                settle();
                if (v instanceof Checkable) System.out.println(describe(v) + (((Checkable) v).isChecked() ? " checked" : " not checked"));
                shot();
            } else if (line.startsWith("drag ") || line.startsWith("hold ")) {
                // press on one view and keep the finger down (a long press, popups open), slide to another view,
                // in any window, and let go there (the action menu, spinners and popups work so); without a second
                // view the finger lets go where it pressed
                String[] p = line.substring(5).split("\\|", 2);
                View from = find(root(), p[0].trim());
                if (from == null || p.length < 2 && line.startsWith("drag ")) { System.out.println("no view: " + p[0]); continue; }
                View w = from.getRootView();
                float[] a = centre(from, w);
                long now = SystemClock.uptimeMillis();
                w.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
                settle();
                Thread.sleep(1000); // held on by the wall clock too, which the popups read
                View to = p.length < 2 ? from : find(root(), p[1].trim());
                float[] b = to == null ? a : centre(to, w);
                long later = SystemClock.uptimeMillis();
                for (int k = 1; k <= 10; k++) // the finger slides there (a list scrolls with it)
                    w.dispatchTouchEvent(MotionEvent.obtain(now, later + 10 * k, MotionEvent.ACTION_MOVE, a[0] + (b[0] - a[0]) * k / 10, a[1] + (b[1] - a[1]) * k / 10, 0));
                w.dispatchTouchEvent(MotionEvent.obtain(now, later + 200, MotionEvent.ACTION_UP, b[0], b[1], 0));
                System.out.println(line.substring(0, 4) + " " + describe(from) + " to " + (to == null ? "no view: " + p[1].trim() : describe(to)));
                settle();
                shot();
            } else if (line.startsWith("send ")) {
                // another app's intent to this app (e.g. "send GET_CONTENT text/plain", "send OPEN_DOCUMENT */* ALLOW_MULTIPLE"),
                // resolved and started as the system does; its result is printed when it finishes
                String[] p = line.substring(5).trim().split(" +");
                Intent sent = new Intent(p[0].contains(".") ? p[0] : "android.intent.action." + p[0]);
                if (p.length > 1) sent.setType(p[1]);
                for (int i = 2; i < p.length; i++) {
                    String[] kv = p[i].split("=", 2);
                    String key = kv[0].contains(".") ? kv[0] : "android.intent.extra." + kv[0];
                    if (kv.length > 1) sent.putExtra(key, kv[1]); else sent.putExtra(key, true);
                }
                if (sent.resolveActivity(app.getPackageManager()) == null) { System.out.println("no activity for " + sent); continue; }
                System.out.println("sent " + sent);
                start(sent, null, 0);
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

    /** A finger's press and release at point c of window w (a view's centre: the window it lies in), as the system does. */
    private void tap(View w, float[] c) {
        long now = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        w.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, c[0], c[1], 0));
    }

    /** The view's centre in the coordinates of window w (the one the finger pressed on). */
    private static float[] centre(View v, View w) {
        int[] at = new int[2], win = new int[2];
        v.getLocationOnScreen(at);
        w.getLocationOnScreen(win);
        return new float[]{at[0] - win[0] + v.getWidth() / 2f, at[1] - win[1] + v.getHeight() / 2f};
    }

    private Activity top() { return stack.peek().get(); }

    /** The top activity's topmost window: a dialog or popup of it when one is shown, else its own. */
    private View root() {
        java.util.List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            if (w.isShown() && ofTop(w)) return w;
        }
        return top().getWindow().getDecorView();
    }

    /** A window of the top activity: its own (whose context is the application's) or one that it opened. */
    private boolean ofTop(View w) {
        return w == top().getWindow().getDecorView() || activityOf(w.getContext()) == top();
    }

    private static Activity activityOf(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Starts an activity over the top one, which the system pauses and then stops. */
    private void start(Intent intent, Activity caller, int requestCode) throws ClassNotFoundException {
        // an implicit intent goes to the activity of the app that the system resolves it to
        android.content.ComponentName to = intent.resolveActivity(top().getPackageManager());
        Class<? extends Activity> cls = Class.forName(to.getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> covered = stack.peek();
        covered.pause().windowFocusChanged(false); // the window manager gives the top activity's window input focus
        stack.push(Robolectric.buildActivity(cls, new Intent(intent).setComponent(to)).setup().windowFocusChanged(true));
        requests.put(top(), new Object[]{intent, requestCode, caller});
        covered.stop();
        stopped(covered.get(), true);
    }

    /** What the system does beside onStop and onRestart: the window stops drawing and is hidden, or comes back. */
    private static void stopped(Activity a, boolean stopped) {
        WindowManagerGlobal.getInstance().setStoppedState(a.getActivityToken(), stopped);
        a.getWindow().getDecorView().setVisibility(stopped ? View.INVISIBLE : View.VISIBLE);
    }

    /** Runs the main looper and follows activities started or finished, as the system would. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 12; i++) {
            Thread.sleep(50); // the app's own threads (file listing, sync) post their results meanwhile
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            if (ShadowToast.shownToastCount() > toasts) { toasts = ShadowToast.shownToastCount(); System.out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\""); }
            Intent next = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity();
            ShadowActivity.IntentForResult asked = next == null ? null : shadowOf(top()).getNextStartedActivityForResult();
            if (next != null && next.resolveActivity(top().getPackageManager()) != null) {
                try {
                    start(next, top(), asked.requestCode);
                    System.out.println("started " + top().getClass().getSimpleName());
                    continue;
                } catch (ClassNotFoundException e) {
                    System.out.println("not an activity of the app: " + next);
                }
            } else if (next != null) System.out.println("started outside the app: " + next);
            if (top().isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> done = stack.pop();
                Object[] request = requests.remove(done.get());
                int code = shadowOf(done.get()).getResultCode();
                Intent data = shadowOf(done.get()).getResultIntent();
                System.out.println("finished " + done.get().getClass().getSimpleName());
                done.pause();
                stack.peek().restart();
                stopped(top(), false);
                if (request[2] == null) System.out.println("result " + code + (data == null ? "" : " " + data + " data " + data.getData()
                        + (data.getClipData() == null ? "" : " clip " + data.getClipData()) + (data.getExtras() == null ? "" : " extras " + data.getExtras())));
                else if ((int) request[1] >= 0 && request[2] == top()) shadowOf(top()).receiveResult((Intent) request[0], code, data);
                stack.peek().resume().windowFocusChanged(true);
                done.stop().destroy();
                continue;
            }
            if (i >= 2) return;
        }
    }

    /** Draws the top activity's windows, its dialogs and popups over it, where they lie on the screen. */
    private void shot() throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        int[] at = new int[2];
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!w.isShown() || !ofTop(w)) continue;
            w.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            w.draw(canvas);
            canvas.restore();
        }
        File f = new File("target/run-app/screen-" + (shots++) + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("screen of " + top().getClass().getSimpleName() + ": " + f.getAbsolutePath());
    }

    /** The shown view on top with the id, else with that text, else containing it, then the same for an icon's name. */
    private static View find(View v, String key) {
        for (int pass = 0; pass < 4; pass++) {
            View r = find(v, key, pass);
            if (r != null) return r;
        }
        return null;
    }

    private static View find(View v, String key, int pass) {
        if (!v.isShown()) return null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null, name = label(v) == null ? null : label(v).toString();
        if (key.startsWith("#") ? key.substring(1).equals(idName(v))
                : pass == 0 ? key.equals(text) : pass == 1 ? text != null && text.contains(key)
                : pass == 2 ? key.equals(name) : name != null && name.contains(key)) return v;
        if (v instanceof ViewGroup) for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) { // the one drawn on top first
            View r = find(((ViewGroup) v).getChildAt(i), key, pass);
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
                + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "")
                + (label(v) != null ? " tip \"" + label(v) + "\"" : "");
    }

    /** An icon's name: its tooltip, else its content description. */
    private static CharSequence label(View v) {
        return v.getTooltipText() != null ? v.getTooltipText() : v.getContentDescription();
    }

    private static String idName(View v) {
        try { return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { return ""; }
    }
}
