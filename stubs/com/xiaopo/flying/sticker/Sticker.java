// A stand-in for the sticker view library, which no registry here serves; written from its callers.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class Sticker {

    // places the sticker's drawable bounds in the view
    final Matrix matrix = new Matrix();

    public abstract void setAlpha(int alpha);

    public abstract Drawable getDrawable();

    // corners top-left, top-right, bottom-left, bottom-right as x, y pairs in view coordinates
    float[] corners() {
        Rect r = getDrawable().getBounds();
        float[] p = {0, 0, r.right, 0, 0, r.bottom, r.right, r.bottom};
        matrix.mapPoints(p);
        return p;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return getDrawable().getBounds().contains((int) p[0], (int) p[1]);
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        getDrawable().draw(canvas);
        canvas.restore();
    }
}
