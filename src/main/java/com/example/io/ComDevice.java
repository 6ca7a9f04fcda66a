package com.example.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A scale's communication port. This base class is a serial port reached through its device file;
 * the line settings are left as the system has them.
 */
public class ComDevice {

    public interface ComDeviceListener {
        void onConnectFinished(int status);

        void onConnecting();

        void onDisconnect();

        void onRecv(int type, String text);
    }

    protected final ComDeviceListener listener;
    private final File file;
    private FileInputStream in;
    private FileOutputStream out;

    public ComDevice(File file, ComDeviceListener listener) {
        this.file = file;
        this.listener = listener;
    }

    /** 0 serial, 1 USB, 3 Bluetooth. */
    public int type() {
        return 0;
    }

    /** Opens the port; reports 0 (port open) then 2 (ready), or 1 on failure. */
    public boolean open() {
        listener.onConnecting();
        try {
            in = new FileInputStream(file);
            out = new FileOutputStream(file);
        } catch (IOException e) {
            close();
            listener.onConnectFinished(1);
            return false;
        }
        listener.onConnectFinished(0);
        listener.onConnectFinished(2);
        return true;
    }

    /** Reads what arrives within timeout ms, at most length bytes; 0 when nothing came, -1 closed. */
    public int readData(byte[] buffer, int length, int timeout) {
        try {
            long end = System.currentTimeMillis() + timeout;
            while (in.available() <= 0) {
                if (System.currentTimeMillis() >= end) return 0;
                Thread.sleep(2);
            }
            return in.read(buffer, 0, Math.min(length, in.available()));
        } catch (IOException | InterruptedException | NullPointerException e) {
            return -1;
        }
    }

    public int writeData(byte[] data) {
        try {
            out.write(data);
            out.flush();
            return data.length;
        } catch (IOException | NullPointerException e) {
            return -1;
        }
    }

    public void close() {
        try { if (in != null) in.close(); } catch (IOException ignored) {}
        try { if (out != null) out.close(); } catch (IOException ignored) {}
        in = null;
        out = null;
        listener.onDisconnect();
    }
}
