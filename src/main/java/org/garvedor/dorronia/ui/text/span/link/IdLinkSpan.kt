package org.garvedor.dorronia.ui.text.span.link

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import app.listeners.startActivityWithoutAnimation
import app.dorronia.listeners.taskform.TaskSaver

/**
 * Existe para cuando se necesita crear un enlace a otra actividad basado en una ID.
 */
abstract class IdLinkSpan(val id : String, val saveCallback : TaskSaver) : ClickableSpan(){

    val linkId: String get() = id

    /**
     * Crea el Intent del enlace.
     */
    abstract fun createIntent(context: Context) : Intent

    /**
     * Starting the intent is handed to the saver as a callback instead of being done directly on
     * click.
     */
    override fun onClick(widget: View) {
        saveCallback.setSaveCallback {
            val context = widget.context
            val intent = createIntent(context)

            // Activities open without a transition animation; any other context falls back to a
            // plain startActivity.
            if(context is Activity){
                context.startActivityWithoutAnimation(intent)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
