/*
 * A processor holds this to reach its device. Status, battery, device info and version reports
 * flow up through it, and update and remote-settings requests hand control back to the device. The
 * send methods are a processor's outbound paths for commands and raw bytes.
 */
package com.telvarix.android.core.emv.processor

import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.device.RemoteTerminalSettings
import com.telvarix.android.core.emv.status.EmvStatus
import com.telvarix.android.core.emv.update.EmvUpdateState
import com.telvarix.android.core.emv.update.EmvUpdateType

/**
 * What a processor reports back to its device, and how it sends commands.
 */
interface EmvProcessorListener {
    fun onStatusChanged(status: EmvStatus)

    fun onBatteryUpdate(chargePercentage: Int, batteryData: Byte)

    fun onDeviceInfo(serialNumber: String, hasMulticoloredLEDs: Boolean)

    fun onVersionsReported(osVersion: String, mpiVersion: String)

    fun onConfigurationVersion(configurationVersion: String)

    fun startRemoteUpdate(remoteTerminalSettings: RemoteTerminalSettings, emvUpdateMethod: EmvUpdateState)

    fun onUpdateStarted(emvUpdateMethod: EmvUpdateState, updatedType: EmvUpdateType)

    fun applyRemoteSettings(remoteTerminalSettings: RemoteTerminalSettings, forceP2PEInitialisation: Boolean)

    fun onProcessingComplete()

    /**
     * FeliCaProcessor routes every command here except printer dock control, which goes to
     * sendPrinterDockControl.
     */
    fun sendCommand(emvCommand: EmvCommand)

    fun sendRawBytes(bytes: ByteArray)

    fun sendPrinterDockControl(command: EmvCommand.PrinterDockControl)
}
