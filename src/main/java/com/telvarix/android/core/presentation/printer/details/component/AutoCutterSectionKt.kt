package com.telvarix.android.core.presentation.printer.details.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.component.StoresSwitch

/**
 * Auto cutter section
 * containing a title, a label and a switch to enable/disable the auto cutter.
 *
 * @param checked The switch is on or not.
 * @param onCheckedChange The listener to be called when the switch is clicked.
 * @param modifier The [Modifier] to be applied to the layout.
 */
@Composable
fun AutoCutterSection(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // The title is always given, so this row always shows its heading. The switch holds no state
    // of its own: the caller must pass the new value back through checked.
    PrinterDetailRow(
        title = R.string.cy__printer_connection_auto_cut_setting,
        label = R.string.cy__printer_connected_full_cut,
        modifier = modifier,
        content = {
            StoresSwitch(
                checked = checked,
                onCheckedChange = onCheckedChange
            )
        }
    )
}
