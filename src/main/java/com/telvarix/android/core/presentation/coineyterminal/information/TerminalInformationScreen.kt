/*
 * Lays out the terminal information page as one horizontally centred column with 30dp between
 * children: a status section, a detail section and, only when the terminal can be connected, a
 * connect button. Every value shown comes from the single TerminalInformationState argument. The
 * two callbacks go unchanged to the detail section and to the button, and both default to doing
 * nothing, so previews can omit them.
 */
package com.telvarix.android.core.presentation.coineyterminal.information

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.coineyterminal.TerminalInformationState
import com.telvarix.android.core.presentation.coineyterminal.information.section.TerminalInformationDetailSection
import com.telvarix.android.core.presentation.coineyterminal.information.section.TerminalInformationStatusSection
import com.telvarix.android.core.presentation.component.button.PrimaryButton

@Composable
fun TerminalInformationScreenContent(
    state: TerminalInformationState,
    modifier: Modifier = Modifier,
    onDetailsClick: () -> Unit = {},
    onConnectClick: () -> Unit = {}
) {
    // The context is read here because statusText needs a Context to build its text, while
    // batteryText takes no argument.
    val context = LocalContext.current
    val layoutDirection = LocalLayoutDirection.current
    // Only the right-hand safe-drawing inset is used, so right-side content clears a cutout or
    // navigation bar, while the other three sides get the plain dimension padding.
    val safeDrawingPadding = WindowInsets.safeDrawing
        .only(WindowInsetsSides.Right)
        .asPaddingValues()

    // The end padding adds the right inset to the shared dimension; for example, a 24dp inset plus
    // a 16dp dimension gives 40dp. calculateRightPadding needs the layout direction to resolve
    // which side is physically right.
    Column(
        verticalArrangement = Arrangement.spacedBy(30.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.cy__terminal_information_padding),
                top = dimensionResource(R.dimen.cy__terminal_information_padding),
                end = safeDrawingPadding.calculateRightPadding(
                    layoutDirection
                ) + dimensionResource(R.dimen.cy__terminal_information_padding),
                bottom = dimensionResource(R.dimen.cy__terminal_information_padding)
            )
    ) {
        TerminalInformationStatusSection(
            connectionStatus = state.statusText(context),
            isOnline = state.isConnected,
            batteryStatus = state.batteryText()
        )

        TerminalInformationDetailSection(
            terminalName = state.terminalName,
            serialNumber = state.serialNumber,
            firmwareVersion = state.firmwareVersion,
            updateAvailable = state.hasTerminalUpdate,
            onClick = onDetailsClick
        )

        // The button is shown only when isConnectable is true and is always enabled, so an
        // unconnectable terminal hides the button rather than showing it disabled.
        if(state.isConnectable) {
            PrimaryButton(
                text = stringResource(R.string.cy__connect_terminal),
                enabled = true,
                onClick = onConnectClick
            )
        }
    }
}
