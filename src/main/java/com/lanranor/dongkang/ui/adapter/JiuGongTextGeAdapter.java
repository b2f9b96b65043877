/*
 * Lays out a list of AIBean entries as square tiles in a four-column grid, each showing the bean's
 * image resource and title. getView works out the tile size from the screen width, a 40dp margin
 * and four jianju gaps. It then binds the icon and name and hides the dot view on every bind. A
 * ViewHolder cached in the row's tag keeps the four looked-up views, so recycled rows skip
 * findViewById.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.room.AIBean;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

public class JiuGongTextGeAdapter extends BaseAdapter {

    List<AIBean> aiBeans;
    Context mContext;
    private int jianju = 5;//间距

    /**
     * jianju is taken as pixels, with no dp conversion.
     */
    public JiuGongTextGeAdapter(Context context, List<AIBean> aiBeans, int jianju) {

        this.jianju = jianju;
        this.aiBeans = aiBeans;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        if (aiBeans == null)
            return 0;
        return aiBeans.size();
    }

    @Override
    public AIBean getItem(int position) {
        return aiBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AIBean aiBean = aiBeans.get(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.jiugongge_grid_item_text, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        ViewGroup.LayoutParams lp = holder.iv_item.getLayoutParams();
        // Example: a 1080px screen at density 3 with jianju 30px gives (1080 - (120 + 120)) / 4 =
        // 210px. The size is reapplied on each call because recycled rows keep their old size.
        int width = (OtherUtils.getScreenWidth(mContext) - (DensityUtil.dp2px(mContext, 40) + jianju * 4)) / 4;// 单项的宽度
        lp.width = width;
        lp.height = width;
        holder.iv_item.setLayoutParams(lp);
        // aiBean.img is set as a drawable resource id, not loaded as a URL.
        holder.im_img.setImageResource(aiBean.img);
        holder.tv_name.setText(aiBean.title);

        LogUtil.e("unread=",""+aiBean.unread);
        // Hidden on every bind whatever unread holds, so a recycled row never keeps a visible dot.
        holder.iv_dot_ai_1.setVisibility(View.INVISIBLE);

        return convertView;

    }

    private void onClickItem(AIBean aiBean) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                aiBean.clicks+=1;
                App.getDBAI().aiDao().updateUsers(aiBean);
            }
        }).start();
    }

    public static class ViewHolder {
        View iv_item;
        TextView tv_name;
        ImageView im_img;
        View iv_dot_ai_1;

        private ViewHolder(View view) {
            im_img = view.findViewById(R.id.iv_main_aiicon_1);
            iv_item = view.findViewById(R.id.iv_item);
            tv_name = view.findViewById(R.id.tv_main_aitext_1);
            iv_dot_ai_1 = view.findViewById(R.id.iv_dot_ai_1);
        }

        /**
         * Builds the holder only the first time a row view is seen and caches it in the view's
         * tag, so later binds reuse the four lookups.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder holer = (ViewHolder) view.getTag();
            if (holer == null) {
                holer = new ViewHolder(view);
                view.setTag(holer);
            }
            return holer;
        }
    }
}
