/*
 * Holds the state of an e-money payment details screen: the loaded payments, loading and message
 * flags, printer status and print progress, and whether the user is a manager or higher. canPrint
 * and refundState are computed from these fields when an instance is built, so every copy()
 * recomputes them and callers never set them.
 */
package com.telvarix.android.core.presentation.transaction.emoney

import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.presentation.common.Message
import com.telvarix.android.core.presentation.common.StringResource

data class EmoneyPaymentDetailsUiState(
    val payments: EmoneyPayments? = null,
    val loading: Boolean = false,
    val message: Message? = null,
    val invalidate: Boolean = false,
    val printerStatus: PrinterStatus,
    val printing: Boolean = false,
    val isPrinterConnected: Boolean = false,
    val managerOrHigher: Boolean = false
) {

    sealed interface RefundableState {
        data object AlreadyRefunded : RefundableState
        data object NotRefundableBrand : RefundableState
        data class Refundable(val enabled: Boolean) : RefundableState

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
             * A null or empty device name falls back to the unknown label, while any other name is
             * shown as plain text.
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
     * True only when a printer is connected, payments are loaded and no print is running, so
     * Connecting or an ongoing print gives false.
     */
    val canPrint: Boolean = printerStatus is PrinterStatus.Connected && payments != null && !printing

    /**
     * Branches are tried in order: the configuration check overrides everything, and canRefund is
     * tested before isRefunded, so a payment passing both is Refundable. Refundable is enabled
     * only for managerOrHigher, and null payments end as NotRefundableBrand.
     */
    val refundState: RefundableState = when {
        Configuration.isRefundDisabled() -> RefundableState.NotRefundableBrand
        payments?.canRefund() == true -> RefundableState.Refundable(managerOrHigher)
        payments?.isRefunded == true -> RefundableState.AlreadyRefunded
        else -> {
            RefundableState.NotRefundableBrand
        }
    }
}
