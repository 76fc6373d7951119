/*
 * Lists the stored sync profiles in a RecyclerView and lets the user add one through a dialog, the
 * camera QR scanner, or a QR code decoded from a chosen PNG. Both QR paths end in
 * handleScanResult, which parses the text as profile JSON, stores it in a Realm transaction and
 * may start file sync. A BoardSyncCallback is registered with SyncManager only between onResume
 * and onPause. The adapter built in onViewCreated is refreshed after each scan result. Result
 * routing depends on openImagePicker and onActivityResult sharing request code 101.
 */
package org.garvedor.dorronia.fragment.profiles

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.zxing.ChecksumException
import com.google.zxing.FormatException
import com.google.zxing.NotFoundException

import app.task.adapter.ProfileAdapter
import app.listeners.checkBoardContext
import app.listeners.checkBoardMessage
import app.listeners.checkBoardState
import app.listeners.showErrorDialog
import app.listeners.startHelpActivity
import app.listeners.startSyncByFileIfNeeded
import app.sync.model.BoardEntry
import app.board.profile.Profile
import app.repository.ProfileRepository
import app.profile.listeners.DefaultProfileTransaction
import app.profile.listeners.HideEmptyViewCallback
import app.profile.listeners.HideEmptyViewListener
import app.profile.listeners.LocalProfilesTransaction
import app.profile.listeners.NotifyAdapterRunnable
import app.profile.listeners.OpenProfileRunnable
import app.board.sync.RealmProvider
import app.sync.BoardSyncCallback
import app.sync.SyncManager
import app.util.ToastHolder.toast

import pub.devrel.easypermissions.EasyPermissions

import org.garvedor.dorronia.App
import org.garvedor.dorronia.BuildConfig
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.HelpActivity
import org.garvedor.dorronia.dialog.text.create.CreateProfileDialogFragment
import org.garvedor.dorronia.synclib.setting.base.Transport
import org.garvedor.dorronia.view.HandlingScrollRecyclerView

/**
 * Suppressed because onActivityResult refreshes the whole adapter with notifyDataSetChanged after
 * a scan.
 */
@SuppressLint("NotifyDataSetChanged")
class ProfilesFragment : Fragment(), EasyPermissions.PermissionCallbacks {
    /**
     * Must be set by onViewCreated before onActivityResult runs, since that method reads it on
     * both branches.
     */
    lateinit var adapter: ProfileAdapter

    init {
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Runs only in builds whose flavor is not "community". Profiles whose transport type
        // equals the LocalFile name are passed to LocalProfilesTransaction inside one Realm write
        // transaction.
        if (BuildConfig.FLAVOR != "community") {
            val profiles = ProfileRepository.getProfiles().filter {
                it.transportPrefs?.transportType == Transport.LocalFile.name
            }
            RealmProvider.getRealm().executeTransaction(LocalProfilesTransaction(profiles))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_profiles, menu)
    }

    /**
     * The layout is inflated with a null parent, so the root view gets no layout params from a
     * container.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.fragment_profiles,
        null
    )

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.add_profile -> {
                CreateProfileDialogFragment().apply {
                    show(this@ProfilesFragment.parentFragmentManager, "AddProfileDialog")
                    presenter = HideEmptyViewListener(this@ProfilesFragment) as app.ui.datetime.callback.Callback<Profile>
                }
            }
            R.id.menuHelp -> {
                requireActivity().startHelpActivity(
                    HelpActivity.HelpPage.SYNC
                )
            }
            R.id.scan_qr_code -> {
                // configure the QR scanner to report back to this fragment and start it
                com.google.zxing.integration.android.IntentIntegrator.forSupportFragment(this@ProfilesFragment).apply {
                    // Lets the scanner screen rotate with the device and turns off the beep on a
                    // successful scan.
                    addExtra("SCAN_ORIENTATION_LOCKED", false)
                    addExtra("BEEP_ENABLED", false)
                    initiateScan()
                }
            }
            R.id.scan_qr_code_from_file -> openImagePicker()
        }
        // Returns true for every item, including ids not matched above, so the event always counts
        // as handled.
        return true
    }

    override fun onPause() {
        super.onPause()
        // This is paired with addListener in onResume, so the listener is registered at most once at a
        // time.
        SyncManager.instance.removeListener(changeListener)
    }

    override fun onResume() {
        super.onResume()
        // After the title is set, a create dialog still showing under the tag used in
        // onOptionsItemSelected gets a new HideEmptyViewCallback bound to this fragment instance.
        requireActivity().setTitle(R.string.pref_profiles_title)
        (parentFragmentManager.findFragmentByTag("AddProfileDialog") as CreateProfileDialogFragment?)?.presenter =
            HideEmptyViewCallback(this) as app.ui.datetime.callback.Callback<Profile>
        SyncManager.instance.addListener(changeListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val profiles = ProfileRepository.getProfiles()

        // The empty view is shown only when there are no profiles. The presenters set in onOptionsItemSelected and onResume
        // take over changes after this.
        requireView().findViewById<View>(R.id.emptyView).visibility =
            if (profiles.isEmpty()) View.VISIBLE else View.GONE

        // The adapter holds the list read once above. Later changes reach the screen through the
        // notifyDataSetChanged calls in onActivityResult.
        adapter = ProfileAdapter(
            profiles,
            itemListener
        )

        // create RecyclerView
        val llm = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<HandlingScrollRecyclerView>(R.id.recyclerView).layoutManager = llm
        requireView().findViewById<HandlingScrollRecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Opening is posted rather than run inline. OpenProfileRunnable therefore runs on a later pass
     * of the current thread's looper, after the click handling has returned.
     */
    private val itemListener = object : ProfileAdapter.ItemClickListener<Profile> {
        override fun onItemClick(item: Profile) {
            Handler().post(
                OpenProfileRunnable(item, this@ProfilesFragment)
            )
        }
    }

