/*
 * Small helpers for screen orientation, pixel to dp conversion and Base64 text encoding.
 */
package moreapps.lib.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Base64;

public class CommonUtils {
    public static boolean isLandscape(Resources resources) {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static float pxToDp(int px, Context context) {
        // Divides by the density: 300 px at density 2.0 is 150 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    // The apps server's protocol encoding: Base64.
    public static String encode(String text) {
        // Uses the platform default charset; NO_WRAP keeps the output on one line, which suits a
        // query value.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }
}
