/*
 * Shows the auto-print setting as a labelled settings row with a switch at its end.
 */
package com.telvarix.android.core.presentation.printer.settings.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.component.StoresSwitch
import com.telvarix.android.core.presentation.printer.details.component.PrinterDetailRow

@Composable
fun AutoPrintSection(
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    PrinterDetailRow(
        null,
        R.string.cy__printer_settings_auto_print_title,
        modifier,
    ) {
        // The switch shows only the value passed in as enabled. It reports each tap through
        // onCheckedChange, so the caller must store the new value and pass it back.
        StoresSwitch(
            checked = enabled,
            onCheckedChange = onCheckedChange,
        )
    }
}
