/*
 * Test helpers that drive GalleryActivity and PhotoCollageActivity under Robolectric. photos
 * writes solid PNGs where the gallery looks, pickAndOpen taps grid items and then Next, and open
 * starts the editor from the captured intent and waits for its loading to finish. Time on the main
 * looper moves only when idle() is called, so every UI step is followed by it.
 */
package com.wellerix.gridphotocollage.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.wellerix.gridphotocollage.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;

/** Starts the app as a user would: photos in the Pictures folder, GalleryActivity, picks, Next. */
public class EditorHarness {

    /** Writes one solid 300 x 200 photo per colour into the Pictures folder. */
    public static void photos(int... colors) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < colors.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            // Files are named by index, so a later call with fewer colours overwrites photo0,
            // photo1 and so on but leaves older extra files in place.
            try (FileOutputStream out = new FileOutputStream(new File(dir, "photo" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    public static void tap(GridView grid, int position) {
        // getChildAt takes a child index, which equals the adapter position only while the grid
        // shows its first item at the top.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /** Photos of the given colours, all picked in order, Next: the editor once loaded. */
    public static PhotoCollageActivity openEditor(int... colors) throws Exception {
        photos(colors);
        return pickAndOpen(launch(), colors.length);
    }

    public static GalleryActivity launch() {
        return Robolectric.buildActivity(GalleryActivity.class).setup().visible().get();
    }

    /** Picks the first count photos, taps Next and starts the editor with the intent it sent. */
    public static PhotoCollageActivity pickAndOpen(GalleryActivity gallery, int count) throws Exception {
        GridView grid = gallery.findViewById(R.id.gridPhotos);
        for (int i = 0; i < count; i++)
            tap(grid, i);
        gallery.findViewById(R.id.btnNext).performClick();
        // getNextStartedActivity consumes the intent that Next sent; with no photo picked, it is
        // null.
        return open(shadowOf(gallery).getNextStartedActivity());
    }

    /** Starts the editor with the given intent and waits until its photos are loaded. */
    public static PhotoCollageActivity open(Intent intent) throws Exception {
        PhotoCollageActivity editor = Robolectric.buildActivity(PhotoCollageActivity.class, intent).setup().visible().get();
        View background = editor.findViewById(R.id.viewBackgroundCollage);
        // Runs up to 200 rounds of idle plus a 20 ms sleep, about 4 s of wall time, so the
        // background load can finish; the editor is returned even if the background never shows.
        for (int i = 0; i < 200 && background.getVisibility() != View.VISIBLE; i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        return editor;
    }

    /** Runs what is due on the UI thread, with animation and layout frames. */
    public static void idle() {
        // Advances the paused main looper's clock by 300 ms, running everything posted for that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
