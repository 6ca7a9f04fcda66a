/*
 * Draws the printer details screen: a detail list for the connected printer, an optional test
 * print button and, for a printer dock, an unregister button with a progress indicator.
 * PrinterDetailsScreenUpdate collects the view model's state and keeps the auto-cut switch as
 * local state. It feeds both into the stateless PrinterDetailsScreen, whose callbacks route taps
 * back to the view model. Messages in the state go to the caller's show and close callbacks.
 */
package com.telvarix.android.core.presentation.printer.details

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.telvarix.android.core.presentation.common.UiMessage
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.component.button.StoresOutlinedButton
import com.telvarix.android.core.presentation.printer.details.component.UnregisterButton
import com.telvarix.android.core.presentation.printer.details.section.PrinterDetailList
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors
import com.telvarix.android.core.printer.service.ConnectedPrinter

@Composable
internal fun PrinterDetailsScreen(
    printer: ConnectedPrinter,
    isPrintTarget: Boolean,
    isScreenStateInvalidate: Boolean,
    isTestPrintVisible: Boolean,
    isTestPrintEnable: Boolean,
    isUnregistering: Boolean,
    autoCutEnabled: Boolean,
    onAutoCutChange: (Boolean) -> Unit,
    onTestPrint: () -> Unit,
    onUnregister: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier
            .fillMaxSize(),
    ) {
        Column(
            modifier = Modifier
                .padding(dimensionResource(R.dimen.cy__account_container_padding)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The list reads the print-target flag as its connection status.
            PrinterDetailList(
                printer = printer,
                autoCutEnabled = autoCutEnabled,
                isConnected = isPrintTarget,
                onAutoCutChange = onAutoCutChange,
            )

            // Hiding and disabling are separate flags, so the button can be shown but greyed out.
            if (isTestPrintVisible) {
                Spacer(Modifier.height(60.dp))

                StoresOutlinedButton(
                    text = stringResource(R.string.cy__printer_test_print),
                    onClick = onTestPrint,
                    enabled = isTestPrintEnable,
                    modifier = Modifier.width(280.dp),
                )
            }

            // Only a printer dock can be unregistered from this screen
            if (printer is ConnectedPrinter.PrinterDock) {
                // If no test print button sits above, the unregister button takes the 60 dp gap
                // below the list that the test print button would have used.
                Spacer(Modifier.height(if (isTestPrintVisible) 16.dp else 60.dp))

                // Disabled while an unregister is running, so a second tap cannot start another
                // request.
                UnregisterButton(
                    onClick = onUnregister,
                    modifier = Modifier.width(280.dp),
                    enabled = !isUnregistering,
                )

                // The spinner and the processing caption appear only while the unregister is in
                // progress and disappear when the flag turns false.
                if (isUnregistering) {
                    Spacer(Modifier.height(16.dp))

                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = StoresThemeAccessors.standColors.primary(),
                        strokeWidth = 2.dp,
                    )

                    Text(
                        text = stringResource(R.string.cy__text_processing),
                        modifier = Modifier.padding(top = 8.dp),
                        color = StoresThemeAccessors.standColors.primary(),
                        style = StoresThemeAccessors.storesTypography.caption(),
                    )
                }
            }
        }
    }
}

/**
 * Stateful wrapper: reads the view model's state, shows or closes its message, and passes the
 * user's actions back to the view model.
 */
@Composable
internal fun PrinterDetailsScreenUpdate(
    viewModel: PrinterDetailsViewModel,
    isPrinterAutoCutterEnabled: Boolean,
    onShowMessage: (UiMessage) -> Unit,
    onCloseMessage: () -> Unit,
) {
    // Each new state from the view model recomposes this function.
    val state by viewModel.state.collectAsState()
    // This is remembered without a key, so a later change to isPrinterAutoCutterEnabled does not
    // reset the switch after the first composition.
    var autoCutEnabled by remember { mutableStateOf(isPrinterAutoCutterEnabled) }
    // Keyed on the message, so it runs again only when the message changes and not on other state
    // changes.
    LaunchedEffect(state.message) {
        // A non-null message goes to onShowMessage. For null, let yields null and the elvis falls
        // through to onCloseMessage.
        state.message?.let(onShowMessage) ?: onCloseMessage()
    }
    // This comes after the effect, so messages still reach the caller while no printer is known.
    // In that case nothing is drawn.
    val printer = state.printer ?: return
    PrinterDetailsScreen(
        printer = printer,
        isPrintTarget = state.isPrintTarget,
        isScreenStateInvalidate = state.isScreenStateInvalidate,
        isTestPrintVisible = state.isTestPrintVisible,
        isTestPrintEnable = state.isTestPrintEnable,
        isUnregistering = state.isUnregistering,
        autoCutEnabled = autoCutEnabled,
        onAutoCutChange = {
            autoCutEnabled = it
            viewModel.setAutoCutEnabled(it)
        },
        onTestPrint = viewModel::testPrint,
        onUnregister = viewModel::unregisterPrinter,
    )
}
