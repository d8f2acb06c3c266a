/*
 * Layout thumbnail whose path is shown unchanged and whose file name yields the layout number.
 */
package com.wellerix.gridphotocollage.myapplication.Object;

public class LayoutItem extends Item {

    private final String path;
    private final String fileName;

    public LayoutItem(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    // the layout number the file is named after: "2.png" -> 2
    public int getNumber() {
        // The name must start with an integer before its first dot; otherwise substring or
        // parseInt throws.
        return Integer.parseInt(fileName.substring(0, fileName.indexOf('.')));
    }

    @Override
    public String getThumb() {
        return path;
    }
}
