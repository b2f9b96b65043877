/*
 * Adapts reply records to ListView rows showing each reply's time, text and optional image, and
 * forwards image taps with the row position to a listener set through setOnClickListener.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ReplyTaskInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class ReplyListAdapter extends CommonAdapter<ReplyTaskInfo.ObjsBean> {

    private onClickListener onClickListener;

    public ReplyListAdapter(Activity mContext, List<ReplyTaskInfo.ObjsBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_plan_detail_item, position);
        ReplyTaskInfo.ObjsBean result = mDatas.get(position);
        holder.setText(R.id.id_tv_reply_time, result.addTime);
        holder.setText(R.id.id_tv_reply_content, result.context);
        ImageView ivPlan = (ImageView) holder.getView(R.id.id_iv_plan);
        // The image is hidden when img is empty and made visible otherwise. Both branches set
        // visibility because a reused row may carry the other state.
        if (!TextUtils.isEmpty(result.img)) {
            ivPlan.setVisibility(View.VISIBLE);
            ImageUtil.showSquare(ivPlan, result.img);
        } else {
            ivPlan.setVisibility(View.GONE);
        }
        // The listener is read at tap time, so it may be set after rows are shown; a GONE image
        // receives no taps.
        ivPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onClick(v, position);
            }
        });
        return holder.getConvertView();
    }

    public void setOnClickListener(ReplyListAdapter.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onClickListener {
        public void onClick(View view, int position);
    }
}
