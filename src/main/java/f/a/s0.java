/*
 * Maps the Board model onto a Realm table named "Board", so each s0 instance is a proxy over one
 * database row: every getter and setter reads or writes that row's columns instead of Java fields.
 * The nested column-info class resolves column indices once per schema, and the static block
 * declares the same 23 persisted columns plus one computed backlink. copyOrUpdate turns an
 * unmanaged Board into a managed one, either inserting a new row or overwriting the row with the
 * same uuid, and walks into linked list items on the way. copy goes the other way and builds a
 * detached Board tree whose depth is capped. A thread-local object context carries the realm, row
 * and column info from copyOrUpdate into each new proxy, and setters behave differently until the
 * constructor marks construction finished.
 */
package f.a;

import app.model3.Board;
import app.model3.Board2;
import app.model3.HistoryEntry;
import app.board.profile.Profile;
import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Managed proxy for Board that also implements t0. All state lives in proxyState (realm, row,
 * construction flags) and columnInfo. The list caches below start null, are filled by their
 * getters on first use and are then reused for the life of the proxy.
 */
public class s0 extends Board
    implements RealmObjectProxy, t0 {

    /**
     * Holds the column index of each Board property in the open Realm's schema. Every accessor
     * reads its index from here, so an index that points at the wrong column would send that
     * property's reads and writes to another column.
     */
    public static final class a extends ColumnInfo {
        /**
         * Primary-key column, looked up by copyOrUpdate when updating and read by getUuid2.
         */
        public long uuidIndex;
        public long timeCreatedIndex;
        public long titleIndex;
        public long positionIndex;
        /**
         * Column "author", read and written through getSortMode and setSortMode.
         */
        public long authorIndex;
        /**
         * Column "authorVisibility", used by getParentSource and setParentSource.
         */
        public long authorVisibilityIndex;
        /**
         * Column "cardsOrder", used by getDueAlertMode and setDueAlertMode.
         */
        public long cardsOrderIndex;
        /**
         * Link-list column "lists", exposed as getCards and setCards.
         */
        public long listsIndex;
        /**
         * Link-list column "deletedLists", exposed as getDeletedCards and setDeletedCards.
         */
        public long deletedListsIndex;
        /**
         * Column "lastUsedTime", used by getModifiedTime and setModifiedTime.
         */
        public long lastUsedTimeIndex;
        /**
         * String-list column "localChanges", used by getLocalHistory2 and setLocalHistory.
         */
        public long localChangesIndex;
        /**
         * Link-list column "remoteFieldsHistory", used by getRemoteHistory2 and setRemoteHistory.
         */
        public long remoteFieldsHistoryIndex;
        /**
         * Column "taskTitleLines", used by getViewMode and setViewMode.
         */
        public long taskTitleLinesIndex;
        /**
         * Column "taskDescriptionLines", used by getSortDirection and setSortDirection.
         */
        public long taskDescriptionLinesIndex;
        /**
         * Column "taskDescriptionWhichLines", read by getDescriptionMode and written by
         * setTaskDescriptionWhichLines.
         */
        public long taskDescriptionWhichLinesIndex;
        /**
         * Column "taskDescriptionIsJoinMode", used by getJoinMode and setJoinMode.
         */
        public long taskDescriptionIsJoinModeIndex;
        /**
         * Column "dueAlertsWithTimeMode", used by getAlertMode and setAlertMode.
         */
        public long dueAlertsWithTimeModeIndex;
        /**
         * Column "dueAlertsWithoutTimeMode", used by getLineWrap and setLineWrap.
         */
        public long dueAlertsWithoutTimeModeIndex;
        /**
         * Column "colorIndex", used by getColorMode and setColorMode.
         */
        public long colorIndexIndex;
        /**
         * Column "ringtoneUri", a required string used by getNotes and setNotes.
         */
        public long ringtoneUriIndex;
        /**
         * Column "soundReplayDelay", used by getCardLayout and setCardLayout.
         */
        public long soundReplayDelayIndex;
        /**
         * Column "maxSoundReplayCount", used by getSortKey and setSortKey.
         */
        public long maxSoundReplayCountIndex;
        /**
         * Column "custom", a required string used by getComments and setComments.
         */
        public long customIndex;
        /**
         * Handed to every OsObjectBuilder that copyOrUpdate creates for this table.
         */
        public long maxColumnIndexValue;

        /**
         * Looks up each column by name in the "Board" object schema. Both name arguments are the
         * same column name, and the order of calls does not matter, because each index is stored
         * in its own field.
         */
        public a(OsSchemaInfo schemaInfo) {
            // The 23 matches the number of persisted columns registered below and in the static
            // block.
            super(23, true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Board");
            this.uuidIndex = this.addColumnDetails("uuid", "uuid", objectSchemaInfo);
            this.timeCreatedIndex = this.addColumnDetails("timeCreated", "timeCreated", objectSchemaInfo);
            this.titleIndex = this.addColumnDetails("title", "title", objectSchemaInfo);
            this.positionIndex = this.addColumnDetails("position", "position", objectSchemaInfo);
            this.authorIndex = this.addColumnDetails("author", "author", objectSchemaInfo);
            this.authorVisibilityIndex = this.addColumnDetails("authorVisibility", "authorVisibility", objectSchemaInfo);
            this.cardsOrderIndex = this.addColumnDetails("cardsOrder", "cardsOrder", objectSchemaInfo);
            this.listsIndex = this.addColumnDetails("lists", "lists", objectSchemaInfo);
            this.deletedListsIndex = this.addColumnDetails("deletedLists", "deletedLists", objectSchemaInfo);
            this.lastUsedTimeIndex = this.addColumnDetails("lastUsedTime", "lastUsedTime", objectSchemaInfo);
            this.localChangesIndex = this.addColumnDetails("localChanges", "localChanges", objectSchemaInfo);
            this.remoteFieldsHistoryIndex = this.addColumnDetails("remoteFieldsHistory", "remoteFieldsHistory", objectSchemaInfo);
            this.taskTitleLinesIndex = this.addColumnDetails("taskTitleLines", "taskTitleLines", objectSchemaInfo);
            this.taskDescriptionLinesIndex = this.addColumnDetails("taskDescriptionLines", "taskDescriptionLines", objectSchemaInfo);
            this.taskDescriptionWhichLinesIndex = this.addColumnDetails("taskDescriptionWhichLines", "taskDescriptionWhichLines", objectSchemaInfo);
            this.taskDescriptionIsJoinModeIndex = this.addColumnDetails("taskDescriptionIsJoinMode", "taskDescriptionIsJoinMode", objectSchemaInfo);
            this.dueAlertsWithTimeModeIndex = this.addColumnDetails("dueAlertsWithTimeMode", "dueAlertsWithTimeMode", objectSchemaInfo);
            this.dueAlertsWithoutTimeModeIndex = this.addColumnDetails("dueAlertsWithoutTimeMode", "dueAlertsWithoutTimeMode", objectSchemaInfo);
            this.colorIndexIndex = this.addColumnDetails("colorIndex", "colorIndex", objectSchemaInfo);
            this.ringtoneUriIndex = this.addColumnDetails("ringtoneUri", "ringtoneUri", objectSchemaInfo);
            this.soundReplayDelayIndex = this.addColumnDetails("soundReplayDelay", "soundReplayDelay", objectSchemaInfo);
            this.maxSoundReplayCountIndex = this.addColumnDetails("maxSoundReplayCount", "maxSoundReplayCount", objectSchemaInfo);
            this.customIndex = this.addColumnDetails("custom", "custom", objectSchemaInfo);
            // Registers the computed "profiles" backlink, which is derived from Profile.boards and
            // has no index field of its own. getListLinks queries it by the "boards" name.
            this.addBacklinkDetails(schemaInfo, "profiles", "Profile", "boards");
            this.maxColumnIndexValue = objectSchemaInfo.a();
        }

        /**
         * Overwrites every index in dst with the one in src, including maxColumnIndexValue.
         * Proxies keep a reference to their ColumnInfo object, so after this call they read src's
         * indices through dst. Both arguments must be s0.a, or the casts throw ClassCastException.
         */
        @Override
        public final void copy(ColumnInfo src, ColumnInfo dst) {
            s0.a source = (s0.a) src;
            s0.a target = (s0.a) dst;
            target.uuidIndex = source.uuidIndex;
            target.timeCreatedIndex = source.timeCreatedIndex;
            target.titleIndex = source.titleIndex;
            target.positionIndex = source.positionIndex;
            target.authorIndex = source.authorIndex;
            target.authorVisibilityIndex = source.authorVisibilityIndex;
            target.cardsOrderIndex = source.cardsOrderIndex;
            target.listsIndex = source.listsIndex;
            target.deletedListsIndex = source.deletedListsIndex;
            target.lastUsedTimeIndex = source.lastUsedTimeIndex;
            target.localChangesIndex = source.localChangesIndex;
            target.remoteFieldsHistoryIndex = source.remoteFieldsHistoryIndex;
            target.taskTitleLinesIndex = source.taskTitleLinesIndex;
            target.taskDescriptionLinesIndex = source.taskDescriptionLinesIndex;
            target.taskDescriptionWhichLinesIndex = source.taskDescriptionWhichLinesIndex;
            target.taskDescriptionIsJoinModeIndex = source.taskDescriptionIsJoinModeIndex;
            target.dueAlertsWithTimeModeIndex = source.dueAlertsWithTimeModeIndex;
            target.dueAlertsWithoutTimeModeIndex = source.dueAlertsWithoutTimeModeIndex;
            target.colorIndexIndex = source.colorIndexIndex;
            target.ringtoneUriIndex = source.ringtoneUriIndex;
            target.soundReplayDelayIndex = source.soundReplayDelayIndex;
            target.maxSoundReplayCountIndex = source.maxSoundReplayCountIndex;
            target.customIndex = source.customIndex;
            target.maxColumnIndexValue = source.maxColumnIndexValue;
        }
    }
    /**
     * Schema description of the Board table, built once in the static block.
     */
    public static final OsObjectSchemaInfo schemaInfo;
    /**
     * Lazily built live view of the "lists" column; see getCards.
     */
    public RealmList<app.model3.Board2> listsCache;
    public RealmList<app.model3.Board2> deletedListsCache;
    public RealmList<String> localChangesCache;
    /**
     * Lazily built live view of the "remoteFieldsHistory" column; see getRemoteHistory2.
     */
    public RealmList<app.model3.HistoryEntry> remoteFieldsHistoryCache;
    /**
     * Set from the thread's object context in realm$injectObjectContext.
     */
    public s0.a columnInfo;
    /**
     * Holds the realm, row, construction flags and excluded fields that every accessor consults.
     */
    public ProxyState<Board> proxyState;
    /**
     * Backlink results from getListLinks, created on first call.
     */
    public RealmResults<Profile> boardsCache;

    /**
     * Expects proxyState to be assigned already, from the thread's object context that
     * copyOrUpdate fills right before each new s0(). Marking construction finished moves every
     * setter out of its under-construction branch.
     */
    public s0() {
        this.proxyState.setConstructionFinished();
    }

    // Returns the managed counterpart of the object; with update set, an existing row with the same uuid is overwritten.
    public static Board copyOrUpdate(Realm realm, s0.a columnInfo, Board object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object that is already a proxy of a realm at the same canonical path comes back
        // unchanged, and a proxy owned by another thread is rejected before anything is written. A
        // proxy whose proxyState has no realm falls through and is copied like an unmanaged
        // object.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().realm != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                    return object;
                }
            }
        }
        // Thread-local slot used to hand realm, row and column info to the next proxy constructor.
        ThreadLocal objectContext = BaseRealm.objectContext;
        BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) objectContext.get();
        // The cache maps source objects to proxies already made in this pass. An object reached
        // twice, for example through both lists, therefore maps to one row, and reference cycles
        // stop here.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Board) cachedRealmObject;
        }
        s0 realmObject = null;
        Board result;
        boolean canUpdate;
        // The update path looks for an existing row by the uuid primary key. The uuid column is
        // nullable, so a null uuid is matched with findFirstNull rather than by string.
        if (update) {
            Table table = realm.schema.getTable(Board.class);
            long pkColumnIndex = columnInfo.uuidIndex;
            String value = object.getUuid2();
            long rowIndex;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // -1 means no row has that uuid. canUpdate stays false and control falls into the
            // insert branch. For example, update=true with an absent uuid "x" gives rowIndex -1,
            // and a new row is inserted exactly as if update were false.
            if (rowIndex == -1L) {
                result = null;
                canUpdate = false;
            } else {
                // The context is filled just before new s0() so the proxy binds to the found row.
                // acceptDefaultValue=false makes any setter run during construction a no-op, and
                // finally clears the context even if construction throws, so no later proxy picks
                // up this row.
                try {
                    UncheckedRow row = table.getUncheckedRow(rowIndex);
                    List<String> excludeFields = Collections.emptyList();
                    context.realm = realm;
                    context.row = row;
                    context.columnInfo = columnInfo;
                    context.acceptDefaultValue = false;
                    context.excludedFields = excludeFields;
                    realmObject = new s0();
                    // Cached before any child list is copied, so a child that links back to this
                    // board reaches the proxy here instead of recursing again.
                    cache.put(object, realmObject);
                } finally {
                    context.clear();
                }
                canUpdate = update;
                result = realmObject;
            }
        } else {
            canUpdate = update;
            result = realmObject;
        }
        // Overwrite branch: every column, lists included, is rewritten onto the existing row
        // through one builder, and updateExistingObject applies the whole set.
        if (canUpdate) {
            Table table = realm.schema.getTable(Board.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
            builder.addString(columnInfo.uuidIndex, object.getUuid2());
            builder.addInteger(columnInfo.timeCreatedIndex, object.getCreateTime());
            builder.addString(columnInfo.titleIndex, object.getTitle());
            builder.addInteger(columnInfo.positionIndex, object.getPosition());
            builder.addString(columnInfo.authorIndex, object.getSortMode());
            builder.addString(columnInfo.authorVisibilityIndex, object.getParentSource());
            builder.addString(columnInfo.cardsOrderIndex, object.getDueAlertMode());
            // Each item is taken from the cache if it was already handled in this pass. Otherwise
            // it goes to w0.B2 with update hard-wired to true, and whatever comes back is stored
            // in the new list.
            RealmList<Board2> listsList = object.getCards();
            if (listsList != null) {
                RealmList<Board2> listsCopy = new RealmList<>();
                for (int i = 0; i < listsList.size(); i++) {
                    Board2 item = listsList.get(i);
                    Board2 cachedItem = (Board2) cache.get(item);
                    if (cachedItem != null) {
                        listsCopy.add(cachedItem);
                    } else {
                        RealmSchema itemSchema = realm.schema;
                        itemSchema.checkIndices();
                        listsCopy.add(w0.B2(realm, (w0.a) itemSchema.columnIndices.getColumnInfo(Board2.class), item, true, cache, flags));
                    }
                }
                builder.addObjectList(columnInfo.listsIndex, listsCopy);
            } else {
                // A null source list is written as an empty list, so the stored links are cleared
                // rather than kept.
                builder.addObjectList(columnInfo.listsIndex, new RealmList<>());
            }
            RealmList<Board2> deletedListsList = object.getDeletedCards();
            if (deletedListsList != null) {
                RealmList<Board2> deletedListsCopy = new RealmList<>();
                for (int i = 0; i < deletedListsList.size(); i++) {
                    Board2 item = deletedListsList.get(i);
                    Board2 cachedItem = (Board2) cache.get(item);
                    if (cachedItem != null) {
                        deletedListsCopy.add(cachedItem);
                    } else {
                        RealmSchema itemSchema = realm.schema;
                        itemSchema.checkIndices();
                        deletedListsCopy.add(w0.B2(realm, (w0.a) itemSchema.columnIndices.getColumnInfo(Board2.class), item, true, cache, flags));
                    }
                }
                builder.addObjectList(columnInfo.deletedListsIndex, deletedListsCopy);
            } else {
                builder.addObjectList(columnInfo.deletedListsIndex, new RealmList<>());
            }
            builder.addInteger(columnInfo.lastUsedTimeIndex, object.getModifiedTime());
            // Strings are plain values, so the local history goes to the builder directly, with no
            // cache lookup or per-item copy.
            builder.addStringList(columnInfo.localChangesIndex, object.getLocalHistory2());
            // Same reuse-or-copy loop as for the board lists, but items go through u0.v2 with the
            // HistoryEntry column info.
            RealmList<HistoryEntry> remoteFieldsHistoryList = object.getRemoteHistory2();
            if (remoteFieldsHistoryList != null) {
                RealmList<HistoryEntry> remoteFieldsHistoryCopy = new RealmList<>();
                for (int i = 0; i < remoteFieldsHistoryList.size(); i++) {
                    HistoryEntry item = remoteFieldsHistoryList.get(i);
                    HistoryEntry cachedItem = (HistoryEntry) cache.get(item);
                    if (cachedItem != null) {
                        remoteFieldsHistoryCopy.add(cachedItem);
                    } else {
                        RealmSchema itemSchema = realm.schema;
                        itemSchema.checkIndices();
                        remoteFieldsHistoryCopy.add(u0.v2(realm, (u0.a) itemSchema.columnIndices.getColumnInfo(HistoryEntry.class), item, true, cache, flags));
                    }
                }
                builder.addObjectList(columnInfo.remoteFieldsHistoryIndex, remoteFieldsHistoryCopy);
            } else {
                builder.addObjectList(columnInfo.remoteFieldsHistoryIndex, new RealmList<>());
            }
            builder.addInteger(columnInfo.taskTitleLinesIndex, object.getViewMode());
            builder.addInteger(columnInfo.taskDescriptionLinesIndex, object.getSortDirection());
            builder.addString(columnInfo.taskDescriptionWhichLinesIndex, object.getDescriptionMode());
            builder.addInteger(columnInfo.taskDescriptionIsJoinModeIndex, object.getJoinMode());
            builder.addInteger(columnInfo.dueAlertsWithTimeModeIndex, object.getAlertMode());
            builder.addInteger(columnInfo.dueAlertsWithoutTimeModeIndex, object.getLineWrap());
            builder.addInteger(columnInfo.colorIndexIndex, object.getColorMode());
            builder.addString(columnInfo.ringtoneUriIndex, object.getNotes());
            builder.addInteger(columnInfo.soundReplayDelayIndex, object.getCardLayout());
            builder.addInteger(columnInfo.maxSoundReplayCountIndex, object.getSortKey());
            builder.addString(columnInfo.customIndex, object.getComments());
            // Applies all values collected above to the row whose uuid matches the builder's uuid
            // value.
            builder.updateExistingObject();
        } else {
            // Insert branch, reached when update is false or no row with the uuid exists.
            RealmObjectProxy cachedObject = cache.get(object);
            if (cachedObject != null) {
                result = (Board) cachedObject;
            } else {
                // Only scalar and string-list columns go through the builder here. The three link
                // lists are filled after the row exists, through the new proxy's own list
                // accessors.
                Table table = realm.schema.getTable(Board.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                builder.addString(columnInfo.uuidIndex, object.getUuid2());
                builder.addInteger(columnInfo.timeCreatedIndex, object.getCreateTime());
                builder.addString(columnInfo.titleIndex, object.getTitle());
                builder.addInteger(columnInfo.positionIndex, object.getPosition());
                builder.addString(columnInfo.authorIndex, object.getSortMode());
                builder.addString(columnInfo.authorVisibilityIndex, object.getParentSource());
                builder.addString(columnInfo.cardsOrderIndex, object.getDueAlertMode());
                builder.addInteger(columnInfo.lastUsedTimeIndex, object.getModifiedTime());
                builder.addStringList(columnInfo.localChangesIndex, object.getLocalHistory2());
                builder.addInteger(columnInfo.taskTitleLinesIndex, object.getViewMode());
                builder.addInteger(columnInfo.taskDescriptionLinesIndex, object.getSortDirection());
                builder.addString(columnInfo.taskDescriptionWhichLinesIndex, object.getDescriptionMode());
                builder.addInteger(columnInfo.taskDescriptionIsJoinModeIndex, object.getJoinMode());
                builder.addInteger(columnInfo.dueAlertsWithTimeModeIndex, object.getAlertMode());
                builder.addInteger(columnInfo.dueAlertsWithoutTimeModeIndex, object.getLineWrap());
                builder.addInteger(columnInfo.colorIndexIndex, object.getColorMode());
                builder.addString(columnInfo.ringtoneUriIndex, object.getNotes());
                builder.addInteger(columnInfo.soundReplayDelayIndex, object.getCardLayout());
                builder.addInteger(columnInfo.maxSoundReplayCountIndex, object.getSortKey());
                builder.addString(columnInfo.customIndex, object.getComments());
                // Creates the row; its primary key is the uuid added to the builder above.
                UncheckedRow row = builder.createNewObject();
                // Binds a fresh proxy to the new row. The column info comes from the realm schema,
                // not the columnInfo argument, and the context is cleared straight after
                // construction.
                BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) objectContext.get();
                RealmSchema schema = realm.schema;
                schema.checkIndices();
                ColumnInfo boardColumnInfo = schema.columnIndices.getColumnInfo(Board.class);
                List<String> excludeFields = Collections.emptyList();
                newContext.realm = realm;
                newContext.row = row;
                newContext.columnInfo = boardColumnInfo;
                newContext.acceptDefaultValue = false;
                newContext.excludedFields = excludeFields;
                s0 newObject = new s0();
                result = newObject;
                newContext.clear();
                // Registered before the children are copied, so a child that links back to this
                // board reuses this proxy.
                cache.put(object, newObject);
                // getCards on the new proxy returns its managed list, which is cleared and then
                // appended to item by item. Children receive the caller's update flag. A null
                // source list leaves the new row's list empty.
                RealmList<Board2> listsList = object.getCards();
                if (listsList != null) {
                    RealmList<Board2> listsTarget = newObject.getCards();
                    listsTarget.clear();
                    for (int i = 0; i < listsList.size(); i++) {
                        Board2 item = listsList.get(i);
                        Board2 cachedItem = (Board2) cache.get(item);
                        if (cachedItem != null) {
                            listsTarget.add(cachedItem);
                        } else {
                            RealmSchema itemSchema = realm.schema;
                            itemSchema.checkIndices();
                            listsTarget.add(w0.B2(realm, (w0.a) itemSchema.columnIndices.getColumnInfo(Board2.class), item, update, cache, flags));
                        }
                    }
                }
                RealmList<Board2> deletedListsList = object.getDeletedCards();
                if (deletedListsList != null) {
                    RealmList<Board2> deletedListsTarget = newObject.getDeletedCards();
                    deletedListsTarget.clear();
                    for (int i = 0; i < deletedListsList.size(); i++) {
                        Board2 item = deletedListsList.get(i);
                        Board2 cachedItem = (Board2) cache.get(item);
                        if (cachedItem != null) {
                            deletedListsTarget.add(cachedItem);
                        } else {
                            RealmSchema itemSchema = realm.schema;
                            itemSchema.checkIndices();
                            deletedListsTarget.add(w0.B2(realm, (w0.a) itemSchema.columnIndices.getColumnInfo(Board2.class), item, update, cache, flags));
                        }
                    }
                }
                RealmList<HistoryEntry> remoteFieldsHistoryList = object.getRemoteHistory2();
                if (remoteFieldsHistoryList != null) {
                    RealmList<HistoryEntry> remoteFieldsHistoryTarget = newObject.getRemoteHistory2();
                    remoteFieldsHistoryTarget.clear();
                    for (int i = 0; i < remoteFieldsHistoryList.size(); i++) {
                        HistoryEntry item = remoteFieldsHistoryList.get(i);
                        HistoryEntry cachedItem = (HistoryEntry) cache.get(item);
                        if (cachedItem != null) {
                            remoteFieldsHistoryTarget.add(cachedItem);
                        } else {
                            RealmSchema itemSchema = realm.schema;
                            itemSchema.checkIndices();
                            remoteFieldsHistoryTarget.add(u0.v2(realm, (u0.a) itemSchema.columnIndices.getColumnInfo(HistoryEntry.class), item, update, cache, flags));
                        }
                    }
                }
            }
        }
        // Holds the proxy bound to the updated row, the newly inserted proxy, or an object found
        // in the cache.
        return result;
    }

    /**
     * Builds a detached, unmanaged Board tree from newObject, following link lists at most
     * maxDepth levels down. The cache records, for each source object, its copy and the shallowest
     * depth at which it was made, so shared items are copied once.
     */
    public static Board copy(Board newObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null input, there is nothing to copy. For example, with
        // maxDepth 1, items reached at depth 2 come back as null.
        if (currentDepth > maxDepth || newObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedData = cache.get(newObject);
        Board cachedObject;
        if (cachedData == null) {
            cachedObject = new Board();
            cache.put(newObject, new RealmObjectProxy.CacheData<>(currentDepth, cachedObject));
        } else {
            // An object already copied at this depth or a shallower one is returned as is. Reached
            // now at a shallower depth, the same instance is refilled with minDepth lowered. For
            // example, first met at depth 2 with maxDepth 2 (lists null), then at depth 1, it is
            // refilled and its lists are populated.
            if (currentDepth >= cachedData.minDepth) {
                return (Board) cachedData.object;
            }
            cachedObject = (Board) cachedData.object;
            cachedData.minDepth = currentDepth;
        }
        cachedObject.setUuid(newObject.getUuid2());
        cachedObject.setCreateTime(newObject.getCreateTime());
        cachedObject.setTitle(newObject.getTitle());
        cachedObject.setPosition(newObject.getPosition());
        cachedObject.setSortMode(newObject.getSortMode());
        cachedObject.setParentSource(newObject.getParentSource());
        cachedObject.setDueAlertMode(newObject.getDueAlertMode());
        // At the depth limit the link lists are set to null rather than to an empty list, so an
        // unloaded level stays distinguishable from an empty one.
        if(currentDepth == maxDepth) {
            cachedObject.setCards((RealmList)null);
        } else {
            RealmList<Board2> listsList = newObject.getCards();
            RealmList<Board2> listsRealmList = new RealmList<>();
            cachedObject.setCards(listsRealmList);
            // Children are copied one level deeper with the same cache, so an item shared between
            // lists yields a single detached copy.
            int nextDepth = currentDepth+1;
            int size = listsList.size();

            for(int i = 0; i < size; ++i) {
                Board2 item = (Board2)listsList.get(i);
                Board2 copyItem = w0.C2(item, nextDepth, maxDepth, cache);
                listsRealmList.add(copyItem);
            }
        }
        if(currentDepth == maxDepth) {
            cachedObject.setDeletedCards((RealmList)null);
        } else {
            RealmList<Board2> deletedListsList = newObject.getDeletedCards();
            RealmList<Board2> deletedListsRealmList = new RealmList<>();
            cachedObject.setDeletedCards(deletedListsRealmList);
            int nextDepth = currentDepth+1;
            int size = deletedListsList.size();

            for(int i = 0; i < size; ++i) {
                Board2 item = (Board2)deletedListsList.get(i);
                Board2 copyItem = w0.C2(item, nextDepth, maxDepth, cache);
                deletedListsRealmList.add(copyItem);
            }
        }
        cachedObject.setModifiedTime(newObject.getModifiedTime());
        // Primitive lists
        cachedObject.setLocalHistory(new RealmList<>());
        // Copied at every depth, including maxDepth, because the list holds string values rather
        // than links, so no depth check applies.
        cachedObject.getLocalHistory2().addAll(newObject.getLocalHistory2());

        if(currentDepth == maxDepth) {
            cachedObject.setRemoteHistory((RealmList)null);
        } else {
            RealmList<HistoryEntry> remoteFieldsHistoryList = newObject.getRemoteHistory2();
            RealmList<HistoryEntry> remoteFieldsHistoryRealmList = new RealmList<>();
            cachedObject.setRemoteHistory(remoteFieldsHistoryRealmList);
            int nextDepth = currentDepth+1;
            int size = remoteFieldsHistoryList.size();

            for(int i = 0; i < size; ++i) {
                HistoryEntry item = (HistoryEntry)remoteFieldsHistoryList.get(i);
                // History entries follow the same depth rule as the board lists, through u0.w2.
                HistoryEntry copyItem = u0.w2(item, nextDepth, maxDepth, cache);
                remoteFieldsHistoryRealmList.add(copyItem);
            }
        }

        cachedObject.setViewMode(newObject.getViewMode());
        cachedObject.setSortDirection(newObject.getSortDirection());
        // The value read by getDescriptionMode is written back through
        // setTaskDescriptionWhichLines, which targets the same column on a proxy.
        cachedObject.setTaskDescriptionWhichLines(newObject.getDescriptionMode());
        cachedObject.setJoinMode(newObject.getJoinMode());
        cachedObject.setAlertMode(newObject.getAlertMode());
        cachedObject.setLineWrap(newObject.getLineWrap());
        cachedObject.setColorMode(newObject.getColorMode());
        cachedObject.setNotes(newObject.getNotes());
        cachedObject.setCardLayout(newObject.getCardLayout());
        cachedObject.setSortKey(newObject.getSortKey());
        cachedObject.setComments(newObject.getComments());
        // Returns the filled copy, which may be an instance that was already in the cache.
        return cachedObject;
    }

    /**
     * Writes the dueAlertsWithTimeMode column. While the proxy is under construction, the value
     * counts as a default: it is dropped unless acceptDefaultValue is set, and is otherwise
     * written through the table with the default flag true. Later setters of int and string
     * columns follow this same pattern.
     */
    @Override
    public void setAlertMode(int alertMode) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            row.getTable().setLong(this.columnInfo.dueAlertsWithTimeModeIndex, row.getIndex(), (long)alertMode, true);
        } else {
            // checkIfValid throws if the realm is closed or used from another thread, so the row
            // is never touched in that case.
            this.proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.dueAlertsWithTimeModeIndex, (long) alertMode);
        }
    }

    /**
     * Replaces the links in the "lists" column with the given boards.
     */
    @Override
    public void setCards(RealmList<Board2> value) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            // A field listed in excludeFields keeps whatever the construction path gave it.
            if (this.proxyState.excludeFields.contains("lists")) {
                return;
            }

            // During construction an unmanaged list may arrive. Each unmanaged element is copied
            // in with copyToRealm, while existing proxies and null entries are kept as they are.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) this.proxyState.realm;
                RealmList<Board2> list = new RealmList<>();
                for (Board2 next : value) {
                    if (next != null && !(next instanceof RealmObjectProxy)) {
                        list.add(realm.copyToRealm(next));
                    } else {
                        list.add(next);
                    }
                }
                value = list;
            }
        }

        this.proxyState.realm.checkIfValid();
        OsList osValueList = this.proxyState.row.getModelList(this.columnInfo.listsIndex);
        // If the sizes match, each slot is overwritten in place with setRow; otherwise all links
        // are removed and re-added. For example, 3 current links and 3 new items give three setRow
        // calls, while 3 current links and 2 new items give one remove-all and two adds.
        if (value != null && value.size() == osValueList.size()) {
            int objects = value.size();

            for (int i = 0; i < objects; ++i) {
                RealmModel linkedObject = value.get(i);
                // Each linked object must be a valid managed object of this realm;
                // checkValidObject throws otherwise, and slots before it have already been
                // overwritten.
                this.proxyState.checkValidObject(linkedObject);
                osValueList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().row.getIndex());
            }
        } else {
            OsList.nativeRemoveAll(osValueList.nativePtr);
            // A null value leaves the list empty after the remove-all.
            if (value == null) {
                return;
            }
            int objects = value.size();

            for (int i = 0; i < objects; ++i) {
                RealmModel linkedObject = value.get(i);
                this.proxyState.checkValidObject(linkedObject);
                long index = ((RealmObjectProxy) linkedObject).realmGet$proxyState().row.getIndex();
                OsList.nativeAddRow(osValueList.nativePtr, index);
            }
        }

    }

    /**
     * Writes the taskDescriptionLines column, following the construction rule described at
     * setAlertMode.
     */
    @Override
    public void setSortDirection(int sortDirection) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            row.getTable().setLong(this.columnInfo.taskDescriptionLinesIndex, row.getIndex(), (long)sortDirection, true);
        } else {
            this.proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.taskDescriptionLinesIndex, (long)sortDirection);
        }
    }

    /**
     * Writes the nullable cardsOrder column; null is stored with setNull rather than as a string.
     */
    @Override
    public void setDueAlertMode(String value) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            if (value == null) {
                row.getTable().setNull(this.columnInfo.cardsOrderIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.cardsOrderIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (value == null) {
                this.proxyState.row.setNull(this.columnInfo.cardsOrderIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.cardsOrderIndex, value);
            }
        }
    }

    /**
     * Writes the colorIndex column, following the same construction rule.
     */
    @Override
    public void setColorMode(int value) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            row.getTable().setLong(this.columnInfo.colorIndexIndex, row.getIndex(), (long)value, true);
        } else {
            this.proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.colorIndexIndex, (long)value);
        }
    }

    /**
     * copyOrUpdate and the list setters call this on other proxies to reach their realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Reads dueAlertsWithTimeMode as a long and narrows it to int. A stored value outside int
     * range keeps only its low 32 bits; for example, 4294967297 comes back as 1.
     */
    @Override
    public int getAlertMode() {
        this.proxyState.realm.checkIfValid();
        return (int) this.proxyState.row.getLong(this.columnInfo.dueAlertsWithTimeModeIndex);
    }

    /**
     * Reads the colorIndex column with the same int narrowing.
     */
    @Override
    public int getColorMode() {
        this.proxyState.realm.checkIfValid();
        return (int) this.proxyState.row.getLong(this.columnInfo.colorIndexIndex);
    }

    /**
     * Writes the nullable author column; null becomes setNull.
     */
    @Override
    public void setSortMode(String value) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            if (value == null) {
                row.getTable().setNull(this.columnInfo.authorIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.authorIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (value == null) {
                this.proxyState.row.setNull(this.columnInfo.authorIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.authorIndex, value);
            }
        }
    }

    /**
     * Reads the required ringtoneUri column.
     */
    @Override
    public String getNotes() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.ringtoneUriIndex);
    }
    /**
     * Writes the taskDescriptionIsJoinMode column.
     */
    @Override
    public void setJoinMode(int value) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            row.getTable().setLong(this.columnInfo.taskDescriptionIsJoinModeIndex, row.getIndex(), (long)value, true);
        } else {
            this.proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.taskDescriptionIsJoinModeIndex, (long)value);
        }
    }

    /**
     * Reads the dueAlertsWithoutTimeMode column as an int.
     */
    @Override
    public int getLineWrap() {
        this.proxyState.realm.checkIfValid();
        return (int) this.proxyState.row.getLong(this.columnInfo.dueAlertsWithoutTimeModeIndex);
    }

    /**
     * ringtoneUri is a required column, so null is rejected with IllegalArgumentException both
     * during and after construction. During construction with defaults not accepted, the early
     * return comes first and a null passes silently.
     */
    @Override
    public void setNotes(String value) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field \'ringtoneUri\' to null.");
            } else {
                row.getTable().setString(this.columnInfo.ringtoneUriIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field \'ringtoneUri\' to null.");
            } else {
                this.proxyState.row.setString(this.columnInfo.ringtoneUriIndex, value);
            }
        }
    }

    /**
     * Writes the dueAlertsWithoutTimeMode column.
     */
    @Override
    public void setLineWrap(int value) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            row.getTable().setLong(this.columnInfo.dueAlertsWithoutTimeModeIndex, row.getIndex(), (long)value, true);
        } else {
            this.proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.dueAlertsWithoutTimeModeIndex, (long)value);
        }
    }

    /**
     * Reads the soundReplayDelay column as an int.
     */
    @Override
    public int getCardLayout() {
        this.proxyState.realm.checkIfValid();
        return (int) this.proxyState.row.getLong(this.columnInfo.soundReplayDelayIndex);
    }

    /**
     * Wraps the deletedLists column in a RealmList on first call and returns that same live list
     * afterwards, so changes made through it go straight to the row.
     */
    @Override
    public RealmList<Board2> getDeletedCards() {
        this.proxyState.realm.checkIfValid();
        if (this.deletedListsCache != null) {
            return this.deletedListsCache;
        } else {
            OsList osList = this.proxyState.row.getModelList(this.columnInfo.deletedListsIndex);
            this.deletedListsCache = new RealmList<>(Board2.class, osList, this.proxyState.realm);
            return this.deletedListsCache;
        }
    }

    /**
     * Reads the maxSoundReplayCount column as an int.
     */
    @Override
    public int getSortKey() {
        this.proxyState.realm.checkIfValid();
        return (int) this.proxyState.row.getLong(this.columnInfo.maxSoundReplayCountIndex);
    }

    /**
     * Writes the maxSoundReplayCount column.
     */
    @Override
    public void setSortKey(int value) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            row.getTable().setLong(this.columnInfo.maxSoundReplayCountIndex, row.getIndex(), (long)value, true);
        } else {
            this.proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.maxSoundReplayCountIndex, (long)value);
        }
    }

    /**
     * Writes the nullable taskDescriptionWhichLines column, the one getDescriptionMode reads.
     */
    @Override
    public void setTaskDescriptionWhichLines(String value) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            if (value == null) {
                row.getTable().setNull(this.columnInfo.taskDescriptionWhichLinesIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.taskDescriptionWhichLinesIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (value == null) {
                this.proxyState.row.setNull(this.columnInfo.taskDescriptionWhichLinesIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.taskDescriptionWhichLinesIndex, value);
            }
        }
    }

    /**
     * Writes the soundReplayDelay column.
     */
    @Override
    public void setCardLayout(int value) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            row.getTable().setLong(this.columnInfo.soundReplayDelayIndex, row.getIndex(), (long)value, true);
        } else {
            this.proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.soundReplayDelayIndex, (long)value);
        }
    }

    /**
     * Reads the position column as an int.
     */
    @Override
    public int getPosition() {
        this.proxyState.realm.checkIfValid();
        return (int) this.proxyState.row.getLong(this.columnInfo.positionIndex);
    }

    /**
     * Reads the taskDescriptionLines column as an int.
     */
    @Override
    public int getSortDirection() {
        this.proxyState.realm.checkIfValid();
        return (int) this.proxyState.row.getLong(this.columnInfo.taskDescriptionLinesIndex);
    }

    /**
     * Writes the taskTitleLines column.
     */
    @Override
    public void setViewMode(int viewMode) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            row.getTable().setLong(this.columnInfo.taskTitleLinesIndex, row.getIndex(), (long)viewMode, true);
        } else {
            this.proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.taskTitleLinesIndex, (long)viewMode);
        }
    }

    /**
     * Writes the lastUsedTime column as a full long, with no narrowing.
     */
    @Override
    public void setModifiedTime(long time) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            row.getTable().setLong(this.columnInfo.lastUsedTimeIndex, row.getIndex(), time, true);
        } else {
            this.proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.lastUsedTimeIndex, time);
        }
    }

    /**
     * Replaces the localChanges string list.
     */
    @Override
    public void setLocalHistory(RealmList<String> changes) {
        // During construction, the list is skipped both when defaults are not accepted and when
        // the field is excluded.
        if (this.proxyState.underConstruction &&
                (!this.proxyState.acceptDefaultValue ||
                        this.proxyState.excludeFields.contains("localChanges"))) return;
        this.proxyState.realm.checkIfValid();
        // Unlike the link-list setters, there is no in-place path and no copying: all strings are
        // removed and each element is appended. A null element is stored as a null entry, which
        // the schema allows for this list.
        OsList osList = this.proxyState.row.getValueList(this.columnInfo.localChangesIndex, RealmFieldType.STRING_LIST);
        OsList.nativeRemoveAll(osList.nativePtr);
        for (String s : changes) {
            if (s == null) {
                OsList.nativeAddNull(osList.nativePtr);
            } else {
                OsList.nativeAddString(osList.nativePtr, s);
            }
        }
    }

    /**
     * Wraps the remoteFieldsHistory column on first call and returns the same live list
     * afterwards.
     */
    @Override
    public RealmList<HistoryEntry> getRemoteHistory2() {
        this.proxyState.realm.checkIfValid();
        if (this.remoteFieldsHistoryCache != null) {
            return this.remoteFieldsHistoryCache;
        } else {
            OsList osList = this.proxyState.row.getModelList(this.columnInfo.remoteFieldsHistoryIndex);
            this.remoteFieldsHistoryCache = new RealmList<>(HistoryEntry.class, osList, this.proxyState.realm);
            return this.remoteFieldsHistoryCache;
        }
    }

    /**
     * Writes the nullable authorVisibility column.
     */
    @Override
    public void setParentSource(String parentSource) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            if (parentSource == null) {
                row.getTable().setNull(this.columnInfo.authorVisibilityIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.authorVisibilityIndex, row.getIndex(), parentSource, true);
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (parentSource == null) {
                this.proxyState.row.setNull(this.columnInfo.authorVisibilityIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.authorVisibilityIndex, parentSource);
            }
        }
    }

    /**
     * Wraps the "lists" column on first call and returns the same live list afterwards.
     * copyOrUpdate appends children to a new row through this list.
     */
    @Override
    public RealmList<Board2> getCards() {
        this.proxyState.realm.checkIfValid();
        if (this.listsCache != null) {
            return this.listsCache;
        } else {
            OsList osList = this.proxyState.row.getModelList(this.columnInfo.listsIndex);
            this.listsCache = new RealmList<>(Board2.class, osList, this.proxyState.realm);
            return this.listsCache;
        }
    }

    /**
     * custom is a required column, so null throws IllegalArgumentException, with the same
     * construction-time early return as setNotes.
     */
    @Override
    public void setComments(String value) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field \'custom\' to null.");
            } else {
                row.getTable().setString(this.columnInfo.customIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field \'custom\' to null.");
            } else {
                this.proxyState.row.setString(this.columnInfo.customIndex, value);
            }
        }
    }

    /**
     * Reads the primary-key column.
     */
    @Override
    public String getUuid2() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.uuidIndex);
    }

    /**
     * Reads the nullable title column.
     */
    @Override
    public String getTitle() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.titleIndex);
    }

    /**
     * Writes the timeCreated column as a long.
     */
    @Override
    public void setCreateTime(long createTime) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            row.getTable().setLong(this.columnInfo.timeCreatedIndex, row.getIndex(), createTime, true);
        } else {
            this.proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.timeCreatedIndex, createTime);
        }
    }

    /**
     * The hash depends only on the realm file, table name and row index, never on field values.
     * Two proxies of the same row therefore hash alike, and editing a field leaves the hash
     * unchanged.
     */
    @Override
    public int hashCode() {
        String realmName = this.proxyState.realm.configuration.canonicalPath;
        String tableName = this.proxyState.row.getTable().getName();
        long rowIndex = this.proxyState.row.getIndex();
        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits; for row 5 the high half is 0, so the term is 5.
        result = 31 * result + (int)(rowIndex ^ rowIndex >>> 32);
        return result;
    }

    /**
     * Writes the nullable title column; null becomes setNull.
     */
    @Override
    public void setTitle(String title) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            if (title == null) {
                row.getTable().setNull(this.columnInfo.titleIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.titleIndex, row.getIndex(), title, true);
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (title == null) {
                this.proxyState.row.setNull(this.columnInfo.titleIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.titleIndex, title);
            }
        }
    }

    /**
     * Reads timeCreated as a long.
     */
    @Override
    public long getCreateTime() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getLong(this.columnInfo.timeCreatedIndex);
    }

    /**
     * Reads lastUsedTime as a long.
     */
    @Override
    public long getModifiedTime() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getLong(this.columnInfo.lastUsedTimeIndex);
    }

    /**
     * uuid is the primary key. During construction the call is ignored, since the row already
     * carries the key from the builder; afterwards it always throws RealmException.
     */
    @Override
    public void setUuid(String uuid) {
        if (this.proxyState.underConstruction) {
            return;
        }

        // The realm check runs first, so on a closed realm or wrong thread that error is thrown
        // instead of the primary-key one.
        this.proxyState.realm.checkIfValid();
        throw new RealmException("Primary key field \'uuid\' cannot be changed after object was created.");
    }

    /**
     * Binds this proxy to the realm, row, column info and flags that the thread's object context
     * holds at that moment. It only takes effect once, and it must run while the context is
     * filled, because copyOrUpdate clears the context right after construction.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) return;

        final BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        this.columnInfo = (s0.a) context.columnInfo;
        this.proxyState = new ProxyState<>(this);
        this.proxyState.realm = context.realm;
        this.proxyState.row = context.row;
        this.proxyState.acceptDefaultValue = context.acceptDefaultValue;
        this.proxyState.excludeFields = context.excludedFields;
    }

    /**
     * Replaces the remoteFieldsHistory links, with the same construction rules and the same
     * in-place or rebuild choice as setCards.
     */
    @Override
    public void setRemoteHistory(RealmList<HistoryEntry> value) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            if (this.proxyState.excludeFields.contains("remoteFieldsHistory")) {
                return;
            }

            // Unmanaged history entries are copied into the realm with copyToRealm before being
            // linked.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) this.proxyState.realm;
                RealmList<HistoryEntry> list = new RealmList<>();
                for (HistoryEntry next : value) {
                    if (next != null && !(next instanceof RealmObjectProxy)) {
                        list.add(realm.copyToRealm(next));
                    } else {
                        list.add(next);
                    }
                }
                value = list;
            }
        }

        this.proxyState.realm.checkIfValid();
        OsList osValueList = this.proxyState.row.getModelList(this.columnInfo.remoteFieldsHistoryIndex);
        // Equal sizes overwrite the slots in place; otherwise the list is emptied and rebuilt, and
        // a null value leaves it empty.
        if (value != null && value.size() == osValueList.size()) {
            int objects = value.size();

            for (int i = 0; i < objects; ++i) {
                RealmModel linkedObject = value.get(i);
                this.proxyState.checkValidObject(linkedObject);
                osValueList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().row.getIndex());
            }
        } else {
            OsList.nativeRemoveAll(osValueList.nativePtr);
            if (value == null) {
                return;
            }
            int objects = value.size();

            for (int i = 0; i < objects; ++i) {
                RealmModel linkedObject = value.get(i);
                this.proxyState.checkValidObject(linkedObject);
                long index = ((RealmObjectProxy) linkedObject).realmGet$proxyState().row.getIndex();
                OsList.nativeAddRow(osValueList.nativePtr, index);
            }
        }
    }

    /**
     * Wraps the localChanges string list on first call and returns the same live list afterwards.
     */
    @Override
    public RealmList<String> getLocalHistory2() {
        this.proxyState.realm.checkIfValid();
        if (this.localChangesCache != null) {
            return this.localChangesCache;
        } else {
            OsList osList = this.proxyState.row.getValueList(this.columnInfo.localChangesIndex, RealmFieldType.STRING_LIST);
            this.localChangesCache = new RealmList<>(String.class, osList, this.proxyState.realm);
            return this.localChangesCache;
        }
    }

    /**
     * Replaces the deletedLists links, with the same rules as setCards.
     */
    @Override
    public void setDeletedCards(RealmList<Board2> value) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            if (this.proxyState.excludeFields.contains("deletedLists")) {
                return;
            }

            // Unmanaged boards are copied into the realm before being linked; existing proxies and
            // nulls pass through unchanged.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) this.proxyState.realm;
                RealmList<Board2> list = new RealmList<>();
                for (Board2 next : value) {
                    if (next != null && !(next instanceof RealmObjectProxy)) {
                        list.add(realm.copyToRealm(next));
                    } else {
                        list.add(next);
                    }
                }
                value = list;
            }
        }

        this.proxyState.realm.checkIfValid();
        OsList osValueList = this.proxyState.row.getModelList(this.columnInfo.deletedListsIndex);
        // Equal sizes overwrite the slots in place; otherwise the list is emptied and rebuilt, and
        // a null value leaves it empty.
        if (value != null && value.size() == osValueList.size()) {
            int objects = value.size();

            for (int i = 0; i < objects; ++i) {
                RealmModel linkedObject = value.get(i);
                this.proxyState.checkValidObject(linkedObject);
                osValueList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().row.getIndex());
            }
        } else {
            OsList.nativeRemoveAll(osValueList.nativePtr);
            if (value == null) {
                return;
            }
            int objects = value.size();

            for (int i = 0; i < objects; ++i) {
                RealmModel linkedObject = value.get(i);
                this.proxyState.checkValidObject(linkedObject);
                long index = ((RealmObjectProxy) linkedObject).realmGet$proxyState().row.getIndex();
                OsList.nativeAddRow(osValueList.nativePtr, index);
            }
        }
    }

    /**
     * Reads the required custom column.
     */
    @Override
    public String getComments() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.customIndex);
    }

    /**
     * Writes the position column, following the construction rule described at setAlertMode.
     */
    @Override
    public void setPosition(int position) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            Row row = this.proxyState.row;
            row.getTable().setLong(this.columnInfo.positionIndex, row.getIndex(), (long)position, true);
        } else {
            this.proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.positionIndex, (long)position);
        }
    }

    /**
     * Reads taskDescriptionIsJoinMode as an int.
     */
    @Override
    public int getJoinMode() {
        this.proxyState.realm.checkIfValid();
        return (int) this.proxyState.row.getLong(this.columnInfo.taskDescriptionIsJoinModeIndex);
    }

    /**
     * Reads the nullable authorVisibility column.
     */
    @Override
    public String getParentSource() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.authorVisibilityIndex);
    }

    /**
     * Reads the nullable author column.
     */
    @Override
    public String getSortMode() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.authorIndex);
    }

    /**
     * Reads taskTitleLines as an int.
     */
    @Override
    public int getViewMode() {
        this.proxyState.realm.checkIfValid();
        return (int) this.proxyState.row.getLong(this.columnInfo.taskTitleLinesIndex);
    }

    /**
     * Reads the nullable cardsOrder column.
     */
    @Override
    public String getDueAlertMode() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.cardsOrderIndex);
    }

    /**
     * Reads the nullable taskDescriptionWhichLines column.
     */
    @Override
    public String getDescriptionMode() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.taskDescriptionWhichLinesIndex);
    }

    // Profiles that link to this board through their "boards" field.
    @Override
    public RealmResults<Profile> getListLinks() {
        BaseRealm baseRealm = this.proxyState.realm;
        baseRealm.checkIfValid();
        // The row must still be attached, so a deleted board fails here instead of returning
        // results.
        this.proxyState.row.checkIfAttached();
        // Built once and reused, so later calls share the same live results.
        if (this.boardsCache == null) {
            this.boardsCache = RealmResults.createBacklinkResults(
                    baseRealm, this.proxyState.row, Profile.class, "boards");
        }
        return this.boardsCache;
    }

    static {
        // Declares the Board table with 23 persisted properties and 1 computed one, matching the
        // indices resolved in s0.a.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Board", 23, 1);
        // uuid is the primary key, indexed and nullable, which is why copyOrUpdate handles a null
        // uuid with findFirstNull.
        builder.addPersistedProperty("uuid", RealmFieldType.STRING, true, true, false);
        // Integer columns are required, so they never hold null and their getters can return
        // primitives.
        builder.addPersistedProperty("timeCreated", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("position", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("author", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("authorVisibility", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("cardsOrder", RealmFieldType.STRING, false, false, false);
        // Both board list columns link to the "ListObject" table, which the Java side reads as
        // Board2.
        builder.addPersistedLinkProperty("lists", RealmFieldType.LIST, "ListObject");
        builder.addPersistedLinkProperty("deletedLists", RealmFieldType.LIST, "ListObject");
        builder.addPersistedProperty("lastUsedTime", RealmFieldType.INTEGER, false, false, true);
        // String list whose elements are not required, so null entries can be stored.
        builder.addPersistedValueListProperty("localChanges", RealmFieldType.STRING_LIST, false);
        // History links point at the "ChangeInfoRealmObject" table, read on the Java side as
        // HistoryEntry.
        builder.addPersistedLinkProperty("remoteFieldsHistory", RealmFieldType.LIST, "ChangeInfoRealmObject");
        builder.addPersistedProperty("taskTitleLines", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("taskDescriptionLines", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("taskDescriptionWhichLines", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("taskDescriptionIsJoinMode", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("dueAlertsWithTimeMode", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("dueAlertsWithoutTimeMode", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("colorIndex", RealmFieldType.INTEGER, false, false, true);
        // ringtoneUri and custom are required strings, which matches setNotes and setComments
        // rejecting null.
        builder.addPersistedProperty("ringtoneUri", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("soundReplayDelay", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("maxSoundReplayCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("custom", RealmFieldType.STRING, false, false, true);
        // Computed backlink, not stored: it lists the Profile rows whose "boards" field links to
        // this board.
        builder.addComputedLinkProperty("profiles", "Profile", "boards");
        schemaInfo = builder.build();
    }

}
