/*
 * Builds a receipt total line: the title is wrapped into the columns left beside the formatted
 * amount, and the amount sits at the end of the first line. render passes the instance's text,
 * alignment and truncate setting to buildLine.
 */
package com.telvarix.android.core.printer.receipt

import com.telvarix.android.core.utils.StringUtils
import java.text.NumberFormat

class ReceiptTotal(
    title: String,
    private val total: Double,
    private val format: NumberFormat
) :
    AlignedText(title, null, true) {
    companion object {
        private fun buildLine(
            text: String?, price: Double, format: NumberFormat, width: Int,
            alignment: TextAlignment?, truncate: Boolean, scale: TextScale
        ): String {
            val priceString = format.format(price)
            // One column is held back as a gap. At width 32 with a price measuring 5, the title
            // gets 26 columns; a price measuring 31 or more leaves fewer than one column and
            // throws.
            val textWidth = width - scale.measureWidth(priceString) - 1
            if (textWidth < 1) {
                throw IllegalArgumentException("Insufficient width for text and price.")
            }
            val alignedText = if (text != null) AlignedText.wrapText(
                text,
                textWidth,
                alignment,
                truncate,
                scale
            ) else ""
            // Only the first line carries the price; the rest is kept as one trailing part.
            val parts = alignedText.split("\n".toRegex(), 2)
                .toTypedArray()
            val sb = StringBuilder(parts[0])
            // Padding the first line to exactly textWidth keeps the price in a fixed column; a
            // null title gives an empty first line, so the price is padded out alone.
            StringUtils.appendRepeated(sb, " ", textWidth - scale.measureWidth(parts[0]))
            sb.append(priceString)
            for (i in 1 until parts.size) {
                sb.append("\n").append(parts[i])
            }
            return sb.toString()
        }
    }

    override fun render(
        scale: TextScale,
        width: Int
    ) = buildLine(text, total, format, width, alignment, truncate, scale)
}
