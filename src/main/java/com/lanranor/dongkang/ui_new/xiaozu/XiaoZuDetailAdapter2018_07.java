/*
 * RecyclerView adapter that shows group posts in the 2018_07 item layout: a cover image, the
 * author's avatar and name, the post text and a read count. The caller passes a new list through
 * notifyDataSetChanged(List), which swaps the list reference and redraws; until then getItemCount
 * returns 0. The context is kept in a static field so the static ViewHolder can convert dp to px.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.ui.adapter.BaseAdapterR;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.List;

public class XiaoZuDetailAdapter2018_07 extends BaseAdapterR<XiaoZuDetailAdapter2018_07.ViewHolder> {
    /**
     * Static, so it is shared by every instance and holds the context of the adapter constructed
     * most recently.
     */
    static Context mContext;
    private List<XiaoZuListInfo.ObjsBean> objs;
    static int objsSize;

    public XiaoZuDetailAdapter2018_07(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Replaces the list reference rather than copying it. objs must not be null, because size() is
     * called on it.
     */
    public void notifyDataSetChanged(List<XiaoZuListInfo.ObjsBean> objs) {
        this.objs = objs;
        objsSize = objs.size();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return objs == null ? 0 : objs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.e("viewType==" + viewType);
        return new ViewHolder(getInflater().inflate(R.layout.holder_detail_xiaozu_2018_07, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setData(objs.get(position));
    }

    /**
     * Even positions get type 22 and odd positions get 11, but onCreateViewHolder only logs the
     * type and inflates the same layout for both.
     */
    @Override
    public int getItemViewType(int position) {
        if (position % 2 == 0) {
            return 22;
        } else {
            return 11;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView im_bj, im_touxiang;
        TextView tv_name, tv_title, tv_look;

        public ViewHolder(View itemView) {
            super(itemView);
            im_bj = itemView.findViewById(R.id.im_bj);
            tv_title = itemView.findViewById(R.id.tv_title);
            im_touxiang = itemView.findViewById(R.id.im_touxiang);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_look = itemView.findViewById(R.id.tv_look);

        }

        /**
         * The first accessory is loaded as a rounded cover with 8 dp corners; with no accessory a
         * drawable resource is shown instead. sendUser must not be null.
         */
        public void setData(XiaoZuListInfo.ObjsBean bean) {
            if (bean.accessorys != null && bean.accessorys.size() > 0) {
                ImageUtil.showRoundedImage_xiaozu(im_bj, bean.accessorys.get(0), DensityUtil.dp2px(mContext, 8));

            } else {
                im_bj.setImageResource(R.drawable.shape_btn_main_8dp);
            }

            ImageUtil.showCircle(im_touxiang, bean.sendUser.userImg);
            tv_name.setText(bean.sendUser.trueName);
            tv_title.setText(bean.context);
            tv_look.setText(bean.readNum + "人围观");

        }
    }

    /**
     * Stored in a static field, so the listener is shared by every instance of this adapter.
     */
    public void setOnClickListener(OnClickListener clickListener) {
        XiaoZuDetailAdapter2018_07.onClickListener = clickListener;
    }

    private static OnClickListener onClickListener;

    public interface OnClickListener {
        public void onClickItem(View view, int position);
    }

}
