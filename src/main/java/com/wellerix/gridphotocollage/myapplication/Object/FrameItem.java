/*
 * Entry of the frame list whose thumbnail URL is its thumbnail prefix joined directly to its name;
 * the full frame's prefix is stored apart from the name.
 */
package com.wellerix.gridphotocollage.myapplication.Object;

public class FrameItem extends Item {

    private final String name;
    private final String thumbPrefix;
    private final String urlPrefix;

    public FrameItem(String name, String thumbPrefix, String urlPrefix, boolean selected) {
        this.name = name;
        this.thumbPrefix = thumbPrefix;
        this.urlPrefix = urlPrefix;
        // The selected flag is set at construction, so a list can be built with one entry already
        // marked.
        setSelected(selected);
    }

    public String getName() {
        return name;
    }

    // prefix of the full frame's URL
    public String getUrlPrefix() {
        return urlPrefix;
    }

    @Override
    public String getThumb() {
        return thumbPrefix + name;
    }
}
