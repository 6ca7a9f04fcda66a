/*
 * Renders the connected printers into the enclosing column, one row per printer, each followed by
 * a themed divider. When the list is empty it renders one placeholder row and a divider instead.
 * Each printer whose address equals selectedAddress is marked as the print target. Every row gets
 * the same modifier and passes taps straight to onSelect.
 */
package com.telvarix.android.core.presentation.printer.settings.section

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telvarix.android.core.presentation.printer.settings.component.ConnectedPrinterItem
import com.telvarix.android.core.presentation.printer.settings.component.EmptyConnectedPrinterItem
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors
import com.telvarix.android.core.printer.service.ConnectedPrinter
import kotlinx.collections.immutable.ImmutableList

@Composable
internal fun ColumnScope.ConnectedPrinterList(
    list: ImmutableList<ConnectedPrinter>,
    selectedAddress: String?,
    onSelect: (ConnectedPrinter) -> Unit,
    modifier: Modifier = Modifier
) {
    when {
        // With no printers, the placeholder row still gets a divider, so the section ends the same
        // way as when it has items.
        list.isEmpty() -> {
            EmptyConnectedPrinterItem(modifier = modifier)
            Divider(color = StoresThemeAccessors.standColors.divider)
        }
        else -> {
            list.forEach { printer ->
                ConnectedPrinterItem(
                    printer = printer,
                    isPrintTarget = printer.address == selectedAddress,
                    onSelect = onSelect,
                    modifier = modifier,
                )
                Divider(color = StoresThemeAccessors.standColors.divider)
            }
        }
    }
}
