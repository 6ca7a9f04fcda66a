/*
 * Drives a weighing scale over a serial device file or USB. AclasConnect first tears down any
 * earlier link; attach then opens the port with a shared device listener, resets the protocol and
 * heartbeat state and marks the scale connected. Commands are ASCII lines ending in CR LF, queued
 * on the send thread when one exists or written straight to the port. parseHecrNew cuts incoming
 * text into lines and getWeightNew turns a line into a weight. AclasReadWeight sees a new weight
 * only when lastWeight is updated, because setData stamps lastWeightAt for that one object. Framed
 * exchanges use buildFrame, checksum and transform.
 */
package com.example.scaler;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.util.Log;

import com.example.data.St_Dialog06;
import com.example.io.ComDevice;
import com.example.io.USBPort;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The scale: a serial (type 0) or USB (type 1) port read by a FrameReader and written by a
 * SendThread. Weight frames are text lines, e.g. "ST,GS,+0001.250kg" ("US" unstable, "NT" net
 * with tare); commands are the lines "Z" (zero), "T" (tare), "P<value>" (pre-tare) and "R" (read).
 */
public class AclasScaler {
    private static final String TAG = "AclasScaler";
    /**
     * For "ST,GS,+0001.250kg", find skips ahead to the sign: group 1 is "+", group 2 is "0001.250"
     * and group 3 is "kg". The number and unit must end the line, apart from trailing blanks.
     */
    private static final Pattern WEIGHT = Pattern.compile("([+-]?)\\s*(\\d+(?:\\.\\d+)?)\\s*([A-Za-z]*)\\s*$");
    public static boolean m_bFlagHeartClock = true;

    public interface AclasScalerListener {
        void onError(int errornum, String str);

        void onDisConnected();

        void onConnected();

        void onUpdateProcess(int iIndex, int iTotal);

        void onRcvData(WeightInfoNew info);
    }

    public interface MsgListener { void onRecvMsg(St_Dialog06 dialog); }

    public interface SearchListener {
        void onSearchBluetooth(String text);

        void onSearchFinish();
    }

    public static class WeightInfo {
        public float netWeight;
        public String unit = "";
        public boolean isTare, isZeroMode, isStable;
    }

    /**
     * Not static, so setData can compare itself with this scaler's lastWeight.
     */
    public class WeightInfoNew {
        public float netWeight;
        public String unit = "";
        public boolean isTare, isZeroMode, isStable;

        public void setData(WeightInfo info) {
            netWeight = info.netWeight; unit = info.unit; isTare = info.isTare;
            isZeroMode = info.isZeroMode; isStable = info.isStable;
            // Only the shared lastWeight object stamps lastWeightAt. AclasReadWeight waits for
            // that stamp to change, so filling any other instance never completes a read.
            if (this == lastWeight) lastWeightAt = System.nanoTime();
        }

        public void setData(WeightInfoNew info) {
            netWeight = info.netWeight; unit = info.unit; isTare = info.isTare;
            isZeroMode = info.isZeroMode; isStable = info.isStable;
            if (this == lastWeight) lastWeightAt = System.nanoTime();
        }

        @Override public String toString() {
            // For 1.25 kg, unstable and with tare, this gives "1.25kg ~ NT".
            return netWeight + unit + (isStable ? "" : " ~") + (isTare ? " NT" : "");
        }
    }

    private final int type;
    private final Context context;
    private final ComDevice.ComDeviceListener deviceListener;
    private boolean log;
    /**
     * nanoTime stamp of the last lastWeight update; it is only compared for change, never used as
     * a time.
     */
    private volatile long lastWeightAt;

