/*
 * A Glide BitmapTransformation that paints the source through a BitmapShader into a new ARGB_8888
 * bitmap of the same size, as a rounded rectangle. getId gives Glide a cache key that includes the
 * radius and the tag, so different settings are cached separately.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the corners of the image; the radius is given in pixels.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;
    private final String tag;

    public GlideRoundTransform(Context context, int radius) {
        this(context, radius, "");
    }

    /**
     * The radius is in pixels and used as given; the tag only feeds the cache key.
     */
    public GlideRoundTransform(Context context, int radius, String tag) {
        super(context);
        this.radius = radius;
        this.tag = tag;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        // Reuses a pooled bitmap of the source's size when one is free and allocates one
        // otherwise. outWidth and outHeight are not used, so the result keeps the source's size.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP only matters outside the source bounds, and the drawn rectangle matches those
        // bounds exactly.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // e.g. radius 10 on a 100x80 source rounds each corner with a 10 px arc; only the rounded
        // area is painted.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The radius is rounded to whole pixels in the key; the empty tag from the short
        // constructor adds nothing.
        return getClass().getName() + Math.round(radius) + tag;
    }
}
