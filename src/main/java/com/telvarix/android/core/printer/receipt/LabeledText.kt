/*
 * Renders text beside an optional label in two columns. The label is cut to one line in the left
 * half, and the content gets the remaining width, but never less than half.
 */
package com.telvarix.android.core.printer.receipt

import com.telvarix.android.core.utils.StringUtils
import kotlin.math.max
import kotlin.math.min

class LabeledText internal constructor(
    text: String,
    internal val label: String? = null,
    alignment: TextAlignment?,
    truncate: Boolean = false,
) : AlignedText(text, alignment, truncate) {

    override fun render(scale: TextScale, width: Int): String {
        require(width >= 3) { "Width is too small." }
        val label = label ?: return super.render(scale, width)
        val midWidth = width shr 1
        val labelWidth = midWidth - 1
        val labelText = wrapText(label, labelWidth, TextAlignment.LEFT, true, scale)
        val labelTextWidth = scale.measureWidth(labelText)
        // With width 32, the content gets at least 16 cells, and more when the label is short.
        val contentWidth = max(midWidth, width - labelTextWidth - 1)
        val contentText = wrapText(text, contentWidth, alignment, truncate, scale)
        return StringUtils.joinColumns(labelText, contentText, min(labelWidth, labelTextWidth) + 1, scale)
    }
}
