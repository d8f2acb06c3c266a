/*
 * Callback for touch.helper.BitmapScaler, which calls it only when an ACTION_UP lands inside the
 * view's bounds.
 */
package touch.callback;

import android.view.MotionEvent;
import android.view.View;

public interface TouchCallback {
    // called when a touch is released on the view
    void onTouched(View view, MotionEvent event);
}
