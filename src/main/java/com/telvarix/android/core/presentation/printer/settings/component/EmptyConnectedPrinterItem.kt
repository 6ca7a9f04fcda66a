/*
 * Shows a fixed "not connected" message in a box that is the same 52 dp high as a printer row.
 */
package com.telvarix.android.core.presentation.printer.settings.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors

@Composable
fun ColumnScope.EmptyConnectedPrinterItem(
    modifier: Modifier = Modifier,
) {
    // align(Alignment.CenterHorizontally) is only available in ColumnScope, which is why this
    // function must be called inside a Column. The box centers itself across the column's width,
    // and contentAlignment centers the text inside the box.
    Box(
        modifier = modifier
            .height(52.dp)
            .align(Alignment.CenterHorizontally),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.cy__printer_settings_printer_not_connected),
            color = StoresThemeAccessors.standColors.text,
            style = StoresThemeAccessors.standTypography.body,
        )
    }
}
