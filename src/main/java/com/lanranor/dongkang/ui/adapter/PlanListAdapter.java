/*
 * Binds plan rows showing a name, an end time, content and a status area. A plan whose task_status
 * is 2 shows a text label. Any other plan shows an icon chosen by type and finish, and taps on
 * that icon go to the host through OnClickListener together with the row position and the icon
 * view.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PlanListInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 计划
 */
public class PlanListAdapter extends CommonAdapter<PlanListInfo.ObjsBean> {

    private OnClickListener mOnClickListener;

    public PlanListAdapter(Activity context, List<PlanListInfo.ObjsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder vh = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_plan_more_item, position);
        PlanListInfo.ObjsBean obj = mDatas.get(position);
        vh.setText(R.id.id_tv_plan_name, obj.name);
        // Appending "" turns endTime and context into text whatever their types.
        vh.setText(R.id.id_tv_plan_time, obj.endTime + "");
        vh.setText(R.id.id_tv_plan_content, obj.context + "");
        TextView tv_type = (TextView) vh.getView(R.id.id_im_plan_type);
        final ImageView id_im = (ImageView) vh.getView(R.id.id_im);
        int type = obj.type;
        // The icon is set to GONE here, and a GONE view receives no clicks, so a listener left on
        // it from a recycled row cannot fire.
        if (obj.task_status == 2) {
            //已结束
            id_im.setVisibility(View.GONE);
            tv_type.setVisibility(View.VISIBLE);
            tv_type.setText("结束");
        } else {
            //未结束
            id_im.setVisibility(View.VISIBLE);
            tv_type.setVisibility(View.GONE);
            // Types 1 and 2 each have their own icon. Any other type picks by finish, e.g. type 3
            // with finish 0 shows renwu_wancheng and with finish 1 shows plan_wancheng.
            if (type == 1) {
                id_im.setImageResource(R.drawable.renwu_paizhoa);
            } else if (type == 2) {
                id_im.setImageResource(R.drawable.renwu_jilu);
            } else {
                if (obj.finish == 0) {
                    id_im.setImageResource(R.drawable.renwu_wancheng);

                } else {
                    id_im.setImageResource(R.drawable.plan_wancheng);
                }
            }

            id_im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        // The tapped icon view is passed along with the row position; the null
                        // check happens at tap time, so a listener set after binding still
                        // receives the tap.
                        mOnClickListener.onClick(v, position, id_im);
                    }
                }
            });
        }
        return vh.getConvertView();
    }

    /**
     * 横向显示回复的图片
     *
     * @param list
     */
    private void setPhotoInfo(RecyclerView recyclerView, List<PlanListInfo.ReplyBean> list, int position) {

        // Lays out the given RecyclerView horizontally and gives it a fresh PlanPhotoAdapterV2
        // over the reply list on each call.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        PlanPhotoAdapterV2 adapterV2 = new PlanPhotoAdapterV2(mContext, list);
        recyclerView.setAdapter(adapterV2);
    }

    public interface OnClickListener {
        void onClick(View v, int position, ImageView id_im);
    }

    /**
     * Replaces any earlier listener; passing null stops icon taps from being forwarded, since
     * getView checks for null on each tap.
     */
    public void setOnClickLitener(OnClickListener listener) {
        mOnClickListener = listener;
    }
}
