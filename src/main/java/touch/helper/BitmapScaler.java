/*
 * attach replaces any touch listener the view had. Scaling uses the view's pivot, its centre by
 * default, and because the listener consumes every event, the view's own click listener never
 * fires.
 */
package touch.helper;

import android.view.MotionEvent;
import android.view.View;

import touch.callback.TouchCallback;

/** Touch helper of the panel buttons: shrinks a pressed view, reports a release on it. */
public class BitmapScaler {

    private static final BitmapScaler instance = new BitmapScaler();

    public static BitmapScaler getInstance() {
        return instance;
    }

    public void attach(View view, final TouchCallback callback) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getActionMasked strips the pointer index, so a second finger's POINTER_DOWN and
                // POINTER_UP match no case.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        press(v, 0.85f);
                        break;
                    case MotionEvent.ACTION_UP:
                        press(v, 1f);
                        // only a release inside the view counts
                        if (event.getX() >= 0 && event.getY() >= 0 && event.getX() < v.getWidth() && event.getY() < v.getHeight())
                            callback.onTouched(v, event);
                        break;
                    // A cancelled gesture, such as a parent taking over a scroll, restores the
                    // size without calling back.
                    case MotionEvent.ACTION_CANCEL:
                        press(v, 1f);
                        break;
                }
                // Returning true on DOWN is what lets the view receive the later UP.
                return true;
            }
        });
    }

    private void press(View v, float scale) {
        v.setScaleX(scale);
        v.setScaleY(scale);
    }
}
