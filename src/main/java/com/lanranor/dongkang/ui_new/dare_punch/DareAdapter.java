/*
 * Feeds a grid of challenge entries from a list of DareListInfo.DataBean. Each cell shows the
 * entry's name, loads its accessoryUrl image through ImageUtil and picks a status badge. Rows are
 * inflated once and then recycled, and a ViewHolder kept in the view's tag means the child lookups
 * run once per inflated row.
 */
package com.lanranor.dongkang.ui_new.dare_punch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.DareListInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class DareAdapter extends BaseAdapter {
    private List<DareListInfo.DataBean> datas;
    private Context context;
    public DareAdapter(Context context, List<DareListInfo.DataBean> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are not reached for it.
        return datas==null?0:datas.size();
    }

    @Override
    public DareListInfo.DataBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final DareListInfo.DataBean item = this.getItem(position);
        if (view == null) {
            view = View.inflate(context, R.layout.adapter_dare_item, null);
        }
        // Returns the holder stored in the tag, creating and storing one on the first pass for a
        // freshly inflated row.
        ViewHolder viewHolder = ViewHolder.getViewHolder(view);
        viewHolder.tv_msg.setText(item.neme);

        ImageUtil.showNoRrr(viewHolder.im_icon,item.accessoryUrl);
        // The badge is reset to visible first, because a recycled row whose previous item hid it
        // would otherwise stay hidden for an item with status 1 to 3.
        ViewUtils.showViews(View.VISIBLE,viewHolder.im_icon_suo);
        // status icon: 1 locked, 2 in progress, 3 finished, otherwise hidden
        if(item.status==1){
            viewHolder.im_icon_suo.setImageResource(R.drawable.dare_q_suo);
        }else if(item.status==2){
            viewHolder.im_icon_suo.setImageResource(R.drawable.dare_q_ing);
        }else if(item.status==3){
            viewHolder.im_icon_suo.setImageResource(R.drawable.dare_q_finish);
        }else {
            // INVISIBLE rather than GONE keeps the badge's space in the cell layout; status 0
            // takes this path.
            ViewUtils.showViews(View.INVISIBLE,viewHolder.im_icon_suo);
        }
        return view;
    }


    static class ViewHolder {
        ImageView im_icon;//图标
        ImageView im_icon_suo;//是否锁定
        TextView tv_msg;//内容

        private ViewHolder(View itemView) {
            im_icon = (ImageView) itemView.findViewById(R.id.im_icon);
            im_icon_suo = (ImageView) itemView.findViewById(R.id.im_icon_suo);
            tv_msg = (TextView) itemView.findViewById(R.id.tv_msg);
        }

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
