/*
 * Wraps the Material Switch in the theme's accent and neutral colors and keeps its own copy of the
 * checked value. A tap flips that local copy first and then reports the new value to the caller.
 */
package com.telvarix.android.core.presentation.component

import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors

@Composable
public fun StoresSwitch(
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Keying remember on checked resets the local state whenever the caller passes a different
    // value. While checked stays the same, the local toggle survives recomposition, so the switch
    // shows the tapped position even if the caller never updates checked.
    var checkedState by remember(checked) { mutableStateOf(value = checked) }
    // The Boolean passed by Switch is ignored and the local value is inverted instead. For
    // example, with checked=false a tap sets checkedState to true and calls onCheckedChange(true).
    Switch(
        checked = checkedState,
        onCheckedChange = {
            checkedState = !checkedState
            onCheckedChange(checkedState)
        },
        modifier = modifier,
        colors = SwitchDefaults.colors(
            // ON colors
            checkedThumbColor = StoresThemeAccessors.standColors.accent,
            checkedTrackColor = StoresThemeAccessors.standColors.accentTrack,
            checkedTrackAlpha = 1f,
            // OFF colors
            uncheckedThumbColor = StoresThemeAccessors.standColors.accent,
            uncheckedTrackColor = StoresThemeAccessors.standColors.neutral,
            uncheckedTrackAlpha = 1f,
        ),
    )
}
