/*
 * A toolbar panel that lays out preview command buttons in a row and sends the disabled ones, and
 * any that do not fit, to a dropdown. refresh builds commandButtons from the fixed toolbar buttons
 * plus any preview actions in state. Once the base check passes, checkTargets shows or hides the
 * bar from settings. When needToRearrangeButtons is set it rebuilds the row and hiddenButtonIds;
 * otherwise it only updates the enabled state of existing buttons. refresh must run before
 * checkTargets because commandButtons is lateinit.
 */
package org.garvedor.opsa.ui.core.components.toolbar

import app.preview.api.actions
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.widget.LinearLayoutCompat
import com.airbnb.lottie.LottieAnimationView
import org.garvedor.dorronia.R
import org.garvedor.opsa.databinding.LayoutComToolbarBinding
import org.garvedor.opsa.model.ComponentType
import app.preview.api.PreviewActions.PreviewAction
import app.preview.impl.ToolbarButtons
import app.attrs.setEnabledWithAlpha as setEnabledState
import app.attrs.setShown as setVisible
import app.files.saf.CounterHolder
import org.garvedor.opsa.ui.core.components._OpsaPanel
import androidx.appcompat.widget.TooltipCompat
import app.ui.toolbar.listeners.ToolbarButtonClickListener
import app.ui.toolbar.listeners.ToolbarDropdownOpenListener

class ToolbarView(context: Context, attrs: AttributeSet?) : _OpsaPanel(context, attrs, 0) {

    companion object {
        const val DEFAULT_ROW = 0
    }

    private val componentType = ComponentType.toolbar

    @JvmField
    val binding = LayoutComToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set by refresh; reading it before the first refresh throws
     * UninitializedPropertyAccessException.
     */
    lateinit var commandButtons: List<PreviewAction>

    @JvmField
    var popupWindow: PopupWindow? = null
    /**
     * Instance ids of commands sent to the dropdown during the last rebuild; when it is empty, the
     * dropdown control stays hidden.
     */
    @JvmField
    val hiddenButtonIds = ArrayList<Int>()

    /**
     * Reports active only while a popup exists, and dismisses that popup as a side effect through
     * onTargetMatched.
     */
    override fun isActive(): Boolean {
        return if (popupWindow != null) {
            onTargetMatched()
            true
        } else {
            false
        }
    }

    override fun onTargetMatched() {
        popupWindow?.dismiss()
    }

    override fun refresh() {
        binding.dropdown.setBackgroundResource(CounterHolder.secondaryCount)

        val commandButtons = mutableListOf<PreviewAction>()
        commandButtons += ToolbarButtons.buttons
        // Actions from state are appended after the fixed buttons, so they are the first to be
        // pushed into the dropdown when space runs short.
        val extraButtons = state.previewActions.value?.actions()?.toList()
        if (extraButtons != null) {
            commandButtons += extraButtons
        }
        this.commandButtons = commandButtons
        binding.dropdown.setOnClickListener(ToolbarDropdownOpenListener(this))
    }

    /**
     * Cleared after each rebuild, so later checkTargets calls only refresh enabled states until
     * this is set again.
     */
    internal var needToRearrangeButtons = true

