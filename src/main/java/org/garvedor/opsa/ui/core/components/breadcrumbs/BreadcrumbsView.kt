/*
 * Shows the current folder path as a horizontal row of tappable segment labels with chevrons
 * between them, and can swap that row for an editable path field. checkTargets sets up the field,
 * then rebuilds the row from opsa.state.currentPath(), storing the split segments in pathItems,
 * which each PathItemView reads as it is built. refresh() attaches the OK, cancel and touch
 * listeners. Those listener classes call back in through the companion functions, because setPath,
 * curPath and gestureDetector are private. Several steps call inputCancel.callOnClick(), which
 * runs whatever listener refresh() attached.
 */
package org.garvedor.opsa.ui.core.components.breadcrumbs

import breadcrumbs.listeners.BreadcrumbItemClickListener
import breadcrumbs.listeners.BreadcrumbLongClickListener
import breadcrumbs.listeners.BreadcrumbRevealClickListener
import breadcrumbs.listeners.BreadcrumbTouchListener
import breadcrumbs.listeners.BreadcrumbsGestureListener
import breadcrumbs.listeners.InputOkClickListener
import breadcrumbs.listeners.ScrollToEndRunnable
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import org.garvedor.dorronia.R
import app.files.saf.CounterHolder as Backgrounds
import org.garvedor.opsa.currentInputText
import org.garvedor.opsa.databinding.BreadcrumbsBinding
import app.attrs.getString as getStringRes
import app.attrs.setGoneOrInvisible as hide
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.model.ListenableStringList
import app.attrs.normalizePath
import org.garvedor.opsa.openFolder
import app.pref.MruPrefs
import app.pref.PathsSaver
import app.attrs.setEnabledWithAlpha as setEnabledState
import app.attrs.setTextStyle
import app.attrs.show as showView
import app.attrs.splitPath
import org.garvedor.opsa.ui.core.common.OpsaMRUInput
import org.garvedor.opsa.ui.core.components._OpsaPanel
import app.ui.picker.widget.TouchGestureDetector
import app.dialog.submit.navTo
import java.io.File

