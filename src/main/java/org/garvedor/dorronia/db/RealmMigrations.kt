/*
 * Upgrades a Realm database from whatever schema version it has on disk to the current one. The
 * single migrate method runs numbered steps in ascending order, each guarded by oldVersion < N, so
 * a file at version k gets every step above k applied in sequence. Steps add, remove and rename
 * fields on Board, Task, ListObject, Profile and TransportPrefs, create new object types, and run
 * transform callbacks over existing rows. Schema handles are looked up once and reused by later
 * steps, so the order of steps matters: several steps read a field or type that an earlier step
 * created or that a later step renames or removes.
 */
package org.garvedor.dorronia.db

import android.graphics.Color

import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute
import io.realm.RealmMigration
import app.repository.*

import org.garvedor.dorronia.App
import org.garvedor.dorronia.manager.DescriptionPreferencesManager

/**
 * Realm calls migrate when the schema version stored in the file is lower than the one configured
 * for the Realm.
 */
class RealmMigrations : RealmMigration {

    /**
     * Each block runs only when oldVersion is below its number, so a file at version 20 runs
     * blocks 21 through 46 and a file at version 46 runs none; newVersion is never read, so every
     * migration ends at the latest schema.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // DynamicRealm exposes an editable schema
        val schema = realm.schema

        // REQUIRED makes a field non-nullable; it is passed to the addField calls of later steps.
        val requiredFieldAttribute = FieldAttribute.REQUIRED
        // The !! throws if the Board type is missing; the handle is fetched before any step so
        // every later block can use it.
        val boardSchema = schema["Board"]!!
        if (oldVersion < 2) {
            boardSchema.removeField("selected")
        }
        val taskSchema = schema["Task"]!!
        if (oldVersion < 3) {
            taskSchema.removeField("showRedPoint")
        }
        if (oldVersion < 4) {
            boardSchema.removeField("tasksHasSameAuthor")
            boardSchema.removeField("tasksArchivedHasSameAuthor")
         }
        if (oldVersion < 5) {
            boardSchema.addRealmListField("localChanges", String::class.java)
        }
        // ListObject is looked up before step 8, which needs it as the element type of Board's
        // deletedLists.
        val listSchema = schema["ListObject"]!!
        if (oldVersion < 6) {
            listSchema.addRealmListField("localChanges", String::class.java)
        }
        if (oldVersion < 7) {
            taskSchema.addRealmListField("localChanges", String::class.java)
        }
        if (oldVersion < 8) {
            boardSchema.addRealmListField("deletedLists", listSchema)
        }
        if (oldVersion < 9) {
            // String fields added without REQUIRED are nullable, so existing rows get null here.
            boardSchema.addField("remoteHistory", String::class.java)
            listSchema.addField("remoteHistory", String::class.java)
            taskSchema.addField("remoteHistory", String::class.java)
        }
        if (oldVersion < 10) {
            taskSchema.addRealmListField("movingHistory", String::class.java)
        }
        if (oldVersion < 11) {
            listSchema.addRealmListField("deletedTasks", taskSchema)
        }
        if (oldVersion < 12) {
            // Boolean::class.java in Kotlin is the primitive boolean class, so this field is
            // non-null and existing rows read false; Int fields added the same way read 0.
            taskSchema.addField("wasMovedAfterLatSync", Boolean::class.java)
        }
        if (oldVersion < 13) {
            taskSchema.addField("wasDeletedAtLocal", Boolean::class.java)
            listSchema.addField("wasDeletedAtLocal", Boolean::class.java)
        }
        if (oldVersion < 14) {
            listSchema.removeField("position")
        }
        if (oldVersion < 15) {
            taskSchema.addField("wasMovedInsideList", Boolean::class.java)
            listSchema.addField("wasMovedInsideList", Boolean::class.java)
        }
        if (oldVersion < 16) {
            taskSchema.addField("creatingUser", String::class.java)
        }
        if (oldVersion < 17) {
            // TransportPrefs is created first because Profile links to it as a single object
            // field; Profile also holds a list of Board objects.
            val transportPrefsSchema = schema.create("TransportPrefs")
                .addField("id", Int::class.java)
                .addField("transport", String::class.java)
                .addField("baseUrl", String::class.java)
                .addField("username", String::class.java)
                .addField("password", String::class.java)
                .addField("sshPrivateKey", String::class.java)
                .addField("rootPath", String::class.java)
                .addPrimaryKey("id")

            val profileSchema = schema.create("Profile")
                .addField( "id", String::class.java)
                .addField("mode", String::class.java)
                .addField("conflictMode", String::class.java)
                .addRealmListField("boards", boardSchema)
                .addField("addNewBoardsToThisProfiles", Boolean::class.java)
                .addRealmObjectField("transportPrefs", transportPrefsSchema)
                .addPrimaryKey("id")
        }
        // This lookup only succeeds after step 17 has created Profile, either in this run or in an
        // earlier one.
        val profileSchema = schema["Profile"]!!
        if (oldVersion < 18) {
            profileSchema.addField("name", String::class.java)
        }
        if (oldVersion < 19) {
            // The four Board fields added here are moved to Profile and removed from Board again
            // in step 28.
            boardSchema.addField("isEncrypted", Boolean::class.java)
                .addField("encryptionAlgorithm", String::class.java)
                .addField("secret", String::class.java)
                .addField("hashAlgorithm", String::class.java)
                .transform(DefaultSecretSettingsTransaction.INSTANCE)
        }
        // Fetched after step 17 for the same reason as Profile; step 38 also uses this handle.
        val transportPrefsSchema = schema["TransportPrefs"]!!
        if (oldVersion < 20) {
            transportPrefsSchema.addField("localFilePath", String::class.java)
            // The transform is given App.instance.dataPath, so the application instance has to be
            // set up before the Realm is opened.
            transportPrefsSchema.transform(LocalFilePathSetter(App.instance.dataPath))
        }
        if (oldVersion < 21) {
            taskSchema.transform(DescriptionDefaulter.INSTANCE)
        }
        if (oldVersion < 22) {
            // One callback for ListObject and Board: line count -1 plus the AUTO values of the two
            // modes; it writes the field name with the "Witch" spelling because step 26 renames it
            // only later.
            val transformFun: (item: DynamicRealmObject) -> Unit = { item ->
                item.setInt("taskDescriptionLines", -1)
                item.setString("taskDescriptionWitchLines", DescriptionPreferencesManager.WhichLines.AUTO.getValue())
                item.setInt("taskDescriptionIsJoinMode", DescriptionPreferencesManager.JoinMode.AUTO.getValue())
            }
            listSchema.addField("taskDescriptionLines", Int::class.java)
                .addField("taskDescriptionWitchLines", String::class.java)
                .addField("taskDescriptionIsJoinMode", Int::class.java)
                .transform(transformFun)
            boardSchema.addField("taskDescriptionLines", Int::class.java)
                .addField("taskDescriptionWitchLines", String::class.java)
                .addField("taskDescriptionIsJoinMode", Int::class.java)
                .transform(transformFun)
        }
        if (oldVersion < 23) {
            taskSchema.transform(NormalizeTitleTransaction("title", "titleLowCase"))
        }
        if (oldVersion < 24) {
            taskSchema.transform(CreatingUserCopier("author"))
        }
        if (oldVersion < 25) {
            // New link type with a string primary key and four required fields; all three main
            // types get a list of it.
            val changeInfoRealmObject = schema.create("ChangeInfoRealmObject")
                .addField("id", String::class.java, requiredFieldAttribute)
                .addField("fieldName", String::class.java, requiredFieldAttribute)
                .addField("syncTime", Long::class.java, requiredFieldAttribute)
                .addField("author", String::class.java, requiredFieldAttribute)
                .addPrimaryKey("id")
            taskSchema.addRealmListField("remoteFieldsHistory", changeInfoRealmObject)
            listSchema.addRealmListField("remoteFieldsHistory", changeInfoRealmObject)
            boardSchema.addRealmListField("remoteFieldsHistory", changeInfoRealmObject)
            // The transaction is given the old string field, the new list field, the target type
            // name and that type's field names.
            val copyRemoteHistoryField = CopyRemoteHistoryTransaction(
                "remoteHistory", "remoteFieldsHistory",
                "ChangeInfoRealmObject", "fieldName", "syncTime", "author"
            )
            taskSchema.transform(copyRemoteHistoryField)
            listSchema.transform(copyRemoteHistoryField)
            boardSchema.transform(copyRemoteHistoryField)
            // The old remoteHistory fields are dropped only after all three transforms ran, since
            // those transforms are given this field to read.
            taskSchema.removeField("remoteHistory")
            listSchema.removeField("remoteHistory")
            boardSchema.removeField("remoteHistory")
        }
        if (oldVersion < 26) {
            // Must run after step 22, which created the field under the old spelling.
            listSchema.renameField("taskDescriptionWitchLines", "taskDescriptionWhichLines")
            boardSchema.renameField("taskDescriptionWitchLines", "taskDescriptionWhichLines")
        }
        if (oldVersion < 27) {
            boardSchema.transform(AuthorVisibilityInitializer("authorVisibility"))
        }
        if (oldVersion < 28) {
            // Profile gets the encryption fields and initial values first; the Board copies are
            // dropped afterwards, so nothing in Board is read after this point.
            profileSchema.addField("isEncrypted", Boolean::class.java)
                .addField("encryptionAlgorithm", String::class.java, requiredFieldAttribute)
                .addField("secret", String::class.java, requiredFieldAttribute)
                .addField("hashAlgorithm", String::class.java, requiredFieldAttribute)
                .transform(
                    InitSecretSettingsTransaction(
                        "secret",
                        "encryptionAlgorithm",
                        "hashAlgorithm"
                    )
                )
            boardSchema.removeField("isEncrypted")
                .removeField("encryptionAlgorithm")
                .removeField("secret")
                .removeField("hashAlgorithm")
        }
        if (oldVersion < 29) {
            profileSchema.addField("corruptionMode", String::class.java, requiredFieldAttribute)
                .transform(EncryptionAlgorithmSetter("corruptionMode"))
        }
        if (oldVersion < 30) {
            profileSchema.addField("syncTime", Int::class.java, requiredFieldAttribute)
                .transform(SyncTimeInitializer("syncTime"))
        }
        if (oldVersion < 31) {
             // Task's position is removed here and added back in step 34 as a required int filled
             // by PositionInitializer.
             taskSchema.removeField("position")
         }
        if (oldVersion < 32) {
            profileSchema.addField("syncByFilePath", String::class.java, requiredFieldAttribute)
                .transform(ClearSyncFilePathTransaction("syncByFilePath"))
        }
        if (oldVersion < 33) {
            profileSchema.addField("isSyncByFileEnabled", Boolean::class.java, requiredFieldAttribute)
                .transform(SyncByFileEnabler("isSyncByFileEnabled"))
        }
        if (oldVersion < 34) {
            taskSchema.addField("position", Int::class.java, requiredFieldAttribute)
                .transform(PositionInitializer("position"))
        }
        if (oldVersion < 35) {
            // The eleven hex strings are parsed with Color.parseColor into color ints, keeping
            // their order; a malformed string would make parseColor throw IllegalArgumentException
            // and abort the migration.
            taskSchema.transform(
                ColorIndexUpdater(
                    "color",
                    listOf(
                        "#dddddd",
                        "#bfa829",
                        "#ff6633",
                        "#cf6363",
                        "#c460a4",
                        "#993399",
                        "#0099ff",
                        "#31a2b0",
                        "#009966",
                        "#41ad3b",
                        "#000000"
                    ).map {
                        Color.parseColor(it)
                    }
                )
            )
         }
        if (oldVersion < 36) {
            // Step 24 reads "author", so it has to run before this rename; later code sees the
            // field as relatedName.
            taskSchema.renameField("author", "relatedName")
         }
        if (oldVersion < 37) {
            // custom is added as a required String on all three types and then set to an empty
            // string on every existing row of each.
            taskSchema.addField("custom", String::class.java, requiredFieldAttribute)
            listSchema.addField("custom", String::class.java, requiredFieldAttribute)
            boardSchema.addField("custom", String::class.java, requiredFieldAttribute)
            val tansformation: (realmObject: DynamicRealmObject) -> Unit = { realmObject ->
                realmObject.setString("custom", "")
            }
            taskSchema.transform(tansformation)
            listSchema.transform(tansformation)
            boardSchema.transform(tansformation)
             }
        if (oldVersion < 38) {
            // Uses the TransportPrefs handle fetched after step 20.
            transportPrefsSchema.addField("authenticationMode", String::class.java, requiredFieldAttribute)
                .transform(AuthModeInitializer("authenticationMode"))
            
        }
        if (oldVersion < 39) {
            // Three key/value setting types, each keyed by a required string primary key; they
            // start with no rows because nothing is written to them here.
            val dorroniaSettingSchemaDorroniaStringSetting = schema.create("DorroniaStringSetting")
                .addField("key", String::class.java, FieldAttribute.PRIMARY_KEY, requiredFieldAttribute)
                .addField("value", String::class.java, requiredFieldAttribute)
            val dorroniaSettingSchemaDorroniaIntSetting = schema.create("DorroniaIntSetting")
                .addField("key", String::class.java, FieldAttribute.PRIMARY_KEY, requiredFieldAttribute)
                .addField("value", Int::class.java, requiredFieldAttribute)
            val dorroniaSettingSchemaDorroniaBoolSetting = schema.create("DorroniaBoolSetting")
                .addField("key", String::class.java, FieldAttribute.PRIMARY_KEY, requiredFieldAttribute)
                .addField("value", Boolean::class.java, requiredFieldAttribute)
        }
        if (oldVersion < 40) {
            // Board and ListObject get the same field but are filled by different initializer
            // classes.
            boardSchema.addField("dueAlertsMode", Int::class.java, requiredFieldAttribute)
                .transform(DueAlertsModeSetter("dueAlertsMode"))
            listSchema.addField("dueAlertsMode", Int::class.java, requiredFieldAttribute)
                .transform(DueAlertsModeInitializer("dueAlertsMode"))
        }
        if (oldVersion < 41) {
            // The swap runs before the rename below, so the callback reads and writes the field
            // under its old name.
            val oldDueAlertsModeField = "dueAlertsMode"
            // swaps the stored values 1 and 2, other values are written back unchanged
            val switchOnOFValues: (it: DynamicRealmObject) -> Unit = {
                val value = when (val current = it.getInt(oldDueAlertsModeField)) {
                    // Example: a stored 2 becomes 1, a stored 1 becomes 2, and 0 or any other
                    // value is written back as it was.
                    2 -> 1
                    1 -> 2
                    else -> current
                }
                it.setInt(oldDueAlertsModeField, value)
            }
            boardSchema.transform(
                switchOnOFValues
            )
            listSchema.transform(
                switchOnOFValues
            )
            // Renaming keeps the swapped values; only the field name changes.
            boardSchema.renameField("dueAlertsMode", "dueAlertsWithTimeMode")
            listSchema.renameField("dueAlertsMode", "dueAlertsWithTimeMode")
            // The new field starts at the int default 0 and is then set by each type's own
            // transform.
            boardSchema.addField("dueAlertsWithoutTimeMode", Int::class.java, requiredFieldAttribute)
            listSchema.addField("dueAlertsWithoutTimeMode", Int::class.java, requiredFieldAttribute)
            boardSchema.transform(SetDueAlertsAutoModeTransaction("dueAlertsWithoutTimeMode"))
            listSchema.transform(DueAlertsWithoutTimeInitializer("dueAlertsWithoutTimeMode"))
             }
        if (oldVersion < 42) {
            // Every existing ListObject and Board gets colorIndex -1 after the field is added.
            listSchema.addField("colorIndex", Int::class.java, requiredFieldAttribute)
            boardSchema.addField("colorIndex", Int::class.java, requiredFieldAttribute)
            val transformation: (realmObject: DynamicRealmObject) -> Unit = { realmObject ->
                realmObject.setInt("colorIndex", -1)
            }
            listSchema.transform(transformation)
            boardSchema.transform(transformation)
         }
        if (oldVersion < 43) {
            // Same pattern: a required int on ListObject and Board, set to -1 on every existing
            // row.
            listSchema.addField("taskTitleLines", Int::class.java, requiredFieldAttribute)
            boardSchema.addField("taskTitleLines", Int::class.java, requiredFieldAttribute)
            val transformation: (realmObject: DynamicRealmObject) -> Unit = { realmObject ->
                realmObject.setInt("taskTitleLines", -1)
            }
            listSchema.transform(transformation)
            boardSchema.transform(transformation)
         }
        if (oldVersion < 44) {
            // Adds an empty list of longs to every Task.
            taskSchema.addRealmListField("dueDateNotifications", Long::class.java)
         }
        if (oldVersion < 45) {
            // Existing ListObject and Board rows get an empty ringtoneUri.
            listSchema.addField("ringtoneUri", String::class.java, requiredFieldAttribute)
            boardSchema.addField("ringtoneUri", String::class.java, requiredFieldAttribute)
            val transformation: (realmObject: DynamicRealmObject) -> Unit = { realmObject ->
                realmObject.setString("ringtoneUri", "")
            }
            listSchema.transform(transformation)
            boardSchema.transform(transformation)
         }
        if (oldVersion < 46) {
            // Both sound fields are added to ListObject and Board, and one transform sets both to
            // -1 on every existing row.
            listSchema.addField("soundReplayDelay", Int::class.java, requiredFieldAttribute)
            boardSchema.addField("soundReplayDelay", Int::class.java, requiredFieldAttribute)
            listSchema.addField("maxSoundReplayCount", Int::class.java, requiredFieldAttribute)
            boardSchema.addField("maxSoundReplayCount", Int::class.java, requiredFieldAttribute)
            val transformation: (realmObject: DynamicRealmObject) -> Unit = { realmObject ->
                realmObject.setInt("soundReplayDelay", -1)
                realmObject.setInt("maxSoundReplayCount", -1)
            }
            listSchema.transform(transformation)
            boardSchema.transform(transformation)
         }
    }
}
