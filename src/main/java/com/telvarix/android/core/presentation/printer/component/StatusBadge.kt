/*
 * Draws caption-styled text and uses the same colour for a 1 dp border with 4 dp rounded corners,
 * so the text and frame match.
 */
package com.telvarix.android.core.presentation.printer.component

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors

/**
 * A short label framed in the given color, for example the print-target mark of a printer row.
 */
@Composable
fun StatusBadge(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // The border is applied before the padding, so the 6 dp and 2 dp insets lie inside the frame,
    // between it and the text.
    Text(
        modifier = modifier
            .border(1.dp, color, RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        text = text,
        color = color,
        style = StoresThemeAccessors.standTypography.caption,
    )
}
