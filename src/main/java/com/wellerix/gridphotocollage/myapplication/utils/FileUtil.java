/*
 * Bitmap and file helpers for the editor: decoding a photo near a target size, reading a
 * drawable's alpha, snapshotting a view, flattening transparency onto white and writing bytes into
 * the Pictures save folder. captureView and prepareBitmap each return a new ARGB_8888 bitmap that
 * the caller owns, and saveImage writes under getSaveFolderPath(), creating the folder when
 * needed.
 */
package com.wellerix.gridphotocollage.myapplication.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    // where downloaded frames are kept
    public static String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/GridPhotoCollage";

    // decoded with the largest power-of-two sample size that keeps at least w x h; null if unreadable
    public static Bitmap decodeBitmap(Context context, String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // With w or h at 0 or below, the image is decoded at full size.
        if (w > 0 && h > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            // Doubles the sample while the halved size still covers w x h: 4000 x 3000 asked for
            // 1000 x 750 goes 1, 2, 4 and stops, decoding 1000 x 750.
            while (options.outWidth / (options.inSampleSize * 2) >= w && options.outHeight / (options.inSampleSize * 2) >= h)
                options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    // the alpha of a sticker's drawable where Drawable.getAlpha() is missing (before KitKat)
    public static int getAlpha(Drawable drawable) {
        // Works only on a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) drawable).getPaint().getAlpha();
    }

    public static String getSaveFolderPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/GridPhotoCollage";
    }

    public static Bitmap captureView(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // an opaque copy: what shows through transparent parts is saved as white
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    // writes the file into the save folder; false if it can't
    public static boolean saveImage(Context context, byte[] bytes, String fileName) {
        File file = new File(getSaveFolderPath(), fileName);
        // When the folder can't be made, for instance because a plain file holds its path, opening
        // the stream throws and the method returns false; a file of the same name is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
