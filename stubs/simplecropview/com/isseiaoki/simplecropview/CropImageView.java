// Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which Maven Central does not serve:
// an image view that shows the picture fitted in, with a crop frame of the mode's aspect ratio (as
// large as fits, dimmed around it, circled for the circle modes) that the user drags about. Cropping
// cuts the framed part out of the full-size picture and saves it as JPEG to the Uri given.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE(0, 0), RATIO_4_3(4, 3), RATIO_3_4(3, 4), SQUARE(1, 1), RATIO_16_9(16, 9),
        RATIO_9_16(9, 16), FREE(0, 0), CIRCLE(1, 1), CIRCLE_SQUARE(1, 1);

        final int w;
        final int h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    private static final int MAX_SIDE = 2048;

    private CropMode mCropMode = CropMode.SQUARE;
    private Bitmap mBitmap;
    private final RectF mFrame = new RectF();
    private final Paint mOverlayPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mOverlayPaint.setColor(0xAA000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        mFrame.setEmpty();
        invalidate();
    }

    @Override
    public void setImageURI(Uri uri) {
        Bitmap bitmap = decode(uri);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            super.setImageURI(uri);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        mFrame.setEmpty();
        super.setImageBitmap(bm);
    }

    /** Loads the picture at this Uri and reports whether it could be read. */
    public void startLoad(Uri sourceUri, LoadCallback callback) {
        Bitmap bitmap = sourceUri == null ? null : decode(sourceUri);
        if (bitmap == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        setImageBitmap(bitmap);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The picture's place on screen. */
    private RectF imageRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    /** The frame: as large as fits in the picture with the mode's ratio, centred at first. */
    private void ensureFrame(RectF image) {
        if (!mFrame.isEmpty()) {
            return;
        }
        // FREE takes the whole picture here and keeps that size, because the touch code below can
        // only move the frame; in the library, the user can resize a FREE frame by its handles.
        if (mCropMode.w == 0) {
            mFrame.set(image);
            return;
        }
        float ratio = (float) mCropMode.w / mCropMode.h;
        float w = image.width();
        float h = w / ratio;
        if (h > image.height()) {
            h = image.height();
            w = h * ratio;
        }
        mFrame.set(image.centerX() - w / 2, image.centerY() - h / 2, image.centerX() + w / 2, image.centerY() + h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF image = imageRect();
        if (image == null || image.isEmpty()) {
            return;
        }
        ensureFrame(image);
        boolean circle = mCropMode == CropMode.CIRCLE || mCropMode == CropMode.CIRCLE_SQUARE;
        Path hole = new Path();
        if (circle) {
            hole.addCircle(mFrame.centerX(), mFrame.centerY(), mFrame.width() / 2, Path.Direction.CW);
        } else {
            hole.addRect(mFrame, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(hole, Region.Op.DIFFERENCE);
        canvas.drawRect(image, mOverlayPaint);
        canvas.restore();
        canvas.drawRect(mFrame, mFramePaint);
        if (circle) {
            canvas.drawCircle(mFrame.centerX(), mFrame.centerY(), mFrame.width() / 2, mFramePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF image = imageRect();
        if (image == null) {
            return super.onTouchEvent(event);
        }
        // Only moves the frame, unlike the library, which also lets the user resize it by its
        // corners.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                dx = Math.max(image.left - mFrame.left, Math.min(image.right - mFrame.right, dx));
                dy = Math.max(image.top - mFrame.top, Math.min(image.bottom - mFrame.bottom, dy));
                mFrame.offset(dx, dy);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** The framed part of the picture at the picture's own size. */
    public Bitmap getCroppedBitmap() {
        RectF image = imageRect();
        if (mBitmap == null || image == null || image.isEmpty()) {
            return null;
        }
        ensureFrame(image);
        Matrix toBitmap = new Matrix();
        toBitmap.setRectToRect(image, new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), Matrix.ScaleToFit.FILL);
        RectF crop = new RectF(mFrame);
        toBitmap.mapRect(crop);
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int width = Math.min(mBitmap.getWidth() - left, Math.round(crop.width()));
        int height = Math.min(mBitmap.getHeight() - top, Math.round(crop.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        // In CIRCLE mode this still returns the whole rectangle, unlike the library, which cuts
        // out a circle with transparent corners.
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    /** Crops, hands the result to cropCallback, then saves it to saveUri for saveCallback. */
    public void startCrop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback) {
        // Crops, calls back and writes the file all on the calling thread, unlike the library,
        // which does this work in the background.
        Bitmap cropped = getCroppedBitmap();
        if (cropped == null) {
            if (cropCallback != null) {
                cropCallback.onError();
            }
            if (saveCallback != null) {
                saveCallback.onError();
            }
            return;
        }
        if (cropCallback != null) {
            cropCallback.onSuccess(cropped);
        }
        if (saveUri == null) {
            return;
        }
        try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            if (saveCallback != null) {
                saveCallback.onError();
            }
            return;
        }
        if (saveCallback != null) {
            saveCallback.onSuccess(saveUri);
        }
    }
}
