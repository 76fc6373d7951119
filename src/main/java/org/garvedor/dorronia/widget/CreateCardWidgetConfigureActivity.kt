/*
 * Lets the user choose a list for a create-card launcher shortcut. The screen closes at once when
 * the launcher cannot accept pinned shortcuts. The save button appears only while a list is
 * selected, and its click goes to CreateCardShortcutClickListener. onResume subscribes
 * listSelectionView to board and list changes in the repositories, and onPause removes those
 * subscriptions, so updates arrive only while the screen is in front.
 */
package org.garvedor.dorronia.widget

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity as l_2
import kotlinx.android.synthetic.main.activity_create_card_widget_config.*
import app.repository.BoardRepository
import app.repository.ListObjectRepository
import app.widget.CreateCardShortcutClickListener
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.R

class CreateCardWidgetConfigureActivity : l_2() {
    private fun updateSaveButton() {
        // Reads the current selection from the lists adapter; null means no list is chosen yet.
        val list = listSelectionView.listsAdapter.selected
        findViewById<ImageView>(R.id.save_config_button).visibility = when {
            list != null -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeColors.getTransparentTheme())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_card_widget_config)
        // Result 0 is set first, so leaving early or backing out reports it unless a later result
        // replaces it.
        setResult(NO_WIDGET)

        // From Android O onward, ShortcutManager answers directly. Older systems need two things:
        // the INSTALL_SHORTCUT permission, and at least one broadcast receiver for the install
        // action whose required permission is null, empty or that same permission.
        val shortcutSupported = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager = getSystemService(ShortcutManager::class.java)
            shortcutManager.isRequestPinShortcutSupported
        } else {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, "com.android.launcher.permission.INSTALL_SHORTCUT") ==
                PackageManager.PERMISSION_GRANTED
            ) {
                val shortcut = Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                val infos = packageManager.queryBroadcastReceivers(shortcut, 0)
                infos.any {
                    it.activityInfo.permission == null
                            || it.activityInfo.permission.isEmpty()
                            || it.activityInfo.permission == "com.android.launcher.permission.INSTALL_SHORTCUT"
                }
            } else {
                false
            }
        }
        if (!shortcutSupported) {
            // finish only schedules the close, so the rest of onCreate still runs.
            finish()
        }

        findViewById<ImageView>(R.id.save_config_button).setOnClickListener(
            CreateCardShortcutClickListener(this)
        )
    }

    override fun onPause() {
        BoardRepository.removeOnBoardAddedListener(listSelectionView)
        ListObjectRepository.onListChangedCallbacks.remove(listSelectionView::onListAdded)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        BoardRepository.addOnBoardAddedListener(listSelectionView)
        ListObjectRepository.onListChangedCallbacks.add(listSelectionView::onListAdded)
        // The callback is set again on every resume, and the button is synced once right away.
        listSelectionView.onFormDataChangedCallback = { updateSaveButton() }
        updateSaveButton()
    }

    companion object {
        private const val NO_WIDGET = 0
    }
}
