/*
 * Runs a background thread that polls the scaler port, collects raw bytes in frameBuffer and
 * splits them into packages with scaler.parseHecrNew. Weight packages go to the weight listener,
 * some frames go to the receive or message listeners, and other bytes go through storeData into
 * dataBuffer for a caller of readBytes. The run loop and that caller meet on this object's
 * monitor: storeData appends and notifies, while readBytes waits with a timeout and then takes and
 * clears what was stored. While active is true, framing is skipped and buffered bytes are passed
 * to storeData unchanged. start must set running before the loop begins, and shutdown stops the
 * loop and joins it.
 */
package com.example.scaler;

import com.example.data.St_Dialog06;
import com.example.io.BluetoothCtrl;
import com.example.io.USBPort;
import com.example.util.SystemProperties;

import java.util.Arrays;

class FrameReader extends Thread {
    final AclasScaler scaler;

    private final int bufferSize; // read buffer size
    /**
     * Besides limiting one port read, this caps what storeData accumulates and the leftover that
     * parseFrames keeps after removing a package.
     */
    private final int chunkSize; // expected bytes read size
    /**
     * Grows only by positive read counts; SendThread compares it between ticks to tell whether the
     * link has gone quiet.
     */
    private int totalRead; // total bytes read
    private boolean running;
    private byte[] frameBuffer; // received byte buffer for data frame
    private byte[] readBuffer; // read data buffer
    private byte[] previousBuffer; // previous read buffer
    private byte[] frame; // frame buffer
    private AclasScaler.WeightInfo weightInfo;
    private AclasScaler.WeightInfoNew weightInfoNew;

    /**
     * lastLength and repeatCount detect an unparseable buffer that stops changing, so parseFrames
     * can flush it instead of rescanning it forever.
     */
    private int lastLength; // last read length
    private int repeatCount; // repeated read count of same data
    private int bufferLength; // current read buffer length

    /**
     * dataReady with dataLength describes bytes in dataBuffer not yet taken by readBytes;
     * dataLength starts at -1, which readBytes treats the same as no data.
     */
    private boolean dataReady;
    /**
     * True only while a readBytes call is in progress; parseFrames forwards stray or leading bytes
     * only when someone is waiting for them.
     */
    private boolean reading; // is waiting for reading data
    private byte[] dataBuffer; // read buffer
    private int dataLength;
    /**
     * When true, parseFrames does no framing and passes raw bytes through; it is set when the
     * marker is found and cleared by deactivate or shutdown.
     */
    private boolean active;
    private boolean idle;

    private St_Dialog06 dialog;

    FrameReader(AclasScaler scaler) {

        this.scaler = scaler;

        bufferSize = 1024;
        chunkSize = 512;
        totalRead = 0;
        running = false;
        frameBuffer = new byte[bufferSize];
        readBuffer = new byte[chunkSize];
        previousBuffer = new byte[bufferSize];
        frame = new byte[bufferSize];
        weightInfo = new AclasScaler.WeightInfo();
        // weightInfo is filled by getWeightNew and then copied into weightInfoNew, the object
        // handed to the weight listener.
        weightInfoNew = scaler.new WeightInfoNew();

        lastLength = 0;
        repeatCount = 0;
        bufferLength = 0;

        dataReady = false;
        reading = false;
        dataBuffer = new byte[bufferSize];
        dataLength = -1;
        active = false;
        idle = false;

        dialog = new St_Dialog06();
    }

