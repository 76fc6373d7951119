package app.repository;

import android.text.TextUtils;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import io.realm.RealmFieldType;
import io.realm.internal.CheckedRow;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import app.model3.HistoryEntry;
import app.sync.model.SyncEntry;

/**
 * Migration step that turns the JSON remote history held in one string field into change-info
 * objects, linked from a list field on the same object. All six constructor arguments are field or
 * class names, not values.
 */
public final class CopyRemoteHistoryTransaction implements f.a.e0.c_2 {
    public final String authorField;
    public final String changeInfoRealmObjectField;
    public final String fieldName;
    public final String remoteFieldsHistoryField;
    public final String remoteHistoryField;
    public final String syncTimeField;

    public CopyRemoteHistoryTransaction(String remoteHistoryField, String remoteFieldsHistoryField, String changeInfoRealmObjectField, String fieldName, String syncTimeField, String authorField) {
        this.remoteHistoryField = remoteHistoryField;
        this.remoteFieldsHistoryField = remoteFieldsHistoryField;
        this.changeInfoRealmObjectField = changeInfoRealmObjectField;
        this.fieldName = fieldName;
        this.syncTimeField = syncTimeField;
        this.authorField = authorField;
    }

    @Override
    public final void a(f.a.i_2 dynamicRealmObject) {
        String str = this.remoteHistoryField;
        String str2 = this.remoteFieldsHistoryField;
        String str3 = this.changeInfoRealmObjectField;
        String str4 = this.fieldName;
        String str5 = this.syncTimeField;
        String str6 = this.authorField;
        g.h.b.g_2.e(str, "$sRemoteHistory");
        g.h.b.g_2.e(str2, "$sRemoteFieldsHistory");
        g.h.b.g_2.e(str3, "$sChangeInfoRealmObject");
        g.h.b.g_2.e(str4, "$sFieldName");
        g.h.b.g_2.e(str5, "$sSyncTime");
        g.h.b.g_2.e(str6, "$sAuthor");
        // The object's uuid goes to flattenHistory together with the parsed map.
        String string = dynamicRealmObject.v2("uuid");
        String string2 = dynamicRealmObject.v2(str);
        SyncEntry syncEntry = SyncEntry.NONE;
        HashMap hashMap;
        // A null or empty history string gives an empty map, so no change-info rows are created.
        if (TextUtils.isEmpty(string2)) {
            hashMap = new HashMap<>();
        } else {
            // Parse the stored remote history JSON
            e.g.c.h_2 gson = new e.g.c.h_2();
            Type historyType = SyncEntry.HISTORY_TYPE;
            Object parsed = null;
            if (string2 != null) {
                StringReader stringReader = new StringReader(string2);
                e.g.c.z.a jsonReader = new e.g.c.z.a(stringReader);
                jsonReader.h = false;
                jsonReader.h = true;
                // An EOF before the first token counts as an empty document and leaves parsed
                // null. An EOF after that point is a syntax error.
                boolean isEmptyDocument = true;
                try {
                    jsonReader.W();
                    isEmptyDocument = false;
                    parsed = gson.b(new e.g.c.y.a<>(historyType)).a(jsonReader);
                } catch (EOFException ex) {
                    if (!isEmptyDocument) {
                        throw new JsonSyntaxException(ex);
                    }
                } catch (IllegalStateException ex) {
                    throw new JsonSyntaxException(ex);
                } catch (IOException ex) {
                    throw new JsonSyntaxException(ex);
                } catch (AssertionError ex) {
                    // The AssertionError is rethrown with a prefixed message, and the original is
                    // kept as the cause.
                    String message = "AssertionError (GSON 2.8.5): " + ex.getMessage();
                    throw new AssertionError(message, ex);
                } finally {
                    jsonReader.h = false;
                }
                // A parsed value must be followed by the end of the document, so trailing text is
                // rejected.
                if (parsed != null) {
                    try {
                        if (jsonReader.W() != JsonToken.END_DOCUMENT) {
                            throw new JsonIOException("JSON document was not fully consumed.");
                        }
                    } catch (MalformedJsonException ex) {
                        throw new JsonSyntaxException(ex);
                    } catch (IOException ex) {
                        throw new JsonIOException(ex);
                    }
                }
            }
            hashMap = (HashMap) parsed;
            g.h.b.g_2.d(hashMap, "history");
        }
        SyncEntry syncEntry2 = SyncEntry.NONE;
        g.h.b.g_2.d(string, "id");
        f.a.y<HistoryEntry> flattenHistory = SyncEntry.flattenHistory(hashMap, string);
        dynamicRealmObject.a_4.e.b();
        long listColumnKey = dynamicRealmObject.a_4.c.r(str2);
        f.a.y realmList;
        try {
            OsList modelList = dynamicRealmObject.a_4.c.s(listColumnKey);
            String className = modelList.i.e();
            f.a.a baseRealm = dynamicRealmObject.a_4.e;
            realmList = new f.a.y<>(className, modelList, baseRealm);
        } catch (IllegalArgumentException ex) {
            // The exception is rethrown after this call, so a field of the wrong type still aborts
            // the step.
            dynamicRealmObject.s2(str2, listColumnKey, RealmFieldType.LIST);
            throw ex;
        }
        // One child row is created per flattened entry and added to realmList in iteration order.
        Iterator<HistoryEntry> it = flattenHistory.iterator();
        while (it.hasNext()) {
            HistoryEntry next = it.next();
            f.a.a baseRealm2 = dynamicRealmObject.a_4.e;
            baseRealm2.b();
            // This is checked on every pass, so no child is created once the parent object has
            // been deleted.
            if (!f.a.c0.q2(dynamicRealmObject)) {
                throw new IllegalStateException("the object is already deleted.");
            }
            f.a.h_2 dynamicRealm = (f.a.h_2) baseRealm2;
            String requireId = next.requireId();
            // The entry id becomes the primary key of the new row in the change-info table, so ids
            // must be distinct there.
            UncheckedRow createWithPrimaryKey = OsObject.createWithPrimaryKey(dynamicRealm.o.i(str3), requireId);
            CheckedRow checkedRow = new CheckedRow(createWithPrimaryKey);
            f.a.i_2 dynamicRealmObject2 = new f.a.i_2(dynamicRealm, checkedRow);
            dynamicRealmObject2.x2(str4, next.requireFieldName());
            long time = next.getTime();
            dynamicRealmObject2.a_4.e.b();
            dynamicRealmObject2.t2(str5);
            long timeColumnKey = dynamicRealmObject2.a_4.c.r(str5);
            dynamicRealmObject2.a_4.c.t(timeColumnKey, time);
            dynamicRealmObject2.x2(str6, next.requireAuthor());
            realmList.add(dynamicRealmObject2);
        }
        // Writing the list back: the column's field type decides which path is taken.
        dynamicRealmObject.a_4.e.b();
        long typeColumnKey = dynamicRealmObject.a_4.c.r(str2);
        RealmFieldType fieldType = dynamicRealmObject.a_4.c.z(typeColumnKey);
        // The cases match RealmFieldType ordinals, so they depend on that enum's declaration
        // order. The inner switch and the else-if chain below must agree with them.
        switch (fieldType.ordinal()) {
            case 8: {
                // Only the first element is checked for being a model class instead of a dynamic
                // object.
                if (!realmList.isEmpty()) {
                    Object first = realmList.k();
                    if (!(first instanceof f.a.i_2) && f.a.a0.class.isAssignableFrom(first.getClass())) {
                        throw new IllegalArgumentException("RealmList must contain `DynamicRealmObject's, not Java model classes.");
                    }
                }
                long objectColumnKey = dynamicRealmObject.a_4.c.r(str2);
                OsList osList = dynamicRealmObject.a_4.c.s(objectColumnKey);
                Table table = osList.i;
                String tableClassName = table.e();
                String listClassName = realmList.h;
                boolean typed;
                // With neither a class name nor a class on realmList, each element's table schema
                // is compared instead of doing a single name check.
                if (listClassName == null && realmList.g == null) {
                    typed = false;
                } else {
                    if (listClassName == null) {
                        listClassName = dynamicRealmObject.a_4.e.m().h(realmList.g).e();
                    }
                    if (!tableClassName.equals(listClassName)) {
                        throw new IllegalArgumentException(String.format(Locale.US, "The elements in the list are not the proper type. Was %s expected %s.", listClassName, tableClassName));
                    }
                    typed = true;
                }
                int size = realmList.size();
                long[] rowIndexes = new long[size];
                for (int i = 0; i < size; i++) {
                    f.a.l0.l_2 realmObjectProxy = (f.a.l0.l_2) realmList.get(i);
                    // Every element must come from this object's Realm instance.
                    if (realmObjectProxy.D1().e != dynamicRealmObject.a_4.e) {
                        throw new IllegalArgumentException("Each element in 'list' must belong to the same Realm instance.");
                    }
                    if (!typed) {
                        Table elementTable = realmObjectProxy.D1().c.c();
                        if (elementTable == null) {
                            throw new IllegalArgumentException("The argument cannot be null");
                        }
                        if (!table.nativeHasSameSchema(table.g, elementTable.g)) {
                            throw new IllegalArgumentException(String.format(Locale.US, "Element at index %d is not the proper type. Was '%s' expected '%s'.", Integer.valueOf(i), realmObjectProxy.D1().c.c().e(), tableClassName));
                        }
                    }
                    rowIndexes[i] = realmObjectProxy.D1().c.getIndex();
                }
                // The list is cleared only after every row index has been gathered. If realmList
                // is backed by the same column, clearing first would lose its rows.
                OsList.nativeRemoveAll(osList.g);
                // Re-adding in index order keeps the order of realmList.
                for (int i = 0; i < size; i++) {
                    OsList.nativeAddRow(osList.g, rowIndexes[i]);
                }
                break;
            }
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16: {
                long valueColumnKey = dynamicRealmObject.a_4.c.r(str2);
                OsList valueList = dynamicRealmObject.a_4.c.w(valueColumnKey, fieldType);
                Class cls;
                switch (fieldType.ordinal()) {
                    case 10:
                        cls = Long.class;
                        break;
                    case 11:
                        cls = Boolean.class;
                        break;
                    case 12:
                        cls = String.class;
                        break;
                    case 13:
                        cls = byte[].class;
                        break;
                    case 14:
                        cls = Date.class;
                        break;
                    case 15:
                        cls = Float.class;
                        break;
                    case 16:
                        cls = Double.class;
                        break;
                    default:
                        throw new IllegalArgumentException("Unsupported type: " + fieldType);
                }
                f.a.a baseRealm3 = dynamicRealmObject.a_4.e;
                f.a.n listOperator;
                // This chain picks by constant, while cls was picked by ordinal, so both must name
                // the same element type.
                if (fieldType == RealmFieldType.STRING_LIST) {
                    listOperator = new f.a.k0(baseRealm3, valueList, cls);
                } else if (fieldType == RealmFieldType.INTEGER_LIST) {
                    listOperator = new f.a.m_2<>(baseRealm3, valueList, cls);
                } else if (fieldType == RealmFieldType.BOOLEAN_LIST) {
                    listOperator = new f.a.e_2(baseRealm3, valueList, cls);
                } else if (fieldType == RealmFieldType.BINARY_LIST) {
                    listOperator = new f.a.d_2(baseRealm3, valueList, cls);
                } else if (fieldType == RealmFieldType.DOUBLE_LIST) {
                    listOperator = new f.a.g_2(baseRealm3, valueList, cls);
                } else if (fieldType == RealmFieldType.FLOAT_LIST) {
                    listOperator = new f.a.j_2(baseRealm3, valueList, cls);
                } else if (fieldType == RealmFieldType.DATE_LIST) {
                    listOperator = new f.a.f_2(baseRealm3, valueList, cls);
                } else {
                    throw new IllegalArgumentException("Unexpected list type: " + fieldType.name());
                }
                // For a managed list of the same size, each slot is overwritten in place. Null
                // elements become null slots.
                if (realmList.c() && valueList.c() == realmList.size()) {
                    int size2 = realmList.size();
                    Iterator it2 = realmList.iterator();
                    for (int i2 = 0; i2 < size2; i2++) {
                        Object next2 = it2.next();
                        listOperator.b(next2);
                        listOperator.d(i2);
                        if (next2 == null) {
                            listOperator.h(i2);
                        } else {
                            listOperator.i(i2, next2);
                        }
                    }
                    break;
                }
                // Otherwise the list is cleared and every element is appended, nulls included.
                OsList.nativeRemoveAll(valueList.g);
                Iterator it3 = realmList.iterator();
                while (it3.hasNext()) {
                    Object next3 = it3.next();
                    listOperator.b(next3);
                    if (next3 == null) {
                        OsList.nativeAddNull(listOperator.b.g);
                    } else {
                        listOperator.a(next3);
                    }
                }
                break;
            }
            default:
                // Any other field type is rejected, and the message names the field and its type.
                throw new IllegalArgumentException(String.format("Field '%s' is not a list but a %s", str2, fieldType));
        }
    }
}
