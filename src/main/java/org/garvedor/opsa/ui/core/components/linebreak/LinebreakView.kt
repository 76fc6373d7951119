/*
 * Panel that offers a choice of Linebreak in a combo box. Its layout is inflated and bound once in
 * init. refresh() builds a map from display label to Linebreak, fills the combo box from it and
 * preselects the label of state.linebreak. It then gives the same map and label function to the
 * click listener, so picked labels map back to values. checkTargets() sets the panel's visibility
 * from the target mode, a preferences flag and whether a query is active.
 */
package org.garvedor.opsa.ui.core.components.linebreak

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import app.bindings.ComboFieldBinding as LayoutComLinebreakBinding
import app.attrs.linebreakName as defaultLabel
import app.attrs.text as localizedString
import app.attrs.setShown
import app.ui.linebreak.picker.LinebreakClickListener
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.Linebreak
import org.garvedor.opsa.model.TargetMode
import org.garvedor.opsa.ui.core.components._OpsaPanel

class LinebreakView (
    context: Context,
    attrs: AttributeSet?
): _OpsaPanel(
    context,
    attrs,
    0
) {
    override val thisComponentType: ComponentType = ComponentType.linebreak
    val binding: LayoutComLinebreakBinding
    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_com_linebreak,
            this,
            false
        )
        // inflate was called without attaching, so the view is added here and the binding gets
        // this layout root.
        addView(view)
        // Fails at construction with a NullPointerException naming the resource if the layout has
        // no combo box with that id.
        binding = LayoutComLinebreakBinding(
            view as LinearLayoutCompat,
            view.findViewById(R.id.linebreakCombobox)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        view.resources.getResourceName(R.id.linebreakCombobox)
                    )
                )
        )
    }

    override fun refresh() {
        // Nothing is built until a line builder config exists, and the !! below relies on this
        // check.
        if (state.lineBuilderConfig == null) return
        val represent: (Linebreak?) -> String = represent@{ linebreak ->
            return@represent if (linebreak == null) {
                opsa.defaultLabel(null)
            } else {
                // A Linebreak with description "D" and name "N" is labelled "D(N)", with no space
                // before the parenthesis.
                linebreak.description + "(" + linebreak.name + ")"
            }
        }

        // Labels are the keys, so the null choice exists only when the config is unsupported, and
        // Linebreaks with equal labels would collapse to one entry.
        val data = hashMapOf<String, Linebreak?>().also { map ->
            if(state.lineBuilderConfig!!.unsupported) map[represent(null)] = null
            map.putAll(
                Linebreak.values().map { linebreak ->
                    represent(linebreak) to linebreak
                }
            )
        }

        binding.comboBox.run {
            // The shown text is the localized linebreak title, then ": ", then the chosen label.
            setRepresentText {
                opsa.localizedString(R.string.linebreak) + ": " + it
            }
            setItems(
                builder.locale,
                data,
                represent(state.linebreak),
                false
            )
            // The listener gets this exact map and label function, so it resolves labels against
            // the values built here.
            setOnClickListener(
                LinebreakClickListener(
                    this@LinebreakView,
                    data,
                    represent
                )
            )
        }
    }

    /**
     * This panel never reports itself active.
     */
    override fun isActive(): Boolean = false

    override fun checkTargets(vararg targets: ComponentType): Boolean {
        if(!super.checkTargets(*targets)) return false
        // folder targets never show the linebreak choice
        val visible = if (state.lineBuilderConfig != null) {
            // A Folder target mode yields false. Otherwise the null falls through the elvis to the
            // preferences flag, which !! requires to be set. Either result becomes false while the
            // query store has a query.
            builder.itemViewConfig.run {
                (if (config().targetMode == TargetMode.Folder) false else null)
                    ?: config().config().preferences().isLinebreakEnabled!!
            } && !builder.queryStore.hasQuery()
        } else false
        // true is returned whenever super accepts the targets, even when the panel ends up hidden.
        setShown(visible)
        return true
    }

    override fun onTargetMatched() {}
}
