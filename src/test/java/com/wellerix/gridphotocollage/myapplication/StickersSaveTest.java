/*
 * Tests stickers and saving in the editor, opened with a yellow and a blue photo. Stickers come
 * back from StickerActivity or TextEditActivity through start and giveBack, touches are sent
 * straight to the StickerView to drag them, and saving writes a PNG that opens in
 * ImageDetailActivity. request links each started picker to the result delivered back, so start
 * must run before giveBack.
 */
package com.wellerix.gridphotocollage.myapplication;

import static com.wellerix.gridphotocollage.myapplication.EditorHarness.*;
import static org.junit.Assert.*;
import static android.view.MotionEvent.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import com.wellerix.gridphotocollage.R;
import com.wellerix.gridphotocollage.myapplication.utils.FileUtil;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.util.stream.IntStream;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersSaveTest {

    static final int RED = 0xFFE53935; // the circle sticker
    PhotoCollageActivity editor;
    StickerView stickers;
    /**
     * The intent the editor started last, taken by start and needed by giveBack to match the
     * result.
     */
    Intent request;

    @Before
    public void open() throws Exception {
        editor = openEditor(Color.YELLOW, Color.BLUE);
        stickers = editor.findViewById(R.id.sticker_view);
    }

    <T extends Activity> T start(Class<T> type) {
        // Consumes the started intent, so the next call sees the one after it.
        request = shadowOf(editor).getNextStartedActivity();
        assertEquals(type.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(type, request).setup().visible().get();
    }

    void giveBack(Activity picker) {
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    // the circle picked: a 192 px square at 64..256
    void pickCircle() {
        editor.OnClickSticker(null);
        StickerActivity picker = start(StickerActivity.class);
        tap(picker.findViewById(R.id.gridStickers), 0);
        giveBack(picker);
    }

    boolean touch(int action, float x, float y) {
        // Coordinates are in the sticker view, and the return value tells whether the view
        // consumed the event.
        return stickers.dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
    }

    void drag(float x0, float y0, float x1, float y1) {
        touch(ACTION_DOWN, x0, y0);
        touch(ACTION_MOVE, x1, y1);
        touch(ACTION_UP, x1, y1);
    }

    // polls ~2 s for the activity the save starts
    Intent saved() throws Exception {
        // Uses peek so the intent stays for a later start call.
        for (int i = 0; i < 100 && shadowOf(editor).peekNextStartedActivity() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        return shadowOf(editor).peekNextStartedActivity();
    }

    @Test
    public void stickerIsPickedMovedFlippedZoomedDeleted() {
        pickCircle();
        Bitmap b = draw(stickers);
        assertEquals(RED, b.getPixel(160, 160));
        assertEquals(Color.GRAY, b.getPixel(64, 160));
        // 10,10 is outside the 64..256 square, so the down is not taken.
        assertFalse(touch(ACTION_DOWN, 10, 10));
        drag(256, 64, 256, 64); // flip: the delete icon goes top right
        assertEquals(0xFFD32F2F, draw(stickers).getPixel(256, 64));
        // Moves the sticker by 40,20, to 104..296 across with its centre at 200,180.
        drag(160, 160, 200, 180);
        assertEquals(RED, draw(stickers).getPixel(250, 180));
        // 104,276 is the moved square's bottom-left corner, and 152,228 is halfway to the centre,
        // which halves the size.
        drag(104, 276, 152, 228); // zoom icon, half way to the centre
        assertNotEquals(RED, draw(stickers).getPixel(240, 180));
        // The halved square's top-right corner is at 248,132, where the tap deletes the sticker.
        drag(248, 132, 248, 132);
        assertNotEquals(RED, draw(stickers).getPixel(200, 180));
    }

    @Test
    public void touchShowsAndSetsOpacity() {
        pickCircle();
        View panel = editor.findViewById(R.id.layoutAlpha);
        drag(160, 160, 160, 160);
        assertEquals(View.VISIBLE, panel.getVisibility());
        SeekBar bar = panel.findViewById(R.id.seekBar);
        assertEquals(255, bar.getProgress());
        bar.setProgress(100);
        // The view draws over nothing, so the pixel's alpha is the sticker's opacity itself.
        assertEquals(100, Color.alpha(draw(stickers).getPixel(160, 160)));
    }

    @Test
    public void textComesBackAsSticker() {
        editor.OnClickText(null);
        TextEditActivity text = start(TextEditActivity.class);
        text.findViewById(R.id.btnDone).performClick();
        assertEquals("Type a text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        ((EditText) text.findViewById(R.id.editText)).setText("L");
        text.findViewById(R.id.btnDone).performClick();
        giveBack(text);
        int[] p = new int[320 * 320];
        draw(stickers).getPixels(p, 0, 320, 0, 0, 320, 320);
        // Counts pixels with alpha of at least 192 and every colour channel below 64; more than 50
        // such dark opaque pixels show the letter was drawn.
        assertTrue(IntStream.of(p).filter(c -> c >>> 30 == 3 && (c & 0xC0C0C0) == 0).count() > 50);
    }

    @Test
    public void saveWritesOnePngAndShowsIt() throws Exception {
        pickCircle();
        // Two save requests come back to back, and only one file may result, as the last line
        // checks.
        shadowOf(editor).clickMenuItem(R.id.save);
        editor.OnClickShare(null);
        Bitmap png = BitmapFactory.decodeFile(saved().getStringExtra("path"));
        // The file must match the collage view pixel for pixel, sticker included, without the grey
        // seen at 64,160 in the sticker view.
        assertTrue(png.sameAs(draw(editor.findViewById(R.id.layout_zoom_photo))));
        assertEquals(RED, png.getPixel(160, 160));
        assertNotEquals(Color.GRAY, png.getPixel(64, 160));
        ViewGroup detail = start(ImageDetailActivity.class).findViewById(android.R.id.content);
        assertTrue(((BitmapDrawable) ((ImageView) detail.getChildAt(0)).getDrawable()).getBitmap().sameAs(png));
        // start consumed the only intent, so null shows that the second tap started nothing.
        assertNull(saved()); // the second tap saved nothing
    }

    @Test
    public void homeArrowActsAsBack() {
        assertEquals("Edit Collage", editor.getActionBar().getTitle());
        assertNotEquals(0, editor.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(editor).clickMenuItem(android.R.id.home);
        // Pressing home must show a dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void failedSaveSaysSoThenOneRuns() throws Exception {
        File folder = new File(FileUtil.getSaveFolderPath());
        // A plain file at the folder's path keeps the save from creating the folder.
        folder.createNewFile();
        editor.OnClickShare(null);
        assertNull(saved());
        assertEquals("Create File Error", ShadowToast.getTextOfLatestToast());
        folder.delete();
        editor.OnClickShare(null);
        // Once that file is removed, a second attempt succeeds and opens ImageDetailActivity.
        saved();
        start(ImageDetailActivity.class);
    }
}
