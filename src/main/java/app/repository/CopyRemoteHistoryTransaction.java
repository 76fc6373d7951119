/*
 * Moves each object's remote history, which is stored as a JSON string, into a list of linked
 * objects. apply parses the string with Gson into a HashMap and passes that map and the object's
 * uuid to SyncEntry.flattenHistory. For each HistoryEntry it returns, apply creates a change-info
 * object keyed by the entry id, fills in its field name, time and author, and adds it to the list
 * field. All six field and class names come from the constructor.
 */
package app.repository;

import android.text.TextUtils;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;

import app.model3.HistoryEntry;
import app.sync.model.SyncEntry;

public final class CopyRemoteHistoryTransaction implements io.realm.RealmObjectSchema.Function {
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
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.remoteHistoryField;
        String str2 = this.remoteFieldsHistoryField;
        String str3 = this.changeInfoRealmObjectField;
        String str4 = this.fieldName;
        String str5 = this.syncTimeField;
        String str6 = this.authorField;
        // All six names must be non-null; a null one throws NullPointerException before the object
        // is read.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "$sRemoteHistory");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "$sRemoteFieldsHistory");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str3, "$sChangeInfoRealmObject");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str4, "$sFieldName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str5, "$sSyncTime");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str6, "$sAuthor");
        String string = dynamicRealmObject.getString("uuid");
        String string2 = dynamicRealmObject.getString(str);
        SyncEntry.Companion syncEntry = SyncEntry.Companion;
        HashMap hashMap;
        // TextUtils.isEmpty is true for both null and "", so an object with no stored history gets
        // an empty map and skips parsing.
        if (TextUtils.isEmpty(string2)) {
            hashMap = new HashMap<>();
        } else {
            // Parse the stored remote history JSON
            com.google.gson.Gson gson = new com.google.gson.Gson();
            Type historyType = SyncEntry.HISTORY_TYPE;
            Object parsed = null;
            if (string2 != null) {
                StringReader stringReader = new StringReader(string2);
                com.google.gson.stream.JsonReader jsonReader = new com.google.gson.stream.JsonReader(stringReader);
                // Lenient mode accepts some JSON that strict mode rejects, such as unquoted names;
                // the finally block turns it off again on every path.
                jsonReader.setLenient(false);
                jsonReader.setLenient(true);
                boolean isEmptyDocument = true;
                try {
                    // Peeking first tells empty input apart from broken input: an EOFException
                    // before any token leaves isEmptyDocument true and parsed null, while an
                    // EOFException after the first token becomes a JsonSyntaxException.
                    jsonReader.peek();
                    isEmptyDocument = false;
                    parsed = gson.getAdapter(com.google.gson.reflect.TypeToken.get(historyType)).read(jsonReader);
                } catch (EOFException ex) {
                    if (!isEmptyDocument) {
                        throw new JsonSyntaxException(ex);
                    }
                } catch (IllegalStateException ex) {
                    throw new JsonSyntaxException(ex);
                } catch (IOException ex) {
                    throw new JsonSyntaxException(ex);
                } catch (AssertionError ex) {
                    String message = "AssertionError (GSON 2.8.5): " + ex.getMessage();
                    throw new AssertionError(message, ex);
                } finally {
                    jsonReader.setLenient(false);
                }
                // Once a value has been read, any token other than END_DOCUMENT means there is
                // trailing content, so input such as two JSON values in a row is refused.
                if (parsed != null) {
                    try {
                        if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                            throw new JsonIOException("JSON document was not fully consumed.");
                        }
                    } catch (MalformedJsonException ex) {
                        throw new JsonSyntaxException(ex);
                    } catch (IOException ex) {
                        throw new JsonIOException(ex);
                    }
                }
            }
            // A history string that holds only whitespace arrives here with parsed still null, so
            // the check on the next line throws instead of producing an empty map.
            hashMap = (HashMap) parsed;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(hashMap, "history");
        }
        SyncEntry.Companion syncEntry2 = SyncEntry.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "id");
        RealmList<HistoryEntry> flattenHistory = SyncEntry.flattenHistory(hashMap, string);
        // A field that is not a list of objects aborts the step.
        RealmList<DynamicRealmObject> realmList = dynamicRealmObject.getList(str2);
        Iterator<HistoryEntry> it = flattenHistory.iterator();
        while (it.hasNext()) {
            HistoryEntry next = it.next();
            // The check runs on each pass, before the object's realm is fetched; a deleted object
            // aborts the copy with IllegalStateException.
            if (!RealmObject.isValid(dynamicRealmObject)) {
                throw new IllegalStateException("the object is already deleted.");
            }
            DynamicRealm dynamicRealm = dynamicRealmObject.getDynamicRealm();
            String requireId = next.getId();
            // createObject with a primary-key value needs the change-info class to have a primary
            // key, and it fails if an object with this id already exists, so entry ids must be
            // unique within that class.
            DynamicRealmObject dynamicRealmObject2 = dynamicRealm.createObject(str3, requireId);
            dynamicRealmObject2.setString(str4, next.getFieldName());
            long time = next.getTime();
            dynamicRealmObject2.setLong(str5, time);
            dynamicRealmObject2.setString(str6, next.getAuthor());
            // New entries go after any already in the list, in the order flattenHistory returned
            // them.
            realmList.add(dynamicRealmObject2);
        }
        // Writing the list back into the list field.
        dynamicRealmObject.set(str2, realmList);
    }
}
