/*
 * Fills a GridView with team labels from a list of TeamFragmentInfo.MdListBean. getView shows each
 * item's mdName in a TextView sized to a third of the screen width minus a fixed inset. Tapping a
 * label opens a MyDialogTeamLable with that item's mdName as title and mdZy as content. Row views
 * are reused, and each one's ViewHolder is cached in the view tag.
 */
package com.lanranor.dongkang.fragment_new.service_team;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.TeamFragmentInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogTeamLable;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

/**
 * 服务队详细团队信息GridView适配器
 */
public class LableAdapter extends BaseAdapter {
    TeamFragmentHolder.OnListener onListener;
    private List<TeamFragmentInfo.MdListBean> lables;

    Context mContext;
    public LableAdapter(Context context,List<TeamFragmentInfo.MdListBean> lables) {
        this.lables = lables;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no views and getItem and getView are
        // never reached.
        return lables == null ? 0 :lables.size();
    }

    @Override
    public TeamFragmentInfo.MdListBean getItem(int position) {
        return lables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final  String label = lables.get(position).mdName;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.grid_item_lable, null);
        }

        final ViewHolder holder = ViewHolder.getViewHolder(convertView);

        //为标签文字赋值
        holder.tv_label.setText(label);
        //动态调整HoldView中的组建宽度
        ViewGroup.LayoutParams params  = holder.tv_label.getLayoutParams();
        //标签宽度
        params.width = params.width = (OtherUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext,66))/3 ;
        params.height = DensityUtil.dp2px(mContext,18);
        holder.tv_label.setLayoutParams(params);
        holder.tv_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              LogUtil.e("msg","标签"+position);
                // mContext must be an Activity here; the constructor accepts any Context, and any
                // other kind makes this cast throw on tap.
                showTeamLable((Activity) mContext,lables.get(position).mdName,lables.get(position).mdZy);
            }
        });
        return convertView;
    }

    private void showTeamLable(Activity activity,String title,String nr) {
        MyDialogTeamLable myDialogTeamLable = new MyDialogTeamLable(activity,title,nr);
        myDialogTeamLable.show();
    }


    public static class ViewHolder {

        TextView tv_label;

        private ViewHolder(View convertView) {
            tv_label = (TextView) convertView.findViewById(R.id.tv_label);
        }

        public static ViewHolder getViewHolder(View convertView) {
            // The tag holds the holder from the view's first use, so findViewById runs once per
            // inflated view rather than on every bind.
            ViewHolder holder = (ViewHolder)convertView.getTag();

            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
