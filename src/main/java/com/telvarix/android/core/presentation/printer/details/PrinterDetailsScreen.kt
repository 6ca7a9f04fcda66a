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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.component.button.StoresOutlinedButton
import com.telvarix.android.core.presentation.printer.details.component.UnregisterButton
import com.telvarix.android.core.presentation.printer.details.section.printerDetailList
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors
import com.telvarix.android.core.printer.service.ConnectedPrinter

/**
 * Stateless: every value comes from the caller and every user action goes out through a callback,
 * so this screen never changes any of these flags itself.
 */
@Composable
internal fun PrinterDetailsScreen(
    printer: ConnectedPrinter,
    isPrintTarget: Boolean,
    isScreenStateInvalidate: Boolean,
    isTestPrintVisible: Boolean,
    isTestPrintEnable: Boolean,
    isUnregistering: Boolean,
    onPrintTargetChange: (Boolean) -> Unit,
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
            printerDetailList(
                printer = printer,
                isPrintTarget = isPrintTarget,
                isScreenStateInvalidate = isScreenStateInvalidate,
                onPrintTargetChange = onPrintTargetChange,
            )

            // Visibility and enablement are separate flags. Hiding removes the button and its 60dp
            // spacer, while isTestPrintEnable only disables it.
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
                // The first button under the list gets a 60dp gap. When the test print button sits
                // above, only 16dp separates the two buttons.
                Spacer(Modifier.height(if (isTestPrintVisible) 16.dp else 60.dp))

                // Stays disabled while isUnregistering is true, so it cannot be tapped again until
                // the flag clears.
                UnregisterButton(
                    onClick = onUnregister,
                    modifier = Modifier.width(280.dp),
                    enabled = !isUnregistering,
                )

                // The spinner and caption are added below the disabled button only while
                // unregistering.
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
