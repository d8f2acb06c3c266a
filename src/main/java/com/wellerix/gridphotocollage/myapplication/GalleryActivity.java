/*
 * photos holds the image paths found once in onCreate, and picked holds the chosen paths; picked
 * drives both the coloured frame around each thumbnail and the extras sent to the editor. The
 * adapter decodes each thumbnail on the UI thread every time a cell is bound, and every tap calls
 * notifyDataSetChanged so the frames follow picked. The changePhoto extra, read once, decides
 * between returning a path as the result and collecting picks.
 */
package com.wellerix.gridphotocollage.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.wellerix.gridphotocollage.R;
import com.wellerix.gridphotocollage.myapplication.utils.FileUtil;
import com.wellerix.gridphotocollage.myapplication.utils.MessageToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Launcher: the photos of the Pictures folder in a grid. The user picks 1 to 4 and taps Next; started
 * with "changePhoto", one tap returns that photo's path.
 */
public class GalleryActivity extends Activity {

    /**
     * Also caps the grid style passed on, since that value is picked.size().
     */
    private static final int MAX_PHOTOS = 4;
    /**
     * Paths of all images found, filled once by loadPhotos.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    /**
     * Chosen paths in the order they were tapped; a path never appears twice, because a second tap
     * removes it.
     */
    private final ArrayList<String> picked = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        loadPhotos();
        final boolean changePhoto = getIntent().getBooleanExtra("changePhoto", false);
        GridView grid = findViewById(R.id.gridPhotos);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, but the bitmap is decoded again on every bind.
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(GalleryActivity.this);
                // Thumbnail size in pixels, used both for the row height and as the decode bound.
                int size = getResources().getDimensionPixelSize(R.dimen.gallery_thumb);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The padding leaves a ring of the background visible, which is what shows the
                // selection colour around a picked photo.
                view.setPadding(8, 8, 8, 8);
                // a picked photo is framed in the selection colour
                view.setBackgroundColor(picked.contains(photos.get(position)) ? getColor(R.color.selected) : 0);
                view.setImageBitmap(FileUtil.decodeBitmap(GalleryActivity.this, photos.get(position), size, size));
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                if (changePhoto) {
                    // In change mode the first tap returns at once and picked is never touched.
                    setResult(RESULT_OK, new Intent().putExtra("path", path));
                    finish();
                } else if (picked.contains(path)) {
                    picked.remove(path);
                } else if (picked.size() < MAX_PHOTOS) {
                    picked.add(path);
                }
                adapter.notifyDataSetChanged();
            }
        });
        View next = findViewById(R.id.btnNext);
        // Next is hidden in change mode, because a tap already returns the result.
        next.setVisibility(changePhoto ? View.GONE : View.VISIBLE);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor();
            }
        });
    }

    private void loadPhotos() {
        // listFiles returns null when the directory is missing or unreadable; the grid then stays
        // empty.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files == null)
            return;
        // File ordering compares paths lexicographically, so the grid is in name order.
        Arrays.sort(files);
        for (File file : files) {
            // Keeps only regular files whose lowercased names end in jpg, jpeg, png, webp or bmp.
            if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|bmp)"))
                photos.add(file.getPath());
        }
    }

    private void openEditor() {
        // With nothing picked, a toast is shown and the screen stays open.
        if (picked.isEmpty()) {
            MessageToast.with(this).show(getString(R.string.pick_photos));
            return;
        }
        // the frames are listed by the frame host, the stand-in server on this machine
        String host = getString(R.string.frame_host);
        // Copies of picked are sent, so later taps here do not alter the editor's list; the grid
        // style is the number of picks, 1 to 4, and the frame thumbnail and full-frame URLs share
        // the same host prefix.
        startActivity(new Intent(this, PhotoCollageActivity.class)
                .putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", new ArrayList<>(picked))
                .putExtra("BUNDLE_KEY_GRID_STYLE", picked.size())
                .putExtra("BUNDLE_KEY_IMAGE_INDEX", 1)
                .putStringArrayListExtra("framedata", new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.frame_names))))
                .putExtra("preFixThum", host + "frames/thumb/")
                .putExtra("preFix", host + "frames/")
                .putExtra("pos", 0));
    }
}
