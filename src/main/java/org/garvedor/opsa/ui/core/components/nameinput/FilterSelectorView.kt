/*
 * Shows one combo box for choosing which file filter item applies to the current target. The other
 * panel hooks do nothing here, so all the work happens in checkTargets. It enables the panel, then
 * rebuilds the item list keyed by localized name and installs the display text, the selection
 * listener and the sort order. The listener turns the chosen item into a selection code on the
 * shared state, then notifies that state's listener, refreshes its storage manager and refreshes
 * the main list.
 */
package org.garvedor.opsa.ui.core.components.nameinput

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.attrs.*
import app.bindings.ComboPairBinding
import app.files.saf.FormatUtils.getCollator
import java.util.Objects
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.FileFilter
import org.garvedor.opsa.model.FilterItemState
import org.garvedor.opsa.model.TargetMode
import org.garvedor.opsa.ui.core.common.OpsaComboBox
import org.garvedor.opsa.ui.core.components._OpsaPanel

class FilterSelectorView(context: Context, attrs: AttributeSet?) : _OpsaPanel(context, attrs, 0) {

    override val thisComponentType: ComponentType = ComponentType.filterselector

    /**
     * Wraps the same combo box in both slots of the pair.
     */
    private val binding: ComboPairBinding

    override fun isActive(): Boolean = false
    override fun onTargetMatched() {}
    override fun refresh() {}

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_com_nameinput_filterselector, this, false)
        addView(rootView)
        Objects.requireNonNull(rootView, "rootView")
        val comboBox = rootView as OpsaComboBox
        binding = ComboPairBinding(comboBox, comboBox)
    }

    override fun checkTargets(vararg targets: ComponentType): Boolean {
        // When the base check fails, nothing is rebuilt and false is returned.
        if (!super.checkTargets(*targets)) return false
        val config = builder.config
        setEnabledWithAlpha(
            config.getTarget().mode != TargetMode.Folder &&
                    config.filter.items.isNotEmpty() &&
                    config.getTarget().submission().hasFiles()
        )
        // The combo box's first child holds its click listener (OpsaBoard.setOnClickListener).
        binding.filterSelector.getChildAt(0).isEnabled = isEnabled
        // Keyed by localized name, so two items with the same name collapse into one, and the
        // later one in the list wins; the map has no order, and the display order comes from the
        // comparator below.
        val items: MutableMap<String, FileFilter.FilterItem> = HashMap()

        val filterItems = getFilterItems()
        items.putAll(
            filterItems.map { it.getLocalizedName(opsa.localizedContext) to it }
        )
        binding.filterSelector.setItems(
            builder.locale, items, curFilterItem?.getLocalizedName(opsa.localizedContext)
        )
        binding.filterSelector.setRepresentText { text: String ->
            "${getString(opsa, R.string.filter)}: $text"
        }
        binding.filterSelector.listener = { m ->
            val b = m as FileFilter.FilterItem?
            if (state.current !== b) {
                // Branch order matters: an item whose script is the last submission's script is
                // coded as the last submission even if it is also in the config list. A null item
                // also lands there when the last submission or its script is null. An item that
                // matches no case throws.
                when {
                    b?.script === builder.getTarget().lastSubmission()?.script ->
                        state.selection = FilterItemState.FILTER_ITEM_OF_LAST_SUBMISSION.value
                    // Config items are coded by their position in the config list.
                    builder.config.filter.items.contains(b) -> state.selection =
                        builder.config.filter.items.indexOf(
                            b
                        )
                    b === state.submissionItem -> state.selection =
                        FilterItemState.FILTER_ITEM_BY_SUBMISSION.value
                    b === state.inputItem -> state.selection =
                        FilterItemState.FILTER_ITEM_WHILE_INPUTING.value
                    else -> throw IllegalStateException()
                }
                state.listener.notifyChanged()
                state.storageManager.refresh()
                opsa.refreshComponents(ComponentType.mainlist)
            }
        }
        // The "any" filter always sorts last; the rest sort by localized name
        binding.filterSelector.setSortComparator { o1, o2 ->
            val item1 = o1.key as Map.Entry<*, *>
            val item2 = o2.key as Map.Entry<*, *>
            val a = item1.value as FileFilter.FilterItem
            val b = item2.value as FileFilter.FilterItem
            when {
                a.localizedNameResId == FileFilter.anyFilter.localizedNameResId -> 1
                b.localizedNameResId == FileFilter.anyFilter.localizedNameResId -> -1
                else -> getCollator().compare(
                    a.getLocalizedName(opsa.localizedContext),
                    b.getLocalizedName(opsa.localizedContext)
                )
            }
        }
        return true
    }

    /**
     * Puts at most one extra item first, preferring the input item over the submission item, and
     * only if the config list lacks it. The last submission item, if not already present, goes
     * just before the config items. Example: input item I, config [A, B], last L gives [I, L, A,
     * B].
     */
    private fun getFilterItems(): List<FileFilter.FilterItem> {
        val filterItems = mutableListOf<FileFilter.FilterItem>()
        if (state.inputItem != null && !builder.config.filter.items.contains(state.inputItem))
            filterItems += state.inputItem!!
        else if (state.submissionItem != null && !builder.config.filter.items.contains(state.submissionItem))
            filterItems += state.submissionItem!!
        filterItems += builder.config.filter.items
        state.lastSubmissionItem?.let {
            if (!filterItems.contains(it))
                filterItems.add(
                    filterItems.size - builder.config.filter.items.size,
                    it
                )
        }
        return filterItems
    }

    /**
     * Reads state.current on every access, so it follows the state and is never cached.
     */
    private val curFilterItem: FileFilter.FilterItem?
        get() = state.current


}