    ComDevice port;
    byte[] recvBuffer = new byte[1024];
    FrameReader reader, frameReader;
    SendThread sendThread;
    final ScalerHandler handler;
    final AclasScalerListener listener;
    AclasScalerListener weightListener, rcvListener;
    WeightInfoNew rcvData = new WeightInfoNew();
    WeightInfoNew lastWeight = new WeightInfoNew();
    MsgListener msgListener;
    SearchListener searchListener;
    /**
     * Volatile so a change made on one thread, such as by the main-looper handler, is seen by the
     * next read on another.
     */
    volatile boolean extendedMode, tareFlag, tareZeroFlag, connected, heartbeatLost, readPending;
    volatile int protocolState = -1, connectMode, heartbeatCount, pendingValue;
    /**
     * The "R" read command with its line end, sent unchanged by AclasReadWeight.
     */
    byte[] heartbeatCmd = "R\r\n".getBytes(StandardCharsets.US_ASCII);

    public AclasScaler(int type, Context context, AclasScalerListener listener) {
        this.type = type;
        this.context = context;
        this.listener = listener;
        weightListener = listener;
        rcvListener = listener;
        // The handler runs on the main looper, so messages posted to it, as exchange step 2 does,
        // run on the UI thread.
        handler = new ScalerHandler(this, Looper.getMainLooper());
        deviceListener = new ScalerDeviceListener(this);
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public boolean AclasIsConnect() {
        return connected;
    }

    /** Lists serial device files (type 0) or USB device names (type 1). */
    public void getCommList(List<String> list) {
        // For USB, the names are the keys of the system device map.
        if (type == 1) {
            UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            if (usb != null) list.addAll(usb.getDeviceList().keySet());
            return;
        }
        File[] children = new File("/dev").listFiles();
        // listFiles gives null when /dev cannot be read; the list is then left unchanged.
        if (children == null) return;
        for (File c : children) {
            String n = c.getName();
            // Only entries whose names start with ttyS, ttyUSB or ttyACM are added, as full paths
            // such as /dev/ttyUSB0.
            if (n.startsWith("ttyS") || n.startsWith("ttyUSB") || n.startsWith("ttyACM")) {
                list.add(c.getAbsolutePath());
            }
        }
    }

    /** 0 connected, -1 not. */
    public int AclasConnect(String path, int baud, int parity) {
        // Any earlier link is closed first, even if the new open then fails.
        AclasDisconnect();
        return attach(new ComDevice(new File(path), deviceListener));
    }

    /** Connects the index-th USB device; 0 connected, -1 not. */
    public int AclasConnect(int index) {
        UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        List<UsbDevice> devices = new ArrayList<>(usb.getDeviceList().values());
        // An index out of range returns -1 before disconnecting, so the current link stays up.
        if (index < 0 || index >= devices.size()) return -1;
        AclasDisconnect();
        return attach(new USBPort(usb, devices.get(index), deviceListener));
    }

    private int attach(ComDevice device) {
        port = device;
        connectMode = device.type();
        // Reset for each new link so nothing from the last session carries over.
        protocolState = -1;
        heartbeatCount = 0;
        heartbeatLost = false;
        // On failure the device has already reported status 1 to the listener. port is cleared,
        // and connected stays false from the disconnect that ran before.
        if (!device.open()) {
            port = null;
            return -1;
        }
        reader = frameReader;
        connected = true;
        return 0;
    }

    public void AclasDisconnect() {
        // Stops the send thread and the reader before closing the port, then clears the connected
        // flag; closing fires the device listener's onDisconnect.
        if (sendThread != null) { sendThread.shutdown(); sendThread = null; }
        if (frameReader != null) { frameReader.shutdown(); frameReader = null; }
        reader = null;
        if (port != null) port.close();
        connected = false;
        port = null;
    }

    public boolean AclasZero() {
        return command("Z");
    }

    public boolean AclasTare() {
        return command("T");
    }

    /** Not connected: kept, and sent by applyPendingValue. */
    public boolean AclasSetPreTare(int value) {
        // Example: AclasSetPreTare(150) while offline stores 150 and returns false; when connected
        // it sends "P150" followed by CR LF.
        if (!connected) {
            pendingValue = value;
            return false;
        }
        return command("P" + value);
    }

    void applyPendingValue(int value) {
        // Goes through AclasSetPreTare, so if the scale is still offline the value is just stored
        // again.
        AclasSetPreTare(value);
    }

    public boolean AclasReadTareValue() {
        return tareFlag;
    }

    /** Asks for a weight and waits up to 1 s for a frame; false when none came. */
    public boolean AclasReadWeight(WeightInfoNew info) {
        if (!connected) return false;
        // The stamp is taken before writing, so a frame that arrives during the write still counts
        // as new.
        long since = lastWeightAt;
        // Writes straight to the port, bypassing the send queue, and ignores a failed write; the
        // loop then simply times out.
        port.writeData(heartbeatCmd);
        long end = System.currentTimeMillis() + 1000;
        // Polls every 10 ms for at most 1 s and blocks the caller meanwhile; an interrupt ends the
        // wait with false.
        while (lastWeightAt == since && System.currentTimeMillis() < end) {
            try { Thread.sleep(10); } catch (InterruptedException e) { return false; }
        }
        if (lastWeightAt == since) return false;
        // The copy goes through setData(WeightInfoNew), so info receives every field of the newest
        // weight.
        info.setData(lastWeight);
        return true;
    }

    private boolean command(String text) {
        if (!connected) return false;
        byte[] bytes = (text + "\r\n").getBytes(StandardCharsets.US_ASCII);
        // true means the line was queued or a write was tried; the write's own result is not
        // checked.
        if (sendThread != null) sendThread.enqueue(bytes);
        else port.writeData(bytes);
        return true;
    }

    void sendText(String text) {
        logInfo(text);
    }

    boolean checkIdle() {
        // Idle means no raw reply is pending from exchange step 1.
        return !readPending;
    }

    void setExtendedMode(boolean extendedMode) {
        this.extendedMode = extendedMode;
    }

    void logInfo(String text) {
        if (log) Log.d(TAG, text);
    }

    void logError(String text) {
        Log.e(TAG, text);
    }

    void logData(String title, byte[] data, int length) {
        logInfo(title + bytesToHexString(data, length));
    }

    int byteToInt(byte b) {
        // Unsigned value: byte -1 becomes 255.
        return b & 0xff;
    }

    /**
     * The first non-empty line in data[0, length) into frame, followed by two bytes: the count of
     * bytes before it and its length with the line end. 0 when no complete line is there.
     */
    int parseHecrNew(byte[] data, int length, byte[] frame, int capacity) {
        int start = 0;
        for (int i = 0; i < length; i++) {
            if (data[i] != '\n') continue;
            // A CR just before the LF is left out of the body but still counted in the tail.
            int end = (i > start && data[i - 1] == '\r') ? i - 1 : i;
            // Empty lines, a bare LF or CR LF, are skipped, and the search restarts after them.
            if (end == start) { start = i + 1; continue; }
            int body = end - start, tail = i + 1 - start;
            // start and tail must each fit in one unsigned byte, and the body plus those two bytes
            // must fit in frame. Otherwise the result is 0, even if a later line would fit.
            if (body + 2 > capacity || start > 255 || tail > 255) return 0;
            System.arraycopy(data, start, frame, 0, body);
            frame[body] = (byte) start;
            frame[body + 1] = (byte) tail;
            // Example: "\r\nST,GS,+1.0kg\r\n" skips the empty first line. The body is the 12 bytes
            // from offset 2, followed by bytes 2 and 14, and the result is 14.
            return body + 2;
        }
        return 0;
    }

    /** 0 when frame[0, length) is a weight line, its values put in info; -1 otherwise. */
    int getWeightNew(byte[] frame, int length, WeightInfo info) {
        String text = new String(frame, 0, length, StandardCharsets.US_ASCII);
        Matcher m = WEIGHT.matcher(text);
        if (!m.find()) return -1;
        float value = Float.parseFloat(m.group(2));
        info.netWeight = "-".equals(m.group(1)) ? -value : value;
        info.unit = m.group(3);
        // Only a leading "US" marks the weight unstable, so a line with no status counts as
        // stable.
        info.isStable = !text.trim().startsWith("US");
        // An "NT" anywhere in the line sets tare.
        info.isTare = text.contains("NT");
        // Zero is judged on the parsed magnitude, so "-0.000" also counts as zero mode, with
        // netWeight -0.0.
        info.isZeroMode = value == 0f;
        return 0;
    }

    void processDataFrame(byte[] frame, int length) {
        logData("", frame, length);
    }

    /** A weight line after a 3-byte header, up to CR or NUL. */
    boolean parseRcvData(byte[] frame, WeightInfoNew data) {
        int end = 3;
        while (end < frame.length && frame[end] != '\r' && frame[end] != 0) end++;
        WeightInfo info = new WeightInfo();
        if (getWeightNew(java.util.Arrays.copyOfRange(frame, 3, end), end - 3, info) != 0) return false;
        data.setData(info);
        return true;
    }

    /** Sends data and waits for the reply, trying up to tries times; null when none came. */
    byte[] transform(int tries, byte[] data) {
        // Each try clears old reply data, writes, then waits up to 500 ms, so 4 tries take at most
        // about 2 s. A failed write ends all tries at once, and losing the reader or port stops
        // the loop before the next try.
        for (int i = 0; i < tries && reader != null && port != null; i++) {
            reader.clearData();
            if (port.writeData(data) < 0) return null;
            byte[] reply = reader.readBytes(500);
            if (reply != null) return reply;
        }
        return null;
    }

    byte checksum(byte[] data, int offset, int length) {
        int sum = 0;
        // Bytes are added as signed values and only the low 8 bits are kept: 0xFF plus 0x02 is -1
        // + 2, giving 0x01.
        for (int i = offset; i < offset + length; i++) sum += data[i];
        return (byte) sum;
    }

    public static String bytesToHexString(byte[] data, int length) {
        StringBuilder sb = new StringBuilder();
        // Stops at length or at the end of the array, whichever comes first; {0x02, 0x5A} gives
        // "02 5A".
        for (int i = 0; i < length && i < data.length; i++) sb.append(String.format("%02X ", data[i]));
        return sb.toString().trim();
    }

    /** Exchange steps: 0 ready?, 1 raw replies on, 2 raw replies off, 3 send a frame. */
    static boolean exchange(AclasScaler scaler, int step, byte[] data) {
        switch (step) {
            // Ready means connected with a frame reader attached.
            case 0: return scaler.connected && scaler.reader != null;
            case 1:
                scaler.readPending = true;
                // readPending makes checkIdle return false until the flag is cleared.
                scaler.reader.setActive(true);
                return true;
            case 2:
                scaler.handler.sendEmptyMessage(1);
                return true;
            default:
                // Any other step sends data with four tries and reports whether a reply came.
                return scaler.transform(4, data) != null;
        }
    }

    /** STX, command, sub-command, index (3 bytes), value (4 bytes), checksum of bytes 1-9, CR LF. */
    static byte[] buildFrame(AclasScaler scaler, byte command, byte sub, int index, int value) {
        // The index must fit the three index bytes, 0 to 0xFFFFFF; otherwise the result is null.
        if (index < 0 || index > 0xFFFFFF) return null;
        byte[] frame = {2, command, sub, (byte) (index >> 16), (byte) (index >> 8), (byte) index,
                (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value, 0, '\r', '\n'};
        // Byte 10 stays zero until here. The checksum covers bytes 1 to 9, the command through the
        // last value byte: command 0x10, sub-command 1, index 5 and value 100 give 0x7A.
        frame[10] = scaler.checksum(frame, 1, 9);
        return frame;
    }

    /** Big-endian integer of length bytes from offset. */
    static int readBigEndian(AclasScaler scaler, byte[] data, int offset, int length) {
        int value = 0;
        // Example: bytes 0x01 0x02 give 258; beyond 4 bytes, the earliest ones shift out of the
        // int.
        for (int i = offset; i < offset + length; i++) value = (value << 8) | (data[i] & 0xff);
        return value;
    }
}
