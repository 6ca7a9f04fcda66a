/*
 * Builds the connection-status row. Its label slot always shows a fixed string resource, and its
 * value slot shows the label argument as text, with a small spinner before it while loading is
 * true. The spinner and text share an inner start-aligned Row, so they move as one to the end
 * edge.
 */
package com.telvarix.android.core.presentation.coineyterminal.information.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.R

@Composable
internal fun TerminalInformationStatusRow(
    label: String,
    loading: Boolean,
    modifier: Modifier = Modifier,
) {
    TerminalInformationRow(
        label = { TerminalInformationRowLabelText(text = stringResource(R.string.cy__terminal_information_connection_status)) },
        value = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When loading is false, nothing goes before the text, so it sits flush at the
                // row's end.
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        strokeWidth = 2.dp,
                    )
                    // A 4 dp gap separates the 16 dp spinner from the status text.
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.size(4.dp))
                }
                TerminalInformationRowValueText(text = label)
            }
        },
        modifier = modifier,
    )
}
