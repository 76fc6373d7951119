package org.garvedor.dorronia.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import app.listeners.AgreeCheckedListener
import app.listeners.AgreeTermsListener
import app.listeners.ToggleAgreeListener
import app.listeners.startHelpActivity
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.R

/**
 * Asks to accept the terms of use and the privacy policy. Continue is enabled only while the box
 * is checked and answers result code 1; leaving otherwise answers RESULT_CANCELED.
 */
class TermsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme needs to be set before super.onCreate()
        setTheme(ThemeColors.getSettingsTheme())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms)

        val agreeCheckbox = findViewById<CheckBox>(R.id.agree_checkbox)
        val continueButton = findViewById<Button>(R.id.continueButton)
        continueButton.isEnabled = agreeCheckbox.isChecked
        agreeCheckbox.setOnCheckedChangeListener(AgreeCheckedListener(this))
        // The label next to the box toggles it as well.
        findViewById<View>(R.id.agree_label).setOnClickListener(ToggleAgreeListener(this))
        continueButton.setOnClickListener(AgreeTermsListener(this))

        findViewById<View>(R.id.terms_link).setOnClickListener { startHelpActivity(HelpActivity.HelpPage.TERMS) }
        findViewById<View>(R.id.privacy_link).setOnClickListener { startHelpActivity(HelpActivity.HelpPage.PRIVACY) }
    }
}
