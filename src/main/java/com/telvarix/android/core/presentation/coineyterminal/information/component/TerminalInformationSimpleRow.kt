/*
 * Builds a text-only information row: the label string goes in the start slot and the value string
 * in the end slot, with the modifier forwarded.
 */
package com.telvarix.android.core.presentation.coineyterminal.information.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun TerminalInformationSimpleRow(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
) {
    TerminalInformationRow(
        label = { TerminalInformationRowLabelText(text = label) },
        value = { TerminalInformationRowValueText(text = value) },
        modifier = modifier,
    )
}
