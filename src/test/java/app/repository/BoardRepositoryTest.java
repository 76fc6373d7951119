/*
 * Robolectric tests that give each test a fresh Realm file in a temporary folder, build boards
 * through the same transactions the app runs, then check them through the repository singletons:
 * lookup, order and positions, profile links, archived counts, card queries, moves between lists
 * and boards, cascading deletes, and data read back after the Realm is closed. The open Realm
 * lives in the static RealmProvider.realm, which openRealm fills and closeRealm closes and nulls,
 * so every test body and repository call reaches the same instance.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.actions.BoardSaveTransaction;
import app.board.profile.Profile;
import app.board.profile.RealmBoardTransaction;
import app.board.sync.LoadTasksTransaction;
import app.board.sync.RealmProvider;
import app.board.sync.TaskReorderer;
import app.model3.Board;
import app.model3.Board2;
import app.model3.TaskCard;
import app.ui.contextmenu.MoveNearbyTasksAction;
import app.util.CardsQueryBuilder;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Ref;
import org.garvedor.dorronia.db.RealmMigrations;
import org.garvedor.dorronia.dialog.text.create.CreateBoardDialogFragment;
import org.garvedor.dorronia.manager.popup.context.TaskContextMenu;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Boards, lists and cards stored and read through the repositories and transactions the app uses. */
@RunWith(RobolectricTestRunner.class)
public class BoardRepositoryTest {
    /**
     * A new directory per test, so no Realm file or board carries over from an earlier test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private RealmConfiguration config;

    @Before
    public void openRealm() {
        // Sets up a test WorkManager before any repository or transaction code runs in this test.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        // the configuration App builds, in a folder of the test's own
        config = new RealmConfiguration.Builder().directory(folder.getRoot()).name("dorronia.realm")
                .schemaVersion(46).migration(new RealmMigrations()).build();
        // Also set as the default configuration: the reopen test nulls RealmProvider.realm and
        // still expects its boards back, which needs this same file to be found again.
        Realm.setDefaultConfiguration(config);
        RealmProvider.realm = Realm.getInstance(config);
        // Runs once per test on the fresh file, inside a transaction, before any board is added.
        RealmProvider.getRealm().executeTransaction(LoadTasksTransaction.instance);
    }

    @After
    public void closeRealm() {
        // Closed and nulled so the next test's openRealm starts from its own file instead of a
        // closed instance left here.
        RealmProvider.getRealm().close();
        RealmProvider.realm = null;
    }

    /** A board made as the sync code makes one (RealmBoardTransaction), with cards saved as the card form saves them. */
    private Board addBoard(String title, String... cards) {
        // The two lists get ids "list-" and "list2-" plus the title, which the tests look up
        // directly.
        Board board = Board.createBoard();
        board.title = title;
        board.getOrCreateLists().add(new Board2("list-" + title, "To do", "auto", 1L, -1, -1, new RealmList<>()));
        board.getOrCreateLists().add(new Board2("list2-" + title, "Done", "auto", 2L, -1, -1, new RealmList<>()));
        // Receives the managed board the transaction stores; cards must be attached to that copy,
        // not to the unmanaged one built above.
        Ref.ObjectRef<Board> stored = new Ref.ObjectRef<>();
        Realm realm = RealmProvider.getRealm();
        realm.executeTransaction(new RealmBoardTransaction(stored, board));
        // A second transaction, so stored.element is already managed when the cards are added to
        // its first list.
        realm.executeTransaction(r -> {
            for (int i = 0; i < cards.length; i++) {
                // Card ids are the title plus the index ("Home2" is the third Home card), and only
                // the last card is created archived: with "walk", "cook", "sleep", only "sleep"
                // is.
                TaskCard card = new TaskCard(title + i, cards[i], "", 100L + i, 100L + i, "me", i == cards.length - 1, 0L, 0);
                stored.element.lists.first().getTasks().add(r.copyToRealmOrUpdate(card));
            }
        });
        return stored.element;
    }

    @Test
    public void boardWithListsAndCardsIsFoundSortedAndCounted() {
        // A board from the dialog is made with three lists.
        Board work = new CreateBoardDialogFragment().createBoard("Work");
        Board home = addBoard("Home", "walk", "cook", "sleep");
        Board garden = addBoard("Garden", "water");

        assertEquals(3, work.lists.size());
        assertEquals(home, BoardRepository.INSTANCE.getBoardById(home.uuid));
        // Boards come back in creation order, and positions follow that order: work, home, garden
        // give garden position 3.
        assertEquals(List.of(work, home, garden), new ArrayList<>(BoardRepository.INSTANCE.getAllBoards()));
        assertEquals(3, garden.position);
        Profile profile = ProfileRepository.INSTANCE.getProfiles(RealmProvider.getRealm()).first();
        assertTrue(profile.getBoards().containsAll(List.of(home, garden)));
        // The profile is the first object that links to the board.
        assertEquals(profile, home.getListLinks().first());

        Board2 todo = ListObjectRepository.INSTANCE.getListById("list-Home", RealmProvider.getRealm());
        assertSame(home, todo.findProxyRow());
        // Argument 0 counts the open cards and 1 the archived ones: of walk, cook and sleep, sleep
        // alone is archived, so 2 and 1.
        assertEquals(2, todo.countArchivedCards(0));
        assertEquals(1, todo.countArchivedCards(1));
        // Sorted A to Z, cook comes before walk.
        List<TaskCard> open = CardsQueryBuilder.queryCards(todo.getTasks(), "", false, "title_a_z", 0);
        assertEquals(List.of("cook", "walk"), List.of(open.get(0).getTitle(), open.get(1).getTitle()));
        // The filter "COO" still matches "cook", so case is ignored.
        assertEquals(1, CardsQueryBuilder.queryCards(todo.getTasks(), "COO", false, "title_a_z", 0).size());
        TaskCard sleep = TaskRepository.INSTANCE.getTaskById("Home2");
        assertSame(todo, sleep.getParentList());
        // Home's only archived card is sleep; the dialog's board has none, so it is not exactly
        // one.
        assertTrue(TaskRepository.INSTANCE.hasExactlyOneArchivedTask(home, true));
        assertFalse(TaskRepository.INSTANCE.hasExactlyOneArchivedTask(work, true));
    }

