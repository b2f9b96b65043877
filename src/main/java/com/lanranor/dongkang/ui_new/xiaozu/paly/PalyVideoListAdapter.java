/*
 * Backs a list view with the given course list, which it holds by reference: getCount and getItem
 * read it directly, so changes to that list show after notifyDataSetChanged. getView reuses a
 * recycled row when it gets one and sets all four fields again, so each row shows the values of
 * its current course.
 */
package com.lanranor.dongkang.ui_new.xiaozu.paly;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.PayVideoDetailsInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 * The courses of a series of videos: cover, name, length and how often each was played.
 */
public class PalyVideoListAdapter extends BaseAdapter {

    private final List<PayVideoDetailsInfo.VideoCourseBean> list;

    public PalyVideoListAdapter(List<PayVideoDetailsInfo.VideoCourseBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not course ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent and attachToRoot false applies the parent's layout params
            // while the list attaches the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paly_video_list, parent, false);
        }
        PayVideoDetailsInfo.VideoCourseBean course = list.get(position);
        // Every field is set on each call, because a recycled row still holds the previous
        // course's values.
        ImageUtil.showSquare3((ImageView) convertView.findViewById(R.id.im_video_img), course.image);
        ((TextView) convertView.findViewById(R.id.tv_video_name)).setText(course.name);
        ((TextView) convertView.findViewById(R.id.tv_video_time)).setText(course.lengthOfTime);
        ((TextView) convertView.findViewById(R.id.tv_video_num)).setText(course.viewingNum + "次播放");
        return convertView;
    }
}
