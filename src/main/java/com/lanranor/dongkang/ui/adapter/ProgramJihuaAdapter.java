/*
 * Lists ProgramInfo task entries with an image, a title, the zy text and a check icon. getView
 * reuses or inflates item_program_jihua, takes the tag-cached ViewHolder and binds the entry at
 * that position. A tap on the check icon switches isGou between 1 and 0 on the shared entry and
 * calls notifyDataSetChanged, so getView redraws the icon from the new value.
 */
package com.lanranor.dongkang.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ProgramInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 * 计划
 */
public class ProgramJihuaAdapter extends BaseAdapter {
   /**
    * Public, so other classes can read the isGou values that taps change.
    */
   public List<ProgramInfo.TasksBean> tasks;

    public ProgramJihuaAdapter(List<ProgramInfo.TasksBean> tasks) {
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup viewGroup) {

        final ProgramInfo.TasksBean bean = tasks.get(position);
        View view = converView;
        if (view == null) {
            view = View.inflate(App.getContext(), R.layout.item_program_jihua, null);
        }

        ViewHolder viewHolder = ViewHolder.getViewHolder(view);

        // The image is loaded through ImageUtil.show_x.
        ImageUtil.show_x(viewHolder.im_img,bean.img);
        viewHolder.tv_title.setText(bean.title);
        viewHolder.tv_info.setText(bean.zy);
        // Only the value 1 counts as checked. Every other value shows the unchecked icon.
        if(bean.isGou== 1){
            viewHolder.im_gou.setImageResource(R.drawable.program_gouxua);
        }else{
            viewHolder.im_gou.setImageResource(R.drawable.program_weixuan);
        }

        viewHolder.im_gou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap maps 1 to 0 and any other value to 1. For example, 0 becomes 1, and so
                // does 5.
                if(bean.isGou== 1){
                     bean.isGou=0;
                }else{
                     bean.isGou=1;
                }
                // The icon changes only when the list calls getView again after this notification.
                notifyDataSetChanged();
            }
        });

        viewHolder.tv_title.setText(bean.title);
        viewHolder.tv_info.setText(bean.zy);

        return view;
    }


    public static class ViewHolder {
        ImageView im_img;
        ImageView im_gou;
        TextView  tv_title;
        TextView  tv_info;

        private ViewHolder(View view) {//findViewById
            im_img=view.findViewById(R.id.im_img);
            im_gou=view.findViewById(R.id.im_gou);
            tv_title=view.findViewById(R.id.tv_title);
            tv_info=view.findViewById(R.id.tv_info);
        }

        /**
         * This looks up the children once per inflated view and keeps them in its tag for later
         * binds.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            return viewHolder;
        }
    }
}
