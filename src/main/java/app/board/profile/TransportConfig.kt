/*
 * Stores one profile's connection settings in Realm and turns them into a TransportSetting for the
 * sync library. transportType holds a Transport enum name or AndroidShare. transportKey maps that
 * name to a short key. toTransportSetting builds local-file settings or generic settings, then
 * loads any SSH key file into bytes.
 */
package app.board.profile

import android.net.Uri
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import org.garvedor.dorronia.App
import org.garvedor.dorronia.synclib.setting.LocalFileTransportSettings
import org.garvedor.dorronia.synclib.setting.TransportSetting
import org.garvedor.dorronia.synclib.setting.base.Transport
import org.garvedor.dorronia.util.Check
import app.files.saf.StorageLocations

/**
 * Class to be saved with [Realm] to manage different options for every profile.
 *
 */

open class TransportConfig : RealmObject() {
    /**
     * toInt keeps the low 32 bits of the millisecond clock, so this key may be negative, and
     * configs created in the same millisecond get equal keys.
     */
    @PrimaryKey @RealmField(name = "id") var timestamp: Int

    /**
     * Name of a [Transport] or "AndroidShare"
     */
    @RealmField(name = "transport") var transportType: String
    @RealmField(name = "baseUrl") var url: String? = null
    var username: String? = null
    var password: String? = null

    @RealmField(name = "sshPrivateKey") var keyFile: String? = null
    @RealmField(name = "rootPath") var transportId: String? = null


    var localFilePath: String? = null
    /**
     * Only "key" selects key authentication in toTransportSetting; any other value, including the
     * default "pass", selects password.
     */
    var authenticationMode: String


    val transportKey: String
        get() {
            val key: String
            // An empty or unrecognised type reaches the last branch and throws AssertionException.
            if (transportType == "AndroidShare") return transportType

            if (transportType == Transport.LocalFile.name) {
                key = "local_file"
            } else if (transportType == Transport.FTP.name) {
                key = "ftp"
            } else if (transportType == Transport.WebDAV.name) {
                key = "WebDAV"
            } else if (transportType == Transport.SFTP.name) {
                key = "sftp"
            } else if (transportType == "AndroidShare")
                key = transportType
            else {
                throw Check.AssertionException("Should not happen")
            }
            return key
        }

    fun setTransport(value: Transport) {
        this.transportType = value.name

    }

    init {
        transportType = ""
        authenticationMode = "pass"
        timestamp = System.currentTimeMillis().toInt()
    }

    /**
     * Create a [TransportSetting] using all the configs provided for the current object.
     *
     * @return If successful, the [TransportSetting] will be returned. Else an exception will be thrown.
     */
    fun toTransportSetting(): TransportSetting {
        val settings: TransportSetting
        // AndroidShare is handled as a local file and reported as Transport.LocalFile.
        // localFilePath must be non-null here, and the storage counts as removable when
        // StorageLocations finds another root for the path.
        if (transportType == Transport.LocalFile.name || transportType == "AndroidShare") {
            settings = LocalFileTransportSettings()
            (settings as LocalFileTransportSettings).filePath = localFilePath
            settings.isRemovableStorage = StorageLocations.findOtherStorageRoot(this.localFilePath!!) != null
            settings.transport = Transport.LocalFile
        } else {
            settings = TransportSetting()
            // valueOf throws IllegalArgumentException for any name outside Transport, including
            // the empty default.
            settings.transport = Transport.valueOf(transportType)
        }

        settings.baseUrl = url
        settings.username = username
        settings.password = password
        var `is`: InputStream? = null
        var baos: ByteArrayOutputStream

        var sshKeyBytes = ByteArray(0)
        // A key file with a scheme and no leading slash opens as a content URI, and any other path
        // containing a slash opens as a file URI. A bare name opens nothing and gives an empty
        // key.
        if (keyFile != null && keyFile!!.isNotEmpty()) {
            if (!keyFile!!.startsWith("/") && Uri.parse(keyFile).scheme != null) {
                val sshCert = keyFile
                `is` = App.getInstance().contentResolver.openInputStream(Uri.parse(sshCert))
            } else if (keyFile!!.contains("/")) {
                val sfp = File(keyFile!!)

                val sshCert = Uri.fromFile(sfp)
                `is` = App.getInstance().contentResolver.openInputStream(sshCert)
            }
        } else {
            // With no key file, the settings are finished with an empty key and returned early.
            settings.sshPrivateKey = sshKeyBytes
            settings.rootPath = transportId
            settings.authenticationMode = if (authenticationMode == "key") TransportSetting.AuthenticationMode.KEY
            else
                TransportSetting.AuthenticationMode.PASS

            return settings
        }
        baos = ByteArrayOutputStream()
        // use closes the stream after copying, and a null stream leaves the key empty.
        `is`?.use { it.copyTo(baos) }

        sshKeyBytes = baos.toByteArray()
        settings.sshPrivateKey = sshKeyBytes
        settings.rootPath = transportId
        settings.authenticationMode = if (authenticationMode == "key") TransportSetting.AuthenticationMode.KEY
        else
            TransportSetting.AuthenticationMode.PASS

        return settings
    }

}
