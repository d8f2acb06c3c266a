/*
 * Stateless singleton that resizes a bitmap to exactly w x h with filtering and ignores aspect
 * ratio, so 300 x 200 scaled to 100 x 100 is squashed.
 */
package core.utils;

import android.graphics.Bitmap;

public class BitmapScaler {
    private static final BitmapScaler INSTANCE = new BitmapScaler();

    public static BitmapScaler getInstance() {
        return INSTANCE;
    }

    public Bitmap scale(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
