// Stand-in for the Tanita stream scale on USB: a vendor-class device with a bulk IN endpoint that sends the weight
// lines it is given (e.g. "ST,+0001.25kg"), each ended by CR LF, to the app's reads, then nothing more.
package devterminal;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import java.nio.charset.StandardCharsets;

public final class TanitaUsbScale implements UsbDevices.Device {
    private final byte[] stream;
    private int sent;

    public TanitaUsbScale(String... lines) {
        StringBuilder text = new StringBuilder();
        for (String line : lines) text.append(line).append("\r\n");
        stream = text.toString().getBytes(StandardCharsets.US_ASCII);
    }

    @Override
    public UsbDevice descriptor(String name) {
        return UsbDevices.describe(name, 0x0B6E, 0x0001, "Scale", UsbConstants.USB_CLASS_VENDOR_SPEC,
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0));
    }

    @Override
    public int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeoutMs) {
        if (endpoint.getDirection() != UsbConstants.USB_DIR_IN) return -1;
        synchronized (this) {
            if (sent < stream.length) {
                int n = Math.min(length, stream.length - sent);
                System.arraycopy(stream, sent, buffer, offset, n);
                sent += n;
                return n;
            }
        }
        try {
            Thread.sleep(timeoutMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return -1;
    }
}
