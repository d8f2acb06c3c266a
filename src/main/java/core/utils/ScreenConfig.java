/*
 * Holds the display width in pixels once init has run; before that, screenWidth is 0.
 */
package core.utils;

import android.app.Activity;

public class ScreenConfig {
    public static int screenWidth;

    public static void init(Activity activity) {
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }
}
