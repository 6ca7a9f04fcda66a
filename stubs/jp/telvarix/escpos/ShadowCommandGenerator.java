// Stand-in for the native library libtelvarix_escpos (no package serves it): a Robolectric shadow of
// the native methods of jp.telvarix.escpos.CommandGenerator that its callers use, for the host runs
// and tests. It builds the ESC/POS bytes asked for: Shift_JIS text lines, GS v 0 raster images,
// cutter feed and GS V cuts, and paper-width requests as GS I n whose replies are "_" + decimal
// digits + NUL (n 0x70: width in mm, n 0x71: width in dots).
package jp.telvarix.escpos;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(CommandGenerator.class)
public class ShadowCommandGenerator {
    @RealObject private CommandGenerator real;

    /** No native library to load on the host. */
    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected byte[] cmdPrintText(String text) throws UnsupportedEncodingException {
        byte[] bytes = StringUtils.getBytes(text, "Shift_JIS");
        byte[] out = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, out, 0, bytes.length);
        out[bytes.length] = 0x0A;
        return out;
    }

    /** RGBA bytes (as Bitmap.copyPixelsToBuffer gives them) to one luminance byte per pixel. */
    @Implementation
    protected byte[] convertToGrayScale(byte[] pixels, int width, int height) {
        int rowBytes = pixels.length / height;
        byte[] grey = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * rowBytes + x * 4;
                int r = pixels[i] & 0xFF, g = pixels[i + 1] & 0xFF, b = pixels[i + 2] & 0xFF;
                int a = pixels[i + 3] & 0xFF;
                int lum = (r * 299 + g * 587 + b * 114) / 1000;
                grey[y * width + x] = (byte) (255 - (255 - lum) * a / 255);
            }
        }
        return grey;
    }

    /** GS v 0: a dot is black where the grey value is below half. */
    @Implementation
    protected byte[] cmdPrintBitmap(byte[] grey, int width, int height) {
        int pixelWidth = grey.length / height;
        int rowBytes = (pixelWidth + 7) / 8;
        byte[] out = new byte[8 + rowBytes * height];
        out[0] = 0x1D; out[1] = 0x76; out[2] = 0x30; out[3] = 0;
        out[4] = (byte) rowBytes; out[5] = (byte) (rowBytes >> 8);
        out[6] = (byte) height; out[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < pixelWidth; x++) {
                if ((grey[y * pixelWidth + x] & 0xFF) < 128) {
                    out[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }

    @Implementation
    protected byte[] cmdPaperCut() {
        return cut(1);
    }

    @Implementation
    protected byte[] cmdPaperFullCut() {
        return cut(0);
    }

    /** The printer's cutter feed lines, then GS V m. */
    private byte[] cut(int mode) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < real.getPrinter().getNumberOfCutterNewlines(); i++) out.write(0x0A);
        out.write(0x1D); out.write(0x56); out.write(mode);
        return out.toByteArray();
    }

    @Implementation
    protected byte[] cmdRequestPaperWidth() {
        return new byte[]{0x1D, 0x49, 0x70};
    }

    @Implementation
    protected byte[] cmdRequestPaperWidthDot() {
        return new byte[]{0x1D, 0x49, 0x71};
    }

    @Implementation
    protected int getPaperWidthFromResponse(byte[] response) {
        return reply(response);
    }

    @Implementation
    protected int getPaperWidthDotFromResponse(byte[] response) {
        return reply(response);
    }

    /** The number in "_" digits NUL; 0 while the reply is incomplete. */
    private static int reply(byte[] response) {
        int start = -1;
        for (int i = 0; i < response.length; i++) {
            if (start < 0) { if (response[i] == '_') start = i + 1; continue; }
            if (response[i] != 0) continue;
            try {
                return Integer.parseInt(new String(response, start, i - start, "US-ASCII").trim());
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }
}
