/*
 * Tests GalleryActivity. The grid lists the photos EditorHarness wrote, and Next sends the picks
 * and frame data to PhotoCollageActivity. Next with no pick is refused with a toast, and in
 * change-photo mode a tap returns that photo's path and finishes the activity.
 */
package com.wellerix.gridphotocollage.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.GridView;

import com.wellerix.gridphotocollage.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    @Test
    public void startPicksTwoPhotosAndOpensTheCollage() throws Exception {
        EditorHarness.photos(Color.RED, Color.BLUE, Color.GREEN);
        GalleryActivity gallery = EditorHarness.launch();
        // All three PNGs written to Pictures must appear in the grid.
        assertEquals(3, ((GridView) gallery.findViewById(R.id.gridPhotos)).getCount());
        PhotoCollageActivity editor = EditorHarness.pickAndOpen(gallery, 2);

        Intent intent = editor.getIntent();
        // Paths arrive in tap order, so photo0 comes first.
        ArrayList<String> paths = intent.getStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK");
        assertTrue(paths.get(0).endsWith("photo0.png") && paths.get(1).endsWith("photo1.png"));
        // The grid style must equal the number of picked photos, and the image index must be 1.
        assertEquals(2, intent.getIntExtra("BUNDLE_KEY_GRID_STYLE", 0));
        assertEquals(1, intent.getIntExtra("BUNDLE_KEY_IMAGE_INDEX", 0));
        // Three frame entries are sent, and preFix must start with the same scheme and host as
        // BASE_URL.
        assertEquals(3, intent.getStringArrayListExtra("framedata").size());
        assertTrue(intent.getStringExtra("preFix").startsWith("http://127.0.0.1:"));
        // layout 1 of two photos: the left half red, the right half blue
        Bitmap collage = EditorHarness.draw(editor.findViewById(R.id.layout_zoom_photo));
        // Sampled at mid-height, a quarter and three quarters of the way across.
        int h = collage.getHeight() / 2;
        assertEquals(Color.RED, collage.getPixel(collage.getWidth() / 4, h));
        assertEquals(Color.BLUE, collage.getPixel(collage.getWidth() * 3 / 4, h));
    }

    @Test
    public void nextWithNoPhotoShowsAMessageAndStays() throws Exception {
        EditorHarness.photos(Color.RED);
        GalleryActivity gallery = EditorHarness.launch();
        gallery.findViewById(R.id.btnNext).performClick();
        // Null means Next started nothing.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // The toast text must be the pick_photos string.
        assertEquals(gallery.getString(R.string.pick_photos), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePhotoReturnsTheTappedPath() throws Exception {
        EditorHarness.photos(Color.RED, Color.BLUE);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent().putExtra("changePhoto", true)).setup().get();
        EditorHarness.tap((GridView) gallery.findViewById(R.id.gridPhotos), 1);
        // The tap alone must finish the gallery with RESULT_OK and the path extra.
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertTrue(shadowOf(gallery).getResultIntent().getStringExtra("path").endsWith("photo1.png"));
    }
}
