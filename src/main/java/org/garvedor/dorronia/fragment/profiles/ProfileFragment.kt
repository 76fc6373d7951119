/*
 * Shows one sync profile as an editable preference screen. On creation the profile is looked up in
 * Realm by id, its fields are copied into the CoroutineUtils settings, and the screen is inflated
 * from R.xml.profile. The update* methods then show, hide and limit preferences according to the
 * transport, sync mode, auto-sync switches and encryption flag. While resumed, the fragment
 * listens to setting changes and to SyncManager. Each change refreshes the dependent preferences
 * and, when shouldSaveChanges allows it, is handed to ProfilePreferenceChangeTask; this runs
 * inside a Realm transaction if the profile is managed.
 */
package org.garvedor.dorronia.fragment.profiles

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreference
import androidx.preference.TwoStatePreference
import androidx.preference.children

import io.realm.OrderedRealmCollection
import io.realm.RealmObject

import java.io.File
import java.io.IOException
import java.net.SocketException
import java.net.UnknownHostException

import app.model3.Board
import app.board.profile.Profile
import app.sync.model.BoardEntry
import app.board.sync.RealmProvider
import app.repository.BoardRepository
import app.security.encryption.CipherSpec
import l.c.a.q.model.Folder
import app.sync.BoardSyncCallback
import app.sync.SyncManager
import app.tasks.listeners.TransportSettingsSaveRunnable
import app.profile.listeners.BaseUrlConfirmListener
import app.profile.listeners.BaseUrlSaveListener
import app.profile.listeners.ProfileApplyChangesListener
import app.profile.listeners.ProfileBoardsKeepFirstTransaction
import app.profile.listeners.ProfileDialogDismissListener
import app.profile.listeners.ProfilePreferenceChangeTask
import app.profile.listeners.RefreshIfVisibleRunnable
import app.profile.listeners.RunnableTransaction
import app.profile.listeners.ShareProfileQrRunnable
import app.profile.listeners.SyncFilePathsRunnable
import app.profile.listeners.SyncTransportClickListener
import app.profile.listeners.UriTransaction
import app.ui.main.prefs.transport.manager.TransportManager
import app.ui.main.prefs.transport.manager.TransportManagerImpl
import app.listeners.checkBoardMessage as handleBoardAction
import app.listeners.checkBoardState as handleBoardChanged
import app.listeners.checkBoardContext as handleBoardRemoved
import app.listeners.startHelpActivity as openHelp
import app.listeners.showAlertDialog
import app.listeners.showMessage
import app.util.ToastHolder
import app.util.UrlUtils
import com.pixplicity.easyprefs.library.Prefs as CoroutineUtils

import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.HelpActivity
import org.garvedor.dorronia.dialog.text.profile.CopyProfileDialogFragment
import org.garvedor.dorronia.dialog.text.profile.ProfileNameDialogFragment
import org.garvedor.dorronia.model.data.profile.ConflictMode
import org.garvedor.dorronia.model.data.profile.CorruptionMode
import org.garvedor.dorronia.model.data.profile.SyncMode
import org.garvedor.dorronia.settings.dialog.UrlPreferenceDialogFragmentCompat
import org.garvedor.dorronia.settings.global.BasePreferencesFragment
import org.garvedor.dorronia.settings.preferences.FilePathPreference
import org.garvedor.dorronia.settings.preferences.UrlPreference
import org.garvedor.dorronia.synclib.setting.base.HashAlgorithm

/**
 * Open so subclasses can override loadProfile, updateBoardPreferences and shouldSaveChanges. It
 * also receives sync item events as a BoardSyncCallback and URL dialog results as a
 * UrlSubmitListener.
 */
