/*
 * Maps TaskCard objects onto rows of the Realm "Task" table. The static block declares the table's
 * 21 stored columns and one backlink, and TaskColumnInfo turns each column name into its index in
 * an open Realm. Every realmGet$/realmSet$ override then reads or writes the row held in
 * proxyState through those indices. A proxy is usable only after realm$injectObjectContext has
 * copied realm, row, column info and default-value flags from the shared object context, which
 * copyOrUpdate fills just before each new TaskRealmProxy() and clears afterwards. copyOrUpdate
 * inserts or overwrites rows and recurses into ChangeInfoRealmProxy for linked history entries,
 * while createDetachedCopy builds plain TaskCard copies up to a depth limit.
 */
package app.model;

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
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import app.model3.Board2;
import app.model3.HistoryEntry;
import app.model3.TaskCard;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Managed proxy for {@link TaskCard}, backed by the "Task" table.
 */
public class TaskRealmProxy extends TaskCard implements RealmObjectProxy, TaskRealmProxyInterface {
    /**
     * Schema description for class "Task", built once in the static block. The property names
     * declared there are the same strings TaskColumnInfo passes to addColumnDetails, so a rename
     * has to change both places together.
     */
    public static final OsObjectSchemaInfo SCHEMA_INFO;
    /**
     * Column indices for the Realm this proxy belongs to, taken from the object context in
     * realm$injectObjectContext. Every getter and setter addresses its cell through this object,
     * so it must be set before any field access.
     */
    public TaskColumnInfo columnInfo;
    /**
     * Wrapper around the row's remoteFieldsHistory link list. It stays null until the first
     * realmGet$remoteFieldsHistory call, and that call's instance is returned on every later call.
     */
    public RealmList<HistoryEntry> remoteFieldsHistoryList;
    /**
     * Wrapper over the INTEGER_LIST cell, filled lazily by realmGet$dueDateNotifications and then
     * reused.
     */
    public RealmList<Long> dueDateNotificationsList;
    /**
     * Wrapper over the localChanges STRING_LIST cell, filled lazily by realmGet$localChanges and
     * then reused.
     */
    public RealmList<String> localChangesList;
    /**
     * Query results for Board2 objects whose "tasks" list links to this row, created once by
     * realmGet$parentLists.
     */
    public RealmResults<Board2> tasksBacklinks;
    /**
     * Wrapper over the movingHistory STRING_LIST cell, filled lazily by realmGet$movingHistory and
     * then reused.
     */
    public RealmList<String> movingHistoryList;
    /**
     * Holds the realm, row, underConstruction flag, acceptDefaultValue flag and excluded field
     * names that every accessor reads. It is null until realm$injectObjectContext runs.
     */
    public ProxyState<TaskCard> proxyState;

    static {
        // The arguments 21 and 1 are the counts of persisted and computed properties. They match
        // the 21 addPersisted… calls below and the single addComputedLinkProperty.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Task", 21, 1);
        // The three booleans are primary key, indexed and required. uuid is the only primary key,
        // is indexed and may be null, which is why copyOrUpdate searches with findFirstNull when a
        // card's uuid is null.
        builder.addPersistedProperty("uuid", RealmFieldType.STRING, true, true, false);
        // One INTEGER type serves every numeric column, including color and position. Those two
        // are int in Java and are narrowed on read.
        RealmFieldType realmFieldType = RealmFieldType.INTEGER;
        builder.addPersistedProperty("timeChanged", realmFieldType, false, false, true);
        builder.addPersistedProperty("timeCreated", realmFieldType, false, false, true);
        RealmFieldType realmFieldType2 = RealmFieldType.STRING;
        // creatingUser is an optional, unindexed string, so its setter stores null as a null cell.
        builder.addPersistedProperty("creatingUser", realmFieldType2, false, false, false);
        // title, titleLowCase, description and descriptionLowCase are indexed but not required.
        // Their setters accept null and write a null cell.
        builder.addPersistedProperty("title", realmFieldType2, false, true, false);
        builder.addPersistedProperty("titleLowCase", realmFieldType2, false, true, false);
        builder.addPersistedProperty("description", realmFieldType2, false, true, false);
        builder.addPersistedProperty("descriptionLowCase", realmFieldType2, false, true, false);
        builder.addPersistedProperty("relatedName", realmFieldType2, false, false, false);
        RealmFieldType realmFieldType3 = RealmFieldType.BOOLEAN;
        // Boolean and integer columns are required and map to Java primitives, so their setters
        // have no null branch.
        builder.addPersistedProperty("archived", realmFieldType3, false, false, true);
        builder.addPersistedProperty("dueDate", realmFieldType, false, false, true);
        // The element type is marked required, so realmSet$dueDateNotifications rejects a null
        // element with IllegalArgumentException instead of storing it.
        builder.addPersistedValueListProperty("dueDateNotifications", RealmFieldType.INTEGER_LIST, true);
        builder.addPersistedProperty("color", realmFieldType, false, false, true);
        RealmFieldType realmFieldType4 = RealmFieldType.STRING_LIST;
        // Both string lists are not required, which lets their setters store null elements through
        // nativeAddNull.
        builder.addPersistedValueListProperty("localChanges", realmFieldType4, false);
        builder.addPersistedValueListProperty("movingHistory", realmFieldType4, false);
        // A list of links to rows of class "ChangeInfoRealmObject". Those rows are handled here as
        // HistoryEntry and copied through ChangeInfoRealmProxy.
        builder.addPersistedLinkProperty("remoteFieldsHistory", RealmFieldType.LIST, "ChangeInfoRealmObject");
        builder.addPersistedProperty("wasMovedAfterLatSync", realmFieldType3, false, false, true);
        builder.addPersistedProperty("wasMovedInsideList", realmFieldType3, false, false, true);
        builder.addPersistedProperty("wasDeletedAtLocal", realmFieldType3, false, false, true);
        builder.addPersistedProperty("position", realmFieldType, false, false, true);
        // custom is a required string, so realmSet$custom throws on null in both its live branch
        // and its default-value branch.
        builder.addPersistedProperty("custom", realmFieldType2, false, false, true);
        // Computed backlink: the "ListObject" rows whose "tasks" list points at this task. It is
        // not stored in this table and is read only through realmGet$parentLists.
        builder.addComputedLinkProperty("parentLists", "ListObject", "tasks");
        SCHEMA_INFO = builder.build();
    }

