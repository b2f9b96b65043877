/*
 * fastblur reads the bitmap's pixels into an int array and runs three rounds of boxBlur. Each
 * round is a horizontal pass into a second array and a vertical pass back. The result is then
 * written to the copy. index maps a position along a row or column to the flat array.
 */
package com.lanranor.dongkang.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture (for a frosted header background).
 */
public class AnimBlur {

    /**
     * A blurred copy of bitmap: three box-blur passes of the given radius in pixels, which come
     * close to a gaussian blur.
     */
    public static Bitmap fastblur(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        // The input is not changed; a mutable ARGB_8888 copy is returned, unblurred when radius is
        // below 1.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return result;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            // Each round ends back in pixels, which is the array written to the bitmap.
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** One box-blur pass along the rows (horizontal) or the columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // Fills the window for position 0; positions past the ends read the edge pixel.
            for (int i = -radius; i <= radius; i++) {
                int p = src[index(line, Math.max(0, Math.min(length - 1, i)), w, horizontal)];
                // The unsigned shift keeps alpha in 0–255 even when the top bit is set.
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            int size = radius * 2 + 1;
            for (int i = 0; i < length; i++) {
                // Writes the window average, then slides the window by dropping the pixel at i -
                // radius and adding the one at i + radius + 1, both clamped to the line. For
                // example, radius 2 averages five pixels, and red values 0, 0, 0, 255, 255 give
                // 102.
                dst[index(line, i, w, horizontal)] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                int out = src[index(line, Math.max(0, i - radius), w, horizontal)];
                int in = src[index(line, Math.min(length - 1, i + radius + 1), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
