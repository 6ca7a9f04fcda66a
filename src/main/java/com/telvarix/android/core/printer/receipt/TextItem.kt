/*
 * Lays out a text item with StaticLayout, either as one block at its own alignment or as a left
 * label beside right-aligned text. measureHeight and draw rebuild the layouts from the width they
 * receive, so they match only for equal widths. The label column is the label's width plus gap,
 * capped at half the width. The text column takes the rest, but never less than half.
 */
package com.telvarix.android.core.printer.receipt

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

internal class TextItem(
    context: Context,
    text: String,
    private val label: String?,
    private val alignment: Layout.Alignment,
    spacing: Int = 5,
    fontSize: Int = 18,
    typeface: Typeface = Typeface.create("sans-serif", Typeface.NORMAL),
) : TextBase(context, text, spacing, fontSize, typeface) {

    override fun measureHeight(maxWidth: Int): Int {
        val height1 = buildTextLayout(maxWidth).height
        val labelLayout = buildLabelLayout(maxWidth)
        // The spacing sits above the content: draw shifts down by it first.
        return maxOf(height1, labelLayout?.height ?: 0) + spacing
    }

    override fun draw(canvas: Canvas, y: Int) {
        val labelLayout = buildLabelLayout(canvas.width)
        if (labelLayout == null) {
            canvas.save()
            canvas.translate(0f, (y + spacing).toFloat())
            buildTextLayout(canvas.width).draw(canvas)
            canvas.restore()
            return
        }

        canvas.save()
        canvas.translate(0f, (spacing + y).toFloat())
        labelLayout.draw(canvas)
        canvas.restore()

        canvas.save()
        canvas.translate(computeTextX(canvas.width), (y + spacing).toFloat())
        buildTextLayout(canvas.width).draw(canvas)
        canvas.restore()
    }

    fun buildTextLayout(maxWidth: Int): StaticLayout {
        val textPaint = TextPaint(paint)
        val textWidth = computeTextWidth(maxWidth)
        // With a label, the text is always right-aligned and the given alignment is ignored.
        val textAlignment = if (label != null) Layout.Alignment.ALIGN_OPPOSITE else this.alignment

        return StaticLayout.Builder.obtain(text, 0, text.length, textPaint, textWidth)
            .setAlignment(textAlignment)
            .setLineSpacing(0f, 1.2f)
            .setIncludePad(false)
            .build()
    }

    fun buildLabelLayout(maxWidth: Int): StaticLayout? {
        val labelText = label ?: return null
        val labelWidth = measureLabelWidth().toInt()
        // Width 384 with a 100-pixel label gives min(192, 108) = 108. A 250-pixel label is capped
        // at 192 and wraps.
        val labelWrapWidth = minOf(maxWidth / 2, labelWidth + gap)
        val labelPaint = TextPaint(paint)
        return StaticLayout.Builder.obtain(labelText, 0, labelText.length, labelPaint, labelWrapWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(0f, 1.2f)
            .setIncludePad(false)
            .build()
    }

    fun measureLabelWidth(): Float {
        val labelText = label ?: return 0f
        val labelPaint = TextPaint(paint)
        return labelPaint.measureText(labelText)
    }

    fun computeTextWidth(maxWidth: Int): Int {
        if (label == null) return maxWidth
        val measuredWidth = measureLabelWidth().toInt()
        val proportionalMax = maxWidth / 2
        val remaining = maxWidth - measuredWidth - gap
        // Width 384 with a 100-pixel label gives max(192, 276) = 276, so computeTextX places the
        // text at x 108. A 250-pixel label gives width 192 at x 192.
        return maxOf(proportionalMax, remaining)
    }

    fun computeTextX(maxWidth: Int): Float {
        if (label == null) return 0f
        return (maxWidth - computeTextWidth(maxWidth)).toFloat()
    }

    companion object {
        private const val gap = 8
    }
}