    /**
     * Started, failed and synced items are forwarded to the checkBoard helpers, while sync start
     * and progress are ignored.
     */
    private val changeListener = object : BoardSyncCallback {
        override fun onItemFailed(entry: BoardEntry, changeType: String) =
            checkBoardMessage(entry, changeType)

        override fun onItemStarted(entry: BoardEntry) {
            checkBoardContext(entry)
        }

        override fun onCancel() {
            // NotifyAdapterRunnable runs 200 ms after a cancel, on the looper of the thread that
            // delivered onCancel.
            Handler().postDelayed(NotifyAdapterRunnable(this@ProfilesFragment), 200)
        }

        override fun onSyncStarted() = Unit

        override fun onItemSynced(entry: BoardEntry, position: Int, count: Int) =
            checkBoardState(entry)

        override fun onProgress(i: Int) = Unit
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request 101 with RESULT_OK comes from openImagePicker. Every other combination,
        // including a cancelled picker, goes to onScanResult below.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Both the intent and its Uri are asserted non-null, so a successful result without a
            // document Uri throws here.
            val selectedImageUri = data!!.data
            val parcelFileDescriptor =
                requireActivity().contentResolver.openFileDescriptor(selectedImageUri!!, "r")
            val fileDescriptor = parcelFileDescriptor?.fileDescriptor
            // The descriptor is closed in finally whether decoding returns a bitmap, returns null
            // or throws. RGB_565 uses 2 bytes per pixel instead of 4.
            val image: Bitmap? = try { if (fileDescriptor != null) {
                val opts = BitmapFactory.Options()
                opts.inPreferredConfig = Bitmap.Config.RGB_565
                BitmapFactory.decodeFileDescriptor(
                    fileDescriptor,
                    null,
                    opts
                )
            } else {
                null
            } } finally {
                parcelFileDescriptor?.close()
            }

            var decodeable: String? = null
            if (image != null) {
                var widthTemp = image.width
                var heightTemp = image.height
                // shrink the image by a quarter until both sides fit into 700 px
                while (widthTemp > 700 || heightTemp > 700) {
                    // Each pass rounds to the nearest integer. A 2000x1500 image goes to
                    // 1500x1125, then 1125x844, then 844x633, then 633x475, and stops there
                    // because both sides are at most 700.
                    widthTemp = (widthTemp * 0.75f + 0.5).toInt()
                    heightTemp = (heightTemp * 0.75f + 0.5).toInt()
                }
                // The bitmap is scaled without filtering to exactly widthTemp by heightTemp, which
                // the pixel array size and stride below rely on.
                val newImage = Bitmap.createScaledBitmap(image, widthTemp, heightTemp, false)

                val intArray = IntArray(widthTemp * heightTemp)
                // Copies ARGB pixels row by row with stride widthTemp. RGBLuminanceSource turns
                // them into luminance values for the hybrid binarizer.
                newImage.getPixels(intArray, 0, widthTemp, 0, 0, widthTemp, heightTemp)
                val source = com.google.zxing.RGBLuminanceSource(
                    widthTemp, heightTemp, intArray
                )
                val bitmap = com.google.zxing.BinaryBitmap(
                    com.google.zxing.common.HybridBinarizer(source)
                )
                val reader = com.google.zxing.qrcode.QRCodeReader()
                decodeable = try {
                    // No decode hints are passed. Each catch below yields null and cancels the
                    // toast held in ToastHolder before showing its own, so repeated failures
                    // replace rather than queue toasts.
                    reader.decode(bitmap, null)?.text
                } catch (e: NotFoundException) {
                    e.printStackTrace()
                    toast?.cancel()
                    toast = Toast.makeText(
                        App.instance,
                        R.string.qr_code_image_not_found,
                        Toast.LENGTH_LONG
                    )
                    toast?.show()
                    null
                } catch (e: ChecksumException) {
                    e.printStackTrace()
                    toast?.cancel()
                    toast = Toast.makeText(
                        App.instance, R.string.qr_code_invalid_checksum,
                        Toast.LENGTH_LONG
                    )
                    toast?.show()
                    null
                } catch (e: FormatException) {
                    e.printStackTrace()
                    toast?.cancel()
                    toast = Toast.makeText(
                        App.instance,
                        R.string.qr_code_not_confirm_format_rules, Toast.LENGTH_LONG
                    )
                    toast?.show()
                    null
                }
            } else {
                // An undecodable file leaves decodeable null, so the method returns right after
                // this toast.
                Toast
                    .makeText(context, R.string.qr_code_error_parsing_file_image, Toast.LENGTH_LONG)
                    .show()
            }
            // Returns without touching the adapter when no text was decoded.
            if (decodeable == null) return
            handleScanResult(decodeable, requireActivity())
            adapter.notifyDataSetChanged()
        } else {
            onScanResult(resultCode, data, requireActivity())
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * EasyPermissions callbacks: a denial only shows a short toast, and a grant opens the picker.
     */
    override fun onPermissionsDenied(i: Int, list: List<String>) =
        Toast.makeText(requireContext(), R.string.permissions_denied, Toast.LENGTH_SHORT).show()

    override fun onPermissionsGranted(i: Int, list: List<String>) = openImagePicker()

    /**
     * Uses the system document picker through ACTION_OPEN_DOCUMENT, and the chosen Uri comes back
     * to onActivityResult.
     */
    fun openImagePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            // Filter to only show results that can be "opened", such as a
            // file (as opposed to a list of contacts or timezones)
            addCategory(Intent.CATEGORY_OPENABLE)

            // Filter to show only PNG images.
            type = "image/png"
        }
        // Must stay equal to the request code checked in onActivityResult.
        startActivityForResult(intent, 101)
    }

    companion object {
        /**
         * Any exception from Profile.fromJson is shown in a dialog with its simple class name and
         * message. The profile then stays null, so the invalid-format toast is shown as well.
         */
        fun handleScanResult(profileJsonString: String, context: Activity) {
            var profile: Profile? = null
            try {
                profile = Profile.fromJson(profileJsonString)
            } catch (e: Exception) {
                context
                    .showErrorDialog("${e.javaClass.simpleName}: ${e.message ?: ""}")
            }
            if (profile != null) {
                // DefaultProfileTransaction runs inside one Realm write transaction. For community
                // profiles, syncByFilePath is then passed to startSyncByFileIfNeeded under the key
                // add_file_path.
                val realm = RealmProvider.getRealm()
                realm.executeTransaction(
                    DefaultProfileTransaction(realm, profile)
                )
                if (profile.isCommunityProfile) {
                    context.startSyncByFileIfNeeded(
                        mutableMapOf(
                            "add_file_path" to profile.syncByFilePath
                        )
                    )
                }
            } else {
                Toast.makeText(
                    context, R.string.qr_code_invalid_format,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /**
         * The parser receives IntentIntegrator.REQUEST_CODE instead of the code onActivityResult
         * received, so its request-code check passes for any result routed here. Returns true when
         * the scanner reported contents and false otherwise.
         */
        fun onScanResult(resultCode: Int, data: Intent?, context: Activity): Boolean {
            // read the result extras that the QR scanner put into the intent
            val scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(com.google.zxing.integration.android.IntentIntegrator.REQUEST_CODE, resultCode, data)

            val activityResId: Int
            // A null contents is reported as cancelled. Any value is passed on to handleScanResult and
            // reported as success, even if parsing it fails there.
            if (scanResult.contents == null) {
                activityResId = R.string.cancelled
            } else {
                handleScanResult(scanResult.contents, context)
                activityResId = R.string.success
            }
            Toast.makeText(
                context, activityResId, Toast.LENGTH_SHORT
            )
                .show()
            return scanResult.contents != null
        }
    }
}
