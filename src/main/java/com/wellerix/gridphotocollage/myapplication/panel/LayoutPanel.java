/*
 * Shows a slide-in list of collage layouts for one photo count and switches the collage to the
 * layout the user picks. The constructor's layout argument selects the asset folder "layout/<n>".
 * loadLayouts() lists that folder's files and orders them by number, and setUpRecycler() must then
 * be called to show the list. A click selects the layout in the activity's collage manager and
 * then applies it.
 */
package com.wellerix.gridphotocollage.myapplication.panel;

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
import com.wellerix.gridphotocollage.myapplication.Object.LayoutItem;
import com.wellerix.gridphotocollage.myapplication.adapter.LayoutAdapter;
import touch.callback.TouchCallback;
import touch.helper.BitmapScaler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LayoutPanel implements TouchCallback {

    private PhotoCollageActivity activity;
    RelativeLayout layout;
    ImageView applyButton;
    boolean visible;
    private RecyclerView recyclerView;
    private LayoutAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<LayoutItem> items = new ArrayList<>();

    /**
     * Here layout is the folder number, not the panel view field.
     */
    public LayoutPanel(PhotoCollageActivity context, FrameLayout parent, int layout) {
        activity = context;
        bindViews(parent);
        loadLayouts(layout);
    }

    public void setUpRecycler() {
        // The first entry, which has the lowest number after sorting, starts selected; this throws
        // if the folder is empty.
        items.get(0).setSelected(true);
        // get the reference of RecyclerView
        recyclerView = layout.findViewById(R.id.recyclerView);
        // set a horizontal LinearLayoutManager
        layoutManager
                = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LayoutAdapter(activity, items, new LayoutAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // List positions start at 0 but selectLayout is given pos + 1, so the manager's
                // layout numbers start at 1; the select call must come before applyLayout.
                activity.collageManager.selectLayout(pos + 1);
                activity.collageManager.applyLayout();
            }
        });
        // set the Adapter to RecyclerView
        recyclerView.setAdapter(adapter);
    }

    private void bindViews(View view) {
        applyButton = view.findViewById(R.id.btnApply);
        layout = view.findViewById(R.id.layoutlistLayout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        BitmapScaler.getInstance().attach(applyButton, this);
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean hideIfVisible() {
        // Checks the view's visibility rather than the flag, and returns true only when it hid the
        // panel.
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

    public void loadLayouts(int layout) {

        List<LayoutItem> itemList = new ArrayList<>();
        try {
            String filesName[] = activity.getAssets().list("layout/" + layout);

            for (String filename : filesName) {
                itemList.add(new LayoutItem("file:///android_asset/layout/" + layout + "/" + filename, filename));
            }
            // insert each item in ascending order of its number
            if (!itemList.isEmpty()) {
                // Insertion sort by getNumber(): each remaining item goes before the first item
                // with a larger number, so equal numbers keep their listing order. With numbers 3,
                // 1, 2 it builds [3], then [1, 3] since 1 < 3, then [1, 2, 3] since 2 < 3.
                items.add(itemList.get(0));
                itemList.remove(0);
                while (itemList.size() > 0) {
                    boolean added = false;
                    for (int i = 0; i < items.size(); i++) {
                        if (itemList.get(0).getNumber() < items.get(i).getNumber()) {
                            items.add(i, itemList.get(0));
                            added = true;
                            break;
                        }
                    }
                    if (!added) {
                        // No larger number was found, so this item has the largest number so far
                        // and goes last.
                        items.add(itemList.get(0));
                    }
                    // Always drops the head of itemList, which is the item just placed.
                    itemList.remove(0);
                }
            }

        } catch (IOException e) {
            // Only the listing call can throw here, before anything is added, so on failure items
            // stays empty.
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
