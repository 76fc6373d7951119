/*
 * Shows the selected item's character set in a combo box and lets it be changed. refresh builds a
 * represent lambda that rebuilds the box's single entry from state.charset, runs it once and hands
 * it to the click listener. checkTargets sets visibility from the target type and builder
 * settings.
 */
package org.garvedor.opsa.ui.core.components.charset

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.bindings.ComboSelectorBinding as LayoutComCharsetsBinding
import app.attrs.charsetName
import app.attrs.getString as opsaString
import app.attrs.setShown
import app.ui.charset.picker.CharsetViewClickListener
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.TargetMode
import org.garvedor.opsa.ui.core.components._OpsaPanel

/**
 * Component that displays options for character-set of the file.
 */
class CharsetView(context: Context, attrs: AttributeSet?) :
    _OpsaPanel(context, attrs, DEFAULT_STYLE_ATTR) {

    override val thisComponentType = ComponentType.charset

    private val binding =
        LayoutComCharsetsBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        const val DEFAULT_STYLE_ATTR = 0
    }

    override fun refresh() {
        // With no selected item nothing is wired, so the combo box keeps whatever it showed
        // before.
        state.selected ?: return

        binding.comboBox.setRepresentText {
            "${opsaString(opsa, R.string.character_set)}: $it"
        }
        // Builds a one-item list, the current charset under its display name, and marks that name
        // as chosen.
        val represent = {
            val name = opsa.charsetName(state.charset)
            binding.comboBox.setItems(
                builder.charsetOption,
                listOf(name to state.charset),
                name,
                false
            )
        }
        binding.comboBox.setOnClickListener(
            CharsetViewClickListener(this, represent)
        )
        represent()
    }

    override fun checkTargets(vararg targets: ComponentType): Boolean {
        if (!super.checkTargets(*targets))
            return false

        val shown = if (state.selected != null) {
            val target = builder.target
            // Directory and folder targets offer no charset; otherwise the source's options decide
            val supported = false.takeIf { target.value.isDirectory || target.value.mode == TargetMode.Folder }
                ?: target.value.source.options.charsetSupported!!
            supported && !builder.charsetDisabled.isOn
        } else {
            false
        }
        setShown(shown)
        return true
    }

    override fun isActive() = false
    override fun onTargetMatched() = Unit
}