    /**
     * Appends to dataBuffer while earlier data is still untaken, otherwise starts again at offset
     * zero. For example, dataLength 100 plus len 50 copies at offset 100 and gives 150, but
     * dataLength 500 plus len 50 would pass chunkSize 512, so the copy starts at zero and
     * dataLength becomes 50.
     */
    private synchronized void storeData(byte data[], int len) {

        int ret = 0;
        // Bad arguments are dropped silently, so the waiter's dataReady state is left as it was.
        if(data==null || data.length>bufferSize || len<0 || len>data.length){
            return;
        }
        // Buffers of only zero bytes are ignored, and so is len 0, because isAllZero returns true
        // when there is nothing to check.
        if( isAllZero(data, len) ) {
            scaler.logInfo(new StringBuilder().append(BluetoothCtrl.decode("")).append(len).toString());
            return;
        }
        if (dataReady) {
            if(dataLength+len<=chunkSize){
                ret = dataLength;
                dataLength=dataLength+len;
            }
            else{
                scaler.logInfo(new StringBuilder().append(SystemProperties.decode("")).append(dataLength).append(BluetoothCtrl.decode("")).append(len).toString());
                dataLength = len;
            }
        } else {
            dataLength = len;
        }
        // append data
        System.arraycopy(data, 0, dataBuffer, ret, len);
        dataReady = true;

        scaler.logInfo(new StringBuilder().append(SystemProperties.decode("")).append(dataLength).append(BluetoothCtrl.decode("")).append(len).append(SystemProperties.decode("")).append(AclasScaler.bytesToHexString(data, len)).toString());
        // Wakes one thread blocked in readBytes; because this method is synchronized, the waiter
        // resumes only after the copy and the length update are done.
        notify(); // notify other thread of read data
    }

