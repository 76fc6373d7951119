package org.garvedor.dorronia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.util.HelpContentProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help pages, opened as the main screen's help action does. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Before
    public void hostParts() {
        // The test WorkManager is set up before any activity is built.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        // the provider the manifest declares, which Robolectric does not start by itself
        Robolectric.setupContentProvider(HelpContentProvider.class, "org.garvedor.dorronia.help");
    }

    @Test
    public void helpOpensThePageOfTheScreenAndListsThePages() throws Exception {
        // The null paragraph argument shows up in the loaded URL as the "#null" fragment, as the
        // first assertion expects.
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class,
                HelpActivity.Companion.createIntent(ApplicationProvider.getApplicationContext(), HelpActivity.HelpPage.TIMELINE, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("content://org.garvedor.dorronia.help/en/timeline.html#null", shadowOf(webView).getLastLoadedUrl());
        // The comparison is against an ordered list, so the key order of pages must match exactly:
        // the plain pages first in alphabetical order, then the two underscore pages.
        assertEquals(Arrays.asList("cards.html", "form.html", "preferences.html", "sync.html", "timeline.html", "_privacy.html", "_terms.html"),
                new java.util.ArrayList<>(activity.pages.keySet()));
        // The title keeps a trailing space, and the check compares it exactly as stored.
        assertEquals("Timeline ", activity.pages.get("timeline.html"));
        // the language list holds the help's language folders
        assertEquals("en", ((android.widget.Spinner) activity.findViewById(R.id.languageSpinner)).getSelectedItem().toString());

        // the page is served with the body class of the app's theme
        try (InputStream page = activity.getContentResolver().openInputStream(Uri.parse("content://org.garvedor.dorronia.help/en/cards.html"))) {
            // The "\\A" delimiter matches only at the start of input, so Scanner returns the whole
            // stream as a single token.
            String html = new Scanner(page).useDelimiter("\\A").next();
            assertTrue(html, html.contains("<body class=\"") && html.contains(" inapp theme-"));
        }

        activity.findViewById(R.id.closeButton).performClick();
        // isFinishing() is already true right after the click, without an idle, which shows that
        // the click handler itself calls finish.
        assertTrue(activity.isFinishing());
    }
}
