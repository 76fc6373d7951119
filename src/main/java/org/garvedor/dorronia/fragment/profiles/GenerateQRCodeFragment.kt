/*
 * Shows a profile's sync settings as QR codes and lets the user share them or save them as PNG
 * images. onCreate loads the profile from Realm by the id that newInstance stored in the
 * arguments. It turns the settings and boards into compact JSON and encodes that with
 * generateQrBitmap. onViewCreated places that bitmap, a fixed app-link code and, for own-server
 * transports, an online-viewer code into two tabs. saveQrCode is the writer behind both menu
 * paths; it reads the fragment's bitmaps and tab state, so it must run while the view exists.
 */
package org.garvedor.dorronia.fragment.profiles

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TabHost
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import app.board.profile.Profile
import app.board.sync.RealmProvider
import app.listeners.showErrorDialog
import app.listeners.startHelpActivity
import app.profile.listeners.GenerateQRCodeCloseListener
import app.util.ToastHolder
import app.util.UrlUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Hashtable

import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.HelpActivity
import org.garvedor.dorronia.synclib.setting.base.Transport

class GenerateQRCodeFragment : Fragment() {
    /**
     * Holds the profile code built in onCreate; stays null when encoding fails, in which case the
     * options menu is turned off.
     */
    private var qrCodeBitmap: Bitmap? = null
    /**
     * Built once at 250 pixels when the instance is constructed, before any lifecycle callback
     * runs; generateQrBitmap reads no fragment state, so calling it from this initializer works.
     */
    private val appQrBitmap: Bitmap = generateQrBitmap(
        "https://play.google.com/store/apps/details?id=org.example.boards",
        250
    )
    /**
     * Assigned in onCreate from the Realm query; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var profile: Profile
    /**
     * Set only in onViewCreated for own-server transports; saveQrCode falls back to appQrBitmap
     * while it is null.
     */
    private var onlineViewerQrBitmap: Bitmap? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The views showing these bitmaps are gone after onDestroyView, so their pixel memory is
        // freed here; a recycled bitmap must not be drawn again.
        qrCodeBitmap?.recycle()
        appQrBitmap.recycle()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title comes back when the user returns from help or a share
        // chooser.
        requireActivity().setTitle(getString(R.string.profile_qrcode_page_title))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id that newInstance stores; a fragment created without it fails here with
        // NullPointerException.
        val profileId = requireArguments().getString("profile_id")!!
        val realm = RealmProvider.getRealm()
        // findFirst yields null when no profile has this id, and the !! turns that into an
        // exception, so the id must name a stored profile.
        profile = realm.where(Profile::class.java).equalTo("id", profileId).findFirst()!!
        val profileJson = JsonObject()
        // Short keys keep the JSON, and so the QR code, small; properties are written in this
        // fixed order.
        profileJson.addProperty("kJV", 1)
        //add transport preferences
        val transportSettings = profile.transportPrefs
        // transportPrefs must be set, or the !! throws; after it, transportSettings is smart-cast
        // to non-null for the lines below.
        profileJson.addProperty("i", transportSettings!!.transportId)
        profileJson.addProperty("n", profile.name)
        profileJson.addProperty("m", profile.mode)
        profileJson.addProperty("cM", profile.conflictMode)
        profileJson.addProperty("crM", profile.corruptionMode)
        profileJson.addProperty("sT", profile.syncTime)
        // Only community profiles carry the file path; all others get an empty string, so the key
        // is always present.
        profileJson.addProperty("cBF", if (profile.isCommunityProfile) profile.syncByFilePath else "")
        profileJson.addProperty("aNB", profile.addNewBoardsToThisProfiles)

        val transportSettingsJson = JsonObject()
        transportSettingsJson.addProperty("t", transportSettings.transportType)
        // Null url, username and password are left out entirely, while empty strings are still
        // written.
        if (transportSettings.url != null) {
            transportSettingsJson.addProperty("bU", transportSettings.url)
        }
        if (transportSettings.username != null) {
            transportSettingsJson.addProperty("u", transportSettings.username)
        }
        if (transportSettings.password != null) {
            transportSettingsJson.addProperty("p", transportSettings.password)
        }
        // TextUtils.isEmpty is true for both null and an empty string, so the key file is written
        // only when it has content.
        if (!TextUtils.isEmpty(
                transportSettings.keyFile
            )
        ) {
            transportSettingsJson.addProperty("sPK", transportSettings.keyFile)
        }
        transportSettingsJson.addProperty("aM", transportSettings.authenticationMode)
        // Only the local-file and share transports put a local path into the payload.
        if (transportSettings.transportType == Transport.LocalFile.name || transportSettings.transportType == "AndroidShare") {
            transportSettingsJson.addProperty("lFP", transportSettings.localFilePath)
        }
        profileJson.add("tP", transportSettingsJson)

