/*
 * Renders the printer settings page as a padded, vertically scrolling column holding a title with
 * a divider, the connected printer list, a centred description and an optional auto-print section.
 * All data arrives through uiState and the flags. The only state kept here is the scroll position.
 * Taps are reported through onPrinterClick and onAutoPrintChange. Of the state, only
 * connectedPrinters and selectedPrinterAddress are read.
 */
package com.telvarix.android.core.presentation.printer.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.printer.settings.component.AutoPrintSection
import com.telvarix.android.core.presentation.printer.settings.section.ConnectedPrinterList
import com.telvarix.android.core.presentation.theme.ThemeAccessors
import com.telvarix.android.core.printer.service.ConnectedPrinter

@Composable
fun PrinterSettingsScreen(
    uiState: PrinterSettingsUiState,
    onPrinterClick: (ConnectedPrinter) -> Unit,
    showAutoPrint: Boolean,
    autoPrint: Boolean,
    onAutoPrintChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the right-side safe-drawing inset is taken, resolved for the current layout direction,
    // and it is added to the end padding below.
    val safePadding = WindowInsets.safeDrawing.only(WindowInsetsSides.Right)
        .asPaddingValues().calculateRightPadding(LocalLayoutDirection.current)
    val screenPadding = dimensionResource(R.dimen.cy__account_container_padding)
    // For example, a 16dp screen padding and a 24dp right inset give 40dp end padding, while
    // start, top and bottom stay at 16dp.
    val horizontalPaddingValue = screenPadding + safePadding
    Surface(
        modifier = modifier
            .fillMaxSize()
            .padding(
                start = screenPadding,
                end = horizontalPaddingValue,
                top = screenPadding,
                bottom = screenPadding
            )
    ) {
        // Scrolling keeps the description and auto-print section reachable when the printer list
        // is taller than the screen, and rememberScrollState keeps the position across
        // recompositions.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = androidx.compose.ui.res.stringResource(
                    R.string.cy__printer_settings_connected_title),
                color = ThemeAccessors.standColors.textColor,
                style = ThemeAccessors.standTypography.bodyStyle
            )
            Spacer(modifier = Modifier.height(6.dp))
            Divider(
                color = ThemeAccessors.standColors.dividerColor,
                thickness = 2.dp
            )
            // The selected address is nullable, so null is passed on when no printer is selected.
            // Taps go straight to onPrinterClick with no state change here.
            ConnectedPrinterList(
                list = uiState.connectedPrinters,
                selectedAddress = uiState.selectedPrinterAddress,
                onSelect = onPrinterClick,
            )
            Spacer(modifier = Modifier.height(30.dp))
            // Aligning to CenterHorizontally overrides the column's Start alignment for this text
            // only.
            Text(
                text = androidx.compose.ui.res.stringResource(
                    R.string.cy__printer_settings_connection_description),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = ThemeAccessors.standColors.textColor,
                style = ThemeAccessors.standTypography.bodyStyle,
                textAlign = TextAlign.Center
            )
            // The 30dp spacer and the auto-print section exist only while showAutoPrint is true.
            // Their checked value comes only from autoPrint.
            if (showAutoPrint) {
                Spacer(modifier = Modifier.height(30.dp))
                AutoPrintSection(
                    enabled = autoPrint,
                    onCheckedChange = onAutoPrintChange
                )
            }
        }
    }
}
