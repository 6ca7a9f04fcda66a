// Stand-in for the net.posprinter network receipt-printer SDK (no registry serves it): the bound
// service whose binder keeps one TCP connection per added printer, to port 9100 (the raw port of
// network printers) of the printer's IP address, and writes each job's bytes to it. Jobs run one at
// a time off the main thread; callbacks come on the main thread.
package net.posprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.posprinter.posprinterface.IMyBinder;
import net.posprinter.posprinterface.ProcessData;
import net.posprinter.posprinterface.TaskCallback;
import net.posprinter.utils.PosPrinterDev;

public class PosprinterService extends Service {
    public static final int PORT = 9100;
    private final MyBinder binder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        binder.closeAll();
        super.onDestroy();
    }

    public static class MyBinder extends Binder implements IMyBinder {
        private final Map<String, PosPrinterDev.PrinterInfo> printers = new LinkedHashMap<>();
        private final Map<String, Socket> sockets = new LinkedHashMap<>();
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private final Handler main = new Handler(Looper.getMainLooper());

        private void answer(TaskCallback callback, boolean ok) {
            if (callback != null) main.post(ok ? callback::OnSucceed : callback::OnFailed);
        }

        @Override
        public void AddPrinter(PosPrinterDev.PrinterInfo printerInfo, TaskCallback callback) {
            executor.execute(() -> {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(printerInfo.portInfo, PORT), 3000);
                } catch (IOException | IllegalArgumentException e) {
                    try { socket.close(); } catch (IOException ignored) {}
                    answer(callback, false);
                    return;
                }
                synchronized (this) {
                    close(printerInfo.printerName);
                    printers.put(printerInfo.printerName, printerInfo);
                    sockets.put(printerInfo.printerName, socket);
                }
                answer(callback, true);
            });
        }

        @Override
        public void RemovePrinter(String printerName, TaskCallback callback) {
            executor.execute(() -> {
                boolean known;
                synchronized (this) {
                    known = printers.remove(printerName) != null;
                    close(printerName);
                }
                answer(callback, known);
            });
        }

        @Override
        public synchronized List<PosPrinterDev.PrinterInfo> GetPrinterInfoList() {
            return new ArrayList<>(printers.values());
        }

        /** {"offline":..,"error":..}: offline when the printer is unknown or its connection closed. */
        @Override
        public synchronized Object GetPrinterStatus(String printerName) {
            Socket socket = sockets.get(printerName);
            boolean offline = socket == null || socket.isClosed() || !socket.isConnected();
            return "{\"offline\":" + offline + ",\"error\":false}";
        }

        /** Sends to the printer added last. */
        @Override
        public void WriteSendData(TaskCallback callback, ProcessData processData) {
            String last = null;
            synchronized (this) {
                for (String name : printers.keySet()) last = name;
            }
            SendDataToPrinter(last, callback, processData);
        }

        @Override
        public void SendDataToPrinter(String printerName, TaskCallback callback,
                                      ProcessData processData) {
            executor.execute(() -> {
                Socket socket;
                synchronized (this) {
                    socket = printerName == null ? null : sockets.get(printerName);
                }
                try {
                    if (socket == null) throw new IOException("no printer " + printerName);
                    OutputStream out = socket.getOutputStream();
                    for (byte[] part : processData.processDataBeforeSend()) out.write(part);
                    out.flush();
                    answer(callback, true);
                } catch (Exception e) {
                    synchronized (this) { close(printerName); }
                    answer(callback, false);
                }
            });
        }

        private void close(String printerName) {
            Socket socket = sockets.remove(printerName);
            if (socket != null) try { socket.close(); } catch (IOException ignored) {}
        }

        synchronized void closeAll() {
            for (Socket socket : sockets.values()) try { socket.close(); } catch (IOException ignored) {}
            sockets.clear();
            printers.clear();
        }
    }
}
