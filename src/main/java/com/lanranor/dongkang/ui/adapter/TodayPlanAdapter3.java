/*
 * Lists a day's tasks in two layouts: tasks of type 1 use the photo layout, and all others use the
 * record layout, labelled by type 2, 3 or 4. Each bind builds a horizontal nested RecyclerView,
 * with a TaskPhotoAdapter for up to three reply photos or a TaskRecordAdapter for reply images.
 * Clicks on a nested item come back through MyItemClickListener to OnChildItemClickListener,
 * carrying the outer position, the inner position and "photo" or "record". A tap on a task's icon
 * goes to OnClickListener. In friend mode the icon is hidden.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info.HomeInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TodayPlanAdapter3 extends CommonRecyclerViewAdapter<HomeInfo.TaskBean> {

    /**
     * A null value is treated as false by both checks that read it.
     */
    private Boolean isFirend = false;//是否是好友
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> contents = new ArrayList<>();
    /**
     * Returned by getItemViewType for tasks whose type is 1; ITEMTYPE2 covers every other task
     * type.
     */
    private static final int ITEMTYPE1 = 1;
    private static final int ITEMTYPE2 = 2;


    /**
     * A scratch list, cleared and refilled on each photo bind; it is copied before it is handed to
     * an adapter, so later binds do not alter an earlier row's photos.
     */
    private List<BaseTask.ReplyBean> replyList = new ArrayList<>();
    /**
     * Both fields hold only the adapter made by the latest bind; each bind replaces them.
     */
    private TaskPhotoAdapter taskAdapter;
    private TaskRecordAdapter taskRecordAdapter;

    public TodayPlanAdapter3(Activity context, List<HomeInfo.TaskBean> mDatas, Boolean isFirend) {
        super(context, mDatas);
        this.isFirend = isFirend;
    }

    /**
     * The argument is matched against the two type constants; any other value, such as the 0
     * returned for an empty list, yields null.
     */
    @Override
    public View initView(int position) {
        View view = null;
        if (position == ITEMTYPE1) {
            view = View.inflate(mContext, R.layout.recycle_plan_item1, null);
        } else if (position == ITEMTYPE2) {
            view = View.inflate(mContext, R.layout.recycle_plan_item2, null);
        }
        return view;
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The bind method is chosen from the same type that chose the layout, so each setter finds
        // the views it expects.
        int type = getItemViewType(position);
        if (type == ITEMTYPE1) {
            setHolder1(holder, position);
        } else if (type == ITEMTYPE2) {
            setHolder2(holder, position);
        }
    }

    private void setHolder2(final CommonRecyclerViewHolder holder, final int position) {
        //打卡或者其他的作业
        final HomeInfo.TaskBean taskBean = mDatas.get(position);
        holder.setText(R.id.id_tv_plan_desc, taskBean.context);
        // Types other than 2, 3 and 4 set neither the name nor the icon here.
        final int type = taskBean.type;//2 记录 3打卡 4图标

        final ImageView id_im_record = (ImageView) holder.getView(R.id.id_im_record);
        final LinearLayout llImage = (LinearLayout) holder.getView(R.id.id_ll_im);
        // Friend mode hides the icon, which also removes its click target.
        if (isFirend != null && isFirend) {
            id_im_record.setVisibility(View.GONE);
        } else {
            id_im_record.setVisibility(View.VISIBLE);
        }
        if (type == 2) {
            //记录的作业
            llImage.setVisibility(View.GONE);
            if (TextUtils.isEmpty(taskBean.iconUrl)) {
                id_im_record.setImageResource(R.drawable.wenzi);
            } else {
                ImageUtil.showCircle(id_im_record, taskBean.iconUrl);
            }
            holder.setText(R.id.id_tv_plan_name, "[ 记录 ] " + taskBean.name);

        } else if (type == 3) {
            //打卡
            llImage.setVisibility(View.GONE);
            holder.setText(R.id.id_tv_plan_name, "[ 打卡 ] " + taskBean.name);
            if (TextUtils.isEmpty(taskBean.iconUrl)) {
                // With no icon URL, finish 0 shows the unchecked image and 1 the checked one; any
                // other value leaves the image unchanged.
                if (taskBean.finish == 0) {
                    id_im_record.setImageResource(R.drawable.daka);
                } else if (taskBean.finish == 1) {
                    id_im_record.setImageResource(R.drawable.daka_selected);
                }
            } else {
                ImageUtil.showCircle(id_im_record, taskBean.iconUrl);
            }
        } else if (type == 4) {//图标
            holder.setText(R.id.id_tv_plan_name, "[ 图标 ] " + taskBean.name);

            if (TextUtils.isEmpty(taskBean.iconUrl)) {
                id_im_record.setImageResource(R.drawable.biaoq);
            } else {
                ImageUtil.showCircle(id_im_record, taskBean.iconUrl);
            }
        }

        setRecordInfo(holder, taskBean, llImage, position);

        // Always reports finish as 0 with type "record", and passes the icon view so the receiver
        // can change its image.
        id_im_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v, 0, position, "record", id_im_record);
                }
            }
        });

    }

    //填充作业回复
    private void setRecordInfo(CommonRecyclerViewHolder holder, HomeInfo.TaskBean taskBean, LinearLayout llIm, final int position) {
        // The reply area is shown only when the task has at least one reply.
        if (taskBean.reply != null && taskBean.reply.size() > 0) {
            llIm.setVisibility(View.VISIBLE);
        } else {
            llIm.setVisibility(View.GONE);
        }

        RecyclerView idRecordRecycle = (RecyclerView) holder.getView(R.id.id_record_recycle);//作业回复
        // A new layout manager and a new adapter are made on every bind. The task's reply list is
        // passed directly, and a null list gives zero items.
        idRecordRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        taskRecordAdapter = new TaskRecordAdapter(mContext, taskBean.reply);
        idRecordRecycle.setAdapter(taskRecordAdapter);
        // The listener captures this row's outer position so nested clicks can report which task
        // they came from.
        taskRecordAdapter.setOnItemClickLitener(new MyItemClickListener(position, "record"));
    }


    /*
* 拍照作业
* */
    private void setHolder1(final CommonRecyclerViewHolder holder, final int position) {
        final HomeInfo.TaskBean taskBean = mDatas.get(position);
        holder.setText(R.id.id_tv_plan_name, "[ 拍照 ] " + taskBean.name);
        holder.setText(R.id.id_tv_plan_desc, taskBean.context);
        //拍照内容数据填充
        setPhotoView(holder, taskBean, position);
        final ImageView id_im_photo = (ImageView) holder.getView(R.id.id_im_photo);
        if (TextUtils.isEmpty(taskBean.iconUrl)) {
            id_im_photo.setImageResource(R.drawable.paizhoa);
        } else {
            ImageUtil.showCircle(id_im_photo, taskBean.iconUrl);
        }

        if (isFirend != null && isFirend) {
            //好友不显示
            id_im_photo.setVisibility(View.GONE);
        } else {
            id_im_photo.setVisibility(View.VISIBLE);
        }
        // Reports finish 0 with type "photo" and the icon view.
        id_im_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v, 0, position, "photo", id_im_photo);
                }
            }
        });


    }

    private void setPhotoView(CommonRecyclerViewHolder holder, HomeInfo.TaskBean taskBean, int position) {
        RecyclerView idPhotoRecycle = (RecyclerView) holder.getView(R.id.id_photo_recycle);
        if (taskBean.reply != null && taskBean.reply.size() > 0) {
            //有回复，设置回复的照片
            replyList.clear();
            // Copies at most the first three replies. For example, with 5 replies, indices 0, 1
            // and 2 are added and the loop breaks at 2.
            for (int i = 0; i < taskBean.reply.size(); i++) {
                LogUtil.e("i==", "" + i);
                if (i < 3) {//最多显示3张
                    replyList.add(taskBean.reply.get(i));
                    if (i == 2) {
                        break;
                    }
                }
            }
            // With photos present the description is hidden; the other branch shows it again,
            // because a recycled row may carry either state.
            holder.getView(R.id.id_tv_plan_desc).setVisibility(View.GONE);

        } else {
            replyList.clear();
            holder.getView(R.id.id_tv_plan_desc).setVisibility(View.VISIBLE);
        }

        idPhotoRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // A copy is passed because replyList is cleared on the next bind.
        taskAdapter = new TaskPhotoAdapter(mContext, new ArrayList<BaseTask.ReplyBean>(replyList));
        idPhotoRecycle.setAdapter(taskAdapter);

        taskAdapter.setOnItemClickLitener(new MyItemClickListener(position, "photo"));

    }

    /**
     * Maps an inner item click to the outer callback, using the outer position and type fixed when
     * the listener was built.
     */
    private class MyItemClickListener implements CommonRecyclerViewAdapter.OnItemClickLitener {

        private int itemPos;
        private String type;

        public MyItemClickListener(int itemPos, String type) {
            this.itemPos = itemPos;
            this.type = type;
        }

        @Override
        public void onItemClick(View view, int position) {
            // itemPos：外层列表中的第几个
            // position：内层图片列表中的第几个
            // type："photo" 照片，"record" 记录
            if (onChildItemClickListener != null) {
                // Passes the outer task position, the inner image position and the type, "photo"
                // or "record".
                onChildItemClickListener.onChildItemClick(view, itemPos, position, type);
            }

        }
    }

    /*
* 获得item得type
* */
    @Override
    public int getItemViewType(int position) {

        // For a null or empty list this returns 0, which matches neither layout constant.
        if (mDatas != null && mDatas.size() > 0) {
            if (mDatas.get(position).type == 1) {
                return ITEMTYPE1;
            } else {
                return ITEMTYPE2;
            }
        } else {
            return 0;
        }

    }


    //点击事件回调接口
    public interface OnChildItemClickListener {
        void onChildItemClick(View view, int i, int position, String type);
    }

    /**
     * Optional; nested clicks are dropped while it is null.
     */
    private OnChildItemClickListener onChildItemClickListener;

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }


    public interface OnClickListener {
        void onClick(View view, int finish, int position, String type, View imSelected);
    }

    /**
     * Optional; icon taps are dropped while it is null.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
