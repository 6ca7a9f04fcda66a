/*
 * Immutable snapshot the view model exposes and PrinterDetailsScreenUpdate collects. Before a
 * printer is known, the defaults leave test print hidden but enabled.
 */
package com.telvarix.android.core.presentation.printer.details

import com.telvarix.android.core.presentation.common.UiMessage
import com.telvarix.android.core.printer.service.ConnectedPrinter

data class PrinterDetailsUiState(
    val printer: ConnectedPrinter? = null,
    val isPrintTarget: Boolean = false,
    val isScreenStateInvalidate: Boolean = false,
    val isTestPrintVisible: Boolean = false,
    val isTestPrintEnable: Boolean = true,
    val isUnregistering: Boolean = false,
    val message: UiMessage? = null,
)
