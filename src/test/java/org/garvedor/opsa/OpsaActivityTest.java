/*
 * Starts OpsaActivity with the system document intents (get content, open document, open tree,
 * create document) or with a Builder, over a fixed set of files made before each test, and checks
 * what it lists and what it returns. start builds the activity and waits until one of the root
 * entries is listed, so each test begins at the storage root. Expected results come from uri(), a
 * content URI built from a file's absolute path. The Ui helpers do the taps, checks and waits, and
 * supply view dumps as assert messages.
 */
package org.garvedor.opsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import app.preview.impl.ToolbarButtons;
import java.io.File;
import java.nio.file.Files;
import org.garvedor.dorronia.R;
import org.garvedor.opsa.pref._Preferences;
import org.garvedor.opsa.ui.OpsaActivity;
import org.garvedor.opsa.ui.core.OpsaLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picker as other apps start it, through the system document actions. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1000dp")
public class OpsaActivityTest {

    /**
     * Storage root for the test, filled by makeFiles before each test.
     */
    File root;

    /** A folder with a text file, a picture, a hidden file and a sub-folder holding one file. */
    @Before
    public void makeFiles() throws Exception {
        // Two text files serve picking, the picture serves the type filter, the dot file serves
        // hiding, and the folder serves navigation.
        root = Ui.storage();
        new File(root, "docs").mkdirs();
        Files.write(new File(root, "notes.txt").toPath(), "hello".getBytes());
        Files.write(new File(root, "todo.txt").toPath(), "buy milk".getBytes());
        Files.write(new File(root, "photo.png").toPath(), new byte[] {1, 2});
        Files.write(new File(root, ".hidden.txt").toPath(), "x".getBytes());
        Files.write(new File(root, "docs/inner.txt").toPath(), "in".getBytes());
    }

