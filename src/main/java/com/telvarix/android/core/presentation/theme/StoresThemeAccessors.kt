/*
 * Gives screens one object through which to read the four theme values provided by StoresTheme.
 */
package com.telvarix.android.core.presentation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object StoresThemeAccessors {
    /**
     * Each getter only reads a composition local, hence ReadOnlyComposable; a call outside
     * StoresTheme throws IllegalStateException from the local's default.
     */
    val storesColors: StoresColors @Composable @ReadOnlyComposable get() = LocalStoresColors.current
    val storesTypography: StoresTypography @Composable @ReadOnlyComposable get() = LocalStoresTypography.current
    val standColors : StandColor @Composable @ReadOnlyComposable get() = LocalStandColor.current
    val standTypography : StandTypography @Composable @ReadOnlyComposable get() = LocalStandTypography.current
}
