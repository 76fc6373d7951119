/*
 * Base class for a layout that previews a file: it loads the content off the main thread, then
 * shows the built view or an error message. When the view is attached and still Loading,
 * loadContent runs on the worker scope and createView then runs on the main scope, and an
 * exception from either leads to showError. The status field drives drawing until a child view is
 * added. Once the view is shown, a worker job watches the file, and detaching the view cancels
 * that job.
 */
package org.garvedor.opsa.handler.builtin.preview.view

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.RelativeLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.files.saf.FileLogger
import app.attrs.text as localizedString
import app.dialog.submit.navBack as navigateBack
import app.mainlist.contextmenu.openEntry
import app.preview.api.PreviewFactory
import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.ui.core.OpsaLayout
import java.io.File
import java.io.IOException

abstract class _FilePreviewView(
        val opsa: OpsaLayout,
        val file: File,
        val metaData: Any?) : RelativeLayout(opsa.context) {

    constructor(opsa: OpsaLayout, file: File) : this(opsa, file, null)

    enum class Status { None, Loading, Ready, Error }

    companion object {
        /**
         * One shared instance is passed to every addView call, so each shown view fills the whole
         * preview.
         */
        val matchParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.textAlign = Paint.Align.CENTER
            it.textSize = resources.getDimension(R.dimen.opsa_font)
        }
    }

    @Throws(IOException::class)
    abstract fun loadContent()

    open fun createView(): View = generateView()

    /**
     * Builds the preview's view; a preview gives either this or [createView].
     */
    open fun generateView(): View = createView()

    abstract val handler: PreviewFactory.Renderer

    /**
     * ViewGroups skip onDraw by default, so the setter enables drawing before each repaint.
     * postInvalidate is used because showError can set the status from the worker thread. The log
     * line reads the newly stored value.
     */
    private var status = Status.None
        set(value) {
            if (field != value) {
                setWillNotDraw(false)
                field = value
                postInvalidate()
                FileLogger.debug("${this@_FilePreviewView.javaClass.simpleName}: $status (${file.absolutePath})")
            }
        }

    /**
     * Taken once at construction; the polling job compares against it, so any later change to the
     * file triggers a reopen.
     */
    private val lastModified: Long
    private var loadJob: Job? = null

    init {
        status = Status.Loading
        lastModified = file.lastModified()
    }

    fun showError() {
        status = Status.Error
        // Only the status change may happen off the main thread; removing the children is posted
        // to the main scope.
        OpsaLib.mainScope.launch {
            removeAllViews()
        }
    }

    fun showView(view: View) {
        status = Status.Ready
        addView(view, matchParams)

        // Poll the file every two seconds and react once it is deleted or modified
        loadJob = OpsaLib.workerScope.launch {
            while (isActive) {
                delay(2000L)
                if (!file.exists()) {
                    OpsaLib.mainScope.launch {
                        opsa.navigateBack()
                    }
                    // Cancelling ends the loop at the next isActive check, so no further polls run
                    // after navigating away.
                    cancel()
                    loadJob = null
                } else if (lastModified != file.lastModified()) {
                    OpsaLib.mainScope.launch {
                        opsa.openEntry(Entry(file))
                    }
                    cancel()
                    loadJob = null
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Loading only happens the first time the view is attached; once the status is Ready or
        // Error, attaching again does not reload.
        if (status != Status.Loading) {
            return
        }
        OpsaLib.workerScope.launch {
            try {
                loadContent()
            } catch (e: Exception) {
                e.printStackTrace()
                showError()
                return@launch
            }
            OpsaLib.mainScope.launch {
                try {
                    showView(createView())
                } catch (e: Exception) {
                    e.printStackTrace()
                    showError()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loadJob?.cancel()
        loadJob = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (status) {
            // The y value is the text baseline, so the text sits just above the vertical centre;
            // in Ready, nothing is drawn because the child view covers the area.
            Status.Loading -> canvas.drawText(opsa.localizedString(R.string.loading), width / 2f, height / 2f, paint)
            Status.Error -> canvas.drawText(opsa.localizedString(R.string.unable_to_preview, handler.getTitle(opsa)), width / 2f, height / 2f, paint)
            else -> {

            }
        }
    }
}
