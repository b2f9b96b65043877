/*
 * Provides the view holder for ListView-style adapters, attaching itself to the row View as its
 * tag so a recycled convertView brings back its holder. getHolder inflates the layout and builds a
 * new holder when no convertView is given; otherwise it returns the tagged holder. getView caches
 * child views by id, and the setters act only when a child is found, then return this for
 * chaining. The image methods pass the ImageView and a URL to ImageUtil.
 */
package com.lanranor.dongkang.ui_new.adapter.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.utils.ImageUtil;

/**
 * viewHolder 类
 *
 */
public class CommonViewHolder {

    private Context mContext;

    /**
     * Set only when the holder is built; a holder reused through getHolder keeps its original
     * position.
     */
    private int mPosition;

    private final SparseArray<View> mViews;

    private View mConvertView;

    protected CommonViewHolder(Context context, ViewGroup parent,
                             int layoutId, int position) {
        this.mContext = context;
        this.mPosition = position;
        this.mViews = new SparseArray<>();

        // The parent is used only for layout params; passing false keeps the row from being added
        // to it here.
        mConvertView = LayoutInflater.from(context).inflate(layoutId,
                parent, false);
        // getHolder depends on this tag to find the holder when the row View is recycled.
        mConvertView.setTag(this);
    }

    public static CommonViewHolder getHolder(Context context,
                                             View convertView, ViewGroup parent,
                                             int layoutId, int position) {
        // The layout id and position are used only on this path; on reuse both are ignored, and
        // convertView must have come from this class, or the cast fails.
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        } else {
            return (CommonViewHolder) convertView.getTag();
        }
    }

    /**
     * 设置查找View
     *
     * @param viewId
     * @param <T>
     * @return
     */
    public <T extends View> T getView(int viewId) {
        // The constructor always sets mConvertView, so no null check is needed here; an id with no
        // match is searched again on each call.
        View view = mViews.get(viewId, null);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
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

    public CommonViewHolder setText(int viewId, String value) {
        TextView view = getView(viewId);
        if (view != null)
            view.setText(value);
        return this;
    }

    /**
     * Color.parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException for
     * unknown ones, even when the view exists.
     */
    public CommonViewHolder setTextColor(int viewId, String color) {
        TextView view = getView(viewId);
        if (view != null)
            view.setTextColor(Color.parseColor(color));
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        if (view != null)
            view.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        if (view != null)
            view.setImageBitmap(bm);
        return this;
    }

    /**加载图片*/
    public CommonViewHolder showImage(int viewId, String imgUrl) {
        ImageView view = getView(viewId);
        if (view != null)
            ImageUtil.show(view, imgUrl);
        return this;
    }

    /**加载正方形图*/
    public CommonViewHolder showSquare(int viewId, String imgUrl) {
        ImageView view = getView(viewId);
        // Unlike the RecyclerView holder, this calls ImageUtil.showSquare.
        if (view != null)
            ImageUtil.showSquare(view, imgUrl);
        return this;
    }

    /**加载圆角图*/
    public CommonViewHolder showRoundedImage(int viewId, String imgUrl) {
        ImageView view = getView(viewId);
        // The found view and URL are passed to ImageUtil.showRoundedImage with no size argument.
        if (view != null)
            ImageUtil.showRoundedImage(view, imgUrl);
        return this;
    }

    /**加载圆形图*/
    public CommonViewHolder showCircle(int viewId, String imgUrl) {
        ImageView view = getView(viewId);
        if (view != null)
            ImageUtil.showCircle(view, imgUrl);
        return this;
    }

    /**
     * Returns the position recorded when the holder was built, not necessarily the row now being
     * drawn.
     */
    public int getPosition() {
        return mPosition;
    }

}
