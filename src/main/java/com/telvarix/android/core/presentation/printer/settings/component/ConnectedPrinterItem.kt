/*
 * Draws one tappable row for a connected printer, with its name on the left and, on the right, an
 * optional print-target badge followed by an arrow icon. A tap anywhere in the row calls onSelect
 * with this row's printer. The row keeps no state of its own, so the caller decides through
 * isPrintTarget which printer shows the badge.
 */
package com.telvarix.android.core.presentation.printer.settings.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.printer.component.StatusBadge
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors
import com.telvarix.android.core.printer.service.ConnectedPrinter

@Composable
fun ConnectedPrinterItem(
    printer: ConnectedPrinter,
    isPrintTarget: Boolean,
    onSelect: (ConnectedPrinter) -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes before padding in the chain, so taps are caught across the whole 52 dp,
    // full-width row, including the 12 dp side padding.
    Row(
        modifier = modifier
            .height(52.dp)
            .fillMaxWidth()
            .clickable { onSelect(printer) }
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a weight of 1f, the name gets only the width left over after the trailing group is
        // measured. This keeps the badge and arrow in view however long the name is.
        Text(
            modifier = Modifier.weight(1f),
            text = printer.name,
            style = StoresThemeAccessors.standTypography.body,
            color = StoresThemeAccessors.standColors.text,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
        )
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.End) {
            if (isPrintTarget) {
                StatusBadge(
                    text = stringResource(R.string.cy__printer_print_target),
                    color = StoresThemeAccessors.standColors.textSecondary
                )
            }
            // The spacer is added even when no badge is shown, so the arrow always keeps an 8 dp
            // gap from whatever sits before it.
            Spacer(Modifier.width(8.dp))
            Image(
                painter = painterResource(R.drawable.st__icon_arrow),
                contentDescription = null
            )
        }
    }
}
