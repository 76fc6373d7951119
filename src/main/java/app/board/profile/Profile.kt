/*
 * Defines a Realm-stored sync profile: its board list, sync, conflict and corruption modes,
 * encryption secret and algorithm names, and a TransportConfig holding the connection settings.
 * Every new instance starts with a random secret, an AES-GCM transformation and a SHA-256 hash
 * name. createDefault adds a fresh id and a local-file transport. fromJson builds on
 * createDefault, fills fields from short JSON keys, and stores any boards not yet in the
 * repository through RealmBoardTransaction. copy makes an unsaved duplicate with a new id and
 * secret, and the companion's defaultProfile keeps its id and secret stable across launches
 * through the CoroutineUtils preference store.
 */
package app.board.profile

import android.util.Base64
import app.board.sync.RealmProvider
import app.model3.Board
import app.repository.BoardRepository
import app.security.encryption.CipherSpec
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.security.SecureRandom
import java.util.UUID
import kotlin.jvm.internal.Ref
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.exeptions.InvalidProfileException
import org.garvedor.dorronia.model.data.profile.ConflictMode
import org.garvedor.dorronia.model.data.profile.CorruptionMode
import org.garvedor.dorronia.model.data.profile.SyncMode
import org.garvedor.dorronia.synclib.setting.base.HashAlgorithm
import org.garvedor.dorronia.synclib.setting.base.Transport
import com.pixplicity.easyprefs.library.Prefs as CoroutineUtils

/**
 * Profile describes the synchronization mode of boards.
 */

open class Profile : RealmObject() {
    @PrimaryKey @RealmField(name = "id") private var profileId: String? = null
    var name: String? = null
    @RealmField(name = "mode") private var syncMode: String? = null
    var conflictMode: String? = null
    var corruptionMode: String
    /**
     * Holds references to Board objects; copy puts these same objects in the duplicate's list
     * rather than cloning them.
     */
    var boards: RealmList<Board> = RealmList()
    @RealmField(name = "addNewBoardsToThisProfiles") private var autoSync: Boolean = false
    @RealmField(name = "transportPrefs") private var transport: TransportConfig? = null
    @RealmField(name = "isEncrypted") private var encrypted: Boolean = false
    @RealmField(name = "syncTime") private var syncTimeout: Int = 0
    var syncByFilePath: String
    @RealmField(name = "isSyncByFileEnabled") private var hasFilePath: Boolean = false
    /**
     * Random per-profile token; fromJson replaces it with the imported value only when the profile
     * is encrypted.
     */
    var secret: String
    var encryptionAlgorithm: String
    var hashAlgorithm: String

    var id: String?
        get() = profileId
        set(profileId) {
            this.profileId = profileId
        }

    var mode: String?
        get() = syncMode
        set(mode) {
            this.syncMode = mode
        }

    var addNewBoardsToThisProfiles: Boolean
        get() = autoSync
        set(addNewBoardsToThisProfiles) {
            this.autoSync = addNewBoardsToThisProfiles
        }

    var transportPrefs: TransportConfig?
        get() = transport
        set(transportPrefs) {
            this.transport = transportPrefs
        }

    var isEncrypted: Boolean
        get() = encrypted
        set(encrypted) {
            this.encrypted = encrypted
        }

    var syncTime: Int
        get() = syncTimeout
        set(syncTime) {
            this.syncTimeout = syncTime
        }

    var isSyncByFileEnabled: Boolean
        get() = hasFilePath
        set(hasFilePath) {
            this.hasFilePath = hasFilePath
        }

    init {
        corruptionMode = "ASK"
        syncByFilePath = ""
        // 40 random bytes encode to 54 Base64 characters without padding (13 three-byte groups
        // give 52, and the last byte gives 2). Both '/' and '+' become '_', so the token is file-
        // and URL-friendly but cannot be decoded back to the bytes.
        secret = Base64.encodeToString(ByteArray(40).also { SecureRandom().nextBytes(it) }, Base64.NO_PADDING or Base64.NO_WRAP).replace('/', '_').replace('+', '_').replace('=', '_')
        encryptionAlgorithm = CipherSpec.AES_GCM.getTransformation()
        hashAlgorithm = HashAlgorithm.SHA_256.toHyphenName()
    }



