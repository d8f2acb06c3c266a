/*
 * Base64 DEFAULT accepts line breaks; bad input makes decode throw IllegalArgumentException, and
 * the bytes become text in the platform charset.
 */
package toolimage.editor.ui.widget.findmore.util;

import android.util.Base64;

public class ResponseUtils {
    // Reverses CommonUtils.encode.
    public static String decode(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT));
    }
}