    @Test
    public void cardMovesToTheNextListAndToAnotherBoard() {
        Board home = addBoard("Home", "walk", "cook");
        Board garden = addBoard("Garden");
        TaskCard walk = TaskRepository.INSTANCE.getTaskById("Home0");
        Board2 todo = home.lists.get(0), done = home.lists.get(1);

        List<Object> moves = new ArrayList<>();
        // NEXT takes walk from "To do" to "Done" and records one entry in moves; the card keeps
        // the id of the list it left.
        RealmProvider.getRealm().executeTransaction(new MoveNearbyTasksAction(null, List.of(walk), TaskContextMenu.NearbyList.NEXT, moves));
        assertEquals(1, moves.size());
        assertSame(done, walk.getParentList());
        assertEquals(List.of("cook"), titles(todo.getTasks()));
        assertEquals(List.of("list-Home"), new ArrayList<>(walk.getCardLocationsRef()));

        Board2 target = garden.lists.get(0);
        TaskCard[] moved = new TaskCard[1];
        // An array lets the lambda hand back the moved card; the card then sits in the other
        // board's list, and the old list keeps walk among its deleted cards.
        RealmProvider.getRealm().executeTransaction(r -> moved[0] = TaskReorderer.INSTANCE.moveTask(walk, done, target, 0));
        assertSame(target, moved[0].getParentList());
        assertEquals("walk", moved[0].getTitle());
        assertEquals(List.of(walk), new ArrayList<>(done.getDeletedCards()));
        assertTrue(done.getTasks().isEmpty());
    }

    @Test
    public void deletingUnlinks() {
        Board home = addBoard("Home", "walk", "cook");
        Board garden = addBoard("Garden", "water");
        Board2 todo = home.lists.get(0);
        TaskCard cook = TaskRepository.INSTANCE.getTaskById("Home1");

        // Deleting a Realm object also removes it from every list that holds it, so "To do" keeps
        // only walk.
        RealmProvider.getRealm().executeTransaction(r -> cook.deleteFromRealm());
        assertEquals(List.of("walk"), titles(todo.getTasks()));
        assertNull(TaskRepository.INSTANCE.getTaskById("Home1"));

        // Saving the list with nothing left removes it from the board's lists into deletedLists,
        // and its remaining card Home0 goes to the list's deleted cards.
        RealmProvider.getRealm().executeTransaction(new ListSaveTransaction(todo, new ArrayList<>()));
        assertEquals(List.of("Done"), List.of(home.lists.get(0).title));
        assertEquals(List.of(todo), new ArrayList<>(home.deletedLists));
        assertEquals("Home0", todo.getDeletedCards().first().getUuid());

        // Saving the board with nothing left deletes it with its lists and cards; garden moves up
        // from position 2 to 1 and leaves the profile's boards as the only one.
        RealmProvider.getRealm().executeTransaction(new BoardSaveTransaction(home, new ArrayList<>()));
        assertFalse(home.isValid());
        assertNull(ListObjectRepository.INSTANCE.getListById("list2-Home", RealmProvider.getRealm()));
        assertNull(TaskRepository.INSTANCE.getTaskById("Home0"));
        assertEquals(List.of(garden), new ArrayList<>(BoardRepository.INSTANCE.getAllBoards()));
        assertEquals(1, garden.position);
        Profile profile = ProfileRepository.INSTANCE.getProfiles(RealmProvider.getRealm()).first();
        assertFalse(profile.getBoards().contains(home));
        assertTrue(profile.getBoards().contains(garden));
    }

    @Test
    public void dataIsThereAfterTheRealmIsClosedAndReopened() {
        addBoard("Home", "walk", "cook");
        // With the instance closed and the static cleared, everything below must come back from
        // the file on disk, including the archived flag and the profile link.
        RealmProvider.getRealm().close();
        RealmProvider.realm = null;

        Board home = BoardRepository.INSTANCE.getAllBoards().first();
        assertEquals("Home", home.title);
        assertEquals(List.of("To do", "Done"), List.of(home.lists.get(0).title, home.lists.get(1).title));
        assertEquals(List.of("walk", "cook"), titles(home.lists.get(0).getTasks()));
        TaskCard cook = TaskRepository.INSTANCE.getTaskById("Home1");
        assertTrue(cook.isArchived());
        assertSame(home, cook.getParentList().findProxyRow());
        assertTrue(ProfileRepository.INSTANCE.getProfiles(RealmProvider.getRealm()).first().getBoards().contains(home));
    }

    /**
     * Titles in list order, so a test can compare card order with one assertion.
     */
    private static List<String> titles(List<TaskCard> cards) {
        List<String> titles = new ArrayList<>();
        for (TaskCard card : cards) titles.add(card.getTitle());
        return titles;
    }
}
