/*
 * Describes what the transaction detail screen shows: the transaction and login user as loading
 * resources, the receipt printer's connection status, whether a print is running, and any pending
 * message.
 */
package com.telvarix.android.core.presentation.transaction

import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.user.User
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.viewmodel.Resource

data class TransactionDetailUiState(
    val transaction: Resource<Transaction?>,
    val loginUser: Resource<User?> = Resource.loading(null),
    val printerStatus: PrinterStatus,
    val isPrinting: Boolean = false,
    val message: Message2? = null
) {

    /**
     * Both conditions must hold, so while isPrinting is true no second print can start, even with
     * a connected printer.
     */
    val canPrint: Boolean get() = printerStatus.isConnected && !isPrinting

    sealed interface PrinterStatus {
        data object Search: PrinterStatus

        data class Connected(val deviceName: String?) : PrinterStatus

        data object Connecting: PrinterStatus

        data object NotFound: PrinterStatus

        data object Disconnected: PrinterStatus

        val isConnected: Boolean get() = this is Connected
        /**
         * Maps each printer status to display text; a connected printer whose name is null or
         * empty falls back to the unknown string.
         */
        val label: StringResource get() = when (this) {
            is Connected -> if (deviceName?.isNotEmpty() == true) StringResource.Text(deviceName) else StringResource.ResId(R.string.cy__unknown)
            Connecting -> StringResource.ResId(R.string.cy__receipt_printer_connecting)
            Disconnected -> StringResource.ResId(R.string.cy__receipt_printer_not_connected)
            NotFound -> StringResource.ResId(R.string.cy__receipt_printer_not_found)
            Search -> StringResource.ResId(R.string.cy__device_searching)
        }
    }
}
