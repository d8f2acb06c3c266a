// A stand-in for the sticker view library, which no registry here serves; written from its callers.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

// what a touch on a sticker icon does; called for each event of that touch
public interface IconEvent {
    void onTouch(StickerView view, MotionEvent event);
}
