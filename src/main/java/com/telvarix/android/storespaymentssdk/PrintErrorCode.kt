package com.telvarix.android.storespaymentssdk

/**
 * Printer error reported by a printer dock. rawValue is the code the dock answered with; a code
 * that matches no constant is reported as UNKNOWN.
 */
enum class PrintErrorCode(val rawValue: Int) {
    UNKNOWN(-1),
}
