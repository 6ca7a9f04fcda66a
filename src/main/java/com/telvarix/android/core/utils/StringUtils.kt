package com.telvarix.android.core.utils

import com.telvarix.android.core.printer.receipt.TextScale
import java.nio.charset.Charset

/**
 * String helpers for display and receipt text.
 */
object StringUtils {

    /**
     * Character encodings a printer can be driven with.
     */
    enum class CharacterEncoding(val charsetName: String) {
        SHIFT_JIS("Shift_JIS");

        val charset: Charset
            get() = Charset.forName(charsetName)
    }

    @JvmStatic
    fun isNullOrEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()

    @JvmStatic
    fun nullToEmpty(s: String?): String = s ?: ""

    @JvmStatic
    fun emptyToHyphen(s: String?): String = if (s.isNullOrEmpty()) "-" else s

    /**
     * Yen amount with thousands separators, e.g. 1500 gives "¥1,500" and -500 gives "-¥500"; a
     * null amount gives "-".
     */
    @JvmStatic
    fun currencyValue(amount: Int?): String = if (amount == null) "-" else
        (if (amount < 0) "-" else "") + "\u00a5" + String.format(java.util.Locale.US, "%,d", Math.abs(amount.toLong()))

    @JvmStatic
    fun escapeXml(s: String?): String {
        if (s == null) return ""
        val sb = StringBuilder(s.length)
        for (c in s) {
            when (c) {
                '&' -> sb.append("&amp;")
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '"' -> sb.append("&quot;")
                '\'' -> sb.append("&apos;")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    @JvmStatic
    fun appendRepeated(builder: StringBuilder, s: String, count: Int) {
        for (i in 0 until count) builder.append(s)
    }

    /**
     * The longest prefix of [s] whose measured width fits in [width] cells.
     */
    internal fun fitPrefix(s: String, width: Int, scale: TextScale): String {
        var used = 0
        var end = 0
        while (end < s.length) {
            val codePoint = s.codePointAt(end)
            val w = scale.getCharWidth(codePoint)
            if (used + w > width) break
            used += w
            end += Character.charCount(codePoint)
        }
        return s.substring(0, end)
    }

    /**
     * Puts [left] in a column [column] cells wide and [right] after it, line by line; lines of
     * [right] beyond those of [left] are indented by the same column.
     */
    internal fun joinColumns(left: String, right: String, column: Int, scale: TextScale): String {
        val leftLines = left.split("\n")
        val rightLines = right.split("\n")
        val sb = StringBuilder()
        for (i in 0 until maxOf(leftLines.size, rightLines.size)) {
            if (i > 0) sb.append('\n')
            val l = leftLines.getOrElse(i) { "" }
            sb.append(l)
            appendRepeated(sb, " ", column - scale.measureWidth(l))
            sb.append(rightLines.getOrElse(i) { "" })
        }
        return sb.toString()
    }
}

fun currencyValue(amount: Int?): String = StringUtils.currencyValue(amount)

@JvmName("currencyValueOf")
fun Int.currencyValue(): String = StringUtils.currencyValue(this)
