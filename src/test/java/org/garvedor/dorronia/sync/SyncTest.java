/*
 * Runs end-to-end sync tests through the preferences activity. setUp stores a profile holding one
 * board and navigates to its profile screen, and each test then sets a transport there: WebDAV,
 * FTP or SFTP against LocalServers, a local file, or Android share. syncNow presses the menu's
 * sync item and pumps the main looper until the engine stops. A second device is played by reading
 * and rewriting the board file with BoardFileCodec and the profile's secret. Further helpers
 * answer conflict and corruption dialogs, edit a card through its form, and fire file events at
 * the sync-by-file service; tearDown destroys the activity before stopping the servers.
 */
package org.garvedor.dorronia.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.FileObserver;
import android.os.Looper;
import java.util.Map;
import org.garvedor.dorronia.sync.trigger.SyncByFileService;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.profile.Profile;
import app.board.sync.RealmProvider;
import app.repository.BoardRepository;
import app.sync.SyncManager;
import java.io.File;
import androidx.preference.TwoStatePreference;
import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import org.garvedor.dorronia.settings.preferences.FilePathPreference;
import java.util.ArrayList;
import java.util.List;
import app.file.codec.BoardFileCodec;
import app.listeners.AppExtensionsKt;
import app.model3.Board;
import app.sync.SyncEntityFactory;
import app.sync.model.BoardEntry;
import app.sync.model.ChangeInfo;
import java.time.Duration;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.PreferencesActivity;
import org.garvedor.dorronia.dialog.text.create.CreateBoardDialogFragment;
import org.garvedor.dorronia.fragment.profiles.ProfileFragment;
import org.garvedor.dorronia.fragment.profiles.ProfilesFragment;
import org.garvedor.dorronia.settings.global.GlobalPreferencesFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServers servers;
    private ActivityController<PreferencesActivity> controller;
    private PreferencesActivity activity;
    private ProfileFragment screen;
    private Profile profile;

    @Before
    public void setUp() throws Exception {
        // The test WorkManager is set up before the activity exists, so any work the app enqueues
        // goes to it.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        // The server folder sits inside the temporary folder; its parent also gets hostkey.ser
        // once SFTP starts.
        servers = new LocalServers(tmp.newFolder("server"));
        Profile p = Profile.defaultProfile.copy();
        p.setName("Sync test");
        p.getBoards().clear();
        // Only the repository's first board is in the profile, which is why board() reads index 0.
        p.getBoards().add(BoardRepository.INSTANCE.getAllBoards().get(0));
        // profile keeps the managed copy that copyToRealm returns, so it reflects what the screen
        // and the sync later write to Realm.
        RealmProvider.getRealm().executeTransaction(r -> profile = r.copyToRealm(p));
        controller = Robolectric.buildActivity(PreferencesActivity.class).setup();
        activity = controller.get();
        ((GlobalPreferencesFragment) current()).findPreference("profiles").performClick();
        idle();
        RecyclerView list = ((ProfilesFragment) current()).requireView().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (((android.widget.TextView) h.itemView.findViewById(R.id.title)).getText().toString().equals("Sync test"))
                h.itemView.findViewById(R.id.mainLayout).performClick();
        }
        idle();
        // From here screen is the profile's settings page; its preferences write into profile.
        screen = (ProfileFragment) current();
    }

    @After
    public void tearDown() throws Exception {
        // The activity is torn down before the servers stop.
        controller.pause().stop().destroy();
        servers.stop();
    }

    /**
     * Returns the fragment shown in R.id.fragment, which changes as the screen navigates.
     */
    private androidx.fragment.app.Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the sync and the check run on other threads). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // About 30 s at most: 300 rounds of a 100 ms sleep for other threads plus 100 ms of
        // main-looper time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Sets the transport, server URL and account in the profile screen as a person would. */
    private void connectTo(String transport, String url) {
        ((ListPreference) screen.findPreference("preference_sync_transport")).setValue(transport);
        // The URL goes through the preference's own dialog. It is found by the preference
        // library's dialog tag, text is typed and OK pressed, then the looper is idled so the
        // change reaches the profile.
        screen.findPreference("preference_base_url").performClick();
        idle();
        DialogFragment dialog = (DialogFragment) screen.getParentFragmentManager().findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
        ((EditText) dialog.getDialog().findViewById(android.R.id.edit)).setText(url);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((EditTextPreference) screen.findPreference("preference_username")).setText(LocalServers.USER);
        ((EditTextPreference) screen.findPreference("preference_password")).setText(LocalServers.PASSWORD);
        idle();
    }

    /** Reads a board file as a second device would, with the profile's secret. */
    private BoardEntry read(File file) {
        // The codec reads the file as a BoardEntry for this board's id, decrypting with the secret
        // only when the profile is encrypted.
        return (BoardEntry) new BoardFileCodec(new SyncEntityFactory()).readBoard(file.getPath(),
                profile.isEncrypted() ? profile.getSecret() : null, board().getId(), false);
    }

    private Board board() {
        return profile.getBoards().get(0);
    }

    /** Sync now from the profile's menu, until the worker is done. */
    private void syncNow() throws InterruptedException {
        // The wait stops once the engine no longer runs; the idle afterwards runs anything the
        // sync posted to the main thread.
        shadowOf(activity).clickMenuItem(R.id.sync);
        await(() -> !SyncManager.syncEngine.running);
        idle();
    }

    /** The board leaves, a local change leaves, a second device's change arrives. */
    private void syncRoundTrip(File remote) throws Exception {
        syncNow();
        // First sync: the board is uploaded, so the remote title equals the local one.
        assertEquals(board().getTitle(), read(remote).getAttribute("title"));
        // setTitleTracked runs inside a transaction so that the rename is recorded as a local
        // change the next sync sends.
        RealmProvider.getRealm().executeTransaction(r -> board().setTitleTracked("Renamed here"));
        syncNow();
        assertEquals("Renamed here", read(remote).getAttribute("title"));
        // The third sync has only a remote change, so the board takes the other device's title.
        renameThere(remote, "Renamed there");
        syncNow();
        assertEquals("Renamed there", board().getTitle());
    }

    /** A board synced, fetched and changed on both sides over WebDAV. */
    @Test
    public void webDav() throws Exception {
        String url = servers.startWebDav();
        connectTo("WebDAV", url);
        assertEquals("WebDAV", profile.getTransportPrefs().getTransportType());
        assertEquals(url, profile.getTransportPrefs().getUrl());
        // The toast is reset so the wait sees only the toast from the connection check.
        ShadowToast.reset();
        screen.findPreference("check_connection").performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.profile_connection_online), ShadowToast.getTextOfLatestToast());
        // WebDAV stores boards at <root>/<profile id>/boards/<board id>.dorronia.
        syncRoundTrip(new File(servers.root, profile.getId() + "/boards/" + board().getId() + ".dorronia"));
    }

    /** The same over FTP and SFTP, and with a local file. */
    @Test
    public void ftpSftpAndLocalFile() throws Exception {
        connectTo("ftp", servers.startFtp());
        assertEquals("FTP", profile.getTransportPrefs().getTransportType());
        File remote = new File(servers.root, profile.getId() + "/boards/" + board().getId() + ".dorronia");
        syncRoundTrip(remote);
        // Fetching all boards skips a subfolder, which is no board file, and brings another device's new board: over FTP here, over SFTP below.
        new File(remote.getParentFile(), "old").mkdir();
        newBoardThere(remote, "second");
        syncNow();
        assertEquals("second", BoardRepository.INSTANCE.getBoardById("second").getTitle());
        // The "third" board is written while FTP is still set, but it is fetched only by the SFTP
        // sync.
        newBoardThere(remote, "third");
        // The old upload is deleted so that the SFTP round trip's first check proves a fresh
        // upload.
        remote.delete();
        connectTo("sftp", servers.startSftp());
        assertEquals("SFTP", profile.getTransportPrefs().getTransportType());
        syncRoundTrip(remote);
        assertEquals("third", BoardRepository.INSTANCE.getBoardById("third").getTitle());
        // the SFTP server's key is kept, and later connections are checked against it
        assertTrue(java.nio.file.Files.readString(new File(activity.getFilesDir(), "known_hosts").toPath()).startsWith("[127.0.0.1]:"));
        File local = new File(tmp.newFolder("shared"), "board.dorronia");
        ((ListPreference) screen.findPreference("preference_sync_transport")).setValue("local_file");
        ((FilePathPreference) screen.findPreference("preference_file_path")).setFilePath(local.getPath());
        assertEquals(local.getPath(), profile.getTransportPrefs().getLocalFilePath());
        syncRoundTrip(local);
    }

    /** A sync over FTP into a new folder: a file there is no board; a card edited in its form twice, with a sync after each. */
    @Test
    public void cardEditedTwiceOverFtp() throws Exception {
        connectTo("ftp", servers.startFtp());
        // A non-board file is placed at the served folder's root before the first sync; the final
        // assert checks that no board named after it appears.
        java.nio.file.Files.writeString(new File(servers.root, "notes.txt").toPath(), "notes");
        // The card is the second card of the first list, tracked by its uuid.
        String id = board().getOrCreateLists().get(0).getTasks().get(1).getUuid();
        // Each round syncs and then edits, so the second edit follows a sync of the first; the
        // sync after the loop sends "Lists B".
        for (String title : List.of("Lists A", "Lists B")) {
            syncNow();
            editInForm(id, title);
        }
        syncNow();
        assertEquals("Lists B", app.repository.TaskRepository.INSTANCE.getTaskById(id).getTitle());
        assertFalse(new File(servers.root, profile.getId() + "/boards/notes.dorronia").exists());
    }

    /** A new board, whose lists hold no cards, syncs and keeps its empty lists. */
    @Test
    public void boardWithEmptyLists() throws Exception {
        Board garden = new CreateBoardDialogFragment().createBoard("Garden");
        File local = new File(tmp.newFolder("shared"), "board.dorronia");
        ((ListPreference) screen.findPreference("preference_sync_transport")).setValue("local_file");
        ((FilePathPreference) screen.findPreference("preference_file_path")).setFilePath(local.getPath());
        // Clicking the new board's entry on the profile screen leaves the profile holding exactly
        // that board, as the next assert checks.
        screen.findPreference("board_" + garden.getId()).performClick();
        idle();
        assertEquals(List.of(garden), new ArrayList<>(profile.getBoards()));
        syncNow();
        // Three children in the file and three lists locally, the first with no cards, show that
        // the empty lists survive the round trip.
        assertEquals(3, read(local).getChildren().size());
        Board synced = BoardRepository.INSTANCE.getBoardById(garden.getId());
        assertEquals(3, synced.getOrCreateLists().size());
        assertEquals(0, synced.getOrCreateLists().get(0).getTasks().size());
    }

    /** The Android share profile writes the board file and offers that file to the chooser. */
    @Test
    public void androidShare() throws Exception {
        ((ListPreference) screen.findPreference("preference_sync_transport")).setValue("AndroidShare");
        syncNow();
        // The sync's last step starts a chooser whose inner intent carries the file as
        // EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        android.net.Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        File written = new File(profile.getTransportPrefs().getLocalFilePath());
        // The content read through the URI must match the file at the profile's local path byte
        // for byte.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(written.toPath()),
                activity.getContentResolver().openInputStream(stream).readAllBytes()));
        assertEquals(board().getTitle(), read(written).getAttribute("title"));
    }

    /** The sync file encrypted with each cipher the screen offers that the platform has, and each hash. */
    @Test
    public void encryptedSyncFile() throws Exception {
        File local = new File(tmp.newFolder("shared"), "board.dorronia");
        ((ListPreference) screen.findPreference("preference_sync_transport")).setValue("local_file");
        ((FilePathPreference) screen.findPreference("preference_file_path")).setFilePath(local.getPath());
        ((TwoStatePreference) screen.findPreference("profile_is_encrypted")).setChecked(true);
        assertTrue(profile.isEncrypted());
        ListPreference ciphers = screen.findPreference("profile_encryption_algorithm");
        ListPreference hashes = screen.findPreference("profile_hash_algorithm");
        int tried = 0;
        for (int i = 0; i < ciphers.getEntryValues().length; i++) {
            String cipher = ciphers.getEntryValues()[i].toString();
            try {
                // Each entry is probed with any "AES_256" turned into "AES" for the JCE lookup; an
                // entry the platform lacks is skipped and does not count as tried.
                Cipher.getInstance(cipher.replace("AES_256", "AES"));
            } catch (GeneralSecurityException e) {
                continue;
            }
            ciphers.setValue(cipher);
            // Hashes cycle with the count of ciphers tried, e.g. with three hashes the fourth
            // cipher tried uses the first hash again.
            hashes.setValue(hashes.getEntryValues()[tried++ % hashes.getEntryValues().length].toString());
            assertEquals(cipher, profile.getEncryptionAlgorithm());
            // The file is deleted so the sync must write it fresh with the new cipher.
            local.delete();
            syncNow();
            byte[] bytes = java.nio.file.Files.readAllBytes(local.toPath());
            // The written file starts with byte 1 and carries the cipher name as text; ISO-8859-1
            // maps each byte to one char, so the search sees it.
            assertEquals(1, bytes[0]);
            assertTrue(new String(bytes, "ISO-8859-1").contains(cipher));
            assertEquals(board().getTitle(), read(local).getAttribute("title"));
        }
        // At least four ciphers must have been available and synced.
        assertTrue(tried >= 4);
    }

    /** Sync now while another device's change is in the file and a dialog is expected: answers the dialog it shows. */
    private void syncAndAnswer(java.util.function.Consumer<AlertDialog> answer) throws InterruptedException {
        // Dialogs already shown are recorded, so only an AlertDialog that this sync opens counts.
        List<android.app.Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
        shadowOf(activity).clickMenuItem(R.id.sync);
        List<android.app.Dialog> asked = new ArrayList<>();
        // peek runs after the filter, so asked receives only new AlertDialogs; on the successful
        // poll, findFirst stops it at the first one.
        await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && !before.contains(d)).peek(asked::add).findFirst().isPresent());
        // The answer is given on the test thread, then the wait runs until the sync that the
        // dialog resumed has ended.
        answer.accept((AlertDialog) asked.get(0));
        await(() -> !SyncManager.syncEngine.running);
        idle();
    }

    /** The second device renames the board and uploads its file. */
    private void renameThere(File remote, String title) throws Exception {
        // The other device starts from the file as it is now, so it changes only the title.
        BoardEntry other = read(remote);
        other.putAttribute("title", title);
        ChangeInfo change = new ChangeInfo();
        change.setName("title");
        // A ChangeInfo named "title" is put under key -1L, the same shape the card test uses for
        // its remote edit.
        other.getAttributes().put(-1L, new ArrayList<>(List.of(change)));
        other.setParent(read(remote).getParent());
        // Entries still without an assignment get one stamped with the current time before the
        // file is written back.
        AppExtensionsKt.assignUnassignedEntries(other, System.currentTimeMillis());
        new BoardFileCodec(new SyncEntityFactory()).writeBoard(remote.getPath(), other);
    }

    /** The second device adds a board titled [id], uploaded beside [remote]. */
    private void newBoardThere(File remote, String id) throws Exception {
        // The entry from createProfile(0) is used as a board, given the id and title, and placed
        // under the same parent as the existing board.
        BoardEntry other = (BoardEntry) new SyncEntityFactory().createProfile(0);
        other.assignId(id);
        other.putAttribute("title", id);
        other.setParent(read(remote).getParent());
        // The file is named <id>.dorronia in the same folder, which is where fetching all boards
        // looks.
        new BoardFileCodec(new SyncEntityFactory()).writeBoard(new File(remote.getParentFile(), id + ".dorronia").getPath(), other);
    }

    /** Both sides renamed the board: each answer of the conflict dialog; a corrupted sync file: each answer of its dialog. */
    @Test
    public void conflictsAndCorruptedFile() throws Exception {
        File local = new File(tmp.newFolder("shared"), "board.dorronia");
        ((ListPreference) screen.findPreference("preference_sync_transport")).setValue("local_file");
        ((FilePathPreference) screen.findPreference("preference_file_path")).setFilePath(local.getPath());
        ((ListPreference) screen.findPreference("preference_sync_conflicts_mode")).setValue("ASK");
        ((ListPreference) screen.findPreference("preference_sync_corruption_mode")).setValue("ASK");
        syncNow();
        // answers in the dialog's spinner: 0 prefer remote, 1 prefer local, 2 take remote, 3 take local; -1 Cancel
        int[] answers = {-1, 0, 1, 2, 3};
        // Each round renames both sides, so every sync meets a conflict and opens the dialog.
        for (int answer : answers) {
            RealmProvider.getRealm().executeTransaction(r -> board().setTitleTracked("Here " + answer));
            renameThere(local, "There " + answer);
            syncAndAnswer(d -> {
                if (answer < 0) d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                else {
                    ((android.widget.Spinner) d.findViewById(R.id.actionSpinner)).setSelection(answer);
                    d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
            });
            // Worked out: on -1 (Cancel) the local "Here -1" stays. An even answer (0 prefer
            // remote, 2 take remote) keeps "There n" and an odd one keeps "Here n", e.g. answer 2
            // gives "There 2".
            String kept = answer < 0 ? "Here " + answer : (answer % 2 == 0 ? "There " : "Here ") + answer;
            assertEquals(kept, board().getTitle());
            // After Cancel the file keeps "There -1"; every other answer leaves both sides with
            // the kept title.
            assertEquals(answer < 0 ? "There " + answer : kept, read(local).getAttribute("title"));
        }
        // a corrupted file: Cancel leaves both sides, Override writes the board over it, Ignore reads it all the same
        renameThere(local, "Corrupted");
        byte[] bytes = java.nio.file.Files.readAllBytes(local.toPath());
        // Incrementing the last byte corrupts the file without changing its length; after the loop
        // the board is "Here 3".
        bytes[bytes.length - 1]++;
        java.nio.file.Files.write(local.toPath(), bytes);
        syncAndAnswer(d -> d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        assertEquals("Here 3", board().getTitle());
        // Cancel leaves the file byte for byte as the corrupted copy.
        assertTrue(java.util.Arrays.equals(bytes, java.nio.file.Files.readAllBytes(local.toPath())));
        // The positive button, Override, rewrites the file from the board, so it reads "Here 3".
        syncAndAnswer(d -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals("Here 3", read(local).getAttribute("title"));
        // The corrupted bytes are written back, and the neutral button, Ignore, reads them anyway,
        // so the board takes "Corrupted".
        java.nio.file.Files.write(local.toPath(), bytes);
        syncAndAnswer(d -> d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick());
        assertEquals("Corrupted", board().getTitle());
    }

    /** The card's form, opened as a tap on it does: the title typed, saved, the form closed. */
    private void editInForm(String id, String title) {
        // The form is launched with the intent that existingCardIntent builds for this id, as
        // tapping the card would.
        ActivityController<org.garvedor.dorronia.activities.CardFormActivity> form = Robolectric.buildActivity(org.garvedor.dorronia.activities.CardFormActivity.class,
                org.garvedor.dorronia.activities.CardFormActivity.Companion.existingCardIntent(activity, id)).setup();
        ((EditText) form.get().findViewById(R.id.titleInput)).setText(title);
        form.get().findViewById(R.id.save).performClick();
        idle();
        // The form is destroyed so that the next edit opens a new one.
        form.pause().stop().destroy();
    }

    /** A card renamed here in its form and there: Take local keeps this device's title. */
    @Test
    public void cardEditedInTheFormAndThere() throws Exception {
        File local = new File(tmp.newFolder("shared"), "board.dorronia");
        ((ListPreference) screen.findPreference("preference_sync_transport")).setValue("local_file");
        ((FilePathPreference) screen.findPreference("preference_file_path")).setFilePath(local.getPath());
        ((ListPreference) screen.findPreference("preference_sync_conflicts_mode")).setValue("TAKE_LOCAL");
        syncNow();
        String id = board().getOrCreateLists().get(0).getTasks().get(1).getUuid();
        editInForm(id, "Lists by A");
        BoardEntry other = read(local);
        // The card at list 0, index 1 in the file must be the edited card; its path is the card's
        // uuid.
        app.sync.model.CardEntry card = (app.sync.model.CardEntry) ((app.sync.model.ListEntry) other.getChildren().get(0)).getChildren().get(1);
        assertEquals(id, card.getPath());
        card.putAttribute("title", "Lists by B");
        ChangeInfo change = new ChangeInfo();
        change.setName("title");
        card.getAttributes().put(-1L, new ArrayList<>(List.of(change)));
        other.setParent(read(local).getParent());
        AppExtensionsKt.assignUnassignedEntries(other, System.currentTimeMillis());
        new BoardFileCodec(new SyncEntityFactory()).writeBoard(local.getPath(), other);
        syncNow();
        // The title typed in the form wins over the other device's title.
        assertEquals("Lists by A", app.repository.TaskRepository.INSTANCE.getTaskById(id).getTitle());
    }

    /** A local file on a removable volume is written through the document tree the person granted for it. */
    @Test
    public void localFileOnARemovableVolume() throws Exception {
        // The folder is named like the volume id, and the volume is built on it, mounted and
        // removable.
        File card = tmp.newFolder("1234-5678");
        android.os.storage.StorageManager storage = activity.getSystemService(android.os.storage.StorageManager.class);
        shadowOf(storage).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("1234-5678", card, "SD card",
                android.os.Process.myUserHandle(), android.os.Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        CardDocuments.register(card);
        // The tree URI for the volume root "1234-5678:" under CardDocuments.AUTHORITY is granted
        // read and write persistently, as picking the folder in the system picker would.
        activity.getContentResolver().takePersistableUriPermission(
                android.provider.DocumentsContract.buildTreeDocumentUri(CardDocuments.AUTHORITY, "1234-5678:"),
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The board file goes in a subfolder that does not exist yet.
        File local = new File(card, "Dorronia/board.dorronia");
        ((ListPreference) screen.findPreference("preference_sync_transport")).setValue("local_file");
        ((FilePathPreference) screen.findPreference("preference_file_path")).setFilePath(local.getPath());
        syncRoundTrip(local);
    }

    /** Sync by file on; a second device's change to the watched file syncs the board. */
    @Test
    @SuppressWarnings("unchecked")
    public void syncWhenTheFileChanges() throws Exception {
        File local = new File(tmp.newFolder("shared"), "board.dorronia");
        ((ListPreference) screen.findPreference("preference_sync_transport")).setValue("local_file");
        ((FilePathPreference) screen.findPreference("preference_file_path")).setFilePath(local.getPath());
        // The first sync creates the file that sync by file will watch.
        syncNow();
        ((FilePathPreference) screen.findPreference("preference_sync_by_file_path")).setFilePath(local.getPath());
        ((TwoStatePreference) screen.findPreference("profile_enable_auto_sync_by_file_changing")).setChecked(true);
        idle();
        // the system starts the service the screen asked for
        Intent intent;
        // Services started earlier are skipped until the one for SyncByFileService comes up.
        do intent = shadowOf(activity.getApplication()).getNextStartedService();
        while (!intent.getComponent().getClassName().equals(SyncByFileService.class.getName()));
        // The service is created and started with the intent the screen sent, so it sets its
        // observers.
        SyncByFileService service = Robolectric.buildService(SyncByFileService.class, intent).create().startCommand(0, 1).get();
        renameThere(local, "Renamed there");
        // the kernel reports the write and its close to the observer the service set on the file (the JVM's watch has no CLOSE_WRITE)
        java.lang.reflect.Field observers = SyncByFileService.class.getDeclaredField("observers");
        observers.setAccessible(true);
        FileObserver observer = ((Map<String, FileObserver>) observers.get(service)).get(local.getPath());
        // MODIFY comes first, then CLOSE_WRITE for the same name, the order the kernel reports for
        // a finished write.
        observer.onEvent(FileObserver.MODIFY, local.getName());
        observer.onEvent(FileObserver.CLOSE_WRITE, local.getName());
        // The sync runs on other threads, so the wait lasts until the board shows the remote
        // title.
        await(() -> "Renamed there".equals(board().getTitle()));
        // Watching is stopped so that the observer stays out of later tests.
        observer.stopWatching();
    }
}
