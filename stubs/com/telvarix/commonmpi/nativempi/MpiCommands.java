// Stand-in for the command encoder of the native library "native-mpi" (libnative-mpi.so), which no
// package serves: builds the MPI command frames on a plain JVM. The class and instruction bytes
// are this stand-in's own; the terminal stand-in reads the same table (see MpiCommands.Ins).
package com.telvarix.commonmpi.nativempi;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One method per CMCommand function. The frame's bytes 3 and 4 (CLA INS) name the command; the
 * card status command is D0 60, whose answers the app routes as unsolicited.
 */
public final class MpiCommands {
    /** CLA INS pairs of the commands. */
    public static final class Ins {
        public static final int ABORT = 0xD0FF;
        public static final int CARD_STATUS = 0xD060;
        public static final int GET_DEVICE_INFO = 0xD001;
        public static final int GET_CONFIGURATION = 0xD002;
        public static final int BATTERY_STATUS = 0xD003;
        public static final int SYSTEM_CLOCK = 0xD00D;
        public static final int RESET_DEVICE = 0xD00A;
        public static final int REMOVE_SYSTEM_LOG = 0xD00E;
        public static final int ILLUMINATE_LED = 0xD010;
        public static final int FLASH_LED = 0xD011;
        public static final int START_NFC = 0xD050;
        public static final int STOP_NFC = 0xD051;
        public static final int FELICA_CARD_DATA = 0xD0F0;
        public static final int STOP_FELICA_CARD_DATA = 0xD0F1;
        public static final int START_TRANSACTION = 0xDED1;
        public static final int CONTINUE_TRANSACTION = 0xDED2;
        public static final int START_CONTACTLESS_TRANSACTION = 0xDEC1;
        public static final int P2PE_STATUS = 0xEE90;
        public static final int P2PE_INITIALISE = 0xEEA0;
        public static final int P2PE_IMPORT = 0xEEB0;
        public static final int SELECT_FILE = 0x00A4;
        public static final int READ_BINARY = 0x00B0;
        public static final int STREAM_BINARY = 0x00D0;
        public static final int DELETE_FILE = 0x00E4;
        public static final int DISPLAY_TEXT = 0xD201;
        public static final int DISPLAY_IMAGE = 0xD202;
        public static final int DISPLAY_MEDIA = 0xD203;
        public static final int DISPLAY_MEDIA_ELEMENTS = 0xD204;
        public static final int PRINTER_STATUS = 0xD0A0;
        public static final int LIST_PAIRED_PRINTER_DOCKS = 0xD0A1;
        public static final int SELECT_DEFAULT_PRINTER_DOCK = 0xD0A2;
        public static final int UNPAIR_PRINTER_DOCK = 0xD0A3;
        public static final int CLEAR_SPOOL = 0xD0A4;
        public static final int SPOOL_TEXT = 0xD0A5;
        public static final int SPOOL_INSTALLED_IMAGE = 0xD0A6;
        public static final int SPOOL_STORAGE_IMAGE = 0xD0A7;
        public static final int PRINT_SPOOL = 0xD0A8;
        public static final int ANDROID_LAUNCH_APP = 0xD301;
        public static final int ANDROID_UI_CONTROL = 0xD302;
        public static final int ANDROID_POWER_BUTTON = 0xD303;
        public static final int MASP_LAUNCHER_APP = 0xD304;
        public static final int MASP_DATE_TIME_FORMAT = 0xD305;

        private Ins() {
        }
    }

    /** Select file P1: truncate (bit 0x01); P2: storage rather than memory (bit 0x01). */
    public static final int SELECT_TRUNCATE = 0x01;
    public static final int SELECT_STORAGE = 0x01;

    private MpiCommands() {
    }

    private static byte[] cmd(int ins, int p1, int p2, byte[] data) {
        return MpiFrames.command(ins >> 8, ins & 0xFF, p1, p2, data);
    }

    private static byte[] cmd(int ins) {
        return cmd(ins, 0, 0, null);
    }

