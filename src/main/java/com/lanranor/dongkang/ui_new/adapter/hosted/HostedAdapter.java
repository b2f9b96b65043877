/*
 * Feeds a list of team entries to an AdapterView, one hosted_item row per entry. getView reuses a
 * recycled row when one is offered, gets its ViewHolder through the row's tag, loads the entry's
 * image and sets a sentence built around the entry's number. The Activity given to the constructor
 * goes into a static field because the static ViewHolder reads it to size the image area. An
 * adapter must therefore be constructed before any holder is created.
 */
package com.lanranor.dongkang.ui_new.adapter.hosted;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.util.DensityUtil;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HostedInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

public class HostedAdapter extends BaseAdapter {

    /**
     * Static so the nested static ViewHolder can reach it; each new adapter replaces the value for
     * every holder built afterwards.
     */
    static Activity activity;
    List<HostedInfo.TeamBean> teams;

    public HostedAdapter(Activity activity, List<HostedInfo.TeamBean> teams) {
        this.teams = teams;
        HostedAdapter.activity = activity;
    }

    @Override
    public int getCount() {
        return teams.size();
    }

    @Override
    public Object getItem(int position) {
        return teams.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final HostedInfo.TeamBean teamBean = teams.get(position);

        if (convertView == null) {
            // 创建view时加载
            convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.hosted_item, null);
        }
        // Returns the holder already stored on the row and builds one only on first use, so the
        // view lookups and image sizing run once per inflated row.
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        LogUtil.e("getVie图片地址", "" + teamBean.img);
        ImageUtil.show(holder.shop_image,teamBean.img);
        String str = teamBean.num + "";
        // The number is passed both inside the full sentence and as a separate substring, along
        // with a colour resource, to OtherUtils.getHighlight.
        SpannableStringBuilder builder = OtherUtils.getHighlight("正在为" + str+"人进行血糖管理",str,
                activity.getResources().getColor(R.color.main_color2));
        holder.tv_zj_num.setText(builder);
        return convertView;
    }

    public static class ViewHolder {

        TextView tv_zj_jia;
        TextView tv_zj_num;

        ImageView shop_image;
        RelativeLayout rl_image_ho;

        private ViewHolder(View v) {

            rl_image_ho = (RelativeLayout) v.findViewById(R.id.rl_image_ho);
            shop_image = (ImageView) v.findViewById(R.id.shop_image);
            RelativeLayout.LayoutParams cc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            cc.width = OtherUtils.getShieldingWidth(activity);
            // Example: if the width comes back as 1080, then 1080 * 9 / 16 is 607 in integer math,
            // and the pixel value of 30 dp is taken off that.
            cc.height = (cc.width * 9) / 16 - DensityUtil.dip2px(activity, 30);
            rl_image_ho.setLayoutParams(cc);

            tv_zj_num = (TextView) v.findViewById(R.id.tv_zj_num);
            tv_zj_jia = (TextView) v.findViewById(R.id.tv_zj_jia);
        }

        public static ViewHolder getViewHolder(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            if (holder == null) {
                holder = new ViewHolder(v);
                v.setTag(holder);
            }
            return holder;
        }
    }
}
