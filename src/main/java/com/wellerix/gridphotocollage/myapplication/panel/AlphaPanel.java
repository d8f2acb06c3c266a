/*
 * Shows a slide-in panel whose seek bar sets the opacity of one sticker. show(sticker) remembers
 * the sticker and loads its current alpha into the bar. Each later progress change writes that
 * value back to the sticker and asks the hosting editor or collage activity to redraw its sticker
 * view. The apply button and hide() slide the panel out. The sticker reference is kept after
 * hiding until the next show.
 */
package com.wellerix.gridphotocollage.myapplication.panel;

import android.app.Activity;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.wellerix.gridphotocollage.R;
import com.wellerix.gridphotocollage.myapplication.PhotoCollageActivity;
import com.wellerix.gridphotocollage.myapplication.PhotoEditorActivity;
import com.wellerix.gridphotocollage.myapplication.utils.FileUtil;
import com.xiaopo.flying.sticker.Sticker;
import touch.callback.TouchCallback;
import touch.helper.BitmapScaler;

public class AlphaPanel implements TouchCallback, SeekBar.OnSeekBarChangeListener {

    private Activity activity;
    RelativeLayout alphaLayout;
    SeekBar alphaSeekBar;
    ImageView applyButton;
    /**
     * Set by show() and hide(); hideIfVisible() reads the view's visibility instead of this flag.
     */
    boolean visible;
    /**
     * Sticker being edited; it is null until the first show(), and while it is null, progress
     * changes do nothing.
     */
    Sticker sticker;

    public AlphaPanel(Activity context, FrameLayout parent) {
        activity = context;
        bindViews(parent);
    }

    private void bindViews(View view) {
        alphaLayout = view.findViewById(R.id.layoutAlpha);
        applyButton = alphaLayout.findViewById(R.id.btnApply);
        alphaSeekBar = alphaLayout.findViewById(R.id.seekBar);

        // Passes this panel as the TouchCallback for the apply button, and onTouched tells it
        // apart by view id.
        BitmapScaler.getInstance().attach(applyButton, this);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        // The range 0 to 255 matches the drawable alpha scale, and starting at 255 means fully
        // opaque.
        alphaSeekBar.setMax(255);
        alphaSeekBar.setProgress(255);

    }

    public boolean isVisible() {
        return visible;
    }

    public boolean hideIfVisible() {
        if (alphaLayout.getVisibility() != View.VISIBLE)
            return false;
        hide();
        return true;
    }

    @Override
    public void onTouched(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btnApply:
                hide();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekBar:
                if (sticker != null) {
                    sticker.setAlpha(progress);

                    // Only these two activity types get a redraw; in any other host the alpha
                    // changes without an invalidate call.
                    if (activity instanceof PhotoEditorActivity) {
                        ((PhotoEditorActivity) activity).invalidateStickerView();
                    } else if (activity instanceof PhotoCollageActivity) {
                        ((PhotoCollageActivity) activity).invalidateStickerView();
                    }
                }
                break;
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    public void show(Sticker sticker) {
        // A call while the panel is already visible is ignored, including its sticker argument.
        if (!visible) {
            Animation listFrameInAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in);
            alphaLayout.startAnimation(listFrameInAnim);
            alphaLayout.setVisibility(View.VISIBLE);
            visible = true;
            // Assigned before setProgress, so the listener fired by that call already targets this
            // sticker and writes back the same alpha it read.
            this.sticker = sticker;
            // Drawable.getAlpha() exists only from KitKat on, so older devices read the alpha
            // through FileUtil instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                alphaSeekBar.setProgress(sticker.getDrawable().getAlpha());
            else
                alphaSeekBar.setProgress(FileUtil.getAlpha(sticker.getDrawable()));
        }
    }

    public void hide() {
        if (isVisible()) {
            Animation listFrameOutAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out);
            alphaLayout.startAnimation(listFrameOutAnim);
            alphaLayout.setVisibility(View.GONE);
            visible = false;
        }
    }
}
