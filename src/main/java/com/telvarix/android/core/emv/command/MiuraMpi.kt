/*
 * Turns app requests into terminal commands without keeping any state. Most functions ask
 * CMCommand for the encoded bytes and wrap them through standard, that is EmvCommand.create.
 * Printer-dock commands go into EmvCommand.PrinterDockControl subtypes instead. displayScreen
 * cleans the encoder's nullable list before wrapping it. Date and time values become single bytes,
 * from a Calendar or from two-digit strings.
 */
package com.telvarix.android.core.emv.command

import com.telvarix.commonmpi.CMCommand
import com.telvarix.commonmpi.CMDisplayElement
import java.util.Calendar

/**
 * Builds the terminal's MPI commands from the native command encoder [CMCommand].
 */
object MiuraMpi {

    enum class ResetDevice {
        SOFT_RESET,
        HARD_RESET
    }

    enum class SelectFile {
        APPEND,
        TRUNCATE
    }

    enum class StreamBinary {
        MD5SUM
    }

    enum class SpoolImage {
        STORAGE
    }

    /**
     * Passed as the blink argument when shouldBlink is true; otherwise 0 is sent.
     */
    private const val BLINK_DURATION = 5

    private fun standard(frame: ByteArray) = EmvCommand.create(frame)

    /**
     * The amount is passed unchanged as a Double, and the time is split into six byte fields by
     * the helpers below.
     */
    fun startTransaction(amount: Double, time: Calendar): EmvCommand = standard(
        CMCommand.createStartTransaction(amount, year(time), month(time), day(time), hour(time), minute(time), second(time))
    )

    fun startContactlessTransaction(amount: Double, time: Calendar): EmvCommand = standard(
        CMCommand.createStartContactlessTransaction(amount, year(time), month(time), day(time), hour(time), minute(time), second(time))
    )

    fun abortTransaction(): EmvCommand = standard(CMCommand.createAbort())

    fun continueTransaction(data: ByteArray): EmvCommand = standard(CMCommand.createContinueTransaction(data))

    fun getBatteryStatus(isSleep: Boolean): EmvCommand = standard(CMCommand.createBatteryStatus(isSleep))

    fun getDeviceInformation(): EmvCommand = standard(CMCommand.createGetDeviceInfo())

    fun getConfiguration(): EmvCommand = standard(CMCommand.createGetConfiguration())

    fun getSystemClock(): EmvCommand = standard(CMCommand.createSystemClock())

    /**
     * [date] is yyMMdd and [time] HHmmss, as sent by the back end.
     */
    fun setSystemClock(date: String, time: String): EmvCommand {
        // Needs at least six digits in each string: "093005" gives [9, 30, 5], a shorter string
        // yields fewer than three fields and the indexing throws, and non-digits throw
        // NumberFormatException.
        val d = twoDigitFields(date)
        val t = twoDigitFields(time)
        return standard(CMCommand.createSetSystemClock(d[0], d[1], d[2], t[0], t[1], t[2]))
    }

    fun removeSystemLog(): EmvCommand = standard(CMCommand.createRemoveSystemLog())

    fun enableCardStatusChanges(): EmvCommand = standard(CMCommand.createCardStatus())

    fun enablePrinterStatus(): EmvCommand = standard(CMCommand.createPrinterStatus())

    fun setTimeZone(
        format24hour: Boolean,
        adjustNetworkProvidedSettings: Boolean,
        networkProvidedTime: Boolean,
        networkProvidedTimeZone: Boolean,
        timeZone: String
    ): EmvCommand = standard(
        CMCommand.createSetMASPDateTimeFormatWithFormat24hour(
            format24hour, adjustNetworkProvidedSettings, networkProvidedTime, networkProvidedTimeZone, timeZone
        )
    )

    fun resetDevice(type: ResetDevice): EmvCommand = standard(
        when (type) {
            ResetDevice.SOFT_RESET -> CMCommand.createSoftResetDevice()
            ResetDevice.HARD_RESET -> CMCommand.createHardResetDevice()
        }
    )

    fun p2peStatus(): EmvCommand = standard(CMCommand.createP2PEStatus())

    fun p2peInitialise(): EmvCommand = standard(CMCommand.createP2PEInitialize())

    fun p2peImport(): EmvCommand = standard(CMCommand.createP2PEImport())

    fun selectFile(fileName: String, mode: SelectFile): EmvCommand = standard(
        when (mode) {
            SelectFile.APPEND -> CMCommand.createSelectFileToAppend(fileName)
            SelectFile.TRUNCATE -> CMCommand.createSelectFileToTruncate(fileName)
        }
    )

    fun readBinary(offset: Int): EmvCommand = standard(CMCommand.createReadBinary(offset))

    /**
     * Offset and size are narrowed with toInt, so they must fit in an Int; MD5SUM sets the
     * checksum flag to true.
     */
    fun streamBinary(offset: Long, size: Long, mode: StreamBinary): EmvCommand =
        standard(CMCommand.createStreamBinary(offset.toInt(), size.toInt(), mode == StreamBinary.MD5SUM))

    fun openNfc(): EmvCommand = standard(CMCommand.createStartNFC())

