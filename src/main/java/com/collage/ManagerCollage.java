/*
 * Custom view that decodes the given photo paths into bitmaps, places them in cells computed from
 * a fixed table of layout fractions, and paints each cell as a centre-cropped, rounded, per-photo
 * transparent shape over a background colour or bitmap. initCollage must run first: it stores the
 * size, paths and listener, decodes, and computes the cells. After that, the editing methods
 * change corner, space, border, photos or alphas and then either just redraw or call update, which
 * recomputes the cells before redrawing. A tap selects the cell under the finger, and changePhoto
 * and changeTransparency act only on that selected cell.
 */
package com.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.collage.model.CollageType;
import com.wellerix.gridphotocollage.R;
import com.wellerix.gridphotocollage.myapplication.listener.CollageActionListener;
import com.wellerix.gridphotocollage.myapplication.utils.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;

// Draws the photos in the cells of a layout (fractions of the square) over a colour or bitmap.
public class ManagerCollage extends View {

    /**
     * Thirds used by the three-column and three-row splits in the layout table.
     */
    private static final float T = 1 / 3f, U = 2 / 3f;
    // [family - 1][layout - 1][cell] = left, top, right, bottom
    private static final float[][][][] LAYOUTS = {
            {{{0, 0, 1, 1}}},
            {{{0, 0, .5f, 1}, {.5f, 0, 1, 1}}, {{0, 0, 1, .5f}, {0, .5f, 1, 1}}},
            {{{0, 0, T, 1}, {T, 0, U, 1}, {U, 0, 1, 1}}, {{0, 0, .5f, 1}, {.5f, 0, 1, .5f}, {.5f, .5f, 1, 1}},
                    {{0, 0, 1, .5f}, {0, .5f, .5f, 1}, {.5f, .5f, 1, 1}}},
            {{{0, 0, .5f, .5f}, {.5f, 0, 1, .5f}, {0, .5f, .5f, 1}, {.5f, .5f, 1, 1}},
                    {{0, 0, 1, .5f}, {0, .5f, T, 1}, {T, .5f, U, 1}, {U, .5f, 1, 1}},
                    {{0, 0, .5f, 1}, {.5f, 0, 1, T}, {.5f, T, 1, U}, {.5f, U, 1, 1}}}};
    /**
     * Upper bound reported for both the corner slider and the space slider.
     */
    private static final int MAX_PROGRESS = 100;

    private Context context;
    private CollageActionListener listener;
    private ArrayList<String> paths;
    private Bitmap[] photos = new Bitmap[0];
    /**
     * Per-photo alpha from 0 to 255, indexed like paths; every entry starts fully opaque.
     */
    private int[] alphas;
    /**
     * Cell rectangles in view pixels, replaced as a whole by layoutCells; while the array is still
     * empty, onDraw paints only the background.
     */
    private RectF[] cells = new RectF[0];
    /**
     * size is the square's side in pixels; family and layout are 1-based indexes into LAYOUTS.
     */
    private int size, family, layout;
    /**
     * Border and space are measured in thousandths of size (space counts twice, once per side of a
     * gap), and corner in five-hundredths of size, giving the radius.
     */
    private int corner = 0, space = 10, border = 0;
    /**
     * Index of the tapped cell, or -1 for none.
     */
    private int selected = -1;
    private int backgroundColor = Color.WHITE;
    /**
     * When set, this bitmap is stretched over the square instead of painting backgroundColor.
     */
    private Bitmap backgroundBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint highlight = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ManagerCollage(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlight.setStyle(Paint.Style.STROKE);
        highlight.setStrokeWidth(4);
        highlight.setColor(context.getColor(R.color.selected));
    }

    // Runs off the UI thread.
    public void initCollage(Context context, int size, ArrayList<String> paths, int gridStyle, int layoutNumber,
                            CollageType type, CollageActionListener listener) {
        this.context = context;
        this.size = size;
        this.paths = paths;
        this.listener = listener;
        family = gridStyle;
        layout = layoutNumber;
        // One alpha per path, all starting opaque.
        alphas = new int[paths.size()];
        Arrays.fill(alphas, 255);
        // Decodes and lays out before the redraw; postInvalidate is used instead of invalidate
        // because this method runs off the UI thread.
        decode();
        layoutCells();
        postInvalidate();
    }

    /**
     * Decodes every path through FileUtil, bounded by size in both directions, into a fresh array
     * that replaces photos only after the loop ends, so onDraw never sees a half-filled array;
     * null entries are skipped by both onDraw and layoutCells.
     */
    private void decode() {
        Bitmap[] decoded = new Bitmap[paths.size()];
        for (int i = 0; i < decoded.length; i++)
            decoded[i] = FileUtil.decodeBitmap(context, paths.get(i), size, size);
        photos = decoded;
    }

