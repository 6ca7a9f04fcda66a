/*
 * Prints a receipt image file on the first attached USB device that has a printer-class interface.
 * printImage prints at once if the app holds permission; otherwise it queues the path and asks the
 * system. The registered receiver drains the queue when permission is granted, clears it when
 * refused, and closes the connection when a device is detached. All print jobs run on one
 * background thread that opens, reuses and closes the shared printer connection, and messages
 * appear as toasts on the main thread. After release(), later print calls are rejected by the
 * stopped executor.
 */
package com.wt.jp_cashier_cashier.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.prt.esc.PrinterHelper;
import com.prt.esc.printer.Printer;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Prints receipt images on a USB printer, requesting device permission first
 * when needed and printing on a background thread.
 */
public final class HprtUsbPrinterManager {
    private static final String ACTION_USB_PERMISSION =
            "com.wt.jp_cashier_cashier.HPRT_USB_PERMISSION";

    private final Context context;
    private final UsbManager usbManager;
    /**
     * One worker thread runs jobs in submission order, so two prints never use the connection at
     * once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Paths are offered from the caller's thread and polled in the receiver, hence a concurrent
     * queue.
     */
    private final ConcurrentLinkedQueue<String> pendingImagePaths =
            new ConcurrentLinkedQueue<>();
    private Printer printer;
    /**
     * Guards release() so the receiver is unregistered at most once.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                // A refusal or a missing device drops every queued path, not just the latest.
                if (device == null
                        || !intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    pendingImagePaths.clear();
                    toast("未获得USB打印机权限");
                    return;
                }
                // Every waiting path is sent to the device named in the grant broadcast.
                for (String path = pendingImagePaths.poll();
                        path != null; path = pendingImagePaths.poll()) {
                    connectAndPrint(device, path);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                closePrinter();
            }
        }
    };

    public HprtUsbPrinterManager(Context context) {
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // From API 33 the receiver is registered as not exported, so only broadcasts aimed at this
        // app reach it.
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter,
                Context.RECEIVER_NOT_EXPORTED);
        else context.registerReceiver(receiver, filter);
        receiverRegistered = true;
    }

    public void printImage(String imagePath) {
        UsbDevice device = findPrinterDevice();
        if (device == null) { toast("没有检测到USB打印机"); return; }
        if (usbManager.hasPermission(device)) {
            connectAndPrint(device, imagePath);
            return;
        }
        pendingImagePaths.offer(imagePath);
        // setPackage makes the permission broadcast explicit to this app, which a not-exported
        // receiver needs.
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        // From API 31 the PendingIntent must be mutable so the system can add the device and grant
        // extras; FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent for every
        // request.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, flags));
    }

    private UsbDevice findPrinterDevice() {
        // The first printer-class match wins; device list order is not defined, so with several
        // printers the choice may vary.
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    return device;
                }
            }
        }
        return null;
    }

    private void connectAndPrint(final UsbDevice device, final String path) {
        executor.execute(() -> {
            try {
                // The open connection is reused only while its tag matches this device's name;
                // otherwise it is closed and a new one opened.
                if (printer == null
                        || !device.getDeviceName().equals(printer.getPrinterTAG())) {
                    closePrinter();
                    printer = PrinterHelper.connectUSB(device);
                }
                if (printer == null) { toast(""); return; }
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) { toast("USB打印失败：无法读取小票图片"); return; }
                printer.addImage(0, 2,
                        bitmap.getWidth(), bitmap.getHeight(), true, bitmap);
                // A failed print closes the connection so the next job reconnects instead of
                // reusing it.
                boolean ok = printer.print();
                bitmap.recycle();
                if (!ok) { closePrinter(); toast(""); }
            } catch (Exception e) {
                // Any exception also closes the connection and shows its message.
                closePrinter();
                toast("" + e.getMessage());
            }
        });
    }

    private void toast(final String msg) {
        // Posting to the main looper lets toasts be shown from the executor and receiver threads.
        new Handler(context.getMainLooper()).post(() ->
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    private void closePrinter() {
        if (printer != null) {
            try { printer.closeOperator(); } catch (Exception ignored) {}
            printer = null;
        }
    }

    public void release() {
        closePrinter();
        // shutdownNow interrupts a running job and drops queued ones.
        executor.shutdownNow();
        if (receiverRegistered) {
            try { context.unregisterReceiver(receiver); } catch (Exception ignored) {}
            receiverRegistered = false;
        }
    }
}
