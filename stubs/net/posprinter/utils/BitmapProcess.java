// Stand-in for the net.posprinter network receipt-printer SDK: bitmap scaling and slicing.
package net.posprinter.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class BitmapProcess {
    /** Scales the bitmap to the given width, keeping its aspect ratio. */
    public static Bitmap compressBmpByYourWidth(Bitmap bitmap, int width) {
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Cuts the bitmap into horizontal strips of at most the given height. */
    public static List<Bitmap> cutBitmap(int height, Bitmap bitmap) {
        List<Bitmap> strips = new ArrayList<>();
        for (int y = 0; y < bitmap.getHeight(); y += height) {
            strips.add(Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(),
                    Math.min(height, bitmap.getHeight() - y)));
        }
        return strips;
    }
}
