/*
 * Keeps bitmaps in a size-bounded LRU memory cache keyed by string, measuring each entry in
 * kilobytes against a 10 MB total. Both lookups and inserts refresh an entry's recency. putCache
 * never replaces an entry that is already cached.
 */
package com.lanranor.dongkang.media;

import android.graphics.Bitmap;
import android.util.LruCache;

public class MemoryCacheHelper {
    private LruCache<String, Bitmap> mMemoryCache;

    public MemoryCacheHelper() {
        //单位KB，与sizeOf一致
        final int maxMemory = 10 * 1024;
        mMemoryCache = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Row bytes times height, divided by 1024 with integer division. A 100x100 bitmap
                // at 4 bytes per pixel gives 400*100/1024 = 39 KB, and anything under 1 KB counts
                // as 0.
                return (bitmap.getRowBytes() *bitmap.getHeight()) / 1024;
            }
        };
    }

    /**
     * 向缓存中添加Bitmap
     *
     * @param key
     * @param bitmap
     */
    public Bitmap putCache(String key, Bitmap bitmap) {
        if (mMemoryCache != null) {
            if (key != null && bitmap != null) {
                // An existing entry is returned and kept. Otherwise put stores the bitmap and
                // returns the previous value, which is null here because the key was absent.
                if (getCache(key) != null) {//已经存在的数据不在添加
                    return getCache(key);
                } else {
                    return mMemoryCache.put(key, bitmap);
                }
            }
        }
        return null;
    }

    /**
     * 从缓存中时获取Bitmap
     *
     * @param key
     * @return
     */
    public Bitmap getCache(String key) {
        // A null key returns null instead of reaching LruCache.get.
        if (mMemoryCache != null && key != null) {
            return mMemoryCache.get(key);
        }
        return null;
    }

    /**
     * 移除所有的缓存资源
     */
    public void releaseAll() {
        // Empties the whole cache at once.
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
        }
    }
}
