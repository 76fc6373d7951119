/*
 * Runs one end-to-end import of an encrypted .dorronia file. It writes the local board, renamed
 * and authored as "phone B", with BoardFileCodec using AES-GCM and a secret. It then edits a card
 * of that board on this device through CardFormActivity, opens the file in ImportBoardActivity
 * with an ACTION_VIEW intent, fills in the secret and board id on the decrypt screen, and syncs.
 * Once the activity finishes, the local board should carry the file's title, the card should keep
 * its local edit, and the file read back with the same secret should hold that edit too.
 */
package org.garvedor.dorronia.activities.importBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.sync.RealmProvider;
import app.file.codec.BoardFileCodec;
import app.listeners.AppExtensionsKt;
import app.model3.Board;
import app.model3.TaskCard;
import app.repository.BoardRepository;
import app.security.encryption.CipherSpec;
import app.security.encryption.EncryptionSettings;
import app.sync.SyncEntityFactory;
import app.sync.SyncManager;
import app.sync.model.BoardEntry;
import app.sync.model.ChangeInfo;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.CardFormActivity;
import org.garvedor.dorronia.fragment.profiles.syncfile.DecryptFileDialogFragment;
import org.garvedor.dorronia.fragment.profiles.syncfile.ImportBoardProfileFragment;
import org.garvedor.dorronia.synclib.setting.base.HashAlgorithm;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImportBoardTest {
    /**
     * A fresh folder for each test, removed afterwards by the rule, holds the board file.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** An encrypted .dorronia file opened, decrypted with its secret and board id, and synced with; a card edited here in the form meanwhile keeps its edit. */
    @Test
    public void openDecryptAndSyncBoardFile() throws Exception {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        // The first board supplies both the file's content and the id typed in when decrypting and
        // when reading the file back.
        Board local = BoardRepository.INSTANCE.getAllBoards().get(0);
        // another device wrote the board, renamed, to a file encrypted with its secret
        ChangeInfo.Companion.setChangesAuthor("phone B");
        // copyFromRealm gives an unmanaged copy, so changes made to the entry do not touch the
        // stored board.
        BoardEntry other = new BoardEntry(RealmProvider.getRealm().copyFromRealm(local));
        EncryptionSettings enc = new EncryptionSettings();
        enc.encrypt = true;
        enc.encryptAlgorithm = CipherSpec.AES_GCM;
        enc.password = "s3cret";
        // The secret set here must be the one typed into the decrypt screen and passed to
        // readBoard, or decryption fails.
        enc.hashAlgorithm = HashAlgorithm.SHA_256;
        other.setParent(enc);
        other.putAttribute("title", "Renamed there");
        ChangeInfo change = new ChangeInfo();
        change.setName("title");
        // A ChangeInfo named "title" is put under the key -1 in the entry's attributes, next to
        // the new title value.
        other.getAttributes().put(-1L, new ArrayList<>(List.of(change)));
        AppExtensionsKt.assignUnassignedEntries(other, System.currentTimeMillis());
        File file = tmp.newFile("board.dorronia");
        new BoardFileCodec(new SyncEntityFactory()).writeBoard(file.getPath(), other);
        long written = file.lastModified();
        // meanwhile this device renames a card in its form
        TaskCard card = local.getOrCreateLists().get(0).getTasks().get(0);
        org.robolectric.android.controller.ActivityController<CardFormActivity> form = Robolectric.buildActivity(CardFormActivity.class,
                CardFormActivity.Companion.existingCardIntent(ApplicationProvider.getApplicationContext(), card.getUuid())).setup();
        ((EditText) form.get().findViewById(R.id.titleInput)).setText("Edited here");
        form.get().findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The form is saved and idled, then destroyed, so the local edit is in place before the
        // import starts.
        form.pause().stop().destroy();

        ImportBoardActivity activity = Robolectric.buildActivity(ImportBoardActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat decrypt = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(decrypt instanceof DecryptFileDialogFragment);
        ((EditTextPreference) decrypt.findPreference("profile_decrypt_secret")).setText("s3cret");
        ((EditTextPreference) decrypt.findPreference("board_id")).setText(local.getId());
        // Decrypting replaces the decrypt screen with the import profile screen in the same
        // container, as the next assertion checks.
        shadowOf(activity).clickMenuItem(R.id.decrypt);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof ImportBoardProfileFragment);

        shadowOf(activity).clickMenuItem(R.id.sync);
        // Polls for up to 300 rounds of 100 ms, about 30 seconds: the sleep gives work on other
        // threads real time, and idleFor runs main-looper tasks due within the next 100 ms.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // If the sync never finishes, the loop runs out and this assertion fails.
        assertTrue(activity.isFinishing());
        assertEquals("Renamed there", BoardRepository.INSTANCE.getBoardById(local.getId()).getTitle());
        assertEquals("Edited here", app.repository.TaskRepository.INSTANCE.getTaskById(card.getUuid()).getTitle());
        // The file is read with the same secret and board id, to check that the sync wrote the
        // local edit back into it.
        BoardEntry back = (BoardEntry) new BoardFileCodec(new SyncEntityFactory()).readBoard(file.getPath(), "s3cret", local.getId(), false);
        assertEquals("Edited here", ((app.sync.model.CardEntry) ((app.sync.model.ListEntry) back.getChildren().get(0)).getChildren().get(0)).getTitle());
        assertTrue(file.length() > 0);
    }
}
