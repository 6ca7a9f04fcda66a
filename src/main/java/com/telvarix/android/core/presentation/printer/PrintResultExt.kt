package com.telvarix.android.core.presentation.printer

import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.printer.service.PrintErrorReason
import com.telvarix.android.core.printer.service.PrintResult

/**
 * The dialog for a failed print, under the given message id; null when the print succeeded or was
 * refused because another print is running.
 */
fun PrintResult.toErrorUiState(id: String): Message2? {
    if (this !is PrintResult.Error || reason == PrintErrorReason.ALREADY_PRINTING) {
        return null
    }
    return Message2.createInformationMessage(
        id = id,
        title = UiText.Res(R.string.cy__receipt_printer_dock_print_error_title),
        detail = MessageText.ResourceText(R.string.cy__receipt_printer_dock_print_error_description),
    )
}
