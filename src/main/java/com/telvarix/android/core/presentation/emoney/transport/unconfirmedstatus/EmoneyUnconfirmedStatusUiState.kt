/*
 * Holds the immutable UI state for the e-money unconfirmed-status screen: terminal connection,
 * payments aggregate, check result, a message, receipt-email and refund flags, and the receipt
 * printer's state. Printer state is a closed set of statuses, each giving a connection flag and
 * the text to display. isPrintable combines that connection flag with the in-progress printing
 * flag, so both must be kept current together.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus

import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsAggregate
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.StringResource

data class EmoneyUnconfirmedStatusUiState(
    val withoutCheckDeal: Boolean,
    val terminalConnected: Boolean = false,
    val emoneyPaymentsAggregate: EmoneyPaymentsAggregate? = null,
    val unconfirmedStatusResult: UnconfirmedStatusResult? = null,
    val message: Message2? = null,
    val sendReceiptEmail: Boolean = false,
    val isRefund: Boolean,
    val printerStatus: PrinterStatus,
    val printing: Boolean = false
) {
    /**
     * True only when the printer reports connected and no print is running; for example, Connected
     * with printing set to true yields false, which prevents a second print from starting.
     */
    val isPrintable: Boolean
        get() = printerStatus.isConnected && !printing

    sealed interface PrinterStatus {
        val isConnected: Boolean
        val statusText: StringResource

        data object Search : PrinterStatus {
            override val isConnected: Boolean = false
            override val statusText: StringResource.ResId =
                StringResource.ResId(R.string.cy__device_searching)
        }

        data object NotFound : PrinterStatus {
            override val isConnected: Boolean = false
            override val statusText: StringResource.ResId =
                StringResource.ResId(R.string.cy__receipt_printer_not_found)
        }

        data object Connecting : PrinterStatus {
            override val isConnected: Boolean = false
            override val statusText: StringResource.ResId =
                StringResource.ResId(R.string.cy__receipt_printer_connecting)
        }

        /**
         * Connected is the only status whose isConnected is true, so it is the only one that can
         * make isPrintable true.
         */
        data class Connected(val deviceName: String?) : PrinterStatus {
            override val isConnected: Boolean = true
            /**
             * A non-empty device name is shown as literal text; a null or empty name falls back to
             * the unknown-device string resource.
             */
            override val statusText: StringResource =
                deviceName?.takeIf { it.isNotEmpty() }?.let { StringResource.Text(it) }
                    ?: StringResource.ResId(R.string.cy__unknown)
        }

        data object Disconnected : PrinterStatus {
            override val isConnected: Boolean = false
            override val statusText: StringResource.ResId =
                StringResource.ResId(R.string.cy__receipt_printer_not_connected)
        }
    }
}
