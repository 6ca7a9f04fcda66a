/*
 * Draws a section heading as plain text, using the theme's sectionLabel colour and typography
 * instead of the rowText entries used inside rows.
 */
package com.telvarix.android.core.presentation.coineyterminal.information.component

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telvarix.android.core.presentation.theme.AppTheme

@Composable
internal fun TerminalInformationSectionLabel(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        color = AppTheme.colors.sectionLabel,
        style = AppTheme.typography.sectionLabel,
    )
}
