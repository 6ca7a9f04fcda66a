/*
 * Base for items drawn onto the receipt bitmap: each item reports a height, then draws at a
 * vertical offset.
 */
package com.telvarix.android.core.printer.receipt

import android.content.Context
import android.graphics.Canvas

internal abstract class ReceiptItem(context: Context, spacing: Int) {

    protected val appContext = context.applicationContext
    /**
     * Negative spacing is clamped to 0.
     */
    val spacing = spacing.coerceAtLeast(0)

    abstract fun measureHeight(maxWidth: Int): Int
    abstract fun draw(canvas: Canvas, y: Int)
}
