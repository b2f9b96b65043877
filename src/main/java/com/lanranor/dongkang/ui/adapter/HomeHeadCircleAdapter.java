/*
 * Feeds a list of HomeCircleInfo items into an AdapterView, inflating one home_head_circle_item
 * row per entry and reusing recycled rows. Each row's child views are looked up once and cached in
 * a ViewHolder stored as the view's tag. Only the last row shows the more area, and a tap on it is
 * forwarded to the OnMoreListener set through setOnMoreListener, if one is set.
 */
package com.lanranor.dongkang.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HomeCircleInfo;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class HomeHeadCircleAdapter extends BaseAdapter {
    List<HomeCircleInfo> objs;
    OnMoreListener onMoreListener;
    /**
     * The list is kept by reference, so later changes show after notifyDataSetChanged; it must not
     * be null, since its size is read right away.
     */
    public HomeHeadCircleAdapter(List<HomeCircleInfo> objects){
        this.objs = objects;
        LogUtil.e("objs_size==",objects.size()+"");
    }
    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public HomeCircleInfo getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final HomeCircleInfo info = objs.get(position);
        if (view == null) {
            view = View.inflate(App.getContext(), R.layout.home_head_circle_item, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(view);

        // Visibility is set in both branches because a recycled row may come from the last
        // position; with 5 items only position 4 shows rl_more.
        if (position == objs.size() - 1) {
            ViewUtils.showViews(View.VISIBLE, viewHolder.rl_more);
        } else {
            ViewUtils.showViews(View.GONE, viewHolder.rl_more);
        }
        // The listener is set on every bind and checks onMoreListener at click time, so a listener
        // registered after rows are drawn still gets the tap.
        viewHolder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( onMoreListener != null)
                onMoreListener.onMore();
            }
        });
        return view;
    }

    public static class ViewHolder {
        ImageView im_com;
        TextView tv_title;
        View rl_more;

        private ViewHolder(View view) {
                im_com = (ImageView) view.findViewById(R.id.home_c_im_com);
                tv_title = (TextView) view.findViewById(R.id.home_c_tv_title);
                rl_more = view.findViewById(R.id.home_c_rl_more);
        }

        /**
         * Returns the holder cached in the tag, creating and tagging one on first use so
         * findViewById runs once per inflated view.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            return viewHolder;
        }
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }

    public interface OnMoreListener{
        void onMore();
    }
}
