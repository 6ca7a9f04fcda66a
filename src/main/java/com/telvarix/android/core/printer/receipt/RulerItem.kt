/*
 * Draws a horizontal black rule 4 pixels thick; its height is just its spacing.
 */
package com.telvarix.android.core.printer.receipt

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

internal class RulerItem(context: Context, spacing: Int) : ReceiptItem(context, spacing) {

    val paint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.BLACK
        strokeWidth = 4f
    }

    override fun measureHeight(maxWidth: Int): Int = spacing

    override fun draw(canvas: Canvas, y: Int) {
        // The line sits on the item's bottom edge: spacing 5 at y 100 draws at y 105, with half
        // the stroke in the next item.
        canvas.drawLine(
            0f,
            (y + measureHeight(canvas.width)).toFloat(),
            canvas.width.toFloat(),
            (y + measureHeight(canvas.width)).toFloat(),
            paint
        )
    }
}
