/*
 * Renders a printer's detail section as a vertical list whose blocks depend on the printer
 * variant, its hasAutoCutSetting flag and isConnected. PrinterDetailList picks the blocks and
 * passes the toggle value and change callback straight to AutoCutterSection, so the caller owns
 * the auto-cut state. Every notice goes through NoticeText, which draws a marker glyph beside the
 * message on a shared baseline.
 */
package com.telvarix.android.core.presentation.printer.details.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.printer.details.component.AutoCutterSection
import com.telvarix.android.core.presentation.theme.AppTheme
import com.telvarix.android.core.printer.service.ConnectedPrinter

/**
 * A disconnected PrinterDock shows one docking notice. A Bluetooth printer always shows the
 * unregister notice and adds a target hint when disconnected, so at most two notices appear. Other
 * variants show only the optional toggle.
 */
@Composable
fun PrinterDetailList(
    printer: ConnectedPrinter,
    autoCutEnabled: Boolean,
    isConnected: Boolean,
    onAutoCutChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Auto cutter toggle, only for printers that support the setting
        if (printer.hasAutoCutSetting) {
            AutoCutterSection(
                checked = autoCutEnabled,
                onCheckedChange = onAutoCutChange,
            )
        }

        // Dock printer not connected — show docking guidance
        if (printer is ConnectedPrinter.PrinterDock && !isConnected) {
            NoticeText(
                text = stringResource(R.string.cy__printer_dock_print_requires_docking),
            )
        }

        // Bluetooth — unregister guidance and print target hint
        if (printer is ConnectedPrinter.Bluetooth) {
            NoticeText(
                text = stringResource(R.string.cy__printer_bluetooth_unregister_via_bluetooth_settings),
            )
            if (!isConnected) {
                NoticeText(
                    text = stringResource(R.string.cy__printer_bluetooth_change_print_target_hint),
                )
            }
        }
    }
}

@Composable
fun NoticeText(
    text: String,
    modifier: Modifier = Modifier,
) {
    // The 16.dp horizontal padding is added to any caller modifier. Each child's alignByBaseline
    // takes precedence over Top, so the marker stays level with the message's first line when the
    // message wraps.
    Row(
        modifier = modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // ※記号
        Text(
            text = "※",
            modifier = Modifier.alignByBaseline(),
            color = AppTheme.standColors.noticeText,
            style = AppTheme.standTypography.noticeText,
        )
        // Main text
        Text(
            text = text,
            modifier = Modifier.alignByBaseline(),
            color = AppTheme.standColors.noticeText,
            style = AppTheme.standTypography.noticeText,
        )
    }
}
