/*
 * Runs the pre-flight check before a terminal update and reports exactly one outcome to the
 * callback, synchronously. The order of checks is connection, then phone battery for non-Flex
 * models, then terminal battery against a model-specific threshold. The first failing check
 * returns its error, and onSuccess is reached only if every check passes.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate

import android.content.Context
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.utils.DeviceUtils
import javax.inject.Inject

class TerminalUpdateChecker @Inject constructor(
        @ForApplication val context: Context,
        val terminalMonitor: TelvarixTerminalMonitor
) {

    interface UpdateCallback {
        fun onError(error: TerminalUpdateStatus.Error)
        fun onSuccess()
    }

    fun checkUpdate(callback: UpdateCallback) {
        val terminal = terminalMonitor.terminal
        val deviceModel = terminal?.terminalModel ?: EmvDeviceModel.DEFAULT
        val isFlex = deviceModel is EmvDeviceModel.Flex

        // A missing terminal is reported as a disconnect, with the DEFAULT model in the error.
        if (terminal == null || terminalMonitor.terminalStatus == TelvarixTerminalMonitor.TerminalStatus.DisconnectState) {
            callback.onError(TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.TERMINAL_DISCONNECT, deviceModel))
            return
        }

        // Only non-Flex updates depend on the phone's own battery.
        if (!isFlex && DeviceUtils.isBatteryLow(context)) {
            callback.onError(TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.LOW_DEVICE_BATTERY, deviceModel))
            return
        }

        // The Flex threshold depends on the terminal's MPI version, while every non-Flex model is
        // held to the M010F threshold below.
        if (isFlex && terminal.batteryChargePercentage
                < EmvDeviceModel.Flex.getMinimumBatteryLevelForUpdate(terminal.terminalMpiVersion)) {
            callback.onError(TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.LOW_TERMINAL_BATTERY, deviceModel))
            return
        }

        if (!isFlex && terminal.batteryChargePercentage
                < EmvDeviceModel.M010Series.M010F.getMinimumBatteryLevelForUpdate()) {
            callback.onError(TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.LOW_TERMINAL_BATTERY, deviceModel))
            return
        }

        callback.onSuccess()
    }
}
