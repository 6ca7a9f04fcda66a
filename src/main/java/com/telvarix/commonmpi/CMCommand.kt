package com.telvarix.commonmpi

object CMCommand {
    /**
     * The object's initializer runs on first use, including the first call to any static function
     * here. This loads the library before any external function is called.
     */
    init {
        // The other classes in this package load the same library, and loading it again in the
        // same class loader has no effect. If the library is missing, UnsatisfiedLinkError is
        // thrown here.
        System.loadLibrary("native-mpi")
    }

    // Abort the current operation
    @JvmStatic
    external fun createAbort(): ByteArray

    // Launch an Android application on the device
    @JvmStatic
    external fun createAndroidLaunchApp(packageName: String, params: String = "", closeConnection: Boolean = true): ByteArray

    // Enables or disables various Android UI elements
    @JvmStatic
    external fun createAndroidUIControl(disableExpandingStatusBar: Boolean, disableNotificationAlerts: Boolean, hideNavigationControls: Boolean): ByteArray

    // Disables the power button on the device
    @JvmStatic
    external fun createAndroidDisablePowerButton(disable: Boolean): ByteArray

    // Returns the chip card status.
    @JvmStatic
    external fun createCardStatus(): ByteArray

    // Continue processing a card transaction
    @JvmStatic
    external fun createContinueTransaction(src: ByteArray): ByteArray

    // Delete a file in storage
    @JvmStatic
    external fun createDeleteFile(fileName: String): ByteArray

    // Clear the spool file used to store print data.
    @JvmStatic
    external fun createClearSpool(): ByteArray

    // Display a known image filename
    @JvmStatic
    external fun createDisplayImage(fileName: String): ByteArray

    // Display a media image or text
    @JvmStatic
    external fun createDisplayMedia(fileName: String, offsetX: Int, offsetY: Int): ByteArray

    // Display a media image and text
    @JvmStatic
    external fun createDisplayMediaElements(elements: List<CMDisplayElement>, blinkDuration: Int): ByteArray

    // Display text on the device
    // and whether or not to let Android show the Status bar
    @JvmStatic
    @JvmOverloads
    external fun createDisplayText(text: String, isShowingStatusBar: Boolean = false): ByteArray

    // Expand a media image and text
    @JvmStatic
    external fun createExpandedDisplayMediaElements(elements: List<CMDisplayElement>, blinkDuration: Int): List<ByteArray?>?

    // Hard reset the device
    @JvmStatic
    external fun createHardResetDevice(): ByteArray

    // List the devices that have been paired with the platform.
    @JvmStatic
    external fun createListPairedPrinterDocks(): ByteArray

    // Get the Configuration
    @JvmStatic
    external fun createGetConfiguration(): ByteArray

    // Get Device Information
    @JvmStatic
    external fun createGetDeviceInfo(): ByteArray

    // Illuminate the specified LED
    @JvmStatic
    external fun createIlluminateLED(led1: Boolean, led2: Boolean, led3: Boolean, led4: Boolean): ByteArray

    // Flash the specified LED.
    @JvmStatic
    external fun createFlashLED(led1: Boolean, led2: Boolean, led3: Boolean, led4: Boolean): ByteArray

    // P2PE
    @JvmStatic
    external fun createP2PEImport(): ByteArray
    @JvmStatic
    external fun createP2PEInitialize(): ByteArray
    @JvmStatic
    external fun createP2PEStatus(): ByteArray

    // Read bytes from a file beginning at offset.
    @JvmStatic
    external fun createReadBinary(offset: Int): ByteArray

    // Remove the system log file - syslog
    @JvmStatic
    external fun createRemoveSystemLog(): ByteArray

    // Selects the printer that will be used to print all jobs
    // until disconnected
    @JvmStatic
    external fun createSelectDefaultPrinterDock(bluetoothAddress: String): ByteArray

    // Select a file to append in memory.
    @JvmStatic
    external fun createSelectFileToAppend(fileName: String): ByteArray

    // Select a file to append in storage.
    @JvmStatic
    external fun createSelectFileToStorageToAppend(fileName: String): ByteArray

    // Select a file to truncate in storage.
    @JvmStatic
    external fun createSelectFileToStorageToTruncate(fileName: String): ByteArray

    // Select a file to truncate in memory.
    @JvmStatic
    external fun createSelectFileToTruncate(fileName: String): ByteArray

    // Set Start Contactless Transaction
    @JvmStatic
    external fun createStartContactlessTransaction(amount: Double, year: Byte, month: Byte, day: Byte, hour: Byte, minute: Byte, second: Byte): ByteArray

    // Start Transaction
    @JvmStatic
    external fun createStartTransaction(amount: Double, year: Byte, month: Byte, day: Byte, hour: Byte, minute: Byte, second: Byte): ByteArray

    // Set the date and time format on MASP
    @JvmStatic
    external fun createSetMASPDateTimeFormatWithFormat24hour(format24hour: Boolean, adjustNetworkProvidedSettings: Boolean, networkProvidedTime: Boolean, networkProvidedTimeZone: Boolean, timezone: String): ByteArray

    // Selects the application that is set to automatically start at device
    @JvmStatic
    external fun createSetMASPLauncherApp(applicationName: String, applicationMainClass: String): ByteArray

    // Select an installed image name to be printed to the spool.
    @JvmStatic
    external fun createSetInstalledImageToSpool(imageFileName: String): ByteArray

    // Set Storage Image To Spool
    @JvmStatic
    external fun createSetStorageImageToSpool(imageFileName: String): ByteArray

    // Set a string to appended to the print spool.
    @JvmStatic
    external fun createSetStringToSpool(string: String): ByteArray

    // Set the system date and time.
    @JvmStatic
    external fun createSetSystemClock(year: Byte, month: Byte, day: Byte, hour: Byte, minute: Byte, second: Byte): ByteArray

    // Starts the NFC hardware.
    @JvmStatic
    external fun createStartNFC(): ByteArray

    // Stops the NFC hardware.
    @JvmStatic
    external fun createStopNFC(): ByteArray

    // Read Felica Card Data
    @JvmStatic
    @JvmOverloads
    external fun createFelicaCardData(command: ByteArray, timeoutMilliseconds: Int = 0): ByteArray

    // Stop reading Felica Card Data
    @JvmStatic
    external fun createStopFelicaCardData(): ByteArray

    // Soft Reset of the Device
    @JvmStatic
    external fun createSoftResetDevice(): ByteArray

    // Gets the time and date set on the device
    @JvmStatic
    external fun createSystemClock(): ByteArray

    // Get the printer status
    @JvmStatic
    external fun createPrinterStatus(): ByteArray

    // Print Spool Control
    @JvmStatic
    external fun createPrintSpoolControl(): ByteArray

    // Stream bytes from a file beginning at offset, optionally with an MD5 hash.
    @JvmStatic
    external fun createStreamBinary(offset: Int, streamSize: Int, isNeedMD5: Boolean): ByteArray

    // Get the battery status
    @JvmStatic
    external fun createBatteryStatus(isSleep: Boolean): ByteArray

    // Remove a printer dock from the device.
    @JvmStatic
    external fun createUnpairPrinterDock(bluetoothAddress: String): ByteArray
}
