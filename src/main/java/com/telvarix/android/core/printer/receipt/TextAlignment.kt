package com.telvarix.android.core.printer.receipt

/**
 * Horizontal placement of a receipt line within the paper width; ReceiptML's align attribute
 * names the constant.
 */
enum class TextAlignment {
    LEFT,
    CENTER,
    RIGHT
}
