/*
 * Dims the whole view except a target rectangle and draws rounded corner brackets around it.
 * Setting targetArea derives a slightly larger bracket rectangle and requests a redraw. onDraw
 * then paints the overlay first and the brackets over it, or clears the canvas when no target is
 * set. One Paint is shared, with its color reset before each pass.
 */
package com.telvarix.android.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.telvarix.android.core.R

internal class TargetAreaView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cornerLength = resources.getDimensionPixelOffset(R.dimen.cy__target_area_corner_bracket_line_length)
    private val cornerThickness = resources.getDimensionPixelOffset(R.dimen.cy__target_area_corner_bracket_line_thickness)
    private val cornerRadius =
        resources.getDimensionPixelOffset(R.dimen.cy__target_area_corner_bracket_rounded_corner_radius)
    /**
     * An alpha of 128 out of 255 makes the overlay roughly half transparent over its base color.
     */
    private val overlayColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.st__black_15), 128)
    private val bracketColor = ContextCompat.getColor(context, R.color.st__gray_06)
    private var bracketArea: Rect? = null
    var targetArea: Rect? = null
        set(value) {
            // Rect equality compares coordinates, so assigning an equal rectangle skips the
            // redraw.
            if (value == field) return
            if (value == null) {
                field = null
                bracketArea = null
            } else {
                field = value
                bracketArea = Rect(field)
                // A negative inset grows the rectangle by half the bar thickness on every side, so
                // the bars straddle the target edge; with thickness 6, each side moves out by 3
                // pixels.
                bracketArea!!.inset(-cornerThickness / 2, -cornerThickness / 2)
            }
            invalidate()
        }

    @SuppressLint("DrawAllocation")
    private fun drawCorners(canvas: Canvas) {
        paint.color = bracketColor

        bracketArea?.let {
            val left = it.left.toFloat()
            val top = it.top.toFloat()
            // Adding one treats the right and bottom coordinates as the last covered pixels,
            // matching the edges of the overlay.
            val right = (it.right + 1).toFloat()
            val bottom = (it.bottom + 1).toFloat()
            val thick = cornerThickness.toFloat()
            val length = cornerLength.toFloat()
            val radius = cornerRadius.toFloat()

            // Each corner gets one vertical and one horizontal bar of cornerLength starting at the
            // same outer point, eight bars in all.
            canvas.drawRoundRect(RectF(left, top, left + thick, top + length), radius, radius, paint) // tl.v
            canvas.drawRoundRect(RectF(left, bottom - length, left + thick, bottom), radius, radius, paint) // bl.v
            canvas.drawRoundRect(RectF(left, top, left + length, top + thick), radius, radius, paint) // tl.h
            canvas.drawRoundRect(RectF(right - length, top, right, top + thick), radius, radius, paint) // tr.h
            canvas.drawRoundRect(RectF(right - thick, top, right, top + length), radius, radius, paint) // tr.v
            canvas.drawRoundRect(RectF(right - thick, bottom - length, right, bottom), radius, radius, paint) // br.v
            canvas.drawRoundRect(RectF(left, bottom - thick, left + length, bottom), radius, radius, paint) // bl.h
            canvas.drawRoundRect(RectF(right - length, bottom - thick, right, bottom), radius, radius, paint)
        }
    }

    private fun drawOverlay(canvas: Canvas) {
        val width = canvas.width
        val height = canvas.height

        paint.color = overlayColor
        targetArea?.let {
            // The four bands tile the area outside the target: top and bottom span the full width,
            // while left and right fill only the rows between them.
            canvas.drawRect(0f, 0F, width.toFloat(), it.top.toFloat(), paint) // top
            canvas.drawRect(0f, it.top.toFloat(), it.left.toFloat(), (it.bottom + 1).toFloat(), paint) // left
            canvas.drawRect((it.right + 1).toFloat(), it.top.toFloat(), width.toFloat(), (it.bottom + 1).toFloat(), paint) // right
            canvas.drawRect(0f, (it.bottom + 1).toFloat(), width.toFloat(), height.toFloat(), paint) // bottom
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (targetArea == null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        } else {
            drawOverlay(canvas)
            drawCorners(canvas)
        }
    }
}
