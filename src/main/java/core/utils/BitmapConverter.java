/*
 * Wraps a bitmap in a BitmapDrawable tied to the given resources, so the drawable can scale for
 * the screen density.
 */
package core.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapConverter {
    public static Drawable toDrawable(Resources res, Bitmap bitmap) {
        return new BitmapDrawable(res, bitmap);
    }
}
