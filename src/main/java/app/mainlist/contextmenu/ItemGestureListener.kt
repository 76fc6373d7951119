/*
 * Turns touch gestures on one row of the main list into actions. Taps and double taps either
 * navigate up from the parent row or open or select the row's entry. A long press on any other row
 * builds a popup context menu, bound to the list view and the pressed entry, and centres it on the
 * touch point. The row's pressed look is set on first contact and cleared once a gesture is
 * recognised.
 */
package app.mainlist.contextmenu

import app.preview.api.actions
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.attrs.text as localizedString
import app.attrs.setShown as setVisibility
import app.bindings.ContextMenuBinding
import app.dialog.submit.navUp
import app.preview.api.PreviewActions as ItemsState
import app.attrs.setTooltip
import java.util.Objects
import org.garvedor.dorronia.R
import org.garvedor.opsa.ui.core.components.mainlist.MainlistAdapter

class ItemGestureListener(private val itemHolder: MainlistAdapter.ItemViewHolder, private val openOnTap: Boolean, private val itemView: View) : GestureDetector.SimpleOnGestureListener() {

    /**
     * The detector calls this only after ruling out a double tap. The parent row navigates up, and
     * any other row goes through openOrSelect as a non-checkbox tap.
     */
    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        if (itemHolder.isParentItem) {
            itemHolder.mainlistView.opsa.navUp()
        } else {
            itemHolder.mainlistView.openOrSelect(itemHolder.entry!!, false)
        }
        return true
    }

    /**
     * Returns true so the down event counts as consumed.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        itemHolder.itemBinding.root.isPressed = true
        return true
    }

    /**
     * A drag clears the pressed look, and returning false leaves the scroll unconsumed.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        itemHolder.itemBinding.root.isPressed = false
        return false
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        itemHolder.itemBinding.root.isPressed = false
        // This fires on lift, without waiting for the double-tap timeout, and runs the same action
        // as onSingleTapConfirmed.
        if (openOnTap) {
            if (itemHolder.isParentItem) {
                itemHolder.mainlistView.opsa.navUp()
            } else {
                itemHolder.mainlistView.openOrSelect(itemHolder.entry!!, false)
            }
        }
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        itemHolder.itemBinding.root.isPressed = false
        // The parent row never gets a context menu.
        if (!itemHolder.isParentItem) {
            val mainlistView = itemHolder.mainlistView
            val entry = itemHolder.entry!!
            val x = e.x
            val y = e.y
            val config = mainlistView.builder.config
            // When settings are locked, the && short-circuits and the bin preference is never
            // read, so its !! applies only when unlocked. If either condition fails, no menu is
            // shown.
            val binEnabled = !config.settings().isLocked && config.settings().general().preferences().isBinEnabled!!
            if (binEnabled) {
                val contextBinding = ContextMenuBinding.inflate(LayoutInflater.from(mainlistView.context), null, false)
                contextBinding.shareView.setOnClickListener(ShareEntryClickListener(mainlistView, entry))
                // Share shows only for a file entry whose current selection all exists and are
                // files. With an empty selection, all returns true, so entry.isFile alone decides.
                contextBinding.shareView.setVisibility(entry.isFile && mainlistView.state.selectedEntries().all { it.exists() && it.isFile})
                contextBinding.shareView.setTooltip(mainlistView.opsa.localizedString(R.string.share))
                contextBinding.duplicateView.setOnClickListener(DuplicateEntryClickListener(mainlistView, entry))
                contextBinding.duplicateView.setVisibility(entry.isFile)
                contextBinding.duplicateView.setTooltip(mainlistView.opsa.localizedString(R.string.duplicate_file))
                contextBinding.renameView.setOnClickListener(RenameEntryClickListener(mainlistView, entry))
                contextBinding.renameView.setTooltip(mainlistView.opsa.localizedString(R.string.rename))
                contextBinding.previewView.setOnClickListener(DeleteEntryClickListener2(mainlistView, entry))
                contextBinding.previewView.setTooltip(mainlistView.opsa.localizedString(R.string.preview))
                contextBinding.crossView.setOnClickListener(DismissMenuClickListener(mainlistView))
                contextBinding.crossView.setTooltip(mainlistView.opsa.localizedString(R.string.close))
                contextBinding.infoView.setOnClickListener(EntryInfoClickListener(mainlistView, entry))
                contextBinding.infoView.setTooltip(mainlistView.opsa.localizedString(R.string.information))
                contextBinding.openwithView.setOnClickListener(OpenWithClickListener(mainlistView, entry))
                contextBinding.openwithView.setVisibility(entry.isFile)
                contextBinding.openwithView.setTooltip(mainlistView.opsa.localizedString(R.string.open_with))
                contextBinding.binView.setOnClickListener(DeleteEntryClickListener(mainlistView, entry))
                contextBinding.binView.setTooltip(mainlistView.opsa.localizedString(R.string.delete))
                // If the items state or its action list is null, the spare slot keeps its layout
                // defaults.
                mainlistView.state.items.value?.actions?.let { actions ->
                    // Every action is null-checked; the row actions are collected
                    val matching = ArrayList<ItemsState.Action>()
                    for (action in actions) {
                        Objects.requireNonNull(action)
                        if (action is ItemsState.Action) matching.add(action)
                    }
                    if (matching.isNotEmpty()) {
                        // More than one matching action throws IllegalArgumentException. A single
                        // match fills the spare slot with its icon, availability, click handler
                        // and title.
                        require(matching.size == 1)
                        val action = matching.first()
                        action.bindIcon(contextBinding.emptyRView, mainlistView.opsa)
                        contextBinding.emptyRView.setVisibility(action.isAvailable(mainlistView.opsa))
                        contextBinding.emptyRView.setOnClickListener(PreviewEntryClickListener(mainlistView, contextBinding, entry, action))
                        contextBinding.emptyRView.setTooltip(action.getTitle(mainlistView.opsa))
                    }
                }
                val popup = PopupWindow(contextBinding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                popup.setOnDismissListener(ContextMenuDismissListener(mainlistView))
                popup.isOutsideTouchable = true
                popup.elevation = mainlistView.resources.getDimensionPixelSize(R.dimen.opsa_padding_2s).toFloat()
                // The popup is stored on the list view before showing, and the show call below
                // goes through this field.
                mainlistView.contextMenu = popup
                val loc = intArrayOf(0, 0)
                itemView.getLocationInWindow(loc)
                // Measuring with zero (unspecified) specs fills measuredWidth and measuredHeight.
                // The centring below needs them.
                contextBinding.root.measure(0, 0)
                // The row's window position plus the touch offset, minus half the menu size,
                // centres the menu on the touch. For example, a row at (0, 200), a touch at (150,
                // 40) and a 300x80 menu give (0, 200).
                mainlistView.contextMenu!!.showAtLocation(itemView, Gravity.TOP or Gravity.START, loc[0] + x.toInt() - contextBinding.root.measuredWidth / 2, loc[1] + y.toInt() - contextBinding.root.measuredHeight / 2)
            }
        }
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        itemHolder.itemBinding.root.isPressed = false
        // Only the up event of the second tap acts, so its down and move events do nothing. Other
        // rows open through openEntry, bypassing selection handling.
        if (e.actionMasked == MotionEvent.ACTION_UP) {
            if (itemHolder.isParentItem) {
                itemHolder.mainlistView.opsa.navUp()
            } else {
                itemHolder.mainlistView.openEntry(itemHolder.entry!!)
            }
        }
        return true
    }
}
