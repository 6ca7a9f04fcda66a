package com.wt.jp_cashier_cashier.start;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import devterminal.UsbDevices;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plugs a stand-in device (devterminal.UsbReceiptPrinter, devterminal.TanitaUsbScale) into the host's USB, as
 * plugging its cable in would: the device is listed by the UsbManager under a new name and the attach broadcast goes
 * out. The app asks for permission to open it (ShadowAllowingUsbManager allows it) and its transfers reach the
 * device (ShadowBulkUsbDeviceConnection); both need to be among the configured shadows.
 */
public final class UsbHost {
    private static int attached;

    private UsbHost() {
    }

    public static UsbDevice attach(UsbDevices.Device device) {
        Application app = RuntimeEnvironment.getApplication();
        String name = "/dev/bus/usb/001/" + String.format("%03d", 2 + attached++);
        UsbDevice usbDevice = device.descriptor(name);
        UsbDevices.register(name, device);
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(usbDevice, false);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usbDevice));
        return usbDevice;
    }
}