    private static int bit(boolean b, int mask) {
        return b ? mask : 0;
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] int32(int value) {
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** Two decimal digits per byte, e.g. 26 -> 0x26. */
    public static byte bcd(int value) {
        return (byte) (((value / 10) % 10) << 4 | (value % 10));
    }

    /** BCD of a non-negative integer, right aligned in size bytes. */
    public static byte[] bcd(long value, int size) {
        byte[] out = new byte[size];
        for (int i = size - 1; i >= 0; i--) {
            out[i] = bcd((int) (value % 100));
            value /= 100;
        }
        return out;
    }

    private static byte[] zeroJoined(String... parts) {
        return utf8(String.join("\u0000", parts));
    }

    public static byte[] abort() { return cmd(Ins.ABORT); }

    public static byte[] cardStatus() { return cmd(Ins.CARD_STATUS, 0x01, 0, null); }

    public static byte[] getDeviceInfo() { return cmd(Ins.GET_DEVICE_INFO); }

    public static byte[] getConfiguration() { return cmd(Ins.GET_CONFIGURATION); }

    public static byte[] batteryStatus(boolean isSleep) { return cmd(Ins.BATTERY_STATUS, bit(isSleep, 1), 0, null); }

    public static byte[] systemClock() { return cmd(Ins.SYSTEM_CLOCK); }

    /** Date and time as BCD yy mm dd hh mm ss. */
    public static byte[] setSystemClock(int year, int month, int day, int hour, int minute, int second) {
        return cmd(Ins.SYSTEM_CLOCK, 0x01, 0, new byte[] {
            bcd(year), bcd(month), bcd(day), bcd(hour), bcd(minute), bcd(second)});
    }

    public static byte[] softReset() { return cmd(Ins.RESET_DEVICE, 0x00, 0, null); }

    public static byte[] hardReset() { return cmd(Ins.RESET_DEVICE, 0x01, 0, null); }

    public static byte[] removeSystemLog() { return cmd(Ins.REMOVE_SYSTEM_LOG); }

    public static byte[] led(int ins, boolean l1, boolean l2, boolean l3, boolean l4) {
        return cmd(ins, bit(l1, 1) | bit(l2, 2) | bit(l3, 4) | bit(l4, 8), 0, null);
    }

    public static byte[] startNfc() { return cmd(Ins.START_NFC); }

    public static byte[] stopNfc() { return cmd(Ins.STOP_NFC); }

    /** Timeout in ms (2 bytes), then the FeliCa command without its length byte. */
    public static byte[] felicaCardData(byte[] command, int timeoutMilliseconds) {
        byte[] data = new byte[command.length + 2];
        data[0] = (byte) (timeoutMilliseconds >> 8);
        data[1] = (byte) timeoutMilliseconds;
        System.arraycopy(command, 0, data, 2, command.length);
        return cmd(Ins.FELICA_CARD_DATA, 0, 0, data);
    }

    public static byte[] stopFelicaCardData() { return cmd(Ins.STOP_FELICA_CARD_DATA); }

    /**
     * Template E0 with 9C transaction type (00 purchase), 9F02 amount (n12, whole yen), 5F2A
     * currency 0392, 9A date yymmdd and 9F21 time hhmmss.
     */
    public static byte[] startTransaction(boolean contactless, double amount,
                                          int year, int month, int day, int hour, int minute, int second) {
        byte[] template = BerTlv.encode(0xE0,
                BerTlv.encode(0x9C, new byte[] {0x00}),
                BerTlv.encode(0x9F02, bcd(Math.round(amount), 6)),
                BerTlv.encode(0x5F2A, new byte[] {0x03, (byte) 0x92}),
                BerTlv.encode(0x9A, new byte[] {bcd(year), bcd(month), bcd(day)}),
                BerTlv.encode(0x9F21, new byte[] {bcd(hour), bcd(minute), bcd(second)}));
        return cmd(contactless ? Ins.START_CONTACTLESS_TRANSACTION : Ins.START_TRANSACTION, 0, 0, template);
    }

    public static byte[] continueTransaction(byte[] data) { return cmd(Ins.CONTINUE_TRANSACTION, 0, 0, data); }

    public static byte[] p2peStatus() { return cmd(Ins.P2PE_STATUS); }

    public static byte[] p2peInitialise() { return cmd(Ins.P2PE_INITIALISE); }

    public static byte[] p2peImport() { return cmd(Ins.P2PE_IMPORT); }

    public static byte[] selectFile(String fileName, boolean truncate, boolean storage) {
        return cmd(Ins.SELECT_FILE, bit(truncate, SELECT_TRUNCATE), bit(storage, SELECT_STORAGE), utf8(fileName));
    }

    public static byte[] readBinary(int offset) { return cmd(Ins.READ_BINARY, 0, 0, int32(offset)); }

    /** Offset (4 bytes) and size (4 bytes) of the data that follows; P1 bit 0x01 asks for its MD5. */
    public static byte[] streamBinary(int offset, int size, boolean md5) {
        byte[] data = new byte[8];
        System.arraycopy(int32(offset), 0, data, 0, 4);
        System.arraycopy(int32(size), 0, data, 4, 4);
        return cmd(Ins.STREAM_BINARY, bit(md5, 1), 0, data);
    }

    public static byte[] deleteFile(String fileName) { return cmd(Ins.DELETE_FILE, 0, 0, utf8(fileName)); }

    public static byte[] displayText(String text, boolean showStatusBar) {
        return cmd(Ins.DISPLAY_TEXT, bit(showStatusBar, 1), 0, utf8(text));
    }

    public static byte[] displayImage(String fileName) { return cmd(Ins.DISPLAY_IMAGE, 0, 0, utf8(fileName)); }

    /** X and Y offsets (1 byte each), then the file name. */
    public static byte[] displayMedia(String fileName, int offsetX, int offsetY) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(offsetX);
        data.write(offsetY);
        byte[] name = utf8(fileName);
        data.write(name, 0, name.length);
        return cmd(Ins.DISPLAY_MEDIA, 0, 0, data.toByteArray());
    }

