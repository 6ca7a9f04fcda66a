/*
 * Shorthand factories for AutoClearedValue delegates. The binding variant uses a message stating
 * that the binding is valid only between onCreateView and onDestroyView.
 */
package com.telvarix.android.core.utils

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : Any> Fragment.autoCleared(): AutoClearedValue<T> = AutoClearedValue(this)

fun <T : ViewBinding> Fragment.autoClearedWithBinding(): AutoClearedValue<T> = AutoClearedValue(
    fragment = this,
    message = "This property is only valid between onCreateView and onDestroyView.\n" +
            "(https://developer.android.com/topic/libraries/view-binding)"
)
