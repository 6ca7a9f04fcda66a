/*
 * Adapts a Bluetooth GATT link to the ComDevice read and write calls. handleReceivedData appends
 * notified bytes to a shared buffer and wakes any waiting reader. readData drains that buffer
 * under the same lock, up to the requested count, and keeps the rest in order for the next read.
 * writeData sends only after setConnected(true) has been called and both a GATT handle and a write
 * characteristic are set.
 */
package com.example.io;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import java.io.ByteArrayOutputStream;

/** A scale over Bluetooth GATT: notified bytes are buffered for reading, writes go to the write characteristic. */
public class BluetoothSppClient extends ComDevice {
    private static final String TAG = "BluetoothSppClient";
    BluetoothGatt bluetoothGatt;
    BluetoothDevice device;
    BluetoothGattCharacteristic notifyCharacteristic;
    BluetoothGattCharacteristic writeCharacteristic;
    boolean connectRequested, gattConnected, servicesReady, closeOnDisconnect;
    int connectionState;
    private volatile boolean connected;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public BluetoothSppClient(ComDeviceListener listener) {
        super(null, listener);
    }

    @Override public int type() {
        return 3;
    }

    void logMessage(String message) {
        Log.d(TAG, message);
    }

    void writeLog(String tag, String message) {
        Log.d(TAG, tag + message);
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Synchronized with readData, so an append and a drain never interleave; notifyAll ends a read
     * that is waiting in wait().
     */
    synchronized void handleReceivedData(byte[] data) {
        received.write(data, 0, data.length);
        notifyAll();
    }

    @Override public synchronized int readData(byte[] buffer, int length, int timeout) {
        // With the buffer empty, it waits once for up to timeout ms (0 waits until data comes). On
        // timeout it falls through and returns 0.
        if (received.size() == 0) {
            try { wait(timeout); } catch (InterruptedException e) { return -1; }
        }
        byte[] all = received.toByteArray();
        int n = Math.min(length, all.length);
        System.arraycopy(all, 0, buffer, 0, n);
        // Keeps the unread tail: with 10 bytes buffered and length 4, bytes 4 to 9 stay for the
        // next call.
        received.reset();
        received.write(all, n, all.length - n);
        return n;
    }

    @Override public int writeData(byte[] data) {
        BluetoothGatt gatt = bluetoothGatt;
        // The handle is read once into a local, so the null check and the write use the same
        // object.
        if (!connected || gatt == null || writeCharacteristic == null) return -1;
        // A status of 0 is success and is reported as the whole length; any other status gives -1.
        return gatt.writeCharacteristic(writeCharacteristic, data,
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) == 0 ? data.length : -1;
    }
}
