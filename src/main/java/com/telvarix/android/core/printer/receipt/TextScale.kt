/*
 * Measures strings in character cells. DEFAULT counts each code point as 1 cell, or 2 when
 * CharsetUtils.isWideChar reports it as wide; null or empty strings measure 0.
 */
package com.telvarix.android.core.printer.receipt

import com.telvarix.android.core.utils.CharsetUtils

internal interface TextScale {

    fun getMaxCharWidth(): Int
    fun getCharWidth(codePoint: Int): Int
    fun measureWidth(s: String?): Int

    companion object {
        val DEFAULT: TextScale = object : TextScale {
            // Matches the largest value getCharWidth returns.
            override fun getMaxCharWidth(): Int = 2

            override fun measureWidth(s: String?): Int {
                if (s.isNullOrEmpty()) return 0
                var len = 0
                var i = 0
                // Steps by whole code points, so a surrogate pair is measured once.
                while (i < s.length) {
                    val cp = s.codePointAt(i)
                    len += getCharWidth(cp)
                    i += Character.charCount(cp)
                }
                return len
            }

            override fun getCharWidth(codePoint: Int): Int {
                return if (CharsetUtils.isWideChar(codePoint)) {
                    2
                } else {
                    1
                }
            }
        }
    }
}
