package com.wt.jp_cashier_cashier.start;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import devterminal.SppDevices;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts a stand-in device (devterminal.CardTerminal, devterminal.ReceiptPrinter) on the host's Bluetooth, as pairing
 * would: Bluetooth on and allowed, the device bonded under its address and name. The app then finds it among the
 * bonded devices and links to it over SPP (needs ShadowSppBluetoothDevice among the configured shadows).
 * Names choose the model: the terminal's begins with "M010", a printer's with its model (e.g. "TM-m30II-S").
 */
public final class BluetoothSpp {
    private BluetoothSpp() {
    }

    public static BluetoothDevice attach(SppDevices.Device device, String address, String name) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(address);
        shadowOf(bluetoothDevice).setName(name);
        shadowOf(bluetoothDevice).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(bluetoothDevice).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        Set<BluetoothDevice> bonded = new HashSet<>();
        if (adapter.getBondedDevices() != null) bonded.addAll(adapter.getBondedDevices());
        bonded.add(bluetoothDevice);
        shadowOf(adapter).setBondedDevices(bonded);
        SppDevices.register(address, device);
        return bluetoothDevice;
    }

    /** Takes every stand-in device off the host's Bluetooth. */
    public static void detachAll() {
        SppDevices.clear();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
    }
}
