/*
 * AppTheme wraps content in StoresTheme, and the AppTheme object reads the current Stand colours
 * and typography from composition locals. colors and standColors read the same local, as do
 * typography and standTypography.
 */
package com.telvarix.android.core.presentation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * The app theme of the screens: the same as [StoresTheme].
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) = StoresTheme(content = content)

object AppTheme {
    val colors: StandColor @Composable @ReadOnlyComposable get() = LocalStandColor.current
    val typography: StandTypography @Composable @ReadOnlyComposable get() = LocalStandTypography.current
    val standColors: StandColor @Composable @ReadOnlyComposable get() = LocalStandColor.current
    val standTypography: StandTypography @Composable @ReadOnlyComposable get() = LocalStandTypography.current
}

typealias ThemeAccessors = StoresThemeAccessors