class BreadcrumbsView(
    context: Context,
    attrs: AttributeSet?
) : _OpsaPanel(context, attrs, 0) {

    override val thisComponentType: ComponentType = ComponentType.breadcrumbs

    @JvmField
    val binding: BreadcrumbsBinding
    @JvmField
    val pathItems = ArrayList<String>()

    init {
        binding = BreadcrumbsBinding.inflate(LayoutInflater.from(context),this,true)
    }

    /**
     * Compares the paths ignoring case. Typing "/Storage/emulated" while at "/storage/emulated"
     * does not navigate; it cancels the input instead.
     */
    private fun setPath(path: String) {
        if (!opsa.state.currentPath().equals(path, true)) {
            opsa.navTo(Entry(File(path)))
        } else
            binding.inputCancel.callOnClick()

    }

    private val curPath: String
        get() = opsa.state.currentPath().normalizePath(true, true)

    /**
     * A getter, so each read builds a new listener instance.
     */
    private val onInputOK: View.OnClickListener
        get() = InputOkClickListener(this)

    private val onInputCancel: View.OnClickListener get() = BreadcrumbRevealClickListener(this)

    /**
     * While the path field is visible, clicks cancel and reports true, so the caller treats the
     * event as consumed. Otherwise it returns false.
     */
    override fun isActive(): Boolean {
        if(binding.inputLayout.isVisible) {
            binding.inputCancel.callOnClick()
            return true
        }
        return false
    }

    override fun checkTargets(vararg targets: ComponentType): Boolean {
        // Stops and returns false when the base check rejects the targets. Nothing below runs in
        // that case.
        if (!super.checkTargets(*targets)) return false
        setEnabledState(builder.componentConfig.isEnabled())
        binding.pathInput.setup(
            builder.locale,
            ListenableStringList().apply {
                MruPrefs.getStringList(MruPrefs.KEY_MRU_PATHS)?.let { addAll(it) }
                addListener(PathsSaver())
            },
            object : OpsaMRUInput.ArrowClickListener {
                override fun onArrowClick() {
                    // The field's arrow acts the same as pressing OK.
                    binding.inputOK.callOnClick()
                }
            }
        )

        // Resets the input state before the row is rebuilt, so a rebuild never leaves edit mode
        // showing over stale items.
        binding.inputCancel.callOnClick()
        binding.linearPathItems.removeAllViews()
        pathItems.clear()
        pathItems.addAll(curPath.splitPath())
        // An empty split means the device root. It is shown as a single bold label with no segment
        // items.
        if (pathItems.isEmpty()) {
            val textView = TextView(context).apply {
                text = getStringRes(opsa, R.string.device_root)
                setTextStyle(bold = true)
                isClickable = true
                val padding = resources.getDimensionPixelSize(R.dimen.opsa_padding)
                setPadding(padding, 0, padding, 0)
                gravity = Gravity.CENTER_VERTICAL
            }
            binding.linearPathItems.addView(textView)
        } else {
            // Lays out items and chevrons alternately. Three segments give item, chevron, item,
            // chevron, item: five children, with item idx at child index 2*idx.
            pathItems.forEachIndexed { idx, _ ->
                binding.linearPathItems.addView(PathItemView(idx), LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT))
                if (idx != pathItems.lastIndex) {
                    binding.linearPathItems.addView(ChevronView())
                }
            }
            // Deferred with post so the scroll runs after the views just added have had a chance
            // to be laid out, and the end of the row is reachable.
            post(ScrollToEndRunnable(this))
        }
        return true
    }

    override fun onTargetMatched() {
        binding.pathInput.dialog?.dismiss()
        binding.pathInput.clearFocus()
    }

    /**
     * Built on first use, which is the first touch passed through handleTouch.
     */
    private val gestureDetector: TouchGestureDetector by lazy {
        TouchGestureDetector(builder.context(), true, BreadcrumbsGestureListener(this))
    }

    override fun refresh() {
        binding.horzScrollView.setOnTouchListener(BreadcrumbTouchListener(this))
        binding.inputOK.setOnClickListener(onInputOK)
        // Both buttons share the same background resource.
        binding.inputOK.setBackgroundResource(Backgrounds.secondaryCount)
        binding.inputCancel.setOnClickListener(onInputCancel)
        binding.inputCancel.setBackgroundResource(Backgrounds.secondaryCount)
    }

    inner class PathItemView(idx: Int) : AppCompatTextView(this@BreadcrumbsView.context, null) {
        @JvmField
        val segmentPath: String

        init {
            text = pathItems[idx]
            setTextStyle(bold = true)
            // Joins the first idx+1 segments back into a path. For segments [storage, emulated, 0]
            // and idx 1, it joins "storage" and "emulated", then normalizes the result.
            segmentPath = pathItems.subList(0, idx+1).joinToString(File.separator).normalizePath(true, true)
            val padding = resources.getDimensionPixelSize(R.dimen.opsa_padding)
            setPadding(padding, 0, padding, 0)
            isClickable = true
            isFocusable = false
            isFocusableInTouchMode = false
            gravity = Gravity.CENTER_VERTICAL
            // Long names are capped at this width and shortened in the middle, so both ends of the
            // name stay visible.
            maxWidth = resources.getDimensionPixelSize(R.dimen.opsa_breadcrumbs_path_itemwidth)
            ellipsize = TextUtils.TruncateAt.MIDDLE
            setBackgroundResource(Backgrounds.primaryCount)
            setOnClickListener(BreadcrumbItemClickListener(idx, this@BreadcrumbsView, this))
            setOnLongClickListener(BreadcrumbLongClickListener(this@BreadcrumbsView, this))
        }
    }

    inner class ChevronView : AppCompatImageView(this@BreadcrumbsView.context, null) {

        init {
            setImageResource(R.drawable.ic_mini_right)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            // Square icon, twice the standard padding on each side.
            val size = resources.getDimensionPixelSize(R.dimen.opsa_padding) * 2
            layoutParams = LinearLayoutCompat.LayoutParams(size, size)
        }
    }

    companion object {
        @JvmStatic
        fun handleTouch(breadcrumbsView: BreadcrumbsView, view: View, event: MotionEvent): Boolean {
            // Returns false so the scroll view still gets and handles the same touch after the
            // gesture detector has seen it.
            breadcrumbsView.gestureDetector.onTouchEvent(event)
            return false
        }

        @JvmStatic
        fun applyPath(breadcrumbsView: BreadcrumbsView, path: String) {
            breadcrumbsView.setPath(path)
        }

        fun showPathInput(breadcrumbsView: BreadcrumbsView) {
            breadcrumbsView.apply {
                val config = builder.componentConfig
                // Does nothing while the owner's drawer is locked or the preference forbids
                // changing the location.
                if (config.owner().drawerLocked() || !config.owner().state().prefs().bookmarksLocationChange()!!)
                    return
                binding.horzScrollView.hide()
                binding.inputLayout.showView()
                opsa.binding.favloc.hide()
                val input = currentInputText()?.trim()
                // Text already typed is used only if, once trimmed, it starts with the path
                // separator. It keeps a trailing separator only if it had one. " /sdcard/Music/ "
                // becomes "/sdcard/Music/" normalized with both flags true. Any other input falls
                // back to the current path.
                val path = if (input != null && input.startsWith(File.separatorChar)) {
                    val text = input.toString()
                    text.normalizePath(true, text.endsWith(File.separatorChar))
                } else {
                    curPath
                }
                binding.pathInput.fillInput(path, requestFocus = true)
            }
        }

        fun openCurrentFolder(breadcrumbsView: BreadcrumbsView) {
            openFolder(breadcrumbsView.opsa, breadcrumbsView.curPath)
        }
    }
}
