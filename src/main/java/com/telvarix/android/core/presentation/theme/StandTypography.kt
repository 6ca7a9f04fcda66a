/*
 * Holds six Stand text styles. The other properties and titleStyle() are aliases that return one
 * of them; for example, sectionLabel is captionBold.
 */
package com.telvarix.android.core.presentation.theme

import androidx.compose.ui.text.TextStyle

/**
 * Text styles of the Stand design.
 */
data class StandTypography(
    val headline: TextStyle,
    val title: TextStyle,
    val body: TextStyle,
    val bodyBold: TextStyle,
    val caption: TextStyle,
    val captionBold: TextStyle,
) {
    val heading: TextStyle get() = headline
    val bodyStyle: TextStyle get() = body
    val noticeText: TextStyle get() = caption
    val rowText: TextStyle get() = body
    val sectionLabel: TextStyle get() = captionBold

    fun titleStyle(): TextStyle = title
}