    /** One element: type (0 text, 1 image), X, Y, name length, name. */
    public static byte[] element(int type, int offsetX, int offsetY, String name) {
        byte[] n = utf8(name);
        byte[] out = new byte[n.length + 4];
        out[0] = (byte) type;
        out[1] = (byte) offsetX;
        out[2] = (byte) offsetY;
        out[3] = (byte) n.length;
        System.arraycopy(n, 0, out, 4, n.length);
        return out;
    }

    /** P1 is the blink duration; P2 the number of elements. */
    public static byte[] displayMediaElements(List<byte[]> elements, int blinkDuration) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] e : elements) data.write(e, 0, e.length);
        return cmd(Ins.DISPLAY_MEDIA_ELEMENTS, blinkDuration, elements.size(), data.toByteArray());
    }

    /** One frame per element, each numbered in P2 from 1; P1 is the blink duration. */
    public static List<byte[]> expandedDisplayMediaElements(List<byte[]> elements, int blinkDuration) {
        List<byte[]> out = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            out.add(cmd(Ins.DISPLAY_MEDIA_ELEMENTS, blinkDuration, i + 1, elements.get(i)));
        }
        return out;
    }

    public static byte[] printerStatus() { return cmd(Ins.PRINTER_STATUS, 0x01, 0, null); }

    public static byte[] listPairedPrinterDocks() { return cmd(Ins.LIST_PAIRED_PRINTER_DOCKS); }

    public static byte[] selectDefaultPrinterDock(String address) {
        return cmd(Ins.SELECT_DEFAULT_PRINTER_DOCK, 0, 0, utf8(address));
    }

    public static byte[] unpairPrinterDock(String address) { return cmd(Ins.UNPAIR_PRINTER_DOCK, 0, 0, utf8(address)); }

    public static byte[] clearSpool() { return cmd(Ins.CLEAR_SPOOL); }

    public static byte[] spoolText(String text) { return cmd(Ins.SPOOL_TEXT, 0, 0, utf8(text)); }

    public static byte[] spoolInstalledImage(String fileName) { return cmd(Ins.SPOOL_INSTALLED_IMAGE, 0, 0, utf8(fileName)); }

    public static byte[] spoolStorageImage(String fileName) { return cmd(Ins.SPOOL_STORAGE_IMAGE, 0, 0, utf8(fileName)); }

    public static byte[] printSpool() { return cmd(Ins.PRINT_SPOOL); }

    public static byte[] androidLaunchApp(String packageName, String params, boolean closeConnection) {
        return cmd(Ins.ANDROID_LAUNCH_APP, bit(closeConnection, 1), 0, zeroJoined(packageName, params));
    }

    public static byte[] androidUiControl(boolean disableExpandingStatusBar, boolean disableNotificationAlerts,
                                          boolean hideNavigationControls) {
        return cmd(Ins.ANDROID_UI_CONTROL,
                bit(disableExpandingStatusBar, 1) | bit(disableNotificationAlerts, 2) | bit(hideNavigationControls, 4), 0, null);
    }

    public static byte[] androidDisablePowerButton(boolean disable) {
        return cmd(Ins.ANDROID_POWER_BUTTON, bit(disable, 1), 0, null);
    }

    public static byte[] maspLauncherApp(String applicationName, String mainClass) {
        return cmd(Ins.MASP_LAUNCHER_APP, 0, 0, zeroJoined(applicationName, mainClass));
    }

    public static byte[] maspDateTimeFormat(boolean format24hour, boolean adjustNetworkProvidedSettings,
                                            boolean networkProvidedTime, boolean networkProvidedTimeZone, String timezone) {
        int p1 = bit(format24hour, 1) | bit(adjustNetworkProvidedSettings, 2)
                | bit(networkProvidedTime, 4) | bit(networkProvidedTimeZone, 8);
        return cmd(Ins.MASP_DATE_TIME_FORMAT, p1, 0, utf8(timezone));
    }
}
