// Part of the stand-in for the Bluetooth accessories (card terminal, receipt printers) that the app reaches over
// Bluetooth SPP: which stand-in device answers at which Bluetooth address. The host's Bluetooth (Robolectric's
// shadows, see com.wt.jp_cashier_cashier.start.BluetoothSpp) asks it when the app opens an RFCOMM socket.
package devterminal;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public final class SppDevices {
    /** A device at the far end of an RFCOMM link. */
    public interface Device {
        /** The app has opened a new link to this device: fromApp carries what it writes, toApp what it reads. */
        void connected(InputStream fromApp, OutputStream toApp);
    }

    private static final Map<String, Device> DEVICES = new HashMap<>();

    private SppDevices() {
    }

    public static synchronized void register(String address, Device device) {
        DEVICES.put(address.toUpperCase(), device);
    }

    /** The device at this address, or null when none answers there. */
    public static synchronized Device at(String address) {
        return address == null ? null : DEVICES.get(address.toUpperCase());
    }

    public static synchronized void clear() {
        DEVICES.clear();
    }
}