        profileJson.addProperty("iE", profile.isEncrypted)
        // Secret and algorithm are added only for encrypted profiles; unencrypted ones carry just
        // the false flag.
        if (profile.isEncrypted) {
            profileJson.addProperty("s", profile.secret)
            profileJson.addProperty("eA", profile.encryptionAlgorithm)
        }

        profileJson.addProperty("hA", profile.hashAlgorithm)

        val boardsJson = JsonArray()
        // Each board adds only its id and title, so a profile with three boards yields a
        // three-element array under b.
        for (board in profile.boards) {
            val boardJson = JsonObject()
            boardJson.addProperty("i", board.id)
            boardJson.addProperty("n", board.title)
            boardsJson.add(boardJson)
        }
        profileJson.add("b", boardsJson)
        val json = profileJson.toString()
        try {
            // Any exception from encoding, including ones raised inside generateQrBitmap, lands in
            // the catch below, which shows an error dialog whose listener receives this fragment.
            qrCodeBitmap = generateQrBitmap(json, 700)
            // The menu is enabled only on success, so the share actions, which read qrCodeBitmap,
            // stay hidden when there is no code.
            setHasOptionsMenu(true)
        } catch (e: Exception) {
            requireActivity().showErrorDialog(
                App.string(R.string.qr_code_generation_error),
                GenerateQRCodeCloseListener(this)
            )
            setHasOptionsMenu(false)
        }
    }

    /**
     * Encodes text as a square QR code of at least size pixels per side and converts the module
     * matrix to an RGB_565 bitmap, first at error correction level Q with UTF-8 so non-ASCII names
     * survive.
     */
    fun generateQrBitmap(myCodeText: String, size: Int): Bitmap {
        val codeWriter = QRCodeWriter()
        val hints = Hashtable<EncodeHintType, Any>()
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.Q

        hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        var bitMatrix: com.google.zxing.common.BitMatrix? = null
        try {
            bitMatrix = codeWriter.encode(
                myCodeText,
                BarcodeFormat.QR_CODE,
                size,
                size,
                hints
            )
        } catch (we: WriterException) {
            // Retry with the lowest error correction when the content does not fit
            if ("Data too big" == we.message) {
                // Only a WriterException whose message is exactly "Data too big" retries at level
                // L, which holds more data; any other WriterException leaves bitMatrix null, so
                // the !! below throws and the caller's handler takes over.
                hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.L
                bitMatrix = codeWriter.encode(
                    myCodeText,
                    BarcodeFormat.QR_CODE,
                    size,
                    size,
                    hints
                )
            }
        }
        // Dimensions come from the matrix rather than from size, because the writer returns a
        // larger matrix when the code needs more room than size gives.
        val width = bitMatrix!!.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            // Row-major index: with width 700, module (3, 2) lands at 2 * 700 + 3 = 1403.
            val offset = y * width
            for (x in 0 until width) {
                // Set modules get -0x1000000 and clear ones -0x1, ARGB ints as setPixels expects;
                // RGB_565 drops the alpha channel.
                pixels[offset + x] = if (bitMatrix.get(x, y)) -0x1000000 else (-0x1).toInt()
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only called when onCreate enabled the options menu.
        inflater.inflate(R.menu.menu_qr_code, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuHelp -> requireActivity().startHelpActivity(HelpActivity.HelpPage.SYNC)
            R.id.share_qr_code -> {
                // The share path writes a fixed file name per profile, so sharing the same profile
                // again overwrites the earlier image.
                val path = App.instance.storagePath + "/qr_temp"
                // Make sure the path directory exists.
                File(path).mkdirs()
                val file = File(
                    File(path),
                    "qr_code_" + this.profile.id + ".png"
                )
                // Flag 2 makes saveQrCode ignore the null bitmap and take the one for the selected
                // tab.
                val result: Boolean =
                    saveQrCode(
                        this,
                        Uri.fromFile(file),
                        null,
                        2
                    )

                // Returning true marks the item as handled even on failure, so no other handler
                // receives it.
                if (!result) {
                    Toast.makeText(
                        context,
                        "Can't create am QR-code image",
                        Toast.LENGTH_SHORT
                    ).show()
                    return true
                }

                val share = Intent(Intent.ACTION_SEND)
                share.type = "image/png"
                // A FileProvider content URI is shared instead of the file URI so the receiving
                // app can read the image through a granted URI; the authority string has to match
                // the one the provider is registered under.
                val photoURI = FileProvider.getUriForFile(
                    App.instance,
                    "org.garvedor.dorronia.fileprovider",
                    file
                )
                share.putExtra(Intent.EXTRA_STREAM, photoURI)
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_profile_subject))
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_profile_text))
                startActivity(
                    Intent.createChooser(share, getString(R.string.share_profile_title))
                )
            }
            R.id.share_qr_code_to_file -> {
                // Lets the user choose where to create the PNG; the chosen URI returns to
                // onActivityResult under request code 102.
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/png"

                startActivityForResult(intent, 102)
            }
        }
        // Every item, including unknown ids, is reported as handled.
        return true
    }

    override
    fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container.
        return inflater.inflate(
            R.layout.fragment_qr_code,
            null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // qrCodeBitmap is null after an encoding failure; setImageBitmap then shows no image.
        requireView().findViewById<ImageView>(R.id.qrCodeImage).setImageBitmap(qrCodeBitmap)
        requireView().findViewById<ImageView>(R.id.app_qr_code_image).setImageBitmap(appQrBitmap)
        requireView().findViewById<TextView>(R.id.app_qr_code_description).text =
            Html.fromHtml(
                this.getString(
                    R.string.app_qr_code_description,
                    "<a href=\"https://play.google.com/store/apps/details?id=org.example.boards\">Google Play</a>"
                )
            )
        requireView().findViewById<TextView>(R.id.app_qr_code_description).movementMethod =
            LinkMovementMethod.getInstance()

        //tabhost code
        val tabHost = requireView().findViewById<TabHost>(R.id.tabHost)
        // A TabHost taken from a layout needs setup before any tab is added.
        tabHost.setup()

        // Tab index 0 is the profile code and index 1 the online viewer; saveQrCode relies on this
        // order to pick a bitmap.
        this.addTab2(getString(R.string.another_device), R.id.another_device_tab)

        this.addTab2(getString(R.string.online_viewer), R.id.online_viewer_tab)
        //the tabhost code ends here


        val transport =
            profile.transportPrefs
        // Declared var because the local-transport branch swaps in the transport key before its
        // host is extracted further down.
        var transportUrl = transport?.url

        val transportKey = transport?.transportKey
        // Decides whether a viewer code is generated and which of the two viewer descriptions is
        // shown.
        val overriddenUrl = UrlUtils.isOwnServer(transportUrl)

        // Hide the online viewer QR code for local transports
        if (!overriddenUrl && (transportKey == "local_file" || transportKey == "AndroidShare")) {
            // Three cases: a local transport without an own server hides the viewer group; an own
            // server builds a viewer URL; any other transport leaves the group as the layout
            // defines it.
            requireView().findViewById<View>(R.id.onlineViewerQrCodeImageGroup).visibility =
                View.GONE
            transportUrl = transportKey
        } else if (overriddenUrl) {
            // Board ids are comma-joined, so boards a and b give boards=a,b; unencrypted profiles
            // get no query string.
            var boards = profile.boards.joinToString(",") { it.id }
            var param = if (profile.isEncrypted) "?do=decrypt&secret=${profile.secret}&boards=${boards}" else ""
            val url =
                "https://viewer.example/${profile.transportPrefs!!.transportId}${param}"

            val generateQrBitmap = generateQrBitmap(url, 700)
            // Kept so saveQrCode can write this code when the second tab is selected.
            onlineViewerQrBitmap = generateQrBitmap
            requireView().findViewById<ImageView>(R.id.onlineViewerQrCodeImage)
                .setImageBitmap(generateQrBitmap)
            requireView().findViewById<TextView>(R.id.online_viewer_description_own).text =
                Html.fromHtml(
                    this.getString(
                        R.string.online_viewer_own_server,
                        url
                    )
                )
            requireView().findViewById<View>(R.id.onlineViewerQrCodeImageGroup).visibility =
                View.VISIBLE
        }
        // The custom-server text embeds the host of transportUrl, which for local transports now
        // holds the transport key.
        requireView().findViewById<TextView>(R.id.online_viewer_description_custom).text =
            Html.fromHtml(
                this.getString(
                    R.string.online_viewer_custom_server,
                    UrlUtils.extractHost(transportUrl), "https://boards.example/web"
                )
            )
        requireView().findViewById<TextView>(R.id.online_viewer_description_custom).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.online_viewer_description_own).movementMethod =
            LinkMovementMethod.getInstance()
        // Exactly one of the two descriptions is visible, chosen by overriddenUrl.
        requireView().findViewById<View>(R.id.online_viewer_description_own).visibility =
            if (overriddenUrl) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.online_viewer_description_custom).visibility =
            if (overriddenUrl) View.GONE else View.VISIBLE
    }

    private fun addTab2(title: String, content: Int) {
        // The title serves as both the tab tag and its label, and content is the id of a view
        // inside the TabHost layout.
        val hostSpec = requireView().findViewById<TabHost>(R.id.tabHost)
            .newTabSpec(title)
        hostSpec.setContent(content)
        hostSpec.setIndicator(title)
        requireView().findViewById<TabHost>(R.id.tabHost).addTab(hostSpec)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored; a successful result must carry a
        // URI, or the !! calls throw.
        if (102 == requestCode && resultCode == Activity.RESULT_OK) {
            val uri = data!!.data
            val result = saveQrCode(this, uri!!, null, 2)
            var message: String
            if (result) {
                message = getString(R.string.qr_code_was_created)
            } else {
                message = getString(R.string.qr_code_generation_error)
            }
            // Cancelling the held toast before storing the new one keeps a single message on
            // screen when saves follow each other quickly.
            ToastHolder.toast?.cancel()
            val t = Toast.makeText(App.instance, message, Toast.LENGTH_LONG)
            ToastHolder.toast = t
            t?.show()
        }
    }

    companion object {
        const val defaultFlags = 0

        /**
         * Stores the id under the key that onCreate requires, so the fragment must be created
         * through here or given the same argument.
         */
        @JvmStatic
        fun newInstance(profileId: String): GenerateQRCodeFragment {
            val fragment = GenerateQRCodeFragment()
            val bundle = Bundle()
            bundle.putString(
                "profile_id",
                profileId
            )
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Writes a bitmap as PNG to uri and reports success; when flags has bit 2 set, e.g. flags
         * = 2, the passed bitmap is replaced: tab 0 uses qrCodeBitmap, any other tab the viewer
         * code or, when none exists, the app code.
         */
        @JvmStatic
        fun saveQrCode(
            generateQRCodeFragment: GenerateQRCodeFragment,
            uri: Uri,
            bitmap: Bitmap?,
            flags: Int
        ): Boolean {
            var bitmap = bitmap

            // Flag 2 takes the bitmap of the currently selected tab
            if ((flags and 2) != 0) {
                // requireView throws when the fragment has no view, so flag 2 only works while the
                // view exists.
                val selectedTabView: TabHost =
                    generateQRCodeFragment.requireView().findViewById<TabHost>(
                        R.id.tabHost
                    )
                if (selectedTabView.currentTab == 0) {
                    bitmap = generateQRCodeFragment.qrCodeBitmap!!
                } else {
                    bitmap = generateQRCodeFragment.onlineViewerQrBitmap ?: generateQRCodeFragment.appQrBitmap
                }
            }

            try {
                // Mode "w" opens for writing; both use blocks close the descriptor and the stream
                // even if compress throws, and PNG is lossless, so the quality argument has no
                // effect.
                generateQRCodeFragment.requireActivity().contentResolver.openFileDescriptor(
                    uri,
                    "w"
                )?.use {
                    FileOutputStream(
                        it.fileDescriptor
                    ).use { fileOut ->
                        // Write the compressed bitmap at the destination specified by uri.
                        bitmap!!.compress(
                            Bitmap.CompressFormat.PNG,
                            90,
                            fileOut
                        )
                    }
                }
            } catch (ex: FileNotFoundException) {
                // A target that cannot be opened, or a failed write, becomes false, which both
                // callers turn into a toast.
                ex.printStackTrace()
                return false
            } catch (ex: IOException) {
                ex.printStackTrace()
                return false
            }

            // Reached after the write block completes, and the callers then report success.
            return true
        }
    }
}