    static OpsaActivity start(Intent intent) {
        OpsaActivity a = Robolectric.buildActivity(OpsaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Either entry counts, since some modes may not list the files themselves.
        Ui.settle(() -> Ui.find(a.getOpsaLayout(), "notes.txt") != null || Ui.find(a.getOpsaLayout(), "docs") != null);
        return a;
    }

    static String uri(File f) {
        return "content://org.garvedor.dorronia/root" + f.getAbsolutePath();
    }

    @Test
    public void getContentReturnsTheChosenFile() {
        OpsaActivity a = start(new Intent(Intent.ACTION_GET_CONTENT).setType("text/plain"));
        // With single-choice GET_CONTENT, a tap on the row alone returns the file, with no submit.
        Ui.tapRow(a.getOpsaLayout(), "notes.txt");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(uri(new File(root, "notes.txt")), shadowOf(a).getResultIntent().getData().toString());
    }

    @Test
    public void browseIntoAFolderAndUp() {
        // An empty folder is added only for this test.
        new File(root, "empty").mkdirs();
        OpsaActivity a = start(new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("text/plain"));
        OpsaLayout l = a.getOpsaLayout();
        Ui.tapRow(l, "docs");
        Ui.settle(() -> Ui.find(l, "inner.txt") != null);
        assertNotNull(Ui.dump(l), Ui.find(l, "inner.txt"));
        // Up is the toolbar button with the up id; notes.txt reappearing shows the root is listed
        // again.
        Ui.click(l.getBinding$opsa_null_null_release().getToolbar().findButtonById(ToolbarButtons.INSTANCE.getUpButton()));
        Ui.settle(() -> Ui.find(l, "notes.txt") != null);
        assertNotNull(Ui.dump(l), Ui.find(l, "notes.txt"));
        // an empty folder's placeholder goes with it
        View placeholder = a.findViewById(R.id.placeholderView);
        // The placeholder view was found before entering; it must show in the empty folder and be
        // hidden again back at the root.
        Ui.tapRow(l, "empty");
        Ui.settle(placeholder::isShown);
        assertEquals("Empty folder", ((android.widget.TextView) placeholder).getText().toString());
        Ui.click(l.getBinding$opsa_null_null_release().getToolbar().findButtonById(ToolbarButtons.INSTANCE.getUpButton()));
        Ui.settle(() -> Ui.find(l, "notes.txt") != null);
        assertFalse(Ui.dump(l), placeholder.isShown());
    }

    @Test
    public void openDocumentReturnsSeveralFiles() {
        OpsaActivity a = start(new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("text/plain")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        Ui.check(a.getOpsaLayout(), "notes.txt");
        Ui.check(a.getOpsaLayout(), "todo.txt");
        Ui.click(a.findViewById(R.id.actionSubmit));
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(2, result.getClipData().getItemCount());
        assertEquals(uri(new File(root, "notes.txt")), result.getClipData().getItemAt(0).getUri().toString());
        assertEquals(uri(new File(root, "todo.txt")), result.getClipData().getItemAt(1).getUri().toString());
    }

    @Test
    public void hiddenAndFilteredEntriesAreNotListed() {
        OpsaActivity a = start(new Intent(Intent.ACTION_GET_CONTENT).setType("text/plain"));
        assertNotNull(Ui.find(a.getOpsaLayout(), "todo.txt"));
        // The dot file is left out, and the PNG is dropped by the text/plain type.
        assertNull(Ui.find(a.getOpsaLayout(), ".hidden.txt"));
        assertNull(Ui.find(a.getOpsaLayout(), "photo.png"));
        // Without a type every file is offered.
        OpsaActivity any = start(new Intent(Intent.ACTION_GET_CONTENT));
        assertNotNull(Ui.dump(any.getOpsaLayout()), Ui.find(any.getOpsaLayout(), "photo.png"));
    }

    @Test
    public void okWithNothingChosenKeepsThePickerOpen() {
        OpsaActivity a = start(new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("text/plain")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        // Submitting with nothing selected shows the Select file toast and leaves the activity
        // running.
        Ui.click(a.findViewById(R.id.actionSubmit));
        assertFalse(a.isFinishing());
        assertEquals("Select file", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openDocumentTreeReturnsTheFolder() {
        OpsaActivity a = start(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
        // In tree mode the folder is checked and submitted, and its URI comes back as the result
        // data.
        Ui.check(a.getOpsaLayout(), "docs");
        Ui.click(a.findViewById(R.id.actionSubmit));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(uri(new File(root, "docs")), shadowOf(a).getResultIntent().getData().toString());
    }

    @Test
    public void theGreyedFilterBoxOfAnyTypeDoesNotOpen() {
        OpsaActivity a = start(new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*"));
        Ui.tap(a.findViewById(R.id.filterSelector));
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void charsetAndLineBreakChoicesAreReturned() {
        OpsaActivity a = start(new Intent(Intent.ACTION_GET_CONTENT).setType("text/plain"));
        // The line break is chosen before any file is selected; the label then shows the
        // Windows/DOS (CRLF) choice.
        Ui.clickText(a.getOpsaLayout(), "Line break: Auto");
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Ui.clickText(d.getWindow().getDecorView(), "Windows/DOS");
        assertNotNull(Ui.dump(a.getOpsaLayout()), Ui.find(a.getOpsaLayout(), "Line break: Windows/DOS(CRLF)"));
        // The charset panel shows once a file is selected.
        Ui.check(a.getOpsaLayout(), "notes.txt");
        Ui.clickText(a.getOpsaLayout(), "Character set: Auto");
        View charsets = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Typing part of the charset name into the dialog's text field, then settling, is expected
        // to bring ISO-8859-1 up as a clickable entry.
        Ui.editText(charsets).setText("8859-1");
        Ui.settle();
        Ui.clickText(charsets, "ISO-8859-1");
        Ui.settle();
        Ui.click(a.findViewById(R.id.actionSubmit));
        // Both choices come back as the linebreak and charset extras of the result.
        assertEquals("CRLF", shadowOf(a).getResultIntent().getStringExtra("linebreak"));
        assertEquals("ISO-8859-1", shadowOf(a).getResultIntent().getStringExtra("charset"));
    }

    @Test
    public void createDocumentTakesATypedNameAndRemembersIt() {
        OpsaActivity a = start(new Intent(Intent.ACTION_CREATE_DOCUMENT).setType("text/plain")
                .putExtra(Intent.EXTRA_TITLE, "report.txt"));
        android.widget.EditText name = a.findViewById(R.id.nameSelectorForSingle).findViewById(R.id.inputbox);
        // The title the client suggests goes to the label (a search term), not into the name field.
        name.setText("letter.txt");
        Ui.settle();
        // Enter in the name field confirms the typed name, returning letter.txt in the root
        // folder.
        name.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        Ui.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(uri(new File(root, "letter.txt")), shadowOf(a).getResultIntent().getData().toString());
        // The typed name heads the most-recently-used names.
        assertEquals("letter.txt", app.pref.MruPrefs.INSTANCE.names().get(0));
    }

    @Test
    public void readOnlyChoiceIsReturnedToTheClient() {
        // The Builder sets single selection of files, with a filter named Text made from the
        // extensions known for the text MIME type; it is passed under the builder extra instead of
        // a system action.
        org.garvedor.opsa.builder.Builder b = new org.garvedor.opsa.builder.Builder();
        b.setSelectionMode(org.garvedor.opsa.model.SelectionMode.Single);
        b.setTargetMode(org.garvedor.opsa.model.TargetMode.File);
        org.garvedor.opsa.model.FileFilter.Companion f = org.garvedor.opsa.model.FileFilter.Companion;
        b.getTagStore().setFilter(f.fromScript("Text/" + f.joinPatterns(f.getExtensionsFromMimeType("text"))));
        b.getTagStore().setName("Text");
        OpsaActivity a = start(new Intent(ApplicationProvider.getApplicationContext(), OpsaActivity.class)
                .putExtra("builder", b));
        OpsaLayout l = a.getOpsaLayout();
        android.view.View readOnly = l.getBinding$opsa_null_null_release().getReadonly();
        org.junit.Assert.assertTrue(Ui.dump(l), readOnly.isShown());
        // Read-only is toggled before picking, and the choice comes back as the readonly extra
        // with the chosen file.
        Ui.click(readOnly);
        Ui.tapRow(l, "notes.txt");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        org.junit.Assert.assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("readonly", false));
    }
}
