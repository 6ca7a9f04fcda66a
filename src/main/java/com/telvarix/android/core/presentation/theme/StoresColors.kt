/*
 * Holds the seven colours of the Stores palette as an immutable data class.
 */
package com.telvarix.android.core.presentation.theme

import androidx.compose.ui.graphics.Color

/**
 * Every property has a fixed ARGB default, so StoresColors() needs no arguments; callers override
 * single colours by named argument or copy() and keep the rest.
 */
data class StoresColors(
    val colorSurfaceSecondary: Color = Color(0xFFFAFAF8),
    val colorOnSurface: Color = Color(0xFFFFFFFF),
    val colorPrimary: Color = Color(0xFF0066FF),
    val colorTextPrimary: Color = Color(0xFF0A0A0A),
    val colorTextSecondary: Color = Color(0xFF737368),
    val colorBorderSecondary: Color = Color(0xFFD0D0CC),
    val colorSurfaceTertiary: Color = Color(0xFFF5F5F3),
)
