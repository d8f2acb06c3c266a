/*
 * Shows a slide-in panel with three seek bars for the collage border's corner, size and spacing.
 * The hosting PhotoCollageActivity is also its CollageActionListener, so each bar's progress goes
 * straight to the matching listener callback as the bar moves. The activity can preset ranges with
 * setMaxValues() and values with setProgressValues(). hide(), close(), dismiss() and the apply
 * button all end in the same slide-out animation.
 */
package com.wellerix.gridphotocollage.myapplication.panel;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.wellerix.gridphotocollage.R;
import com.wellerix.gridphotocollage.myapplication.PhotoCollageActivity;
import com.wellerix.gridphotocollage.myapplication.listener.CollageActionListener;
import touch.callback.TouchCallback;
import touch.helper.BitmapScaler;

public class BorderPanel implements TouchCallback, SeekBar.OnSeekBarChangeListener {

    private PhotoCollageActivity activity;
    RelativeLayout layout;
    SeekBar cornerSeekBar, spaceSeekBar, sizeSeekBar;
    ImageView applyButton;
    LinearLayout cornerLayout;
    boolean visible;
    /**
     * Set in the constructor before bindViews registers the seek bar listeners, so every callback
     * already sees it.
     */
    private CollageActionListener listener;

    public BorderPanel(PhotoCollageActivity context, FrameLayout parent) {
        activity = context;
        // Runs before bindViews so the listener is in place before any seek bar can report a
        // change.
        setCallback(context);
        bindViews(parent);
    }

    private void bindViews(View view) {
        // Looked up from the parent view, not from layout, so the first view with each id anywhere
        // in the parent is used.
        applyButton = view.findViewById(R.id.borderApply);
        layout = view.findViewById(R.id.layoutBorder);
        cornerLayout = view.findViewById(R.id.layoutBorderCorner);
        cornerSeekBar = view.findViewById(R.id.seekBarCornerBorder);
        sizeSeekBar = view.findViewById(R.id.seekBarSizeBorder);
        spaceSeekBar = view.findViewById(R.id.seekBarSpaceBorder);
        // A tap on the panel's own area dismisses it.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        BitmapScaler.getInstance().attach(applyButton, this);
        spaceSeekBar.setOnSeekBarChangeListener(this);
        cornerSeekBar.setOnSeekBarChangeListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(this);

    }

    private void dismiss() {
        hide();
    }

    public void hide() {
        if (isVisible()) {
            Animation listFrameOutAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out);
            layout.startAnimation(listFrameOutAnim);
            layout.setVisibility(View.GONE);
            visible = false;
        }
    }


    public boolean isVisible() {
        return visible;
    }

    /**
     * Checks the view's visibility, not the flag, and returns true only when it hid the panel.
     */
    public boolean hideIfVisible() {
        if (layout.getVisibility() != View.VISIBLE)
            return false;
        dismiss();
        return true;
    }

    public void show() {
        if (!visible) {
            Animation listFrameInAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in);
            layout.startAnimation(listFrameInAnim);
            layout.setVisibility(View.VISIBLE);
            visible = true;
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each bar reports its raw progress, from 0 to its max, with no scaling; changes made in
        // code through setProgressValues() also arrive here and reach the listener.
        switch (seekBar.getId()) {
            case R.id.seekBarCornerBorder:
                if (listener != null)
                    listener.onBorderCornerChanged(progress);
                break;
            case R.id.seekBarSizeBorder:
                if (listener != null)
                    listener.onBorderSizeChanged(progress);
                break;
            case R.id.seekBarSpaceBorder:
                if (listener != null)
                    listener.onBorderSpaceChanged(progress);
                break;
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Each setProgress is clamped to the bar's current max, so setMaxValues() should be called
     * first.
     */
    public void setProgressValues(int corner, int space, int size) {
        cornerSeekBar.setProgress(corner);
        spaceSeekBar.setProgress(space);
        sizeSeekBar.setProgress(size);
    }

    /**
     * Lowering a max below a bar's current progress also pulls that progress down to the new max;
     * for example, setMaxValues(50, ...) while the corner bar is at 80 leaves it at 50.
     */
    public void setMaxValues(int maxCorner, int maxSpace, int maxSize) {
        cornerSeekBar.setMax(maxCorner);
        spaceSeekBar.setMax(maxSpace);
        sizeSeekBar.setMax(maxSize);
    }

    public void close() {
        hide();
    }

    @Override
    public void onTouched(View v, MotionEvent event) {
        switch (v.getId()) {
            // The apply button here has its own id, borderApply, unlike the btnApply used by the
            // other panels.
            case R.id.borderApply:
                dismiss();
                break;
        }
    }

    private void setCallback(CollageActionListener listener) {
        this.listener = listener;
    }


}
