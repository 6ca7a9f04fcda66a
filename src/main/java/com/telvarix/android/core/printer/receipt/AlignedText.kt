/*
 * Turns a string into space-padded text lines for a character-cell receipt, measuring widths
 * through a TextScale rather than by character count. render passes the stored fields to wrapText.
 * wrapText splits the text on newlines, trims each line, cuts it into pieces with
 * StringUtils.fitPrefix and hands each piece to appendAligned for padding. Every output line ends
 * in a newline.
 */
package com.telvarix.android.core.printer.receipt

import com.telvarix.android.core.utils.StringUtils

/**
 * Base for various blocks of alignable text.
 */
abstract class AlignedText internal constructor(
    internal val text: String,
    internal val alignment: TextAlignment?,
    internal val truncate: Boolean,
) : ReceiptLine() {

    override fun render(scale: TextScale, width: Int) = wrapText(text, width, alignment, truncate, scale)

    companion object {

        /**
         * Appends the specified [text] to [builder],
         * padded to the specified [width] with spaces
         * according to the specified [alignment].
         *
         * @throws IllegalArgumentException If the measured width of [text]
         * is greater than [width].
         */
        internal fun appendAligned(
            builder: StringBuilder,
            text: String,
            width: Int,
            alignment: TextAlignment,
            scale: TextScale,
        ) {
            val textWidth = scale.measureWidth(text)
            // wrapText only passes trimmed fitPrefix output to this method.
            require(textWidth <= width) { "Insufficient width for text." }

            val padding = when(alignment) {
                // Odd leftovers go to the right: width 10 and text width 3 give 3 leading spaces.
                // Trailing spaces are never added, for any alignment.
                TextAlignment.CENTER -> (width - textWidth) shr 1
                TextAlignment.RIGHT -> width - textWidth
                else -> 0
            }
            if (padding > 0) StringUtils.appendRepeated(builder, " ", padding)
            builder.append(text)
        }

        /**
         * Wraps and pads each line of text to fit the specified [width]
         * according to the specified [alignment].
         * If [truncate] is set, only the first wrapped line is returned.
         */
        internal fun wrapText(
            text: String,
            width: Int,
            alignment: TextAlignment?,
            truncate: Boolean,
            scale: TextScale
        ): String {
            val align = alignment ?: TextAlignment.LEFT
            val sb = StringBuilder(text.length shl 1)

            val lines = text.split("\n")
            // Trailing empty pieces are dropped, so a final newline adds no blank line. Text that
            // is empty or holds only newlines yields a single newline.
            val finalLines = lines.dropLastWhile { it.isEmpty() }

            if (finalLines.isEmpty()) {
                sb.append("\n")
            } else {
                for (line in finalLines) {
                    var lineLeft = 0
                    var lineRight = line.length - 1
                    var trimEnd = false
                    // Trims characters at or below space from both ends. lineLeft skips the
                    // leading ones, then the flag switches to moving lineRight back. An all-blank
                    // line ends with an empty range.
                    while (lineLeft <= lineRight) {
                        if ((if (trimEnd) line[lineRight] else line[lineLeft]) <= ' ') {
                            if (trimEnd) {
                                lineRight--
                            } else {
                                lineLeft++
                            }
                        } else if (trimEnd) {
                            break
                        } else {
                            trimEnd = true
                        }

                    }

                    var substring = line.subSequence(lineLeft, lineRight + 1).toString()
                    // A do-while, so an empty line still emits one blank output line. The padded
                    // piece is trimmed, but the text advances by the untrimmed prefix length, so
                    // spaces at a cut are consumed and never printed.
                    do {
                        val fitWidth = StringUtils.fitPrefix(substring, width, scale)
                        var lineLeft = 0
                        var lineRight = fitWidth.length - 1
                        var trimEnd = false
                        while (lineLeft <= lineRight) {
                            if ((if (trimEnd) fitWidth[lineRight] else fitWidth[lineLeft]) <= ' ') {
                                if (trimEnd) {
                                    lineRight--
                                } else {
                                    lineLeft++
                                }
                            } else if (trimEnd) {
                                break
                            } else {
                                trimEnd = true
                            }
                        }
                        appendAligned(sb, fitWidth.subSequence(lineLeft, lineRight + 1).toString(), width, align, scale)
                        sb.append("\n")
                        substring = substring.substring(fitWidth.length)
                        // This returns from the whole function, so truncation keeps one output
                        // line in total, not one per text line.
                        if (truncate) return sb.toString()
                    } while (substring.isNotEmpty())
                }
            }
            return sb.toString()
        }
    }
}