    /**
     * Called from another thread. It clears running so run exits after its current pass, wakes
     * readBytes waiters and interrupts sleep or wait before joining.
     */
    public synchronized void shutdown() {
        running = false;
        notifyAll(); // notify thread to exit
        interrupt();
        try {
            // For a port of type 1, the port is cast to USBPort and closed with doClose before
            // join is called.
            if(scaler.port.type() == 1){
                // for usb port
                ((USBPort)scaler.port).doClose();
            }
            join();
            scaler.logInfo(BluetoothCtrl.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        scaler.logInfo(SystemProperties.decode(""));
        active = false;

        // Clears the scaler's shared receive buffer so no stale bytes remain for the next session.
        Arrays.fill(scaler.recvBuffer, (byte) 0);
    }

    /**
     * Makes up to four passes over frameBuffer, because the counter starts at 3 and the loop
     * breaks when it is already 0. Each pass either removes one package and keeps any trailing
     * bytes, or returns when the data is incomplete.
     */
    private void parseFrames() {

        int receiveTxtCount = 3;

        int packageSize;

        while (running) {

            if (!isActive()) {
                // Nothing buffered, so there is nothing to parse this tick.
                if (bufferLength <= 0) {
                    return;
                }

                Integer tailLength = -1;
                Integer headLength = -1;

                scaler.logInfo(new StringBuilder().append(BluetoothCtrl.decode("")).append(String.valueOf(receiveTxtCount)).append(SystemProperties.decode("")).append(reading).append(BluetoothCtrl.decode("")).append(bufferLength).append(SystemProperties.decode("")).append(AclasScaler.bytesToHexString(frameBuffer, bufferLength)).toString());
                // parseHecrNew copies one package into frame and returns its size; a size of 2 or
                // less means no complete package was found.
                packageSize = scaler.parseHecrNew(frameBuffer, bufferLength, frame, frame.length);
                if (packageSize <= 2) {
                    if (!findMarker(frameBuffer, bufferLength)) {
                        // marker not found
                        if (lastLength != bufferLength) {
                            lastLength = bufferLength;
                            repeatCount = 0;
                            System.arraycopy(frameBuffer, 0, previousBuffer, 0, bufferLength);
                        } else {
                            if (isSameData(frameBuffer, previousBuffer, bufferLength) && repeatCount++ > 10) {
                                scaler.logInfo(new StringBuilder().append(SystemProperties.decode("")).append(String.valueOf(receiveTxtCount)).append(BluetoothCtrl.decode("")).append(reading).append(SystemProperties.decode("")).append(bufferLength).append(BluetoothCtrl.decode("")).append(repeatCount).toString());
                                // The stalled bytes go to a waiting reader; otherwise they are
                                // discarded when bufferLength is reset.
                                if (reading) {
                                    storeData(frameBuffer, bufferLength);
                                }
                                bufferLength = 0;
                                lastLength = 0;
                            }
                        }
                        scaler.logInfo(new StringBuilder().append(SystemProperties.decode("")).append(String.valueOf(receiveTxtCount)).append(BluetoothCtrl.decode("")).append(bufferLength).append(SystemProperties.decode("")).append(repeatCount).toString());
                        return;
                    } else {
                        // marker found
                        storeData(frameBuffer, bufferLength);
                        setActive(true);
                        bufferLength = 0;
                    }
                } else {
                    scaler.logInfo(new StringBuilder().append(BluetoothCtrl.decode("")).append(reading).append(SystemProperties.decode("")).append(packageSize).append(BluetoothCtrl.decode("")).append(AclasScaler.bytesToHexString(frame, packageSize)).toString());

                    // The package ends with two length bytes: head is the count of bytes before
                    // the package in frameBuffer, and tail is the package's own span there.
                    headLength = scaler.byteToInt(frame[packageSize - 2]);
                    tailLength = scaler.byteToInt(frame[packageSize - 1]);
                    // Lengths that do not fit the buffer mean the package cannot be placed, so the
                    // whole buffer is dropped instead of shifting by wrong offsets.
                    if (headLength < 0 || tailLength < 0 || (tailLength + headLength) > bufferLength) {
                        bufferLength = 0;
                        lastLength = 0;
                        return;
                    }
                    if (headLength > 0 && reading) {
                        storeData(frameBuffer, headLength);
                    }
                    // Moves the bytes after the package to the front. For example, with
                    // bufferLength 30, head 4 and tail 20, bytes 24 to 29 move to 0 to 5, and
                    // bufferLength becomes 6.
                    if ((tailLength + headLength) < bufferLength) {
                        int remainLength = bufferLength - (tailLength + headLength);
                        for (int i = 0; i < remainLength; i++) {
                            frameBuffer[i] = frameBuffer[tailLength + headLength + i];
                        }
                        scaler.logInfo(new StringBuilder().append(SystemProperties.decode("")).append(remainLength).append(BluetoothCtrl.decode("")).append(headLength).append(SystemProperties.decode("")).append(AclasScaler.bytesToHexString(frameBuffer, remainLength + headLength)).toString());
                    }
                    bufferLength = bufferLength-tailLength - headLength;
                    // A leftover this large is unlikely to frame, so it is dropped so the next
                    // reads do not push the buffer past bufferSize.
                    if (bufferLength >= chunkSize) {
                        scaler.logInfo(new StringBuilder().append(BluetoothCtrl.decode("")).append(bufferLength).append(SystemProperties.decode("")).append(headLength).toString());
                        bufferLength = 0;
                    }
                    // The checks are ordered, and the first match wins. A tail of 1 or 2 is a
                    // short reply for the reader, and tails of at least 7 or 16 with fixed leading
                    // bytes turn on extended mode and go to the reader, to processDataFrame or to
                    // the receive listener. Anything else is tried as a weight package.
                    if (tailLength == 2 || tailLength == 1) {
                        storeData(frame, packageSize);
                        scaler.logInfo(new StringBuilder().append(BluetoothCtrl.decode("")).append(bufferLength).toString());
                    } else if (tailLength >= 7 && frame[0] == 2 && frame[1] == 85 && (frame[2] == -7 || frame[2] == 56 || frame[2] == 58)) {
                        // result data
                        if (!scaler.extendedMode) {
                            scaler.setExtendedMode(true);
                        }
                        storeData(frame, packageSize);
                        scaler.logInfo(new StringBuilder().append(SystemProperties.decode("")).append(bufferLength).toString());
                    } else if (frame[0] == 18 && tailLength >= 16) {
                        if (!scaler.extendedMode) {
                            scaler.setExtendedMode(true);
                        }
                        scaler.processDataFrame(frame, packageSize);
                    } else if (tailLength >= 16 && frame[0] == 2 && frame[1] == 85 && frame[2] == -12) {
                        if (!scaler.extendedMode) {
                            scaler.setExtendedMode(true);
                        }
                        if (scaler.parseRcvData(frame, scaler.rcvData)) {
                            if (scaler.rcvListener != null) {
                                scaler.rcvListener.onRcvData(scaler.rcvData);
                            }
                        }
                    } else {
                        // getWeightNew returns 0 when frame holds a weight, leaving out the two
                        // trailing length bytes.
                        int weightSign = scaler.getWeightNew(frame, packageSize - 2, weightInfo);
                        scaler.logInfo(new StringBuilder().append(BluetoothCtrl.decode("")).append(packageSize).append(SystemProperties.decode("")).append(weightSign).toString());
                        if (weightSign == 0) {
                            // A weight frame starting with -85 while protocolState is -1 fixes the
                            // protocol at state 0 and turns extended mode off.
                            if(scaler.protocolState==-1 && frame[0]==-85){
                                scaler.protocolState = 0;
                                scaler.setExtendedMode(false);
                            }
                            if (scaler.weightListener != null) {
                                weightInfoNew.setData(weightInfo);
                                scaler.tareFlag = weightInfoNew.isTare;
                                // lastWeight still holds the previous frame here, so tareZeroFlag
                                // marks a change from a stable non-zero reading to tare plus zero.
                                if(scaler.tareFlag && weightInfoNew.isZeroMode && scaler.lastWeight.isStable && !scaler.lastWeight.isZeroMode) {
                                    scaler.tareZeroFlag = true;
                                }
                                scaler.logInfo(new StringBuilder().append(BluetoothCtrl.decode("")).append(scaler.tareFlag).append(SystemProperties.decode("")).append(scaler.tareZeroFlag).toString());
                                scaler.weightListener.onRcvData(weightInfoNew);
                                scaler.lastWeight.setData(weightInfoNew);
                            }
                        } else if (packageSize > 6 && frame[5] == 80 && frame[6] == 7) {
                            // frame is dropped
                        } else if (packageSize > 3 && (frame[2] == 65 || frame[2] == 84)) {
                            // A reply of this kind ends the idle state that run sets.
                            if(idle){
                                idle = false;
                            }
                            storeData(frame, packageSize);
                        } else if (packageSize > 15 && frame[5] == -124 && frame[6] == 0) {
                            scaler.logData(BluetoothCtrl.decode(""), frame, packageSize);
                            if(scaler.msgListener!=null && dialog.parseData(frame, packageSize)){
                                scaler.msgListener.onRecvMsg(dialog);
                            }
                        } else {
                            storeData(frame, packageSize);
                        }
                    }
                }
            } else {
                // In raw mode all buffered bytes go to the reader in one piece, with no framing.
                if(bufferLength>0){
                    storeData(frameBuffer, bufferLength);
                    bufferLength=0;
                }
            }

            // parse again while data remains, at most a few more times
            if (bufferLength <= 0) {
                break;
            }
            // Post-decrement, so the check that stops the loop happens after the fourth pass, when
            // the counter has reached 0.
            if (receiveTxtCount-- <= 0) {
                break;
            }
        }
    }

    /**
     * Keeps any data already stored, unlike the sync form, which discards it first.
     */
    public synchronized byte[] readBytes(int timeout) {
        return readBytes(timeout, false);
    }

    /**
     * Returns true for len 0, which storeData relies on to ignore empty input.
     */
    private boolean isAllZero(byte data[], int len) {
        for (int i = 0; i < len; i++) {
            if (data[i] != 0) {
                return false;
            }
        }
        return true;
    }

    public synchronized void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void run() {
        super.run();

        while (running) {

            // read from port
            int ret = readFromPort();
            // Only positive counts are added, so a zero or negative return from the port leaves
            // the heartbeat count unchanged.
            if (ret > 0) {
                totalRead += ret;
            }

            // parse buffer
            parseFrames();

            // sleep 5ms
            if(running) {
                // Idle is recorded only outside raw mode, and only when the scaler reports it.
                if (!isActive() && scaler.checkIdle()) {
                    idle = true;
                }
                try {
                    sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        scaler.logInfo(SystemProperties.decode(""));
    }

    @Override
    public synchronized void start(){
        // running is set before the thread starts, so run's loop condition is already true on its
        // first check.
        running = true;
        super.start();
    }

    /**
     * Blocks for up to timeout, as Object.wait treats it, when nothing is stored. Returns a copy
     * of the stored bytes and clears them, or returns null on timeout, on interrupt or when
     * nothing was stored.
     */
    public synchronized byte[] readBytes(int timeout, boolean sync) {

        reading = true;
        scaler.logInfo(new StringBuilder().append(BluetoothCtrl.decode("")).append(dataReady).append(SystemProperties.decode("")).append(dataLength).append(BluetoothCtrl.decode("")).append(sync).toString());
        byte[] bytes = null;
        // sync drops earlier data so that only bytes arriving after this call, such as a reply to
        // a command just sent, are returned.
        if(sync) {
            dataReady = false;
            dataLength = 0;
        }
        if (!dataReady) {
            try {
                scaler.logInfo(new StringBuilder().append(SystemProperties.decode("")).append(timeout).toString());
                // wait releases the monitor, so the run thread can enter storeData; a timeout of 0
                // waits until notified.
                wait(timeout);
                scaler.logInfo(new StringBuilder().append(BluetoothCtrl.decode("")).append(dataLength).toString());
                // Also covers the initial -1, so a wake-up from shutdown's notifyAll with nothing
                // stored returns null.
                if (dataLength > 0) {
                    bytes = new byte[dataLength];
                    System.arraycopy(dataBuffer, 0, bytes, 0, dataLength);
                    dataReady = false;
                    dataLength = 0;
                } else {
                    scaler.logInfo(new StringBuilder().append(SystemProperties.decode("")).append(dataLength).toString());
                }
            } catch (InterruptedException e) {
                scaler.logError(new StringBuilder().append(BluetoothCtrl.decode("")).append(e.toString()).toString());
            }
        } else {
            if (dataLength > 0) {
                bytes = new byte[dataLength];
                System.arraycopy(dataBuffer, 0, bytes, 0, dataLength);
                dataReady = false;
                dataLength = 0;
            }
        }
        reading = false;
        scaler.logInfo(new StringBuilder().append(SystemProperties.decode("")).append(bytes == null ? BluetoothCtrl.decode("") : String.valueOf(bytes.length)).toString());
        return bytes;

    }

    /**
     * Reads up to chunkSize bytes and appends them to frameBuffer, passing 20 as the port's third
     * argument.
     */
    private int readFromPort() {

        int ret = scaler.port.readData(readBuffer, chunkSize, 20);
        if (ret > 0) {
            // If appending would reach bufferSize, earlier bytes are dropped. For example, 900
            // buffered plus 200 read would give 1100, so the copy starts at 0 and bufferLength
            // becomes 200.
            bufferLength = (bufferLength + ret) < bufferSize ? bufferLength : 0;
            System.arraycopy(readBuffer, 0, frameBuffer, bufferLength, ret);
            bufferLength += ret;
            scaler.logInfo(new StringBuilder().append(BluetoothCtrl.decode("")).append(ret).append(SystemProperties.decode("")).append(bufferLength).append(BluetoothCtrl.decode("")).append(AclasScaler.bytesToHexString(readBuffer, ret)).toString());
        }

        return ret;
    }

    /**
     * Returns the reader to framing mode; ScalerHandler calls it when its pending read ends.
     */
    final synchronized void deactivate() {
        active = false;
    }

    /**
     * Looks for a fixed four-byte sequence at any position in the first len bytes; with fewer than
     * four bytes the loop never runs, and it returns false.
     */
    private boolean findMarker(byte[] data, int len) {

        boolean ret = false;
        for (int i = 0; i < len - 3; i++) {
            if (data[i] == 103 && data[i + 1] == 111 && data[i + 2] == 116 && data[i + 3] == 111) {
                ret = true;
                scaler.logInfo(SystemProperties.decode(""));
            }
        }

        return ret;
    }

    /**
     * True only when the first length bytes match; a length of 0 returns false.
     */
    private boolean isSameData(byte[] data, byte[] data2, int length) {

        boolean ret = false;
        int i = 0;
        do {
            if (i >= length) {
                break;
            }
            if (data[i] != data2[i]) {
                break;
            }
            if (i == length - 1) {
                ret = true;
            }
            i++;
        } while (true);

        return ret;
    }

    /**
     * Not synchronized; SendThread only compares it between ticks.
     */
    public int getTotalRead(){
        return totalRead;
    }

    public synchronized boolean isActive(){
        return active;
    }

    /**
     * Discards untaken data so the next readBytes waits for new bytes.
     */
    public synchronized void clearData(){
        dataReady = false;
        dataLength = 0;
    }
}
