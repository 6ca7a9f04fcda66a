package com.wt.jp_cashier_cashier.start;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import devterminal.UsbDevices;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's USB device connection, with bulk transfers to a device where a stand-in answers
 * (devterminal.UsbDevices) going to that device: OUT transfers hand it the app's bytes, IN transfers read what it
 * sends. (Robolectric's own shadow writes transfers of both directions into one pipe that nothing drains, so no
 * device answers a read and a long job blocks once the pipe is full.) Register it in the Robolectric configuration's
 * shadows.
 */
@Implements(UsbDeviceConnection.class)
public class ShadowBulkUsbDeviceConnection extends ShadowUsbDeviceConnection {
    @RealObject private UsbDeviceConnection connection;

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        UsbDevices.Device device = device();
        return device == null ? super.bulkTransfer(endpoint, buffer, offset, length, timeout)
                : device.bulkTransfer(endpoint, buffer, offset, length, timeout);
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    private UsbDevices.Device device() {
        UsbDevice usbDevice = ReflectionHelpers.getField(connection, "mDevice");
        return UsbDevices.at(usbDevice.getDeviceName());
    }
}
