/*
 * Renders a terminal's information block as a labelled list: a heading, a 6 dp gap, a 2 dp rule,
 * then rows for the terminal name, serial number and firmware version, each followed by a thinner
 * divider. It holds no state of its own: the caller supplies every string, decides through
 * updateAvailable whether the firmware row is enabled, and receives that row's taps through
 * onClick.
 */
package com.telvarix.android.core.presentation.coineyterminal.information.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.coineyterminal.information.component.TerminalInformationFirmwareRow
import com.telvarix.android.core.presentation.coineyterminal.information.component.TerminalInformationSectionLabel
import com.telvarix.android.core.presentation.coineyterminal.information.component.TerminalInformationSimpleRow
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors

/**
 * onClick defaults to an empty lambda, so a caller that omits it gets a firmware row whose taps do
 * nothing, even when updateAvailable is true.
 */
@Composable
fun TerminalInformationDetailSection(
    terminalName: String,
    serialNumber: String,
    firmwareVersion: String,
    updateAvailable: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        TerminalInformationSectionLabel(
            text = stringResource(id = R.string.cy__terminal_information_information),
        )
        // The gap keeps the heading off the heavier 2 dp rule that marks the top edge of the list;
        // the dividers between rows use Divider's default thickness instead.
        Spacer(modifier = Modifier.height(6.dp))
        Divider(
            color = StoresThemeAccessors.standColors.divider,
            thickness = 2.dp
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxWidth()
        ) {
            TerminalInformationSimpleRow(
                label = stringResource(id = R.string.cy__terminal_information_terminal_name),
                value = terminalName,
            )
            Divider(color = StoresThemeAccessors.standColors.divider)
            TerminalInformationSimpleRow(
                label = stringResource(id = R.string.cy__terminal_information_serial_number),
                value = serialNumber,
            )
            Divider(color = StoresThemeAccessors.standColors.divider)

            // updateAvailable is passed as enabled, so the row's interactive state follows whether
            // an update exists, and onClick is handed through unchanged.
            TerminalInformationFirmwareRow(
                version = firmwareVersion,
                enabled = updateAvailable,
                onClick = onClick
            )

            // This closing divider means the last row is bounded above and below like the others,
            // with the first row sitting under the 2 dp rule.
            Divider(color = StoresThemeAccessors.standColors.divider)
        }
    }
}
