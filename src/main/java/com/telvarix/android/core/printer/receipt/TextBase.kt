/*
 * Shared base for text items. It holds the string and a black, anti-aliased fill paint built from
 * the given size and typeface, which subclasses copy into a TextPaint.
 */
package com.telvarix.android.core.printer.receipt

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface

internal abstract class TextBase(
    context: Context,
    val text: String,
    spacing: Int,
    textSize: Int,
    typeface: Typeface,
) : ReceiptItem(context, spacing) {

    val paint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.BLACK
        this.textSize = textSize.toFloat()
        this.typeface = typeface
        isAntiAlias = true
    }
}
