/*
 * Lists the tasks of a plan, each with its name, description, a horizontal strip of reply photos
 * and an action button. The button's look and click handling depend on task_status and on the
 * screen the adapter was created for. Taps on the button go to OnClickListener with the row
 * position, and taps on a photo go to OnItemClickLitener with both the photo and the task
 * position. The fields tid, mPosition, mPhotoRecycle and mPhotoAdapter are overwritten on every
 * getView call, so they hold the values of the row bound last.
 */
package com.lanranor.dongkang.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ClassPostInfo;
import com.lanranor.dongkang.info.MoreTaskInfo;
import com.lanranor.dongkang.info.TaskInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.ui.group.GroupWriteNoteActivity;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MorePlanAdapter extends CommonAdapter<MoreTaskInfo.ObjsBean> {
    private OnClickListener onClickListener;

    private int tid;
    private RecyclerView mPhotoRecycle;
    private PlanPhotoAdapter mPhotoAdapter;
    /**
     * This is the origin screen: "infomation" and "expert" hide the button for open tasks instead
     * of showing the add image.
     */
    private String from;
    private OnItemClickLitener onItemClickLitener;
    private ArrayList<String> images;
    private ArrayList<String> comments;
    private ArrayList<String> times;
    private int mPosition;
    private List<ClassPostInfo.PicDescBean> picDesc = new ArrayList<>();

    public MorePlanAdapter(Activity context, List<MoreTaskInfo.ObjsBean> datas, String from) {
        super(context, datas);
        this.from = from;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(
                mContext,
                convertView,
                parent,
                R.layout.list_task_item,
                position);
        mPosition = position;
        MoreTaskInfo.ObjsBean objsBean = mDatas.get(position);
        tid = objsBean.tid;
        TextView btnAddPhoto = (TextView) holder.getView(R.id.id_btn_add_photo);
        // Visibility is reset first because a recycled view may have been hidden while showing an
        // earlier row.
        btnAddPhoto.setVisibility(View.VISIBLE);
        holder.setText(R.id.id_tv_task_name, objsBean.name);
        holder.setText(R.id.id_tv_task_desc, objsBean.context);
        mPhotoRecycle = (RecyclerView) holder.getView(R.id.id_photo_recycle);
        // A fresh layout manager and PlanPhotoAdapter are built for this row's reply list each
        // time the row is bound.
        setPhotoInfo(objsBean.reply, position);
        // For task_status "1", the two named origins hide the button and any other origin shows
        // the img_add background with no text. Statuses "0" and "2" below replace the button with
        // grey "not yet open" or green "done" text.
        if ("infomation".equals(from)||"expert".equals(from)){
            if ("1".equals(objsBean.task_status)){
                btnAddPhoto.setVisibility(View.GONE);
            }
        }else {
            if ("1".equals(objsBean.task_status)){
                btnAddPhoto.setBackgroundResource(R.drawable.img_add);
                btnAddPhoto.setText("");
            }
        }
        if ("0".equals(objsBean.task_status)){
            btnAddPhoto.setBackgroundResource(0);
            btnAddPhoto.setText("暂未开启");
            btnAddPhoto.setTextColor(Color.parseColor("#999999"));
        }
        if ("2".equals(objsBean.task_status)){
            btnAddPhoto.setBackgroundResource(0);
            btnAddPhoto.setText("已完成");
            btnAddPhoto.setTextColor(Color.parseColor("#85c942"));
        }
        // Only status "1" is clickable. Clearing the listener otherwise stops a recycled view from
        // keeping the click handler of an open task.
        if ("1".equals(objsBean.task_status)){
            btnAddPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onClickListener) {
                        onClickListener.onClick(v, position);
                    }
                }
            });
        }else {
            btnAddPhoto.setOnClickListener(null);
        }
        return holder.getConvertView();
    }


    private void setPhotoInfo(List<TaskInfo.ReplyBean> list, final int pos) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPhotoRecycle.setLayoutManager(linearLayoutManager);
        mPhotoAdapter = new PlanPhotoAdapter(mContext, list);
        mPhotoRecycle.setAdapter(mPhotoAdapter);
        // The row position is captured as pos so a photo tap reports which task it belongs to:
        // photo 2 in task 5 calls onItemClick(view, 2, 5).
        mPhotoAdapter.setOnItemClickLitener(new PlanPhotoAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (null != onItemClickLitener) {
                    onItemClickLitener.onItemClick(view, position, pos);
                }
            }
        });


    }

    /**
     * Returns the position most recently passed to getView, which is the last row bound and not
     * necessarily a clicked row.
     */
    public int getPosition() {
        return mPosition;
    }

    private void selectPhoto() {
        Acp.getInstance(mContext).request(new AcpOptions.Builder()
                .setPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                LogUtil.e("msg", "权限外全部通过");
                Intent intent = new Intent(mContext, GroupWriteNoteActivity.class);
                intent.putExtra("from", "task");
                intent.putExtra("tid", tid+"");
                mContext.startActivity(intent);
            }

            @Override
            public void onDenied(List<String> permissions) {
                LogUtil.e(permissions.toString(), "权限拒绝");
            }
        });

    }


    //设置回调监听
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    //点击事件接口
    public interface OnClickListener {
        void onClick(View view, int position);
    }

    /**
     * Notified when a photo in a task row is tapped; photoPosition indexes that task's reply list.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int photoPosition, int taskPosition);
    }
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }



}
