// Stand-in for the native library "native-mpi" (libnative-mpi.so): Robolectric shadow supplying
// the JNI functions of com.telvarix.commonmpi.CMCommand with the JVM encoder MpiCommands.
package com.telvarix.commonmpi.shadow;

import com.telvarix.commonmpi.CMCommand;
import com.telvarix.commonmpi.CMDisplayElement;
import com.telvarix.commonmpi.nativempi.MpiCommands;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CMCommand.class)
public class ShadowCMCommand {

    @Implementation
    protected static byte[] createAbort() { return MpiCommands.abort(); }

    @Implementation
    protected static byte[] createAndroidLaunchApp(String packageName, String params, boolean closeConnection) {
        return MpiCommands.androidLaunchApp(packageName, params, closeConnection);
    }

    @Implementation
    protected static byte[] createAndroidUIControl(boolean disableExpandingStatusBar, boolean disableNotificationAlerts,
                                                   boolean hideNavigationControls) {
        return MpiCommands.androidUiControl(disableExpandingStatusBar, disableNotificationAlerts, hideNavigationControls);
    }

    @Implementation
    protected static byte[] createAndroidDisablePowerButton(boolean disable) {
        return MpiCommands.androidDisablePowerButton(disable);
    }

    @Implementation
    protected static byte[] createCardStatus() { return MpiCommands.cardStatus(); }

    @Implementation
    protected static byte[] createContinueTransaction(byte[] src) { return MpiCommands.continueTransaction(src); }

    @Implementation
    protected static byte[] createDeleteFile(String fileName) { return MpiCommands.deleteFile(fileName); }

    @Implementation
    protected static byte[] createClearSpool() { return MpiCommands.clearSpool(); }

    @Implementation
    protected static byte[] createDisplayImage(String fileName) { return MpiCommands.displayImage(fileName); }

    @Implementation
    protected static byte[] createDisplayMedia(String fileName, int offsetX, int offsetY) {
        return MpiCommands.displayMedia(fileName, offsetX, offsetY);
    }

    @Implementation
    protected static byte[] createDisplayMediaElements(List<CMDisplayElement> elements, int blinkDuration) {
        return MpiCommands.displayMediaElements(encode(elements), blinkDuration);
    }

    @Implementation
    protected static byte[] createDisplayText(String text, boolean isShowingStatusBar) {
        return MpiCommands.displayText(text, isShowingStatusBar);
    }

    @Implementation
    protected static List<byte[]> createExpandedDisplayMediaElements(List<CMDisplayElement> elements, int blinkDuration) {
        return MpiCommands.expandedDisplayMediaElements(encode(elements), blinkDuration);
    }

    @Implementation
    protected static byte[] createHardResetDevice() { return MpiCommands.hardReset(); }

    @Implementation
    protected static byte[] createListPairedPrinterDocks() { return MpiCommands.listPairedPrinterDocks(); }

    @Implementation
    protected static byte[] createGetConfiguration() { return MpiCommands.getConfiguration(); }

    @Implementation
    protected static byte[] createGetDeviceInfo() { return MpiCommands.getDeviceInfo(); }

    @Implementation
    protected static byte[] createIlluminateLED(boolean led1, boolean led2, boolean led3, boolean led4) {
        return MpiCommands.led(MpiCommands.Ins.ILLUMINATE_LED, led1, led2, led3, led4);
    }

    @Implementation
    protected static byte[] createFlashLED(boolean led1, boolean led2, boolean led3, boolean led4) {
        return MpiCommands.led(MpiCommands.Ins.FLASH_LED, led1, led2, led3, led4);
    }

    @Implementation
    protected static byte[] createP2PEImport() { return MpiCommands.p2peImport(); }

    @Implementation
    protected static byte[] createP2PEInitialize() { return MpiCommands.p2peInitialise(); }

    @Implementation
    protected static byte[] createP2PEStatus() { return MpiCommands.p2peStatus(); }

    @Implementation
    protected static byte[] createReadBinary(int offset) { return MpiCommands.readBinary(offset); }

    @Implementation
    protected static byte[] createRemoveSystemLog() { return MpiCommands.removeSystemLog(); }

    @Implementation
    protected static byte[] createSelectDefaultPrinterDock(String bluetoothAddress) {
        return MpiCommands.selectDefaultPrinterDock(bluetoothAddress);
    }

