/*
 * Reads a Serializable extra of type T from an Intent, using the class-typed getter on Android 13
 * (TIRAMISU) and later.
 */
package com.telvarix.android.core.utils.extensions

import android.content.Intent
import android.os.Build

inline fun <reified T : java.io.Serializable> Intent.getSerializableExtra2(key: String): T? {
    @Suppress("DEPRECATION")
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key, T::class.java)
    } else {
        // The reified cast throws ClassCastException when the extra holds another type.
        getSerializableExtra(key) as T?
    }
}
