/*
 * A RelativeLayout that opens and closes a SpinnerPopup of SpinnerItemBase rows from its own touch
 * events. setup must run first: it attaches the popup, the state and item listeners, an
 * outside-release handler and the rows. Until then itemsCount is 0, so presses open nothing. A
 * press inside opens the popup, the first release is absorbed and the next release closes it.
 * Touches outside go to the popup, whose row clicks reach the item listener with their index.
 */
package app.dorronia.listeners.spinner

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import app.listeners2.IndexedConsumer as SpinnerItemListener
import app.listeners2.EntrySelectionListener as SpinnerStateListener
import app.util.ViewHitTest.isInsideView
import org.garvedor.dorronia.view.spinner.SpinnerPopup

@SuppressLint("ClickableViewAccessibility")
abstract class SpinnerBase<T> : RelativeLayout {
    var item: T? = null
    var opened = false

    // The first ACTION_UP after opening keeps the popup open
    private var pendingClose = false

    @JvmField
    var popup: SpinnerPopup<T>? = null

    private var stateListener: SpinnerStateListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    private var itemListener: SpinnerItemListener<T>? = null

    constructor(context: Context,
                attrs: AttributeSet?,
                defStyle: Int) : super(context, attrs, defStyle) {

    }

    /**
     * One listener instance, registered again on the popup by each setViews call, that forwards
     * the clicked item and its index.
     */
    private val popupClickListener = object : SpinnerPopup.OnItemClickListener<T> {
        override fun onItemClick(item: T?, idx: Int) {
            itemListener?.accept(item, idx)
        }
    }

    /**
     * bringToFront raises the popup above its siblings in the parent so it draws over them.
     */
    private fun setVisibleWithBringToFront(view: View?) {
        if (view != null) {
            view.visibility = View.VISIBLE
            view.bringToFront()
        }
    }

    /**
     * Clears pressed rows and hides the popup before telling the state listener, then resets
     * pendingClose so the next open again absorbs its first release.
     */
    open fun close() {
        opened = false
        val popup = popup
        if (popup != null) {
            popup.resetPressedState()
            popup.visibility = View.GONE
        }
        stateListener?.onPopupClosed(this)
        pendingClose = false
    }

    open fun open() {
        opened = true
        setVisibleWithBringToFront(popup)
        stateListener?.onPopupOpened(this)
    }

    open fun storeItem(item: T?) {
        this.item = item
    }

    /**
     * Negative indexes and an empty popup are ignored; any other index must be below the popup's
     * view count.
     */
    fun setItemActive(index: Int, active: Boolean) {
        if (index < 0) return
        val popup = popup
        if (popup != null) {
            if (popup.views.isEmpty()) return
            val boardSpinnerItem = popup.views[index] as SpinnerItemBase<T>
            boardSpinnerItem.setActiveItem(active)
        }
    }

    fun setup(popup: SpinnerPopup<T>,
              views: List<SpinnerItemBase<T>>,
              itemsWidthType: SpinnerPopup.WidthType,
              onStateListener: SpinnerStateListener,
              itemListener: SpinnerItemListener<T>?) {
        this.popup = popup
        stateListener = onStateListener
        this.itemListener = itemListener
        popup.itemsWidthType = itemsWidthType
        popup.setSpinner(this)
        popup.setOnSpinnerPopupOutsideUpListener(object : SpinnerPopup.OnOutsideUpListener {
            override fun onOutsideUp(event: MotionEvent) {
                // Releases over the spinner itself are left to onTouchEvent, so only releases
                // elsewhere close it here.
                if (!isInsideView(event, this@SpinnerBase, 0))
                    close()
            }
        })
        setViews(views)
    }

    open val itemsCount: Int get() = popup?.itemsCount ?: 0

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isInsideView(event, this, 0)) {
            // While the popup is open, a press or drag over the spinner clears the pressed state
            // of the popup's rows.
            if (opened && (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE)) {
                popup?.resetPressedState()
            }
            if (isEnabled) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (itemsCount > 0) {
                            open()
                            return true
                        }
                    }
                    // With pendingClose false, the release that ends the opening tap only arms it;
                    // the release of the next tap closes the popup.
                    MotionEvent.ACTION_UP -> {
                        if (pendingClose) {
                            close()
                        } else {
                            pendingClose = true
                        }
                        return true
                    }
                }
                // Other actions, and any touch on a disabled spinner, are not consumed.
                return false
            }
            return false
        } else {
            // Outside this view the popup's own handling decides whether the event is consumed.
            val popup = popup
            if (popup != null)
                return popup.onTouchEvent(event)
            return false
        }
    }

    /**
     * Does nothing before setup has supplied a popup.
     */
    open fun setViews(views: List<SpinnerItemBase<T>>) {
        val popup = popup
        if (popup != null) {
            popup.setViews(views)
            popup.setOnSpinnerPopupClickListener(popupClickListener)
        }
    }

}