    @Implementation
    protected static byte[] createSelectFileToAppend(String fileName) { return MpiCommands.selectFile(fileName, false, false); }

    @Implementation
    protected static byte[] createSelectFileToStorageToAppend(String fileName) { return MpiCommands.selectFile(fileName, false, true); }

    @Implementation
    protected static byte[] createSelectFileToStorageToTruncate(String fileName) { return MpiCommands.selectFile(fileName, true, true); }

    @Implementation
    protected static byte[] createSelectFileToTruncate(String fileName) { return MpiCommands.selectFile(fileName, true, false); }

    @Implementation
    protected static byte[] createStartContactlessTransaction(double amount, byte year, byte month, byte day,
                                                              byte hour, byte minute, byte second) {
        return MpiCommands.startTransaction(true, amount, year, month, day, hour, minute, second);
    }

    @Implementation
    protected static byte[] createStartTransaction(double amount, byte year, byte month, byte day,
                                                   byte hour, byte minute, byte second) {
        return MpiCommands.startTransaction(false, amount, year, month, day, hour, minute, second);
    }

    @Implementation
    protected static byte[] createSetMASPDateTimeFormatWithFormat24hour(boolean format24hour, boolean adjustNetworkProvidedSettings,
                                                                       boolean networkProvidedTime, boolean networkProvidedTimeZone,
                                                                       String timezone) {
        return MpiCommands.maspDateTimeFormat(format24hour, adjustNetworkProvidedSettings, networkProvidedTime,
                networkProvidedTimeZone, timezone);
    }

    @Implementation
    protected static byte[] createSetMASPLauncherApp(String applicationName, String applicationMainClass) {
        return MpiCommands.maspLauncherApp(applicationName, applicationMainClass);
    }

    @Implementation
    protected static byte[] createSetInstalledImageToSpool(String imageFileName) { return MpiCommands.spoolInstalledImage(imageFileName); }

    @Implementation
    protected static byte[] createSetStorageImageToSpool(String imageFileName) { return MpiCommands.spoolStorageImage(imageFileName); }

    @Implementation
    protected static byte[] createSetStringToSpool(String string) { return MpiCommands.spoolText(string); }

    @Implementation
    protected static byte[] createSetSystemClock(byte year, byte month, byte day, byte hour, byte minute, byte second) {
        return MpiCommands.setSystemClock(year, month, day, hour, minute, second);
    }

    @Implementation
    protected static byte[] createStartNFC() { return MpiCommands.startNfc(); }

    @Implementation
    protected static byte[] createStopNFC() { return MpiCommands.stopNfc(); }

    @Implementation
    protected static byte[] createFelicaCardData(byte[] command, int timeoutMilliseconds) {
        return MpiCommands.felicaCardData(command, timeoutMilliseconds);
    }

    @Implementation
    protected static byte[] createStopFelicaCardData() { return MpiCommands.stopFelicaCardData(); }

    @Implementation
    protected static byte[] createSoftResetDevice() { return MpiCommands.softReset(); }

    @Implementation
    protected static byte[] createSystemClock() { return MpiCommands.systemClock(); }

    @Implementation
    protected static byte[] createPrinterStatus() { return MpiCommands.printerStatus(); }

    @Implementation
    protected static byte[] createPrintSpoolControl() { return MpiCommands.printSpool(); }

    @Implementation
    protected static byte[] createStreamBinary(int offset, int streamSize, boolean isNeedMD5) {
        return MpiCommands.streamBinary(offset, streamSize, isNeedMD5);
    }

    @Implementation
    protected static byte[] createBatteryStatus(boolean isSleep) { return MpiCommands.batteryStatus(isSleep); }

    @Implementation
    protected static byte[] createUnpairPrinterDock(String bluetoothAddress) { return MpiCommands.unpairPrinterDock(bluetoothAddress); }

    private static List<byte[]> encode(List<CMDisplayElement> elements) {
        List<byte[]> out = new ArrayList<>();
        for (CMDisplayElement e : elements) {
            int type = e.getType() == CMDisplayElement.CMMediaType.IMAGE ? 1 : 0;
            out.add(MpiCommands.element(type, e.getOffsetX(), e.getOffsetY(), e.getName()));
        }
        return out;
    }
}
