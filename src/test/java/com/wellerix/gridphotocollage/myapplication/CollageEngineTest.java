/*
 * Robolectric tests of collage drawing. Each test opens the editor through EditorHarness with
 * solid-colour photos, then reads pixel colours from a fresh drawing of the collage manager after
 * taps, layout picks and border changes. Taps go through the root view so they reach the collage
 * the way a finger would, and every step ends with idle() so that posted work and layout finish
 * before any pixel is read.
 */
package com.wellerix.gridphotocollage.myapplication;

import static android.graphics.Color.*;
import static com.wellerix.gridphotocollage.myapplication.EditorHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.collage.ManagerCollage;
import com.squareup.picasso.PicassoProvider;
import com.wellerix.gridphotocollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEngineTest {
    // colour c at each x, y drawn
    static void check(PhotoCollageActivity e, int c, int... xy) {
        Bitmap shot = draw(e.collageManager);
        for (int i = 0; i < xy.length; i += 2)
            assertEquals(xy[i] + "," + xy[i + 1], c, shot.getPixel(xy[i], xy[i + 1]));
    }

    // a tap at x, y of v, via the root view
    static void touch(PhotoCollageActivity e, View v, float x, float y) {
        View root = e.findViewById(R.id.mainView);
        // Shifts v-local x, y into root coordinates: with v at window 0,100 and the root at 0,24,
        // a tap at 50,160 is sent at 50,236.
        int[] a = new int[2], b = new int[2];
        v.getLocationInWindow(a);
        root.getLocationInWindow(b);
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP, which makes one tap with no move.
        for (int action = 0; action < 2; action++)
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + a[0] - b[0], y + a[1] - b[1], 0));
        idle();
    }

    static void touch(PhotoCollageActivity e, int x, int y) {
        touch(e, e.collageManager, x, y);
    }

    @Test
    public void photosFillTheirCellsOnWhite() throws Exception {
        PhotoCollageActivity e = openEditor(RED, GREEN, BLUE);
        // Three cells across 320 px meet near 106 and 213, which is where the white gaps are
        // checked.
        assertEquals(320, e.collageManager.getHeight());
        check(e, RED, 50, 160);
        check(e, GREEN, 160, 160);
        check(e, BLUE, 270, 160);
        check(e, WHITE, 106, 160, 213, 160);
    }

    @Test
    public void onePhotoSitsOnItsBlur() throws Exception {
        PhotoCollageActivity e = openEditor(RED);
        check(e, RED, 160, 20, 160, 160);
        // The tap at the centre must draw 0xFFFFC107 at x 160 on rows 55 and 264.
        touch(e, 160, 160);
        check(e, 0xFFFFC107, 160, 55, 160, 264);
    }

    @Test
    public void pickedLayoutRearrangesTheCells() throws Exception {
        // Picasso takes its context from this provider, so the provider has to be registered
        // before any code here calls Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        PhotoCollageActivity e = openEditor(RED, GREEN);
        e.findViewById(R.id.btnLayout).performClick();
        idle();
        RecyclerView list = e.findViewById(R.id.layoutlistLayout).findViewById(R.id.recyclerView);
        // The checks below expect position 1 to give full-width rows, red over green.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        check(e, RED, 60, 60, 260, 60);
        check(e, GREEN, 60, 260, 260, 260);
    }

    @Test
    public void borderBarsReshapeTheCollage() throws Exception {
        PhotoCollageActivity e = openEditor(RED, GREEN);
        ((ViewGroup) e.findViewById(R.id.layoutBottomBar)).getChildAt(2).performClick();
        SeekBar corner = e.findViewById(R.id.seekBarCornerBorder), space = e.findViewById(R.id.seekBarSpaceBorder),
                size = e.findViewById(R.id.seekBarSizeBorder);
        // The bars must start at the manager's current values, with size at 0.
        assertEquals(e.collageManager.getCorner(), corner.getProgress());
        assertEquals(e.collageManager.getSpace(), space.getProgress());
        assertEquals(0, size.getProgress());
        check(e, RED, 2, 2, 140, 160, 20, 160);
        // At 100, the corner radius turns the corner pixel 2,2 white; space and size then whiten
        // the inner edge at x 140 and the outer edge at x 20.
        corner.setProgress(100);
        check(e, WHITE, 2, 2);
        space.setProgress(100);
        check(e, WHITE, 140, 160);
        size.setProgress(100);
        check(e, WHITE, 20, 160);
    }

    @Test
    public void photoToolFadesAndChangesTheCell() throws Exception {
        PhotoCollageActivity e = openEditor(RED, GREEN, BLUE);
        touch(e, 50, 160);
        assertEquals(View.VISIBLE, e.findViewById(R.id.layoutPhoto).getVisibility());
        check(e, 0xFFFFC107, 2, 160);
        e.findViewById(R.id.btnChangePhoto).performClick();
        // The replacement is asked for through startActivityForResult with the changePhoto flag,
        // and the gallery's answer is handed back by hand with receiveResult.
        Intent asked = shadowOf(e).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), asked.getComponent().getClassName());
        assertTrue(asked.getBooleanExtra("changePhoto", false));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, asked).setup().visible().get();
        // Position 2 is the blue photo, so the left cell turns blue like the right one.
        tap((GridView) gallery.findViewById(R.id.gridPhotos), 2);
        shadowOf(e).receiveResult(asked, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        idle();
        check(e, BLUE, 50, 160, 270, 160);
        View alpha = e.findViewById(R.id.seekBarPhotoAlpha);
        // A tap at x 0 moves the alpha bar to its minimum, so the left cell shows the white behind
        // it while the middle cell stays green.
        touch(e, alpha, 0, alpha.getHeight() / 2f);
        check(e, WHITE, 50, 160);
        check(e, GREEN, 160, 160);
    }

    @Test
    public void cellsFollowCornerSpaceAndBorder() throws Exception {
        PhotoCollageActivity e = openEditor(RED, GREEN, BLUE, YELLOW);
        ManagerCollage m = e.collageManager;
        m.selectLayout(3);
        m.applyLayout();
        // border 16 px, gaps 32, radius 16: x 16..144, 176..304; y 16..96, 128..192, 224..304
        m.changeBorderSize(50);
        m.changeSpace(50);
        m.changeCorner(25);
        // 143 is the last red column before the gap that starts at 144, and 176 is the first green
        // column after it.
        check(e, RED, 20, 160, 80, 20, 143, 160);
        check(e, GREEN, 176, 56);
        check(e, BLUE, 240, 160);
        check(e, YELLOW, 240, 264);
        // 18,18 lies inside the border square but outside the rounded corner: it is 14,14 from the
        // arc centre at 32,32, about 19.8 px away, more than the radius of 16.
        check(e, WHITE, 8, 160, 144, 160, 175, 56, 240, 112, 240, 208, 240, 310, 18, 18);
    }

    @Test
    public void tapOutsideEveryCellSelectsNothing() throws Exception {
        PhotoCollageActivity e = openEditor(RED, GREEN);
        // With two cells, x 160 falls in the gap between them, so no panel opens.
        touch(e, 160, 160);
        assertEquals(View.GONE, e.findViewById(R.id.layoutPhoto).getVisibility());
        touch(e, 80, 160);
        check(e, 0xFFFFC107, 2, 160);
        // Tapping the gap again clears the selection, and 2,160 is red once more.
        touch(e, 160, 160);
        check(e, RED, 2, 160);
    }
}
