/*
 * Returns the text after the last slash; with no slash, lastIndexOf gives -1 and the whole string
 * comes back.
 */
package com.wellerix.gridphotocollage.myapplication.util;

public class PathUtil {

    // the last path segment of a URL: ".../frames/frame_1.png" -> "frame_1.png"
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
