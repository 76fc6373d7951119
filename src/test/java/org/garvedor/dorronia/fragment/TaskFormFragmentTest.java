package org.garvedor.dorronia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskFormFragmentTest {
    MainActivity activity;

    @Before
    public void setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Prefs.putBoolean("terns_agreed_key", true);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A person's tap: press and release on the view. */
    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    static View firstCard(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    static TaskFormFragment form(MainActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof TaskFormFragment) return (TaskFormFragment) f;
        return null;
    }

    /** Job 20: a tap on a card opens it in the form; an edited title is stored on save. */
    @Test
    public void tapOpensCardAndSaveStoresTheEdit() {
        touch(firstCard(activity));
        TaskFormFragment form = form(activity);
        assertNotNull(form);
        EditText title = form.requireView().findViewById(R.id.titleInput);
        assertEquals("Boards", title.getText().toString());
        title.setText("Boards and more");
        form.requireView().findViewById(R.id.save).performClick();
        idle();
        TaskCard card = TaskRepository.INSTANCE.getTaskById(form.task.getUuid());
        assertEquals("Boards and more", card.getTitle());
    }
}
