/*
 * Lists team entries for a switch dialog using item_switch_hosted_dialog rows. Each row shows the
 * team name, the signFor text wrapped in "#", and a row of circular avatars. The avatars are
 * rebuilt on every bind inside a RelativeLayout with fixed offsets so they overlap. Child views
 * are cached in a ViewHolder kept in each row view's tag, and the holder hides the tv_tiwen view
 * once when it is created.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HostedXinBean;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class SwitchHostedDialogAdapter extends BaseAdapter {
    Activity mActivity;

    private List<HostedXinBean.TeamListBean> objs;
    LoadingDialog loadingDialog;

    public SwitchHostedDialogAdapter(Activity context, List<HostedXinBean.TeamListBean> teamList) {
        this.mActivity = context;
        this.objs = teamList;
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(context);
        }
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public HostedXinBean.TeamListBean getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HostedXinBean.TeamListBean teamListBean = objs.get(position);
        if (view == null) {
            view = View.inflate(App.getContext(), R.layout.item_switch_hosted_dialog, null);
        }

        ViewHolder holder = ViewHolder.getViewHolder(view);

        holder.tv_name_day.setText(teamListBean.teamName);
        // Empty or null signFor clears the text, so a recycled row does not show the previous
        // team's tag.
        if (!TextUtils.isEmpty(teamListBean.signFor)) {
            holder.tv_name_who.setText("#" + teamListBean.signFor + "#");
        } else {
            holder.tv_name_who.setText("");
        }
        int margin = DensityUtil.dp2px(mActivity, 20);
        int mWidth = DensityUtil.dp2px(mActivity, 30);
        // Recycled rows still hold the avatars added for their previous position, so all of them
        // are removed before rebuilding.
        holder.rl_rool_touxiang.removeAllViews();
        if (teamListBean.mavinImgs != null && teamListBean.mavinImgs.size() > 0) {
            // Avatars are added from the last image to the first. Each is 30dp square with a left
            // margin of m × 20dp, so neighbors overlap by 10dp. Because later children draw on top
            // in a RelativeLayout, image 0 ends up frontmost. For example, three images are added
            // with margins 40dp, 20dp, then 0dp. Each avatar is inflated from eam_item_touxiang.
            // The image loads into its im_touxiang view, and the im_v view is set invisible.
            for (int m = teamListBean.mavinImgs.size() - 1; m >= 0; m--) {
                View tuodingRoot = View.inflate(mActivity, R.layout.eam_item_touxiang, null);
                ImageView im_v = (ImageView) tuodingRoot.findViewById(R.id.im_touxiang);
                ViewUtils.showViews(View.INVISIBLE, (ImageView) tuodingRoot.findViewById(R.id.im_v));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, mWidth);
                layoutParams.setMargins(m * margin, 0, 0, 0);
                tuodingRoot.setLayoutParams(layoutParams);
                ImageUtil.showCircle(im_v, teamListBean.mavinImgs.get(m));
                holder.rl_rool_touxiang.addView(tuodingRoot);
            }
        }
        return view;
    }

    public static class ViewHolder {
        public static ViewHolder getViewHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }

        /**
         * tv_tiwen is hidden once here rather than per bind, which holds only while nothing in
         * getView shows it again.
         */
        private ViewHolder(View view) {
            this.tv_tiwen = view.findViewById(R.id.tv_tiwen);
            this.tv_name_day = view.findViewById(R.id.tv_name_day);
            this.tv_name_who = view.findViewById(R.id.tv_name_who);
            this.rl_rool_touxiang = view.findViewById(R.id.rl_rool_touxiang);
            ViewUtils.showViews(View.GONE, tv_tiwen);
        }

        RelativeLayout rl_rool_touxiang;
        TextView tv_tiwen, tv_name_day, tv_name_who;

    }
}
