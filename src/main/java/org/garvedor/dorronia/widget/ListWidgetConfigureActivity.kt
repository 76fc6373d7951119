/*
 * Configures a list app widget. It takes the widget id from the launching intent and closes when
 * that id is invalid. The save button appears only while a list is selected, and confirming goes
 * to ListWidgetConfirmClickListener. Board and list updates for listSelectionView are subscribed
 * in onResume and removed in onPause.
 */
package org.garvedor.dorronia.widget

import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity as l_2
import kotlinx.android.synthetic.main.activity_list_widget_config.*
import app.repository.BoardRepository
import app.repository.ListObjectRepository
import app.widget.ListWidgetConfirmClickListener
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.R

/**
 * The configuration screen for a list app widget.
 */
class ListWidgetConfigureActivity : l_2() {

    /**
     * Stays INVALID_APPWIDGET_ID when the intent carries no extras.
     */
    @JvmField var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    private fun updateSaveButton() {
        val list = listSelectionView.listsAdapter.selected
        findViewById<ImageView>(R.id.save_config_button).visibility = when {
            list != null -> View.VISIBLE
            else -> View.GONE
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeColors.getTransparentTheme())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_widget_config)
        // 0 is the value of Activity.RESULT_CANCELED, so the widget host drops the widget if the
        // user leaves without confirming.
        setResult(NO_WIDGET)
        // Find the widget id from the intent.
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, which equals INVALID_APPWIDGET_ID, so a
            // missing id also leads to finish.
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID)
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
        findViewById<ImageView>(R.id.save_config_button).setOnClickListener(
            ListWidgetConfirmClickListener(this)
        )
    }

    override fun onPause() {
        BoardRepository.removeOnBoardAddedListener(listSelectionView)
        ListObjectRepository.onListChangedCallbacks.remove(listSelectionView::onListAdded)
        super.onPause()
    }

    override fun onResume() {
        // Subscriptions are made after super.onResume and mirror the removals in onPause, and the
        // save button is synced at once.
        super.onResume()
        BoardRepository.addOnBoardAddedListener(listSelectionView)
        ListObjectRepository.onListChangedCallbacks.add(listSelectionView::onListAdded)
        listSelectionView.onFormDataChangedCallback = { updateSaveButton() }
        updateSaveButton()
    }

    companion object {
        private const val NO_WIDGET = 0
    }
}
