/*
 * Stand-in for the Realm library (its native core cannot run on a JVM): the storage engine behind
 * Realm, RealmList, RealmResults and RealmQuery. Not part of the real io.realm API.
 *
 * One store per realm file path, shared by every Realm instance of that configuration. Managed
 * objects are the very entity instances held here; their fields are read and written by
 * reflection (field name = column name, or @RealmField). Each commit writes the whole store to
 * the configured file; the first Realm that opens a path loads it.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmFileException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

final class RealmStore {
    private static final int MAGIC = 0x52534931; // "RSI1"
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Schema> SCHEMAS = new ConcurrentHashMap<>();

    final RealmConfiguration config;
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmObject>> tables = new ConcurrentHashMap<>();
    private final List<Watch> watches = new CopyOnWriteArrayList<>();
    private final List<Object[]> objectListeners = new CopyOnWriteArrayList<>(); // {object, listener}
    private int openCount;
    volatile boolean dropped;
    volatile long version;
    private Snapshot before;

    private RealmStore(RealmConfiguration config) {
        this.config = config;
    }

    // ---------------------------------------------------------------- registry

    static synchronized RealmStore open(RealmConfiguration config) {
        RealmStore store = STORES.get(config.getPath());
        if (store == null) {
            store = new RealmStore(config);
            store.load();
            STORES.put(config.getPath(), store);
        }
        store.openCount++;
        return store;
    }

    /** The last close drops the store; the next open reads the file again. */
    static synchronized void release(RealmStore store) {
        if (--store.openCount == 0 && STORES.get(store.config.getPath()) == store) {
            STORES.remove(store.config.getPath());
            store.dropped = true;
        }
    }

    static synchronized boolean deleteFile(RealmConfiguration config) {
        // Open instances do not stop the delete here: the shared store is dropped and the file
        // removed, while Realm.deleteRealm throws IllegalStateException as long as any instance of
        // the configuration is still open.
        RealmStore store = STORES.remove(config.getPath());
        if (store != null) {
            store.dropped = true;
            store.version++;
        }
        File file = new File(config.getPath());
        new File(file.getPath() + ".tmp").delete();
        return !file.exists() || file.delete();
    }

    // ---------------------------------------------------------------- schema

    static final int VALUE = 0, LINK = 1, LIST = 2, BACKLINK = 3;

    static final class Column {
        final Field field;
        final String name;
        final int kind;
        Class<?> origin;
        String originField;

        Column(Field field, String name, int kind) {
            this.field = field;
            this.name = name;
            this.kind = kind;
            field.setAccessible(true);
        }
    }

    static final class Schema {
        final List<Column> columns = new ArrayList<>(); // persisted columns
        final Map<String, Column> byName = new HashMap<>(); // column and field names, incl. backlinks
        final List<Column> backlinks = new ArrayList<>();
        Column primaryKey;

        Column column(String name) {
            Column column = byName.get(name);
            if (column == null) {
                throw new IllegalArgumentException("Invalid field name: '" + name + "'");
            }
            return column;
        }
    }

    static Schema schema(Class<?> type) {
        return SCHEMAS.computeIfAbsent(type, RealmStore::buildSchema);
    }

    private static Schema buildSchema(Class<?> type) {
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        Schema schema = new Schema();
        for (Class<?> c : hierarchy) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.getName().contains("$") || f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                RealmField realmField = f.getAnnotation(RealmField.class);
                String name = realmField == null ? f.getName()
                        : !realmField.name().isEmpty() ? realmField.name() : realmField.value();
                Class<?> t = f.getType();
                LinkingObjects linking = f.getAnnotation(LinkingObjects.class);
                Column column;
                if (linking != null) {
                    column = new Column(f, name, BACKLINK);
                    column.origin = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                    column.originField = linking.value();
                    schema.backlinks.add(column);
                } else if (RealmModel.class.isAssignableFrom(t)) {
                    column = new Column(f, name, LINK);
                } else if (List.class.isAssignableFrom(t) && t.isAssignableFrom(RealmList.class)) {
                    column = new Column(f, name, LIST);
                } else if (t.isPrimitive() || t == String.class || t == Boolean.class || t == Date.class
                        || t == byte[].class || t.isEnum() || Number.class.isAssignableFrom(t)) {
                    column = new Column(f, name, VALUE);
                } else {
                    continue; // not a Realm field type
                }
                if (column.kind != BACKLINK) {
                    schema.columns.add(column);
                }
                schema.byName.put(name, column);
                schema.byName.putIfAbsent(f.getName(), column);
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    schema.primaryKey = column;
                }
            }
        }
        return schema;
    }

    static Object get(Object object, Column column) {
        try {
            // Fields are read by plain reflection from any thread, with no thread check; Realm
            // throws IllegalStateException when a managed object is used from a thread other than
            // the one whose Realm instance returned it.
            return column.field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read " + column.name, e);
        }
    }

    static void set(Object object, Column column, Object value) {
        try {
            column.field.set(object, convert(value, column.field.getType()));
        } catch (IllegalAccessException | IllegalArgumentException e) {
            // a stored value that no longer fits the field (type changed, null into a primitive) is skipped
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Class<?> type) {
        if (value instanceof String && type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, (String) value);
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
        }
        return value;
    }

    static <E> E newInstance(Class<E> type) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Cannot create " + type.getName() + " (a no-argument constructor is required)", e);
        }
    }

    // ---------------------------------------------------------------- tables and objects

    List<RealmObject> table(Class<?> type) {
        return tables.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
    }

    boolean owns(Object object) {
        return object instanceof RealmObject && ((RealmObject) object).realmStore == this
                && !((RealmObject) object).realmRemoved;
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private void manage(RealmObject object) {
        object.realmStore = this;
        object.realmRemoved = false;
        table(object.getClass()).add(object);
        for (Column backlink : schema(object.getClass()).backlinks) {
            set(object, backlink, new RealmResults<>(this, () -> backlinks(object, backlink, null)));
        }
    }

    private RealmObject findByPrimaryKey(Class<?> type, Column primaryKey, Object value) {
        for (RealmObject row : table(type)) {
            if (equal(get(row, primaryKey), value)) {
                return row;
            }
        }
        return null;
    }

    /** Deep copy of an unmanaged graph; already managed objects are linked as they are. */
    RealmObject copyIn(RealmObject source, boolean update, Map<Object, RealmObject> done) {
        if (owns(source)) {
            return source;
        }
        RealmObject target = done.get(source);
        if (target != null) {
            return target;
        }
        Schema schema = schema(source.getClass());
        if (schema.primaryKey != null) {
            Object key = get(source, schema.primaryKey);
            target = findByPrimaryKey(source.getClass(), schema.primaryKey, key);
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
        }
        boolean fresh = target == null;
        if (fresh) {
            target = newInstance(source.getClass());
        }
        done.put(source, target);
        for (Column column : schema.columns) {
            set(target, column, copyColumn(target, column, get(source, column), update, done));
        }
        if (fresh) {
            manage(target);
        }
        return target;
    }

    /** The managed value of a column: objects copied in, lists as the target's managed list. */
    @SuppressWarnings("unchecked")
    private Object copyColumn(RealmObject target, Column column, Object value, boolean update, Map<Object, RealmObject> done) {
        if (column.kind == LINK) {
            return value == null ? null : copyIn((RealmObject) value, update, done);
        }
        if (column.kind != LIST) {
            return copyValue(value);
        }
        List<Object> items = new ArrayList<>();
        for (Object item : value == null ? Collections.emptyList() : new ArrayList<>((List<?>) value)) {
            items.add(item instanceof RealmObject ? copyIn((RealmObject) item, update, done) : copyValue(item));
        }
        Object current = get(target, column);
        RealmList<Object> list = current instanceof RealmList && ((RealmList<?>) current).store == this
                ? (RealmList<Object>) current : new RealmList<>();
        list.attach(this, target);
        list.items.clear();
        list.items.addAll(items);
        return list;
    }

    private static Object copyValue(Object value) {
        if (value instanceof Date) return new Date(((Date) value).getTime());
        if (value instanceof byte[]) return ((byte[]) value).clone();
        return value;
    }

    /** Detached deep copy (copyFromRealm). */
    @SuppressWarnings("unchecked")
    static <E> E detach(E source, int depth, Map<Object, Object> done) {
        Object copy = done.get(source);
        if (copy != null) {
            return (E) copy;
        }
        copy = newInstance(source.getClass());
        done.put(source, copy);
        for (Column column : schema(source.getClass()).columns) {
            Object value = get(source, column);
            if (column.kind == LINK) {
                set(copy, column, value == null || depth <= 0 ? null : detach(value, depth - 1, done));
            } else if (column.kind == LIST) {
                RealmList<Object> list = null;
                if (value != null && depth > 0) {
                    list = new RealmList<>();
                    for (Object item : (List<?>) value) {
                        list.items.add(item instanceof RealmObject ? detach(item, depth - 1, done) : copyValue(item));
                    }
                }
                set(copy, column, list);
            } else {
                set(copy, column, copyValue(value));
            }
        }
        return (E) copy;
    }

    /** Deletes the rows and unlinks them from every list and link that points to them. */
    void delete(List<? extends RealmObject> objects) {
        checkInTransaction();
        Set<Object> dead = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmObject object : objects) {
            if (owns(object)) {
                dead.add(object);
                object.realmRemoved = true;
            }
        }
        if (dead.isEmpty()) {
            return;
        }
        for (List<RealmObject> table : tables.values()) {
            table.removeIf(dead::contains);
        }
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                for (Column column : schema(row.getClass()).columns) {
                    if (column.kind == LINK && dead.contains(get(row, column))) {
                        set(row, column, null);
                    } else if (column.kind == LIST && get(row, column) instanceof RealmList) {
                        ((RealmList<?>) get(row, column)).items.removeIf(dead::contains);
                    }
                }
            }
        }
    }

    /** The objects of the backlink's origin class whose named list or link holds the target. */
    List<Object> backlinks(Object target, Column backlink, Map<Object, Object> index) {
        if (index != null) {
            @SuppressWarnings("unchecked")
            Map<Object, List<Object>> map = (Map<Object, List<Object>>) index.computeIfAbsent(backlink, k -> {
                Map<Object, List<Object>> m = new IdentityHashMap<>();
                for (RealmObject origin : table(backlink.origin)) {
                    for (Object linked : linkedBy(origin, backlink)) {
                        m.computeIfAbsent(linked, x -> new ArrayList<>()).add(origin);
                    }
                }
                return m;
            });
            return map.getOrDefault(target, Collections.emptyList());
        }
        List<Object> result = new ArrayList<>();
        if (dropped) {
            return result;
        }
        for (RealmObject origin : table(backlink.origin)) {
            for (Object linked : linkedBy(origin, backlink)) {
                if (linked == target) {
                    result.add(origin);
                    break;
                }
            }
        }
        return result;
    }

    private static List<?> linkedBy(Object origin, Column backlink) {
        Column column = schema(origin.getClass()).byName.get(backlink.originField);
        Object value = column == null ? null : get(origin, column);
        return value instanceof List ? (List<?>) value
                : value == null ? Collections.emptyList() : Collections.singletonList(value);
    }

    /**
     * Values at the end of a field path such as "parentLists.parentBoards.uuid", through links,
     * lists and backlinks ("any" semantics: one value per object reached).
     */
    static void collect(Object object, String[] path, int i, List<Object> out, Map<Object, Object> index) {
        if (object == null) {
            return;
        }
        Column column = schema(object.getClass()).column(path[i]);
        Object value;
        if (column.kind == BACKLINK) {
            RealmStore store = ((RealmObject) object).realmStore;
            value = store == null ? Collections.emptyList() : store.backlinks(object, column, index);
        } else {
            value = get(object, column);
        }
        if (i == path.length - 1) {
            out.add(value);
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                collect(item, path, i + 1, out, index);
            }
        } else {
            collect(value, path, i + 1, out, index);
        }
    }

    static boolean equal(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        if (a instanceof Enum) a = ((Enum<?>) a).name();
        return a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        if (a instanceof Number && b instanceof Number) {
            boolean integral = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
            return integral ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Enum) return ((Enum<?>) a).name().compareTo(String.valueOf(b instanceof Enum ? ((Enum<?>) b).name() : b));
        return a instanceof Comparable ? ((Comparable) a).compareTo(b) : 0;
    }

    // ---------------------------------------------------------------- transactions

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + config.getPath());
        }
        writeLock.lock();
        // Writes to fields of managed objects are plain field assignments that are not
        // intercepted, so a write outside a transaction raises no error here, unlike Realm, which
        // throws IllegalStateException for it.
        before = new Snapshot();
    }

    void commit() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        Map<Object, String[]> changed;
        try {
            adoptUnmanaged();
            changed = before.changes();
            persist();
        } finally {
            before = null;
            version++;
            writeLock.unlock();
        }
        // Listeners are called synchronously on the committing thread before commit() returns;
        // Realm delivers change notifications asynchronously, on the looper thread where each
        // listener was registered.
        notifyListeners(changed);
    }

    void cancel() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        try {
            before.restore();
        } finally {
            before = null;
            version++;
            writeLock.unlock();
        }
    }

    /** Links and lists set on managed objects with plain setters are copied in, as Realm's setters do. */
    private void adoptUnmanaged() {
        Map<Object, RealmObject> done = new IdentityHashMap<>();
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                for (Column column : schema(row.getClass()).columns) {
                    Object value = get(row, column);
                    if (column.kind == LINK && value != null && !owns(value)
                            || column.kind == LIST && !(value instanceof RealmList && ((RealmList<?>) value).store == this)) {
                        set(row, column, copyColumn(row, column, value, true, done));
                    }
                }
            }
        }
    }

    /** Column values of every managed object, taken when a transaction begins. */
    private final class Snapshot {
        final Map<Class<?>, List<RealmObject>> rows = new HashMap<>();
        final Map<RealmObject, Object[]> values = new IdentityHashMap<>();

        Snapshot() {
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                rows.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmObject row : table.getValue()) {
                    values.put(row, read(row));
                }
            }
        }

        private Object[] read(RealmObject row) {
            List<Column> columns = schema(row.getClass()).columns;
            Object[] result = new Object[columns.size()];
            for (int i = 0; i < result.length; i++) {
                Object value = get(row, columns.get(i));
                result[i] = value instanceof RealmList ? new Object[]{value, new ArrayList<>(((RealmList<?>) value).items)} : value;
            }
            return result;
        }

        /** Changed column names per object still alive, and an empty array per deleted object. */
        Map<Object, String[]> changes() {
            Map<Object, String[]> changed = new IdentityHashMap<>();
            for (Map.Entry<RealmObject, Object[]> entry : values.entrySet()) {
                RealmObject row = entry.getKey();
                if (!owns(row)) {
                    changed.put(row, new String[0]);
                    continue;
                }
                List<Column> columns = schema(row.getClass()).columns;
                Object[] now = read(row);
                List<String> names = new ArrayList<>();
                for (int i = 0; i < now.length; i++) {
                    if (!same(entry.getValue()[i], now[i])) {
                        names.add(columns.get(i).name);
                    }
                }
                if (!names.isEmpty()) {
                    changed.put(row, names.toArray(new String[0]));
                }
            }
            return changed;
        }

        private boolean same(Object a, Object b) {
            if (a instanceof Object[] && b instanceof Object[]) {
                List<?> x = (List<?>) ((Object[]) a)[1], y = (List<?>) ((Object[]) b)[1];
                if (x.size() != y.size()) return false;
                for (int i = 0; i < x.size(); i++) {
                    if (x.get(i) instanceof RealmObject ? x.get(i) != y.get(i) : !Objects.equals(x.get(i), y.get(i))) return false;
                }
                return true;
            }
            if (a instanceof RealmObject) return a == b;
            if (a instanceof byte[] && b instanceof byte[]) return Arrays.equals((byte[]) a, (byte[]) b);
            return Objects.equals(a, b);
        }

        /** Rollback: rows, field values and list contents as they were at begin. */
        @SuppressWarnings("unchecked")
        void restore() {
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                for (RealmObject row : table.getValue()) {
                    if (!values.containsKey(row)) row.realmRemoved = true;
                }
                table.getValue().clear();
                table.getValue().addAll(rows.getOrDefault(table.getKey(), Collections.emptyList()));
            }
            for (Map.Entry<RealmObject, Object[]> entry : values.entrySet()) {
                RealmObject row = entry.getKey();
                row.realmRemoved = false;
                List<Column> columns = schema(row.getClass()).columns;
                for (int i = 0; i < columns.size(); i++) {
                    Object value = entry.getValue()[i];
                    if (value instanceof Object[]) {
                        RealmList<Object> list = (RealmList<Object>) ((Object[]) value)[0];
                        list.items.clear();
                        list.items.addAll((List<Object>) ((Object[]) value)[1]);
                        value = list;
                    }
                    set(row, columns.get(i), value);
                }
            }
        }
    }

    // ---------------------------------------------------------------- listeners

    private static final class Watch {
        final Object collection;
        final Supplier<List<?>> content;
        final OrderedRealmCollectionChangeListener<Object> listener;
        List<?> last;

        Watch(Object collection, Supplier<List<?>> content, OrderedRealmCollectionChangeListener<Object> listener) {
            this.collection = collection;
            this.content = content;
            this.listener = listener;
            // The content at registration only seeds the first diff, and no callback follows it;
            // Realm's collection listeners first receive a change set in state INITIAL, which this
            // stub never produces.
            this.last = content.get();
        }
    }

    @SuppressWarnings("unchecked")
    void addCollectionListener(Object collection, Supplier<List<?>> content, OrderedRealmCollectionChangeListener<?> listener) {
        watches.add(new Watch(collection, content, (OrderedRealmCollectionChangeListener<Object>) listener));
    }

    /** Removes the given listener of the collection, or all of them when listener is null. */
    void removeCollectionListener(Object collection, Object listener) {
        watches.removeIf(w -> w.collection == collection && (listener == null || w.listener == listener));
    }

    void addObjectListener(RealmObject object, RealmObjectChangeListener<?> listener) {
        objectListeners.add(new Object[]{object, listener});
    }

    void removeObjectListeners(RealmObject object) {
        objectListeners.removeIf(entry -> entry[0] == object);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifyListeners(Map<Object, String[]> changed) {
        for (Watch watch : watches) {
            if (!watches.contains(watch)) {
                continue; // removed by a listener called before it
            }
            List<?> now = watch.content.get();
            OrderedCollectionChangeSet changeSet = diff(watch.last, now, changed);
            watch.last = now;
            if (changeSet != null) {
                watch.listener.onChange(watch.collection, changeSet);
            }
        }
        for (Object[] entry : objectListeners) {
            if (!objectListeners.contains(entry) || !deepChanged(entry[0], changed, MAX_DEPTH)) {
                continue;
            }
            boolean deleted = !owns(entry[0]);
            List<String> fields = new ArrayList<>();
            if (deleted) {
                objectListeners.remove(entry);
            } else {
                for (Column column : schema(entry[0].getClass()).columns) {
                    if (Arrays.asList(changed.getOrDefault(entry[0], new String[0])).contains(column.name)
                            || linkChanged(get(entry[0], column), column, changed, MAX_DEPTH)) {
                        fields.add(column.name);
                    }
                }
            }
            ((RealmObjectChangeListener) entry[1]).onChange((RealmModel) entry[0], new ObjectChanges(deleted, fields.toArray(new String[0])));
        }
    }

    private static final int MAX_DEPTH = 4;

    /** Changed itself, or an object it links to (through links and lists, up to depth) changed. */
    private static boolean deepChanged(Object object, Map<Object, String[]> changed, int depth) {
        if (changed.containsKey(object)) {
            return true;
        }
        if (depth > 0 && object instanceof RealmObject) {
            for (Column column : schema(object.getClass()).columns) {
                if (linkChanged(get(object, column), column, changed, depth)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean linkChanged(Object value, Column column, Map<Object, String[]> changed, int depth) {
        if (column.kind == LINK) {
            return value != null && deepChanged(value, changed, depth - 1);
        }
        if (column.kind == LIST && value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item instanceof RealmObject && deepChanged(item, changed, depth - 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deletions (old indices) and insertions (new indices) of the elements that left, came or
     * moved; changes (new indices) of the elements that stayed in order and whose values (or
     * those of objects they link to) changed.
     */
    static OrderedCollectionChangeSet diff(List<?> old, List<?> now, Map<Object, String[]> changed) {
        Map<Object, ArrayDeque<Integer>> positions = new IdentityHashMap<>();
        for (int i = 0; i < now.size(); i++) {
            positions.computeIfAbsent(now.get(i), k -> new ArrayDeque<>()).add(i);
        }
        int[] oldIndex = new int[old.size()], newIndex = new int[old.size()];
        int n = 0;
        for (int i = 0; i < old.size(); i++) {
            ArrayDeque<Integer> queue = positions.get(old.get(i));
            if (queue != null && !queue.isEmpty()) {
                oldIndex[n] = i;
                newIndex[n++] = queue.poll();
            }
        }
        // longest increasing run of new positions = elements that kept their order
        int[] tails = new int[n], previous = new int[n];
        int length = 0;
        for (int i = 0; i < n; i++) {
            int lo = 0, hi = length;
            while (lo < hi) {
                int mid = (lo + hi) >>> 1;
                if (newIndex[tails[mid]] < newIndex[i]) lo = mid + 1; else hi = mid;
            }
            previous[i] = lo > 0 ? tails[lo - 1] : -1;
            tails[lo] = i;
            if (lo == length) length++;
        }
        boolean[] keptOld = new boolean[old.size()], keptNew = new boolean[now.size()];
        for (int k = length > 0 ? tails[length - 1] : -1; k >= 0; k = previous[k]) {
            keptOld[oldIndex[k]] = true;
            keptNew[newIndex[k]] = true;
        }
        List<Integer> deletions = new ArrayList<>(), insertions = new ArrayList<>(), changes = new ArrayList<>();
        for (int i = 0; i < old.size(); i++) {
            if (!keptOld[i]) deletions.add(i);
        }
        for (int i = 0; i < now.size(); i++) {
            if (!keptNew[i]) insertions.add(i);
            else if (deepChanged(now.get(i), changed, MAX_DEPTH)) changes.add(i);
        }
        if (deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty()) {
            return null;
        }
        return new ChangeSet(toArray(deletions), toArray(insertions), toArray(changes));
    }

    private static int[] toArray(List<Integer> list) {
        return list.stream().mapToInt(Integer::intValue).toArray();
    }

    private static final class ChangeSet implements OrderedCollectionChangeSet {
        private final int[] deletions, insertions, changes;

        ChangeSet(int[] deletions, int[] insertions, int[] changes) {
            this.deletions = deletions;
            this.insertions = insertions;
            this.changes = changes;
        }

        @Override public int[] getDeletions() { return deletions; }
        @Override public int[] getInsertions() { return insertions; }
        @Override public int[] getChanges() { return changes; }
        @Override public Range[] getDeletionRanges() { return ranges(deletions); }
        @Override public Range[] getInsertionRanges() { return ranges(insertions); }
        @Override public Range[] getChangeRanges() { return ranges(changes); }
        @Override public State getState() { return State.UPDATE; }

        private static Range[] ranges(int[] indices) {
            List<Range> ranges = new ArrayList<>();
            for (int i = 0; i < indices.length; ) {
                int start = i;
                while (i + 1 < indices.length && indices[i + 1] == indices[i] + 1) i++;
                ranges.add(new Range(indices[start], ++i - start));
            }
            return ranges.toArray(new Range[0]);
        }
    }

    private static final class ObjectChanges implements ObjectChangeSet {
        private final boolean deleted;
        private final String[] fields;

        ObjectChanges(boolean deleted, String[] fields) {
            this.deleted = deleted;
            this.fields = fields;
        }

        @Override public boolean isDeleted() { return deleted; }
        @Override public String[] getChangedFields() { return fields; }
        @Override public boolean isFieldChanged(String fieldName) { return Arrays.asList(fields).contains(fieldName); }
    }

    // ---------------------------------------------------------------- file

    private static final int NULL = 0, STRING = 1, BOOLEAN = 2, INT = 3, LONG = 4, DOUBLE = 5, FLOAT = 6,
            SHORT = 7, BYTE = 8, DATE = 9, BYTES = 10, REF = 11, LIST_OF = 12;

    private static final class Ref {
        final int index;

        Ref(int index) {
            this.index = index;
        }
    }

    /** Writes the whole store: per class its name, column names and rows; links as row indices. */
    private void persist() {
        if (dropped) {
            return;
        }
        File file = new File(config.getPath());
        File tmp = new File(file.getPath() + ".tmp");
        file.getParentFile().mkdirs();
        Map<Object, Integer> index = new IdentityHashMap<>();
        Map<Class<?>, List<RealmObject>> snapshot = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            List<RealmObject> rows = new ArrayList<>(table.getValue());
            snapshot.put(table.getKey(), rows);
            for (RealmObject row : rows) {
                index.put(row, index.size());
            }
        }
        // The file is this stub's own format, rewritten whole from the in-memory tables on every
        // commit; it is not Realm's file format, and a real Realm file fails the magic check in
        // load().
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeInt(MAGIC);
            out.writeLong(config.getSchemaVersion());
            out.writeInt(snapshot.size());
            for (Map.Entry<Class<?>, List<RealmObject>> table : snapshot.entrySet()) {
                List<Column> columns = schema(table.getKey()).columns;
                writeString(out, table.getKey().getName());
                out.writeInt(columns.size());
                for (Column column : columns) {
                    writeString(out, column.name);
                }
                out.writeInt(table.getValue().size());
                for (RealmObject row : table.getValue()) {
                    for (Column column : columns) {
                        writeValue(out, get(row, column), index);
                    }
                }
            }
        } catch (IOException e) {
            throw new RealmFileException(RealmFileException.Kind.ACCESS_ERROR, "Cannot write " + file, e);
        }
        try {
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            try {
                Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e2) {
                throw new RealmFileException(RealmFileException.Kind.ACCESS_ERROR, "Cannot write " + file, e2);
            }
        }
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static void writeValue(DataOutputStream out, Object v, Map<Object, Integer> index) throws IOException {
        if (v instanceof String || v instanceof Enum) {
            out.writeByte(STRING);
            writeString(out, v instanceof Enum ? ((Enum<?>) v).name() : (String) v);
        } else if (v instanceof Boolean) { out.writeByte(BOOLEAN); out.writeBoolean((Boolean) v);
        } else if (v instanceof Integer) { out.writeByte(INT); out.writeInt((Integer) v);
        } else if (v instanceof Long) { out.writeByte(LONG); out.writeLong((Long) v);
        } else if (v instanceof Double) { out.writeByte(DOUBLE); out.writeDouble((Double) v);
        } else if (v instanceof Float) { out.writeByte(FLOAT); out.writeFloat((Float) v);
        } else if (v instanceof Short) { out.writeByte(SHORT); out.writeShort((Short) v);
        } else if (v instanceof Byte) { out.writeByte(BYTE); out.writeByte((Byte) v);
        } else if (v instanceof Date) { out.writeByte(DATE); out.writeLong(((Date) v).getTime());
        } else if (v instanceof byte[]) {
            out.writeByte(BYTES);
            out.writeInt(((byte[]) v).length);
            out.write((byte[]) v);
        } else if (v instanceof List) {
            List<?> items = new ArrayList<>((List<?>) v);
            out.writeByte(LIST_OF);
            out.writeInt(items.size());
            for (Object item : items) {
                writeValue(out, item, index);
            }
        } else if (v != null && index.containsKey(v)) {
            out.writeByte(REF);
            out.writeInt(index.get(v));
        } else {
            out.writeByte(NULL); // null, or a link to an object that is not stored
        }
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Object readValue(DataInputStream in) throws IOException {
        int tag = in.readByte();
        switch (tag) {
            case NULL: return null;
            case STRING: return readString(in);
            case BOOLEAN: return in.readBoolean();
            case INT: return in.readInt();
            case LONG: return in.readLong();
            case DOUBLE: return in.readDouble();
            case FLOAT: return in.readFloat();
            case SHORT: return in.readShort();
            case BYTE: return in.readByte();
            case DATE: return new Date(in.readLong());
            case BYTES: {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return bytes;
            }
            case REF: return new Ref(in.readInt());
            case LIST_OF: {
                int size = in.readInt();
                List<Object> items = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    items.add(readValue(in));
                }
                return items;
            }
            default: throw new IOException("Unknown value tag " + tag);
        }
    }

    /** Reads the file (or creates it empty). Classes and columns that no longer exist are skipped. */
    private void load() {
        File file = new File(config.getPath());
        if (!file.exists()) {
            persist();
            return;
        }
        List<RealmObject> all = new ArrayList<>();
        List<Object[]> pending = new ArrayList<>(); // {object, columns, raw values}
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (in.readInt() != MAGIC) {
                throw new RealmFileException(RealmFileException.Kind.ACCESS_ERROR, "Not a realm file of this stand-in: " + file);
            }
            // The stored schema version is ignored, and classes or columns that no longer match
            // are skipped or keep their defaults; Realm throws RealmMigrationNeededException for a
            // changed schema unless a migration or deleteRealmIfMigrationNeeded is configured.
            in.readLong(); // schema version
            int classes = in.readInt();
            for (int c = 0; c < classes; c++) {
                Class<?> type;
                try {
                    type = Class.forName(readString(in), false, RealmStore.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    type = null;
                }
                Schema schema = type == null ? null : schema(type);
                Column[] columns = new Column[in.readInt()];
                for (int i = 0; i < columns.length; i++) {
                    String name = readString(in);
                    Column column = schema == null ? null : schema.byName.get(name);
                    columns[i] = column == null || column.kind == BACKLINK ? null : column;
                }
                int rows = in.readInt();
                for (int r = 0; r < rows; r++) {
                    Object[] raw = new Object[columns.length];
                    for (int i = 0; i < raw.length; i++) {
                        raw[i] = readValue(in);
                    }
                    RealmObject object = type == null ? null : (RealmObject) newInstance(type);
                    all.add(object);
                    if (object != null) {
                        pending.add(new Object[]{object, columns, raw});
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            if (e instanceof RealmFileException) throw (RealmFileException) e;
            throw new RealmFileException(RealmFileException.Kind.ACCESS_ERROR, "Cannot read " + file, e);
        }
        for (Object[] p : pending) {
            RealmObject object = (RealmObject) p[0];
            Column[] columns = (Column[]) p[1];
            Object[] raw = (Object[]) p[2];
            for (int i = 0; i < columns.length; i++) {
                if (columns[i] != null) {
                    set(object, columns[i], resolve(raw[i], columns[i], object, all));
                }
            }
            for (Column column : schema(object.getClass()).columns) {
                if (column.kind == LIST && !(get(object, column) instanceof RealmList && ((RealmList<?>) get(object, column)).store == this)) {
                    set(object, column, resolve(null, column, object, all));
                }
            }
            manage(object);
        }
    }

    private Object resolve(Object raw, Column column, RealmObject owner, List<RealmObject> all) {
        if (column.kind == LIST) {
            RealmList<Object> list = new RealmList<>();
            list.attach(this, owner);
            if (raw instanceof List) {
                for (Object item : (List<?>) raw) {
                    Object value = item instanceof Ref ? all.get(((Ref) item).index) : item;
                    if (value != null || !(item instanceof Ref)) list.items.add(value);
                }
            }
            return list;
        }
        return raw instanceof Ref ? all.get(((Ref) raw).index) : raw;
    }
}
