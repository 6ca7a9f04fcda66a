package com.wt.jp_cashier_cashier.start;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import devterminal.SppDevices;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * Robolectric's Bluetooth device, with two changes: an SPP socket to an address where a stand-in device
 * (devterminal.SppDevices) answers is a new socket per call, whose streams go to that device. (Robolectric's own
 * shadow hands every device the same single socket, so a terminal and a printer could not be linked at once, nor a
 * device linked again once that socket is closed.) And as on a device, reading a link that the device has closed
 * throws an IOException (Robolectric's pipe answers -1). What the device sends, and the end of its link, reach the app
 * a link's latency later, and what the app sends reaches the device at a link's rate, the app's write taking as long
 * as the link takes to carry it, as over a Bluetooth SPP link (Robolectric's pipes hand both on at once, faster than
 * any device answers or any link carries). Register it in the Robolectric configuration's shadows.
 */
@Implements(BluetoothDevice.class)
public class ShadowSppBluetoothDevice extends ShadowBluetoothDevice {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** How long a frame the device sends takes to reach the app. */
    private static final long LINK_LATENCY_MS = 50;
    /** How many bytes the app sends reach the device in a second. */
    private static final long LINK_BYTES_PER_SECOND = 20_000;

    @RealObject private BluetoothDevice device;

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        SppDevices.Device spp = SppDevices.at(device.getAddress());
        if (spp == null || !SERIAL_PORT.equals(uuid)) return super.createRfcommSocketToServiceRecord(uuid);
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ShadowBluetoothSocket link = Shadow.extract(socket);
        spp.connected(link.getOutputStreamSink(), new FilterOutputStream(link.getInputStreamFeeder()) {
            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                carry(TimeUnit.MILLISECONDS.toNanos(LINK_LATENCY_MS));
                out.write(buffer, offset, length);
            }

            @Override
            public void close() throws IOException {
                carry(TimeUnit.MILLISECONDS.toNanos(LINK_LATENCY_MS));
                super.close();
            }
        });
        try {
            Field in = ShadowBluetoothSocket.class.getDeclaredField("inputStream");
            in.setAccessible(true);
            in.set(link, new FilterInputStream((InputStream) in.get(link)) {
                @Override
                public int read() throws IOException {
                    int value = super.read();
                    if (value < 0) throw new IOException("bt socket closed, read return: -1");
                    return value;
                }

                @Override
                public int read(byte[] buffer, int offset, int length) throws IOException {
                    int read = super.read(buffer, offset, length);
                    if (read < 0) throw new IOException("bt socket closed, read return: -1");
                    return read;
                }
            });
            Field toDevice = ShadowBluetoothSocket.class.getDeclaredField("outputStream");
            toDevice.setAccessible(true);
            toDevice.set(link, new FilterOutputStream((OutputStream) toDevice.get(link)) {
                @Override
                public void write(int value) throws IOException {
                    write(new byte[] {(byte) value}, 0, 1);
                }

                @Override
                public void write(byte[] buffer, int offset, int length) throws IOException {
                    carry(length * 1_000_000_000L / LINK_BYTES_PER_SECOND);
                    out.write(buffer, offset, length);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return socket;
    }

    /** Holds the calling thread for the time the link takes to carry what passes. */
    private static void carry(long nanos) {
        try {
            Thread.sleep(nanos / 1_000_000, (int) (nanos % 1_000_000));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
