// Stand-in for the com.prt.esc USB receipt-printer SDK: a claimed USB printer; images are queued as
// ESC/POS raster commands and sent by print() over the bulk OUT endpoint.
package com.prt.esc.printer;

import android.graphics.Bitmap;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.ByteArrayOutputStream;

import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterPos80;

public class Printer {
    private final String tag;
    private final UsbDeviceConnection connection;
    private final UsbInterface usbInterface;
    private final UsbEndpoint endpoint;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public Printer(String tag, UsbDeviceConnection connection, UsbInterface usbInterface,
                   UsbEndpoint endpoint) {
        this.tag = tag;
        this.connection = connection;
        this.usbInterface = usbInterface;
        this.endpoint = endpoint;
    }

    public String getPrinterTAG() {
        return tag;
    }

    /** Queues the bitmap, scaled to width x height, left-aligned at dot column x. */
    public void addImage(int x, int mode, int width, int height, boolean threshold, Bitmap bitmap) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        byte[] raster = DataForSendToPrinterPos80.printRasterBmp(0, scaled,
                BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Left, width);
        if (x > 0) pending.write(new byte[]{0x1D, 0x4C, (byte) x, (byte) (x >> 8)}, 0, 4);
        pending.write(raster, 0, raster.length);
        pending.write(0x0A);
    }

    /** Sends what is queued; false when the transfer does not take every byte. */
    public boolean print() {
        byte[] data = pending.toByteArray();
        pending.reset();
        for (int off = 0; off < data.length; ) {
            int len = Math.min(16384, data.length - off);
            byte[] chunk = new byte[len];
            System.arraycopy(data, off, chunk, 0, len);
            int sent = connection.bulkTransfer(endpoint, chunk, len, 5000);
            if (sent <= 0) return false;
            off += sent;
        }
        return true;
    }

    public void closeOperator() {
        connection.releaseInterface(usbInterface);
        connection.close();
    }
}
