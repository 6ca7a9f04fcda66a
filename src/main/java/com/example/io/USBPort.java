/*
 * Runs a scale over USB host mode. It picks an interface that has both a bulk IN and a bulk OUT
 * endpoint, then reads and writes with blocking bulk transfers on those endpoints. open reports
 * connecting, then either 1 on failure or 0 and 2 on success, as the serial base class does.
 * readData and writeData copy the shared connection field to a local before use and treat null as
 * closed (-1); doClose clears that field under a lock.
 */
package com.example.io;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

/** A scale on USB: the first interface with bulk IN and OUT endpoints. */
public class USBPort extends ComDevice {
    private final UsbManager usbManager;
    private final UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint in, out;

    public USBPort(UsbManager usbManager, UsbDevice device, ComDeviceListener listener) {
        super(null, listener);
        this.usbManager = usbManager;
        this.device = device;
    }

    @Override public int type() {
        return 1;
    }

    @Override public boolean open() {
        listener.onConnecting();
        // Stops at the first interface it claims; interfaces without both bulk directions are
        // skipped.
        for (int i = 0; i < device.getInterfaceCount() && connection == null; i++) {
            UsbInterface candidate = device.getInterface(i);
            UsbEndpoint bulkIn = null, bulkOut = null;
            for (int e = 0; e < candidate.getEndpointCount(); e++) {
                UsbEndpoint endpoint = candidate.getEndpoint(e);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                // Any bulk endpoint that is not IN counts as OUT; when there are several, the last
                // one of each direction wins.
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) bulkIn = endpoint;
                else bulkOut = endpoint;
            }
            if (bulkIn == null || bulkOut == null) continue;
            UsbDeviceConnection c = usbManager.openDevice(device);
            // A failed open ends the search, and later interfaces are not tried.
            if (c == null) break;
            // Claims with force, detaching any kernel driver. If the claim is refused, the
            // connection is closed and the search ends.
            if (!c.claimInterface(candidate, true)) { c.close(); break; }
            connection = c; usbInterface = candidate; in = bulkIn; out = bulkOut;
        }
        if (connection == null) {
            listener.onConnectFinished(1);
            return false;
        }
        listener.onConnectFinished(0);
        listener.onConnectFinished(2);
        return true;
    }

    @Override public int readData(byte[] buffer, int length, int timeout) {
        UsbDeviceConnection c = connection;
        if (c == null) return -1;
        int n = c.bulkTransfer(in, buffer, length, timeout);
        // bulkTransfer gives a negative value on error or timeout, which becomes 0, so a caller
        // cannot tell a timeout from a failed read.
        return Math.max(n, 0);
    }

    @Override public int writeData(byte[] data) {
        UsbDeviceConnection c = connection;
        // Unlike reads, a failed write passes the negative result through; the 1000 ms timeout
        // bounds how long a write may block.
        return c == null ? -1 : c.bulkTransfer(out, data, data.length, 1000);
    }

    /** Releases the device, which also ends a read that waits on it. */
    public synchronized void doClose() {
        // A second close does nothing here, but close still calls onDisconnect each time.
        if (connection == null) return;
        connection.releaseInterface(usbInterface);
        connection.close();
        connection = null;
    }

    @Override public void close() {
        doClose();
        listener.onDisconnect();
    }
}
