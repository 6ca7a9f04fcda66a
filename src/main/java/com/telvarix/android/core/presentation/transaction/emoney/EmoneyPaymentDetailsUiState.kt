package com.telvarix.android.core.presentation.transaction.emoney

import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.presentation.common.Message
import com.telvarix.android.core.presentation.common.StringResource

data class EmoneyPaymentDetailsUiState(
    val emoneyPayments: EmoneyPayments? = null,
    val isLoading: Boolean = false,
    val message: Message? = null,
    val isInvalidate: Boolean = false,
    val printerStatus: PrinterStatus,
    val isPrinting: Boolean = false,
    val isPrinterConnected: Boolean = false,
    val isManagerOrHigher: Boolean = false
) {

    sealed interface RefundState {
        data object AlreadyRefunded : RefundState
        data object NotRefundableBrand : RefundState
        data class Refundable(val isEnable: Boolean) : RefundState

    }

    sealed interface PrinterStatus {
        val label: StringResource

        data object Search : PrinterStatus {
            override val label = StringResource.ResId(R.string.cy__device_searching)
        }

        data object NotFound : PrinterStatus {
            override val label = StringResource.ResId(R.string.cy__receipt_printer_not_found)
        }

        data class Connected(val deviceName: String?) : PrinterStatus {
            /**
             * A null or empty device name shows the generic unknown label instead of a blank one.
             */
            override val label = if (deviceName.isNullOrEmpty()) StringResource.ResId(R.string.cy__unknown) else StringResource.Text(
                deviceName
            )
        }

        data object Connecting : PrinterStatus {
            override val label = StringResource.ResId(R.string.cy__receipt_printer_connecting)

        }

        data object Disconnected : PrinterStatus {
            override val label = StringResource.ResId(R.string.cy__receipt_printer_not_connected)

        }
    }

    /**
     * Needs a connected printer, loaded payments and no print in progress. It is set at
     * construction, so every copy() recomputes it.
     */
    val canPrint: Boolean = printerStatus is PrinterStatus.Connected && emoneyPayments != null && !isPrinting

    /**
     * Order matters: the configuration switch overrides everything, and canRefund is checked
     * before isRefunded, so a payment reporting both is Refundable. Null payments, or neither flag
     * set, fall to NotRefundableBrand.
     */
    val refundState: RefundState = when {
        Configuration.isRefundDisabled() -> RefundState.NotRefundableBrand
        emoneyPayments?.canRefund() == true -> RefundState.Refundable(isManagerOrHigher)
        emoneyPayments?.isRefunded() == true -> RefundState.AlreadyRefunded
        else -> {
            RefundState.NotRefundableBrand
        }
    }
}
