package com.telvarix.android.core.presentation.coineyterminal.terminalupdate

import android.os.Parcelable
import com.telvarix.android.core.emv.EmvDeviceModel
import kotlinx.parcelize.Parcelize

/**
 * The steps of a card-reader firmware update as the update screen shows them. Parcelable, so the
 * view model's saved state and the update dialog's arguments can hold it.
 */
sealed interface TerminalUpdateStatus : Parcelable {

    @Parcelize
    data object None : TerminalUpdateStatus

    sealed interface Download : TerminalUpdateStatus {
        val progress: Int

        @Parcelize
        data class Success(
            override val progress: Int,
            val totalUpdateFirmwareCount: Int,
            val updatedFirmwareCount: Int,
        ) : Download

        /** The battery check failed; the progress reached so far is kept. */
        @Parcelize
        data class CheckBatteryError(override val progress: Int) : Download
    }

    @Parcelize
    data class Transfer(
        val progress: Int = 0,
        val totalUpdateFirmwareCount: Int = 0,
        val updatedFirmwareCount: Int = 0,
    ) : TerminalUpdateStatus

    /** The reader restarts; the progress moves on by one per tick until it reaches its cap. */
    @Parcelize
    data class Reboot(
        val totalUpdateFirmwareCount: Int = 0,
        val updatedFirmwareCount: Int = 0,
        val progress: Int = 0,
    ) : TerminalUpdateStatus {
        fun canAdvanceProgress(): Boolean = progress < MAX_REBOOT_PROGRESS

        fun withAdvancedProgress(): Reboot = copy(progress = progress + 1)
    }

    @Parcelize
    data object Latest : TerminalUpdateStatus

    @Parcelize
    data object Completed : TerminalUpdateStatus

    @Parcelize
    data object FlexUpdateRequested : TerminalUpdateStatus

    @Parcelize
    data class Error(val errorType: ErrorType, val deviceModel: EmvDeviceModel) : TerminalUpdateStatus

    enum class ErrorType {
        LOW_DEVICE_BATTERY,
        LOW_DEVICE_STORAGE,
        LOW_TERMINAL_BATTERY,
        TERMINAL_DISCONNECT,
        UPDATE_FAILED,
    }

    companion object {
        /** The reboot never shows 100 %: only the reader's LATEST report ends it. */
        const val MAX_REBOOT_PROGRESS = 99
    }
}