    /**
     * Returns an unmanaged duplicate with its own random id and a fresh secret. Names, modes,
     * timing, file path and algorithms are copied, so an encrypted source yields an encrypted copy
     * with different key material.
     */
    fun copy(): Profile {
        val profile = Profile()

        val random = SecureRandom()
        val token = ByteArray(40)
        random.nextBytes(token)
        var s = Base64.encodeToString(token, Base64.NO_PADDING or Base64.NO_WRAP);
        s = s.replace('/', '_').replace('+', '_').replace('=', '_')
        profile.id = s
        profile.name = this.name
        profile.mode = this.mode
        profile.conflictMode = this.conflictMode
        profile.corruptionMode = this.corruptionMode
        // A new list means adding or removing boards on the copy leaves the source's list alone,
        // while the Board entries themselves are shared.
        val boards = RealmList<Board>()
        boards.addAll(this.boards)
        profile.boards = boards

        profile.addNewBoardsToThisProfiles = this.addNewBoardsToThisProfiles

        // The transport is cloned field by field, so the clone gets its own timestamp key from
        // TransportConfig's init instead of the source's.
        val tp = this.transportPrefs
        val t =
                if (tp == null) null else
                {
                    val t = TransportConfig()
                    t.transportType = tp.transportType
                    t.url = tp.url
                    t.username = tp.username
                    t.password = tp.password
                    t.keyFile = tp.keyFile
                    t.transportId = tp.transportId
                    t.localFilePath = tp.localFilePath
                    t.authenticationMode = tp.authenticationMode
                    t
                }

        profile.transportPrefs = t
        // Pointing transportId at the new id binds the copy's transport to the copy rather than to
        // the source profile.
        t!!.transportId = profile.id

        profile.isEncrypted = this.isEncrypted
        profile.syncTime = this.syncTime
        profile.syncByFilePath = this.syncByFilePath
        // isCommunityProfile reduces to isSyncByFileEnabled because its string comparison is
        // constant, so this copies the source's flag.
        profile.isSyncByFileEnabled = isCommunityProfile
        val secureRandom = SecureRandom()
        val bytes2 = ByteArray(40)
        secureRandom.nextBytes(bytes2)
        var s2 = Base64.encodeToString(bytes2, Base64.NO_PADDING or Base64.NO_WRAP);
        s2 = s2.replace('/', '_').replace('+', '_').replace('=', '_')
        profile.secret = s2
        profile.encryptionAlgorithm = this.encryptionAlgorithm
        profile.hashAlgorithm = this.hashAlgorithm
        return profile
    }

    val isCommunityProfile: Boolean
        get() = isSyncByFileEnabled && "community" == "community"

    /**
     * Outside the community flavor, profiles with the local-file transport lose sync by file.
     */
    fun clearLocalProfile() {
        // Clears the flag and the path together, matching fromJson, which enables sync by file
        // exactly when the path is non-empty.
        isSyncByFileEnabled = false
        syncByFilePath = ""
    }

