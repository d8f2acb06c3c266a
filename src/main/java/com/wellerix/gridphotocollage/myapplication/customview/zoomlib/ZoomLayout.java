/*
 * FrameLayout that scales itself equally on both axes, between 1x and 4x, as two fingers pinch,
 * and takes touches away from its children only during a pinch while enabled.
 */
package com.wellerix.gridphotocollage.myapplication.customview.zoomlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

// Pinch zoom of the whole layout, only when touch is enabled.
public class ZoomLayout extends FrameLayout {

    private boolean enableTouch;
    private final ScaleGestureDetector detector;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Example: at 3.5x a factor of 1.2 gives 4.2, which is clamped to 4; zooming out
                // stops at 1.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setEnableTouch(boolean enable) {
        enableTouch = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Feeding the detector here lets it see gestures that begin on children; single taps still
        // reach the children until a scale begins.
        return enableTouch && detector.onTouchEvent(ev) && detector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, FrameLayout's default handling applies.
        return enableTouch ? detector.onTouchEvent(ev) : super.onTouchEvent(ev);
    }
}
