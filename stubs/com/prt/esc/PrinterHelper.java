// Stand-in for the com.prt.esc USB receipt-printer SDK (no registry serves it): opens a USB printer
// through Android's UsbManager.
package com.prt.esc;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.prt.esc.printer.Printer;

public class PrinterHelper {
    private static UsbManager usbManager;

    public static void init(Context context) {
        usbManager = (UsbManager) context.getApplicationContext().getSystemService(Context.USB_SERVICE);
    }

    /** The device's first interface with a bulk OUT endpoint, claimed; null when none opens. */
    public static Printer connectUSB(UsbDevice device) {
        if (usbManager == null || device == null) return null;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK
                        || endpoint.getDirection() != UsbConstants.USB_DIR_OUT) continue;
                UsbDeviceConnection connection = usbManager.openDevice(device);
                if (connection == null) return null;
                if (!connection.claimInterface(usbInterface, true)) {
                    connection.close();
                    return null;
                }
                return new Printer(device.getDeviceName(), connection, usbInterface, endpoint);
            }
        }
        return null;
    }
}
