// A stand-in for the sticker view library, which no registry here serves; written from its callers.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {

    final Drawable drawable;
    // 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right corner of the current sticker
    final int corner;
    IconEvent event;

    public BitmapStickerIcon(Drawable drawable, int corner) {
        this.drawable = drawable;
        this.corner = corner;
    }

    public void setIconEvent(IconEvent event) {
        this.event = event;
    }
}
