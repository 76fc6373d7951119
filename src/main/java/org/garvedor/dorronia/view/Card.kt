/*
 * A generic FrameLayout base for list cards that display an item of type T. During construction,
 * init resolves two highlight color attributes to resource IDs and sets match-parent width with
 * wrap-content height. It then inflates the subclass's layoutResId into this view, attaches click
 * and long-click listeners to the inflated root, and last calls the onInitView hook. Because init
 * reads the abstract layoutResId while the superclass is still being built, a subclass must return
 * it without depending on its own constructor-initialized fields. Subclasses fill the view in
 * bind.
 */
package org.garvedor.dorronia.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.listeners2.GenericMarker
import app.dorronia.listeners.CardClickListener
import app.dorronia.listeners.CardLongClickListener
import org.garvedor.dorronia.R

abstract class Card<T>(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context!!, attrs, defStyleAttr) {

    companion object {

        const val UNSET_LAYOUT = 0
	}

    /**
     * Like the colors in subclasses, these are resource IDs, not color ints.
     */
    val highlightedItemColor : Int
    val notHighlightedItemColor :Int

    val positionView : TextView by lazy { findViewById<TextView>(R.id.positionView) }

    /**
     * Te permite saber si una tarjeta ha sido clickeada.
     */
    @JvmField var onCardClickListener : GenericMarker<T>? = null
    /**
     * Último evento táctil interceptado.
     */
    @JvmField var lastTouchEvent: MotionEvent? = null

    init {
        val highlightedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.highlightedItemColor, highlightedValue, true)
        highlightedItemColor = highlightedValue.resourceId
        val notHighlightedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.notHighlightedItemColor, notHighlightedValue, true)
        notHighlightedItemColor = notHighlightedValue.resourceId

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams = params
        // Inflating with this as root makes the layout's top element child 0. getRoot casts that
        // child to ViewGroup, so the layout's top element must be one.
        View.inflate(context, layoutResId, this)
        val root = getRoot()
        root.setOnClickListener(CardClickListener(this@Card))

        root.setOnLongClickListener(
            CardLongClickListener(
            this@Card
        ))

        onInitView()
    }

    /**
     * Destaca o des destaca el ítem actual.
     * @param selected Si debe destacarse.
     */
    open fun updateSelection(selected : Boolean){
        isSelected = selected
        // Unselecting also drops the pressed state, so no pressed look is left behind.
        if (!selected) isPressed = false
    }

    fun setOnCardClickListener(listener: GenericMarker<T>) {
        onCardClickListener = listener
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Every intercepted event is stored, including null, before normal interception runs.
        lastTouchEvent = event
        return super.onInterceptTouchEvent(event)
    }

    override fun setOnTouchListener(l: View.OnTouchListener?) {
        // The touch listener goes to the inflated root, the same view that holds the click and
        // long-click listeners, and not to this card.
        getRoot().setOnTouchListener(l)
    }
	
    private fun getRoot(): ViewGroup {
        val root = getChildAt(0) as ViewGroup
        return root
    }

    @get:LayoutRes
    abstract val layoutResId : Int

    /**
     * Se llama al final de la inicialización de la vista.
     */
    open fun onInitView(){}

    /**
     * Asigna el valor del ítem a la vista.
     */
    abstract fun bind(item : T, position : Int)
}
