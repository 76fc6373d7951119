/*
 * A panel row that shows an open-as-read-only checkbox and keeps the host settings' read-only flag
 * in step with it. Once the base target check passes, checkTargets shows the row only when
 * isReadOnlyMode holds, writes the flag as selected-and-allowed, and mirrors the option's
 * selection into the checkbox. refresh sets the label texts and wires the checkbox and row-click
 * listeners.
 */
package org.garvedor.opsa.ui.core.components.readonly

import app.ui.readonly.listeners.ReadOnlyClickListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import org.garvedor.dorronia.R
import app.bindings.CheckRowBinding as LayoutComReadonlyBinding
import app.attrs.getString
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.RWMode
import org.garvedor.opsa.model.TargetMode
import app.attrs.setShown as setVisible
import org.garvedor.opsa.ui.core.components._OpsaPanel

class ReadOnlyView(context: Context, attrs: AttributeSet?) : _OpsaPanel(context, attrs, 0) {

    companion object {
        const val DEFAULT_MODE = 0
    }

    private val componentType = ComponentType.readonly

    @JvmField
    val binding = LayoutComReadonlyBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onTargetMatched() {
    }

    override fun checkTargets(vararg targets: ComponentType): Boolean {
        if (!super.checkTargets(*targets)) {
            return false
        }
        setVisible(isReadOnlyMode())
        // The flag is written as false whenever the mode is unavailable, even if the option is
        // selected, so a hidden row cannot leave read-only switched on.
        builder.readOnlyOption.host().settings()
            .setOpenAsReadOnly(builder.readOnlyOption.isSelected() && isReadOnlyMode())
        binding.checkBox.isChecked = builder.readOnlyOption.isSelected()
        return true
    }

    /**
     * Always inactive, so this panel never claims an interaction in progress.
     */
    override fun isActive() = false

    override fun refresh() {
        binding.labelView.text = getString(opsa, R.string.open_as_read_only)
        binding.valueView.text = getString(opsa, R.string.open_as_read_only_description)
        // Unlike checkTargets, this writes the checked state straight into settings without
        // rechecking isReadOnlyMode.
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            builder.readOnlyOption.host().settings().setOpenAsReadOnly(isChecked)
        }
        setOnClickListener(ReadOnlyClickListener(this))
    }

    // The read-only option is offered only when opening something that is not a folder
    fun isReadOnlyMode() = ((builder.rwMode == RWMode.Open
            && builder.targetMode != TargetMode.Folder
            && !builder.readOnlyOption.host().isLocked()
            && builder.readOnlyOption.host()
            .settings()
            .readOnlySetting()
            .isAllowed()!!
            && !builder.readOnlyUnavailable)
            && !builder.readOnlyLock.isOn())

    override fun getThisComponentType() = componentType

}
