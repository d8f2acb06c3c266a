/*
 * Robolectric tests for the collage editor's tool panels: background tiles and colours, filters
 * and their opacity, downloaded frames, switching between panels, and what Back does. Each test
 * opens a new editor through EditorHarness, seeded with Color.RED and Color.BLUE. The helpers tap
 * list items, sample pixels from the drawn collage and poll image views until they load. Every
 * check runs on the main looper, so the helpers call idle() around each action to let queued posts
 * and callbacks finish before asserting.
 */
package com.wellerix.gridphotocollage.myapplication;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.wellerix.gridphotocollage.myapplication.EditorHarness.draw;
import static com.wellerix.gridphotocollage.myapplication.EditorHarness.idle;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.wellerix.gridphotocollage.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/**
 * NATIVE graphics makes drawing into a bitmap produce real pixels, which every getPixel assertion
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsPanelsTest {

    PhotoCollageActivity editor;

    @Before
    public void setUp() throws Exception {
        // Creates Picasso's content provider so Picasso has a context before the editor loads any
        // image; without it the first image load would fail.
        Robolectric.setupContentProvider(PicassoProvider.class);
        editor = EditorHarness.openEditor(Color.RED, Color.BLUE);
    }

    View view(int id) {
        return editor.findViewById(id);
    }

    // taps item i of a panel's list
    void tap(int panel, int i) {
        // The first idle lets the list lay out; findViewHolderForAdapterPosition returns null for
        // an item that is not laid out yet, and this line would then throw. The second idle runs
        // whatever the click posted.
        idle();
        RecyclerView list = view(panel).findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
    }

    // the collage's background, between its two photos
    int gap() {
        return draw(view(R.id.managerCollage)).getPixel(160, 160);
    }

    // the view once it shows an image, or after 3 s
    ImageView await(View view) throws Exception {
        // Each round runs the main looper and then sleeps 50 ms, so background loads can finish;
        // 60 rounds gives about 3 s. It returns the view even if it is still empty, so callers
        // must assert on the drawable themselves.
        ImageView image = (ImageView) view;
        for (int i = 0; i < 60 && image.getDrawable() == null; i++) {
            idle();
            Thread.sleep(50);
        }
        return image;
    }

    // Back, then a button of the exit dialog; true if the editor finishes
    boolean backAndAnswer(int button) {
        // Back must open the exit dialog, because the button is looked up on the latest dialog;
        // the idle lets the click's finish() take effect before isFinishing is read.
        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
        return editor.isFinishing();
    }

    /**
     * Tile 2 is expected to paint the gap 0xFFF48FB1 and tile 0 white; a colour swatch then gives
     * the gap exactly the colour of that swatch's own ColorDrawable.
     */
    @Test
    public void backgroundTileWhiteOrColour() {
        editor.OnClickBackground(null);
        tap(R.id.layoutlistBg, 2);
        assertEquals(0xFFF48FB1, gap());
        tap(R.id.layoutlistBg, 0);
        assertEquals(Color.WHITE, gap());
        View swatch = ((ViewGroup) view(R.id.layoutColors)).getChildAt(1);
        swatch.performClick();
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), gap());
    }

    /**
     * Filter 1 must change the red pixel at (80, 160) in the zoom view, and filter 0 must restore
     * it, so item 0 acts as "no filter".
     */
    @Test
    public void filterOverlayAndOpacity() {
        View zoom = view(R.id.layout_zoom_photo);
        editor.OnClickFilter(null);
        tap(R.id.layoutlistFilter, 1);
        assertNotEquals(Color.RED, draw(zoom).getPixel(80, 160));
        tap(R.id.layoutlistFilter, 0);
        assertEquals(Color.RED, draw(zoom).getPixel(80, 160));
    }

    /**
     * An opacity of 60 set on filter 1 must still hold after filter 2 is picked, so changing the
     * filter does not reset the seek bar's alpha on filterImage.
     */
    @Test
    public void filterOpacityStaysOnAnotherFilter() {
        editor.OnClickFilter(null);
        tap(R.id.layoutlistFilter, 1);
        ((SeekBar) view(R.id.layoutlistFilter).findViewById(R.id.seekBar)).setProgress(60);
        tap(R.id.layoutlistFilter, 2);
        assertEquals(60, ((ImageView) view(R.id.filterImage)).getImageAlpha());
    }

    @Test
    public void frameDownloadedAndDrawn() throws Exception {
        HttpServer server = StandInServer.start(8765, "stubs/server/apps.json", "stubs/server/files");
        try {
            editor.OnClickFrame(null);
            idle();
            // the thumbnails come from the frame host
            assertNotNull(await(view(R.id.layoutlistFrame).findViewById(R.id.thumb)).getDrawable());
            tap(R.id.layoutlistFrame, 0);
            await(view(R.id.imageFrame));
            assertEquals(0xFFC62828, draw(view(R.id.layout_zoom_photo)).getPixel(1, 1));

            // a frame the server lacks leaves the collage as it was
            editor = EditorHarness.open(editor.getIntent().putStringArrayListExtra("framedata", new ArrayList<>(Arrays.asList("none.png"))));
            editor.OnClickFrame(null);
            tap(R.id.layoutlistFrame, 0);
            assertNull(await(view(R.id.imageFrame)).getDrawable());
        } finally {
            server.stop(0);
        }
    }

    /**
     * The background panel's Apply reacts to a raw down/up pair at (5, 5) rather than to
     * performClick. A click on the filter panel's own root closes it. btnLayout swaps the border
     * panel for the layout list, so only one panel is visible at a time.
     */
    @Test
    public void panelsCloseAndOneIsOpen() {
        editor.OnClickBackground(null);
        idle();
        View apply = view(R.id.layoutlistBg).findViewById(R.id.btnApply);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            apply.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        assertEquals(GONE, view(R.id.layoutlistBg).getVisibility());
        editor.OnClickFilter(null);
        view(R.id.layoutlistFilter).performClick();
        assertEquals(GONE, view(R.id.layoutlistFilter).getVisibility());
        editor.OnClickBorder(null);
        view(R.id.btnLayout).performClick();
        assertEquals(GONE, view(R.id.layoutBorder).getVisibility());
        assertEquals(VISIBLE, view(R.id.layoutlistLayout).getVisibility());
    }

    /**
     * The first Back closes the open border panel. After hidePanel, a second Back brings back the
     * bottom bar. Only the third Back asks to exit: the negative button keeps the editor open and
     * the positive one finishes it.
     */
    @Test
    public void backClosesToolShowsBarThenAsks() {
        editor.OnClickBorder(null);
        editor.onBackPressed();
        assertEquals(GONE, view(R.id.layoutBorder).getVisibility());
        editor.panelController.hidePanel(); // as a save does
        editor.onBackPressed();
        assertEquals(VISIBLE, view(R.id.layoutBottomBar).getVisibility());
        assertFalse(backAndAnswer(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(backAndAnswer(AlertDialog.BUTTON_POSITIVE));
    }
}
