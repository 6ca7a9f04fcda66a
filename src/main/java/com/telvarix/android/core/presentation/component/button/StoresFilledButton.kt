/*
 * Draws a filled, pill-shaped Material button whose colours depend on a StoresFilledButtonType.
 * PositiveButton and PrimaryButton fix that type and pass their other arguments straight to
 * StoresFilledButton. All colours come from StoresThemeAccessors.standColors, and the label style
 * from storesTypography.button.
 */
package com.telvarix.android.core.presentation.component.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors

/**
 * Gives the same result as calling StoresFilledButton without a type, because POSITIVE is also its
 * default type.
 */
@Composable
fun PositiveButton(text: String, enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    StoresFilledButton(text, enabled, onClick, modifier, StoresFilledButtonType.POSITIVE)
}

@Composable
fun PrimaryButton(text: String, enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    StoresFilledButton(text, enabled, onClick, modifier, StoresFilledButtonType.PRIMARY)
}

@Composable
fun StoresFilledButton(
    text: String, enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier, type: StoresFilledButtonType = StoresFilledButtonType.POSITIVE,
) {
    // Remembering the source keeps one instance across recompositions, so a press in progress is
    // not reset when the button redraws.
    val interactionSource = remember { MutableInteractionSource() }
    // The when is exhaustive over the enum, so any new type has to add a branch here. The three
    // branches differ only in background colour: all of them use surface for content and the same
    // disabled pair.
    val colors = when (type) {
        StoresFilledButtonType.POSITIVE -> ButtonDefaults.buttonColors(
            backgroundColor = StoresThemeAccessors.standColors.positive,
            contentColor = StoresThemeAccessors.standColors.surface,
            disabledBackgroundColor = StoresThemeAccessors.standColors.disabled,
            disabledContentColor = StoresThemeAccessors.standColors.onDisabled
        )
        StoresFilledButtonType.NEGATIVE -> ButtonDefaults.buttonColors(
            backgroundColor = StoresThemeAccessors.standColors.negative,
            contentColor = StoresThemeAccessors.standColors.surface,
            disabledBackgroundColor = StoresThemeAccessors.standColors.disabled,
            disabledContentColor = StoresThemeAccessors.standColors.onDisabled
        )
        StoresFilledButtonType.PRIMARY -> ButtonDefaults.buttonColors(
            backgroundColor = StoresThemeAccessors.standColors.primary,
            contentColor = StoresThemeAccessors.standColors.surface,
            disabledBackgroundColor = StoresThemeAccessors.standColors.disabled,
            disabledContentColor = StoresThemeAccessors.standColors.onDisabled
        )
    }

    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = dimensionResource(R.dimen.cy__touch_target_minimum_side_length)),
        enabled = enabled,
        interactionSource = interactionSource,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = RoundedCornerShape(24.dp),
        colors = colors
    ) {
        Text(
            text = text,
            style = StoresThemeAccessors.storesTypography.button
        )
    }

}
