package app.model3;

import android.text.TextUtils;
import android.util.Base64;

import app.model2.HistoryHolder;
import app.board.profile.Profile;
import app.util.PairFormatter;

import biweekly.util.StringUtils;

import app.model.c0;
import app.model.h0;
import f.a.l0.l_2;
import app.model.t0;
import app.model.y;

import kotlin.jvm.internal.Intrinsics;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;

import org.garvedor.dorronia.manager.DescriptionPreferencesManager;
import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment;

/**
 * A board is identified by its uuid alone: equals compares nothing else.
 */
public class Board extends c0 implements HistoryHolder, Identifiable, LabeledItem, CardSettings, t0 {
    public String uuid;
    public long createTime;
    public String title;
    public int position;
    public String sortMode;
    public String parentSource;
    public String displayMode;
    public y<BoardList> lists;
    public y<BoardList> deletedLists;
    public long modifiedTime;
    public y<String> localHistory;
    public y<HistoryEntry> remoteHistory;
    public int viewMode;
    public int sortDirection;
    public String descriptionMode;
    public int joinMode;
    public int dueAlertMode;
    public int alertMode;
    public int colorMode;
    public String notes;
    public int cardLayout;
    public int sortKey;
    public String comments;
    public final h0<Profile> listLinks;

    public Board() {
        if (this instanceof l_2) {
            ((l_2) this).l2();
        }
        // The local history starts empty here; createBoard later replaces it with one seeded with
        // "create_time".
        a(new y<>());
        // listLinks is final and set to null here, so getListLinks always returns null.
        listLinks = null;
        m(new y<>());
        V(-1);
        B(-1);
        R(DescriptionPreferencesManager.WhichLines.AUTO.getValue());
        I(DescriptionPreferencesManager.JoinMode.AUTO.getValue());
        BasePerEntryPreferenceFragment.DueAlertsMode mode = BasePerEntryPreferenceFragment.DueAlertsMode.AUTO;
        A(mode.getValue());
        L(mode.getValue());
        D(-1);
        K("");
        S(-1);
        O(-1);
        c("");
    }