    /**
     * Resolves each Task column name to its index in a concrete Realm file. The proxy accessors
     * and the OsObjectBuilder calls in copyOrUpdate use these long indices instead of names for
     * each cell access.
     */
    public static final class TaskColumnInfo extends ColumnInfo {
        public long archivedIndex;
        public long colorIndex;
        public long creatingUserIndex;
        public long customIndex;
        public long descriptionIndex;
        public long descriptionLowCaseIndex;
        public long dueDateIndex;
        public long dueDateNotificationsIndex;
        public long localChangesIndex;
        public long movingHistoryIndex;
        public long positionIndex;
        public long relatedNameIndex;
        public long remoteFieldsHistoryIndex;
        public long timeChangedIndex;
        public long timeCreatedIndex;
        public long titleIndex;
        public long titleLowCaseIndex;
        public long uuidIndex;
        public long wasDeletedAtLocalIndex;
        public long wasMovedAfterLatSyncIndex;
        public long wasMovedInsideListIndex;
        /**
         * Highest column index reported by the object schema. It is passed to each OsObjectBuilder
         * that copyOrUpdate creates for this table.
         */
        public long maxColumnIndexValue;

        /**
         * Looks up the "Task" object schema and records one index per persisted property, then
         * registers the parentLists backlink. In every call the Java-side name and the column name
         * are the same string, so no field is renamed on the way to storage.
         */
        public TaskColumnInfo(OsSchemaInfo schemaInfo) {
            // 21 is the number of column entries recorded below, one for each persisted property.
            super(21, true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Task");
            this.uuidIndex = addColumnDetails("uuid", "uuid", objectSchemaInfo);
            this.timeChangedIndex = addColumnDetails("timeChanged", "timeChanged", objectSchemaInfo);
            this.timeCreatedIndex = addColumnDetails("timeCreated", "timeCreated", objectSchemaInfo);
            this.creatingUserIndex = addColumnDetails("creatingUser", "creatingUser", objectSchemaInfo);
            this.titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            this.titleLowCaseIndex = addColumnDetails("titleLowCase", "titleLowCase", objectSchemaInfo);
            this.descriptionIndex = addColumnDetails("description", "description", objectSchemaInfo);
            this.descriptionLowCaseIndex = addColumnDetails("descriptionLowCase", "descriptionLowCase", objectSchemaInfo);
            this.relatedNameIndex = addColumnDetails("relatedName", "relatedName", objectSchemaInfo);
            this.archivedIndex = addColumnDetails("archived", "archived", objectSchemaInfo);
            this.dueDateIndex = addColumnDetails("dueDate", "dueDate", objectSchemaInfo);
            this.dueDateNotificationsIndex = addColumnDetails("dueDateNotifications", "dueDateNotifications", objectSchemaInfo);
            this.colorIndex = addColumnDetails("color", "color", objectSchemaInfo);
            this.localChangesIndex = addColumnDetails("localChanges", "localChanges", objectSchemaInfo);
            this.movingHistoryIndex = addColumnDetails("movingHistory", "movingHistory", objectSchemaInfo);
            this.remoteFieldsHistoryIndex = addColumnDetails("remoteFieldsHistory", "remoteFieldsHistory", objectSchemaInfo);
            this.wasMovedAfterLatSyncIndex = addColumnDetails("wasMovedAfterLatSync", "wasMovedAfterLatSync", objectSchemaInfo);
            this.wasMovedInsideListIndex = addColumnDetails("wasMovedInsideList", "wasMovedInsideList", objectSchemaInfo);
            this.wasDeletedAtLocalIndex = addColumnDetails("wasDeletedAtLocal", "wasDeletedAtLocal", objectSchemaInfo);
            this.positionIndex = addColumnDetails("position", "position", objectSchemaInfo);
            this.customIndex = addColumnDetails("custom", "custom", objectSchemaInfo);
            // Registers the backlink so realmGet$parentLists can query ListObject rows by their
            // "tasks" field.
            addBacklinkDetails(schemaInfo, "parentLists", "ListObject", "tasks");
            // Read after all columns are added, so the value covers every index recorded above.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Overwrites each index in target with the one in source, including maxColumnIndexValue,
         * so anything still holding target sees the source's column layout afterwards. Both
         * arguments must be TaskColumnInfo, or the casts throw ClassCastException.
         */
        @Override
        public final void copy(ColumnInfo source, ColumnInfo target) {
            TaskColumnInfo src = (TaskColumnInfo) source;
            TaskColumnInfo dst = (TaskColumnInfo) target;
            dst.uuidIndex = src.uuidIndex;
            dst.timeChangedIndex = src.timeChangedIndex;
            dst.timeCreatedIndex = src.timeCreatedIndex;
            dst.creatingUserIndex = src.creatingUserIndex;
            dst.titleIndex = src.titleIndex;
            dst.titleLowCaseIndex = src.titleLowCaseIndex;
            dst.descriptionIndex = src.descriptionIndex;
            dst.descriptionLowCaseIndex = src.descriptionLowCaseIndex;
            dst.relatedNameIndex = src.relatedNameIndex;
            dst.archivedIndex = src.archivedIndex;
            dst.dueDateIndex = src.dueDateIndex;
            dst.dueDateNotificationsIndex = src.dueDateNotificationsIndex;
            dst.colorIndex = src.colorIndex;
            dst.localChangesIndex = src.localChangesIndex;
            dst.movingHistoryIndex = src.movingHistoryIndex;
            dst.remoteFieldsHistoryIndex = src.remoteFieldsHistoryIndex;
            dst.wasMovedAfterLatSyncIndex = src.wasMovedAfterLatSyncIndex;
            dst.wasMovedInsideListIndex = src.wasMovedInsideListIndex;
            dst.wasDeletedAtLocalIndex = src.wasDeletedAtLocalIndex;
            dst.positionIndex = src.positionIndex;
            dst.customIndex = src.customIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * proxyState must already be set here by realm$injectObjectContext. Once construction is
     * marked finished, each setter stops using its underConstruction branch and starts writing the
     * row directly after a validity check.
     */
    public TaskRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies realm, row, column info, acceptDefaultValue and excludeFields from the object context
     * into a new ProxyState. Because of the early return, a second call changes nothing, and the
     * proxy stays bound to the first row it was given.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // copyOrUpdate fills this context right before each new TaskRealmProxy() and clears it
        // right after, so these values are the ones that caller chose.
        BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        this.columnInfo = (TaskColumnInfo) realmObjectContext.columnInfo;
        ProxyState<TaskCard> proxyState = new ProxyState<>(this);
        this.proxyState = proxyState;
        proxyState.realm = realmObjectContext.realm;
        proxyState.row = realmObjectContext.row;
        proxyState.acceptDefaultValue = realmObjectContext.acceptDefaultValue;
        proxyState.excludeFields = realmObjectContext.excludeFields;
    }

    /**
     * Lets other code, such as realmSet$remoteFieldsHistory and copyOrUpdate, read another proxy's
     * realm and row through the RealmObjectProxy interface.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * checkIfValid throws if the Realm instance is closed or used from the wrong thread. The value
     * comes straight from the row, not from a TaskCard field.
     */
    @Override
    public String realmGet$uuid() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.uuidIndex);
    }

