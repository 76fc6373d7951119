/*
 * A Realm-stored board holds a title, creation time, two ordering ints, a card list, a
 * deleted-card list, local and remote change history, and a set of int and string settings.
 * Constructors fill the defaults, and updateTitle and the update methods write only when a value
 * differs, with updateTitle recording "title" in local history. The CardSettings, HistoryHolder,
 * LabeledItem and Identifiable methods are adapters over these same fields. A Realm backlink lets
 * the board reach a Board that references it. On a managed board, every setter, ensure method and
 * history change must run inside a Realm write transaction.
 */
package app.model3;

import android.text.TextUtils;

import app.model2.HistoryHolder;
import app.util.PairFormatter;

import biweekly.util.StringUtils;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.RealmList;

import io.realm.RealmQuery;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import java.util.ArrayList;
import java.util.Collection;

import org.garvedor.dorronia.manager.DescriptionPreferencesManager;
import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment;

public class Board2 extends RealmObject implements HistoryHolder, LabeledItem,
        Identifiable, CardSettings {

    /**
     * Primary key: Realm stores at most one board per uuid, so a second copyToRealm with the same
     * uuid throws.
     */
    @PrimaryKey public String uuid;
    public String title;
    @RealmField("cardsOrder") public String sortMode;
    @RealmField("timeCreated") public long createTime;
    @RealmField("thresholdActive") public int position;
    @RealmField("archiveThreshold") public int sortOrder;
    /**
     * Null after the no-argument constructor; the full constructor stores whatever list it is
     * given, and ensureCards replaces null with an empty list.
     */
    @RealmField("tasks") public RealmList<TaskCard> cards;

    @RealmField("deletedTasks") public RealmList<TaskCard> deletedCards;
    /**
     * Names of locally changed fields: the full constructor seeds create_time and title, and
     * updateTitle adds title at most once.
     */
    @RealmField("localChanges") public RealmList<String> localHistory;
    @RealmField("remoteFieldsHistory") public RealmList<HistoryEntry> remoteHistory;
    @RealmField("wasDeletedAtLocal") public boolean deleted;
    @RealmField("wasMovedInsideList") public boolean archived;
    /**
     * The no-argument constructor sets viewIndex, columnIndex, wipLimit, maxCards and
     * selectedIndex to -1, whichLines, joinMode and both alert modes to their AUTO values, and
     * note and comment to empty strings.
     */
    @RealmField("taskTitleLines") public int viewIndex;
    @RealmField("taskDescriptionLines") public int columnIndex;
    @RealmField("taskDescriptionWhichLines") public String whichLines;
    @RealmField("taskDescriptionIsJoinMode") public int joinMode;
    @RealmField("dueAlertsWithTimeMode") public int overdueAlertsMode;
    @RealmField("dueAlertsWithoutTimeMode") public int dueAlertsMode;
    @RealmField("colorIndex") public int wipLimit;
    @RealmField("ringtoneUri") public String note;
    @RealmField("soundReplayDelay") public int maxCards;
    @RealmField("maxSoundReplayCount") public int selectedIndex;
    @RealmField("custom") public String comment;
    /**
     * Realm fills this with each Board whose lists field references this board. Realm requires the
     * field to be final, and it stays null while the board is unmanaged.
     */
    @LinkingObjects("lists") @RealmField("parentBoards") public final RealmResults<Board> proxyState = null;

    /**
     * Realm needs this public no-argument constructor. It leaves uuid, title, sortMode, cards and
     * deletedCards null, and createTime, position and sortOrder at zero.
     */
    public Board2() {
        setLocalHistory(new RealmList<>());
        setRemoteHistory(new RealmList<>());
        setViewIndex(-1);
        setColumnIndex(-1);
        setWhichLines(DescriptionPreferencesManager.WhichLines.AUTO.getValue());
        setJoinMode(DescriptionPreferencesManager.JoinMode.AUTO.getValue());
        setOverdueAlertsMode(BasePerEntryPreferenceFragment.DueAlertsMode.AUTO.getValue());
        setDueAlertsMode(BasePerEntryPreferenceFragment.DueAlertsMode.AUTO.getValue());
        setWipLimit(-1);
        setNote("");
        setMaxCards(-1);
        setSelectedIndex(-1);
        setComment("");
    }

    /**
     * Runs the defaults first, then stores subTitle in sortMode and index in position, and
     * replaces local history so it starts with create_time and title.
     */
    public Board2(String uuid,
                  String title, String subTitle,
                  long now, int index, int sortOrder,
                  RealmList<TaskCard> cards) {
        this();
        setUuid(uuid);
        setCreateTime(now);
        setTitle(title);
        setSortMode(subTitle);
        setPosition(index);
        setSortOrder(sortOrder);
        setCards(cards);
        setLocalHistory(new RealmList<>("create_time", "title"));
    }

    /**
     * Leaves uuid, title and cards null. Position and sortOrder start at 0, so updatePosition(-1)
     * and updateSortOrder(-1) both differ and store -1.
     */
    public static Board2 createDefault() {
        Board2 kb = new Board2();
        kb.createTime = System.currentTimeMillis();
        kb.sortMode = "auto";
        kb.updatePosition(-1);
        kb.updateSortOrder(-1);
        return kb;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so changing null to null does nothing. Renaming
     * "A" to "B" sets the title and appends "title" if it is absent; renaming "B" to "C"
     * afterwards leaves the history unchanged.
     */
    public void updateTitle(String newTitle) {
        if (!TextUtils.equals(getTitle(), newTitle)) {
            setTitle(newTitle);
            if (!getLocalHistory3().contains("title")) {
                getLocalHistory3().add("title");
            }
        }
    }

    /**
     * Assigns an empty RealmList only when cards is null, so the result is never null and later
     * calls return the same list.
     */
    public RealmList<TaskCard> ensureCards() {
        if (getCards() == null) {
            setCards(new RealmList<>());
        }
        return getCards();
    }

    public RealmList<TaskCard> ensureDeletedCards() {
        if (getDeletedCards() == null) {
            setDeletedCards(new RealmList<>());
        }
        return getDeletedCards();
    }

    /**
     * Only 1 counts archived cards; 0 or any other value counts cards whose archived column is
     * false. RealmList.where works only on a managed list, so this needs a managed board with
     * cards set.
     */
    public int countArchivedCards(int boolAsInt) {
        boolean archived = boolAsInt == 1;
        RealmQuery<TaskCard> query = getCards().where();
        query.equalTo("archived", archived);
        return (int) query.count();
    }

    /**
     * Skips the setter when the value is unchanged; for example, updatePosition(3) on position 3
     * writes nothing.
     */
    public void updatePosition(int i) {
        if (getPosition() == i) return;
        setPosition(i);
    }

    public void updateSortOrder(int i) {
        if (getSortOrder() == i) return;
        setSortOrder(i);
    }

    /**
     * These overrides map the CardSettings names onto board fields; readers and writers name each
     * field differently: paddingTop reads and setMarginRight writes viewIndex, marginRight reads and
     * setMarginLeft writes columnIndex, fontName reads and setBackground writes whichLines,
     * marginBottom reads and setBorderWidth writes joinMode, fontSize reads and setMarginBottom
     * writes overdueAlertsMode, marginTop reads and setFontSize writes dueAlertsMode, foreground
     * reads and setFontName writes note, paddingBottom reads and setPaddingTop writes maxCards,
     * borderWidth reads and setPaddingRight writes selectedIndex, marginLeft reads wipLimit.
     */
    @Override
    public void setPaddingTop(int paddingTop) {
        // A value set here comes back from getPaddingBottom: setPaddingTop(5) makes maxCards 5,
        // while getPaddingTop still returns viewIndex.
        setMaxCards(paddingTop);
    }

    @Override
    public int getPaddingTop() {
        return getViewIndex();
    }

    @Override
    public void setMarginRight(int marginRight) {
        setViewIndex(marginRight);
    }

    @Override
    public int getMarginRight() {
        return getColumnIndex();
    }

    @Override
    public void setBorderWidth(int borderWidth) {
        setJoinMode(borderWidth);
    }

    @Override
    public int getBorderWidth() {
        return getSelectedIndex();
    }

    @Override
    public int getFontSize() {
        return getOverdueAlertsMode();
    }

    @Override
    public void setFontSize(int fontSize) {
        setDueAlertsMode(fontSize);
    }

    /**
     * No CardSettings setter writes wipLimit, so it keeps -1 unless setWipLimit is called.
     */
    @Override
    public int getMarginLeft() {
        return getWipLimit();
    }

    @Override
    public void setMarginLeft(int marginLeft) {
        setColumnIndex(marginLeft);
    }

    @Override
    public void setMarginBottom(int marginBottom) {
        setOverdueAlertsMode(marginBottom);
    }

    @Override
    public int getMarginBottom() {
        return getJoinMode();
    }

    @Override
    public void setPaddingRight(int paddingRight) {
        setSelectedIndex(paddingRight);
    }

    /**
     * Reads selectedIndex, as getBorderWidth does, so setPaddingRight(2) makes both return 2.
     */
    @Override
    public int getPaddingRight() {
        return getSelectedIndex();
    }

    /**
     * Not an override; writes maxCards, the same field setPaddingTop writes.
     */
    public void setPaddingBottom(int paddingBottom) {
        setMaxCards(paddingBottom);
    }

    @Override
    public int getPaddingBottom() {
        return getMaxCards();
    }

    @Override
    public void setBackground(String background) {
        setWhichLines(background);
    }

    /**
     * Not an override; returns whichLines, as getFontName does, which is the field setBackground
     * writes.
     */
    public String getBackground() {
        return getWhichLines();
    }

    /**
     * Takes an int and writes selectedIndex, while getForeground returns the String note, so this
     * does not pair with getForeground.
     */
    public void setForeground(int foreground) {
        setSelectedIndex(foreground);
    }

    @Override
    public int getMarginTop() {
        return getDueAlertsMode();
    }

    @Override
    public String getFontName() {
        return getWhichLines();
    }

    @Override
    public void setFontName(String fontName) {
        setNote(fontName);
    }

    @Override
    public String getForeground() {
        return getNote();
    }

    /**
     * getIdentifier, getLabel, getId and getUuid3 all return uuid, while getSummary and getName
     * return title.
     */
    @Override
    public String getIdentifier() {
        return getUuid();
    }

    @Override
    public String getSummary() {
        return getTitle();
    }

    @Override
    public String getLabel() {
        return getUuid();
    }

    public String getId() {
        return getUuid();
    }

    @Override
    public String getName() {
        return getTitle();
    }

    /**
     * first(null) returns null for empty results, and proxyState is null on an unmanaged board, so
     * both cases give null.
     */
    public Board findProxyRow() {
        if (getProxyState() != null) {
            return (Board) getProxyState().first(null);
        }
        return null;
    }

    public RealmResults<Board> getProxyState() {
        return proxyState;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(PairFormatter.formatKeyValuePairs(
                "uuid", getUuid(),
                "title", getTitle(),
                "create_time", getCreateTime(),
                "local_history", StringUtils.join(getLocalHistory3(), ", "),
                "remote_history", StringUtils.join(getRemoteHistory3(), ", ")
        ));
        sb.append("\n");
        // Going through ensureCards and ensureDeletedCards means a board with null lists gets
        // empty ones assigned as a side effect of toString.
        for (TaskCard c : ensureCards()) {
            sb.append(c).append("\n");
        }
        sb.append("Deleted cards:").append("\n");
        for (TaskCard c : ensureDeletedCards()) {
            sb.append(c).append("\n");
        }
        return sb.toString();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSortMode() {
        return sortMode;
    }

    public void setSortMode(String sortMode) {
        this.sortMode = sortMode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public RealmList<TaskCard> getCards() {
        return cards;
    }

    public void setCards(RealmList<TaskCard> cards) {
        this.cards = cards;
    }

    public RealmList<TaskCard> getDeletedCards() {
        return deletedCards;
    }

    public void setDeletedCards(RealmList<TaskCard> deletedCards) {
        this.deletedCards = deletedCards;
    }

    public RealmList<String> getLocalHistory3() {
        return localHistory;
    }

    /**
     * Replaces the field with the given list. A RealmList argument picks this overload rather than
     * the Collection one, which copies.
     */
    public void setLocalHistory(RealmList<String> localHistory) {
        this.localHistory = localHistory;
    }

    public RealmList<HistoryEntry> getRemoteHistory3() {
        return remoteHistory;
    }

    public void setRemoteHistory(RealmList<HistoryEntry> remoteHistory) {
        this.remoteHistory = remoteHistory;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public String getWhichLines() {
        return whichLines;
    }

    public void setWhichLines(String whichLines) {
        this.whichLines = whichLines;
    }

    public int getJoinMode() {
        return joinMode;
    }

    public void setJoinMode(int joinMode) {
        this.joinMode = joinMode;
    }

    public int getOverdueAlertsMode() {
        return overdueAlertsMode;
    }

    public void setOverdueAlertsMode(int overdueAlertsMode) {
        this.overdueAlertsMode = overdueAlertsMode;
    }

    public int getDueAlertsMode() {
        return dueAlertsMode;
    }

    public void setDueAlertsMode(int dueAlertsMode) {
        this.dueAlertsMode = dueAlertsMode;
    }

    public int getWipLimit() {
        return wipLimit;
    }

    public void setWipLimit(int wipLimit) {
        this.wipLimit = wipLimit;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public int getViewIndex() {
        return viewIndex;
    }

    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }
    public int getMaxCards() {
        return maxCards;
    }

    public void setMaxCards(int maxCards) {
        this.maxCards = maxCards;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns the live list, so edits through it change the board.
     */
    @Override
    public Collection<HistoryEntry> getRemoteHistory() {
        return getRemoteHistory3();
    }

    /**
     * Clears before adding, so passing the board's own list from getRemoteHistory leaves the
     * history empty.
     */
    @Override
    public void setRemoteHistory(Collection<? extends HistoryEntry> entries) {
        getRemoteHistory3().clear();
        getRemoteHistory3().addAll(entries);
    }

    /**
     * Returns a copy, so edits to it leave the board unchanged.
     */
    @Override
    public Collection<String> getLocalHistory() {
        return new ArrayList<>(getLocalHistory3());
    }

    /**
     * Because getLocalHistory returns a copy, setLocalHistory(getLocalHistory()) keeps every
     * entry. Requires the history list to be non-null.
     */
    @Override
    public void setLocalHistory(Collection<String> entries) {
        getLocalHistory3().clear();
        getLocalHistory3().addAll(entries);
    }

    // Names callers use for the same columns.
    public String getUuid3() { return getUuid(); }
    /**
     * Can return null, whereas getOrCreateCards assigns an empty list first.
     */
    public RealmList<TaskCard> getTasks() { return getCards(); }
    public RealmList<TaskCard> getOrCreateCards() { return ensureCards(); }
    /**
     * Returns deletedCards without creating it, so the result is null until it is set.
     */
    public RealmList<TaskCard> getArchivedTasks() { return getDeletedCards(); }
    public Board getParentBoard() { return findProxyRow(); }

    /** Listeners already hear of the change when the transaction commits. */
    public void notifyChanged() { }
}
