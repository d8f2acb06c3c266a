// A stand-in for the sticker view library, which no registry here serves; written from its callers.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

// Draws its stickers over its children; a touch picks the topmost sticker under it and drags it,
// or runs the event of the icon under it.
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void c(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void e(Sticker sticker);

        void f(Sticker sticker);

        // after the user moved, zoomed or flipped it
        void onStickerChanged(Sticker sticker);

        void h(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons;
    private final Paint borderPaint = new Paint();
    private OnStickerOperationListener listener;
    private Sticker current;
    private BitmapStickerIcon touchedIcon;
    private boolean showIcons = true, showBorder = true, locked, constrained, changed;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2);
    }

    // adds the sticker centred (scaled down if larger than the view) as the current one
    public void addSticker(Sticker sticker) {
        Rect r = sticker.getDrawable().getBounds();
        float s = Math.min(1, Math.min((float) getWidth() / r.width(), (float) getHeight() / r.height()));
        sticker.matrix.setScale(s, s);
        sticker.matrix.postTranslate((getWidth() - r.width() * s) / 2, (getHeight() - r.height() * s) / 2);
        stickers.add(sticker);
        current = sticker;
        // The listener is called without a null check, so setOnStickerOperationListener must come
        // first; the library's StickerView skips this call when no listener is set.
        listener.onStickerAdded(sticker);
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
    }

    public void setShowIcons(boolean show) {
        showIcons = show;
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    // locked: touches pass through and the stickers stay as they are
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    // constrained: a dragged sticker keeps its centre inside the view
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers)
            sticker.draw(canvas);
        if (current == null)
            return;
        float[] p = current.corners();
        if (showBorder)
            canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[6], p[7],
                    p[6], p[7], p[4], p[5], p[4], p[5], p[0], p[1]}, borderPaint);
        if (showIcons)
            for (BitmapStickerIcon icon : icons) {
                Drawable d = icon.drawable;
                int x = (int) p[icon.corner * 2], y = (int) p[icon.corner * 2 + 1], r = d.getIntrinsicWidth() / 2;
                d.setBounds(x - r, y - r, x + r, y + r);
                d.draw(canvas);
            }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked)
            return false;
        // Only one pointer is handled: this stub has no two-finger zoom or rotation, unlike the
        // library's StickerView.
        float x = event.getX(), y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchedIcon = showIcons && current != null ? iconAt(x, y) : null;
            if (touchedIcon == null) {
                Sticker touched = null;
                for (Sticker sticker : stickers)
                    if (sticker.contains(x, y))
                        touched = sticker;
                // a touch beside every sticker goes on to the views beneath
                if (touched == null)
                    return false;
                current = touched;
                stickers.remove(touched);
                stickers.add(touched);
                listener.onStickerTouchedDown(touched);
            }
            changed = false;
        } else if (action == MotionEvent.ACTION_MOVE && touchedIcon == null) {
            move(x - lastX, y - lastY);
        }
        if (touchedIcon != null)
            touchedIcon.event.onTouch(this, event);
        if (action == MotionEvent.ACTION_UP && changed && current != null)
            listener.onStickerChanged(current);
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private BitmapStickerIcon iconAt(float x, float y) {
        float[] p = current.corners();
        for (BitmapStickerIcon icon : icons) {
            int r = icon.drawable.getIntrinsicWidth() / 2;
            if (Math.abs(x - p[icon.corner * 2]) <= r && Math.abs(y - p[icon.corner * 2 + 1]) <= r)
                return icon;
        }
        return null;
    }

    private float[] centre() {
        float[] p = current.corners();
        return new float[]{(p[0] + p[6]) / 2, (p[1] + p[7]) / 2};
    }

    private void move(float dx, float dy) {
        if (constrained) {
            float[] c = centre();
            dx = Math.max(-c[0], Math.min(getWidth() - c[0], dx));
            dy = Math.max(-c[1], Math.min(getHeight() - c[1], dy));
        }
        current.matrix.postTranslate(dx, dy);
        changed = true;
    }

    // scales the current sticker about its centre by how far the touch moved from it
    void zoom(float x, float y) {
        float[] c = centre();
        float s = (float) (Math.hypot(x - c[0], y - c[1]) / Math.hypot(lastX - c[0], lastY - c[1]));
        current.matrix.postScale(s, s, c[0], c[1]);
        changed = true;
    }

    void flip() {
        current.matrix.preScale(-1, 1, current.getDrawable().getBounds().width() / 2f, 0);
        changed = true;
    }

    void remove() {
        stickers.remove(current);
        // As in addSticker, the listener must already be set here, while the library checks for
        // null first.
        listener.onStickerDeleted(current);
        current = null;
    }
}
