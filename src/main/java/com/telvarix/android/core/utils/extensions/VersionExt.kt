/*
 * Tells whether one version string is at least another. It logs any parse failure and returns
 * false.
 */
package com.telvarix.android.core.utils.extensions

import com.telvarix.android.core.utils.Logger2

fun String.isVersionAtLeast(other: String): Boolean {
    return try {
        // For example, "2-0" against "1-9" gives true.
        Version.parse(this) >= Version.parse(other)
    } catch (e: Exception) {
        Logger2.logError("Comparing versions is failed", e)
        false
    }
}
