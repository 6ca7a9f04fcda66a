/*
 * Static helper that encodes text into a named charset, first replacing the bullet and Unicode
 * minus sign with ASCII characters when the charset is Shift_JIS.
 */
package jp.telvarix.escpos;

import java.io.UnsupportedEncodingException;

public final class StringUtils {
    private static final String HYPHEN_MINUS = "-";
    private static final String MINUS = "\u2212";

    private StringUtils() {
        throw new AssertionError("Does not support instantiation.");
    }

    public static byte[] getBytes(String text, String charset) throws UnsupportedEncodingException {
        // A null text or charset gives null instead of throwing, so callers must handle a null
        // array.
        if (text == null || charset == null) {
            return null;
        }
        // The name match is exact and case-sensitive; aliases such as "SJIS" skip the replacement.
        if ("Shift_JIS".equals(charset)) {
            text = text.replace("\u2022", "*").replace(MINUS, HYPHEN_MINUS);
        }
        // An unknown charset name throws UnsupportedEncodingException to the caller.
        return text.getBytes(charset);
    }
}
