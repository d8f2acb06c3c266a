// A stand-in for the sticker view library, which no registry here serves; written from its callers.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements IconEvent {
    @Override
    public void onTouch(StickerView view, MotionEvent event) {
        // Scales only; the library's zoom icon also rotates the sticker with the touch.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
            view.zoom(event.getX(), event.getY());
    }
}
