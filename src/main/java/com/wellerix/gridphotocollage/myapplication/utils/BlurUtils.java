/*
 * Blurs a bitmap cheaply: it shrinks a copy, then runs a box blur three times over its packed ARGB
 * ints, alpha included. Each pass blurs rows and writes them transposed, so two calls in a row
 * cover both axes.
 */
package com.wellerix.gridphotocollage.myapplication.utils;

import android.graphics.Bitmap;

public class BlurUtils {

    // Three box blurs (rows, then columns) on a copy scaled by scale: close to a Gaussian.
    public static Bitmap blur(Bitmap src, float scale, int radius) {
        // The result keeps the scaled size: scale 0.25 on 400 x 200 gives 100 x 50, and never less
        // than 1 x 1.
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap out = Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] px = new int[w * h], tmp = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < 3; i++) {
            pass(px, tmp, w, h, radius);
            // The first call leaves tmp as h x w and the second transposes back, so px is upright
            // after every round.
            pass(tmp, px, h, w, radius);
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    // Blurs each row of in (w x h) with a sliding window and writes it transposed into out (h x w).
    private static void pass(int[] in, int[] out, int w, int h, int r) {
        int d = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int[] sum = new int[4];
            // Pre-fills the window for x = 0, repeating the edge pixel for indexes below 0.
            for (int i = -r; i <= r; i++)
                add(sum, in[row + Math.min(Math.max(i, 0), w - 1)], 1);
            for (int x = 0; x < w; x++) {
                out[x * h + y] = sum[0] / d << 24 | sum[1] / d << 16 | sum[2] / d << 8 | sum[3] / d;
                // Slides the window one step, with clamping repeating the edge pixels; one channel
                // of row 0, 0, 9 with r = 1 gives 0, 3, 6.
                add(sum, in[row + Math.min(x + r + 1, w - 1)], 1);
                add(sum, in[row + Math.max(x - r, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int p, int sign) {
        for (int c = 0; c < 4; c++)
            sum[c] += sign * (p >>> (24 - 8 * c) & 255);
    }
}
