/*
 * Builds the firmware-version row by filling the shared TerminalInformationRow's label and value
 * slots. The enabled flag drives two things together: whether the row accepts clicks and whether
 * the body shows the red badge and arrow. Because of this, a tappable row always carries those
 * visual cues and a plain row shows only the version text.
 */
package com.telvarix.android.core.presentation.coineyterminal.information.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.component.RedBadge

@Composable
fun TerminalInformationFirmwareRow(
    version: String,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    TerminalInformationRow(
        label = { TerminalInformationRowLabelText(text = stringResource(R.string.cy__terminal_information_firmware_version)) },
        value = { FirmwareRowBody(enabled, version) },
        modifier = modifier.clickable(enabled = enabled, onClick = onClick)
    )
}

@Composable
private fun FirmwareRowBody(enabled: Boolean, version: String) {
    Row(
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The badge sits before the version and the arrow after it, and Arrangement.End keeps the
        // group right-aligned whether or not they appear.
        if (enabled) {
            RedBadge(modifier = Modifier.padding(6.dp))
        }

        TerminalInformationRowValueText(text = version)

        if (enabled) {
            Spacer(modifier = Modifier.width(11.dp))
            // The arrow is decorative, so it has a null content description and screen readers
            // skip it.
            Image(
                painter = painterResource(id = R.drawable.st__icon_arrow),
                contentDescription = null
            )
        }
    }
}
