/*
 * Reads a Serializable of type T from a Bundle, using the class-typed getter on Android 13
 * (TIRAMISU) and later.
 */
package com.telvarix.android.core.utils.extensions

import android.os.Build
import android.os.Bundle

@Suppress("DEPRECATION")
inline fun <reified T : java.io.Serializable> Bundle.getSerializable2(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(key, T::class.java)
    } else {
        // Because T is reified, this cast is checked at run time, and a stored value of another
        // type throws ClassCastException.
        getSerializable(key) as T?
    }
}
