/*
 * Action bar panel that inflates its layout into itself and binds six required views, throwing
 * with the resource name of the first one that is missing. refresh copies the title and the left,
 * submit and cancel icons from the builder's fieldStore into those views. It shows each icon only
 * when that icon is set and attaches click listeners built around this view. checkTargets adds
 * visibility control on top of the base match. actionBarHandler is assigned only in refresh, so
 * reading it before the first refresh throws.
 */
package org.garvedor.opsa.ui.core.components.actionbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.TooltipCompat
import app.preview.api.ActionHandler
import app.bindings.ActionBarBinding
import app.attrs.text as getString
import app.attrs.setShown as setVisible
import app.files.saf.CounterHolder
import actionbar.listeners.ActionBarHandlerClickListener
import actionbar.listeners.ActionBarHideClickListener
import actionbar.listeners.ActionBarShowClickListener
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.ui.core.components._OpsaPanel

class ActionBarView(context: Context, attributeSet: AttributeSet?) :
    _OpsaPanel(context, attributeSet) {
    /**
     * Overriding the property directly also makes the base getThisComponentType() return actionbar
     * through virtual dispatch.
     */
    override val thisComponentType = ComponentType.actionbar
    override fun isActive() = false

    val binding: ActionBarBinding
    lateinit var actionBarHandler: ActionHandler

    override fun onTargetMatched() {}

    init {
        // Inflated with attachToRoot false and then added explicitly, so rootView is the layout's
        // own root rather than this view.
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.layout_com_actionbar,
            this, false
        )
        addView(
            rootView
        )
        binding = run {
            // Look up each required view in turn; the first missing one is reported
            var missingId = R.id.actionCancel
            val actionCancel = rootView.findViewById<AppCompatImageButton>(R.id.actionCancel)
            if (actionCancel != null) {
                missingId = R.id.actionSubmit
                val actionSubmit = rootView.findViewById<AppCompatImageButton>(R.id.actionSubmit)
                if (actionSubmit != null) {
                    missingId = R.id.actionbarLeft
                    val actionbarLeft = rootView.findViewById<LinearLayoutCompat>(R.id.actionbarLeft)
                    if (actionbarLeft != null) {
                        missingId = R.id.actionbarRight
                        val actionbarRight = rootView.findViewById<LinearLayoutCompat>(R.id.actionbarRight)
                        if (actionbarRight != null) {
                            missingId = R.id.leftButton
                            val leftButton = rootView.findViewById<AppCompatImageView>(R.id.leftButton)
                            if (leftButton != null) {
                                missingId = R.id.title
                                val title = rootView.findViewById<AppCompatTextView>(R.id.title)
                                if (title != null) {
                                    // The layout's root must be a RelativeLayout, or this cast
                                    // throws ClassCastException.
                                    return@run ActionBarBinding(
                                        rootView as RelativeLayout, actionCancel, actionSubmit,
                                        actionbarLeft, actionbarRight, leftButton, title
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Example: if actionSubmit is found but actionbarLeft is not, missingId still holds
            // R.id.actionbarLeft, and its full resource name goes into the message.
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    override fun refresh() {
        // Re-read on every refresh, so the handler follows the state's current value.
        actionBarHandler = state.actionBarHandler.value

        val title = builder.fieldStore.title

        // The title may be a string resource ID or a literal string; null clears the text, and any
        // other type fails the String cast.
        if (title is Int) {
            binding.title.text = opsa.getString(title)
        } else {
            binding.title.text = (title as String?)
        }

        // The left area gets its listener and background on every refresh, whether or not a left
        // icon is shown.
        binding.actionbarLeft.setOnClickListener(ActionBarHandlerClickListener(this))
        binding.actionbarLeft.setBackgroundResource(CounterHolder.backgroundResId)
        val leftIcon = builder.fieldStore.leftIcon
        val leftIconExists = (leftIcon != null)
        binding.leftButton.setVisible(leftIconExists)
        if (leftIconExists) {
            binding.leftButton.setImageResource(leftIcon!!)
        }
        val submitIcon = builder.fieldStore.submitIcon
        val submitIconExists = (submitIcon != null)
        // Hidden buttons still get their background, but the listener and tooltip are set only
        // when the icon exists, so a button hidden later keeps the listener from an earlier
        // refresh.
        binding.actionSubmit.setVisible(submitIconExists)
        binding.actionSubmit.setBackgroundResource(CounterHolder.backgroundResId)
        if (submitIconExists) {
            binding.actionSubmit.setImageResource(submitIcon!!)
            binding.actionSubmit.setOnClickListener(ActionBarShowClickListener(this))
            TooltipCompat.setTooltipText(binding.actionSubmit, opsa.getString(android.R.string.ok))
        }

        val cancelIcon = builder.fieldStore.cancelIcon
        val cancelIconExists = (cancelIcon != null)
        binding.actionCancel.setVisible(cancelIconExists)
        binding.actionCancel.setBackgroundResource(CounterHolder.backgroundResId)
        if (cancelIconExists) {
            binding.actionCancel.setImageResource(cancelIcon!!)
            binding.actionCancel.setOnClickListener(ActionBarHideClickListener(this))
            TooltipCompat.setTooltipText(binding.actionCancel, opsa.getString(android.R.string.cancel))
        }

    }

    override fun checkTargets(vararg targetTypes: ComponentType): Boolean {
        if (!super.checkTargets(*targetTypes)) {
            return false
        } else {
            // On a match, visibility follows the enabled flag in the builder's options; a null
            // flag throws NullPointerException.
            setVisible(builder.fieldStore.options.options.flags.isEnabled!!)
        }

        return true
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