    override fun checkTargets(vararg targets: ComponentType): Boolean {
        if (!super.checkTargets(*targets)) {
            return false
        }
        setVisible(builder.toolbarOption.host().settings().toolbarSetting().isShown()!!)

        if (needToRearrangeButtons) {

            binding.buttonsLayout.removeAllViews()
            hiddenButtonIds.clear()

            val commandButtonSize = resources.getDimensionPixelSize(R.dimen.opsa_toolbar_height)
            val padding = resources.getDimensionPixelSize(R.dimen.opsa_padding)
            val buttonLayoutParams = LinearLayoutCompat.LayoutParams(commandButtonSize, commandButtonSize)

            buttonLayoutParams.setMarginEnd(padding)

            // In landscape the toolbar gets half of the screen width
            val pageToolbarWidth =
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Example: a 1080px-wide portrait screen with 16px padding gives 1080 - 32 =
                    // 1048px; a 2000px landscape width gives 1000 - 16 - 8 = 976px.
                    resources.displayMetrics.widthPixels - 2 * padding
                } else {
                    (resources.displayMetrics.widthPixels / 2) - padding - (padding / 2)
                }
            // A slot is the button plus its end margin: a 48px button with 16px padding needs
            // 64px, so 1048px fits 16 slots (1024px) with 24px left over.
            val buttonSlotWidth = commandButtonSize + padding
            var itemsRemainingWidth = pageToolbarWidth
            this.commandButtons.forEach { command ->
                if (command.isVisible(opsa).not()) {
                    return@forEach
                }
                // Buttons that are disabled or don't fit go to the dropdown
                if (command.isEnabled(opsa).not() || (itemsRemainingWidth < buttonSlotWidth)) {
                    // On the first hidden command, one slot is charged for the dropdown control.
                    // If that leaves the width negative, the last placed button moves to the
                    // dropdown. Example: 24 - 64 = -40, so the sixteenth button is removed.
                    if (hiddenButtonIds.isEmpty()) {
                        itemsRemainingWidth -= buttonSlotWidth
                        if (itemsRemainingWidth < 0) {
                            val lastTopLevelButton =
                                binding.buttonsLayout.getChildAt(binding.buttonsLayout.childCount - 1)
                            hiddenButtonIds += lastTopLevelButton.id
                            binding.buttonsLayout.removeView(lastTopLevelButton)
                        }
                    }
                    // Only ids are recorded here; the row keeps no view for these commands.
                    hiddenButtonIds += command.instanceId
                    return@forEach
                }
                val commandButton = LottieAnimationView(context).also {
                    it.id = command.instanceId
                    it.scaleType = ImageView.ScaleType.CENTER_CROP
                    it.setBackgroundResource(CounterHolder.secondaryCount)
                    command.bindIcon(it, opsa)
                    it.setOnClickListener(ToolbarButtonClickListener(command, it, this))
                    TooltipCompat.setTooltipText(it, command.getTitle(opsa))
                }
                binding.buttonsLayout.addView(commandButton, buttonLayoutParams)
                itemsRemainingWidth -= buttonSlotWidth
            }
            binding.dropdown.setVisible(!hiddenButtonIds.isEmpty())
            needToRearrangeButtons = false
        } else {
            // Without a rebuild, each row button is enabled or dimmed from isAvailable. Commands
            // already in the dropdown stay there even if they become enabled.
            val total = binding.buttonsLayout.childCount
            if (total > 0) {
                for (i in 0 until total) {
                    val child = binding.buttonsLayout.getChildAt(i)
                    val commandButton = findCommandButton(child.id)
                    child.setEnabledState(commandButton.isAvailable(opsa))
                }
            }
        }
        return true
    }

    /**
     * Linear search by instanceId. The !! throws NullPointerException when nothing matches, so
     * every row child's id must belong to a command in commandButtons.
     */
    fun findCommandButton(buttonId: Int): PreviewAction {
        var commandButtonResult: PreviewAction? = null
        for (commandButton in commandButtons) {
            if (commandButton.instanceId == buttonId) {
                commandButtonResult = commandButton
                break
            }
        }
        return commandButtonResult!!
    }

    fun findButtonById(action: PreviewAction) = findButtonById(action.id)

    /**
     * Returns the first row child with the given view id, or null. Commands moved to the dropdown
     * have no view in the row, so their ids yield null.
     */
    fun findButtonById(buttonId: Int): LottieAnimationView? {
        val total = binding.buttonsLayout.childCount
        var targetButtonResult: LottieAnimationView? = null
        if (total > 0) {
            for (i in 0 until total) {
                val buttonView = binding.buttonsLayout.getChildAt(i)
                if (buttonView.id == buttonId) {
                    targetButtonResult = buttonView as LottieAnimationView
                    break
                }
            }
        }
        return targetButtonResult
    }

    override fun getThisComponentType() = componentType

}
