// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve:
// a picture to share: from a URL, a drawable resource, a bitmap or a file.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class UMImage extends BaseMediaObject {
    private final Context mContext;
    private int mResId;
    private Bitmap mBitmap;
    private File mFile;

    public UMImage(Context context, String url) {
        super(url);
        mContext = context;
    }

    public UMImage(Context context, int resId) {
        super(null);
        mContext = context;
        mResId = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
        mContext = context;
        mBitmap = bitmap;
    }

    public UMImage(Context context, File file) {
        super(null);
        mContext = context;
        mFile = file;
    }

    public Bitmap asBitmap() {
        return mBitmap;
    }

    /** A Uri for the picture where it is a file or a URL; null for a resource or bitmap. */
    public Uri asUri() {
        if (mFile != null) {
            return Uri.fromFile(mFile);
        }
        return mUrl != null && mUrl.length() > 0 ? Uri.parse(mUrl) : null;
    }
}
