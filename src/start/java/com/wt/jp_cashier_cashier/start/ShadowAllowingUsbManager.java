package com.wt.jp_cashier_cashier.start;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

/**
 * Robolectric's USB manager, answering a permission request for a device as Android does once the user taps "allow"
 * in its dialog: the app holds the permission, and the request's PendingIntent is sent with the device and
 * {@code permission} true. (Robolectric's own shadow leaves the request unanswered.) Register it in the Robolectric
 * configuration's shadows.
 */
@Implements(UsbManager.class)
public class ShadowAllowingUsbManager extends ShadowUsbManager {
    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent pi) {
        grantPermission(device);
        try {
            pi.send(RuntimeEnvironment.getApplication(), 0, new Intent()
                    .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        } catch (PendingIntent.CanceledException e) {
            // The app withdrew its request.
        }
    }
}
