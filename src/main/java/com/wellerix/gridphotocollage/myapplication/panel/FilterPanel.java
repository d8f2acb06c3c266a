/*
 * Shows a slide-in panel that lists overlay images from the "filter" assets and previews the
 * chosen one in a separate image view, with a seek bar for that preview's opacity. The constructor
 * binds the views and loads the list, and setUpRecycler() must then be called to show it. The
 * first entry hides the preview; any other entry decodes its asset file into it. The seek bar
 * changes only the preview view's alpha; nothing here alters the edited bitmap itself.
 */
package com.wellerix.gridphotocollage.myapplication.panel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellerix.gridphotocollage.R;
import com.wellerix.gridphotocollage.myapplication.Object.ImageItem;
import com.wellerix.gridphotocollage.myapplication.adapter.ImageAdapter;
import touch.callback.TouchCallback;
import touch.helper.BitmapScaler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FilterPanel implements TouchCallback, SeekBar.OnSeekBarChangeListener {

    private Activity activity;
    RelativeLayout layout;
    SeekBar alphaSeekBar;
    ImageView applyButton;
    boolean visible;
    private RecyclerView recyclerView;
    private ImageAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<ImageItem> items = new ArrayList<>();
    /**
     * Found in the parent, outside the panel layout; its image alpha follows the seek bar.
     */
    ImageView previewImage;

    public FilterPanel(Activity context, FrameLayout parent) {
        activity = context;
        bindViews(parent);
        loadFilters();
    }

    public void setUpRecycler() {
        // The first entry starts selected; this throws when the filter folder yields no files.
        items.get(0).setSelected(true);
        // get the reference of RecyclerView
        recyclerView = layout.findViewById(R.id.recyclerView);
        // set a horizontal LinearLayoutManager
        layoutManager
                = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageAdapter(activity, items, new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Position 0 means no filter: the preview is hidden but keeps its last bitmap.
                if (pos == 0) {
                    previewImage.setVisibility(View.GONE);
                } else {
                    previewImage.setVisibility(View.VISIBLE);
                    // The stream is closed by try-with-resources; on IOException the preview stays
                    // visible with whatever bitmap it held before.
                    try (InputStream in = activity.getAssets().open("filter/" + items.get(pos).getName())) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        previewImage.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // set the Adapter to RecyclerView
        recyclerView.setAdapter(adapter);
    }

    private void bindViews(View view) {
        layout = view.findViewById(R.id.layoutlistFilter);
        applyButton = layout.findViewById(R.id.btnApply);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        BitmapScaler.getInstance().attach(applyButton, this);

        alphaSeekBar = layout.findViewById(R.id.seekBar);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        // Must be bound before the setProgress call below, because that call fires
        // onProgressChanged, which writes into this view.
        previewImage = view.findViewById(R.id.filterImage);

        // The max is set before the progress, or 180 could be clamped to the default max of 100.
        // ImageView.setImageAlpha takes 0 to 255, so a max of 200 caps the preview at 200/255
        // opacity, and it starts at 180/255, about 71%.
        alphaSeekBar.setMax(200);
        alphaSeekBar.setProgress(180);
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean hideIfVisible() {
        if (layout.getVisibility() != View.VISIBLE)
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
                // Progress goes straight into setImageAlpha with no scaling.
                previewImage.setImageAlpha(progress);
                break;
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    public void show() {
        if (!visible) {
            Animation listFrameInAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in);
            layout.startAnimation(listFrameInAnim);
            layout.setVisibility(View.VISIBLE);
            visible = true;
        }
    }

    public void loadFilters() {

        try {
            String[] filesName = activity.getAssets().list("filter");
            for (String filename : filesName) {
                // Items keep the AssetManager listing order; the click handler reopens each file
                // through "filter/" plus getName().
                items.add(new ImageItem("file:///android_asset/filter/", filename));
            }
        } catch (IOException e) {
            // The listing fails before anything is added, so items stays empty.
            e.printStackTrace();
        }
    }

    public void hide() {
        if (isVisible()) {
            Animation listFrameOutAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out);
            layout.startAnimation(listFrameOutAnim);
            layout.setVisibility(View.GONE);
            visible = false;
        }
    }
}
