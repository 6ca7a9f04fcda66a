package com.telvarix.android.core.utils

/**
 * Checks that an application label can go into an HTTP header value (User-Agent).
 */
object LabelValidator {

    /**
     * True for a non-empty label of printable ASCII only.
     */
    @JvmStatic
    fun isValid(label: CharSequence): Boolean = label.isNotEmpty() && label.all { it in ' '..'~' }
}