    companion object Factory {
        /**
         * Returns null only when the text is not a JSON object or lacks the kJV marker. After
         * that, required keys read through get(...).asX throw when missing, and an absent or empty
         * b array throws InvalidProfileException.
         */
        fun fromJson(jsonString: String): Profile? {
            val json: JsonObject
            try {
                // The cast rejects valid JSON that is not an object, such as an array, with
                // ClassCastException, which is mapped to null below.
                json = JsonParser().parse(jsonString) as JsonObject
            } catch (e: JsonSyntaxException) { //was not valid json
                return null
            } catch (e: ClassCastException) { //was not valid json
                return null
            }

            if (!json.has("kJV")) {
                return null //do not continue, if INVALID profile
            }

            // Starting from createDefault supplies a new id, a random secret and default
            // algorithms for anything the JSON does not override; crM is optional and falls back
            // to ASK.
            val profile = createDefault()

            profile.name = json.get("n").asString
            profile.mode = json.get("m").asString
            profile.conflictMode = json.get("cM").asString
            profile.corruptionMode = json.get("crM")?.asString ?: CorruptionMode.ASK.name
            profile.addNewBoardsToThisProfiles = json.get("aNB").asBoolean
            profile.syncTime = json.get("sT").asInt
            profile.syncByFilePath = json.get("cBF").asString
            // Sync by file is on exactly when cBF is non-empty; for example, cBF = "" turns it
            // off.
            profile.isSyncByFileEnabled = profile.syncByFilePath.isNotEmpty()
            profile.isEncrypted = json.get("iE").asBoolean
            // An unencrypted profile keeps the random secret and the AES-GCM transformation from
            // construction.
            if (profile.isEncrypted) {
                profile.secret = json.get("s").asString
                profile.encryptionAlgorithm = json.get("eA").asString
            }
            profile.hashAlgorithm = json.get("hA").asString

            val tConfigJson: JsonObject = json.getAsJsonObject("tP")

            val tConfig = TransportConfig()

            tConfig.transportType = tConfigJson.get("t").asString
            if (tConfigJson.has("bU"))
                tConfig.url = tConfigJson.get("bU").asString
            if (tConfigJson.has("u"))
                tConfig.username = tConfigJson.get("u").asString
            if (tConfigJson.has("p"))
                tConfig.password = tConfigJson.get("p").asString
            if (tConfigJson.has("sPK"))
                tConfig.keyFile = tConfigJson.get("sPK").asString
            if (tConfigJson.has("aM"))
                tConfig.authenticationMode = tConfigJson.get("aM").asString
            // lFP is read, and then required, only for LocalFile and AndroidShare; other types
            // leave localFilePath null.
            if ((tConfig.transportType == Transport.LocalFile.name) || (tConfig.transportType == "AndroidShare"))
                tConfig.localFilePath = tConfigJson.get("lFP").asString

            // The transport id comes from the top-level i key, not from tP, while the profile id
            // stays the random one from createDefault.
            tConfig.transportId = json.get("i").asString


            // The cast yields null when b is absent, which is treated like an empty array.
            val boards = json.get("b") as JsonArray?
            if (boards == null || boards.size() == 0) {
                throw InvalidProfileException(App.getResourceString(R.string.profiles_without_board_is_not_allowed))
            }

            for (boardObj in boards) {

                val jsonBoard = boardObj as JsonObject

                val newBoard = Board.createBoard()
                newBoard.uuid = jsonBoard.get("i").asString
                newBoard.setTitleTracked(jsonBoard.get("n")?.asString ?: "Unsynced Board")

                // localHistory ends up empty, because it is cleared and refilled from this empty
                // list.
                val mutList = ArrayList<String>()

                newBoard.localHistory.clear()
                newBoard.localHistory.addAll(mutList)

                // Reuse the stored board, or store the new one
                val realmBoard = Ref.ObjectRef<Board>()
                // The Ref holder lets the transaction callback hand back the stored Board.
                // executeTransaction runs synchronously, so element is set before the add below.
                realmBoard.element = BoardRepository.getBoardById(newBoard.id);
                // Only boards not found by id are written, so importing the same profile twice
                // does not store the boards twice.
                if (realmBoard.element == null) {
                    val realm = RealmProvider.getRealm();
                    val realmBoardTransaction = RealmBoardTransaction(realmBoard, newBoard);
                    realm.executeTransaction(realmBoardTransaction)


                }

                // Whether found or newly added, the repository's Board instance is the one that
                // goes into the profile's list.
                profile.boards.add(realmBoard.element)
            }

            // This replaces the local-file transport that createDefault set up.
            profile.transportPrefs = tConfig

            return profile
        }


        /**
         * A local-file profile whose random id doubles as transportId, writing to a new file named
         * <storagePath>local_boards/<random UUID>.dorronia.
         */
        fun createDefault(): Profile {
            val profile = Profile()

            val random = SecureRandom()
            val token = ByteArray(40)
            random.nextBytes(token)
            var s = Base64.encodeToString(token, Base64.NO_PADDING or Base64.NO_WRAP)
            s = s.replace('/', '_').replace('+', '_').replace('=', '_')
            profile.id = s
            profile.name = App.getResourceString(R.string.profile_builtin)
            profile.mode = SyncMode.SYNC.name
            profile.conflictMode = ConflictMode.ASK.name
            profile.corruptionMode = CorruptionMode.ASK.name
            profile.transportPrefs = TransportConfig()
            // setTransport stores the enum name, which is the string that transportKey and
            // toTransportSetting compare against.
            profile.transportPrefs!!.setTransport(Transport.LocalFile)
            profile.transportPrefs!!.transportId = profile.id

            profile.transportPrefs!!.localFilePath = App.getInstance().storagePath + "local_boards/" + UUID.randomUUID() + ".dorronia"
            return profile
        }

        @JvmField
        val defaultProfile: Profile

        /**
         * Runs once, when the companion is first used. createDefault reads App.getInstance(), so
         * the application instance must already exist.
         */
        init {
            defaultProfile = createDefault()

            var random = SecureRandom()
            var token = ByteArray(40)
            random.nextBytes(token)
            var s = Base64.encodeToString(token, Base64.NO_PADDING or Base64.NO_WRAP);
            s = s.replace('/', '_').replace('+', '_').replace('=', '_')
            defaultProfile.secret = s

            // On first run the generated id is saved. Later runs load the saved id, so
            // defaultProfile keeps one identity across launches, and the secret below follows the
            // same pattern.
            if (CoroutineUtils.contains( "default_profile_id")) {
                defaultProfile.id = CoroutineUtils.getString( "default_profile_id", "")
            } else {
                CoroutineUtils.putString( "default_profile_id", defaultProfile.id)
            }
            if (CoroutineUtils.contains( "default_profile_secret")) {
                defaultProfile.secret =
                         CoroutineUtils.getString("default_profile_secret", "")
            } else {
                CoroutineUtils.putString( "default_profile_secret", defaultProfile.secret)
            }


            // The default profile then switches from the local-file transport to WebDAV with a
            // fixed base URL, and new boards are added to it automatically.
            defaultProfile.transportPrefs!!.setTransport(Transport.WebDAV)
            defaultProfile.transportPrefs!!.url = "https://dav.sync.example/dorronia/"
            defaultProfile.addNewBoardsToThisProfiles = true
        }
    }
}