    // Inset by the border, then the layout's fractions with half a gap on each shared edge.
    private void layoutCells() {
        // Example with size 1000, border 0 and space 10: unit is 1, the gap is 20 px, and each
        // inner edge moves in by 10 px, so two neighbouring cells end up 20 px apart while the
        // outer edges stay on the border.
        float unit = size / 1000f, b = border * unit, gap = space * 2 * unit, side = size - 2 * b;
        // Both indexes are 1-based, so family 3, layout 2 is a left half beside two stacked right
        // quarters; a value outside the table throws ArrayIndexOutOfBoundsException.
        float[][] fractions = LAYOUTS[family - 1][layout - 1];
        RectF[] rects = new RectF[fractions.length];
        for (int i = 0; i < rects.length; i++) {
            float[] f = fractions[i];
            // A fraction of 0 or 1 marks an outer edge and gets no gap; every interior edge is
            // pulled in by half the gap.
            rects[i] = new RectF(b + f[0] * side + (f[0] > 0 ? gap / 2 : 0), b + f[1] * side + (f[1] > 0 ? gap / 2 : 0),
                    b + f[2] * side - (f[2] < 1 ? gap / 2 : 0), b + f[3] * side - (f[3] < 1 ? gap / 2 : 0));
        }
        // one photo is fitted whole in its cell
        if (photos.length == 1 && photos[0] != null) {
            RectF r = rects[0];
            // The smaller ratio keeps the whole photo inside the cell: a 2000 by 1000 photo in a
            // 1000 px square scales by 0.5 to 1000 by 500 and is then centred vertically.
            float s = Math.min(r.width() / photos[0].getWidth(), r.height() / photos[0].getHeight());
            float w = photos[0].getWidth() * s / 2, h = photos[0].getHeight() * s / 2;
            r.set(r.centerX() - w, r.centerY() - h, r.centerX() + w, r.centerY() + h);
        }
        // Assigned last, so onDraw and onTouchEvent always see a complete array.
        cells = rects;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws a background bitmap when one is set, otherwise the plain colour.
        if (backgroundBitmap != null)
            canvas.drawBitmap(backgroundBitmap, null, new RectF(0, 0, size, size), paint);
        else
            canvas.drawColor(backgroundColor);
        // For example, corner 100 on a 1000 px square gives a radius of 200 px.
        float radius = corner * size / 500f;
        RectF[] rects = cells;
        // Bounded by both arrays, because cells and photos are replaced at different times.
        for (int i = 0; i < rects.length && i < photos.length; i++) {
            Bitmap photo = photos[i];
            if (photo == null)
                continue;
            // centre-crop through a shader, so the rounded rect clips it
            RectF r = rects[i];
            // The larger ratio fills the cell and the round rect cuts off the overflow: a 2000 by
            // 1000 photo in a 500 px cell scales by 0.5 to 1000 by 500, and the translation
            // centres it on the cell.
            float s = Math.max(r.width() / photo.getWidth(), r.height() / photo.getHeight());
            Matrix m = new Matrix();
            m.setScale(s, s);
            m.postTranslate(r.centerX() - photo.getWidth() * s / 2, r.centerY() - photo.getHeight() * s / 2);
            // CLAMP only affects pixels beyond the photo's edges; the cover scale already fills
            // the cell.
            BitmapShader shader = new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(m);
            paint.setShader(shader);
            paint.setAlpha(alphas[i]);
            canvas.drawRoundRect(r, radius, radius, paint);
            // Resets the shared paint so this photo's shader and alpha do not carry over to the
            // next cell or to the background bitmap on the next draw.
            paint.setShader(null);
            paint.setAlpha(255);
        }
        // The copy is inset by half of the 4 px stroke, so the highlight lies inside the cell.
        if (selected >= 0) {
            RectF r = new RectF(rects[selected]);
            r.inset(2, 2);
            canvas.drawRoundRect(r, radius, radius, highlight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift selects; every event returns true so that the lift is delivered to
        // this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            selected = -1;
            // When rectangles overlap, the later cell wins; a tap outside every cell clears the
            // selection.
            for (int i = 0; i < cells.length; i++)
                if (cells[i].contains(event.getX(), event.getY()))
                    selected = i;
            invalidate();
            // The listener hears only about a new selection; a cleared selection just redraws.
            if (selected >= 0)
                listener.onCellSelected(true);
        }
        return true;
    }

    /**
     * Stores the number only; the cells change when applyLayout runs.
     */
    public void selectLayout(int n) {
        layout = n;
    }

    public void applyLayout() {
        update();
    }

    public int getCorner() {
        return corner;
    }

    public int getSpace() {
        return space;
    }

    public int getMaxProgressCorner() {
        return MAX_PROGRESS;
    }

    public int getMaxProgressSpace() {
        return MAX_PROGRESS;
    }

    /**
     * Corner affects only the radius used in onDraw, so a redraw is enough, whereas space and
     * border move the cells and go through update.
     */
    public void changeCorner(int progress) {
        corner = progress;
        invalidate();
    }

    public void changeSpace(int progress) {
        space = progress;
        update();
    }

    public void changeBorderSize(int progress) {
        border = progress;
        update();
    }

    /**
     * Replaces only the selected cell's path and bitmap; the other photos are not decoded again.
     * Does nothing when no cell is selected.
     */
    public void changePhoto(String path) {
        if (selected < 0)
            return;
        paths.set(selected, path);
        photos[selected] = FileUtil.decodeBitmap(context, path, size, size);
        update();
    }

    public void changeTransparency(int alpha) {
        if (selected < 0)
            return;
        alphas[selected] = alpha;
        invalidate();
    }

    public void setBackgroundColorCollage(int color) {
        changeColor(color);
    }

    /**
     * Clears any background bitmap, because onDraw prefers the bitmap over the colour.
     */
    public void changeColor(int color) {
        backgroundColor = color;
        backgroundBitmap = null;
        invalidate();
    }

    public void setBackgroundBitmapCollage(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        invalidate();
    }

    /**
     * Restores every alpha to opaque and drops the selection; photos, layout and spacing are kept.
     */
    public void reset() {
        Arrays.fill(alphas, 255);
        clearSelection();
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Decodes all paths again and then recomputes the cells, because the single-photo fit depends
     * on the bitmap's size.
     */
    public void reload() {
        decode();
        update();
    }

    /**
     * Required after anything that changes cell geometry.
     */
    public void update() {
        layoutCells();
        invalidate();
    }

    public void clearSelection() {
        selected = -1;
        invalidate();
    }
}
