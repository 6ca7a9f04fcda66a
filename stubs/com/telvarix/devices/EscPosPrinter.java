// Stand-in for a Bluetooth ESC/POS receipt printer: a plain device that keeps every byte the app
// sends and answers the paper width queries (GS I p, GS I q) with "_" digits NUL. It talks through
// two byte streams, e.g. those of Robolectric's ShadowBluetoothSocket.
package com.telvarix.devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class EscPosPrinter {
    private final InputStream fromApp;
    private final OutputStream toApp;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private int paperWidth = 72;
    private int paperWidthDots = 576;
    private int cuts;
    private volatile boolean running;
    private Thread reader;

    public EscPosPrinter(InputStream fromApp, OutputStream toApp) {
        this.fromApp = fromApp;
        this.toApp = toApp;
    }

    /** Printable width in millimetres and in dots. */
    public EscPosPrinter paperWidth(int millimetres, int dots) {
        paperWidth = millimetres;
        paperWidthDots = dots;
        return this;
    }

    public synchronized EscPosPrinter start() {
        if (running) return this;
        running = true;
        reader = new Thread(this::readLoop, "escpos-printer");
        reader.setDaemon(true);
        reader.start();
        return this;
    }

    public void stop() {
        running = false;
        if (reader != null) reader.interrupt();
    }

    /** Every byte received, paper width queries excluded. */
    public synchronized byte[] printed() {
        return printed.toByteArray();
    }

    /** The received bytes as text in the given encoding (e.g. Shift_JIS), control bytes included. */
    public String text(Charset charset) {
        return new String(printed(), charset);
    }

    /** Number of paper cuts (GS V) received. */
    public synchronized int cuts() {
        return cuts;
    }

    private void readLoop() {
        byte[] buffer = new byte[1024];
        byte[] last = new byte[2];
        while (running) {
            int n;
            try {
                n = fromApp.read(buffer);
            } catch (IOException e) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ie) {
                    return;
                }
                continue;
            }
            if (n < 0) return;
            for (int i = 0; i < n; i++) {
                byte b = buffer[i];
                if (last[0] == 0x1D && last[1] == 0x49 && (b == 0x70 || b == 0x71)) {
                    synchronized (this) {
                        byte[] kept = printed.toByteArray();
                        printed.reset();
                        printed.write(kept, 0, kept.length - 2);
                    }
                    reply(b == 0x70 ? paperWidth : paperWidthDots);
                    last = new byte[2];
                    continue;
                }
                synchronized (this) {
                    if (last[1] == 0x1D && b == 0x56) cuts++;
                    printed.write(b);
                }
                last[0] = last[1];
                last[1] = b;
            }
        }
    }

    private void reply(int value) {
        try {
            toApp.write(("_" + value + "\u0000").getBytes(StandardCharsets.US_ASCII));
            toApp.flush();
        } catch (IOException e) {
            // The app has closed the connection.
        }
    }
}
