/*
 * Holds everything the e-money payment screen renders. Brand and amount are fixed when the state
 * is created. The reader's availability, the process and dialog states, the navigation target and
 * the toolbar item change as EmoneyPaymentViewModel publishes copies. A non-null status is the
 * outcome the screen ends with. isConnectToTerminalHidden is derived from availabilityStatus
 * alone.
 */
package com.telvarix.android.core.presentation.emoney.payment

import androidx.annotation.DrawableRes
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.AvailabilityStatus
import com.telvarix.android.core.presentation.common.Message2

/**
 * The e-money payment screen. A non-null status ends the payment; destination is a screen to open
 * while the payment waits.
 */
data class EmoneyPaymentUiState(
    val brand: EmoneyBrand,
    val amount: Int,
    val availabilityStatus: AvailabilityStatus = AvailabilityStatus.DISCONNECTED,
    val status: PaymentStatus? = null,
    val processState: ProcessState = ProcessState.NotProcessing,
    val dialogState: Message2? = null,
    val destination: EmoneyPaymentViewModel.Destination? = null,
    val toolbarState: ToolbarState? = null,
    val isNavigateBackEnabled: Boolean = true,
    val isTestTransactionWarningVisible: Boolean = false,
) {
    /** The connect button is hidden while a reader is connected or being connected. */
    val isConnectToTerminalHidden: Boolean
        get() = availabilityStatus == AvailabilityStatus.READY || availabilityStatus == AvailabilityStatus.INITIALISING

    /** The terminal information item of the menu. */
    data class ToolbarState(@DrawableRes val iconId: Int, val isEnabled: Boolean)

    /**
     * Outcomes that end the screen. NavigateStatus carries the record as returned after settling.
     * UnconfirmedStatus carries the brand and the deal number, which is null when the reader never
     * reported one.
     */
    sealed interface PaymentStatus {
        data class NavigateStatus(val emoneyPayments: EmoneyPayments) : PaymentStatus
        data object CompletedStatus : PaymentStatus
        data object PaymentFailedStatus : PaymentStatus
        data object BackPrevFailedStatus : PaymentStatus
        data object IncompatibleTerminalStatus : PaymentStatus
        data object CancelledStatus : PaymentStatus
        data class UnconfirmedStatus(val brand: EmoneyBrand, val dealNumber: String?) : PaymentStatus
        data object CertificateExhaustedStatus : PaymentStatus
        data object AuthenticationFailedStatus : PaymentStatus
        data object FirmwareUpdateStatus : PaymentStatus
        data object UnsupportedPaymentMethodStatus : PaymentStatus
        data object UnsupportedDeviceStatus : PaymentStatus
        data object AmountRangeErrorStatus : PaymentStatus
        data object SoundVolumeErrorStatus : PaymentStatus
    }

    /**
     * EmoneyPaymentViewModel sets ProcessingPleaseWait while the payment record is being created.
     * It sets Processing while a record is settled or a progress dialog is asked for. It sets
     * Cancelling after a back press during a running session, and NotProcessing otherwise.
     */
    enum class ProcessState {
        NotProcessing,
        Processing,
        ProcessingPleaseWait,
        Cancelling,
    }
}
