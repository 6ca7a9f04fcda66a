/*
 * Lays out one 44 dp tall information line, with the label slot at the start edge and the value
 * slot at the end edge, both centred vertically.
 */
package com.telvarix.android.core.presentation.coineyterminal.information.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun TerminalInformationRow(
    label: @Composable () -> Unit,
    value: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied first; then comes full width, 12 dp of side padding and the
    // fixed height, which counts the padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .height(44.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With two children, SpaceBetween puts all spare width between them.
        label()
        value()
    }
}
