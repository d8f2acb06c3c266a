/*
 * Runs the real flow end to end so the screens can be viewed: it copies the given photos, prints
 * each grid item and the picked paths, and saves a PNG of each activity's decor view.
 */
package com.wellerix.gridphotocollage.myapplication;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import com.wellerix.gridphotocollage.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app under Robolectric, its host here (the name escapes surefire's *Test pattern).
 *   mvn -q test -Dtest=Launcher -Dphotos=/path/a.jpg,/path/b.jpg [-Dshot=target/launch.png]
 * The photos are copied into the Pictures folder, GalleryActivity lists them, the first four are
 * picked and Next opens the collage editor; both screens are written as PNG screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // photos is a comma-separated list, and each entry must name a readable file.
        String[] photos = System.getProperty("photos", "").split(",");
        for (String photo : photos)
            Files.copy(new File(photo).toPath(), new File(pictures, new File(photo).getName()).toPath());
        GalleryActivity gallery = EditorHarness.launch();
        GridView grid = gallery.findViewById(R.id.gridPhotos);
        for (int i = 0; i < grid.getCount(); i++)
            System.out.println("GalleryActivity lists " + grid.getItemAtPosition(i));
        String shot = System.getProperty("shot", "target/launch.png");
        // The default target/launch.png gives target/launch-gallery.png for the gallery; replace
        // changes every .png in the path.
        screenshot(gallery, shot.replace(".png", "-gallery.png"));
        // At most four photos are picked, even when more are given.
        PhotoCollageActivity editor = EditorHarness.pickAndOpen(gallery, Math.min(photos.length, 4));
        System.out.println("Next opened " + editor.getClass().getSimpleName() + " with "
                + editor.getIntent().getStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK"));
        screenshot(editor, shot);
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        // The decor view holds the whole window, action bar included.
        Bitmap bitmap = EditorHarness.draw(activity.getWindow().getDecorView());
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
    }
}
