/*
 * Wraps a RecyclerView row View and caches child views by id in a SparseArray, so each id is
 * looked up only the first time it is found. The setters look up a child, act only when it is
 * found, and return this so calls can be chained. The image methods hand the found ImageView and a
 * URL to ImageUtil.
 */
package com.lanranor.dongkang.ui_new.adapter.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.utils.ImageUtil;

public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private View mConvertView;
    /**
     * Maps view ids to the children found under mConvertView.
     */
    private final SparseArray<View> mViews;

    public CommonRecyclerViewHolder(Context context, View view) {
        super(view);
        this.mConvertView = view;
        this.mContext = context;
        mViews = new SparseArray<>();
    }

    /**
     * 设置查找View
     *
     * @param viewId
     * @param <T>
     * @return
     */
    public <T extends View> T getView(int viewId) {
        // Views are cached the first time they are found; an id with no match stores null and is
        // searched again on each later call.
        View view = mViews.get(viewId, null);
        if (view == null) {
            // With a null row View, lookups return null and every setter does nothing.
            if (mConvertView != null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
        }
        // The cast is unchecked, so requesting the wrong type throws ClassCastException where the
        // result is assigned.
        return (T) view;
    }

    /**
     * 获取ConvertView对象
     *
     * @return
     */
    public View getConvertView() {
        return mConvertView;
    }

    public CommonRecyclerViewHolder setText(int viewId, String value) {
        TextView view = getView(viewId);
        // A missing TextView is skipped silently, so a wrong id does not throw.
        if (view != null)
            view.setText(value);
        return this;
    }

    public CommonRecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        if (view != null)
            view.setImageResource(resId);
        return this;
    }

    public CommonRecyclerViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        if (view != null)
            view.setImageBitmap(bm);
        return this;
    }

    /**
     * 加载普通图
     */
    public CommonRecyclerViewHolder showImage(int viewId, String imgUrl) {
        ImageView view = getView(viewId);
        // Only the found view and URL are passed on; how the image is loaded is left to ImageUtil.
        if (view != null)
            ImageUtil.show(view, imgUrl);
        return this;
    }

    /**
     * 加载圆形图
     */
    public CommonRecyclerViewHolder showCircle(int viewId, String imgUrl) {
        ImageView view = getView(viewId);
        if (view != null)
            ImageUtil.showCircle(view, imgUrl);
        return this;
    }

    /**
     * 加载圆角图
     */
    public CommonRecyclerViewHolder showRoundImg(int viewId, String imgUrl, int size) {
        ImageView view = getView(viewId);
        // size is passed on to ImageUtil.showRoundedImage1 unchanged.
        if (view != null)
            ImageUtil.showRoundedImage1(view, imgUrl, size);
        return this;
    }


    /**
     * 加载自定义圆角图
     */
    public CommonRecyclerViewHolder showSquare(int viewId, String imgUrl) {
        ImageView view = getView(viewId);
        // This method delegates to ImageUtil.showCircle2.
        if (view != null)
            ImageUtil.showCircle2(view, imgUrl);
        return this;
    }
}
