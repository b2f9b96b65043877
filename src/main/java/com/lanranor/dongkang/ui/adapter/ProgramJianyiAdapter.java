/*
 * Shows ProgramInfo suggestion entries in a ListView, each row being an article image, a title
 * chosen from the entry's type, and its zy text. getView reuses or inflates item_program_jianyi,
 * takes the ViewHolder cached in the view's tag, and binds the entry at that position.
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
 *   系统建议
 */
public class ProgramJianyiAdapter extends BaseAdapter {
    List<ProgramInfo.SuggestsBean> suggests;

    public ProgramJianyiAdapter(List<ProgramInfo.SuggestsBean> suggests) {
        this.suggests = suggests;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are not reached.
        return suggests == null ? 0 : suggests.size();
    }

    @Override
    public Object getItem(int position) {
        return suggests.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when entries move.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup viewGroup) {

        final ProgramInfo.SuggestsBean current = suggests.get(position);
        View view = converView;
        if (view == null) {
            view = View.inflate(App.getContext(), R.layout.item_program_jianyi, null);
        }

        ViewHolder viewHolder = ViewHolder.getViewHolder(view);

        // The image comes from articleImg and is loaded through ImageUtil.show.
        ImageUtil.show(viewHolder.im_img,current.articleImg);
        // Types 1 through 5 each select one fixed title. For example, type 3 sets "心理调节".
        switch (current.type){
            case 1:
                viewHolder.tv_title.setText("运动方案");
                break;
            case 2:
                viewHolder.tv_title.setText("饮食建议");
                break;
            case 3:
                viewHolder.tv_title.setText("心理调节");
                break;
            case 4:
                viewHolder.tv_title.setText("营养素搭配");
                break;
            case 5:
                viewHolder.tv_title.setText("延伸阅读");
                break;
            // Any other type clears the title, so a recycled row does not keep the previous
            // entry's title.
            default:
                viewHolder.tv_title.setText("");
                break;

        }
        viewHolder.tv_info.setText(current.zy);

        return view;
    }


    public static class ViewHolder {
        ImageView im_img;
        TextView  tv_title;
        TextView  tv_info;

        private ViewHolder(View view) {//findViewById
            im_img=view.findViewById(R.id.im_img);
            tv_title=view.findViewById(R.id.tv_title);
            tv_info=view.findViewById(R.id.tv_info);
        }

        /**
         * The holder is created and tagged on the first call for a view, then reused on each later
         * call.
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
