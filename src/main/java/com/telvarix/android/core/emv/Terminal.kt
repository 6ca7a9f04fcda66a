/*
 * Defines the view of a connected card terminal: its model, versions, battery and card status, and
 * a lifecycle Status that registered listeners are told about. Status covers in-progress phases,
 * readiness, offline and three failure states.
 */
package com.telvarix.android.core.emv

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.emv.status.CardStatus

interface Terminal {

    sealed interface Status {

        data object Initialising: Status

        data object PerformingRki: Status

        data object Updating: Status

        data object ReadyForTransaction: Status

        data object Offline: Status

        /**
         * Each failure state carries an optional error that defaults to null, so a failure can be
         * reported without a cause.
         */
        data class InitialisationFailed(val error: Error? = null): Status

        data class RkiFailed(val error: Error? = null): Status

        data class UpdateFailed(val error: Error? = null): Status
    }

    /**
     * Receives the whole terminal rather than the new status, so listeners read status and any
     * other properties themselves.
     */
    fun interface StatusChangedListener {
        fun onStatusChanged(terminal: Terminal)
    }

    val terminalModel: EmvDeviceModel
    val terminalOsVersion: String?
    val terminalName: String
    val terminalConfigurationVersion: String?
    val terminalMpiVersion: String?
    val shortTerminalConfigurationVersion: String?
    val hasMulticolorLEDs: Boolean
    val isPrinterDockSupported: Boolean
    val serialNumber: String
    val batteryChargePercentage: Int
    val status: Status

    val isReadyForTransaction: Boolean

    fun needsOSUpdate(minimumOsVersion: String): Boolean
    fun checkStartContactlessTransactionEligible(): Boolean

    fun checkBattery(): Boolean
    val cardInsertionStatus: CardStatus
    val canProcessTransactionsWithIcCard: Boolean

    val osUpdateAvailable: Boolean

    fun addStatusChangedListener(listener: StatusChangedListener)
    fun removeStatusChangedListener(listener: StatusChangedListener)

    companion object {
        const val BATTERY_LOW_THRESHOLD_PERCENTAGE = 15
        // Negative sentinel for batteryChargePercentage when the level is not known; check for it
        // before treating the value as a percentage.
        const val BATTERY_CHARGE_PERCENTAGE_UNKNOWN = -1
    }
}
