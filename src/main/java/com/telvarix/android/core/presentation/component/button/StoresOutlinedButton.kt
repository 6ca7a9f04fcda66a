/*
 * An outlined button that works out its own background, label and border colours from two inputs,
 * enabled and the live pressed state, and hands them to OutlinedButton. The pressed state is read
 * from the same remembered interaction source that OutlinedButton receives, so the background
 * follows actual touches.
 */
package com.telvarix.android.core.presentation.component.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors

@Composable
fun StoresOutlinedButton(text: String, enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val interactionSource = remember { MutableInteractionSource() }
    // Reading this delegated state makes the composable recompose each time a press starts or
    // ends.
    val isPressed by interactionSource.collectIsPressedAsState()
    // Branch order sets the priority: disabled wins over pressed. A disabled button that is
    // somehow pressed still shows the disabled colour.
    val backgroundColor: Color = when {
        enabled.not() -> StoresThemeAccessors.standColors.disabled
        isPressed -> StoresThemeAccessors.standColors.pressed
        else -> StoresThemeAccessors.standColors.surface
    }

    val contentColor: Color = when {
        enabled -> StoresThemeAccessors.standColors.outlinedText
        else -> StoresThemeAccessors.standColors.onDisabled
    }

    val borderColor: Color = when {
        enabled -> StoresThemeAccessors.standColors.outline
        else -> StoresThemeAccessors.standColors.disabled
    }

    OutlinedButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = dimensionResource(R.dimen.cy__touch_target_minimum_side_length)),
        enabled = enabled,
        interactionSource = interactionSource,
        shape = RoundedCornerShape(24.dp),
        border = BorderStroke(1.dp, borderColor),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = backgroundColor,
            contentColor = StoresThemeAccessors.standColors.outlinedContent,
        ),
    ) {
        Text(
            text = text,
            color = contentColor,
            style = StoresThemeAccessors.storesTypography.button
        )
    }

}
