/*
 * Shows home-screen tasks in two row layouts: tasks of type 1 use a photo layout and every other
 * type a record layout, chosen by getItemViewType and matched by getViewTypeCount. Each row hosts
 * a horizontal RecyclerView whose adapter is rebuilt on each bind from the task's replies. Taps on
 * a row's action image go to OnClickListener with the row position and a "photo" or "record" tag,
 * while taps inside the nested list go through MyItemClickListener to OnChildItemClickListener
 * with both the row and the inner position. When isFirend is true the action images are hidden.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info.HomeInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeTaskAdapter extends CommonAdapter <HomeInfo.TaskBean>{
    private static final int ITEMTYPE1 = 0;
    private static final int ITEMTYPE2 = 1;
    private OnClickListener onClickListener;
    private OnChildItemClickListener onChildItemClickListener;
    /**
     * Null is treated as false: the action images stay visible unless the value is true.
     */
    private Boolean isFirend = false;
    public HomeTaskAdapter(Activity mContext, List<HomeInfo.TaskBean> mDatas, Boolean isFirend) {
        super(mContext, mDatas);
        this.isFirend = isFirend;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay 2 because getItemViewType only returns ITEMTYPE1 or ITEMTYPE2, that is 0 or 1.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            CommonViewHolder holder = null;
            if (type == ITEMTYPE1) {
                 holder =getHolder1(convertView,parent,position);

            }else if (type == ITEMTYPE2) {
                holder = getHolder2(convertView,parent,position);
            }
        // The holder is null only for a type other than the two constants, which getItemViewType
        // never yields.
        return holder != null ? holder.getConvertView():null;
    }
    private CommonViewHolder getHolder1(View convertView, ViewGroup parent,int position) {
        CommonViewHolder holder1 = null;
        // getHolder reuses convertView when present; because getViewTypeCount separates the two
        // types, the list only passes back a view of the same layout.
        holder1 = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.recycle_plan_item1, position);
        setHolder1(holder1,position);
        return holder1;
    }
    private CommonViewHolder getHolder2(View convertView, ViewGroup parent,int position) {
        CommonViewHolder holder2 = null;
        holder2 = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.recycle_plan_item2, position);
        setHolder2(holder2,position);
        return holder2;
    }
    /**
     * Both fields hold only the adapter built by the most recent bind; each row's RecyclerView
     * keeps its own instance.
     */
    private TaskPhotoAdapter taskAdapter;
    private TaskRecordAdapter taskRecordAdapter;
    private void setHolder2(CommonViewHolder holder2, final int position) {
        final HomeInfo.TaskBean taskBean = mDatas.get(position);
        holder2.setText(R.id.id_tv_plan_desc,taskBean.context);
        final int type = taskBean.type;
        final ImageView id_im_record = (ImageView) holder2.getView(R.id.id_im_record);
        LinearLayout llIm = (LinearLayout) holder2.getView(R.id.id_ll_im);
        if(isFirend != null && isFirend ){
            id_im_record.setVisibility(View.GONE);
        }else{
            id_im_record.setVisibility(View.VISIBLE);
        }

        // Types 2 and 3 hide the image strip here, but setRecordInfo runs afterwards and sets it
        // again from the replies, so its visibility finally depends only on whether reply is
        // non-empty.
        if( type == 2){
            llIm.setVisibility(View.GONE);
            id_im_record.setImageResource(R.drawable.wenzi);
            holder2.setText(R.id.id_tv_plan_name,"[ 记录 ] " + taskBean.name);
        }else if (type == 3){
            llIm.setVisibility(View.GONE);
            holder2.setText(R.id.id_tv_plan_name,"[ 打卡 ] " + taskBean.name);
            if(taskBean.finish == 0){
                id_im_record.setImageResource(R.drawable.daka);
            }else if (taskBean.finish == 1){
                id_im_record.setImageResource(R.drawable.daka_selected);
            }

        }else if (type == 4){
            holder2.setText(R.id.id_tv_plan_name,"[ 图标 ] " + taskBean.name);
            id_im_record.setImageResource(R.drawable.biaoq);
        }
        setRecordInfo(holder2,taskBean,llIm,position);

        // position is final so the anonymous listener reports the row it was bound for; the
        // itemPos argument is always 0.
        id_im_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null){
                    onClickListener.onClick(v,0,position,"record",id_im_record);
                }
            }
        });
    }
    private void setRecordInfo(CommonViewHolder holder2, final HomeInfo.TaskBean goalCommList, LinearLayout llIm,
                               int position) {
        if (goalCommList.reply != null && goalCommList.reply.size() > 0) {
            llIm.setVisibility(View.VISIBLE);
        } else {
            llIm.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = (RecyclerView) holder2.getView(R.id.id_record_recycle);
        // A new layout manager and TaskRecordAdapter are created on each bind, so a recycled row
        // shows the replies of the task it is now bound to.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        taskRecordAdapter = new TaskRecordAdapter(mContext, goalCommList.reply);
        recyclerView.setAdapter(taskRecordAdapter);
        taskRecordAdapter.setOnItemClickLitener(new MyItemClickListener(position,"record"));
    }
    /**
     * Ties a nested list to its outer row: the row position and "photo" or "record" are fixed at
     * bind time, and the inner position comes from the click.
     */
    private class MyItemClickListener implements CommonRecyclerViewAdapter.OnItemClickLitener{
        private int itemPos ;
        private String type;
        public MyItemClickListener(int itemPos,String type){
            this.itemPos = itemPos;
            this.type = type;
        }

        @Override
        public void onItemClick(View view, int position) {
            if(onChildItemClickListener != null){
                onChildItemClickListener.onChildItemClick(view,itemPos,position,type);
            }
        }
    }
    private  ArrayList<String> images = new ArrayList<>();
    private  ArrayList<String> contents = new ArrayList<>();
    private void setHolder1(CommonViewHolder holder1, final int position) {
        final HomeInfo.TaskBean goalCommList = mDatas.get(position);
        holder1.setText(R.id.id_tv_plan_name,"[ 拍照 ] " +goalCommList.name);
        holder1.setText(R.id.id_tv_plan_desc,  goalCommList.context);
        setPhotoView(holder1,goalCommList,position);
        final ImageView id_im_photo = (ImageView) holder1.getView(R.id.id_im_photo);
        if(isFirend != null && isFirend){
            id_im_photo.setVisibility(View.GONE);
        }else{
            id_im_photo.setVisibility(View.VISIBLE);
        }
        id_im_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null){
                    onClickListener.onClick(v,0,position,"photo",id_im_photo);
                }
            }
        });
    }
    /**
     * Scratch list shared by all rows and refilled in setPhotoView on each bind.
     */
    private List<BaseTask.ReplyBean> replyList = new ArrayList<>();
    private void setPhotoView(CommonViewHolder holder1, final HomeInfo.TaskBean goalCommList, int position) {
        RecyclerView recyclerView = (RecyclerView) holder1.getView(R.id.id_photo_recycle);
        LinearLayout llPhoto = (LinearLayout) holder1.getView(R.id.id_ll_photo);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llPhoto.getLayoutParams();
        // The first bind stores the layout's original top and bottom margins in a tag keyed by the
        // view id; later binds restore them after a 16dp override, so a recycled row does not keep
        // the override.
        int[] margins = (int[]) llPhoto.getTag(R.id.id_ll_photo);
        if (margins == null) {
            margins = new int[]{layoutParams.topMargin, layoutParams.bottomMargin};
            llPhoto.setTag(R.id.id_ll_photo, margins);
        }
        if(goalCommList.reply != null && goalCommList.reply.size() > 0){
            replyList.clear();
            int i = 0;
            // at most the first three replies are shown
            for (i = 0; i < goalCommList.reply.size(); i++) {
                LogUtil.e("i==",i + "" );
                if(i < 3){
                    replyList.add(goalCommList.reply.get(i));

                    // Breaking at index 2 stops after three items: with 5 replies, indices 0, 1
                    // and 2 are copied.
                    if(i == 2){
                        break;
                    }
                }
            }
            layoutParams.topMargin = margins[0];
            layoutParams.bottomMargin = margins[1];
            // With photos present the description is hidden; without them it is shown and the
            // strip gets 16dp margins above and below.
            holder1.getView(R.id.id_tv_plan_desc).setVisibility(View.GONE);
        }else{
            replyList.clear();
            layoutParams.topMargin = DensityUtil.dp2px(mContext,16) ;
            layoutParams.bottomMargin = DensityUtil.dp2px(mContext,16) ;
            holder1.getView(R.id.id_tv_plan_desc).setVisibility(View.VISIBLE);
        }
        llPhoto.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // A copy is handed over because replyList is cleared and refilled when the next row binds;
        // passing it directly would let all rows share one changing list.
        taskAdapter = new TaskPhotoAdapter(mContext, new ArrayList<BaseTask.ReplyBean>(replyList));
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.setOnItemClickLitener(new MyItemClickListener(position,"photo"));
    }
    @Override
    public int getItemViewType(int position) {
        // The type is only read when the list is non-empty. 0 is also returned for an empty or
        // null list, where getView is never called.
        if( mDatas != null && mDatas.size() > 0){
            // Only type 1 maps to the photo layout; types 2, 3, 4 and any other value map to the
            // record layout.
            if(this.mDatas.get(position).type == 1){
                return ITEMTYPE1;
            }
            return ITEMTYPE2;
        }else{
            return 0;
        }

    }
    public interface OnClickListener{
        /**
         * Callers here always pass 0 as itemPos; position is the row, type is "photo" or "record",
         * and the tapped image comes as covertView.
         */
        void onClick(View view, int itemPos,int position, String type, View covertView);
    }
    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener){
        this.onChildItemClickListener = onChildItemClickListener;
    }
    public interface OnChildItemClickListener{
        void onChildItemClick(View view, int itemPos,int position,String type);
    }
}
