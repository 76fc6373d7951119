/*
 * Maps the main activity's menu item numbers to actions: opening screens, switching view and
 * filter modes, starting a barcode scan, toggling the timeline and opening sync dialogs. Every
 * action runs on the activity passed in, mode changes go through ViewModeState, and unknown
 * numbers do nothing. For item 3, the dialog shown depends on whether the default profile id
 * stored in preferences exists in Realm and, if it doesn't, on whether any profiles exist at all.
 */
package app.ui.listeners

import android.content.Intent
import app.board.profile.Profile
import app.board.recent.RecentMenuController
import app.board.sync.BoardSelection
import app.board.sync.RealmProvider
import app.board.sync.ViewModeState
import app.listeners.isValidBoard
import app.listeners.showAlertDialog
import app.repository.ProfileRepository
import com.google.zxing.integration.android.IntentIntegrator
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.BoardDetailsActivity
import org.garvedor.dorronia.activities.PreferencesActivity
import org.garvedor.dorronia.dialog.sync.SelectDefaultProfileDialog
import org.garvedor.dorronia.dialog.sync.SyncSettingsDialogFragment
import org.garvedor.dorronia.ui.main.MainActivity

class MenuActionHandler(private val activity: MainActivity) : RecentMenuController.OnMenuItemClickListener {
    override fun onItemClick(item: Int) {
        when (item) {
            2 -> activity.openNewCard()
            1 -> ViewModeState.setViewMode(1)
            7 -> {
                val intent = Intent(activity, PreferencesActivity::class.java)
                // SINGLE_TOP reuses PreferencesActivity if it is already on top of the stack
                // instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
            }
            6 -> {
                // Details open only for a board that passes isValidBoard; otherwise the item does
                // nothing.
                if (BoardSelection.selectedBoard.isValidBoard()) {
                    val selectedBoard = BoardSelection.selectedBoard
                    val uuid = selectedBoard!!.uuid
                    val intent = Intent(App.instance, BoardDetailsActivity::class.java)
                    intent.putExtra("extra_board_id", uuid)
                    activity.startActivity(intent)
                }
            }

            5 -> {
                // Toggles between 0 and 1; any other current value also goes to 0.
                if (ViewModeState.filterMode == 0) {
                    ViewModeState.setFilterMode(1)
                } else{
                    ViewModeState.setFilterMode(0)
                }
            }

            8 -> {
                // The scan result comes back to the activity's result handling under request code
                // 124, with orientation unlocked and the beep turned off.
                IntentIntegrator(activity).apply {
                    addExtra("SCAN_ORIENTATION_LOCKED", false)
                    addExtra("BEEP_ENABLED", false)
                    setRequestCode(124)
                }.initiateScan()
            }
            10 -> {
                if (activity.isTimelineShown) {
                    // executePendingTransactions runs the pop now, so the main fragment fetched
                    // next already sees the timeline gone before its board mode and toolbar are
                    // updated.
                    activity.supportFragmentManager.popBackStack()
                    activity.supportFragmentManager.executePendingTransactions()
                    val mainFragment = activity.getMainContentFragment()
                    mainFragment.saveBoardMode(false)
                    mainFragment.refreshActivityToolbar()
                } else {
                    // Showing the timeline also forces view mode 0 and records board mode as true;
                    // closing it records false.
                    activity.showTimeline()
                    ViewModeState.setViewMode(0)
                    val mainFragment = activity.getMainContentFragment()
                    mainFragment.saveBoardMode(true)
                    mainFragment.refreshActivityToolbar()
                }
            }

            3 -> {
                val profileId = com.pixplicity.easyprefs.library.Prefs.getString("preference_default_profile", "")
                val realm = RealmProvider.getRealm()
                var profile: Profile? = realm.where(Profile::class.java).equalTo("id", profileId).findFirst()

                val fragmentManager = activity.supportFragmentManager
                // Flushing pending transactions lets findFragmentByTag see a dialog committed just
                // before, so a second tap does not show the same dialog twice.
                fragmentManager.executePendingTransactions()
                if(profile == null) {
                    // True when at least one profile exists, in which case the user is asked to
                    // pick a default; with no profiles, an alert points to settings instead.
                    val noDefaultProfile = ProfileRepository.getProfiles().isNotEmpty()
                    when {
                        noDefaultProfile -> {
                            val selectDefaultProfileDialog = SelectDefaultProfileDialog()
                            val prev = fragmentManager.findFragmentByTag("select_default_profile_dialog")

                            // Create and show the dialog.
                            if (prev == null) selectDefaultProfileDialog.show(fragmentManager, "select_default_profile_dialog")
                        }
                        else -> {
                            activity.showAlertDialog(R.string.no_profile_dialog_title,
                                    activity.getString(R.string.go_to_settings_to_create_profile),
                                    PreferencesClickListener(activity), R.string.string_settings)
                        }

                    }
                } else {
                    // A default profile was found, so the sync settings dialog is shown, but only
                    // if one with this tag is not already present.
                    val syncSettingsDialog = SyncSettingsDialogFragment()
                    val prev = fragmentManager.findFragmentByTag("sync_preferences_dialog")

                    // Create and show the dialog.
                    if (prev == null) syncSettingsDialog.show(fragmentManager, "sync_preferences_dialog")
                }

            }
            9 -> {
                activity.showHelp()
            }
            else -> {
            }
        }
    }

    companion object
}
