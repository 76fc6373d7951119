/*
 * Realm-persisted board: a string id, title, position, display settings and two lists of Board2
 * items, one live and one deleted. Many stored columns have Java names unlike their column names,
 * and the interface methods near the end read and write those same columns under still other
 * names, so one column can have several accessors. Local edits are tracked as field names in
 * localHistory, while remote history is a list of HistoryEntry rows. New boards come from
 * createBoard, which builds on createDefaultBoard and adds an id and initial history.
 */
package app.model3;

import android.text.TextUtils;
import android.util.Base64;

import app.model2.HistoryHolder;
import app.board.profile.Profile;
import app.util.PairFormatter;

import biweekly.util.StringUtils;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.RealmList;
import io.realm.annotations.RealmField;

import kotlin.jvm.internal.Intrinsics;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;

import org.garvedor.dorronia.manager.DescriptionPreferencesManager;
import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment;

public class Board extends RealmObject implements HistoryHolder, Identifiable, LabeledItem, CardSettings {
    /**
     * equals and hashCode use only this value, compared case-sensitively; it is null until set, so
     * two boards without ids are equal and both hash to 0.
     */
    @PrimaryKey public String uuid;
    @RealmField("timeCreated") public long createTime;
    public String title;
    public int position;
    @RealmField("author") public String sortMode;
    @RealmField("authorVisibility") public String parentSource;
    @RealmField("cardsOrder") public String displayMode;
    /**
     * May be null until getOrCreateLists runs; indexOfList, nextList, previousList,
     * getFirstListUuid and toString read it directly and throw when it is null.
     */
    public RealmList<Board2> lists;
    /**
     * Also created lazily, by getOrCreateDeletedLists; getArchivedLists returns it raw and can
     * return null.
     */
    public RealmList<Board2> deletedLists;
    @RealmField("lastUsedTime") public long modifiedTime;
    /**
     * setTitleTracked adds title here only if it is absent, and createBoard seeds the list with
     * create_time.
     */
    @RealmField("localChanges") public RealmList<String> localHistory;
    @RealmField("remoteFieldsHistory") public RealmList<HistoryEntry> remoteHistory;
    @RealmField("taskTitleLines") public int viewMode;
    @RealmField("taskDescriptionLines") public int sortDirection;
    @RealmField("taskDescriptionWhichLines") public String descriptionMode;
    @RealmField("taskDescriptionIsJoinMode") public int joinMode;
    @RealmField("dueAlertsWithoutTimeMode") public int dueAlertMode;
    @RealmField("dueAlertsWithTimeMode") public int alertMode;
    @RealmField("colorIndex") public int colorMode;
    @RealmField("ringtoneUri") public String notes;
    @RealmField("soundReplayDelay") public int cardLayout;
    @RealmField("maxSoundReplayCount") public int sortKey;
    @RealmField("custom") public String comments;
    /**
     * Backlink filled by Realm with the Profile objects whose boards list holds this board; it is
     * read-only and stays null on a board built with new that Realm does not manage.
     */
    @LinkingObjects("boards") @RealmField("profiles") public final RealmResults<Profile> listLinks;

    /**
     * Five int columns start at -1, descriptionMode and three int modes take AUTO values, and
     * notes and comments start empty; uuid, title and createTime are left unset here.
     */
    public Board() {
        localHistory = new RealmList<>();
        listLinks = null;
        remoteHistory = new RealmList<>();
        viewMode = -1;
        sortDirection = -1;
        descriptionMode = DescriptionPreferencesManager.WhichLines.AUTO.getValue();
        joinMode = DescriptionPreferencesManager.JoinMode.AUTO.getValue();
        BasePerEntryPreferenceFragment.DueAlertsMode mode = BasePerEntryPreferenceFragment.DueAlertsMode.AUTO;
        dueAlertMode = mode.getValue();
        alertMode = mode.getValue();
        colorMode = -1;
        notes = "";
        cardLayout = -1;
        sortKey = -1;
        comments = "";
    }

