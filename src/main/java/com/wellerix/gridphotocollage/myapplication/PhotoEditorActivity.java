/*
 * Activity holding a StickerView and exposing a method that asks it to redraw.
 */
package com.wellerix.gridphotocollage.myapplication;

import com.xiaopo.flying.sticker.StickerView;

// A sticker editor AlphaPanel can also serve; nothing starts it.
public class PhotoEditorActivity extends BaseActivity {

    StickerView stickerView;

    public void invalidateStickerView() {
        stickerView.invalidate();
    }
}
