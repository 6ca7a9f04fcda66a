/*
 * Draws one piece of row label text in the theme's rowText colour and style, and passes the
 * modifier straight to the Text.
 */
package com.telvarix.android.core.presentation.coineyterminal.information.component

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telvarix.android.core.presentation.theme.AppTheme

@Composable
internal fun TerminalInformationRowLabelText(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        color = AppTheme.colors.rowText,
        style = AppTheme.typography.rowText,
    )
}
