/*
 * Shows a slide-in strip of frames whose list comes from the launching intent, and downloads and
 * displays a frame when one is picked. The constructor binds the views and calls loadFrames(),
 * which builds the items from intent extras and then runs setUpRecycler(), so the panel is ready
 * once constructed. A click starts a DownloadTask for the item's full URL. On success the file is
 * read back from the download folder, scaled to the frame view's size and shown; on failure the
 * current frame stays.
 */
package com.wellerix.gridphotocollage.myapplication.panel;

import android.app.Activity;
import android.os.AsyncTask;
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
import com.wellerix.gridphotocollage.myapplication.Object.FrameItem;
import com.wellerix.gridphotocollage.myapplication.adapter.FrameAdapter;
import com.wellerix.gridphotocollage.myapplication.network.DownloadTask;
import com.wellerix.gridphotocollage.myapplication.utils.FileUtil;
import com.wellerix.gridphotocollage.myapplication.util.PathUtil;
import touch.callback.TouchCallback;
import touch.helper.BitmapScaler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FramePanel implements TouchCallback {

    private Activity activity;
    RelativeLayout layout;
    ImageView applyButton;
    boolean visible;
    private RecyclerView recyclerView;
    private FrameAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<FrameItem> items = new ArrayList<>();
    /**
     * Found in the parent rather than inside the panel layout; downloaded frames are drawn into
     * it.
     */
    ImageView frameImage;

    public FramePanel(Activity context, FrameLayout parent) {
        activity = context;
        bindViews(parent);
        loadFrames();
    }

    public void setUpRecycler() {
        // The intent extra "pos" picks the preselected frame and defaults to 0; it must be a valid
        // index into items.
        int pos = activity.getIntent().getIntExtra("pos", 0);
        items.get(pos).setSelected(true);
        // get the reference of RecyclerView
        recyclerView = layout.findViewById(R.id.recyclerView);
        // set a horizontal LinearLayoutManager
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        adapter = new FrameAdapter(activity, items, new FrameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Each click starts a new task on the thread pool executor, so several downloads
                // can run at once and finish in any order. The URL, prefix plus name, goes both to
                // the constructor and to execute.
                new DownloadTask(activity, new DownloadTask.DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        // The local path is downloadDir plus the file name PathUtil derives from
                        // the same URL the task downloaded.
                        String path = FileUtil.downloadDir + File.separator + PathUtil.getFileName(items.get(pos).getUrlPrefix() + items.get(pos).getName());
                        // Decoded against the view's current width and height, so the bitmap's
                        // size is driven by the view.
                        frameImage.setImageBitmap(FileUtil.decodeBitmap(activity, path, frameImage.getWidth(), frameImage.getHeight()));

                    }

                    // Empty handler: the frame view keeps its previous image.
                    @Override
                    public void onFailure() {

                    }
                }, items.get(pos).getUrlPrefix() + items.get(pos).getName()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items.get(pos).getUrlPrefix() + items.get(pos).getName());

            }
        });
        // set the Adapter to RecyclerView
        recyclerView.setAdapter(adapter);
        // Scrolls so that the preselected item sits 20 pixels from the start edge.
        layoutManager.scrollToPositionWithOffset(pos, 20);
    }

    private void bindViews(View view) {
        layout = view.findViewById(R.id.layoutlistFrame);
        applyButton = layout.findViewById(R.id.btnApply);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        BitmapScaler.getInstance().attach(applyButton, this);
        frameImage = view.findViewById(R.id.imageFrame);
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


    public void show() {
        if (!visible) {
            Animation listFrameInAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in);
            layout.startAnimation(listFrameInAnim);
            layout.setVisibility(View.VISIBLE);
            visible = true;
        }
    }

    public void loadFrames() {
        // Reads three extras: the list of frame names, and the thumbnail and full URL prefixes
        // that every item shares.
        ArrayList<String> paths = activity.getIntent().getStringArrayListExtra("framedata");
        String thUrl = activity.getIntent().getStringExtra("preFixThum");
        String fullUrl = activity.getIntent().getStringExtra("preFix");
        for (int i = 0; i < paths.size(); i++) {
            items.add(new FrameItem(paths.get(i), thUrl, fullUrl, false));
        }
        // Called only after items is filled, which setUpRecycler needs for its get(pos); this is
        // why the constructor needs no separate setup call.
        setUpRecycler();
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
