/*
 * Thumbnail item whose URL is the prefix and name joined with no separator, so the prefix must
 * include any slash.
 */
package com.wellerix.gridphotocollage.myapplication.Object;

public class ImageItem extends Item {

    private final String urlPrefix;
    private final String name;

    public ImageItem(String urlPrefix, String name) {
        this.urlPrefix = urlPrefix;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getThumb() {
        return urlPrefix + name;
    }
}