open class ProfileFragment : BasePreferencesFragment(),
        SharedPreferences.OnSharedPreferenceChangeListener, BoardSyncCallback,
        UrlPreferenceDialogFragmentCompat.UrlSubmitListener {
    /**
     * Assigned by loadProfile at the start of onCreatePreferences; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var profile: Profile
    /**
     * Kept from onCreateOptionsMenu and null until the menu is created.
     */
    var menu: Menu? = null
    /**
     * Gates the file-change auto-sync preferences, the local_file transport check and
     * postSyncByFilePath; it is fixed at true here.
     */
    @JvmField
    val syncByFileChangeEnabled: Boolean = true

    init {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    /**
     * Holds the transport and URL from the last update call; hasScheme, getUrlData, adaptUrl and
     * the other answers refer to that pair.
     */
    @JvmField
    val urlState: TransportManager = TransportManagerImpl()

    /**
     * Builds one ProfilePreferenceChangeTask per key. A managed profile gets the task wrapped in
     * RunnableTransaction and run by executeTransaction on the calling thread. An unmanaged
     * profile gets the task run directly.
     */
    fun runInRealmTransaction(key: String) {
        val realmTransaction = ProfilePreferenceChangeTask(this, key)
        // Managed profiles are changed inside a Realm transaction
        if (RealmObject.isManaged(profile)) {
            RealmProvider.getRealm().executeTransaction(RunnableTransaction(realmTransaction))
        } else {
            realmTransaction.run()
        }
    }

    /**
     * Order matters: copyProfileToPreferences needs the profile from loadProfile, and the settings
     * must hold this profile's values before the update methods read them.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        loadProfile()
        copyProfileToPreferences()
        setPreferencesFromResource(R.xml.profile, rootKey)

        // The profile selector from the shared XML is not offered on this screen.
        findPreference<ListPreference>("profile_selector")!!.isVisible = false
        findPreference<Preference>("profile_enable_auto_sync_by_file_changing")!!.isVisible = syncByFileChangeEnabled
        findPreference<Preference>("preference_sync_by_file_path")!!.isVisible = syncByFileChangeEnabled

        // updateSyncPreferences calls updateBoardPreferences again, so the board list is built
        // twice on creation.
        updateBoardPreferences()
        setupAlgorithmLists()
        updateConnectionPreferences()
        updateSyncPreferences()
        updateEncryptionPreferences()
        updateKeyFilePathSummary()
    }

    /**
     * Handles the terms page, key-file picking and connection check itself and returns true for
     * them; every other key falls through to the board-checkbox handling and then to super.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key
        when (key) {
            "server_terms" -> {
                startActivity(HelpActivity.createIntent(requireActivity(), HelpActivity.HelpPage.PRIVACY, null))
                return true
            }

            "preference_key_file_path" -> {
                // Request code 8001 is matched in onActivityResult, which stores the picked
                // document as the key file.
                startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "application/octet-stream"
                    // The persistable grant flag lets onActivityResult call
                    // takePersistableUriPermission so access survives restarts.
                    flags = Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                }, 8001)
                return true
            }

            "check_connection" -> {
                // On success, any toast held in ToastHolder is cancelled and replaced by a long
                // "online" toast. When an exception arrives, it is mapped to a message.
                // SocketException and UnknownHostException are both IOException subclasses, so
                // they must be tested before IOException or they would get the generic IO text.
                // The isAdded check keeps requireActivity from throwing once the fragment is
                // detached.
                val callback =
                        fun(isConnectionSuccessful: Boolean, e: Exception?) {
                            if (isConnectionSuccessful) {
                                ToastHolder.toast?.cancel()
                                ToastHolder.toast = Toast.makeText(App.instance, R.string.profile_connection_online, Toast.LENGTH_LONG)
                                ToastHolder.toast?.show()
                            }
                            if (e != null && isAdded)
                                showMessage(requireActivity(), App.string(when (e) {
                                    is SocketException -> R.string.exception_socket
                                    is UnknownHostException -> R.string.exception_unknown_host
                                    is IOException -> R.string.exception_io
                                    else -> R.string.exception_general
                                }) + ": " + (e.message ?: ""))
                        }

                // Runs on a new Thread with a snapshot of the transport settings built from
                // profile.transportPrefs, which must not be null.
                Thread(TransportSettingsSaveRunnable(profile.transportPrefs!!.toTransportSetting(), callback)).start()
                return true
            }
        }

        // If the user has clicked on one of the boards listed by updateBoardPreferences,
        // uncheck all other checkboxes and check the clicked one.
        if (isLocalOrShareTransport()) {
            // For example, clicking board_7 leaves only board_7 checked; with other transports
            // each checkbox toggles independently.
            if (key.startsWith("board_")) {
                val category = findPreference<PreferenceCategory>("board_category")!!
                category.children.filterIsInstance<CheckBoxPreference>().forEach {
                    it.isChecked = it.key == key
                }
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * The make_default item is hidden when the stored default id equals this profile's id; with no
     * default stored the empty string is compared and the item stays visible.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_profile, menu)
        this.menu = menu
        val defaultProfile = CoroutineUtils.getString("preference_default_profile", "")
        if (defaultProfile == profile.id) {
            menu.findItem(R.id.make_default).isVisible = false
        }
    }

    /**
     * Three cases follow the urlState check. A compatible scheme stores the normalized base URL.
     * An incompatible scheme opens a non-cancelable dialog offering to change the protocol, edit
     * the URL or, if possible, switch transport. No scheme stores the URL as typed. Server-terms
     * visibility is recomputed in every case, even while the dialog is still open.
     */
    override fun onUrlSubmitted(url: String) {
        urlState.update(getSyncTransport(), url)

        val hasScheme = urlState.hasScheme()
        val isSchemeCompatible = urlState.isSchemeCompatible()
        when {
            hasScheme && isSchemeCompatible -> {
                findPreference<UrlPreference>("preference_base_url")!!.text = urlState.getUrlData().baseUrl
            }
            hasScheme && !isSchemeCompatible -> {
                val basePref = findPreference<UrlPreference>("preference_base_url")!!
                val transportData = urlState.getUrlData()
                val validScheme = urlState.getValidScheme()
                val isKnown = urlState.hasSuitableTransport()
                val abd = AlertDialog.Builder(requireContext())
                abd.setCancelable(false)
                abd.setTitle(R.string.error)
                abd.setMessage(getString(R.string.incompatible_scheme, "${transportData.currentScheme}://", validScheme.uppercase()))
                abd.setPositiveButton(getString(R.string.change_protocol, transportData.schemaForCurrentTransport), BaseUrlConfirmListener(basePref, this, url))
                abd.setNegativeButton(R.string.edit_url, BaseUrlSaveListener(basePref, url, this))

                // The switch-transport button appears only when urlState finds a transport that
                // fits the URL's scheme.
                if (isKnown) {
                    abd.setNeutralButton(getString(R.string.switch_transport, urlState.getSuitableTransport()), SyncTransportClickListener(this))
                }
                abd.create().show()
            }
            else ->
                findPreference<UrlPreference>("preference_base_url")!!.text = url
        }
        updateServerTermsVisibility()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.pref_profile)

        // Registration here is paired with unregistration in onPause, so changes are only handled
        // while the screen is resumed.
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
        SyncManager.instance.addListener(this)

        // The listener is not registered while paused. Any FilePathPreference with pendingChange
        // set has its key replayed through onSharedPreferenceChanged, and the flag is then cleared
        // so the change is replayed only once.
        collectFilePathPreferences(preferenceScreen).forEach {
            if (it.pendingChange) {
                onSharedPreferenceChanged(preferenceManager.sharedPreferences!!, it.key)
                it.pendingChange = false
            }
        }
    }

    override fun onPause() {
        // Unregistered before super.onPause so no change callback reaches a paused fragment.
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
        SyncManager.instance.removeListener(this)
        super.onPause()
    }

    /**
     * The id comes from the "profile_id" argument when present. Otherwise the arguments are
     * replaced by an empty Bundle and the stored default profile id is used. Both !! throw when no
     * default id is stored or no Profile with that id exists in Realm.
     */
    open fun loadProfile() {
        val profileId = if (arguments != null && requireArguments().containsKey("profile_id")) {
            requireArguments().getString("profile_id")!!
        } else {
            arguments = Bundle()
            CoroutineUtils.getString("preference_default_profile", null)!!
        }

        val realm = RealmProvider.getRealm()
        profile = realm.where(Profile::class.java).equalTo("id", profileId).findFirst()!!
    }

    /**
     * Returns true for every item, including ids not handled below.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuHelp -> {
                requireActivity().openHelp(HelpActivity.HelpPage.SYNC)
            }

            R.id.delete_profile -> {
                val abd = AlertDialog.Builder(requireContext())
                abd.setTitle(R.string.dialog_confirm_delete_profile_title)
                abd.setMessage(R.string.dialog_confirm_delete_profile_message)
                // The deletion itself is left to ProfileApplyChangesListener and runs only on the
                // positive button.
                abd.setPositiveButton(R.string.delete, ProfileApplyChangesListener(this))
                abd.setNegativeButton(android.R.string.cancel, ProfileDialogDismissListener.INSTANCE)
                abd.create().show()
            }

            R.id.copy_profile -> {
                val profileId = profile.id!!
                val fragment = CopyProfileDialogFragment()
                val bundle = Bundle()
                bundle.putString("profile_id", profileId)
                bundle.putInt("dialog_title_res_id", R.string.pref_profile_name)
                fragment.arguments = bundle
                fragment.show(requireActivity().supportFragmentManager, "enter profile name")
            }

            // Stores this profile as the default and hides the item, matching the check in
            // onCreateOptionsMenu.
            R.id.make_default -> {
                CoroutineUtils.putString("preference_default_profile", profile.id)
                item.isVisible = false
                Toast.makeText(context, getString(R.string.profile_is_default_now), Toast.LENGTH_SHORT).show()
            }

            R.id.sync -> {
                // Sync starts only when the profile has at least one board; otherwise the user is
                // asked to pick one.
                if (!profile.boards.isEmpty()) {
                    SyncManager.instance.startSync(profile, requireContext())
                } else {
                    showMessage(requireActivity(), getString(R.string.pick_board_to_sync))
                }
            }

            R.id.share_profile -> {
                val sharePdfRunnable = ShareProfileQrRunnable(this)
                val nameChangedOnTheDevice = CoroutineUtils.getBoolean("flag_profile_built_in_name_was_changed", false)
                // The built-in default profile must be renamed before its first share, unless the
                // name-changed flag is already set. Every other case posts the share runnable to
                // the current thread's Handler, so it runs after this callback returns.
                if (profile.id == Profile.defaultProfile.id && !nameChangedOnTheDevice) {
                    val profileId = profile.id!!
                    val fragment = ProfileNameDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("profile_id", profileId)
                    bundle.putInt("dialog_title_res_id", R.string.pref_rename_profile_dialog_title)
                    fragment.arguments = bundle
                    fragment.show(requireActivity().supportFragmentManager, "change profile name")
                } else {
                    Handler().post(sharePdfRunnable)
                }
            }
        }
        return true
    }

    /**
     * Refreshes the preferences that depend on the changed key. Unless a branch returns early, the
     * change is then handed to runInRealmTransaction, including keys not listed in the when.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        when (key) {
            "preference_profile_name" -> {
                val pref = findPreference<EditTextPreference>(key)!!
                val newName = CoroutineUtils.getString(key, pref.text)
                // The widget is only written when its text differs from the stored name.
                if (pref.text != newName) pref.text = newName
            }

            "preference_sync_mode" -> updateSyncPreferences()

            "profile_enable_auto_sync_by_file_changing" -> {
                if (!syncByFileChangeEnabled) {
                    // Returning here also skips the save at the end.
                    return
                }
                val pref: TwoStatePreference = findPreference<SwitchPreference>(key)!!
                val enableAutoSync = CoroutineUtils.getBoolean(key, false)
                if (enableAutoSync != pref.isChecked) {
                    // Bring the switch in line with the stored value.
                    pref.isChecked = enableAutoSync
                } else {
                    // The switch already shows the stored value; refresh the dependent preferences.
                    updateSyncPreferences()
                }
            }

            "preference_sync_transport" -> {
                // A local_file choice is refused while file-change sync is disabled. The user is
                // warned, the widget is reset to the profile's stored transport key, and the
                // method returns before saving.
                if (!syncByFileChangeEnabled && getSyncTransport() == "local_file") {
                    requireActivity().showAlertDialog(R.string.transport_unavaliable, getString(R.string.lf_transport_warning))
                    val transport = profile.transportPrefs!!.transportKey
                    findPreference<ListPreference>("preference_sync_transport")!!.value = transport
                    return
                }

                // After the visibility refresh, urlState is pointed at the new transport. The
                // profile's stored URL (empty when null) is then adapted to it and written into
                // the base URL preference.
                updateConnectionPreferences()
                updateSyncPreferences()
                val transport = getSyncTransport()
                val url = sharedPreferences.getString("preference_base_url", "")!!
                urlState.update(transport, url)
                findPreference<UrlPreference>("preference_base_url")!!.text = urlState.adaptUrl(profile.transportPrefs!!.url ?: "")
            }

            "pass_or_key_selector" -> updateAuthPreferences()

            "profile_is_encrypted" -> updateEncryptionPreferences()

            "profile_enable_auto_sync" -> updateSyncPreferences()
        }

        if (shouldSaveChanges()) {
            runInRealmTransaction(key)
        }
    }

    /**
     * The three item callbacks forward the entry to imported helpers; progress and sync-start
     * events are ignored.
     */
    override fun onItemFailed(entry: BoardEntry, action: String) {
        handleBoardAction(entry as BoardEntry, action)
    }

    override fun onItemStarted(entry: BoardEntry) {
        handleBoardRemoved(entry as BoardEntry)
    }

    override fun onItemSynced(entry: BoardEntry, current: Int, total: Int) {
        handleBoardChanged(entry)
    }

    override fun onProgress(percent: Int) {
    }

    override fun onSyncStarted() {
    }

    /**
     * Entries and entry values use the same strings, so the stored setting is the transformation
     * name itself. The cipher list is five fixed specs in this order; the hash list is every
     * HashAlgorithm in declaration order, by hyphenated name.
     */
    fun setupAlgorithmLists() {
        val encAlgListPreference = findPreference<ListPreference>("profile_encryption_algorithm")!!
        val algorithmNames =
                listOf(CipherSpec.AES_GCM, CipherSpec.AES_CTR, CipherSpec.AES_CBC,
                        CipherSpec.AES256_GCM, CipherSpec.AES256_CBC)
                        .map { it.getTransformation() }
                        .toTypedArray()
        encAlgListPreference.entries = algorithmNames
        encAlgListPreference.entryValues = algorithmNames

        val hashListPreference = findPreference<ListPreference>("profile_hash_algorithm")!!
        val hashAlgNames =
                HashAlgorithm.values()
                        .map { it.toHyphenName() }
                        .toTypedArray()

        hashListPreference.entries = hashAlgNames
        hashListPreference.entryValues = hashAlgNames
    }

    /**
     * Mirrors the profile into the CoroutineUtils settings that the screen reads. Auto-sync is
     * derived from syncTime: 0 gives false, and 30 gives true with preference_sync_time 30. The
     * file-change switch is on only when the feature is enabled and the profile is a community
     * profile. transportPrefs must not be null.
     */
    fun copyProfileToPreferences() {
        val t = profile.transportPrefs!!
        CoroutineUtils.putString("preference_sync_transport", t.transportKey)
        CoroutineUtils.putString("preference_profile_name", profile.name)
        CoroutineUtils.putString("preference_base_url", t.url)
        CoroutineUtils.putString("preference_username", t.username)
        CoroutineUtils.putString("pass_or_key_selector", t.authenticationMode)
        CoroutineUtils.putString("preference_key_file_path", t.keyFile)
        CoroutineUtils.putString("preference_password", t.password)
        CoroutineUtils.putString("preference_root_path", t.transportId)
        CoroutineUtils.putString("preference_sync_mode", profile.mode)
        CoroutineUtils.putString("preference_sync_conflicts_mode", profile.conflictMode)
        CoroutineUtils.putString("preference_sync_corruption_mode", profile.corruptionMode)
        CoroutineUtils.putBoolean("preference_add_new_boards_to_profile", profile.addNewBoardsToThisProfiles)
        CoroutineUtils.putString("preference_file_path", t.localFilePath)
        CoroutineUtils.putBoolean("profile_is_encrypted", profile.isEncrypted)
        CoroutineUtils.putString("profile_secret", profile.secret)
        CoroutineUtils.putString("profile_encryption_algorithm", profile.encryptionAlgorithm)
        CoroutineUtils.putString("profile_hash_algorithm", profile.hashAlgorithm)
        val syncTime = profile.syncTime
        CoroutineUtils.putBoolean("profile_enable_auto_sync", syncTime > 0)
        CoroutineUtils.putInt("preference_sync_time", syncTime)
        CoroutineUtils.putBoolean("profile_enable_auto_sync_by_file_changing", syncByFileChangeEnabled && profile.isCommunityProfile)
        CoroutineUtils.putString("preference_sync_by_file_path", profile.syncByFilePath)
        CoroutineUtils.putString("pass_or_key_selector", t.authenticationMode)
    }

    /**
     * Yields an empty string when no transport is stored, so every transport comparison below is
     * false.
     */
    fun getSyncTransport(): String = CoroutineUtils.getString("preference_sync_transport", "")

    fun isLocalOrShareTransport(): Boolean {
        val transport = getSyncTransport()
        return transport == "local_file" || transport == "AndroidShare"
    }

    /**
     * Only sftp shows the password/key selector, and it defaults to "pass". With sftp, exactly one
     * of password and key file is visible. Otherwise the key file is hidden and password
     * visibility is left as updateConnectionPreferences set it.
     */
    fun updateAuthPreferences() {
        val isSftpTransport = getSyncTransport() == "sftp"
        val passSelector = findPreference<Preference>("pass_or_key_selector")!!
        passSelector.isVisible = isSftpTransport

        val pass = findPreference<Preference>("preference_password")!!
        val keyFile = findPreference<Preference>("preference_key_file_path")!!
        if (isSftpTransport) {
            val switch = CoroutineUtils.getString("pass_or_key_selector", "pass")
            val isKey = switch == "key"
            keyFile.isVisible = isKey
            pass.isVisible = !isKey
        } else {
            keyFile.isVisible = false
        }
    }

    /**
     * local_file and AndroidShare hide every network preference. The file path shows only for
     * local_file, and the root path hides only for local_file, so AndroidShare keeps the root
     * path.
     */
    fun updateConnectionPreferences() {
        val isLocalFile = getSyncTransport() == "local_file"
        val isAndroidShare = getSyncTransport() == "AndroidShare"

        val networkEnabled = !isLocalFile && !isAndroidShare
        arrayOf("preference_base_url", "preference_username", "preference_password", "check_connection", "server_terms").forEach {
            findPreference<Preference>(it)!!.isVisible = networkEnabled
        }

        val filePath = findPreference<FilePathPreference>("preference_file_path")!!
        // Only ".dorronia" files can be picked.
        filePath.fileFilter = FilePathPreference.FilterInfo("*.dorronia", ".dorronia")
        filePath.isVisible = isLocalFile
        val rootPath = findPreference<Preference>("preference_root_path")!!
        rootPath.isVisible = !isLocalFile

        // Must run after the visibility changes above, since updateServerTermsVisibility reads
        // whether the base URL preference is visible.
        updateServerTermsVisibility()
        updateAuthPreferences()
    }

    /**
     * Terms are shown only when the base URL preference is visible and UrlUtils reports terms for
     * the stored URL.
     */
    fun updateServerTermsVisibility() {
        val url = CoroutineUtils.getString("preference_base_url", "")
        val hasServerTerms = UrlUtils.hasServerTerms(url)
        val serverTerms = findPreference<Preference>("server_terms")!!
        val basePref = findPreference<Preference>("preference_base_url")!!
        serverTerms.isVisible = basePref.isVisible && hasServerTerms
    }

    /**
     * A non-empty value not starting with "/" is parsed as a URI string, such as the content URI
     * stored by onActivityResult. An absolute path, or an empty value, goes through File and
     * becomes a file: URI.
     */
    fun updateKeyFilePathSummary() {
        val value = CoroutineUtils.getString("preference_key_file_path", "")
        val uri = if (!value.startsWith("/") && value.isNotEmpty()) {
            value.toUri()
        } else {
            File(value).toUri()
        }
        findPreference<Preference>("preference_key_file_path")!!.summary = uri.toString()
    }

    /**
     * The secret and both algorithm lists are visible only while encryption is on.
     */
    fun updateEncryptionPreferences() {
        val isEncrypted = CoroutineUtils.getBoolean("profile_is_encrypted", false)
        findPreference<Preference>("profile_secret")!!.isVisible = isEncrypted
        findPreference<Preference>("profile_encryption_algorithm")!!.isVisible = isEncrypted
        findPreference<Preference>("profile_hash_algorithm")!!.isVisible = isEncrypted
    }

    /**
     * Auto-sync counts as on when either the schedule switch or the file-change switch is on.
     * Example: mode SYNC with auto-sync removes ASK from both the conflict and corruption lists
     * and turns a current ASK into CANCEL. Mode COPY removes OVERRIDE from the corruption list and
     * turns a current OVERRIDE into CANCEL with auto-sync, or into ASK without it.
     */
    fun updateSyncPreferences() {
        val isAutoSyncEnabledBySchedule = CoroutineUtils.getBoolean("profile_enable_auto_sync", false)
        val isAutoSyncEnabledByFileChange =
                syncByFileChangeEnabled && CoroutineUtils.getBoolean("profile_enable_auto_sync_by_file_changing", false)
        val isAutoSyncEnabled = isAutoSyncEnabledBySchedule || isAutoSyncEnabledByFileChange

        val transport = getSyncTransport()
        val isShareTransport = transport == "AndroidShare"

        val syncMode = CoroutineUtils.getString("preference_sync_mode", "")

        var isModeSync = syncMode == SyncMode.SYNC.name
        var isModeCopy = syncMode == SyncMode.COPY.name
        val isModeBackup = syncMode == SyncMode.BACKUP.name

        val syncModePref = findPreference<ListPreference>("preference_sync_mode")!!
        // The share transport fixes the mode, so the mode list is disabled for it.
        syncModePref.isEnabled = !isShareTransport

        val addNewBoardsPref = findPreference<TwoStatePreference>("preference_add_new_boards_to_profile")!!
        // Local and share transports cannot add new boards to the profile, so the switch is forced
        // off for them.
        if (isLocalOrShareTransport()) {
            addNewBoardsPref.isChecked = false
        }
        // Not offered for the local file and Android share transports
        addNewBoardsPref.isVisible = !isLocalOrShareTransport()

        // The share transport is fixed to BACKUP mode and to one file under the app data path,
        // "boards_to_share/board.dorronia". The path is written both to the preference widget and
        // to settings, and then saved to the profile.
        if (isShareTransport) {
            // Only the mode widget and the local flags change here; clearing the flags makes the
            // lists below be computed as BACKUP.
            if (!isModeBackup) {
                syncModePref.value = SyncMode.BACKUP.name
                isModeSync = false
                isModeCopy = false
            }
            val filePath = findPreference<FilePathPreference>("preference_file_path")!!
            val fileToShare = "${App.instance.getDataPath()}boards_to_share/board.dorronia"
            filePath.setFilePath(fileToShare)
            CoroutineUtils.putString("preference_file_path", fileToShare)

            // Runs on every call with the share transport, including the one from
            // onCreatePreferences, so the fixed path is saved to the profile each time.
            runInRealmTransaction("preference_file_path")
        }

        val conflictsModePref = findPreference<ListPreference>("preference_sync_conflicts_mode")!!
        conflictsModePref.isVisible = isModeSync
        // The lists are rebuilt from resources on every call, so an entry removed earlier comes
        // back once its condition no longer holds.
        val conflictEntries = resources.getStringArray(R.array.pref_sync_conflicts_entries).toMutableList()
        val conflictValues = resources.getStringArray(R.array.pref_sync_conflicts).asList().toMutableList()

        val corruptionModePref: ListPreference = findPreference("preference_sync_corruption_mode")!!
        corruptionModePref.isVisible = isModeCopy || isModeSync
        val corruptionEntries = resources.getStringArray(R.array.pref_sync_corruption_entries).toMutableList()
        val corruptionValues = resources.getStringArray(R.array.pref_sync_corruption).asList().toMutableList()
        // Read once before either branch may change the value; the SYNC and COPY branches cannot
        // both run.
        val currentCorruptionMode = corruptionModePref.value

        if (isModeSync && isAutoSyncEnabled) {
            if (currentCorruptionMode == CorruptionMode.ASK.name) {
                corruptionModePref.value = CorruptionMode.CANCEL.name
            }
            val askIndex = corruptionValues.indexOf(CorruptionMode.ASK.name)
            corruptionEntries.removeAt(askIndex)
            corruptionValues.removeAt(askIndex)

            if (conflictsModePref.value == ConflictMode.ASK.name) {
                conflictsModePref.value = ConflictMode.CANCEL.name
            }
            val conflictAskIndex = conflictValues.indexOf(ConflictMode.ASK.name)
            conflictEntries.removeAt(conflictAskIndex)
            conflictValues.removeAt(conflictAskIndex)
        }
        if (isModeCopy) {
            if (currentCorruptionMode == CorruptionMode.OVERRIDE.name) {
                corruptionModePref.value = if (isAutoSyncEnabled) CorruptionMode.CANCEL.name else CorruptionMode.ASK.name
            }
            val overrideIndex = corruptionValues.indexOf(CorruptionMode.OVERRIDE.name)
            corruptionEntries.removeAt(overrideIndex)
            corruptionValues.removeAt(overrideIndex)
        }

        corruptionModePref.entries = corruptionEntries.toTypedArray()
        corruptionModePref.entryValues = corruptionValues.toTypedArray()

        conflictsModePref.entries = conflictEntries.toTypedArray()
        conflictsModePref.entryValues = conflictValues.toTypedArray()

        // The board list depends on the sync mode, so it is rebuilt after the mode is settled.
        updateBoardPreferences()

        if (transport == "local_file") {
            val filePathPref = findPreference<FilePathPreference>("preference_file_path")!!
            // In COPY mode the local file preference switches to import mode.
            filePathPref.isImportMode = isModeCopy
        }
    }

    /**
     * Rebuilds the board category from scratch. Local and share transports keep only the first
     * profile board when there are several. With local_file in COPY mode, plain rows list just the
     * profile's boards. Otherwise every board gets a checkbox, checked when the profile contains
     * it and mirrored into settings under "board_<id>", the prefix that onPreferenceTreeClick
     * matches.
     */
    open fun updateBoardPreferences() {
        val category = findPreference<PreferenceCategory>("board_category")!!
        category.removeAll()

        val isLocalFile = getSyncTransport() == "local_file"

        val allBoard = BoardRepository.instance.getAllBoards()
        val profileBoards = profile.boards

        if (isLocalOrShareTransport() && profileBoards.size > 1) {
            RealmProvider.getRealm().executeTransaction(ProfileBoardsKeepFirstTransaction(profileBoards))
        }

        val syncMode = CoroutineUtils.getString("preference_sync_mode", "")
        val isImportMode = syncMode == SyncMode.COPY.name
        // Evaluated once, when the loop first reads it.
        val boardsToUse: OrderedRealmCollection<Board> by lazy { if (isLocalFile && isImportMode) profileBoards else allBoard }

        for (board in boardsToUse) {
            val pref =
                    if (!(isImportMode && isLocalFile)) {
                        val p = CheckBoxPreference(requireActivity(), null)
                        p.isChecked = profileBoards.contains(board)
                        p
                    } else {
                        Preference(requireActivity())
                    }

            pref.key = "board_${board.id}"
            pref.title = board.name
            if (pref is CheckBoxPreference) {
                CoroutineUtils.putBoolean(pref.key, pref.isChecked)
            }
            category.addPreference(pref)
        }
    }

    /**
     * Returns an empty string for a missing key.
     */
    fun getStringSetting(key: String) = CoroutineUtils.getString(key, "")

    /**
     * Returns false for a missing key.
     */
    fun getBooleanSetting(key: String) =
            CoroutineUtils.getBoolean(key, false)

    /**
     * Walks the preference tree depth-first and returns the FilePathPreference leaves in tree
     * order; groups themselves are never added.
     */
    fun collectFilePathPreferences(preferenceGroup: PreferenceGroup):
            Collection<FilePathPreference> {
        val result = ArrayList<FilePathPreference>()
        for (pref in preferenceGroup.children) {
            if (pref is PreferenceGroup) {
                result.addAll(collectFilePathPreferences(pref))
                continue
            }

            if (pref is FilePathPreference)
                result.add(pref)
        }
        return result
    }

    /**
     * A cancelled URL dialog posts a refresh on the main looper only when the profile adds new
     * boards to itself.
     */
    override fun onCancel() {
        if (profile.addNewBoardsToThisProfiles) {
            Handler(Looper.getMainLooper()).post(RefreshIfVisibleRunnable(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        // 8001: key file picked through ACTION_OPEN_DOCUMENT
        if (requestCode == 8001 && resultCode == Activity.RESULT_OK) {
            // Only reached with 8001 and RESULT_OK; a missing result or data URI throws here.
            val uri = resultData!!.data!!
            requireActivity().contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            // The URI string goes to settings and, through UriTransaction, into Realm. The summary
            // refresh then shows it unchanged, since a content URI does not start with "/".
            CoroutineUtils.putString("preference_key_file_path", uri.toString())
            RealmProvider.getRealm().executeTransaction(UriTransaction(this, uri))

            updateKeyFilePathSummary()
        } else {
            super.onActivityResult(requestCode, resultCode, resultData)
        }
    }

    /**
     * Posts SyncFilePathsRunnable with the profile's stored path and the current path. The current
     * path is empty while the file-change switch is off, so a stored path is then paired with "".
     */
    fun postSyncByFilePath() {
        if (!syncByFileChangeEnabled) {
            return
        }
        val currentSyncByFilePath =
                if (syncByFileChangeEnabled) {
                    val path = CoroutineUtils.getString("preference_sync_by_file_path", "")
                    if (CoroutineUtils.getBoolean("profile_enable_auto_sync_by_file_changing", false)) path else ""
                } else {
                    ""
                }

        Handler().post(SyncFilePathsRunnable(this, profile.syncByFilePath, currentSyncByFilePath))
    }

    /**
     * Same as postSyncByFilePath, under another name.
     */
    fun beforeSyncByFileChange() = postSyncByFilePath()

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Returning false stops onSharedPreferenceChanged from saving changes to the profile; here it
     * is always true.
     */
    open fun shouldSaveChanges(): Boolean {
        return true
    }
}
