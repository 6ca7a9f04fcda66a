/*
 * Chooses the dark or light StandColor palette from a flag, giving the matching factory the
 * Android context read from the current composition.
 */
package com.telvarix.android.core.presentation.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Composable
fun standColor(dark: Boolean): StandColor {
    val context = LocalContext.current
    // The flag maps one-to-one to a factory, so the same context and flag always reach the same
    // palette constructor.
    return when (dark) {
        false -> StandColor.lightColors(context)
        true -> StandColor.darkColors(context)
    }
}
