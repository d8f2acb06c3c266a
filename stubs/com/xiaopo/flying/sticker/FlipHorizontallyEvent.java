// A stand-in for the sticker view library, which no registry here serves; written from its callers.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class FlipHorizontallyEvent implements IconEvent {
    @Override
    public void onTouch(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP)
            view.flip();
    }
}
