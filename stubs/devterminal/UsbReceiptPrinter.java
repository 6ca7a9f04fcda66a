// Stand-in for a USB receipt printer: a device with the vendor and product id it is given and one printer-class
// interface with a bulk OUT endpoint; every byte the app sends there is kept, over all transfers, in the stream it is
// given.
package devterminal;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import java.io.IOException;
import java.io.OutputStream;

public final class UsbReceiptPrinter implements UsbDevices.Device {
    private final int vendorId;
    private final int productId;
    private final OutputStream kept;

    /** What the app prints is written to {@code kept} (synchronized on it). */
    public UsbReceiptPrinter(int vendorId, int productId, OutputStream kept) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.kept = kept;
    }

    @Override
    public UsbDevice descriptor(String name) {
        return UsbDevices.describe(name, vendorId, productId, "Receipt printer", UsbConstants.USB_CLASS_PRINTER,
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0));
    }

    @Override
    public int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeoutMs) {
        if (endpoint.getDirection() != UsbConstants.USB_DIR_OUT) return -1;
        synchronized (kept) {
            try {
                kept.write(buffer, offset, length);
                kept.flush();
            } catch (IOException e) {
                return -1;
            }
        }
        return length;
    }
}
