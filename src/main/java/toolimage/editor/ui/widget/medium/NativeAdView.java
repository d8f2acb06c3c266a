/*
 * An ImageView that stretches its image to fill its bounds; loadAd only sets the given drawable
 * resource and loads nothing else.
 */
package toolimage.editor.ui.widget.medium;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// Stand-in for the native ad view: no ad network here, so it shows the placeholder.
public class NativeAdView extends ImageView {
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY scales each axis on its own, so the placeholder fills the view whatever its
        // aspect ratio.
        setScaleType(ScaleType.FIT_XY);
    }

    public void loadAd(int placeholder) {
        setImageResource(placeholder);
    }
}
