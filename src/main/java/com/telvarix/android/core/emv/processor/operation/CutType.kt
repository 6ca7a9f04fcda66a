package com.telvarix.android.core.emv.processor.operation

/**
 * How the printer dock cuts the paper after an image. [spoolText] is the ESC/POS cut command
 * (GS V m) appended to the print spool.
 */
enum class CutType(val spoolText: String) {
    FULL("\u001dV\u0000"),
    PARTIAL("\u001dV\u0001")
}
