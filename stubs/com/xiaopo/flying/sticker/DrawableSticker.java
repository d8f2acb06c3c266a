// A stand-in for the sticker view library, which no registry here serves; written from its callers.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
