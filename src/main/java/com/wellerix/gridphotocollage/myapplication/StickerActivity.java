/*
 * Decodes every file in the sticker assets folder into memory at start, shows the results in a
 * grid, and on a tap passes the chosen bitmap to finishWith. finishWith is shared with
 * TextEditActivity: it compresses a bitmap to a new PNG in the cache directory, sets that path as
 * the OK result and finishes. On a write error it shows a toast and leaves the screen open.
 */
package com.wellerix.gridphotocollage.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.wellerix.gridphotocollage.R;
import com.wellerix.gridphotocollage.myapplication.utils.MessageToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// The images under assets/sticker; a tap returns the chosen one as a cache file ("path").
public class StickerActivity extends Activity {

    /**
     * All decoded stickers in asset listing order; the grid adapter reads this list.
     */
    private final List<Bitmap> stickers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        try {
            // An IOException from listing or opening ends loading, and the stickers already
            // decoded are kept.
            for (String name : getAssets().list("sticker"))
                try (InputStream in = getAssets().open("sticker/" + name)) {
                    stickers.add(BitmapFactory.decodeStream(in));
                }
        } catch (IOException e) {
            e.printStackTrace();
        }
        GridView grid = findViewById(R.id.gridStickers);
        // Resource 0 is passed because getView builds its own ImageView and never inflates a
        // layout.
        grid.setAdapter(new ArrayAdapter<Bitmap>(this, 0, stickers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(StickerActivity.this);
                view.setImageBitmap(getItem(position));
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> finishWith(this, stickers.get(position)));
    }

    // writes the bitmap to a cache PNG and returns its path to the editor
    static void finishWith(Activity activity, Bitmap bitmap) {
        // Named after the current time in milliseconds, so each result usually gets a new file.
        File file = new File(activity.getCacheDir(), System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The result is set and the activity finished only after compress returns without an
            // exception.
            activity.setResult(RESULT_OK, new Intent().putExtra("path", file.getPath()));
            activity.finish();
        } catch (IOException e) {
            MessageToast.with(activity).show("Create File Error");
        }
    }
}
