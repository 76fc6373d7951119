/*
 * Joins a name selector and a filter selector, found in one inflated layout, into a single panel.
 * Refresh, target matching and target checks are all passed to both children. The panel is enabled
 * only when the input state is not empty and the target can create a file or already has files.
 */
package org.garvedor.opsa.ui.core.components.nameinput

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import app.attrs.*
import app.bindings.SelectorPairBinding
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.ui.core.components._OpsaPanel

class NameinputView(context: Context, attrs: AttributeSet?) : _OpsaPanel(context, attrs, 0) {

    internal val binding: SelectorPairBinding
    override fun isActive(): Boolean {
        // An open name popup is dismissed and true is returned; otherwise the filter branch always
        // gives false.
        binding.nameSelector.popupWindow?.apply {
            dismiss()
            return true
        }
        binding.filterSelector.apply {
            return false
        }
    }

    override fun onTargetMatched() {
        binding.nameSelector.onTargetMatched()
        binding.filterSelector.onTargetMatched()
    }

    override fun refresh() {
        binding.nameSelector.refresh()
        binding.filterSelector.refresh()
    }

    override val thisComponentType: ComponentType = ComponentType.nameinput

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_com_nameinput, this, false)
        addView(rootView)

        // Tracks which lookup failed, so the exception names the first missing view.
        var missingId = R.id.filterSelectorView
        val filterSelector: FilterSelectorView? = rootView.findViewById(R.id.filterSelectorView)
        var nameSelector: NameSelectorView? = null
        if (filterSelector != null) {
            missingId = R.id.nameSelectorView
            nameSelector = rootView.findViewById(R.id.nameSelectorView)
        }
        if (filterSelector == null || nameSelector == null) {
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        // The layout root must be a LinearLayoutCompat, or this cast throws.
        binding = SelectorPairBinding(
            rootView as LinearLayoutCompat,
            filterSelector,
            nameSelector
        )
    }

    override fun checkTargets(vararg targets: ComponentType): Boolean {
        // The children are checked before the base check, so they update even when this panel's
        // own check fails.
        binding.nameSelector.checkTargets(*targets)
        binding.filterSelector.checkTargets(*targets)
        if (!super.checkTargets(*targets)) return false
        setEnabledWithAlpha(
            !builder.inputState.isEmptyState() &&
                    (builder.getTarget().canCreateFile() ||
                            builder.getTarget().hasFiles())
        )
        return true
    }

}
