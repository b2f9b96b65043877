/*
 * Feeds ProgramInfo suggestion entries to a ListView, one card view per entry. getView reuses the
 * recycled view or inflates item_program_card, then calls ViewHolder.getViewHolder. That call
 * finds the title, the icon, two labels and two MyListView children once and keeps them in the
 * view's tag.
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
import com.lanranor.dongkang.view.MyListView;

import java.util.List;

public class ProgramCardAdapter extends BaseAdapter {
    List<ProgramInfo.SuggestsBean> suggests;

    public ProgramCardAdapter(List<ProgramInfo.SuggestsBean> suggests) {
        this.suggests = suggests;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never asks getItem or getView for a
        // position.
        return suggests == null ? 0 : suggests.size();
    }

    @Override
    public Object getItem(int position) {
        return suggests.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup viewGroup) {

        final ProgramInfo.SuggestsBean current = suggests.get(position);
        View view = converView;
        if (view == null) {
            // Inflated without a parent, using App.getContext() as the inflation context.
            view = View.inflate(App.getContext(), R.layout.item_program_card, null);
        }

        ViewHolder viewHolder = ViewHolder.getViewHolder(view);


        return view;
    }


    public static class ViewHolder {
        TextView tv_title;
        ImageView im_shou;
        TextView tv_jihua;
        TextView tv_fangan;
        MyListView lv_jihua;
        MyListView lv_fangan;

        /**
         * Private, so holders come only from getViewHolder, which also stores them in the tag.
         */
        private ViewHolder(View view) {//findViewById
            tv_title = view.findViewById(R.id.tv_title);
            im_shou = view.findViewById(R.id.im_shou);
            tv_jihua = view.findViewById(R.id.tv_jihua);
            tv_fangan = view.findViewById(R.id.tv_fangan);
            lv_jihua = view.findViewById(R.id.lv_jihua);
            lv_fangan = view.findViewById(R.id.lv_fangan);


        }

        public static ViewHolder getViewHolder(View view) {
            // Keeping the holder in the view's tag means findViewById runs once per inflated view,
            // and recycled views reuse the stored lookups.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            return viewHolder;
        }

    }
}
