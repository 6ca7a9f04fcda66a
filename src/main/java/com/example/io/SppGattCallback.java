/*
 * Drives a Bluetooth LE link for a serial-style client: it reacts to GATT connection changes,
 * finds the client's notify and write characteristics, and passes incoming notification bytes on
 * to the client. Connection goes from onConnectionStateChange, which starts service discovery, to
 * onServicesDiscovered, which stores the characteristics and marks the link ready once both are
 * found. All state lives on the shared BluetoothSppClient, whose flags (gattConnected,
 * servicesReady, connectionState) are set here and cleared together on disconnect. Most steps also
 * write a log line through the client.
 */
package com.example.io;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.example.data.St_Plu;
import com.example.util.SystemProperties;

/**
 * Holds no state of its own: every callback reads and writes fields of the client passed in, so it
 * must not be shared between two clients.
 */
class SppGattCallback extends BluetoothGattCallback {
    final BluetoothSppClient client;

    SppGattCallback(BluetoothSppClient client) {
        this.client = client;
    }

    /**
     * Handles a pushed notification or indication: logs the byte count, then hands the raw array
     * to the client. A 20-byte packet logs 20 and is forwarded; an empty packet still logs 0 but
     * goes no further.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (characteristic != null) {
            byte[] value = characteristic.getValue();
            if (value != null) {
                int length=value.length;
                this.client.logMessage(
                        new StringBuilder()
                                .insert(0, St_Plu.decrypt(""))
                                .append(length)
                                .toString());
                if (value.length>0){
                    this.client.handleReceivedData(value);
                }

            }
        }
    }

    /**
     * Only logs the length of a successful read; the read bytes are not passed to the client.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int i) {
        // Status 0 is BluetoothGatt.GATT_SUCCESS; failed reads are dropped without a log line.
        if (i == 0) {
            if (gatt != null && characteristic != null) {
                byte[] value = characteristic.getValue();
                if (value != null) {
                    int length=value.length;
                    if (length>0){
                        this.client.logMessage(
                                new StringBuilder()
                                        .insert(0, St_Plu.decrypt(""))
                                        .append(length)
                                        .toString());
                    }
                }
            }
        }
    }

    /**
     * Scans every discovered service, picking the notify and write characteristics by comparing
     * UUID strings with fixed values, and logs each characteristic's UUID, properties and
     * permissions.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int i) {
        this.client.writeLog("",
                new StringBuilder()
                        .insert(0, SystemProperties.decrypt(""))
                        .append(i)
                        .toString());
        // Any nonzero status skips the scan and falls to the error log at the end, so the client
        // never becomes connected on that attempt.
        if (i == 0 && gatt != null) {
            for (BluetoothGattService gattService : gatt.getServices()) {
                if (gattService.getUuid().toString().equals("")) {
                    for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                        int properties = characteristic.getProperties();
                        String result = characteristic.getUuid().toString();
                        this.client.writeLog("",
                                new StringBuilder()
                                        .insert(0, St_Plu.decrypt(""))
                                        .append(result)
                                        .append(SystemProperties.decrypt(""))
                                        .append(properties)
                                        .append(St_Plu.decrypt(""))
                                        .append(characteristic.getPermissions()).toString());
                        if (characteristic.getUuid().toString().equals("")) {
                            // Enabling notification here only switches on local delivery to
                            // onCharacteristicChanged; no descriptor is written in this class.
                            client.notifyCharacteristic = characteristic;
                            client.bluetoothGatt.setCharacteristicNotification(client.notifyCharacteristic, true);
                            client.writeLog("", SystemProperties.decrypt(""));
                        }
                    }
                } else if (gattService.getUuid().toString().equals("")) {
                    // Second matched service: only supplies the write characteristic, with local
                    // notification turned off for it.
                    for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                        int properties = characteristic.getProperties();
                        String result = characteristic.getUuid().toString();
                        this.client.writeLog("",
                                new StringBuilder()
                                        .insert(0, St_Plu.decrypt(""))
                                        .append(result)
                                        .append(SystemProperties.decrypt(""))
                                        .append(properties)
                                        .append(St_Plu.decrypt(""))
                                        .append(characteristic.getPermissions()).toString());
                        if (characteristic.getUuid().toString().equals("")) {
                            client.writeLog("", SystemProperties.decrypt(""));
                            client.writeCharacteristic = characteristic;
                            client.bluetoothGatt.setCharacteristicNotification(characteristic, false);
                        }
                    }
                }else if (gattService.getUuid().toString().equals("")) {
                    // Asks for a 200-byte ATT MTU before reading the characteristics; the granted
                    // value is reported later through onMtuChanged.
                    gatt.requestMtu(200);
                    for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                        int properties = characteristic.getProperties();
                        String uuid = characteristic.getUuid().toString();
                        this.client.writeLog("",
                                new StringBuilder()
                                        .insert(0, St_Plu.decrypt(""))
                                        .append(uuid)
                                        .append(SystemProperties.decrypt(""))
                                        .append(properties)
                                        .append(St_Plu.decrypt("")).append(characteristic.getPermissions()).toString());
                         // This service can supply both characteristics, told apart by their
                         // UUIDs; a characteristic matching neither is only logged.
                         if (characteristic.getUuid().toString().equals("")){
                             this.client.writeCharacteristic = characteristic;
                             this.client.bluetoothGatt.setCharacteristicNotification(characteristic, false);
                             this.client.writeLog("", SystemProperties.decrypt(""));
                         }else if (characteristic.getUuid().toString().equals("")){
                             this.client.notifyCharacteristic = characteristic;
                             this.client.bluetoothGatt.setCharacteristicNotification(characteristic, true);
                             this.client.writeLog("", St_Plu.decrypt(""));
                         }

                    }
                }else if (gattService.getUuid().toString().equals("")) {
                    // Same handling as the service above, checked against another service UUID.
                    gatt.requestMtu(200);
                    for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                        int properties = characteristic.getProperties();
                        String uuid = characteristic.getUuid().toString();
                        this.client.writeLog("",
                                new StringBuilder()
                                        .insert(0, SystemProperties.decrypt(""))
                                        .append(uuid)
                                        .append(St_Plu.decrypt(""))
                                        .append(properties)
                                        .append(SystemProperties.decrypt(""))
                                        .append(characteristic.getPermissions()).toString());
                        if (characteristic.getUuid().toString().equals("")){
                            this.client.writeCharacteristic = characteristic;
                            this.client.bluetoothGatt.setCharacteristicNotification(characteristic, false);
                            this.client.writeLog("", St_Plu.decrypt(""));
                        }else if (characteristic.getUuid().toString().equals("")){
                            this.client.notifyCharacteristic = characteristic;
                            this.client.bluetoothGatt.setCharacteristicNotification(characteristic, true);
                            this.client.writeLog("", SystemProperties.decrypt(""));
                        }

                    }
                }else {
                    // Unmatched services are logged with their characteristics but change no
                    // client state.
                    this.client.writeLog("", St_Plu.decrypt("")+gattService.getUuid().toString());
                    for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                        int properties = characteristic.getProperties();
                        String uuid = characteristic.getUuid().toString();
                        this.client.writeLog("",
                                new StringBuilder()
                                        .insert(0, SystemProperties.decrypt(""))
                                        .append(uuid)
                                        .append(St_Plu.decrypt(""))
                                        .append(properties)
                                        .append(SystemProperties.decrypt(""))
                                        .append(characteristic.getPermissions()).toString());
                    }
                }

                // Checked after each service, so the scan stops as soon as both references are
                // set. For example, if one service yields the notify characteristic and a later
                // one the write characteristic, the return after that later service skips any
                // remaining services.
                if (this.client.notifyCharacteristic != null && this.client.writeCharacteristic != null) {
                    this.client.setConnected(true);
                    this.client.writeLog("", St_Plu.decrypt(""));
                    // Equivalent to listener != null && connectRequested, so the listener is told
                    // only when a connect was asked for.
                    if (!(this.client.listener == null || !this.client.connectRequested)) {
                        this.client.listener.onConnectFinished(2);
                    }
                    // Set last, after the listener call; the disconnect path reads this flag to
                    // decide whether to call onDisconnect.
                    this.client.servicesReady = true;
                    return;
                }
            }
        } else {
            // Logs the failing discovery status next to the message.
            this.client.writeLog("", SystemProperties.decrypt("")+i);
        }
    }


    /**
     * newState follows BluetoothProfile: 2 is STATE_CONNECTED and 0 is STATE_DISCONNECTED; other
     * states are only logged.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        this.client.writeLog("",
                new StringBuilder().insert(0, SystemProperties.decrypt("")).append(newState).toString());
        if (newState == 2) {
            if (this.client.connectRequested && !this.client.gattConnected && this.client.listener != null) {
                this.client.writeLog("", St_Plu.decrypt(""));
            }
            this.client.writeLog("", SystemProperties.decrypt(""));
            // Marks the link up before asking for services, so that a later disconnect is reported
            // to the listener; discovery finishes in onServicesDiscovered.
            this.client.gattConnected = true;
            this.client.connectionState = 1;
            this.client.bluetoothGatt.discoverServices();
            return;
        } else if (newState == 0) {
            this.client.writeLog("", St_Plu.decrypt(""));
            this.client.setConnected(false);
            // When closeOnDisconnect is false the BluetoothGatt object, device and characteristic
            // references are kept; only the listener may be told.
            if (!this.client.closeOnDisconnect) {
                if (this.client.gattConnected && this.client.listener != null) {
                    // onDisconnect fires only if services had been found, so a drop during
                    // discovery leaves the listener without a callback, only a log line with the
                    // flag's value.
                    if (this.client.servicesReady) {
                        this.client.listener.onDisconnect();
                    }
                    this.client.writeLog("",
                            new StringBuilder().insert(0, SystemProperties.decrypt(""))
                                    .append(this.client.servicesReady).toString());
                }
            } else {
                // Closing releases the GATT client; the null guard covers a second disconnect
                // callback after the fields were already cleared.
                if (this.client.bluetoothGatt != null) {
                    this.client.bluetoothGatt.close();
                    this.client.writeLog("", St_Plu.decrypt(""));
                }
                this.client.bluetoothGatt = null;
                this.client.device = null;

                this.client.notifyCharacteristic = null;
                this.client.writeCharacteristic = null;
            }
            // Reset runs after both branches and after the listener call, so servicesReady is
            // still true while the onDisconnect check reads it.
            this.client.connectionState = 0;
            this.client.gattConnected = false;
            this.client.servicesReady = false;
            return;
        } else {
            // Intermediate states, such as 1 (connecting) or 3 (disconnecting), change nothing.
            this.client.writeLog("",
                    new StringBuilder().insert(0, SystemProperties.decrypt("")).append(newState).toString());
            return;
        }
    }

    /**
     * Answers the requestMtu calls made during discovery; status 0 logs the granted MTU, any other
     * status logs the returned value under a different message.
     */
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if(status == 0)
            this.client.logMessage(
                    new StringBuilder().insert(0, SystemProperties.decrypt("")).append(mtu).toString());
        else
            this.client.logMessage(
                    new StringBuilder().insert(0, St_Plu.decrypt("")).append(mtu).toString());
    }
}
