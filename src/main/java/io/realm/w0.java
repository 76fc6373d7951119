/*
 * Binds the Board2 model to a stored object row, so that each getter and setter reads or writes
 * one column of that row, checking the realm first outside construction. The nested class a looks
 * up the column keys in the "ListObject" schema. The static block describes the schema this class
 * expects: 23 persisted fields and one backlink. realm$injectObjectContext wires each proxy to its
 * row from the thread-local object context, which copyOrUpdate fills before each new w0() and
 * clears afterwards. copyOrUpdate turns a Board2 into a stored one, either updating the row found
 * by its uuid or building a new row, and recurses into the card and history lists through a shared
 * identity cache; createDetachedCopy goes the other way, down to a depth limit.
 */
package io.realm;

import io.realm.ImportFlag;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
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

import app.model3.Board;
import app.model3.Board2;
import app.model3.HistoryEntry;
import app.model3.TaskCard;

/**
 * Proxy subclass of Board2, where each instance is tied to one row. realm$injectObjectContext
 * binds it once and later calls return early, so the list views and backlink results cached per
 * instance stay tied to that row.
 */
@SuppressWarnings("all")
public class w0 extends Board2
    implements RealmObjectProxy, x0 {

    /**
     * Column keys for the "ListObject" table, one per persisted field plus the primary key. Every
     * accessor in w0 reads through these fields, so they must match the schema the proxy was
     * opened with.
     */
    public static final class a extends ColumnInfo {
        /**
         * The fields carry the names of the stored columns, not of the Board2 accessors that use
         * them: for example, getNote and setNote use ringtoneUriIndex, and getWipLimit and
         * setWipLimit use colorIndexIndex.
         */
        public long uuidIndex;
        public long timeCreatedIndex;
        public long titleIndex;
        public long thresholdActiveIndex;
        public long archiveThresholdIndex;
        public long cardsOrderIndex;
        public long tasksIndex;
        public long deletedTasksIndex;
        public long localChangesIndex;
        public long remoteFieldsHistoryIndex;
        public long wasDeletedAtLocalIndex;
        public long wasMovedInsideListIndex;
        public long taskTitleLinesIndex;
        public long taskDescriptionLinesIndex;
        public long taskDescriptionWhichLinesIndex;
        public long taskDescriptionIsJoinModeIndex;
        public long dueAlertsWithTimeModeIndex;
        public long dueAlertsWithoutTimeModeIndex;
        public long colorIndexIndex;
        public long ringtoneUriIndex;
        public long soundReplayDelayIndex;
        public long maxSoundReplayCountIndex;
        public long customIndex;
        /**
         * Filled from objectSchemaInfo.a() in the constructor and passed as the primary-key
         * argument of each OsObjectBuilder in copyOrUpdate.
         */
        public long primaryKeyIndex;

        /**
         * Each addColumnDetails call registers a column under its Java name and its stored name,
         * identical here, and returns the key kept in the matching field.
         */
        public a(OsSchemaInfo schemaInfo) {
            // 23 is the number of persisted columns registered below, the same count the schema
            // builder in the static block is given. The backlink is added separately and is not
            // part of that count.
            super(23, true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ListObject");
            this.uuidIndex = addColumnDetails("uuid", "uuid", objectSchemaInfo);
            this.timeCreatedIndex = addColumnDetails("timeCreated", "timeCreated", objectSchemaInfo);
            this.titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            this.thresholdActiveIndex = addColumnDetails("thresholdActive", "thresholdActive", objectSchemaInfo);
            this.archiveThresholdIndex = addColumnDetails("archiveThreshold", "archiveThreshold", objectSchemaInfo);
            this.cardsOrderIndex = addColumnDetails("cardsOrder", "cardsOrder", objectSchemaInfo);
            this.tasksIndex = addColumnDetails("tasks", "tasks", objectSchemaInfo);
            this.deletedTasksIndex = addColumnDetails("deletedTasks", "deletedTasks", objectSchemaInfo);
            this.localChangesIndex = addColumnDetails("localChanges", "localChanges", objectSchemaInfo);
            this.remoteFieldsHistoryIndex = addColumnDetails("remoteFieldsHistory", "remoteFieldsHistory", objectSchemaInfo);
            this.wasDeletedAtLocalIndex = addColumnDetails("wasDeletedAtLocal", "wasDeletedAtLocal", objectSchemaInfo);
            this.wasMovedInsideListIndex = addColumnDetails("wasMovedInsideList", "wasMovedInsideList", objectSchemaInfo);
            this.taskTitleLinesIndex = addColumnDetails("taskTitleLines", "taskTitleLines", objectSchemaInfo);
            this.taskDescriptionLinesIndex = addColumnDetails("taskDescriptionLines", "taskDescriptionLines", objectSchemaInfo);
            this.taskDescriptionWhichLinesIndex = addColumnDetails("taskDescriptionWhichLines", "taskDescriptionWhichLines", objectSchemaInfo);
            this.taskDescriptionIsJoinModeIndex = addColumnDetails("taskDescriptionIsJoinMode", "taskDescriptionIsJoinMode", objectSchemaInfo);
            this.dueAlertsWithTimeModeIndex = addColumnDetails("dueAlertsWithTimeMode", "dueAlertsWithTimeMode", objectSchemaInfo);
            this.dueAlertsWithoutTimeModeIndex = addColumnDetails("dueAlertsWithoutTimeMode", "dueAlertsWithoutTimeMode", objectSchemaInfo);
            this.colorIndexIndex = addColumnDetails("colorIndex", "colorIndex", objectSchemaInfo);
            this.ringtoneUriIndex = addColumnDetails("ringtoneUri", "ringtoneUri", objectSchemaInfo);
            this.soundReplayDelayIndex = addColumnDetails("soundReplayDelay", "soundReplayDelay", objectSchemaInfo);
            this.maxSoundReplayCountIndex = addColumnDetails("maxSoundReplayCount", "maxSoundReplayCount", objectSchemaInfo);
            this.customIndex = addColumnDetails("custom", "custom", objectSchemaInfo);
            // Registers the computed parentBoards property as a backlink from the "lists" field of
            // "Board" rows. It gets no key field because it is not stored in this table; getLists
            // reads it through RealmResults instead.
            addBacklinkDetails(schemaInfo, "parentBoards", "Board", "lists");
            this.primaryKeyIndex = objectSchemaInfo.a();
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a src = (a) rawSrc;
            final a dst = (a) rawDst;
            dst.uuidIndex = src.uuidIndex;
            dst.timeCreatedIndex = src.timeCreatedIndex;
            dst.titleIndex = src.titleIndex;
            dst.thresholdActiveIndex = src.thresholdActiveIndex;
            dst.archiveThresholdIndex = src.archiveThresholdIndex;
            dst.cardsOrderIndex = src.cardsOrderIndex;
            dst.tasksIndex = src.tasksIndex;
            dst.deletedTasksIndex = src.deletedTasksIndex;
            dst.localChangesIndex = src.localChangesIndex;
            dst.remoteFieldsHistoryIndex = src.remoteFieldsHistoryIndex;
            dst.wasDeletedAtLocalIndex = src.wasDeletedAtLocalIndex;
            dst.wasMovedInsideListIndex = src.wasMovedInsideListIndex;
            dst.taskTitleLinesIndex = src.taskTitleLinesIndex;
            dst.taskDescriptionLinesIndex = src.taskDescriptionLinesIndex;
            dst.taskDescriptionWhichLinesIndex = src.taskDescriptionWhichLinesIndex;
            dst.taskDescriptionIsJoinModeIndex = src.taskDescriptionIsJoinModeIndex;
            dst.dueAlertsWithTimeModeIndex = src.dueAlertsWithTimeModeIndex;
            dst.dueAlertsWithoutTimeModeIndex = src.dueAlertsWithoutTimeModeIndex;
            dst.colorIndexIndex = src.colorIndexIndex;
            dst.ringtoneUriIndex = src.ringtoneUriIndex;
            dst.soundReplayDelayIndex = src.soundReplayDelayIndex;
            dst.maxSoundReplayCountIndex = src.maxSoundReplayCountIndex;
            dst.customIndex = src.customIndex;
            dst.primaryKeyIndex = src.primaryKeyIndex;
        }
    }

    /**
     * Column keys used by every accessor; set together with proxyState2 in
     * realm$injectObjectContext.
     */
    public a columnInfo;
    /**
     * Holds the realm, the row and the construction flags for this proxy. It stays null until
     * realm$injectObjectContext runs, and every accessor dereferences it without a null check.
     */
    public ProxyState<Board2> proxyState2;
    /**
     * Lazily built views of the stored link and value lists, created on the first get and returned
     * by each later get. Each wraps the stored list rather than a copy, so the setters, which edit
     * the stored list in place, do not need to reset them.
     */
    public RealmList<TaskCard> tasksCache;
    public RealmList<TaskCard> deletedTasksCache;
    public RealmList<String> localChangesCache;
    public RealmList<HistoryEntry> remoteFieldsHistoryCache;
    /**
     * Backlink results built on the first getLists call and returned by each later call.
     */
    public RealmResults<Board> listsCache;
    /**
     * Schema description built once in the static block, listing the fields and the backlink this
     * proxy expects the "ListObject" table to have.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    /**
     * setConstructionFinished ends the underConstruction phase, after which setters take the
     * checked path that validates the realm. proxyState2 must already be set when this body runs,
     * because it is dereferenced here without a check.
     */
    public w0() {
        proxyState2.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return binds each instance once, so a second call cannot move the proxy to
        // another row or replace its column info.
        if (proxyState2 != null) {
            return;
        }
        // The context must already be filled by the caller on this thread, as copyOrUpdate does
        // right before each new w0(). The cast below throws ClassCastException if the context
        // holds the column info of another model.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (a) context.columnInfo;
        proxyState2 = new ProxyState<Board2>(this);
        proxyState2.realm = context.realm;
        proxyState2.row = context.row;
        // acceptDefaultValue and excludeFields are copied so the setters can decide, while
        // underConstruction is set, whether to drop a write or skip a list field.
        proxyState2.acceptDefaultValue = context.acceptDefaultValue;
        proxyState2.excludeFields = context.excludeFields;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState2;
    }

    @Override
    @SuppressWarnings("cast")
    public String getTitle() {
        // checkIfValid runs before the read, so a closed or wrong-thread realm fails before the
        // row is touched. The title column is nullable, so null is a possible result.
        proxyState2.realm.checkIfValid();
        return (java.lang.String) proxyState2.row.getString(columnInfo.titleIndex);
    }

    /**
     * While underConstruction is set, the write is dropped if acceptDefaultValue is false;
     * otherwise it goes straight to the table, with the trailing true marking it as a default
     * value. After construction, the realm is checked and the row is written directly. A null
     * value clears the nullable title column instead of storing a string, and most of the scalar
     * setters below follow this same shape.
     */
    @Override
    public void setTitle(String value) {
        // This branch covers writes made between binding and the constructor's
        // setConstructionFinished call, such as writes made by code running during construction.
        if (proxyState2.underConstruction) {
            // copyOrUpdate sets acceptDefaultValue to false, so for every proxy it creates, any
            // write in this window leaves the row's value unchanged.
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.titleIndex, row.getIndex(), true);
                return;
            }
            // No checkIfValid is made in this branch, unlike the path below; the table is written
            // by row index instead of through the row object.
            row.getTable().setString(columnInfo.titleIndex, row.getIndex(), value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        if (value == null) {
            proxyState2.row.setNull(columnInfo.titleIndex);
            return;
        }
        proxyState2.row.setString(columnInfo.titleIndex, value);
    }

    /**
     * Reads the taskDescriptionWhichLines column, which is nullable, so null is a possible result.
     */
    @Override
    public String getWhichLines() {
        proxyState2.realm.checkIfValid();
        return (java.lang.String) proxyState2.row.getString(columnInfo.taskDescriptionWhichLinesIndex);
    }

    /**
     * Same steps as setTitle on the taskDescriptionWhichLines column; null clears the column both
     * during and after construction.
     */
    @Override
    public void setWhichLines(String value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.taskDescriptionWhichLinesIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.taskDescriptionWhichLinesIndex, row.getIndex(), value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        if (value == null) {
            proxyState2.row.setNull(columnInfo.taskDescriptionWhichLinesIndex);
            return;
        }
        proxyState2.row.setString(columnInfo.taskDescriptionWhichLinesIndex, value);
    }

    /**
     * Reads the ringtoneUri column, which the schema marks as required, so a stored row holds a
     * string here rather than null.
     */
    @Override
    public String getNote() {
        proxyState2.realm.checkIfValid();
        return (java.lang.String) proxyState2.row.getString(columnInfo.ringtoneUriIndex);
    }

    /**
     * Writes ringtoneUri. Unlike the nullable string setters, it rejects null with
     * IllegalArgumentException both during construction, once acceptDefaultValue lets the write
     * through, and afterwards. The required column therefore never receives null through this
     * method.
     */
    @Override
    public void setNote(String value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            // The null check comes after the acceptDefaultValue test, so a null passed while
            // defaults are refused is dropped silently instead of throwing.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ringtoneUri' to null.");
            }
            row.getTable().setString(columnInfo.ringtoneUriIndex, row.getIndex(), value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        // The realm check runs before the null check, so on a closed realm the realm error is
        // reported even for a null value.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'ringtoneUri' to null.");
        }
        proxyState2.row.setString(columnInfo.ringtoneUriIndex, value);
    }

    /**
     * Reads the required custom column, so the result is a string rather than null for stored
     * rows.
     */
    @Override
    public String getComment() {
        proxyState2.realm.checkIfValid();
        return (java.lang.String) proxyState2.row.getString(columnInfo.customIndex);
    }

    /**
     * Writes the custom column with the same null rule as setNote: IllegalArgumentException on
     * null, unless the write was already dropped because defaults are refused during construction.
     */
    @Override
    public void setComment(String value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'custom' to null.");
            }
            row.getTable().setString(columnInfo.customIndex, row.getIndex(), value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'custom' to null.");
        }
        proxyState2.row.setString(columnInfo.customIndex, value);
    }

    /**
     * Reads the wasDeletedAtLocal boolean; the column is required, so there is no null case to
     * handle.
     */
    @Override
    public boolean isDeleted() {
        proxyState2.realm.checkIfValid();
        return (boolean) proxyState2.row.getBoolean(columnInfo.wasDeletedAtLocalIndex);
    }

    /**
     * Primitive booleans cannot be null, so only the construction test and the realm check remain
     * before the write.
     */
    @Override
    public void setDeleted(boolean value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            row.getTable().setBoolean(columnInfo.wasDeletedAtLocalIndex, row.getIndex(), value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        proxyState2.row.setBoolean(columnInfo.wasDeletedAtLocalIndex, value);
    }

    /**
     * Reads the wasMovedInsideList boolean column.
     */
    @Override
    public boolean isArchived() {
        proxyState2.realm.checkIfValid();
        return (boolean) proxyState2.row.getBoolean(columnInfo.wasMovedInsideListIndex);
    }

    /**
     * Writes wasMovedInsideList with the same steps as setDeleted.
     */
    @Override
    public void setArchived(boolean value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            row.getTable().setBoolean(columnInfo.wasMovedInsideListIndex, row.getIndex(), value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        proxyState2.row.setBoolean(columnInfo.wasMovedInsideListIndex, value);
    }

    /**
     * Returns timeCreated as stored, with no narrowing, since both the column and the result are
     * long.
     */
    @Override
    public long getCreateTime() {
        proxyState2.realm.checkIfValid();
        return (long) proxyState2.row.getLong(columnInfo.timeCreatedIndex);
    }

    /**
     * Writes timeCreated; the long goes to the column unchanged, with the usual construction and
     * realm checks.
     */
    @Override
    public void setCreateTime(long value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            row.getTable().setLong(columnInfo.timeCreatedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        proxyState2.row.setLong(columnInfo.timeCreatedIndex, value);
    }

    /**
     * Reads the primary key column uuid, which the schema declares nullable, so null is possible.
     * copyOrUpdate uses this value to find the row to update.
     */
    @Override
    public String getUuid3() {
        proxyState2.realm.checkIfValid();
        return (java.lang.String) proxyState2.row.getString(columnInfo.uuidIndex);
    }

    /**
     * During construction the value is ignored, because the builder in copyOrUpdate adds the key
     * before the row is created.
     */
    @Override
    public void setUuid(String value) {
        if (proxyState2.underConstruction) {
            // the primary key is set while the object is built
            return;
        }
        // After construction every call fails. The realm is checked first, so a closed realm
        // reports that error instead; otherwise RealmException is thrown whatever the value, even
        // the current key.
        proxyState2.realm.checkIfValid();
        throw new RealmException("Primary key field 'uuid' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public int getPosition() {
        // Reads thresholdActive and narrows it to int, so a stored value outside the int range is
        // truncated. For example, 4294967297 (2^32 + 1) comes back as 1, while values written
        // through setPosition always fit, because it widens an int.
        proxyState2.realm.checkIfValid();
        return (int) proxyState2.row.getLong(columnInfo.thresholdActiveIndex);
    }

    /**
     * The int is widened to long before it is stored, so any int round-trips through getPosition
     * unchanged.
     */
    @Override
    public void setPosition(int value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            row.getTable().setLong(columnInfo.thresholdActiveIndex, row.getIndex(), (long) value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        proxyState2.row.setLong(columnInfo.thresholdActiveIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getSortOrder() {
        // Reads archiveThreshold with the same int narrowing as getPosition.
        proxyState2.realm.checkIfValid();
        return (int) proxyState2.row.getLong(columnInfo.archiveThresholdIndex);
    }

    /**
     * Writes archiveThreshold as a widened long, with the usual construction and realm checks.
     */
    @Override
    public void setSortOrder(int value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            row.getTable().setLong(columnInfo.archiveThresholdIndex, row.getIndex(), (long) value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        proxyState2.row.setLong(columnInfo.archiveThresholdIndex, (long) value);
    }

    @Override
    public String getSortMode() {
        // Reads cardsOrder, a nullable string column.
        proxyState2.realm.checkIfValid();
        return (java.lang.String) proxyState2.row.getString(columnInfo.cardsOrderIndex);
    }

    /**
     * Same steps as setTitle on the cardsOrder column; null clears it.
     */
    @Override
    public void setSortMode(String value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.cardsOrderIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.cardsOrderIndex, row.getIndex(), value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        if (value == null) {
            proxyState2.row.setNull(columnInfo.cardsOrderIndex);
            return;
        }
        proxyState2.row.setString(columnInfo.cardsOrderIndex, value);
    }

    /**
     * The first call wraps the stored tasks link list in a RealmList of TaskCard and keeps it in
     * tasksCache. Later calls return that same instance, even after setCards, which edits the
     * stored list in place; only the realm check runs on every call.
     */
    @Override
    public RealmList<TaskCard> getCards() {
        proxyState2.realm.checkIfValid();
        // use the cached value if available
        if (tasksCache != null) {
            return tasksCache;
        } else {
            // The list at the tasks column holds links to "Task" rows, as declared in the static
            // block.
            OsList osList = proxyState2.row.getModelList(columnInfo.tasksIndex);
            tasksCache = new RealmList<TaskCard>(TaskCard.class, osList, proxyState2.realm);
            return tasksCache;
        }
    }

    /**
     * Replaces the tasks link list with the given cards, in order; a null value clears the list.
     * Each element reaches checkValidObject before its row index is read. During construction, an
     * unmanaged list is first rebuilt so that elements which are not proxies go through realm.F.
     */
    @Override
    public void setCards(RealmList<TaskCard> value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }
            // Lists named in excludeFields are left untouched during construction, even when
            // defaults are accepted.
            if (proxyState2.excludeFields.contains("tasks")) {
                return;
            }
            // Only an unmanaged list is rebuilt; a managed one is used as it is. The rebuilt list
            // replaces the local reference, so the caller's list is not modified.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState2.realm;
                final RealmList<TaskCard> original = value;
                // The rebuilt list keeps the original order and any nulls, and each element that
                // is already a RealmObjectProxy is added unchanged.
                value = new RealmList<TaskCard>();
                for (TaskCard item : original) {
                    if (item == null || item instanceof RealmObjectProxy) {
                        value.add(item);
                    } else {
                        value.add(realm.F(item));
                    }
                }
            }
        }

        // Unlike the scalar setters, the construction branch falls through into the code used
        // afterwards, so the realm check and the list write run in both cases.
        proxyState2.realm.checkIfValid();
        OsList osList = proxyState2.row.getModelList(columnInfo.tasksIndex);
        // When the sizes match, positions are overwritten in place with setRow instead of clearing
        // and re-adding. For example, a stored list of 3 and a new list of 3 gives 3 setRow calls,
        // while a new list of 2 or 4 clears the stored list and appends each row.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                TaskCard linkedObject = value.get(i);
                // checkValidObject runs before the cast to RealmObjectProxy and the row index
                // read. If it throws for element i, the positions before i are already
                // overwritten.
                proxyState2.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy)linkedObject).realmGet$proxyState().row.getIndex());
            }
        } else {
            // The stored list is emptied before the null check, so setCards(null) leaves an empty
            // list rather than the old links.
            OsList.nativeRemoveAll(osList.nativePtr);
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                TaskCard linkedObject = value.get(i);
                proxyState2.checkValidObject(linkedObject);
                long rowIndex = ((RealmObjectProxy)linkedObject).realmGet$proxyState().row.getIndex();
                // Rows are appended in the order of value, so the stored order matches the given
                // list.
                OsList.nativeAddRow(osList.nativePtr, rowIndex);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int getViewIndex() {
        // Reads taskTitleLines, narrowed to int like the other int getters.
        proxyState2.realm.checkIfValid();
        return (int) proxyState2.row.getLong(columnInfo.taskTitleLinesIndex);
    }

    /**
     * Writes taskTitleLines as a widened long.
     */
    @Override
    public void setViewIndex(int value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            row.getTable().setLong(columnInfo.taskTitleLinesIndex, row.getIndex(), (long) value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        proxyState2.row.setLong(columnInfo.taskTitleLinesIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getColumnIndex() {
        // Reads taskDescriptionLines, narrowed to int.
        proxyState2.realm.checkIfValid();
        return (int) proxyState2.row.getLong(columnInfo.taskDescriptionLinesIndex);
    }

    /**
     * Writes taskDescriptionLines as a widened long.
     */
    @Override
    public void setColumnIndex(int value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            row.getTable().setLong(columnInfo.taskDescriptionLinesIndex, row.getIndex(), (long) value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        proxyState2.row.setLong(columnInfo.taskDescriptionLinesIndex, (long) value);
    }

    @Override
    public int getJoinMode() {
        // Reads taskDescriptionIsJoinMode, a required integer column, narrowed to int.
        proxyState2.realm.checkIfValid();
        return (int) proxyState2.row.getLong(columnInfo.taskDescriptionIsJoinModeIndex);
    }

    /**
     * Writes taskDescriptionIsJoinMode as a widened long.
     */
    @Override
    public void setJoinMode(int value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            row.getTable().setLong(columnInfo.taskDescriptionIsJoinModeIndex, row.getIndex(), (long) value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        proxyState2.row.setLong(columnInfo.taskDescriptionIsJoinModeIndex, (long) value);
    }

    @Override
    public int getOverdueAlertsMode() {
        // Reads dueAlertsWithTimeMode, narrowed to int.
        proxyState2.realm.checkIfValid();
        return (int) proxyState2.row.getLong(columnInfo.dueAlertsWithTimeModeIndex);
    }

    /**
     * Writes dueAlertsWithTimeMode as a widened long.
     */
    @Override
    public void setOverdueAlertsMode(int value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            row.getTable().setLong(columnInfo.dueAlertsWithTimeModeIndex, row.getIndex(), (long) value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        proxyState2.row.setLong(columnInfo.dueAlertsWithTimeModeIndex, (long) value);
    }

    @Override
    public int getDueAlertsMode() {
        // Reads dueAlertsWithoutTimeMode, narrowed to int.
        proxyState2.realm.checkIfValid();
        return (int) proxyState2.row.getLong(columnInfo.dueAlertsWithoutTimeModeIndex);
    }

    /**
     * Writes dueAlertsWithoutTimeMode as a widened long.
     */
    @Override
    public void setDueAlertsMode(int value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            row.getTable().setLong(columnInfo.dueAlertsWithoutTimeModeIndex, row.getIndex(), (long) value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        proxyState2.row.setLong(columnInfo.dueAlertsWithoutTimeModeIndex, (long) value);
    }

    @Override
    public int getWipLimit() {
        // Reads the colorIndex column, narrowed to int.
        proxyState2.realm.checkIfValid();
        return (int) proxyState2.row.getLong(columnInfo.colorIndexIndex);
    }

    /**
     * Writes colorIndex as a widened long.
     */
    @Override
    public void setWipLimit(int value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            row.getTable().setLong(columnInfo.colorIndexIndex, row.getIndex(), (long) value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        proxyState2.row.setLong(columnInfo.colorIndexIndex, (long) value);
    }

    @Override
    public int getMaxCards() {
        // Reads soundReplayDelay, narrowed to int.
        proxyState2.realm.checkIfValid();
        return (int) proxyState2.row.getLong(columnInfo.soundReplayDelayIndex);
    }

    /**
     * Writes soundReplayDelay as a widened long.
     */
    @Override
    public void setMaxCards(int value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            row.getTable().setLong(columnInfo.soundReplayDelayIndex, row.getIndex(), (long) value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        proxyState2.row.setLong(columnInfo.soundReplayDelayIndex, (long) value);
    }

    @Override
    public int getSelectedIndex() {
        // Reads maxSoundReplayCount, narrowed to int.
        proxyState2.realm.checkIfValid();
        return (int) proxyState2.row.getLong(columnInfo.maxSoundReplayCountIndex);
    }

    /**
     * Writes maxSoundReplayCount as a widened long.
     */
    @Override
    public void setSelectedIndex(int value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }

            final Row row = proxyState2.row;
            row.getTable().setLong(columnInfo.maxSoundReplayCountIndex, row.getIndex(), (long) value, true);
            return;
        }
        proxyState2.realm.checkIfValid();
        proxyState2.row.setLong(columnInfo.maxSoundReplayCountIndex, (long) value);
    }

    /**
     * Caches like getCards, but on the deletedTasks column; the separate cache field keeps the two
     * lists from sharing a view.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<TaskCard> getDeletedCards() {
        proxyState2.realm.checkIfValid();
        // use the cached value if available
        if (deletedTasksCache != null) {
            return deletedTasksCache;
        } else {
            OsList osList = proxyState2.row.getModelList(columnInfo.deletedTasksIndex);
            deletedTasksCache = new RealmList<TaskCard>(TaskCard.class, osList, proxyState2.realm);
            return deletedTasksCache;
        }
    }

    /**
     * Same steps as setCards on the deletedTasks column; during construction it is skipped when
     * "deletedTasks" is in excludeFields.
     */
    @Override
    public void setDeletedCards(RealmList<TaskCard> value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }
            if (proxyState2.excludeFields.contains("deletedTasks")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState2.realm;
                final RealmList<TaskCard> original = value;
                value = new RealmList<TaskCard>();
                for (TaskCard item : original) {
                    if (item == null || item instanceof RealmObjectProxy) {
                        value.add(item);
                    } else {
                        value.add(realm.F(item));
                    }
                }
            }
        }

        proxyState2.realm.checkIfValid();
        OsList osList = proxyState2.row.getModelList(columnInfo.deletedTasksIndex);
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                TaskCard linkedObject = value.get(i);
                proxyState2.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy)linkedObject).realmGet$proxyState().row.getIndex());
            }
        } else {
            OsList.nativeRemoveAll(osList.nativePtr);
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                TaskCard linkedObject = value.get(i);
                proxyState2.checkValidObject(linkedObject);
                long rowIndex = ((RealmObjectProxy)linkedObject).realmGet$proxyState().row.getIndex();
                OsList.nativeAddRow(osList.nativePtr, rowIndex);
            }
        }
    }

    @Override
    public RealmList<String> getLocalHistory3() {
        proxyState2.realm.checkIfValid();
        // use the cached value if available
        if (localChangesCache != null) {
            return localChangesCache;
        } else {
            // localChanges holds plain strings, not links, so it is read with getValueList and
            // STRING_LIST rather than getModelList.
            OsList osList = proxyState2.row.getValueList(columnInfo.localChangesIndex, RealmFieldType.STRING_LIST);
            localChangesCache = new RealmList<String>(String.class, osList, proxyState2.realm);
            return localChangesCache;
        }
    }

    /**
     * Once past the construction checks, the stored list is cleared and refilled in order; there
     * is no in-place path and no element conversion. Null elements are added as nulls, which the
     * schema allows. For example, ["a", null] clears the list, then adds "a", then a null.
     */
    @Override
    public void setLocalHistory(RealmList<String> value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }
            // Only the excludeFields test applies during construction; strings need no conversion
            // to proxies.
            if (proxyState2.excludeFields.contains("localChanges")) {
                return;
            }
        }

        proxyState2.realm.checkIfValid();
        OsList osList = proxyState2.row.getValueList(columnInfo.localChangesIndex, RealmFieldType.STRING_LIST);
        OsList.nativeRemoveAll(osList.nativePtr);
        if (value == null) {
            return;
        }
        for (String item: value) {
            if (item == null) {
                OsList.nativeAddNull(osList.nativePtr);
            } else {
                OsList.nativeAddString(osList.nativePtr, item);
            }
        }
    }

    /**
     * Cached view of the remoteFieldsHistory list, whose stored links point to
     * "ChangeInfoRealmObject" rows and are typed here as HistoryEntry.
     */
    @Override
    public RealmList<HistoryEntry> getRemoteHistory3() {
        proxyState2.realm.checkIfValid();
        // use the cached value if available
        if (remoteFieldsHistoryCache != null) {
            return remoteFieldsHistoryCache;
        } else {
            OsList osList = proxyState2.row.getModelList(columnInfo.remoteFieldsHistoryIndex);
            remoteFieldsHistoryCache = new RealmList<HistoryEntry>(HistoryEntry.class, osList, proxyState2.realm);
            return remoteFieldsHistoryCache;
        }
    }

    /**
     * Same steps as setCards on the remoteFieldsHistory column, with HistoryEntry elements; during
     * construction it is skipped when "remoteFieldsHistory" is in excludeFields.
     */
    @Override
    public void setRemoteHistory(RealmList<HistoryEntry> value) {
        if (proxyState2.underConstruction) {
            if (!proxyState2.acceptDefaultValue) {
                return;
            }
            if (proxyState2.excludeFields.contains("remoteFieldsHistory")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState2.realm;
                final RealmList<HistoryEntry> original = value;
                value = new RealmList<HistoryEntry>();
                for (HistoryEntry item : original) {
                    if (item == null || item instanceof RealmObjectProxy) {
                        value.add(item);
                    } else {
                        value.add(realm.F(item));
                    }
                }
            }
        }

        proxyState2.realm.checkIfValid();
        OsList osList = proxyState2.row.getModelList(columnInfo.remoteFieldsHistoryIndex);
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                HistoryEntry linkedObject = value.get(i);
                proxyState2.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy)linkedObject).realmGet$proxyState().row.getIndex());
            }
        } else {
            OsList.nativeRemoveAll(osList.nativePtr);
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                HistoryEntry linkedObject = value.get(i);
                proxyState2.checkValidObject(linkedObject);
                long rowIndex = ((RealmObjectProxy)linkedObject).realmGet$proxyState().row.getIndex();
                OsList.nativeAddRow(osList.nativePtr, rowIndex);
            }
        }
    }

    /**
     * Returns the Board rows whose "lists" field links to this row, built once with
     * createBacklinkResults and then reused.
     */
    @Override
    public RealmResults<Board> getLists() {
        final BaseRealm realm = proxyState2.realm;
        realm.checkIfValid();
        // checkIfAttached runs on every call, so a row that is no longer attached fails even when
        // the results are already cached.
        proxyState2.row.checkIfAttached();
        if (listsCache == null) {
            listsCache = RealmResults.createBacklinkResults(realm, proxyState2.row, Board.class, "lists");
        }
        return listsCache;
    }

    /**
     * Two proxies are equal when both are exactly w0, come from realms with the same canonical
     * path, have equal getTable().k() strings and point at the same row index. Proxies from
     * different realm instances on the same file can therefore be equal. A plain Board2 never is,
     * because its class is not w0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class<?> otherClass = o.getClass();
            if (w0.class == otherClass) {
                w0 other = (w0) o;
                String path = proxyState2.realm.configuration.canonicalPath;
                String otherPath = other.proxyState2.realm.configuration.canonicalPath;
                // This null-safe comparison treats two null paths as equal and a null against a
                // non-null path as different; the comparison below does the same for the table
                // strings.
                if (path != null ? !path.equals(otherPath) : otherPath != null) {
                    return false;
                }
                String tableName = proxyState2.row.getTable().k();
                String otherTableName = other.proxyState2.row.getTable().k();
                if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
                    return false;
                }
                // The row index is compared last, after the cheaper mismatches on path and table
                // have returned false.
                return proxyState2.row.getIndex() == other.proxyState2.row.getIndex();
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same three values that equals compares, so equal proxies get equal hashes.
        String realmName = proxyState2.realm.configuration.canonicalPath;
        String tableName = proxyState2.row.getTable().k();
        long rowIndex = proxyState2.row.getIndex();
        // Starting from 527 (17 × 31), each part is multiplied in by 31, and the row index is
        // folded to int by XOR of its high and low 32 bits. With a null path, a null table string
        // and row index 5, the result is 527 × 31 × 31 + 5 = 506452.
        return ((527 + (realmName != null ? realmName.hashCode() : 0)) * 31 + (tableName != null ? tableName.hashCode() : 0)) * 31
                + (int) (rowIndex >>> 32 ^ rowIndex);
    }

    /**
     * Returns a managed Board2 for object in realm. A proxy already bound to this file on the same
     * thread is returned as it is, and one bound to another thread is rejected. Otherwise the
     * identity cache is consulted, so an object reached twice in one call tree maps to one row.
     * With update true, the row whose uuid matches is overwritten; if none matches, or update is
     * false, a new row is created. Link list items go through y0 or u0 copyOrUpdate, sharing cache
     * and flags.
     */
    public static Board2 copyOrUpdate(Realm realm, a columnInfo, Board2 object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An unmanaged object skips this block. A proxy whose realm is null, or whose realm is
        // another file on this thread, falls through and is copied like an unmanaged one.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().realm != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                // The thread check comes before the path check, so an object from the same file
                // but another thread is rejected instead of being returned.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // already managed by this Realm file
                if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                    return object;
                }
            }
        }
        // The thread-local context is fetched once here and filled only around the new w0() call
        // in the update branch.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Cache keys are the source objects and values are the proxies created for them in this
        // call tree; a hit returns before any field is written.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Board2) cachedRealmObject;
        }
        w0 realmObjectCopy = null;
        Board2 result;
        boolean canUpdate;
        if (update) {
            // look up an existing row by primary key
            Table table = realm.schema.getTable(Board2.class);
            long pkColumnIndex = columnInfo.uuidIndex;
            String value = object.getUuid3();
            long rowIndex;
            // A null uuid is looked up with findFirstNull and a non-null one with findFirstString;
            // a result of -1 is treated as no match.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // With no match, canUpdate is false, so the object is created as a new row below even
            // though update was requested. Its nested lists are then copied with update still
            // true.
            if (rowIndex == -1L) {
                result = null;
                canUpdate = false;
            } else {
                // The context is filled right before new w0() so that realm$injectObjectContext
                // can pick it up. It is cleared in finally, so a failing constructor does not
                // leave this row in the thread-local for the next proxy built on the thread.
                try {
                    UncheckedRow row = table.getUncheckedRow(rowIndex);
                    List<String> excludeFields = Collections.emptyList();
                    objectContext.realm = realm;
                    objectContext.row = row;
                    objectContext.columnInfo = columnInfo;
                    // acceptDefaultValue false turns setter calls made during construction into
                    // no-ops, so the existing row keeps its values until the builder overwrites
                    // them.
                    objectContext.acceptDefaultValue = false;
                    objectContext.excludeFields = excludeFields;
                    realmObjectCopy = new w0();
                    // Caching the proxy before any list item is copied lets a nested object that
                    // refers back to this Board2 resolve to this proxy instead of recursing.
                    cache.put(object, realmObjectCopy);
                } finally {
                    objectContext.clear();
                }
                canUpdate = update;
                result = realmObjectCopy;
            }
        } else {
            canUpdate = update;
            result = realmObjectCopy;
        }
        // canUpdate is true only when update was requested and a row with the key exists.
        if (canUpdate) {
            Table table = realm.schema.getTable(Board2.class);
            // Every field, including the primary key and the three link lists, is collected in the
            // builder and written together by updateExistingObject at the end.
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.primaryKeyIndex, flags);
            builder.addString(columnInfo.uuidIndex, object.getUuid3());
            builder.addInteger(columnInfo.timeCreatedIndex, object.getCreateTime());
            builder.addString(columnInfo.titleIndex, object.getTitle());
            builder.addInteger(columnInfo.thresholdActiveIndex, object.getPosition());
            builder.addInteger(columnInfo.archiveThresholdIndex, object.getSortOrder());
            builder.addString(columnInfo.cardsOrderIndex, object.getSortMode());
            // Each card comes from the cache if it is already copied, and otherwise from
            // y0.copyOrUpdate with update true. The results form a new list, so the source list is
            // not changed.
            RealmList<TaskCard> tasksList = object.getCards();
            if (tasksList != null) {
                RealmList<TaskCard> managedTasksList = new RealmList<TaskCard>();
                for (int i = 0; i < tasksList.size(); i++) {
                    TaskCard tasksItem = tasksList.get(i);
                    TaskCard cachedTask = (TaskCard) cache.get(tasksItem);
                    if (cachedTask != null) {
                        managedTasksList.add(cachedTask);
                    } else {
                        RealmSchema schema = realm.schema;
                        schema.checkIndices();
                        // checkIndices is called before columnIndices is read, each time a nested
                        // item needs its column info.
                        managedTasksList.add(y0.copyOrUpdate(realm, (y0.a) schema.columnIndices.getColumnInfo(TaskCard.class), tasksItem, true, cache, flags));
                    }
                }
                builder.addObjectList(columnInfo.tasksIndex, managedTasksList);
            } else {
                // A null source list is written as an empty list, which clears the stored links on
                // the updated row.
                builder.addObjectList(columnInfo.tasksIndex, new RealmList<TaskCard>());
            }
            RealmList<TaskCard> deletedTasksList = object.getDeletedCards();
            if (deletedTasksList != null) {
                RealmList<TaskCard> managedDeletedTasksList = new RealmList<TaskCard>();
                for (int i = 0; i < deletedTasksList.size(); i++) {
                    TaskCard deletedTasksItem = deletedTasksList.get(i);
                    TaskCard cachedTask = (TaskCard) cache.get(deletedTasksItem);
                    if (cachedTask != null) {
                        managedDeletedTasksList.add(cachedTask);
                    } else {
                        RealmSchema schema = realm.schema;
                        schema.checkIndices();
                        managedDeletedTasksList.add(y0.copyOrUpdate(realm, (y0.a) schema.columnIndices.getColumnInfo(TaskCard.class), deletedTasksItem, true, cache, flags));
                    }
                }
                builder.addObjectList(columnInfo.deletedTasksIndex, managedDeletedTasksList);
            } else {
                builder.addObjectList(columnInfo.deletedTasksIndex, new RealmList<TaskCard>());
            }
            // localChanges holds strings, so it goes to the builder directly, with no per-element
            // conversion.
            builder.addStringList(columnInfo.localChangesIndex, object.getLocalHistory3());
            RealmList<HistoryEntry> remoteHistoryList = object.getRemoteHistory3();
            if (remoteHistoryList != null) {
                RealmList<HistoryEntry> managedRemoteHistoryList = new RealmList<HistoryEntry>();
                for (int i = 0; i < remoteHistoryList.size(); i++) {
                    HistoryEntry remoteHistoryItem = remoteHistoryList.get(i);
                    HistoryEntry cachedEntry = (HistoryEntry) cache.get(remoteHistoryItem);
                    if (cachedEntry != null) {
                        managedRemoteHistoryList.add(cachedEntry);
                    } else {
                        RealmSchema schema = realm.schema;
                        schema.checkIndices();
                        // History entries not yet in the cache are passed to u0.copyOrUpdate with
                        // update true, mirroring the card lists.
                        managedRemoteHistoryList.add(u0.copyOrUpdate(realm, (u0.a) schema.columnIndices.getColumnInfo(HistoryEntry.class), remoteHistoryItem, true, cache, flags));
                    }
                }
                builder.addObjectList(columnInfo.remoteFieldsHistoryIndex, managedRemoteHistoryList);
            } else {
                builder.addObjectList(columnInfo.remoteFieldsHistoryIndex, new RealmList<HistoryEntry>());
            }
            builder.addBoolean(columnInfo.wasDeletedAtLocalIndex, object.isDeleted());
            builder.addBoolean(columnInfo.wasMovedInsideListIndex, object.isArchived());
            builder.addInteger(columnInfo.taskTitleLinesIndex, object.getViewIndex());
            builder.addInteger(columnInfo.taskDescriptionLinesIndex, object.getColumnIndex());
            builder.addString(columnInfo.taskDescriptionWhichLinesIndex, object.getWhichLines());
            builder.addInteger(columnInfo.taskDescriptionIsJoinModeIndex, object.getJoinMode());
            builder.addInteger(columnInfo.dueAlertsWithTimeModeIndex, object.getOverdueAlertsMode());
            builder.addInteger(columnInfo.dueAlertsWithoutTimeModeIndex, object.getDueAlertsMode());
            builder.addInteger(columnInfo.colorIndexIndex, object.getWipLimit());
            builder.addString(columnInfo.ringtoneUriIndex, object.getNote());
            builder.addInteger(columnInfo.soundReplayDelayIndex, object.getMaxCards());
            builder.addInteger(columnInfo.maxSoundReplayCountIndex, object.getSelectedIndex());
            builder.addString(columnInfo.customIndex, object.getComment());
            // Writes the collected values onto the row found by uuid; result already holds the
            // proxy created for that row above.
            builder.updateExistingObject();
        } else {
            // Reached when update is false or no row had the key; the cache is checked again
            // before a row is created.
            RealmObjectProxy cachedCopy = cache.get(object);
            if (cachedCopy != null) {
                result = (Board2) cachedCopy;
            } else {
                // The builder here gets only the scalar fields and the string list; the three link
                // lists are written after the row exists.
                Table table = realm.schema.getTable(Board2.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.primaryKeyIndex, flags);
                builder.addString(columnInfo.uuidIndex, object.getUuid3());
                builder.addInteger(columnInfo.timeCreatedIndex, object.getCreateTime());
                builder.addString(columnInfo.titleIndex, object.getTitle());
                builder.addInteger(columnInfo.thresholdActiveIndex, object.getPosition());
                builder.addInteger(columnInfo.archiveThresholdIndex, object.getSortOrder());
                builder.addString(columnInfo.cardsOrderIndex, object.getSortMode());
                builder.addStringList(columnInfo.localChangesIndex, object.getLocalHistory3());
                builder.addBoolean(columnInfo.wasDeletedAtLocalIndex, object.isDeleted());
                builder.addBoolean(columnInfo.wasMovedInsideListIndex, object.isArchived());
                builder.addInteger(columnInfo.taskTitleLinesIndex, object.getViewIndex());
                builder.addInteger(columnInfo.taskDescriptionLinesIndex, object.getColumnIndex());
                builder.addString(columnInfo.taskDescriptionWhichLinesIndex, object.getWhichLines());
                builder.addInteger(columnInfo.taskDescriptionIsJoinModeIndex, object.getJoinMode());
                builder.addInteger(columnInfo.dueAlertsWithTimeModeIndex, object.getOverdueAlertsMode());
                builder.addInteger(columnInfo.dueAlertsWithoutTimeModeIndex, object.getDueAlertsMode());
                builder.addInteger(columnInfo.colorIndexIndex, object.getWipLimit());
                builder.addString(columnInfo.ringtoneUriIndex, object.getNote());
                builder.addInteger(columnInfo.soundReplayDelayIndex, object.getMaxCards());
                builder.addInteger(columnInfo.maxSoundReplayCountIndex, object.getSelectedIndex());
                builder.addString(columnInfo.customIndex, object.getComment());
                // createNewObject inserts the row with the collected values, including the uuid
                // key, and returns it for the new proxy.
                UncheckedRow row = builder.createNewObject();
                // Same context steps as the update branch, but the column info is fetched from the
                // schema instead of taken from the columnInfo argument.
                final BaseRealm.RealmObjectContext newObjectContext = BaseRealm.objectContext.get();
                RealmSchema schema = realm.schema;
                schema.checkIndices();
                ColumnInfo newColumnInfo = schema.columnIndices.getColumnInfo(Board2.class);
                List<String> excludeFields = Collections.emptyList();
                newObjectContext.realm = realm;
                newObjectContext.row = row;
                newObjectContext.columnInfo = newColumnInfo;
                newObjectContext.acceptDefaultValue = false;
                newObjectContext.excludeFields = excludeFields;
                w0 newObject = new w0();
                result = newObject;
                // The context is cleared before the lists are copied, because the nested
                // copyOrUpdate calls fill the same thread-local for their own proxies.
                newObjectContext.clear();
                cache.put(object, newObject);
                // link lists are filled after the object is cached so that cycles resolve
                RealmList<TaskCard> tasksList = object.getCards();
                if (tasksList != null) {
                    RealmList<TaskCard> tasksRealmList = newObject.getCards();
                    // The new row's tasks list is cleared and then appended in source order, from
                    // the cache or from y0.copyOrUpdate with the caller's update flag. A null
                    // source list leaves the new row's list as created.
                    tasksRealmList.clear();
                    for (int i = 0; i < tasksList.size(); i++) {
                        TaskCard tasksItem = tasksList.get(i);
                        TaskCard cachedTask = (TaskCard) cache.get(tasksItem);
                        if (cachedTask != null) {
                            tasksRealmList.add(cachedTask);
                        } else {
                            RealmSchema itemSchema = realm.schema;
                            itemSchema.checkIndices();
                            tasksRealmList.add(y0.copyOrUpdate(realm, (y0.a) itemSchema.columnIndices.getColumnInfo(TaskCard.class), tasksItem, update, cache, flags));
                        }
                    }
                }
                // Same steps for deletedTasks, appended to the list returned by the new proxy's
                // getDeletedCards.
                RealmList<TaskCard> deletedTasksList = object.getDeletedCards();
                if (deletedTasksList != null) {
                    RealmList<TaskCard> deletedTasksRealmList = newObject.getDeletedCards();
                    deletedTasksRealmList.clear();
                    for (int i = 0; i < deletedTasksList.size(); i++) {
                        TaskCard deletedTasksItem = deletedTasksList.get(i);
                        TaskCard cachedTask = (TaskCard) cache.get(deletedTasksItem);
                        if (cachedTask != null) {
                            deletedTasksRealmList.add(cachedTask);
                        } else {
                            RealmSchema itemSchema = realm.schema;
                            itemSchema.checkIndices();
                            deletedTasksRealmList.add(y0.copyOrUpdate(realm, (y0.a) itemSchema.columnIndices.getColumnInfo(TaskCard.class), deletedTasksItem, update, cache, flags));
                        }
                    }
                }
                // Same steps for remoteFieldsHistory, with items not in the cache going through
                // u0.copyOrUpdate with the caller's update flag.
                RealmList<HistoryEntry> remoteHistoryList = object.getRemoteHistory3();
                if (remoteHistoryList != null) {
                    RealmList<HistoryEntry> remoteHistoryRealmList = newObject.getRemoteHistory3();
                    remoteHistoryRealmList.clear();
                    for (int i = 0; i < remoteHistoryList.size(); i++) {
                        HistoryEntry remoteHistoryItem = remoteHistoryList.get(i);
                        HistoryEntry cachedEntry = (HistoryEntry) cache.get(remoteHistoryItem);
                        if (cachedEntry != null) {
                            remoteHistoryRealmList.add(cachedEntry);
                        } else {
                            RealmSchema itemSchema = realm.schema;
                            itemSchema.checkIndices();
                            remoteHistoryRealmList.add(u0.copyOrUpdate(realm, (u0.a) itemSchema.columnIndices.getColumnInfo(HistoryEntry.class), remoteHistoryItem, update, cache, flags));
                        }
                    }
                }
            }
        }
        // Every path that reaches here has set result: to the row-bound proxy on update, to a
        // cached proxy, or to the newly created one.
        return result;
    }

    /**
     * Builds an unmanaged Board2 holding the values of realmObject, following its link lists down
     * to maxDepth. The cache maps each managed object to its copy and the smallest depth it was
     * filled at, so shared or cyclic references produce one copy.
     */
    public static Board2 createDetachedCopy(Board2 realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // With maxDepth 0, the top object is copied at depth 0 and its link lists are set to null.
        // With maxDepth 1, its lists are filled and their elements are passed on at depth 1.
        if (currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
            Board2 unmanagedObject;
            if (cachedObject == null) {
                // A new copy is cached before its fields are filled, so a cycle back to this
                // object returns the partly filled copy instead of recursing forever.
                unmanagedObject = new Board2();
                cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
            } else {
                // already copied at this depth or shallower
                if (currentDepth >= cachedObject.minDepth) {
                    return (Board2) cachedObject.object;
                }
                // A copy first made at a deeper level is filled again from the top, so its lists
                // can now go further. For example, an object first seen at depth 2 with maxDepth 2
                // had null lists; met again at depth 1, its lists are copied.
                unmanagedObject = (Board2) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
            // Scalar fields are copied first through the model's own setters onto the new, unbound
            // Board2.
            unmanagedObject.setUuid(realmObject.getUuid3());
            unmanagedObject.setCreateTime(realmObject.getCreateTime());
            unmanagedObject.setTitle(realmObject.getTitle());
            unmanagedObject.setPosition(realmObject.getPosition());
            unmanagedObject.setSortOrder(realmObject.getSortOrder());
            unmanagedObject.setSortMode(realmObject.getSortMode());
            // At the depth limit, each link list is set to null rather than to an empty list.
            if (currentDepth == maxDepth) {
                unmanagedObject.setCards(null);
            } else {
                RealmList<TaskCard> managedTasksList = realmObject.getCards();
                RealmList<TaskCard> unmanagedTasksList = new RealmList<TaskCard>();
                unmanagedObject.setCards(unmanagedTasksList);
                int nextDepth = currentDepth + 1;
                int size = managedTasksList.size();
                // Elements are copied in order at nextDepth and share the same cache, so a card
                // linked from both card lists gets one copy.
                for (int i = 0; i < size; i++) {
                    unmanagedTasksList.add(y0.createDetachedCopy(managedTasksList.get(i), nextDepth, maxDepth, cache));
                }
            }
            if (currentDepth == maxDepth) {
                unmanagedObject.setDeletedCards(null);
            } else {
                RealmList<TaskCard> managedDeletedTasksList = realmObject.getDeletedCards();
                RealmList<TaskCard> unmanagedDeletedTasksList = new RealmList<TaskCard>();
                unmanagedObject.setDeletedCards(unmanagedDeletedTasksList);
                int nextDepth = currentDepth + 1;
                int size = managedDeletedTasksList.size();
                for (int i = 0; i < size; i++) {
                    unmanagedDeletedTasksList.add(y0.createDetachedCopy(managedDeletedTasksList.get(i), nextDepth, maxDepth, cache));
                }
            }
            // The string list is copied at every depth, including maxDepth, because it holds
            // values rather than links.
            unmanagedObject.setLocalHistory(new RealmList<String>());
            unmanagedObject.getLocalHistory3().addAll(realmObject.getLocalHistory3());
            if (currentDepth == maxDepth) {
                unmanagedObject.setRemoteHistory(null);
            } else {
                RealmList<HistoryEntry> managedRemoteHistoryList = realmObject.getRemoteHistory3();
                RealmList<HistoryEntry> unmanagedRemoteHistoryList = new RealmList<HistoryEntry>();
                unmanagedObject.setRemoteHistory(unmanagedRemoteHistoryList);
                int nextDepth = currentDepth + 1;
                int size = managedRemoteHistoryList.size();
                for (int i = 0; i < size; i++) {
                    unmanagedRemoteHistoryList.add(u0.createDetachedCopy(managedRemoteHistoryList.get(i), nextDepth, maxDepth, cache));
                }
            }
            // The remaining scalars follow the lists; their order has no effect on the result,
            // since none of them depends on another.
            unmanagedObject.setDeleted(realmObject.isDeleted());
            unmanagedObject.setArchived(realmObject.isArchived());
            unmanagedObject.setViewIndex(realmObject.getViewIndex());
            unmanagedObject.setColumnIndex(realmObject.getColumnIndex());
            unmanagedObject.setWhichLines(realmObject.getWhichLines());
            unmanagedObject.setJoinMode(realmObject.getJoinMode());
            unmanagedObject.setOverdueAlertsMode(realmObject.getOverdueAlertsMode());
            unmanagedObject.setDueAlertsMode(realmObject.getDueAlertsMode());
            unmanagedObject.setWipLimit(realmObject.getWipLimit());
            unmanagedObject.setNote(realmObject.getNote());
            unmanagedObject.setMaxCards(realmObject.getMaxCards());
            unmanagedObject.setSelectedIndex(realmObject.getSelectedIndex());
            unmanagedObject.setComment(realmObject.getComment());
            return unmanagedObject;
        }
        // Reached when realmObject is null or currentDepth is beyond maxDepth, for example depth 3
        // with maxDepth 2.
        return null;
    }

    static {
        // "ListObject" is the stored class name, declared with 23 persisted properties and 1
        // computed one; these counts must match the add calls below.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ListObject", 23, 1);
        // The flags after the type are primary key, indexed and required: uuid is the indexed
        // primary key and may be null, matching the findFirstNull lookup in copyOrUpdate.
        builder.addPersistedProperty("uuid", RealmFieldType.STRING, true, true, false);
        builder.addPersistedProperty("timeCreated", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("thresholdActive", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("archiveThreshold", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("cardsOrder", RealmFieldType.STRING, false, false, false);
        // tasks and deletedTasks both link to "Task" rows, and remoteFieldsHistory links to
        // "ChangeInfoRealmObject" rows.
        builder.addPersistedLinkProperty("tasks", RealmFieldType.LIST, "Task");
        builder.addPersistedLinkProperty("deletedTasks", RealmFieldType.LIST, "Task");
        // false here makes the list elements nullable, which setLocalHistory relies on when it
        // adds nulls.
        builder.addPersistedValueListProperty("localChanges", RealmFieldType.STRING_LIST, false);
        builder.addPersistedLinkProperty("remoteFieldsHistory", RealmFieldType.LIST, "ChangeInfoRealmObject");
        builder.addPersistedProperty("wasDeletedAtLocal", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("wasMovedInsideList", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("taskTitleLines", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("taskDescriptionLines", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("taskDescriptionWhichLines", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("taskDescriptionIsJoinMode", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("dueAlertsWithTimeMode", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("dueAlertsWithoutTimeMode", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("colorIndex", RealmFieldType.INTEGER, false, false, true);
        // ringtoneUri and custom are the only required string columns, which is why setNote and
        // setComment reject null, while title, cardsOrder and taskDescriptionWhichLines are
        // nullable.
        builder.addPersistedProperty("ringtoneUri", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("soundReplayDelay", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("maxSoundReplayCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("custom", RealmFieldType.STRING, false, false, true);
        // The computed backlink matches the addBacklinkDetails call in a and the query that
        // getLists runs.
        builder.addComputedLinkProperty("parentBoards", "Board", "lists");
        // Built once when the class loads and shared by every instance.
        expectedObjectSchemaInfo = builder.build();
    }
}