    /**
     * Default board plus a random uuid and a history that already records create_time.
     */
    public static Board createBoard() {
        Board board = createDefaultBoard();
        String[] history = {"create_time"};
        board.localHistory = new y<>(history);
        // random id made file and URL safe
        SecureRandom random = new SecureRandom();
        // 40 random bytes encode to 54 Base64 characters without padding (13 full groups of 4,
        // plus 2).
        byte[] token = new byte[40];
        random.nextBytes(token);
        // NO_WRAP keeps the id on one line, with no line breaks inside it.
        String uuid = Base64.encodeToString(token, Base64.NO_PADDING | Base64.NO_WRAP);
        Intrinsics.checkNotNullExpressionValue(uuid, "encodeToString(token, Ba…DDING.or(Base64.NO_WRAP))");
        board.uuid = kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(uuid, '/', '_', false), '+', '_', false), '=', '_', false);
        return board;
    }

    public static Board createDefaultBoard() {
        Board board = new Board();
        // The creation time is in epoch milliseconds, taken at the moment the board is built, not
        // when it is saved.
        board.createTime = System.currentTimeMillis();
        board.title = "";
        board.position = -1;
        board.sortMode = "auto";
        board.parentSource = "from_parent";
        board.displayMode = "auto";
        return board;
    }

    /**
     * An empty or null current mode is always replaced. Otherwise case is ignored, so "AUTO" over
     * "auto" does not write.
     */
    public void setDisplayModeIfChanged(String mode) {
        if (TextUtils.isEmpty(x()) || !x().equalsIgnoreCase(mode)) {
            C(mode);
        }
    }

    /**
     * Writes only when the value differs, so an equal position leaves the field as it is.
     */
    public void setPositionIfChanged(int position) {
        if (T() != position) {
            q(position);
        }
    }

    /**
     * The title is always set, but "title" enters the local history only once, however many times
     * it is renamed.
     */
    public void setTitleTracked(String title) {
        i(title);
        if (!n().contains("title")) {
            n().add("title");
        }
    }

    @Override
    public void setJoinMode(int joinMode) {
        I(joinMode);
    }

    @Override
    public int getSortKey() {
        return N();
    }

    @Override
    public void setDescriptionMode(String descriptionMode) {
        R(descriptionMode);
    }

    @Override
    public void setCardLayout(int cardLayout) {
        S(cardLayout);
    }

    /**
     * Replaces the contents instead of the collection; passing this same history would leave it
     * empty after clear.
     */
    @Override
    public void setRemoteHistory(Collection<? extends HistoryEntry> entries) {
        b().clear();
        b().addAll(entries);
    }

    /**
     * Returns a copy, so callers cannot change the stored history through it.
     */
    @Override
    public Collection<String> getLocalHistory() {
        return new ArrayList<>(n());
    }

    @Override
    public int getViewMode() {
        return w();
    }

    @Override
    public String getTitle() {
        return g();
    }

    @Override
    public int getCardLayout() {
        return M();
    }

    @Override
    public int getAlertMode() {
        return J();
    }

    @Override
    public int getJoinMode() {
        return r();
    }

    @Override
    public void setDueAlertMode(int dueAlertMode) {
        A(dueAlertMode);
    }

    @Override
    public String getUuid() {
        return e();
    }

    /**
     * Uuids must match exactly, case included; any object that is not a Board is never equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other != null && other instanceof Board) {
            return ((Board) other).e().equals(e());
        }
        return false;
    }

    @Override
    public String getFirstListUuid() {
        return ((BoardList) b1().k()).e();
    }

    @Override
    public int getColorMode() {
        return F();
    }

    @Override
    public String getName() {
        return g();
    }

    @Override
    public String getDescriptionMode() {
        return y();
    }

    @Override
    public Collection getRemoteHistory() {
        return b();
    }

    @Override
    public int getDueAlertMode() {
        return E();
    }

    @Override
    public void setLocalHistory(Collection<String> entries) {
        n().clear();
        n().addAll(entries);
    }

    @Override
    public void setNotes(String notes) {
        K(notes);
    }

    @Override
    public String getNotes() {
        return H();
    }

    @Override
    public int getSortDirection() {
        return U();
    }

    @Override
    public void setSortDirection(int sortDirection) {
        B(sortDirection);
    }

    @Override
    public void setAlertMode(int alertMode) {
        L(alertMode);
    }

    /**
     * Creates the deleted-lists collection on first use, so callers never get null.
     */
    public y<BoardList> getOrCreateDeletedLists() {
        if (M0() == null) {
            n2(new y<>());
        }
        return M0();
    }

    @Override
    public void setViewMode(int viewMode) {
        V(viewMode);
    }

    /**
     * The first uuid match wins, ignoring case; returns -1 when no list matches.
     */
    public final int indexOfList(String uuid) {
        for (int i = 0; i < b1().size(); i++) {
            if (((BoardList) b1().get(i)).e().equalsIgnoreCase(uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lists are read through b1() directly, so they must already be set before printing.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(PairFormatter.formatKeyValuePairs(new Object[]{"uuid", e(), "title", g(), "position", Integer.valueOf(T()), "create_time", Long.valueOf(j()), "local_history", StringUtils.join(n(), ", "), "remote_history", StringUtils.join(b(), ", ")}));
        sb.append("\n");
        for (BoardList list : (y<BoardList>) b1()) {
            sb.append(list);
            sb.append("\n");
        }
        sb.append("Deleted lists:\n");
        // Printing a board can assign an empty deleted-lists collection as a side effect.
        for (BoardList list : getOrCreateDeletedLists()) {
            sb.append(list);
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Creates the lists collection on first use, so callers never get null.
     */
    public y<BoardList> getOrCreateLists() {
        if (b1() == null) {
            A0(new y<>());
        }
        return b1();
    }

    /**
     * Matches by uuid, case-sensitive. With lists [A,B,C], B gives C, while C or a list not on the
     * board gives null.
     */
    public BoardList nextList(BoardList list) {
        for (int i = 0; i < b1().size(); i++) {
            if (((BoardList) b1().get(i)).e().equals(list.e())) {
                if (i == b1().size() - 1) {
                    return null;
                }
                return (BoardList) b1().get(i + 1);
            }
        }
        return null;
    }

    /**
     * Matches by uuid, case-sensitive. With lists [A,B,C], B gives A, while A or a list not on the
     * board gives null.
     */
    public BoardList previousList(BoardList list) {
        for (int i = 0; i < b1().size(); i++) {
            if (((BoardList) b1().get(i)).e().equals(list.e())) {
                if (i == 0) {
                    return null;
                }
                return (BoardList) b1().get(i - 1);
            }
        }
        return null;
    }

    @Override
    public void setSortKey(int sortKey) {
        O(sortKey);
    }

    @Override
    public void A(int dueAlertMode) {
        this.dueAlertMode = dueAlertMode;
    }

    @Override
    public void A0(y lists) {
        this.lists = lists;
    }

    @Override
    public void B(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    @Override
    public void C(String displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void D(int colorMode) {
        this.colorMode = colorMode;
    }

    @Override
    public int E() {
        return dueAlertMode;
    }

    @Override
    public int F() {
        return colorMode;
    }

    @Override
    public void G(String sortMode) {
        this.sortMode = sortMode;
    }

    @Override
    public String H() {
        return notes;
    }

    @Override
    public void I(int joinMode) {
        this.joinMode = joinMode;
    }

    @Override
    public int J() {
        return alertMode;
    }

    @Override
    public void K(String notes) {
        this.notes = notes;
    }

    @Override
    public void L(int alertMode) {
        this.alertMode = alertMode;
    }

    @Override
    public int M() {
        return cardLayout;
    }

    @Override
    public y M0() {
        return deletedLists;
    }

    @Override
    public int N() {
        return sortKey;
    }

    @Override
    public void O(int sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public void R(String descriptionMode) {
        this.descriptionMode = descriptionMode;
    }

    @Override
    public void S(int cardLayout) {
        this.cardLayout = cardLayout;
    }

    @Override
    public int T() {
        return position;
    }

    @Override
    public int U() {
        return sortDirection;
    }

    @Override
    public void V(int viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    public void W(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    @Override
    public void a(y localHistory) {
        this.localHistory = localHistory;
    }

    @Override
    public y b() {
        return remoteHistory;
    }

    @Override
    public void b0(String parentSource) {
        this.parentSource = parentSource;
    }

    @Override
    public y b1() {
        return lists;
    }

    @Override
    public void c(String comments) {
        this.comments = comments;
    }

    @Override
    public String e() {
        return uuid;
    }

    @Override
    public String g() {
        return title;
    }

    @Override
    public void h(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void i(String title) {
        this.title = title;
    }

    @Override
    public long j() {
        return createTime;
    }

    @Override
    public long j0() {
        return modifiedTime;
    }

    @Override
    public void k(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void m(y remoteHistory) {
        this.remoteHistory = remoteHistory;
    }

    @Override
    public y n() {
        return localHistory;
    }

    @Override
    public void n2(y deletedLists) {
        this.deletedLists = deletedLists;
    }

    @Override
    public String o() {
        return comments;
    }

    @Override
    public void q(int position) {
        this.position = position;
    }

    @Override
    public int r() {
        return joinMode;
    }

    @Override
    public String s0() {
        return parentSource;
    }

    @Override
    public String v() {
        return sortMode;
    }

    @Override
    public int w() {
        return viewMode;
    }

    @Override
    public String x() {
        return displayMode;
    }

    @Override
    public String y() {
        return descriptionMode;
    }

    public h0 getListLinks() {
        return listLinks;
    }
}
