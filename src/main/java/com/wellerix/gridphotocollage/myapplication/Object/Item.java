/*
 * Base of the thumbnail list items: subclasses build the URL, and ThumbAdapter clears every flag
 * before setting one.
 */
package com.wellerix.gridphotocollage.myapplication.Object;

/** A thumbnail of a panel list; one of a list is selected. */
public abstract class Item {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // the thumbnail's URL (file:///android_asset/... or http)
    public abstract String getThumb();
}
