/*
 * Draws a rounded, outlined unregister button that calls onClick when pressed. The enabled flag
 * picks every colour at once: destructive border and text on the background colour when enabled,
 * and disabled colours otherwise. The caller's modifier is extended with a minimum height from a
 * dimension resource.
 */
package com.telvarix.android.core.presentation.printer.details.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors

@Composable
fun UnregisterButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // When disabled, the border and the fill both use the disabled colour, so the outline blends
    // into the fill.
    val borderColor = if (enabled) {
        StoresThemeAccessors.standColors.destructive()
    } else {
        StoresThemeAccessors.standColors.disabled()
    }
    // This colour is passed to Text directly, so it takes precedence over the contentColor given
    // to the button colours.
    val contentColor = if (enabled) {
        StoresThemeAccessors.standColors.destructive()
    } else {
        StoresThemeAccessors.standColors.divider()
    }
    val containerColor = if (enabled) {
        StoresThemeAccessors.standColors.background()
    } else {
        StoresThemeAccessors.standColors.disabled()
    }
    // defaultMinSize only raises the minimum height when the caller's modifier sets no minimum of
    // its own.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .defaultMinSize(
                minHeight = dimensionResource(id = R.dimen.cy__touch_target_minimum_side_length)
            ),
        enabled = enabled,
        shape = RoundedCornerShape(24.dp),
        border = BorderStroke(
            width = 1.dp,
            color = borderColor
        ),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = containerColor,
            contentColor = StoresThemeAccessors.standColors.onBackground()
        )
    ) {
        Text(
            text = stringResource(id = R.string.cy__printer_dock_unregister),
            color = contentColor,
            style = StoresThemeAccessors.storesTypography.body()
        )
    }
}
