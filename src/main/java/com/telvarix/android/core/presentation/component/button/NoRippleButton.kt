/*
 * Provides a clickable box that has button semantics but no visual press indication, with its
 * content centered. When disabled, it stops handling clicks and dims its content by lowering the
 * content alpha.
 */
package com.telvarix.android.core.presentation.component.button

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

@Composable
public fun NoRippleButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit,
) {
    // Setting indication to null removes the ripple, while the interaction source still records
    // presses. Because padding comes after clickable, the 4dp padding is part of the touch area.
    Box(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            )
            .padding(4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Enabled content keeps whatever alpha the enclosing scope already provides. Disabled
        // content uses the Material disabled alpha.
        val contentAlpha = if (enabled) LocalContentAlpha.current else ContentAlpha.disabled
        CompositionLocalProvider(LocalContentAlpha provides contentAlpha) { content() }
    }
}
