/*
 * Shows an EditTextPreference in a layout with an update button. Each bind wires that button to a
 * GenerateTokenClickListener holding this preference.
 */
package org.garvedor.dorronia.settings.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceViewHolder
import app.settings.preferences.GenerateTokenClickListener
import org.garvedor.dorronia.R

class SecretPreferences(context: Context, attrs: AttributeSet) :
    EditTextPreference(context, attrs) {

    init {
        layoutResource = R.layout.button_update_layout
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The listener is attached again on every bind, because the row's views can be rebound.
        holder.findViewById(R.id.update_button).setOnClickListener(GenerateTokenClickListener(this))
    }
}
