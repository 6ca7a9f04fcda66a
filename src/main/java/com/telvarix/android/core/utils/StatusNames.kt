package com.telvarix.android.core.utils

import kotlin.jvm.JvmStatic

object StatusNames {
    
    /**
     * Resolve the given dialog button identifier to a label.
     *
     * @return "neutral" for -3, "negative" for -2, "positive" for -1 and "unknown" otherwise
     */
    @JvmStatic
    fun toSignLabel(identifier: Int): String {
        // The values match DialogInterface.BUTTON_NEUTRAL, BUTTON_NEGATIVE and BUTTON_POSITIVE.
        return when (identifier) {
            -3 -> "neutral"
            -2 -> "negative"
            -1 -> "positive"
            else -> "unknown"
        }
    }
    
}
