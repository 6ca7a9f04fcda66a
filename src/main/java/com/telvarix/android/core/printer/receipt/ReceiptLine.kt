/*
 * Base for receipt content rendered as text for a given cell width.
 */
package com.telvarix.android.core.printer.receipt

abstract class ReceiptLine {
    internal abstract fun render(scale: TextScale, width: Int): String
}
