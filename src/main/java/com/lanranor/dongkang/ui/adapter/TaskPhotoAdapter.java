/*
 * Shows a teacher's homework reply photos as rounded images, each with its time, using the
 * task_photo_item layout. At most three replies are shown, whatever the size of the list.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.View;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;

import java.util.List;

//教师作业照片
public class TaskPhotoAdapter extends CommonRecyclerViewAdapter<BaseTask.ReplyBean> {

    private List<BaseTask.ReplyBean> datas;

    public TaskPhotoAdapter(Context context, List<BaseTask.ReplyBean> datas) {
        super(context, datas);
        this.datas = datas;
    }

    @Override
    public View initView(int position) {
        return View.inflate(mContext, R.layout.task_photo_item, null);
    }

    @Override
    public int getItemCount() {
        // A null list gives no cells. Above three the count is capped, so a list of 5 replies
        // shows only indices 0 to 2.
        if (datas == null)
            return 0;
        if (datas.size() <= 3)//最多显示3张
            return datas.size();
        else
            return 3;
    }

    @Override
    public void setData(final CommonRecyclerViewHolder holder, int position) {
        // Reads the base class's list, which is the same list the constructor stored in datas, so
        // positions stay within the capped count.
        BaseTask.ReplyBean replyBean = mDatas.get(position);
        holder.showRoundImg(R.id.id_im1, replyBean.img,15);
        holder.setText(R.id.id_tv_plan_time1, replyBean.time);
    }

}
