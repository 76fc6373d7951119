/*
 * Drives the picker activity end to end under Robolectric, acting as a person would through the
 * row menu, the toolbar, dialogs and the preview pane, then checking the result on disk, in a
 * started intent, in a toast or in the text on screen. Before each test, startPicker fills a fresh
 * storage folder with a "docs" folder and a 5-byte notes.txt, then launches the activity with a
 * client Builder, and the tests share root, activity and opsa from it. Each step follows one
 * order: act, then settle so that work done off the main thread reaches the main looper, then read
 * the views. The dialog helpers take the newest dialog from ShadowDialog, so they must run right
 * after the action that opened it.
 */
package org.garvedor.opsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.nio.file.Files;
import org.garvedor.dorronia.R;
import org.garvedor.opsa.builder.Builder;
import org.garvedor.opsa.model.FileFilter;
import org.garvedor.opsa.model.PrefScope;
import org.garvedor.opsa.pref._Preferences;
import org.garvedor.opsa.ui.OpsaActivity;
import org.garvedor.opsa.ui.core.OpsaLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The picker in its full mode (a client's own Builder): the row menu, the toolbar, locations and the mount-point row. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1000dp")
public class OpsaPickerTest {

    /**
     * The external storage folder from Ui.storage, where each test writes its files; the picker
     * lists it at start because Ui.storage cleared the session paths an earlier picker remembered.
     */
    File root;
    OpsaActivity activity;
    OpsaLayout opsa;

    @Before
    public void startPicker() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // This must run before the activity is built: it sets up the test WorkManager, a package
        // for the app's uid and the sdcard volume.
        root = Ui.storage();
        new File(root, "docs").mkdirs();
        // "hello" is 5 bytes, which later tests expect as "5B" in the table view and "5
        // characters, 1 line" in the preview.
        Files.write(new File(root, "notes.txt").toPath(), "hello".getBytes());
        Builder builder = new Builder(PrefScope.User);
        // As the app's own pickers do, the client names its filters; the last one is in use (a new Builder's is "android").
        builder.getTagStore().setFilter(FileFilter.Companion.fromScript("text|any"));
        Intent intent = new Intent(app, OpsaActivity.class).putExtra("builder", builder);
        // setup() takes the activity through create, start and resume, so getOpsaLayout has a
        // laid-out layout to return.
        activity = Robolectric.buildActivity(OpsaActivity.class, intent).setup().get();
        opsa = activity.getOpsaLayout();
        // Folders are listed off the main thread, so this waits up to 100 rounds for notes.txt to
        // show; without it a test would act on an empty list.
        Ui.settle(() -> Ui.find(opsa, "notes.txt") != null);
    }

    /**
     * The row is scrolled into view first because Ui.find only sees shown text views and the list
     * binds only rows that are on screen. The long press opens the row's menu, and the view with
     * the given id is looked up in its content, so the result is null when that menu has no such
     * item.
     */
    View menuItem(String name, int id) {
        Ui.scrollTo(opsa, name);
        Ui.longPressRow(opsa, name);
        return opsa.getBinding$opsa_null_null_release().getMainlist().getContextMenu$opsa_null_null_release()
                .getContentView().findViewById(id);
    }

    /** Types [text] into the name field of the dialog that is open and confirms it. */
    static void typeAndConfirm(String text) {
        // The newest dialog is the one the previous click opened; the cast fails if it is not an
        // androidx AlertDialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ui.editText returns the first EditText in a depth-first walk of the dialog's views.
        EditText input = Ui.editText(d.getWindow().getDecorView());
        input.setText(text);
        Ui.click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static void confirm() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        Ui.click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void renameFromTheRowMenu() {
        Ui.click(menuItem("notes.txt", R.id.renameView));
        typeAndConfirm("renamed.txt");
        Ui.settle(() -> new File(root, "renamed.txt").exists());
        assertTrue(new File(root, "renamed.txt").exists());
        assertFalse(new File(root, "notes.txt").exists());
    }

    @Test
    public void renameRefusesEmptyInvalidSameAndTakenNames() {
        Ui.click(menuItem("notes.txt", R.id.renameView));
        // Each pair is the input and the toast it must give. " " counts as empty, ':' is one of
        // the forbidden characters, "NOTES.txt" differs from the old name only in case yet counts
        // as the same, and "Docs" collides with the folder "docs" despite the case.
        String[][] refused = {{" ", "Cannot be empty"}, {"a:b.txt", "The name must not contain */\\\":?|<>"},
                {"NOTES.txt", "Same as the old name"}, {"Docs", "Already exists"}};
        for (String[] name : refused) {
            // No new dialog is opened between names: each name goes into whatever dialog
            // getLatestDialog returns.
            typeAndConfirm(name[0]);
            Ui.settle();
            // The input is the assertion message, so a failure names the name that was not refused
            // as expected.
            assertEquals(name[0], name[1], org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        // After the four refusals nothing has been renamed or created.
        assertTrue(new File(root, "notes.txt").exists());
        assertFalse(new File(root, "a:b.txt").exists());
    }

    @Test
    public void deleteFromTheRowMenu() {
        Ui.click(menuItem("notes.txt", R.id.binView));
        // Deleting asks first, and the positive button confirms.
        confirm();
        Ui.settle(() -> !new File(root, "notes.txt").exists());
        assertFalse(new File(root, "notes.txt").exists());
        // The list is updated separately from the disk, so a second wait is needed before the row
        // is gone.
        Ui.settle(() -> Ui.find(opsa, "notes.txt") == null);
        assertEquals(null, Ui.find(opsa, "notes.txt"));
    }

    @Test
    public void duplicateFromTheRowMenu() {
        Ui.click(menuItem("notes.txt", R.id.duplicateView));
        typeAndConfirm("copy.txt");
        Ui.settle(() -> new File(root, "copy.txt").exists());
        assertTrue(new File(root, "copy.txt").exists());
        // Duplicating keeps the original.
        assertTrue(new File(root, "notes.txt").exists());
    }

    @Test
    public void createAFolderFromTheToolbar() {
        // Ui.toolbar clicks the button when it is in the bar, otherwise it opens the dropdown and
        // clicks the row titled with the action's title.
        Ui.toolbar(opsa, app.preview.impl.ToolbarButtons.INSTANCE.getCreateButton());
        typeAndConfirm("newdir");
        Ui.settle(() -> new File(root, "newdir").isDirectory());
        assertTrue(new File(root, "newdir").isDirectory());
    }

    @Test
    public void shareFromTheRowMenu() {
        Ui.click(menuItem("notes.txt", R.id.shareView));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        // The share may arrive wrapped in a chooser; its EXTRA_INTENT then holds the real
        // ACTION_SEND.
        Intent share = Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // another app is given the file through the app's provider, not as a file:// URI
        assertEquals(FileProvider.getUriForFile(activity, activity.getPackageName(), new File(root, "notes.txt")), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void informationFromTheRowMenu() {
        Ui.click(menuItem("notes.txt", R.id.infoView));
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        String shown = Ui.dump(d.getWindow().getDecorView());
        // The dump of every shown text is the message, so a failure shows what the dialog did
        // hold.
        assertTrue(shown, shown.contains("notes.txt"));
    }

    @Test
    public void openWithFromTheRowMenu() {
        Ui.click(menuItem("notes.txt", R.id.openwithView));
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        // The types to open the file as, each listing the apps for its MIME type.
        String shown = Ui.dump(d.getWindow().getDecorView());
        assertTrue(shown, shown.contains("notes.txt") && shown.contains("Text") && shown.contains("Image"));
    }

    @Test
    public void openWithAnAppHandsItAContentUri() throws Exception {
        Ui.click(menuItem("notes.txt", R.id.openwithView));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // This picks the Text type, then clicks the row of the first app listed for it.
        Ui.clickText(dialog, "Text");
        Ui.click(Ui.row(dialog.findViewById(R.id.openwithAppname)));
        // Since Android 7 another app is given a file through the app's provider, not as a file:// URI.
        Uri sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals("content", sent.getScheme());
        // Reading the URI back through the content resolver gives "hello", so it resolves to
        // notes.txt itself.
        assertEquals("hello", new String(activity.getContentResolver().openInputStream(sent).readAllBytes()));
    }

    /**
     * Returns null when the action is not in the bar but only in its dropdown.
     */
    View toolbarButton(app.preview.api.PreviewActions.PreviewAction action) {
        return opsa.getBinding$opsa_null_null_release().getToolbar().findButtonById(action);
    }

    @Test
    public void preferencesFromTheToolbar() {
        Ui.toolbar(opsa, app.preview.impl.ToolbarButtons.INSTANCE.getPreferencesButton());
        // The preferences screen is started for a result; Robolectric does not start it, so the
        // test launches it by hand from the recorded intent.
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Context app = ApplicationProvider.getApplicationContext();
        org.garvedor.opsa.ui.pref.PreferencesActivity prefs =
                Robolectric.buildActivity(org.garvedor.opsa.ui.pref.PreferencesActivity.class, sent).setup().get();
        Ui.settle();
        View screen = prefs.getWindow().getDecorView();
        // Home lists the scopes; Defaults opens the main screen of that scope.
        Ui.clickText(screen, "Defaults");
        // A dump shows each shown text in brackets, so a label and its value appear side by side,
        // as in "[View mode]".
        assertTrue(Ui.dump(screen), Ui.dump(screen).contains("[Scope][Default]") && Ui.dump(screen).contains("[View mode]"));
        // A value picked there is shown and is still there when the screen is opened again.
        Ui.clickText(screen, "View mode");
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "TableView");
        // Back returns to the home list, and opening Defaults again builds its screen anew, so the
        // value seen next must have been stored.
        prefs.onBackPressed();
        Ui.settle();
        Ui.clickText(screen, "Defaults");
        assertTrue(Ui.dump(screen), Ui.dump(screen).contains("[View mode][TableView]"));
        prefs.onBackPressed();
        Ui.settle();
        // Apps lists the calling apps; an app opens its own main screen, which leads to its users.
        Ui.clickText(screen, "Apps");
        Ui.clickText(screen, app.getPackageName());
        assertTrue(Ui.dump(screen), Ui.dump(screen).contains("[Scope][" + app.getPackageName() + "][App]"));
        Ui.clickText(screen, "Users");
        assertTrue(Ui.dump(screen), Ui.dump(screen).contains("[Users][default]"));
    }

    @Test
    public void mountPointStatusAndRemountWithoutRoot() throws Exception {
        // The status row is off by default; the person turns it on and refreshes.
        new Builder(PrefScope.User).getPrefs().setMountPointStatus(true);
        Ui.toolbar(opsa, app.preview.impl.ToolbarButtons.INSTANCE.getRefreshButton());
        Ui.settle();
        // The row names the mount that holds the current folder, as the mount command lists it.
        View mountPoint = (View) Ui.find(opsa, "Mount point: ").getParent();
        String shown = ((android.widget.TextView) opsa.getBinding$opsa_null_null_release().getMountpointstatus()
                .findViewById(R.id.secondText)).getText().toString();
        // The shown mount point must be a prefix of the start folder's canonical path, since that
        // mount holds it.
        assertTrue(shown, root.getCanonicalPath().startsWith(shown));
        mountPoint.performLongClick();
        Ui.settle();
        String info = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        // The details toast starts with the device and has a line "Mount point: " followed by the
        // same path the row shows.
        assertTrue(info, info.startsWith("Device: ") && info.contains("Mount point: " + shown + "\n"));
        // Remounting needs root, which this device does not give.
        Ui.click(mountPoint);
        Ui.settle();
        assertEquals("Root access is not allowed or the device is not rooted", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sortAndViewModeFromTheToolbar() throws Exception {
        // The view mode button switches the list to the table view.
        Ui.toolbar(opsa, app.preview.impl.ToolbarButtons.INSTANCE.getViewModeButton());
        // The table view shows each file's size beside its name.
        assertNotNull(Ui.dump(opsa), Ui.find(opsa, "5B"));
        // A positive width shows that the row was laid out, which the tall h1000dp screen leaves
        // room for.
        assertTrue(Ui.find(opsa, "notes.txt").getWidth() > 0);
        // zeta.txt is written after the listing, so it appears only after the refresh below.
        Files.write(new File(root, "zeta.txt").toPath(), "z".getBytes());
        Ui.toolbar(opsa, app.preview.impl.ToolbarButtons.INSTANCE.getSortButton());
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Name (Reversed)");
        Ui.toolbar(opsa, app.preview.impl.ToolbarButtons.INSTANCE.getRefreshButton());
        Ui.settle(() -> Ui.find(opsa, "zeta.txt") != null);
        StringBuilder rows = new StringBuilder();
        // The entries are read from the layout's state rather than from views, so rows that are
        // off screen count too.
        for (org.garvedor.opsa.model.Entry e : opsa.getState$opsa_null_null_release().getPendingEntries()) rows.append(e.getName()).append(' ');
        // Reversed name order puts zeta.txt before notes.txt among the files, while the folder
        // docs still comes first rather than last.
        assertEquals("docs zeta.txt notes.txt ", rows.toString());
    }

    @Test
    public void aColumnHeaderTapSortsTheTable() throws Exception {
        // a.txt holds 100 bytes, more than notes.txt's 5.
        Files.write(new File(root, "a.txt").toPath(), new byte[100]);
        Ui.toolbar(opsa, app.preview.impl.ToolbarButtons.INSTANCE.getRefreshButton());
        Ui.settle(() -> Ui.find(opsa, "a.txt") != null);
        Ui.toolbar(opsa, app.preview.impl.ToolbarButtons.INSTANCE.getViewModeButton());
        // The size column's header is found by its tag, Column.Size.
        Ui.click(opsa.findViewById(R.id.headerBar).findViewWithTag(org.garvedor.opsa.model.Column.Size));
        StringBuilder rows = new StringBuilder();
        for (org.garvedor.opsa.model.Entry e : opsa.getState$opsa_null_null_release().getPendingEntries()) rows.append(e.getName()).append(' ');
        // The folder comes first, then files by ascending size: notes.txt at 5 bytes, then a.txt
        // at 100 bytes.
        assertEquals("docs notes.txt a.txt ", rows.toString());
    }

    @Test
    public void anotherFilterChoiceFiltersTheList() throws Exception {
        Files.write(new File(root, "photo.png").toPath(), new byte[] {1, 2});
        // Text's pattern "*.csv" must match the whole name, so a zipped "data.csv.zip" is neither of type Text nor listed under Text.
        Files.write(new File(root, "data.csv.zip").toPath(), new byte[] {1, 2});
        Ui.toolbar(opsa, app.preview.impl.ToolbarButtons.INSTANCE.getRefreshButton());
        Ui.settle(() -> Ui.find(opsa, "photo.png") != null);
        Ui.toolbar(opsa, app.preview.impl.ToolbarButtons.INSTANCE.getViewModeButton());
        // In the table view the type column shows Unknown for the zipped file.
        assertTrue(Ui.dump(opsa), Ui.dump(opsa).contains("[data.csv.zip][Unknown]"));
        // The chip reads "Filter: Any" because the last filter of the script "text|any" is in use.
        Ui.clickText(opsa, "Filter: Any");
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Text");
        // Under Text the PNG and the zipped CSV are hidden while notes.txt stays.
        assertEquals(null, Ui.find(opsa, "photo.png"));
        assertEquals(null, Ui.find(opsa, "data.csv.zip"));
        assertNotNull(Ui.dump(opsa), Ui.find(opsa, "notes.txt"));
    }

    @Test
    public void favouriteAndBuiltInLocations() throws Exception {
        Files.write(new File(root, "docs/inner.txt").toPath(), "in".getBytes());
        // A single tap on the folder's row opens it.
        Ui.tapRow(opsa, "docs");
        Ui.settle(() -> Ui.find(opsa, "inner.txt") != null);
        View list = opsa.findViewById(R.id.listButton);
        // The star makes the open folder a favourite, kept in the picker's MRU file.
        Ui.click(((View) list.getParent()).findViewById(R.id.button));
        assertTrue(app.pref.MruPrefs.INSTANCE.favLocs().toString(),
                app.pref.MruPrefs.INSTANCE.favLocs().toString().contains(new File(root, "docs").getPath()));
        // Up returns to the start folder, so the favourite must be reached through the list.
        Ui.click(toolbarButton(app.preview.impl.ToolbarButtons.INSTANCE.getUpButton()));
        Ui.settle(() -> Ui.find(opsa, "notes.txt") != null);
        // The list offers the built-in locations and the favourite; picking the favourite opens it.
        Ui.click(list);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Ui.dump(dialog), Ui.dump(dialog).contains("[Device root]"));
        Ui.clickText(dialog, new File(root, "docs").getPath());
        Ui.settle(() -> Ui.find(opsa, "inner.txt") != null);
        assertNotNull(Ui.dump(opsa), Ui.find(opsa, "inner.txt"));
    }

    @Test
    public void previewsFromTheRowMenu() throws Exception {
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(new File(root, "pack.zip")))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("inside.txt"));
            zip.write("zipped".getBytes());
        }
        // The entry's size must be set before its data is written, and it is 2 to match "ok";
        // commons-compress refuses to write more bytes than the entry's size.
        try (org.apache.commons.compress.archivers.tar.TarArchiveOutputStream tar =
                new org.apache.commons.compress.archivers.tar.TarArchiveOutputStream(new java.io.FileOutputStream(new File(root, "pack.tar")))) {
            org.apache.commons.compress.archivers.tar.TarArchiveEntry e = new org.apache.commons.compress.archivers.tar.TarArchiveEntry("intar.txt");
            e.setSize(2);
            tar.putArchiveEntry(e);
            tar.write("ok".getBytes());
            tar.closeArchiveEntry();
        }
        // Encoded as ISO-8859-1, é is the single byte 0xE9, which is not valid UTF-8, so the UTF-8
        // reading is checked only up to "caf".
        Files.write(new File(root, "latin.txt").toPath(), "caf\u00e9".getBytes("ISO-8859-1"));
        // A blank 4 by 3 PNG is written with the JVM's ImageIO, not with the Android classes.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new File(root, "pic.png"));
        Ui.toolbar(opsa, app.preview.impl.ToolbarButtons.INSTANCE.getRefreshButton());
        Ui.settle(() -> Ui.find(opsa, "pack.zip") != null);
        preview("notes.txt", "[Text][5 characters, 1 line][UTF-8][hello]");
        // The folder preview counts its contents, and docs is empty.
        preview("docs", "[docs][0 folders, 0 files]");
        preview("pack.zip", "[Archive][0 folders, 1 file][ZIP][inside.txt]");
        preview("pack.tar", "[Archive][0 folders, 1 file][TAR][intar.txt]");
        preview("pic.png", "[pic.png][Image][4 x 3]");
        // A text read with the wrong charset is read again in the one picked from the charset list.
        preview("latin.txt", "[UTF-8][caf");
        // Clicking the charset label opens the charset list; the typed "8859-1" narrows it before
        // ISO-8859-1 is picked.
        Ui.clickText(opsa, "UTF-8");
        View charsets = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Ui.editText(charsets).setText("8859-1");
        Ui.settle();
        Ui.clickText(charsets, "ISO-8859-1");
        Ui.settle(() -> Ui.dump(opsa).contains("[ISO-8859-1][caf\u00e9]"));
        assertTrue(Ui.dump(opsa), Ui.dump(opsa).contains("[ISO-8859-1][caf\u00e9]"));
    }

    @Test
    public void imagePreviewShowsTheImageAtItsSampleSize() throws Exception {
        // A 1-bit image keeps an 8192 by 8192 PNG small on disk.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8192, 8192, java.awt.image.BufferedImage.TYPE_BYTE_BINARY), "png", new File(root, "big.png"));
        Ui.toolbar(opsa, app.preview.impl.ToolbarButtons.INSTANCE.getRefreshButton());
        Ui.settle(() -> Ui.find(opsa, "big.png") != null);
        Ui.click(menuItem("big.png", R.id.previewView));
        // Decoding takes longer, so the wait runs up to 500 rounds instead of 100.
        Ui.settle(() -> Ui.dump(opsa).contains("[8192 x 8192]"), 500);
        // A picture this large is shown at half its size, and a tap opens it in the full-screen viewer.
        android.widget.ImageView image = opsa.findViewById(R.id.iconView);
        // 4096 is 8192 divided by a sample size of 2.
        assertEquals(4096, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        Ui.click(image);
        assertEquals(org.garvedor.opsa.handler.builtin.preview.view.base.image.ImageGestureActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the row's preview and waits for the text; the assertion repeats the check so that a
     * timeout fails with the dump as its message.
     */
    void preview(String name, String shown) {
        Ui.click(menuItem(name, R.id.previewView));
        Ui.settle(() -> Ui.dump(opsa).contains(shown));
        assertTrue(Ui.dump(opsa), Ui.dump(opsa).contains(shown));
    }

    @Test
    public void binaryPreviewOpensTheExternalFileManager() throws Exception {
        // The bytes 0 and 0xff make this file binary content.
        Files.write(new File(root, "blob.bin").toPath(), new byte[] {0, 1, 2, (byte) 0xff});
        Ui.toolbar(opsa, app.preview.impl.ToolbarButtons.INSTANCE.getRefreshButton());
        Ui.settle(() -> Ui.find(opsa, "blob.bin") != null);
        preview("blob.bin", "[blob.bin]");
        // The person switches the preview from text to binary; its subtitle leads to the file manager.
        Ui.clickText(opsa, "Text");
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Binary");
        Ui.click(opsa.findViewById(R.id.subtitleView));
        // The file manager is not installed, so its store page is opened.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=org.garvedor.filevi", sent.getDataString());
    }
}
