/*
 * Shrinks a bitmap so its longer side fits within a maximum size, keeping the aspect ratio and
 * never enlarging it.
 */
package com.telvarix.android.core.view.paper

import android.graphics.Bitmap

internal object PaperBitmapScaler {
  fun scaleBitmap(bitmap: Bitmap, maxImageSize: Int): Bitmap {
    val realImageWidth = bitmap.width.toFloat()
    val realImageHeight = bitmap.height.toFloat()
    // The ratio is capped at 1, so a 4000x2000 bitmap with a maximum of 1000 gets 0.25 and becomes
    // 1000x500.
    val ratio = minOf(
      maxImageSize.toFloat() / maxOf(realImageWidth, realImageHeight),
      1.0f
    )
    val width = (ratio * realImageWidth).toInt()
    val height = (ratio * realImageHeight).toInt()
    return Bitmap.createScaledBitmap(bitmap, width, height, false)
  }
}
