// Stand-in for glide-transformations 2.x (jp.wasabeef.glide.transformations, for Glide 3), which Maven Central does not serve:
// rounds the corners of the picture (all, or the ones the corner type names), inset by a margin.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Only nine corner types exist here, unlike glide-transformations, which also has
     * OTHER_TOP_LEFT, OTHER_TOP_RIGHT, OTHER_BOTTOM_LEFT, OTHER_BOTTOM_RIGHT,
     * DIAGONAL_FROM_TOP_LEFT and DIAGONAL_FROM_TOP_RIGHT, so code that names those does not
     * compile against this stub.
     */
    public enum CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int mRadius;
    private final int mMargin;
    private final CornerType mCornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        mRadius = radius;
        mMargin = margin;
        mCornerType = cornerType;
    }

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    private boolean rounds(CornerType corner, CornerType... sides) {
        if (mCornerType == CornerType.ALL || mCornerType == corner) {
            return true;
        }
        for (CornerType side : sides) {
            if (mCornerType == side) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(mMargin, mMargin, width - mMargin, height - mMargin);
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        // square off the corners that stay sharp
        float r = mRadius;
        if (!rounds(CornerType.TOP_LEFT, CornerType.TOP, CornerType.LEFT)) {
            canvas.drawRect(rect.left, rect.top, rect.left + r, rect.top + r, paint);
        }
        if (!rounds(CornerType.TOP_RIGHT, CornerType.TOP, CornerType.RIGHT)) {
            canvas.drawRect(rect.right - r, rect.top, rect.right, rect.top + r, paint);
        }
        if (!rounds(CornerType.BOTTOM_LEFT, CornerType.BOTTOM, CornerType.LEFT)) {
            canvas.drawRect(rect.left, rect.bottom - r, rect.left + r, rect.bottom, paint);
        }
        if (!rounds(CornerType.BOTTOM_RIGHT, CornerType.BOTTOM, CornerType.RIGHT)) {
            canvas.drawRect(rect.right - r, rect.bottom - r, rect.right, rect.bottom, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        return "RoundedTransformation(radius=" + mRadius + ", margin=" + mMargin + ", cornerType=" + mCornerType + ")";
    }
}
