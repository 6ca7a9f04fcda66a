/*
 * Implements every proxy operation with an empty body, so calls made through it are silently
 * ignored. No command is sent, no exception is thrown and nothing is broadcast. A caller waiting
 * for a terminal response after such a call gets none from this class.
 */
package com.telvarix.android.core.emv.command

import com.telvarix.android.core.emv.processor.operation.CutType
import java.io.File

/**
 * NoOp [EmvCommandProxy] implementation. Used when the connected terminal is neither an M010 series nor a Flex device.
 */
class NoOpEmvCommandProxy : EmvCommandProxy {

    override fun abortTransaction() {}

    override fun androidUiControl(disableExpandingStatusBar: Boolean, disableNotificationAlerts: Boolean, hideNavigationControls: Boolean) {}

    override fun clearSpool() {}

    /**
     * Discards the issuer response; this class keeps no transaction state to continue.
     */
    override fun continueTransaction(issuerResponse: ByteArray) {}

    override fun continueTransactionOfflineDeclined() {}

    override fun disablePowerButton() {}

    override fun displayIdleScreen() {}

    override fun displayImage(image: EmvImage) {}

    override fun displayImageWithText(image: EmvImage, line1: String, line2: String, shouldBlink: Boolean) {}

    override fun displayText(text: List<String>) {}

    override fun enablePowerButton() {}

    override fun felicaCancelCommand() {}

    override fun felicaClaimDevice() {}

    override fun felicaReleaseDevice(skipResetDisplay: Boolean) {}

    override fun felicaResetCancelCommand() {}

    override fun flexScreenDisplay(command: DisplayCommand) {}

    override fun getPairedPrinterDocks() {}

    override fun illuminateLED(red: Boolean, green: Boolean, blue: Boolean, white: Boolean) {}

    /**
     * Repeats the parameters without defaults, as Kotlin overrides must; the interface defaults
     * still apply to callers.
     */
    override fun launchAndroidApp(packageName: String, params: String, closeConnection: Boolean) {}

    override fun openNfc() {}

    override fun printImage(file: File, cutType: CutType) {}

    override fun refreshBatteryStatus() {}

    override fun requestTerminalUpdate() {}

    override fun requestTerminalUpdateCancel() {}

    override fun selectDefaultPrinterDock(bluetoothAddress: String) {}

    /**
     * The FeliCa command is dropped without using its timeout or retry count.
     */
    override fun sendFelicaCommand(feliCaCardDataCommand: FelicaCardDataCommand) {}

    override fun setMASPLauncherApp(packageName: String, applicationMainClass: String) {}

    override fun spoolImage(fileName: String, folder: MiuraMpi.SpoolImage) {}

    override fun spoolPrint() {}

    override fun spoolText(text: String) {}

    override fun startContactlessTransaction(amount: Double) {}

    /**
     * Starting a transaction has no effect here, so the amount is ignored.
     */
    override fun startTransaction(amount: Double) {}

    override fun stopNfc() {}

    override fun unpairPrinterDock(bluetoothAddress: String) {}
}
