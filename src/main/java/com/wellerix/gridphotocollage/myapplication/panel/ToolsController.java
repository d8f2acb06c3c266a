/*
 * Creates the panel objects, the photo tool and the colour swatches from views in the main layout,
 * and sends every show request through hideTools first. The photo tool, the swatches and the
 * transparency bar call PhotoCollageActivity directly. setup must run before any other method,
 * because every field is null until then. The sticker tool is handled apart: it replaces the other
 * tools when shown, but they leave it open when only the other panels are hidden.
 */
package com.wellerix.gridphotocollage.myapplication.panel;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.wellerix.gridphotocollage.R;
import com.wellerix.gridphotocollage.myapplication.PhotoCollageActivity;
import com.xiaopo.flying.sticker.Sticker;

/** Builds the editor's tools (six panels, the photo tool, colour swatches) and keeps one open at a time. */
public class ToolsController {

    /**
     * Swatch colours, added left to right in this order.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA};

    private PhotoCollageActivity activity;
    private LayoutPanel layoutPanel;
    private BackgroundPanel backgroundPanel;
    private BorderPanel borderPanel;
    private FilterPanel filterPanel;
    private FramePanel framePanel;
    private AlphaPanel alphaPanel;
    /**
     * The layout button and the border-space row are hidden in single-photo mode.
     */
    private View photoTool, layoutButton, borderSpaceRow;

    public void setup(PhotoCollageActivity activity, FrameLayout mainView, int gridStyle) {
        this.activity = activity;
        // Panels with lists get setUpRecycler right after construction; the border, frame and
        // alpha panels are built without it.
        layoutPanel = new LayoutPanel(activity, mainView, gridStyle);
        layoutPanel.setUpRecycler();
        backgroundPanel = new BackgroundPanel(activity, mainView);
        backgroundPanel.setUpRecycler();
        borderPanel = new BorderPanel(activity, mainView);
        filterPanel = new FilterPanel(activity, mainView);
        filterPanel.setUpRecycler();
        framePanel = new FramePanel(activity, mainView);
        alphaPanel = new AlphaPanel(activity, mainView);
        borderSpaceRow = mainView.findViewById(R.id.layoutBorderSpace);
        layoutButton = mainView.findViewById(R.id.btnLayout);
        // Opens the layout panel after closing every other tool.
        layoutButton.setOnClickListener(v -> {
            hideTools();
            layoutPanel.show();
        });
        setupPhotoTool(mainView);
        setupColors(mainView.findViewById(R.id.layoutColors));
    }

    private void setupPhotoTool(View mainView) {
        photoTool = mainView.findViewById(R.id.layoutPhoto);
        photoTool.findViewById(R.id.btnChangePhoto).setOnClickListener(v -> activity.requestChangePhoto());
        SeekBar alphaBar = photoTool.findViewById(R.id.seekBarPhotoAlpha);
        // The bar spans the full alpha range and starts opaque, matching ManagerCollage's initial
        // alphas.
        alphaBar.setMax(255);
        alphaBar.setProgress(255);
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded, so setting the progress in code does not reach
                // the activity.
                if (fromUser)
                    activity.onTransparencyChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    // one square swatch per colour in the background panel
    private void setupColors(LinearLayout colors) {
        // Swatches are squares of swatch_size with a quarter-size end margin, e.g. 48 px swatches
        // with 12 px gaps.
        int size = activity.getResources().getDimensionPixelSize(R.dimen.swatch_size);
        for (int color : COLORS) {
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            // Each lambda captures its own loop colour.
            swatch.setOnClickListener(v -> activity.onColorChanged(color));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(size / 4);
            colors.addView(swatch, params);
        }
    }

    // every tool but the sticker one
    private void hidePanels() {
        layoutPanel.hide();
        backgroundPanel.hide();
        borderPanel.hide();
        filterPanel.hide();
        framePanel.hide();
        // The photo tool is a plain view rather than a panel, so it is hidden through its
        // visibility.
        photoTool.setVisibility(View.GONE);
    }

    /**
     * Closes every tool, including the sticker one.
     */
    private void hideTools() {
        hidePanels();
        alphaPanel.hide();
    }

    public void showBackgroundTool() {
        hideTools();
        backgroundPanel.show();
    }

    public void showBorderTool() {
        hideTools();
        borderPanel.show();
    }

    public void showFilterTool() {
        hideTools();
        filterPanel.show();
    }

    public void showFrameTool() {
        hideTools();
        framePanel.show();
    }

    public void showPhotoTool() {
        hideTools();
        photoTool.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the other tools, the photo tool among them, and opens the sticker panel for the given
     * sticker.
     */
    public void showStickerTool(Sticker sticker) {
        hidePanels();
        alphaPanel.show(sticker);
    }

    public void hideStickerTool() {
        alphaPanel.hide();
    }

    /**
     * Closes all tools and drops the cell selection, so ManagerCollage stops drawing its
     * highlight.
     */
    public void prepareForSave() {
        hideTools();
        activity.collageManager.clearSelection();
    }

    // hides the open tool; true if one was open
    public boolean handleBackPressed() {
        // The photo tool is checked first because it has no hideIfVisible of its own.
        if (photoTool.getVisibility() == View.VISIBLE) {
            photoTool.setVisibility(View.GONE);
            return true;
        }
        // Short-circuits, so at most one panel closes per Back, in this order.
        return layoutPanel.hideIfVisible() || backgroundPanel.hideIfVisible() || borderPanel.hideIfVisible()
                || filterPanel.hideIfVisible() || framePanel.hideIfVisible() || alphaPanel.hideIfVisible();
    }

    // a single photo has no layouts to pick and no spacing
    public void onSingleImageMode() {
        layoutButton.setVisibility(View.GONE);
        borderSpaceRow.setVisibility(View.GONE);
    }

    // called off the UI thread while the collage loads; maxima first, as setProgress clamps
    public void initBorderSeekBars(int corner, int space, int maxCorner, int maxSpace, int defaultCorner) {
        // Posted to the UI thread because the seek bars are views.
        activity.runOnUiThread(() -> {
            borderPanel.setMaxValues(maxCorner, maxSpace, defaultCorner);
            borderPanel.setProgressValues(corner, space, 0);
        });
    }
}
