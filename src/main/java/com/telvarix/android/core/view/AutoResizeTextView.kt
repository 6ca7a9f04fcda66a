package com.telvarix.android.core.view

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that shrinks its text size to fit within its bounds and ellipsizes
 * the text when even the minimum size does not fit.
 */
class AutoResizeTextView : AppCompatTextView {

    /**
     * Text size in pixels that each resize starts from. Both setTextSize overrides keep it in
     * sync; resizeText applies its computed size without changing it.
     */
    private var defaultTextSize: Float = textSize
    private var maxTextSize: Float = 0.toFloat()
    private var lineSpacingMult = lineSpacingMultiplier
    private var lineSpacingAdd = lineSpacingExtra
    /**
     * Set when the size or text changes; onLayout then resizes even if the layout bounds did not
     * change.
     */
    private var needsResize: Boolean = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    /**
     * Does nothing while defaultTextSize is 0 or less. It also makes the current default the upper
     * cap for the next resize.
     */
    fun restoreTextSize() {
        if (defaultTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
            maxTextSize = defaultTextSize
        }
    }

    /**
     * Resizes before super.onLayout so the new size takes effect in this pass. Width and height
     * are the content area without compound paddings.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (changed || needsResize) {
            resizeText(
                width = right - left - compoundPaddingLeft - compoundPaddingRight,
                height = bottom - top - compoundPaddingBottom - compoundPaddingTop
            )
        }
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onSizeChanged(width: Int, height: Int, previousWidth: Int, previousHeight: Int) {
        if (width != previousWidth || height != previousHeight) {
            needsResize = true
        }
    }

    /**
     * Each text change starts the fit again from the full default size, so short text can grow
     * back after long text shrank it.
     */
    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        needsResize = true
        // Since we don't follow the normal practice of storing the max font size
        // from the ground up, re-calculate it here.
        restoreTextSize()
    }

    /**
     * Cached because the StaticLayouts built for measuring and ellipsizing must use the same
     * spacing as the view.
     */
    override fun setLineSpacing(add: Float, mult: Float) {
        super.setLineSpacing(add, mult)
        lineSpacingMult = mult
        lineSpacingAdd = add
    }

    override fun setTextSize(size: Float) {
        super.setTextSize(size)
        defaultTextSize = textSize
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        defaultTextSize = textSize
    }

    fun resizeText(width: Int, height: Int) {
        // Do not resize if the view does not have dimensions or there is no text
        //
        // Size test.
        // Do not resize if the view does not have dimensions
        var invalid = false
        if (height <= 0 || width <= 0) {
            invalid = true
        }
        // Text test.
        // Do not resize if there is no text or if text size is set to 0
        val text = text
        // Zero or negative bounds, null or empty text, or a zero default size leave the text and
        // size unchanged.
        if (text == null || text.isEmpty() || invalid || defaultTextSize == 0f) {
            return
        }

        var textSize: Float

        // Apply the transformation method and get the text view's paint object
        val transformedText = transformationMethod?.getTransformation(text, this) ?: text
        val targetPaint = paint

        // Store the current text size
        textSize = defaultTextSize
        // A maxTextSize of 0 means no cap.
        if (maxTextSize > 0) {
            textSize = textSize.coerceAtMost(maxTextSize)
        }

        // Get the required text height
        var textHeight = measureTextHeight(
            text = transformedText,
            paint = targetPaint,
            width = width,
            textSize = textSize
        )

        // Decrease the text size until it fits
        val minTextSize = 20
        // Shrinks 2px per step and never goes below 20px. For example, 27px tries 25, 23, 21 and
        // then stops at 20.
        while (textHeight > height && textSize > minTextSize) {
            textSize = (textSize - 2).coerceAtLeast(minTextSize.toFloat())
            textHeight = measureTextHeight(
                text = transformedText,
                paint = targetPaint,
                width = width,
                textSize = textSize
            )
        }

        // If it still does not fit, cut the text and end it with "..."
        if (textSize == minTextSize.toFloat() && textHeight > height) {

            // Copy of the view paint, so the ellipsis layout cannot change the view's own paint.
            val availableSpace = TextPaint(targetPaint)
            availableSpace.textSize = minTextSize.toFloat()

            val layout = StaticLayout.Builder.obtain(transformedText, 0, transformedText.length, availableSpace, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(lineSpacingAdd, lineSpacingMult)
                .setIncludePad(false)
                .build()

            // Make sure there is at least 1 line
            if (layout.lineCount > 0) {
                // The line under the bottom edge is only partly visible, so the last full line is
                // the one above it. A result below 0 means not even the first line fits.
                val lastLine = layout.getLineForVertical(height) - 1
                if (lastLine < 0) {
                    setText("")
                } else {
                    val start = layout.getLineStart(lastLine)
                    var end = layout.getLineEnd(lastLine)
                    var lineWidth = layout.getLineWidth(lastLine)
                    val ellipseWidth = availableSpace.measureText("...")
                    // Drops one character at a time from the end of the last line until the line
                    // plus "..." fits in the width.
                    while (width < lineWidth + ellipseWidth) {
                        lineWidth = availableSpace.measureText(transformedText.subSequence(start, end--).toString())
                    }
                    setText(transformedText.subSequence(0, end).toString() + "...")
                }
            }
        }

        // Apply the computed text size and the line spacing
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // Applied again after the size change so the view keeps the cached spacing.
        setLineSpacing(lineSpacingAdd, lineSpacingMult)

        needsResize = false
    }

    // Set the text size of the text paint object and use a static layout to render text off screen before measuring
    private fun measureTextHeight(
        text: CharSequence?,
        paint: TextPaint,
        width: Int,
        textSize: Float
    ): Int {
        // Clone the text paint object so the passed object does not get changed
        val clone = TextPaint(paint)
        // The size is set only on the clone, so measuring never changes the view's paint.
        clone.textSize = textSize
        val layout = StaticLayout.Builder
            .obtain(text ?: "", 0, text?.length ?: 0, clone, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(lineSpacingAdd, lineSpacingMult)
            .setIncludePad(true)
            .build()

        return layout.height
    }

    companion object {
        const val DEFAULT_PADDING = 8
    }

}
