/*
 * Draws row value text with the same theme colour and style as the label text, so only their
 * placement in a row sets them apart.
 */
package com.telvarix.android.core.presentation.coineyterminal.information.component

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telvarix.android.core.presentation.theme.AppTheme

@Composable
internal fun TerminalInformationRowValueText(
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
