/*
 * Adapts plan detail records to ListView rows that show time and text, then either a single image
 * for type 1 records or a horizontal strip of answers for every other type. Each non-photo row
 * builds its own RecordPhotoAdapter, and MyItemClickListener forwards that adapter's item taps
 * with the row position. Image taps go to onClickListener with the row position, and answer taps
 * go to onItemClickListener with the row and answer index. Both listeners are read at tap time.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PlanDetailInfo2;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplyListAdapter2 extends CommonAdapter<PlanDetailInfo2.ObjsBean> {
    private onClickListener onClickListener;
    private RecordPhotoAdapter recordPhotoAdapter;
    private OnItemClickListener onItemClickListener;

    public ReplyListAdapter2(Activity mContext, List<PlanDetailInfo2.ObjsBean> mDatas) {
        super(mContext, mDatas);
    }

    private List<String> images = new ArrayList<>();
    private List<PlanDetailInfo2.AnswerBean> answers;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_plan_detail_item2, position);
        PlanDetailInfo2.ObjsBean result = mDatas.get(position);
        holder.setText(R.id.id_tv_reply_time, result.addTime);
        TextView contentText = (TextView) holder.getView(R.id.id_tv_reply_content);
        // Empty text hides the view and clears it, so a reused row shows no text left from an
        // earlier record.
        if (TextUtils.isEmpty(result.context)) {
            contentText.setVisibility(View.GONE);
            contentText.setText("");
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(result.context);
        }
        ImageView ivPlan = (ImageView) holder.getView(R.id.id_iv_plan);
        LinearLayout llRecord = (LinearLayout) holder.getView(R.id.id_ll_record);
        RecyclerView id_record_recycle = (RecyclerView) holder.getView(R.id.id_record_recycle);
        // Each branch sets the visibility of both the image and the answer strip, since a reused
        // row may last have shown the other kind of record.
        if (result.type == 1) {//拍照
            llRecord.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(result.img)) {
                ivPlan.setVisibility(View.VISIBLE);
                ImageUtil.showSquare(ivPlan, result.img);
            } else {
                ivPlan.setVisibility(View.GONE);
                ImageUtil.showSquare(ivPlan, "");
            }
        } else {//记录以及图标
            ivPlan.setVisibility(View.GONE);
            // The strip is shown only for a non-null, non-empty answer list; a null list or zero
            // answers hide it.
            if (result.answer != null && result.answer.size() > 0) {
                llRecord.setVisibility(View.VISIBLE);
            } else {
                llRecord.setVisibility(View.GONE);
            }
            id_record_recycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            answers = result.answer;
            // A new inner adapter per bind keeps each row bound to its own answers; the
            // recordPhotoAdapter and answers fields only hold the last bound row's values.
            recordPhotoAdapter = new RecordPhotoAdapter(mContext, result.answer);
            id_record_recycle.setAdapter(recordPhotoAdapter);
            recordPhotoAdapter.setOnItemClickLitener(new MyItemClickListener(position));
        }

        ivPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onClick(v, position);
            }
        });
        return holder.getConvertView();
    }

    /**
     * Turns an answer tap into an OnItemClickListener call by adding the outer row fixed at bind.
     * Tapping the third answer of row 2 calls onItemClick(view, 2, 2).
     */
    private class MyItemClickListener implements CommonRecyclerViewAdapter.OnItemClickLitener {
        private int itemPos;

        public MyItemClickListener(int itemPos) {
            this.itemPos = itemPos;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(view, itemPos, position);
        }
    }

    public void setOnClickListener(ReplyListAdapter2.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onClickListener {
        public void onClick(View view, int position);
    }

    /**
     * parentPos is the outer row in this adapter, and position is the index in that row's answer
     * list.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int parentPos, int position);
    }
}