    /**
     * Same defaults as createDefaultBoard, plus a history of the single entry create_time and a
     * random id.
     */
    public static Board createBoard() {
        Board board = createDefaultBoard();
        String[] history = {"create_time"};
        // Replaces the empty history set by the constructor.
        board.localHistory = new RealmList<>(history);
        // random id made file and URL safe
        SecureRandom random = new SecureRandom();
        // 40 bytes make 13 full 3-byte groups (52 characters) plus one byte (2 characters), so the
        // unpadded id is 54 characters long.
        byte[] token = new byte[40];
        random.nextBytes(token);
        String uuid = Base64.encodeToString(token, Base64.NO_PADDING | Base64.NO_WRAP);
        Intrinsics.checkNotNullExpressionValue(uuid, "encodeToString(token, Ba…DDING.or(Base64.NO_WRAP))");
        board.uuid = kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(uuid, '/', '_', false), '+', '_', false), '=', '_', false);
        return board;
    }

    /**
     * Sets the creation time to now, an empty title, position -1 and the three string modes;
     * unlike createBoard it sets no uuid and leaves history empty.
     */
    public static Board createDefaultBoard() {
        Board board = new Board();
        board.createTime = System.currentTimeMillis();
        board.title = "";
        board.position = -1;
        board.sortMode = "auto";
        board.parentSource = "from_parent";
        board.displayMode = "auto";
        return board;
    }

    public void setDisplayModeIfChanged(String mode) {
        // The comparison ignores case and skips the write on a match, so the stored casing is
        // kept: with displayMode auto, passing AUTO leaves auto. A null or empty current value is
        // always replaced, and a null mode is stored, since equalsIgnoreCase(null) is false.
        if (TextUtils.isEmpty(displayMode) || !displayMode.equalsIgnoreCase(mode)) {
            displayMode = mode;
        }
    }

    public void setPositionIfChanged(int position) {
        if (this.position != position) {
            this.position = position;
        }
    }

    public void setTitleTracked(String title) {
        // The title is written even if unchanged, but the title marker goes into localHistory only
        // once, so repeated calls leave a single entry.
        this.title = title;
        if (!localHistory.contains("title")) {
            localHistory.add("title");
        }
    }

    public void setJoinMode(int joinMode) {
        this.joinMode = joinMode;
    }

    public int getSortKey() {
        return sortKey;
    }

    public void setDescriptionMode(String descriptionMode) {
        this.descriptionMode = descriptionMode;
    }

    public void setCardLayout(int cardLayout) {
        this.cardLayout = cardLayout;
    }

    @Override
    public void setRemoteHistory(Collection<? extends HistoryEntry> entries) {
        // Clears before adding, so entries must not be this board's own remoteHistory list, or
        // that list is already empty when addAll reads it.
        remoteHistory.clear();
        remoteHistory.addAll(entries);
    }

    @Override
    public Collection<String> getLocalHistory() {
        // Returns a copy, so callers may change it without touching the stored list;
        // getRemoteHistory, by contrast, returns the live list.
        return new ArrayList<>(localHistory);
    }

    public int getViewMode() {
        return viewMode;
    }

    public String getTitle() {
        return title;
    }

    public int getCardLayout() {
        return cardLayout;
    }

    public int getAlertMode() {
        return alertMode;
    }

    public int getJoinMode() {
        return joinMode;
    }

    public void setDueAlertMode(int dueAlertMode) {
        this.dueAlertMode = dueAlertMode;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean equals(Object other) {
        if (other != null && other instanceof Board) {
            // Only another Board with exactly the same uuid is equal; TextUtils.equals also treats
            // two null ids as equal.
            return TextUtils.equals(((Board) other).getUuid(), uuid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: the same uuid gives the same hash, and a missing uuid hashes
        // to 0.
        return uuid == null ? 0 : uuid.hashCode();
    }

    public String getFirstListUuid() {
        // Throws if lists is null or empty.
        return ((Board2) lists.first()).getUuid();
    }

    public int getColorMode() {
        return colorMode;
    }

    @Override
    public String getName() {
        return title;
    }

    public String getDescriptionMode() {
        return descriptionMode;
    }

    @Override
    public Collection getRemoteHistory() {
        return remoteHistory;
    }

    public int getDueAlertMode() {
        return dueAlertMode;
    }

    @Override
    public void setLocalHistory(Collection<String> entries) {
        // Same clear-then-add order as setRemoteHistory, so passing localHistory itself would
        // leave it empty.
        localHistory.clear();
        localHistory.addAll(entries);
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return notes;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public void setAlertMode(int alertMode) {
        this.alertMode = alertMode;
    }

    public RealmList<Board2> getOrCreateDeletedLists() {
        // Assigns an empty list on first use, so after this call the field is never null.
        if (deletedLists == null) {
            deletedLists = new RealmList<>();
        }
        return deletedLists;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public final int indexOfList(String uuid) {
        // Matches ids ignoring case, unlike nextList and previousList, and returns the first match
        // or -1; ids x1, X2 searched with x2 give 1.
        for (int i = 0; i < lists.size(); i++) {
            if (((Board2) lists.get(i)).getUuid().equalsIgnoreCase(uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lists are read through the field directly, so they must already be set before printing.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(PairFormatter.formatKeyValuePairs(new Object[]{"uuid", uuid, "title", title, "position", Integer.valueOf(position), "create_time", Long.valueOf(createTime), "local_history", StringUtils.join(localHistory, ", "), "remote_history", StringUtils.join(remoteHistory, ", ")}));
        sb.append("\n");
        for (Board2 list : (RealmList<Board2>) lists) {
            sb.append(list);
            sb.append("\n");
        }
        sb.append("Deleted lists:\n");
        // Going through getOrCreateDeletedLists means printing a board that has no deleted list
        // assigns it an empty one.
        for (Board2 list : getOrCreateDeletedLists()) {
            sb.append(list);
            sb.append("\n");
        }
        return sb.toString();
    }

    public RealmList<Board2> getOrCreateLists() {
        if (lists == null) {
            lists = new RealmList<>();
        }
        return lists;
    }

    /**
     * Finds the given list by exact uuid and returns the one after it, or null when it is last or
     * absent: with lists A, B, C, nextList(B) is C and nextList(C) is null.
     */
    public Board2 nextList(Board2 list) {
        for (int i = 0; i < lists.size(); i++) {
            if (((Board2) lists.get(i)).getUuid().equals(list.getUuid())) {
                if (i == lists.size() - 1) {
                    return null;
                }
                return (Board2) lists.get(i + 1);
            }
        }
        return null;
    }

    /**
     * Mirror of nextList: previousList(B) is A, previousList(A) is null, and a list not on the
     * board also gives null.
     */
    public Board2 previousList(Board2 list) {
        for (int i = 0; i < lists.size(); i++) {
            if (((Board2) lists.get(i)).getUuid().equals(list.getUuid())) {
                if (i == 0) {
                    return null;
                }
                return (Board2) lists.get(i - 1);
            }
        }
        return null;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public RealmResults<Profile> getListLinks() {
        return listLinks;
    }

    @Override
    public String getIdentifier() {
        return uuid;
    }

    @Override
    public String getSummary() {
        return title;
    }

    @Override
    public String getLabel() {
        return uuid;
    }

    /**
     * CardSettings: readers and writers name each column differently (paddingTop reads the title
     * lines that setMarginRight writes, and so on).
     */
    @Override
    public int getPaddingTop() {
        return viewMode;
    }

    @Override
    public void setMarginRight(int marginRight) {
        // setMarginRight writes viewMode, the column that getViewMode and getPaddingTop read.
        this.viewMode = marginRight;
    }

    @Override
    public int getMarginRight() {
        return sortDirection;
    }

    @Override
    public void setMarginLeft(int marginLeft) {
        this.sortDirection = marginLeft;
    }

    @Override
    public String getFontName() {
        return descriptionMode;
    }

    @Override
    public void setBackground(String background) {
        this.descriptionMode = background;
    }

    @Override
    public int getMarginBottom() {
        return joinMode;
    }

    @Override
    public void setBorderWidth(int borderWidth) {
        this.joinMode = borderWidth;
    }

    @Override
    public int getFontSize() {
        return alertMode;
    }

    @Override
    public void setMarginBottom(int marginBottom) {
        this.alertMode = marginBottom;
    }

    @Override
    public int getMarginTop() {
        return dueAlertMode;
    }

    @Override
    public void setFontSize(int fontSize) {
        this.dueAlertMode = fontSize;
    }

    @Override
    public String getForeground() {
        return notes;
    }

    @Override
    public void setFontName(String fontName) {
        this.notes = fontName;
    }

    @Override
    public int getPaddingBottom() {
        return cardLayout;
    }

    @Override
    public void setPaddingTop(int paddingTop) {
        this.cardLayout = paddingTop;
    }

    @Override
    public int getBorderWidth() {
        return sortKey;
    }

    /**
     * Same column as getBorderWidth; both read sortKey, which setPaddingRight and setSortKey
     * write.
     */
    @Override
    public int getPaddingRight() {
        return sortKey;
    }

    @Override
    public void setPaddingRight(int paddingRight) {
        this.sortKey = paddingRight;
    }

    @Override
    public int getMarginLeft() {
        // Reads colorMode, which only setColorMode writes; no CardSettings setter here touches it.
        return colorMode;
    }

    public void setUuid(String uuid) { this.uuid = uuid; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public int getPosition() { return position; }
    public void setSortMode(String sortMode) { this.sortMode = sortMode; }
    public void setParentSource(String parentSource) { this.parentSource = parentSource; }
    public void setColorMode(int colorMode) { this.colorMode = colorMode; }
    public void setModifiedTime(long modifiedTime) { this.modifiedTime = modifiedTime; }
    public void setComments(String comments) { this.comments = comments; }

    // Names callers use for the same columns.
    public String getId() { return uuid; }
    public String getUuid2() { return uuid; }
    public String getAuthor() { return sortMode; }
    public String getCardsOrder() { return displayMode; }
    /**
     * Forwards to setDisplayModeIfChanged, so it changes displayMode and never title.
     */
    public void setTitleIfChanged(String mode) { setDisplayModeIfChanged(mode); }
    /**
     * getOrCreateCards and ensureCards both return lists, created first if it is null.
     */
    public RealmList<Board2> getOrCreateCards() { return getOrCreateLists(); }
    public RealmList<Board2> ensureCards() { return getOrCreateLists(); }
    public RealmList<Board2> getOrCreateDeletedCards() { return getOrCreateDeletedLists(); }
    /**
     * Returns the raw deletedLists field, which can be null, unlike getOrCreateDeletedCards.
     */
    public RealmList<Board2> getArchivedLists() { return deletedLists; }
    public Board2 nextCard(Board2 list) { return nextList(list); }
    public Board2 previousCard(Board2 list) { return previousList(list); }
}