    /**
     * While under construction this setter writes nothing; the uuid reaches the row through
     * OsObjectBuilder in copyOrUpdate instead. Any later call first checks validity, so a closed
     * Realm is reported before the primary-key error.
     */
    @Override
    public void realmSet$uuid(String str) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            return;
        }
        proxyState.realm.checkIfValid();
        throw new RealmException("Primary key field 'uuid' cannot be changed after object was created.");
    }

    @Override
    public long realmGet$timeChanged() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getLong(this.columnInfo.timeChangedIndex);
    }

    /**
     * Outside construction the value is written to the row after a validity check. During
     * construction it is written only when acceptDefaultValue is set, and dropped otherwise.
     */
    @Override
    public void realmSet$timeChanged(long value) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.timeChangedIndex, value);
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            // Table.setLong takes the row's index, and its trailing true marks the write as a
            // default value.
            row.getTable().setLong(this.columnInfo.timeChangedIndex, row.getIndex(), value, true);
        }
    }

    @Override
    public long realmGet$timeCreated() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getLong(this.columnInfo.timeCreatedIndex);
    }

    /**
     * Same two-branch write as realmSet$timeChanged, against the timeCreated column.
     */
    @Override
    public void realmSet$timeCreated(long value) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.timeCreatedIndex, value);
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            row.getTable().setLong(this.columnInfo.timeCreatedIndex, row.getIndex(), value, true);
        }
    }

    @Override
    public String realmGet$creatingUser() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.creatingUserIndex);
    }

    /**
     * Optional string column. A null argument becomes setNull and any other value becomes
     * setString, in both the live branch and the default-value branch.
     */
    @Override
    public void realmSet$creatingUser(String str) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.creatingUserIndex);
                return;
            }
            this.proxyState.row.setString(this.columnInfo.creatingUserIndex, str);
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            if (str == null) {
                // In the default-value branch the table-level call needs the row index and the
                // default flag, unlike the Row call above.
                row.getTable().setNull(this.columnInfo.creatingUserIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.creatingUserIndex, row.getIndex(), str, true);
        }
    }

    @Override
    public String realmGet$title() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.titleIndex);
    }

    /**
     * Only the title column is written here. titleLowCase is a separate column that this setter
     * leaves untouched, so a change to one needs a separate call for the other.
     */
    @Override
    public void realmSet$title(String str) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.titleIndex);
                return;
            }
            this.proxyState.row.setString(this.columnInfo.titleIndex, str);
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            if (str == null) {
                row.getTable().setNull(this.columnInfo.titleIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.titleIndex, row.getIndex(), str, true);
        }
    }

    @Override
    public String realmGet$titleLowCase() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.titleLowCaseIndex);
    }

    /**
     * Writes only the titleLowCase column; nothing in this class derives it from title.
     */
    @Override
    public void realmSet$titleLowCase(String str) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.titleLowCaseIndex);
                return;
            }
            this.proxyState.row.setString(this.columnInfo.titleLowCaseIndex, str);
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            if (str == null) {
                row.getTable().setNull(this.columnInfo.titleLowCaseIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.titleLowCaseIndex, row.getIndex(), str, true);
        }
    }

    @Override
    public String realmGet$description() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.descriptionIndex);
    }

    /**
     * Only description is written. descriptionLowCase keeps its old value until
     * realmSet$descriptionLowCase is called.
     */
    @Override
    public void realmSet$description(String str) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.descriptionIndex);
                return;
            }
            this.proxyState.row.setString(this.columnInfo.descriptionIndex, str);
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            if (str == null) {
                row.getTable().setNull(this.columnInfo.descriptionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.descriptionIndex, row.getIndex(), str, true);
        }
    }

    @Override
    public String realmGet$descriptionLowCase() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.descriptionLowCaseIndex);
    }

    /**
     * Same null handling as the other optional strings, against the descriptionLowCase column.
     */
    @Override
    public void realmSet$descriptionLowCase(String str) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.descriptionLowCaseIndex);
                return;
            }
            this.proxyState.row.setString(this.columnInfo.descriptionLowCaseIndex, str);
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            if (str == null) {
                row.getTable().setNull(this.columnInfo.descriptionLowCaseIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.descriptionLowCaseIndex, row.getIndex(), str, true);
        }
    }

    @Override
    public String realmGet$relatedName() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.relatedNameIndex);
    }

    /**
     * relatedName is optional and unindexed; null is stored as a null cell.
     */
    @Override
    public void realmSet$relatedName(String str) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.relatedNameIndex);
                return;
            }
            this.proxyState.row.setString(this.columnInfo.relatedNameIndex, str);
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            if (str == null) {
                row.getTable().setNull(this.columnInfo.relatedNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.relatedNameIndex, row.getIndex(), str, true);
        }
    }

    @Override
    public boolean realmGet$archived() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getBoolean(this.columnInfo.archivedIndex);
    }

    /**
     * Required boolean column, so there is no null branch. During construction without
     * acceptDefaultValue the value is discarded.
     */
    @Override
    public void realmSet$archived(boolean value) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            this.proxyState.row.setBoolean(this.columnInfo.archivedIndex, value);
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            row.getTable().setBoolean(this.columnInfo.archivedIndex, row.getIndex(), value, true);
        }
    }

    @Override
    public long realmGet$dueDate() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getLong(this.columnInfo.dueDateIndex);
    }

    /**
     * Same pattern as the other long setters, against the dueDate column.
     */
    @Override
    public void realmSet$dueDate(long value) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.dueDateIndex, value);
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            row.getTable().setLong(this.columnInfo.dueDateIndex, row.getIndex(), value, true);
        }
    }

    /**
     * Builds the RealmList over the row's INTEGER_LIST once and caches it. Later calls return the
     * same live wrapper, which reflects the stored list rather than a snapshot.
     */
    @Override
    public RealmList<Long> realmGet$dueDateNotifications() {
        this.proxyState.realm.checkIfValid();
        RealmList<Long> realmList = this.dueDateNotificationsList;
        if (realmList != null) {
            return realmList;
        }
        RealmList<Long> newList = new RealmList<>(Long.class, this.proxyState.row.getValueList(this.columnInfo.dueDateNotificationsIndex, RealmFieldType.INTEGER_LIST), this.proxyState.realm);
        this.dueDateNotificationsList = newList;
        return newList;
    }

    /**
     * Replaces the whole stored list. During construction it goes ahead only when
     * acceptDefaultValue is set and the field is not in excludeFields. It then empties the stored
     * list and appends each element, and a null argument leaves the list empty. Example: stored
     * [5, 7] with argument [9] ends as [9].
     */
    @Override
    public void realmSet$dueDateNotifications(RealmList<Long> realmList) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            if (proxyState.excludeFields.contains("dueDateNotifications")) {
                return;
            }
        }
        this.proxyState.realm.checkIfValid();
        OsList osList = this.proxyState.row.getValueList(this.columnInfo.dueDateNotificationsIndex, RealmFieldType.INTEGER_LIST);
        OsList.nativeRemoveAll(osList.nativePtr);
        if (realmList == null) {
            return;
        }
        for (Long item : realmList) {
            // Null elements are rejected because the element type is required in the schema. When
            // this throws, the old contents are already removed and the elements before the null
            // are already appended.
            if (item == null) {
                throw new IllegalArgumentException("Storing 'null' into dueDateNotifications' is not allowed by the schema.");
            }
            long longValue = item;
            OsList.nativeAddLong(osList.nativePtr, longValue);
        }
    }

    /**
     * The column holds a 64-bit integer, and the cast to int keeps only the low 32 bits. A stored
     * value outside int range comes back changed.
     */
    @Override
    public int realmGet$color() {
        this.proxyState.realm.checkIfValid();
        return (int) this.proxyState.row.getLong(this.columnInfo.colorIndex);
    }

    /**
     * The int widens to long without loss, so any int round-trips through realmGet$color.
     */
    @Override
    public void realmSet$color(int value) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.colorIndex, value);
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            row.getTable().setLong(this.columnInfo.colorIndex, row.getIndex(), value, true);
        }
    }

    /**
     * Lazily wraps the localChanges STRING_LIST cell and caches the wrapper, like
     * realmGet$dueDateNotifications.
     */
    @Override
    public RealmList<String> realmGet$localChanges() {
        this.proxyState.realm.checkIfValid();
        RealmList<String> realmList = this.localChangesList;
        if (realmList != null) {
            return realmList;
        }
        RealmList<String> newList = new RealmList<>(String.class, this.proxyState.row.getValueList(this.columnInfo.localChangesIndex, RealmFieldType.STRING_LIST), this.proxyState.realm);
        this.localChangesList = newList;
        return newList;
    }

    /**
     * Same replace-all scheme as realmSet$dueDateNotifications. The difference is that null
     * elements are stored as null entries, because this list is not required in the schema.
     */
    @Override
    public void realmSet$localChanges(RealmList<String> realmList) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            if (proxyState.excludeFields.contains("localChanges")) {
                return;
            }
        }
        this.proxyState.realm.checkIfValid();
        OsList osList = this.proxyState.row.getValueList(this.columnInfo.localChangesIndex, RealmFieldType.STRING_LIST);
        OsList.nativeRemoveAll(osList.nativePtr);
        for (String item : realmList) {
            if (item == null) {
                OsList.nativeAddNull(osList.nativePtr);
                continue;
            }
            OsList.nativeAddString(osList.nativePtr, item);
        }
    }

    /**
     * Lazily wraps the movingHistory STRING_LIST cell and caches the wrapper.
     */
    @Override
    public RealmList<String> realmGet$movingHistory() {
        this.proxyState.realm.checkIfValid();
        RealmList<String> realmList = this.movingHistoryList;
        if (realmList != null) {
            return realmList;
        }
        RealmList<String> newList = new RealmList<>(String.class, this.proxyState.row.getValueList(this.columnInfo.movingHistoryIndex, RealmFieldType.STRING_LIST), this.proxyState.realm);
        this.movingHistoryList = newList;
        return newList;
    }

    /**
     * Replace-all write of the movingHistory list, with null elements kept as null entries.
     */
    @Override
    public void realmSet$movingHistory(RealmList<String> realmList) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            if (proxyState.excludeFields.contains("movingHistory")) {
                return;
            }
        }
        this.proxyState.realm.checkIfValid();
        OsList osList = this.proxyState.row.getValueList(this.columnInfo.movingHistoryIndex, RealmFieldType.STRING_LIST);
        OsList.nativeRemoveAll(osList.nativePtr);
        for (String item : realmList) {
            if (item == null) {
                OsList.nativeAddNull(osList.nativePtr);
                continue;
            }
            OsList.nativeAddString(osList.nativePtr, item);
        }
    }

    /**
     * Wraps the row's link list from getModelList as HistoryEntry objects and caches the wrapper,
     * like the value lists.
     */
    @Override
    public RealmList<HistoryEntry> realmGet$remoteFieldsHistory() {
        this.proxyState.realm.checkIfValid();
        RealmList<HistoryEntry> realmList = this.remoteFieldsHistoryList;
        if (realmList != null) {
            return realmList;
        }
        RealmList<HistoryEntry> newList = new RealmList<>(HistoryEntry.class, this.proxyState.row.getModelList(this.columnInfo.remoteFieldsHistoryIndex), this.proxyState.realm);
        this.remoteFieldsHistoryList = newList;
        return newList;
    }

    /**
     * During construction it proceeds only when acceptDefaultValue is set and the field is not
     * excluded, and it first copies any unmanaged entries into this Realm. The write then either
     * repoints the stored links in place or empties the list and appends.
     */
    @Override
    public void realmSet$remoteFieldsHistory(RealmList<HistoryEntry> realmList) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            if (proxyState.excludeFields.contains("remoteFieldsHistory")) {
                return;
            }
            // Unmanaged entries are copied into the Realm before linking.
            if (realmList != null && !realmList.isManaged()) {
                // The cast to Realm is needed because copyToRealm is called on Realm, while
                // proxyState only holds a BaseRealm.
                Realm realm = (Realm) this.proxyState.realm;
                RealmList<HistoryEntry> managedList = new RealmList<>();
                for (HistoryEntry next : realmList) {
                    // Null entries and entries that are already proxies pass through unchanged;
                    // only plain HistoryEntry objects are copied with copyToRealm.
                    if (next != null && !(next instanceof RealmObjectProxy)) {
                        managedList.add(realm.copyToRealm(next));
                        continue;
                    }
                    managedList.add(next);
                }
                realmList = managedList;
            }
        }
        this.proxyState.realm.checkIfValid();
        OsList osList = this.proxyState.row.getModelList(this.columnInfo.remoteFieldsHistoryIndex);
        // When the new list has the same length as the stored one, each position is repointed with
        // setRow instead of clearing and re-adding. Example: 3 stored links and 3 entries give
        // setRow at 0, 1 and 2, while 2 entries fall through to the clear-and-append path below.
        if (realmList != null && realmList.size() == osList.size()) {
            int size = realmList.size();
            for (int i = 0; i < size; i++) {
                HistoryEntry historyEntry = realmList.get(i);
                // Runs the ProxyState object check on the entry before its row index is read
                // through the RealmObjectProxy cast.
                this.proxyState.checkValidObject(historyEntry);
                osList.setRow(i, ((RealmObjectProxy) historyEntry).realmGet$proxyState().row.getIndex());
            }
            return;
        }
        // Reached when the lengths differ or the argument is null. The stored links are removed
        // first, so a null argument leaves an empty list.
        OsList.nativeRemoveAll(osList.nativePtr);
        if (realmList == null) {
            return;
        }
        int size = realmList.size();
        for (int i = 0; i < size; i++) {
            HistoryEntry historyEntry = realmList.get(i);
            this.proxyState.checkValidObject(historyEntry);
            // Links are stored by row index of the target object, taken from the entry's own
            // ProxyState.
            long index = ((RealmObjectProxy) historyEntry).realmGet$proxyState().row.getIndex();
            OsList.nativeAddRow(osList.nativePtr, index);
        }
    }

    @Override
    public boolean realmGet$wasMovedAfterLatSync() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getBoolean(this.columnInfo.wasMovedAfterLatSyncIndex);
    }

    /**
     * Boolean setter for wasMovedAfterLatSync, with the usual live branch and default-value
     * branch.
     */
    @Override
    public void realmSet$wasMovedAfterLatSync(boolean value) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            this.proxyState.row.setBoolean(this.columnInfo.wasMovedAfterLatSyncIndex, value);
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            row.getTable().setBoolean(this.columnInfo.wasMovedAfterLatSyncIndex, row.getIndex(), value, true);
        }
    }

    @Override
    public boolean realmGet$wasMovedInsideList() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getBoolean(this.columnInfo.wasMovedInsideListIndex);
    }

    /**
     * Boolean setter for wasMovedInsideList, with the usual live branch and default-value branch.
     */
    @Override
    public void realmSet$wasMovedInsideList(boolean value) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            this.proxyState.row.setBoolean(this.columnInfo.wasMovedInsideListIndex, value);
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            row.getTable().setBoolean(this.columnInfo.wasMovedInsideListIndex, row.getIndex(), value, true);
        }
    }

    @Override
    public boolean realmGet$wasDeletedAtLocal() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getBoolean(this.columnInfo.wasDeletedAtLocalIndex);
    }

    /**
     * Boolean setter for wasDeletedAtLocal. It only flips the column; the row itself is not
     * removed here.
     */
    @Override
    public void realmSet$wasDeletedAtLocal(boolean value) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            this.proxyState.row.setBoolean(this.columnInfo.wasDeletedAtLocalIndex, value);
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            row.getTable().setBoolean(this.columnInfo.wasDeletedAtLocalIndex, row.getIndex(), value, true);
        }
    }

    /**
     * Same narrowing as realmGet$color: the stored long is cast to int.
     */
    @Override
    public int realmGet$position() {
        this.proxyState.realm.checkIfValid();
        return (int) this.proxyState.row.getLong(this.columnInfo.positionIndex);
    }

    /**
     * The int widens losslessly to the long column.
     */
    @Override
    public void realmSet$position(int value) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.positionIndex, value);
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            row.getTable().setLong(this.columnInfo.positionIndex, row.getIndex(), value, true);
        }
    }

    @Override
    public String realmGet$custom() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.customIndex);
    }

    /**
     * custom is required, so both branches accept only non-null values.
     */
    @Override
    public void realmSet$custom(String str) {
        ProxyState<TaskCard> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            if (str != null) {
                this.proxyState.row.setString(this.columnInfo.customIndex, str);
                return;
            }
            // A null value is rejected only after checkIfValid, so a closed Realm is reported
            // before the null-value error.
            throw new IllegalArgumentException("Trying to set non-nullable field 'custom' to null.");
        } else if (proxyState.acceptDefaultValue) {
            Row row = proxyState.row;
            if (str != null) {
                row.getTable().setString(this.columnInfo.customIndex, row.getIndex(), str, true);
                return;
            }
            // In the default-value branch null is also rejected rather than skipped, so
            // construction with acceptDefaultValue fails on a null custom.
            throw new IllegalArgumentException("Trying to set non-nullable field 'custom' to null.");
        }
    }

    /**
     * Returns a managed TaskCard for taskCard in realm. A proxy already in this Realm comes back
     * as is, and one from another thread is rejected. With update set, the row holding the same
     * uuid is overwritten; otherwise, or when no such row exists, a new row is inserted. map
     * records source-to-proxy pairs so each source is copied once per call tree. set carries
     * import flags to OsObjectBuilder.
     */
    public static TaskCard copyOrUpdate(Realm realm, TaskColumnInfo taskColumnInfo, TaskCard taskCard, boolean update, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        if (taskCard instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) taskCard;
            // A proxy with a null realm is not managed and falls through to the copy logic below.
            if (realmObjectProxy.realmGet$proxyState().realm != null) {
                BaseRealm baseRealm = realmObjectProxy.realmGet$proxyState().realm;
                if (baseRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (baseRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                    return taskCard;
                }
            }
        }
        BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        // A source already copied earlier in the same call tree returns its proxy, which also ends
        // cycles through history entries.
        RealmObjectProxy cachedProxy = map.get(taskCard);
        if (cachedProxy != null) {
            return (TaskCard) cachedProxy;
        }
        TaskRealmProxy taskRealmProxy = null;
        boolean canUpdate = update;
        if (update) {
            Table table = realm.schema.getTable(TaskCard.class);
            long uuidIndex = taskColumnInfo.uuidIndex;
            String uuid = taskCard.realmGet$uuid();
            // -1 means no row matched. Because the primary-key column is nullable, a null uuid is
            // looked up as a null cell rather than as a string.
            long rowIndex = uuid == null ? table.findFirstNull(uuidIndex) : table.findFirstString(uuidIndex, uuid);
            if (rowIndex == -1) {
                canUpdate = false;
            } else {
                try {
                    UncheckedRow row = table.getUncheckedRow(rowIndex);
                    // The context is filled so the new proxy binds to the found row with defaults
                    // disabled. The finally block clears it even if construction throws, so the
                    // next proxy does not pick up this row.
                    realmObjectContext.realm = realm;
                    realmObjectContext.row = row;
                    realmObjectContext.columnInfo = taskColumnInfo;
                    realmObjectContext.acceptDefaultValue = false;
                    realmObjectContext.excludeFields = Collections.emptyList();
                    taskRealmProxy = new TaskRealmProxy();
                    // Registered before any fields are written, so a history entry that leads back
                    // to this card resolves to this proxy instead of starting another copy.
                    map.put(taskCard, taskRealmProxy);
                } finally {
                    realmObjectContext.clear();
                }
            }
        }
        // Overwrites every persisted column of the found row in one builder pass. The proxy made
        // above already points at that row and is returned after updateExistingObject.
        if (canUpdate) {
            Table table = realm.schema.getTable(TaskCard.class);
            OsObjectBuilder osObjectBuilder = new OsObjectBuilder(table, taskColumnInfo.maxColumnIndexValue, set);
            osObjectBuilder.addString(taskColumnInfo.uuidIndex, taskCard.realmGet$uuid());
            osObjectBuilder.addInteger(taskColumnInfo.timeChangedIndex, Long.valueOf(taskCard.realmGet$timeChanged()));
            osObjectBuilder.addInteger(taskColumnInfo.timeCreatedIndex, Long.valueOf(taskCard.realmGet$timeCreated()));
            osObjectBuilder.addString(taskColumnInfo.creatingUserIndex, taskCard.realmGet$creatingUser());
            osObjectBuilder.addString(taskColumnInfo.titleIndex, taskCard.realmGet$title());
            osObjectBuilder.addString(taskColumnInfo.titleLowCaseIndex, taskCard.realmGet$titleLowCase());
            osObjectBuilder.addString(taskColumnInfo.descriptionIndex, taskCard.realmGet$description());
            osObjectBuilder.addString(taskColumnInfo.descriptionLowCaseIndex, taskCard.realmGet$descriptionLowCase());
            osObjectBuilder.addString(taskColumnInfo.relatedNameIndex, taskCard.realmGet$relatedName());
            osObjectBuilder.addBoolean(taskColumnInfo.archivedIndex, Boolean.valueOf(taskCard.realmGet$archived()));
            osObjectBuilder.addInteger(taskColumnInfo.dueDateIndex, Long.valueOf(taskCard.realmGet$dueDate()));
            long dueDateNotificationsIndex = taskColumnInfo.dueDateNotificationsIndex;
            RealmList<Long> dueDateNotifications = taskCard.realmGet$dueDateNotifications();
            // addListItem with longItemCallback writes each Long of the source list into the
            // INTEGER_LIST column.
            osObjectBuilder.addListItem(osObjectBuilder.builderPtr, dueDateNotificationsIndex, dueDateNotifications, OsObjectBuilder.longItemCallback);
            osObjectBuilder.addInteger(taskColumnInfo.colorIndex, Integer.valueOf(taskCard.realmGet$color()));
            osObjectBuilder.addStringList(taskColumnInfo.localChangesIndex, taskCard.realmGet$localChanges());
            osObjectBuilder.addStringList(taskColumnInfo.movingHistoryIndex, taskCard.realmGet$movingHistory());
            RealmList<HistoryEntry> remoteFieldsHistory = taskCard.realmGet$remoteFieldsHistory();
            // Each history entry is reused from map if it was already copied. Otherwise it goes
            // through ChangeInfoRealmProxy.copyOrUpdate with update passed as true, and the
            // managed results form the new link list.
            if (remoteFieldsHistory != null) {
                RealmList<HistoryEntry> realmList = new RealmList<>();
                for (int i = 0; i < remoteFieldsHistory.size(); i++) {
                    HistoryEntry historyEntry = remoteFieldsHistory.get(i);
                    HistoryEntry cachedEntry = (HistoryEntry) map.get(historyEntry);
                    if (cachedEntry != null) {
                        realmList.add(cachedEntry);
                    } else {
                        RealmSchema realmSchema = realm.schema;
                        realmSchema.checkColumnInfo();
                        realmList.add(ChangeInfoRealmProxy.copyOrUpdate(realm, (ChangeInfoRealmProxy.ChangeInfoRealmObjectColumnInfo) realmSchema.columnIndices.getColumnInfo(HistoryEntry.class), historyEntry, true, map, set));
                    }
                }
                osObjectBuilder.addObjectList(taskColumnInfo.remoteFieldsHistoryIndex, realmList);
            } else {
                // A null source list is written as an empty link list, so the row's existing links
                // are cleared.
                osObjectBuilder.addObjectList(taskColumnInfo.remoteFieldsHistoryIndex, new RealmList<>());
            }
            osObjectBuilder.addBoolean(taskColumnInfo.wasMovedAfterLatSyncIndex, Boolean.valueOf(taskCard.realmGet$wasMovedAfterLatSync()));
            osObjectBuilder.addBoolean(taskColumnInfo.wasMovedInsideListIndex, Boolean.valueOf(taskCard.realmGet$wasMovedInsideList()));
            osObjectBuilder.addBoolean(taskColumnInfo.wasDeletedAtLocalIndex, Boolean.valueOf(taskCard.realmGet$wasDeletedAtLocal()));
            osObjectBuilder.addInteger(taskColumnInfo.positionIndex, Integer.valueOf(taskCard.realmGet$position()));
            osObjectBuilder.addString(taskColumnInfo.customIndex, taskCard.realmGet$custom());
            osObjectBuilder.updateExistingObject();
            return taskRealmProxy;
        }
        RealmObjectProxy cachedCopy = map.get(taskCard);
        if (cachedCopy != null) {
            return (TaskCard) cachedCopy;
        }
        // Insert path: the scalar and value-list columns go into one builder and createNewObject
        // adds the row. remoteFieldsHistory is left out here and linked afterwards through the new
        // proxy, once that proxy is registered in map.
        Table table = realm.schema.getTable(TaskCard.class);
        OsObjectBuilder osObjectBuilder = new OsObjectBuilder(table, taskColumnInfo.maxColumnIndexValue, set);
        osObjectBuilder.addString(taskColumnInfo.uuidIndex, taskCard.realmGet$uuid());
        osObjectBuilder.addInteger(taskColumnInfo.timeChangedIndex, Long.valueOf(taskCard.realmGet$timeChanged()));
        osObjectBuilder.addInteger(taskColumnInfo.timeCreatedIndex, Long.valueOf(taskCard.realmGet$timeCreated()));
        osObjectBuilder.addString(taskColumnInfo.creatingUserIndex, taskCard.realmGet$creatingUser());
        osObjectBuilder.addString(taskColumnInfo.titleIndex, taskCard.realmGet$title());
        osObjectBuilder.addString(taskColumnInfo.titleLowCaseIndex, taskCard.realmGet$titleLowCase());
        osObjectBuilder.addString(taskColumnInfo.descriptionIndex, taskCard.realmGet$description());
        osObjectBuilder.addString(taskColumnInfo.descriptionLowCaseIndex, taskCard.realmGet$descriptionLowCase());
        osObjectBuilder.addString(taskColumnInfo.relatedNameIndex, taskCard.realmGet$relatedName());
        osObjectBuilder.addBoolean(taskColumnInfo.archivedIndex, Boolean.valueOf(taskCard.realmGet$archived()));
        osObjectBuilder.addInteger(taskColumnInfo.dueDateIndex, Long.valueOf(taskCard.realmGet$dueDate()));
        long dueDateNotificationsIndex = taskColumnInfo.dueDateNotificationsIndex;
        RealmList<Long> dueDateNotifications = taskCard.realmGet$dueDateNotifications();
        osObjectBuilder.addListItem(osObjectBuilder.builderPtr, dueDateNotificationsIndex, dueDateNotifications, OsObjectBuilder.longItemCallback);
        osObjectBuilder.addInteger(taskColumnInfo.colorIndex, Integer.valueOf(taskCard.realmGet$color()));
        osObjectBuilder.addStringList(taskColumnInfo.localChangesIndex, taskCard.realmGet$localChanges());
        osObjectBuilder.addStringList(taskColumnInfo.movingHistoryIndex, taskCard.realmGet$movingHistory());
        osObjectBuilder.addBoolean(taskColumnInfo.wasMovedAfterLatSyncIndex, Boolean.valueOf(taskCard.realmGet$wasMovedAfterLatSync()));
        osObjectBuilder.addBoolean(taskColumnInfo.wasMovedInsideListIndex, Boolean.valueOf(taskCard.realmGet$wasMovedInsideList()));
        osObjectBuilder.addBoolean(taskColumnInfo.wasDeletedAtLocalIndex, Boolean.valueOf(taskCard.realmGet$wasDeletedAtLocal()));
        osObjectBuilder.addInteger(taskColumnInfo.positionIndex, Integer.valueOf(taskCard.realmGet$position()));
        osObjectBuilder.addString(taskColumnInfo.customIndex, taskCard.realmGet$custom());
        UncheckedRow row = osObjectBuilder.createNewObject();
        // Column info comes from the schema's cached indices, not from the taskColumnInfo
        // parameter, before the context is filled for the new proxy.
        BaseRealm.RealmObjectContext newObjectContext = BaseRealm.objectContext.get();
        RealmSchema realmSchema = realm.schema;
        realmSchema.checkColumnInfo();
        ColumnInfo newColumnInfo = realmSchema.columnIndices.getColumnInfo(TaskCard.class);
        newObjectContext.realm = realm;
        newObjectContext.row = row;
        newObjectContext.columnInfo = newColumnInfo;
        newObjectContext.acceptDefaultValue = false;
        newObjectContext.excludeFields = Collections.emptyList();
        TaskRealmProxy newProxy = new TaskRealmProxy();
        // Cleared right after construction so later proxies do not inherit this row or column
        // info.
        newObjectContext.clear();
        // Registered before the links are added, so recursion through history entries that refers
        // back to this card returns newProxy.
        map.put(taskCard, newProxy);
        RealmList<HistoryEntry> remoteFieldsHistory = taskCard.realmGet$remoteFieldsHistory();
        if (remoteFieldsHistory != null) {
            // Links are appended through the proxy's own list after clear(). Entries not yet in
            // map are copied with the caller's update flag, whereas the update path always passes
            // true.
            RealmList<HistoryEntry> proxyList = newProxy.realmGet$remoteFieldsHistory();
            proxyList.clear();
            for (int i = 0; i < remoteFieldsHistory.size(); i++) {
                HistoryEntry historyEntry = remoteFieldsHistory.get(i);
                HistoryEntry cachedEntry = (HistoryEntry) map.get(historyEntry);
                if (cachedEntry != null) {
                    proxyList.add(cachedEntry);
                } else {
                    RealmSchema entrySchema = realm.schema;
                    entrySchema.checkColumnInfo();
                    proxyList.add(ChangeInfoRealmProxy.copyOrUpdate(realm, (ChangeInfoRealmProxy.ChangeInfoRealmObjectColumnInfo) entrySchema.columnIndices.getColumnInfo(HistoryEntry.class), historyEntry, update, map, set));
                }
            }
        }
        return newProxy;
    }

    /**
     * Builds an unmanaged TaskCard from taskCard, copying every persisted field and following
     * remoteFieldsHistory up to maxDepth. map is keyed by source object and records the shallowest
     * depth at which it was copied, so shared or cyclic references reuse one copy. Returns null
     * when taskCard is null or currentDepth is past maxDepth.
     */
    public static TaskCard createDetachedCopy(TaskCard taskCard, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        TaskCard unmanagedCopy;
        if (currentDepth > maxDepth || taskCard == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = map.get(taskCard);
        // There are three cases: first visit creates a copy; reaching the object shallower than
        // before refills the same copy so it can hold deeper links; otherwise the cached copy is
        // returned. Example: with maxDepth 2, a card first met at depth 2 gets no history, and
        // meeting it again at depth 0 rewrites it with history.
        if (cachedObject == null) {
            unmanagedCopy = new TaskCard();
            map.put(taskCard, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedCopy));
        } else if (currentDepth < cachedObject.minDepth) {
            TaskCard cachedCopy = (TaskCard) cachedObject.object;
            cachedObject.minDepth = currentDepth;
            unmanagedCopy = cachedCopy;
        } else {
            return (TaskCard) cachedObject.object;
        }
        unmanagedCopy.realmSet$uuid(taskCard.realmGet$uuid());
        unmanagedCopy.realmSet$timeChanged(taskCard.realmGet$timeChanged());
        unmanagedCopy.realmSet$timeCreated(taskCard.realmGet$timeCreated());
        unmanagedCopy.realmSet$creatingUser(taskCard.realmGet$creatingUser());
        unmanagedCopy.realmSet$title(taskCard.realmGet$title());
        unmanagedCopy.realmSet$titleLowCase(taskCard.realmGet$titleLowCase());
        unmanagedCopy.realmSet$description(taskCard.realmGet$description());
        unmanagedCopy.realmSet$descriptionLowCase(taskCard.realmGet$descriptionLowCase());
        unmanagedCopy.realmSet$relatedName(taskCard.realmGet$relatedName());
        unmanagedCopy.realmSet$archived(taskCard.realmGet$archived());
        unmanagedCopy.realmSet$dueDate(taskCard.realmGet$dueDate());
        // Each value list gets a new unmanaged RealmList filled with the source's elements, so the
        // copy does not hold the managed list.
        unmanagedCopy.realmSet$dueDateNotifications(new RealmList<>());
        unmanagedCopy.realmGet$dueDateNotifications().addAll(taskCard.realmGet$dueDateNotifications());
        unmanagedCopy.realmSet$color(taskCard.realmGet$color());
        unmanagedCopy.realmSet$localChanges(new RealmList<>());
        unmanagedCopy.realmGet$localChanges().addAll(taskCard.realmGet$localChanges());
        unmanagedCopy.realmSet$movingHistory(new RealmList<>());
        unmanagedCopy.realmGet$movingHistory().addAll(taskCard.realmGet$movingHistory());
        // At the depth limit the link list is set to null rather than to an empty list. Example:
        // maxDepth 0 copies scalars and value lists only, leaving remoteFieldsHistory null.
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$remoteFieldsHistory(null);
        } else {
            RealmList<HistoryEntry> remoteFieldsHistory = taskCard.realmGet$remoteFieldsHistory();
            RealmList<HistoryEntry> realmList = new RealmList<>();
            unmanagedCopy.realmSet$remoteFieldsHistory(realmList);
            // Entries are copied one level deeper. Called at depth 0 with maxDepth 1, the entries
            // are copied at depth 1 and their own links are cut there.
            int nextDepth = currentDepth + 1;
            int size = remoteFieldsHistory.size();
            for (int i = 0; i < size; i++) {
                realmList.add(ChangeInfoRealmProxy.createDetachedCopy(remoteFieldsHistory.get(i), nextDepth, maxDepth, map));
            }
        }
        unmanagedCopy.realmSet$wasMovedAfterLatSync(taskCard.realmGet$wasMovedAfterLatSync());
        unmanagedCopy.realmSet$wasMovedInsideList(taskCard.realmGet$wasMovedInsideList());
        unmanagedCopy.realmSet$wasDeletedAtLocal(taskCard.realmGet$wasDeletedAtLocal());
        unmanagedCopy.realmSet$position(taskCard.realmGet$position());
        unmanagedCopy.realmSet$custom(taskCard.realmGet$custom());
        return unmanagedCopy;
    }

    /**
     * Backlink query for Board2 objects whose "tasks" list holds this row. It checks the Realm and
     * that the row is still attached, then creates the results once and caches them in
     * tasksBacklinks.
     */
    @Override
    public RealmResults<Board2> realmGet$parentLists() {
        BaseRealm realm = this.proxyState.realm;
        realm.checkIfValid();
        this.proxyState.row.checkIfAttached();
        if (this.tasksBacklinks == null) {
            this.tasksBacklinks = RealmResults.createBacklinkResults(realm, this.proxyState.row, Board2.class, "tasks");
        }
        return this.tasksBacklinks;
    }

    /**
     * Combines Realm file path, table name and row index, the same three values equals compares,
     * so equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        ProxyState<TaskCard> proxyState = this.proxyState;
        String path = proxyState.realm.configuration.canonicalPath;
        String name = proxyState.row.getTable().getName();
        long index = this.proxyState.row.getIndex();
        int nameHash = 0;
        // 527 is 17 * 31, used as the seed; a null path or a null name contributes 0.
        int hashCode = (527 + (path != null ? path.hashCode() : 0)) * 31;
        if (name != null) {
            nameHash = name.hashCode();
        }
        // The index is folded to 32 bits by XORing its high and low halves, as Long.hashCode does.
        // Example: null path, null name and row 5 give (527*31 + 0)*31 + 5 = 506452.
        return ((hashCode + nameHash) * 31) + ((int) ((index >>> 32) ^ index));
    }

    /**
     * Equal only for another TaskRealmProxy on the same Realm file path, with the same table name
     * and the same row index. Field values are never compared, so two distinct rows with identical
     * contents are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass comparison excludes plain TaskCard objects and any subclass, which keeps
        // equals symmetric.
        if (obj == null || TaskRealmProxy.class != obj.getClass()) {
            return false;
        }
        TaskRealmProxy other = (TaskRealmProxy) obj;
        String path = this.proxyState.realm.configuration.canonicalPath;
        String otherPath = other.proxyState.realm.configuration.canonicalPath;
        if (path != null) {
            if (!path.equals(otherPath)) {
                return false;
            }
        } else if (otherPath != null) {
            return false;
        }
        String name = this.proxyState.row.getTable().getName();
        String otherName = other.proxyState.row.getTable().getName();
        if (name != null) {
            if (!name.equals(otherName)) {
                return false;
            }
        } else if (otherName != null) {
            return false;
        }
        // Both proxies are known to share a path and a table at this point, so the row index alone
        // decides.
        return this.proxyState.row.getIndex() == other.proxyState.row.getIndex();
    }
}
