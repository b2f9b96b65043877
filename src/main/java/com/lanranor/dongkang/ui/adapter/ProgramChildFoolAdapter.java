/*
 * Lists ProgramChildInfo recipe entries, each with an image, a check icon, a title, the zy text
 * and an adoption count. getView reuses or inflates item_program_child_fool, gets the ViewHolder
 * cached in the view's tag, and binds the entry at that position. Tapping the check icon flips
 * that entry's isGou flag in the shared list and calls notifyDataSetChanged, so the next getView
 * draws the icon from the new flag.
 */
package com.lanranor.dongkang.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ProgramChildInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 *  子计划-吃
 */
public class ProgramChildFoolAdapter extends BaseAdapter {

    /**
     * Entries are changed in place by check-icon taps, so any holder of this list sees the updated
     * isGou flags.
     */
    List<ProgramChildInfo.RecipeBean> recipe;

    public ProgramChildFoolAdapter(List<ProgramChildInfo.RecipeBean> recipe) {
        this.recipe = recipe;

    }

    @Override
    public int getCount() {
        // A null list shows as empty, so no position is ever requested.
        return recipe==null?0:recipe.size();
    }

    @Override
    public Object getItem(int position) {
        return recipe.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view , ViewGroup viewGroup) {

        ProgramChildInfo.RecipeBean bean=recipe.get(position);

        if (view == null) {
            view = View.inflate(App.getContext(), R.layout.item_program_child_fool, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(view);

        ImageUtil.show0(viewHolder.im_img_886,bean.img);
        // Both branches set the icon because a recycled view still shows the previous entry's
        // state.
        if(!bean.isGou){
            viewHolder.im_gou.setImageResource(R.drawable.program_weixuan);
        }else{
            viewHolder.im_gou.setImageResource(R.drawable.program_gouxua);
        }

        // A new listener is set on every bind, so a recycled icon toggles the entry it now shows,
        // not the one it showed before.
        viewHolder.im_gou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   bean.isGou=!bean.isGou;
                   // Flipping the flag alone does not change the icon. notifyDataSetChanged makes
                   // the list call getView again, which redraws it.
                   notifyDataSetChanged();
            }
        });

        viewHolder.tv_title.setText(bean.title);
        viewHolder.tv_info.setText(bean.zy);


        // A zero count hides the label. Otherwise it reads, for example, "12人采用" for readNum 12.
        // Setting VISIBLE undoes a GONE left on a recycled view.
        if(bean.readNum==0){
            viewHolder.tv_num.setVisibility(View.GONE);
        }else{
            viewHolder.tv_num.setVisibility(View.VISIBLE);
            viewHolder.tv_num.setText(bean.readNum+"人采用");
        }


        return view;
    }

    public static class ViewHolder {

        ImageView im_img_886;
        ImageView im_gou;
        TextView tv_title;
        TextView tv_info;
        TextView tv_num;

        private ViewHolder(View view) {//findViewById
            im_img_886=view.findViewById(R.id.im_img_886);
            im_gou=view.findViewById(R.id.im_gou);
            tv_title=view.findViewById(R.id.tv_title);
            tv_info=view.findViewById(R.id.tv_info);
            tv_num=view.findViewById(R.id.tv_num);

        }

        public static ViewHolder getViewHolder(View view) {
            // The first call on a new view builds the holder and stores it in the tag, and later
            // calls return the stored one.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            return viewHolder;
        }
    }
}
