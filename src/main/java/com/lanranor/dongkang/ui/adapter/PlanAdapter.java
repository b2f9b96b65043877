/*
 * Binds task rows, each with a name, a description, an add-photo button and a horizontal list of
 * the task's reply pictures. Each bind overwrites the shared fields mPosition, tid, mPhotoRecycle
 * and mPhotoAdapter, so they describe the row bound last, not a tapped row. Clicks reach the host
 * through two callbacks: OnClickListener gets the button's row position, and OnItemClickLitener
 * gets a picture's position together with its row. toReplyTask and selectPhoto start screens with
 * the tid held in the shared field.
 */
package com.lanranor.dongkang.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import com.lanranor.dongkang.info.TaskInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.ui.classes.PostActivity1;
import com.lanranor.dongkang.ui.group.GroupWriteNoteActivity;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PlanAdapter extends CommonAdapter<TaskInfo.TaskBean> implements View.OnClickListener {
    private List<ClassPostInfo.PicDescBean> picDesc = new ArrayList<>();
    private String source;
    private int mPosition;
    private PlanPhotoAdapter mPhotoAdapter;
    private RecyclerView mPhotoRecycle;
    private int tid;
    private ArrayList<String> images, comments, times;
    private OnItemClickLitener onItemClickLitener;

    public PlanAdapter(Activity context, List<TaskInfo.TaskBean> list, String source) {
        super(context, list);
        this.source = source;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getHolder returns a holder for the list_task_item layout and reuses convertView when one
        // is given.
        CommonViewHolder vh = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_task_item, position);
        mPosition = position;
        final TaskInfo.TaskBean bean = mDatas.get(position);
        // tid is overwritten on every bind, so toReplyTask and selectPhoto send the tid of
        // whichever row was bound last.
        tid = bean.tid;
        TextView tvAddPhoto = (TextView) vh.getView(R.id.id_btn_add_photo);
        tvAddPhoto.setVisibility(View.VISIBLE);

        vh.setText(R.id.id_tv_task_name, bean.name);
        vh.setText(R.id.id_tv_task_desc, bean.context);
        mPhotoRecycle = (RecyclerView) vh.getView(R.id.id_photo_recycle);
        // setPhotoInfo works on mPhotoRecycle, so it must run after the line above has assigned
        // that field for this row.
        setPhotoInfo(bean.reply,position);
        // The button is hidden only when source is "infomation". Both branches set the visibility,
        // so a recycled row never keeps the previous row's state.
        if ("infomation".equals(source)) {
            tvAddPhoto.setVisibility(View.GONE);
        } else {
            tvAddPhoto.setVisibility(View.VISIBLE);
            tvAddPhoto.setBackgroundResource(R.drawable.img_add);
            tvAddPhoto.setText("");
        }

        // position is captured for each row, so the host gets the tapped row even though mPosition
        // tracks the row bound last.
        tvAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null){
                    onClickListener.onClick(v,position);
                }

            }
        });

        return vh.getConvertView();
    }

    /**
     * 横向显示任务回复的图片
     *
     * @param reply
     */
    private void setPhotoInfo(List<TaskInfo.ReplyBean> reply,int pos) {
        // A new horizontal layout manager and PlanPhotoAdapter are created on every bind. They
        // replace whatever the recycled view held for an earlier row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPhotoRecycle.setLayoutManager(layoutManager);

        mPhotoAdapter = new PlanPhotoAdapter(mContext, reply);
        mPhotoRecycle.setAdapter(mPhotoAdapter);
        mPhotoAdapter.setOnItemClickLitener(new PlanPhotoAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (onItemClickLitener !=null){
                    // Passes the picture's index within the reply list plus pos, the task row. For
                    // example, the second picture of the fourth task gives position 1 and row 3.
                    onItemClickLitener.onItemClick(view,position,pos);
                }
            }
        });
    }

    /**
     * Returns the position of the row that getView bound last.
     */
    public int getPosition() {
        return mPosition;
    }

    @Override
    public void onClick(View v) {
        // Only the add-photo id is handled; it opens the reply screen with the shared tid.
        switch (v.getId()) {
            case R.id.id_btn_add_photo:
                toReplyTask();
                break;
        }
    }

    /**
     * 回复任务
     */
    private void toReplyTask() {
        Intent intent = new Intent(mContext, PostActivity1.class);
        intent.putExtra("from", "replyTask");
        intent.putExtra("tid", tid + "");
        mContext.startActivity(intent);
    }

    private void selectPhoto() {
        // Requests storage and camera permissions through Acp. The note screen opens only once all
        // three are granted; otherwise the denied list is logged.
        Acp.getInstance(mContext).request(new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        LogUtil.e("msg", "权限外全部通过");
                        Intent intent = new Intent(mContext, GroupWriteNoteActivity.class);
                        intent.putExtra("from", "task");
                        intent.putExtra("tid", tid + "");
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtil.e(permissions.toString(), "权限拒绝");
                    }
                });
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position,int row);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    private OnClickListener onClickListener;
    public void setOnClickListener(OnClickListener listener){
        onClickListener = listener;
    }
    public interface OnClickListener{
        void onClick(View view,int position);
    }
}
