// Part of the stand-in for the USB accessories (receipt printers, the stream scale) that the app reaches through
// Android's UsbManager: which stand-in device answers under which USB device name, and the descriptors a device
// lists itself with. The host's USB (Robolectric's shadows, see com.wt.jp_cashier_cashier.start.UsbHost) asks it
// when the app transfers data.
package devterminal;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import java.util.HashMap;
import java.util.Map;

public final class UsbDevices {
    /** A device on the host's USB. */
    public interface Device {
        /** The device as the host lists it under this name: its ids, configuration, interface and endpoints. */
        UsbDevice descriptor(String name);

        /**
         * A bulk transfer the app makes on one of the device's endpoints: OUT hands the device {@code length} bytes of
         * {@code buffer} from {@code offset}; IN fills the buffer with what the device sends, waiting up to
         * {@code timeoutMs}. Answers the bytes moved, or -1 when none came in time.
         */
        int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeoutMs);
    }

    private static final Map<String, Device> DEVICES = new HashMap<>();

    private UsbDevices() {
    }

    public static synchronized void register(String name, Device device) {
        DEVICES.put(name, device);
    }

    /** The device listed under this name, or null when no stand-in is. */
    public static synchronized Device at(String name) {
        return DEVICES.get(name);
    }

    /** A device with one configuration holding one interface of the given class with the given endpoints. */
    static UsbDevice describe(String name, int vendorId, int productId, String product, int interfaceClass,
                              UsbEndpoint... endpoints) {
        UsbInterface usbInterface = new UsbInterface(0, 0, null, interfaceClass, 0, 0);
        usbInterface.setEndpoints(endpoints);
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0x80, 50);
        configuration.setInterfaces(new UsbInterface[] {usbInterface});
        return new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "Stand-in", product, "1.0",
                new UsbConfiguration[] {configuration}, "0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
    }
}
