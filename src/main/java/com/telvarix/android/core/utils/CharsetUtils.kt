package com.telvarix.android.core.utils

import java.nio.charset.CharsetEncoder

/**
 * Charset utility class.
 */
object CharsetUtils {
    
    /**
     * Code point ranges (start and end, both inclusive) of wide characters.
     */
    private val WIDE_RANGES = intArrayOf(0x4e00, 0x9faf,      /* CJK Unified Ideographs */
                                         0x1100, 0x115f,      /* Hangul Jamo */
                                         0x2329, 0x232a,      /* Angle brackets */
                                         0x2e80, 0x2e99,      /* CJK Radicals Supplement */
                                         0x2e9b, 0x2ef3,      /* CJK Radicals Supplement */
                                         0x2f00, 0x2fd5,      /* Kangxi Radicals */
                                         0x2ff0, 0x2ffb,      /* Ideographic Description Characters */
                                         0x3000, 0x303e,      /* CJK Symbols and Punctuation */
                                         0x3041, 0x3096,      /* Hiragana */
                                         0x3099, 0x30ff,      /* Kana marks and Katakana */
                                         0x3105, 0x312d,      /* Bopomofo */
                                         0x3131, 0x318e,      /* Hangul Compatibility Jamo */
                                         0x3190, 0x31ba,      /* Kanbun and Bopomofo Extended */
                                         0x31c0, 0x31e3,      /* CJK Strokes */
                                         0x31f0, 0x321e,      /* Katakana Phonetic Extensions and Enclosed CJK */
                                         0x3220, 0x3247,      /* Enclosed CJK Letters and Months */
                                         0x3250, 0x32fe,      /* Enclosed CJK Letters and Months */
                                         0x3300, 0x33ff,      /* CJK Compatibility */
                                         0xa000, 0xa48c,      /* Yi Syllables */
                                         0xa490, 0xa4c6,      /* Yi Radicals */
                                         0xa960, 0xa97c,      /* Hangul Jamo Extended-A */
                                         0xf900, 0xfa6d,      /* CJK Compatibility Ideographs */
                                         0xfa70, 0xfad9,      /* CJK Compatibility Ideographs */
                                         0xfe10, 0xfe19,      /* Vertical Forms */
                                         0xfe30, 0xfe52,      /* CJK Compatibility Forms and Small Form Variants */
                                         0xfe54, 0xfe66,      /* Small Form Variants */
                                         0xfe68, 0xfe6b,      /* Small Form Variants */
                                         0xff01, 0xff60,      /* Fullwidth Forms */
                                         0xffe0, 0xffe6)      /* Fullwidth signs */
    
    /**
     * Returns whether the character is full width or not.
     *
     * @param wc character
     * @return <code>true</code> if the character is "wide", <code>false</code> otherwise
     */
    fun isWideChar(wc: Int): Boolean {
        // Example: 0x3042 falls in the Hiragana pair and returns true; 0x41 matches no pair. All
        // ends are at most 0xffe6, so code points above the BMP always return false.
        var start = 0
        // WIDE_RANGES holds flattened start/end pairs, not sorted by start, so every pair is
        // scanned. Looping only while two entries remain keeps the end read in bounds.
        while (start <= WIDE_RANGES.size - 2) {
            val ws = WIDE_RANGES[start++]
            // A range starting above wc also ends above it, so the next pass reads that end as a
            // start, skips it too and lands on the next pair boundary.
            if (ws > wc) {
                continue
            }
            val we = WIDE_RANGES[start++]
            if (wc <= we) {
                return true
            }
        }
        return false
    }
    
    /**
     * Returns whether all the characters in the input string can be encoded
     * using the given encoders.
     *
     * @param input    input string
     * @param encoders list of CharsetEncoder to test the input string
     */
    fun canEncodeAll(input: String, encoders: List<CharsetEncoder>): Boolean {
        // An empty encoder list returns true. canEncode resets each encoder and throws
        // IllegalStateException if that encoder is already in the middle of an encoding operation.
        for (encoder in encoders) {
            if (!encoder.canEncode(input)) {
                return false
            }
        }
        return true
    }
    
}
