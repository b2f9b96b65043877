/*
 * Gathers the image URLs from the taskOption lists of all replies into one flat list and shows up
 * to five of them as square thumbnails. The list is rebuilt inside getItemCount, and setData reads
 * only from that list, so binding depends on the count having been taken first.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.View;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

//教师作业记录adapter
public class TaskRecordAdapter extends CommonRecyclerViewAdapter<BaseTask.ReplyBean> {

    private List<BaseTask.ReplyBean> datas;
    /**
     * Filled only by getItemCount; setData indexes into it by position.
     */
    private List<String> images;

    public TaskRecordAdapter(Context context, List<BaseTask.ReplyBean> datas) {
        super(context, datas);
        this.datas = datas;
        this.images=new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if (datas == null)
            return 0;
        else {

            // Rebuilt from scratch on each call, so the list follows the current replies without
            // gathering duplicates.
            images.clear();
            for (int i = 0; i < datas.size(); i++) {
                BaseTask.ReplyBean replyBean = datas.get(i);
                // Replies with a null taskOption add nothing.
                if (replyBean.taskOption != null) {
                    for (int j = 0; j < replyBean.taskOption.size(); j++) {
                        // Stops once five URLs are collected. For example, replies with 3 and 4
                        // options add 3, then 2 more, and return 5 on the next check.
                        if (images.size() >= 5) {
                            return images.size() > 5 ? 5 : images.size();
                        }
                        images.add(replyBean.taskOption.get(j).url);
                    }
                }
            }
            // Reached when fewer than five URLs exist, or exactly five with no option left to
            // check.
            return images.size() > 5 ? 5 : images.size();
        }
    }

    @Override
    public View initView(int position) {
        return View.inflate(mContext, R.layout.item_record_photo, null);
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        String url = images.get(position);
        holder.showSquare(R.id.id_im1,url);
    }
}
