/*
 * Shows an archive checkbox with a help icon and exposes its state through isArchived and
 * setChecked. The help listener is attached at construction, but the toggle and checkbox
 * listeners, each given this view, are attached only when bindListeners is called.
 * onFormDataChangedCallback must be assigned before it is read, since reading an unassigned
 * lateinit throws.
 */
package org.garvedor.dorronia.view.taskform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import app.dorronia.listeners.taskform.ArchiveCheckListener
import app.dorronia.listeners.taskform.TaskArchiveHelpListener
import app.dorronia.listeners.taskform.TaskArchiveToggleListener
import org.garvedor.dorronia.R

class TaskArchiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_task_archive, this)

        findViewById<ImageView>(R.id.ivArchiveInfo).setOnClickListener(
            TaskArchiveHelpListener(context)
        )
    }

    lateinit var onFormDataChangedCallback: (String) -> Unit

    val isArchived: Boolean
        get() = findViewById<CheckBox>(R.id.archivedCheckBox).isChecked

    fun bindListeners() {
        setOnClickListener(TaskArchiveToggleListener(this))

        findViewById<CheckBox>(R.id.archivedCheckBox).setOnCheckedChangeListener(ArchiveCheckListener(this))
    }

    /**
     * Once bindListeners has run, a change made here fires ArchiveCheckListener like a tap would;
     * setting the current value again fires nothing.
     */
    fun setChecked(checked: Boolean) {
        findViewById<CheckBox>(R.id.archivedCheckBox).isChecked = checked
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