    fun stopNfc(): EmvCommand = standard(CMCommand.createStopNFC())

    fun illuminateLed(red: Boolean, green: Boolean, blue: Boolean, white: Boolean): EmvCommand =
        standard(CMCommand.createIlluminateLED(red, green, blue, white))

    /**
     * All lines are sent as one newline-joined text.
     */
    fun displayText(lines: List<String>): EmvCommand = standard(CMCommand.createDisplayText(lines.joinToString("\n")))

    fun displayImage(fileName: String): EmvCommand = standard(CMCommand.createDisplayImage(fileName))

    fun displayImageWithOptions(fileName: String, offsetX: Int, offsetY: Int): EmvCommand =
        standard(CMCommand.createDisplayMedia(fileName, offsetX, offsetY))

    /**
     * The layout matches DisplayCommand: the image at row 0 and the two text lines at rows 1 and
     * 2.
     */
    fun displayImageWithText(fileName: String, line1: String, line2: String, shouldBlink: Boolean): EmvCommand =
        standard(
            CMCommand.createDisplayMediaElements(
                listOf(
                    CMDisplayElement(fileName, CMDisplayElement.CMMediaType.IMAGE, 0, 0),
                    CMDisplayElement(line1, CMDisplayElement.CMMediaType.TEXT, 0, 1),
                    CMDisplayElement(line2, CMDisplayElement.CMMediaType.TEXT, 0, 2)
                ),
                if (shouldBlink) BLINK_DURATION else 0
            )
        )

    /**
     * A null encoder result becomes an empty list, and null entries are dropped, before
     * EmvCommand.create; no blink is requested.
     */
    fun displayScreen(elements: List<CMDisplayElement>): EmvCommand =
        EmvCommand.create(CMCommand.createExpandedDisplayMediaElements(elements, 0).orEmpty().filterNotNull())

    fun clearSpool(): EmvCommand = standard(CMCommand.createClearSpool())

    fun spoolText(text: String): EmvCommand = standard(CMCommand.createSetStringToSpool(text))

    fun spoolImage(fileName: String, folder: SpoolImage): EmvCommand = standard(
        when (folder) {
            SpoolImage.STORAGE -> CMCommand.createSetStorageImageToSpool(fileName)
        }
    )

    fun spoolPrint(): EmvCommand = standard(CMCommand.createPrintSpoolControl())

    /**
     * A command kept as a hex string, e.g. "0100..."; it is sent as one frame.
     */
    fun fromPendingCommand(command: String): EmvCommand =
        standard(command.chunked(2).map { it.toInt(16).toByte() }.toByteArray())

    /**
     * Not passed through standard: these commands are wrapped in PrinterDockControl subtypes, and
     * Unpair also keeps the Bluetooth address.
     */
    fun getPairedPrinterDocks(): EmvCommand =
        EmvCommand.PrinterDockControl.GetPairedPrinterDocks(CMCommand.createListPairedPrinterDocks())

    fun selectDefaultPrinterDock(bluetoothAddress: String): EmvCommand =
        EmvCommand.PrinterDockControl.SelectDefault(CMCommand.createSelectDefaultPrinterDock(bluetoothAddress))

    fun unpairPrinterDock(bluetoothAddress: String): EmvCommand =
        EmvCommand.PrinterDockControl.Unpair(bluetoothAddress, CMCommand.createUnpairPrinterDock(bluetoothAddress))

    fun setMASPLauncherApp(packageName: String, applicationMainClass: String): EmvCommand =
        standard(CMCommand.createSetMASPLauncherApp(packageName, applicationMainClass))

    fun launchAndroidApp(packageName: String, params: String, closeConnection: Boolean): EmvCommand =
        standard(CMCommand.createAndroidLaunchApp(packageName, params, closeConnection))

    fun androidUiControl(
        disableExpandingStatusBar: Boolean,
        disableNotificationAlerts: Boolean,
        hideNavigationControls: Boolean
    ): EmvCommand = standard(
        CMCommand.createAndroidUIControl(disableExpandingStatusBar, disableNotificationAlerts, hideNavigationControls)
    )

    fun setPowerButtonDisabled(disable: Boolean): EmvCommand = standard(CMCommand.createAndroidDisablePowerButton(disable))

    /**
     * Keeps the last two digits of a four-digit year. Calendar.MONTH counts from 0, so one is
     * added and January becomes 1. HOUR_OF_DAY runs from 0 to 23.
     */
    private fun year(time: Calendar) = (time.get(Calendar.YEAR) % 100).toByte()
    private fun month(time: Calendar) = (time.get(Calendar.MONTH) + 1).toByte()
    private fun day(time: Calendar) = time.get(Calendar.DAY_OF_MONTH).toByte()
    private fun hour(time: Calendar) = time.get(Calendar.HOUR_OF_DAY).toByte()
    private fun minute(time: Calendar) = time.get(Calendar.MINUTE).toByte()
    private fun second(time: Calendar) = time.get(Calendar.SECOND).toByte()

    /** "yyMMdd" -> [yy, MM, dd] */
    private fun twoDigitFields(value: String): List<Byte> =
        value.chunked(2).take(3).map { it.toInt().toByte() }
}
