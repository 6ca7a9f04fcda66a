// Stand-in for the net.posprinter network receipt-printer SDK: ESC/POS commands of an 80 mm printer.
package net.posprinter.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class DataForSendToPrinterPos80 {
    /** ESC @ */
    public static byte[] initializePrinter() {
        return new byte[]{0x1B, 0x40};
    }

    /** LF */
    public static byte[] printAndFeedLine() {
        return new byte[]{0x0A};
    }

    /** GS V m n */
    public static byte[] selectCutPagerModerAndCutPager(int m, int n) {
        return new byte[]{0x1D, 0x56, (byte) m, (byte) n};
    }

    /**
     * GS v 0 m xL xH yL yH d1...dk: the bitmap as a raster of dots, a dot black where the pixel's
     * luminance is below half; Center places it in the middle of a raster pageWidth dots wide.
     */
    public static byte[] printRasterBmp(int m, Bitmap bitmap, BitmapToByteData.BmpType bmpType,
                                        BitmapToByteData.AlignType alignType, int pageWidth) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int rasterWidth = alignType == BitmapToByteData.AlignType.Center
                ? Math.max(pageWidth, width) : width;
        int left = (rasterWidth - width) / 2;
        int rowBytes = (rasterWidth + 7) / 8;
        byte[] out = new byte[8 + rowBytes * height];
        out[0] = 0x1D; out[1] = 0x76; out[2] = 0x30; out[3] = (byte) m;
        out[4] = (byte) rowBytes; out[5] = (byte) (rowBytes >> 8);
        out[6] = (byte) height; out[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = bitmap.getPixel(x, y);
                int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) >= 128 && lum < 128) {
                    int dot = left + x;
                    out[8 + y * rowBytes + dot / 8] |= (byte) (0x80 >> (dot % 8));
                }
            }
        }
        return out;
    }
}
