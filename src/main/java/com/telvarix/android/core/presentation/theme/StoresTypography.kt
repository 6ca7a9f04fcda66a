/*
 * Holds four Stores text styles with fixed defaults, so StoresTypography() needs no arguments.
 * body(), caption() and subtitle() return the matching style. The bold styles use W700; for
 * example, button is 16 sp, W700, with a 24 sp line height.
 */
package com.telvarix.android.core.presentation.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Text styles of the Stores components; every style has a default.
 */
data class StoresTypography(
    val button: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.W700, lineHeight = 24.sp),
    val bodyStyle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, lineHeight = 24.sp),
    val captionStyle: TextStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, lineHeight = 18.sp),
    val subtitleStyle: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W700, lineHeight = 20.sp),
) {
    fun body(): TextStyle = bodyStyle
    fun caption(): TextStyle = captionStyle
    fun subtitle(): TextStyle = subtitleStyle
}
