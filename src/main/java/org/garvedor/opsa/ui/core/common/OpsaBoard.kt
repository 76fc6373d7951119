/*
 * Draws solid border strips along the edges of a RelativeLayout, with an optional second, outer
 * strip on each edge. Subclasses pick colors by overriding the nullable color resource properties.
 * On the first attach, onAttachedToWindow turns those colors into fill paints and widens the
 * padding so children sit inside the strips. onDraw then paints the strips flush with the view's
 * edges. An outer paint is built only when that edge's inner paint exists, so each edge is zero,
 * one or two strips of borderWidth thick.
 */
package org.garvedor.opsa.ui.core.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.RelativeLayout
import org.garvedor.dorronia.R

open class OpsaBoard : RelativeLayout
{
	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
	
	constructor(context: Context, attrs: AttributeSet?, defStyle: Int):
		super(context, attrs, defStyle)
	
	// Paints stay null until the first attach. A null paint means its edge draws nothing and adds
	// no padding.
	private var topPaint: Paint? = null
	private var topOutPaint: Paint? = null
	private var leftPaint: Paint? = null
	private var leftOutPaint: Paint? = null
	private var rightPaint: Paint? = null
	private var rightOutPaint: Paint? = null
	private var bottomPaint: Paint? = null
	private var bottomOutPaint: Paint? = null
	// Without this guard, every reattach would add the border padding again and the padding would
	// keep growing.
	private var paddingApplied = false

	/**
	 * Set by the panel that took this board for itself; a board is taken once.
	 */
	var locked = false
	
	// Pixel width of a single strip. An edge with both paints is twice this thick.
	val borderWidth = resources.getDimension(R.dimen.opsa_border_width)
	
	// A null color disables the whole edge, including its outer strip.
	internal open val topBorderColor: Int? = R.color.opsa_border_dark
	internal open val leftBorderColor: Int? = R.color.opsa_border
	internal open val rightBorderColor: Int? = R.color.opsa_border
	internal open val bottomBorderColor: Int? = R.color.opsa_border
	
	// Outer strips are drawn between the view's edge and the inner strip. By default only the
	// bottom edge has one. Each is ignored when the matching inner color is null.
	internal open val topBorderColorOut: Int? = null
	internal open val leftBorderColorOut: Int? = null
	internal open val rightBorderColorOut: Int? = null
	internal open val bottomBorderColorOut: Int? = R.color.opsa_white
	
	override fun onAttachedToWindow()
	{
		super.onAttachedToWindow()
		// Paints and the extra padding for the borders are only set up once
		if(!paddingApplied) {
			// ViewGroups skip onDraw by default, so this flag must be cleared for the borders to
			// be painted.
			setWillNotDraw(false)
			
			topPaint = topBorderColor?.let { colorRes ->
				Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
					color = resources.getColor(colorRes)
					style = Paint.Style.FILL
				}
			}
			
			// The outer paint is built only when the inner paint exists, so an edge never has an
			// outer strip on its own.
			topOutPaint = if(topPaint == null) null else topBorderColorOut?.let { colorRes ->
				Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
					color = resources.getColor(colorRes)
					style = Paint.Style.FILL
				}
			}
			
			leftPaint = leftBorderColor?.let { colorRes ->
				Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
					color = resources.getColor(colorRes)
					style = Paint.Style.FILL
				}
			}
			
			leftOutPaint = if(leftPaint == null) null else leftBorderColorOut?.let { colorRes ->
				Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
					color = resources.getColor(colorRes)
					style = Paint.Style.FILL
				}
			}
			
			rightPaint = rightBorderColor?.let { colorRes ->
				Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
					color = resources.getColor(colorRes)
					style = Paint.Style.FILL
				}
			}
			
			rightOutPaint = if(rightPaint == null) null else rightBorderColorOut?.let { colorRes ->
				Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
					color = resources.getColor(colorRes)
					style = Paint.Style.FILL
				}
			}
			
			bottomPaint = bottomBorderColor?.let { colorRes ->
				Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
					color = resources.getColor(colorRes)
					style = Paint.Style.FILL
				}
			}
			
			bottomOutPaint = if(bottomPaint == null) null else bottomBorderColorOut?.let { colorRes ->
				Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
					color = resources.getColor(colorRes)
					style = Paint.Style.FILL
				}
			}
			
			// Adds one borderWidth per strip to the existing padding on each side. With a 2px
			// width, the default bottom edge (two strips) gains 4px and the top gains 2px. The
			// float sum is truncated by toInt.
			setPadding(
				(paddingLeft + borderWidth * (
					(if(leftPaint == null) 0 else 1) +
					(if(leftOutPaint == null) 0 else 1)
				)).toInt(),
				(paddingTop + borderWidth * (
					(if(topPaint == null) 0 else 1) +
					(if(topOutPaint == null) 0 else 1)
				)).toInt(),
				(paddingRight + borderWidth * (
					(if(rightPaint == null) 0 else 1) +
					(if(rightOutPaint == null) 0 else 1)
				)).toInt(),
				(paddingBottom + borderWidth * (
					(if(bottomPaint == null) 0 else 1) +
					(if(bottomOutPaint == null) 0 else 1)
				)).toInt(),
			)
			paddingApplied = true
		}
	}
	
	override fun onDraw(canvas: Canvas)
	{
		super.onDraw(canvas)
		val width = width.toFloat()
		val height = height.toFloat()
		
		// With an outer paint, the outer strip takes the first borderWidth from the edge and the
		// inner strip the next one. Otherwise the inner strip sits at the edge alone.
		leftPaint?.let { leftPaint ->
			leftOutPaint?.let { leftOutPaint ->
				canvas.drawRect(0f, 0f, borderWidth, height, leftOutPaint)
				canvas.drawRect(borderWidth, 0f, borderWidth + borderWidth, height, leftPaint)
			} ?: run {
				canvas.drawRect(0f, 0f, borderWidth, height, leftPaint)
			}
		}
		
		// Mirrors the left edge, measured back from the view's width.
		rightPaint?.let { rightPaint ->
			rightOutPaint?.let { rightOutPaint ->
				canvas.drawRect(width - borderWidth, 0f, width, height, rightOutPaint)
				canvas.drawRect(width - borderWidth - borderWidth, 0f, width - borderWidth, height, rightPaint)
			} ?: run {
				canvas.drawRect(width - borderWidth, 0f, width, height, rightPaint)
			}
		}
		
		// Top and bottom strips span the full width and are drawn after the side strips, so they
		// cover the corners.
		topPaint?.let { topPaint ->
			topOutPaint?.let { topOutPaint ->
				canvas.drawRect(0f, 0f, width, borderWidth, topOutPaint)
				canvas.drawRect(0f, borderWidth, width, borderWidth + borderWidth, topPaint)
			} ?: run {
				canvas.drawRect(0f, 0f, width, borderWidth, topPaint)
			}
		}
		
		bottomPaint?.let { bottomPaint ->
			bottomOutPaint?.let { bottomOutPaint ->
				canvas.drawRect(0f, height - borderWidth, width, height, bottomOutPaint)
				canvas.drawRect(0f, height - borderWidth - borderWidth, width, height - borderWidth, bottomPaint)
			} ?: run {
				canvas.drawRect(0f, height - borderWidth, width, height, bottomPaint)
			}
		}
	}
	
	override fun setOnClickListener(l: OnClickListener?)
	{
		super.setOnClickListener(l)
		// Also passes the listener to the first child, so taps on that child reach it too. Does
		// nothing when the board has no children.
		getChildAt(0)?.setOnClickListener(l)
	}
}
