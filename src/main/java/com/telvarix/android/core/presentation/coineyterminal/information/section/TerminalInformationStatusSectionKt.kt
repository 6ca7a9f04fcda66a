/*
 * Renders the terminal's status block in the same shape as the detail section: a heading, a 6 dp
 * gap, a 2 dp rule, then a connection row and a battery row, each followed by a thinner divider.
 * Its dividers use the theme's border color rather than the divider color. Every displayed value
 * comes from the parameters, and the block holds no state of its own.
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
import com.telvarix.android.core.presentation.coineyterminal.information.component.TerminalInformationSectionLabel
import com.telvarix.android.core.presentation.coineyterminal.information.component.TerminalInformationSimpleRow
import com.telvarix.android.core.presentation.coineyterminal.information.component.TerminalInformationStatusRow
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors

@Composable
fun TerminalInformationStatusSection(
    connectionStatus: String,
    isOnline: Boolean,
    batteryStatus: String,
    modifier: Modifier = Modifier
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {

        TerminalInformationSectionLabel(
            text = stringResource(id = R.string.cy__terminal_information_status),
        )

        Spacer(modifier = Modifier.height(6.dp))

        Divider(
            color = StoresThemeAccessors.standColors.border,
            thickness = 2.dp
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxWidth()
        ) {
            // connectionStatus is shown as the row's label with no separate value, and loading is
            // always passed as false, so this section never asks the status row for its loading
            // form.
            TerminalInformationStatusRow(
                label = connectionStatus,
                loading = false,
            )

            Divider(color = StoresThemeAccessors.standColors.border)

            // The battery row pairs a localized label with the caller's batteryStatus string,
            // shown exactly as given.
            TerminalInformationSimpleRow(
                label = stringResource(id = R.string.cy__terminal_information_battery_status),
                value = batteryStatus,
            )

            Divider(color = StoresThemeAccessors.standColors.border)
        }
    }
}
