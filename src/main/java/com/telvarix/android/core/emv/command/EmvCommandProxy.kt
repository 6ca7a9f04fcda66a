/*
 * Declares the operations the app can ask of a connected EMV terminal: transactions, display,
 * LEDs, power button, FeliCa, NFC, printing and spooling, printer docks, updates and launching
 * Android apps. No method returns a value, so callers get nothing back from the call itself.
 * EmvCommandProxyFactory picks which implementation a caller receives, based on the connected
 * terminal model.
 */
package com.telvarix.android.core.emv.command

import com.telvarix.android.core.emv.processor.operation.CutType
import java.io.File

interface EmvCommandProxy {

    companion object {

        /**
         * Fixed Y offset for the Idle Screen (Partial Update) when in Full Screen Display mode.
         */
        const val IDLE_SCREEN_FULL_SCREEN_DISPLAY_Y_OFFSET: Byte = 8
        const val ENCODED_STRING = "igJaMw=="
    }

    fun abortTransaction()

    fun androidUiControl(disableExpandingStatusBar: Boolean, disableNotificationAlerts: Boolean, hideNavigationControls: Boolean)

    fun clearSpool()

    fun continueTransaction(issuerResponse: ByteArray)

    fun continueTransactionOfflineDeclined()

    fun disablePowerButton()

    fun displayIdleScreen()

    fun displayImage(image: EmvImage)

    fun displayImageWithText(image: EmvImage, line1: String, line2: String, shouldBlink: Boolean)

    fun displayText(text: List<String>)

    fun enablePowerButton()

    fun felicaCancelCommand()

    fun felicaClaimDevice()

    fun felicaReleaseDevice(skipResetDisplay: Boolean)

    fun felicaResetCancelCommand()

    fun flexScreenDisplay(command: DisplayCommand)

    fun getPairedPrinterDocks()

    fun illuminateLED(red: Boolean, green: Boolean, blue: Boolean, white: Boolean)

    /**
     * These defaults apply whenever the method is called through this interface. Kotlin overrides
     * cannot redeclare defaults, so callers may still omit params and closeConnection when using
     * any implementation.
     */
    fun launchAndroidApp(packageName: String, params: String = "", closeConnection: Boolean = true)

    fun openNfc()

    fun printImage(file: File, cutType: CutType)

    fun refreshBatteryStatus()

    fun requestTerminalUpdate()

    fun requestTerminalUpdateCancel()

    fun selectDefaultPrinterDock(bluetoothAddress: String)

    /**
     * The FeliCa command carries both the raw bytes and the form without the first byte, plus its
     * timeout and retry count.
     */
    fun sendFelicaCommand(feliCaCardDataCommand: FelicaCardDataCommand)

    fun setMASPLauncherApp(packageName: String, applicationMainClass: String)

    fun spoolImage(fileName: String, folder: MiuraMpi.SpoolImage)

    fun spoolPrint()

    fun spoolText(text: String)

    fun startContactlessTransaction(amount: Double)

    fun startTransaction(amount: Double)

    fun stopNfc()

    fun unpairPrinterDock(bluetoothAddress: String)
}
