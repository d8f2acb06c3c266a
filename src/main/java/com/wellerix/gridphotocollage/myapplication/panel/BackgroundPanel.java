/*
 * Offers a horizontal list of background images from the app's "bg" assets and applies the chosen
 * one to the collage. The constructor binds the views and fills the item list. The list is shown
 * only after a separate setUpRecycler() call, which needs at least one item. Picking the first
 * entry sets a plain white background; any other entry is decoded from its asset file and passed
 * to the collage activity. Tapping the panel area or the apply button slides the panel out.
 */
package com.wellerix.gridphotocollage.myapplication.panel;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellerix.gridphotocollage.R;
import com.wellerix.gridphotocollage.myapplication.PhotoCollageActivity;
import com.wellerix.gridphotocollage.myapplication.Object.ImageItem;
import com.wellerix.gridphotocollage.myapplication.adapter.ImageAdapter;
import touch.callback.TouchCallback;
import touch.helper.BitmapScaler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BackgroundPanel implements TouchCallback {

    private PhotoCollageActivity activity;
    RelativeLayout layout;
    ImageView applyButton;
    boolean visible;
    /**
     * Filled once by loadBackgrounds() in the order AssetManager lists the files; index 0 is
     * treated as the white option.
     */
    private List<ImageItem> items = new ArrayList<>();
    private ImageAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    public BackgroundPanel(PhotoCollageActivity context, FrameLayout parent) {
        activity = context;
        bindViews(parent);
        loadBackgrounds();
    }

    public void setUpRecycler() {
        // Marks the first entry as the initial selection; this throws if no background assets were
        // found.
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
                // Position 0 stands for white, whichever file sits at that index.
                if (pos == 0) {
                    activity.setCollageBackgroundColor(Color.WHITE);
                } else {
                    // Try-with-resources closes the asset stream after decoding; on IOException
                    // the trace is printed and the background stays as it was.
                    try (InputStream in = activity.getAssets().open("bg/" + items.get(pos).getName())) {
                        activity.setCollageBackground(BitmapFactory.decodeStream(in), false);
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
        layout = view.findViewById(R.id.layoutlistBg);
        applyButton = layout.findViewById(R.id.btnApply);
        // A tap on the panel's own area, rather than on a child that handles its own taps,
        // dismisses the panel.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // Passes this panel as the TouchCallback for the apply button, and onTouched matches it by
        // id.
        BitmapScaler.getInstance().attach(applyButton, this);
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean hideIfVisible() {
        // Checks the view's visibility rather than the visible flag, and returns true only when it
        // actually hid the panel.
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


    public void show() {
        if (!visible) {
            Animation listFrameInAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in);
            layout.startAnimation(listFrameInAnim);
            layout.setVisibility(View.VISIBLE);
            visible = true;
        }
    }

    public void loadBackgrounds() {

        try {
            String[] filesName = activity.getAssets().list("bg");
            for (String filename : filesName) {
                // Each item pairs the asset URI prefix with the file name; the click handler
                // reopens the same file through "bg/" plus getName().
                items.add(new ImageItem("file:///android_asset/bg/", filename));
            }
        } catch (IOException e) {
            // The listing throws before anything is added, so on failure items stays empty.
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
