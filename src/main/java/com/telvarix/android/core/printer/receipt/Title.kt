package com.telvarix.android.core.printer.receipt

/**
 * A ReceiptLine that renders with [TextAlignment.CENTER].
 */
class Title(text: String) : AlignedText(text, TextAlignment.CENTER, false)
