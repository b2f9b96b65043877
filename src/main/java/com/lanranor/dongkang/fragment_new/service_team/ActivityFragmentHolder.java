package com.lanranor.dongkang.fragment_new.service_team;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.TeamFragmentInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

public class ActivityFragmentHolder extends BaseViewHolder<TeamFragmentInfo.DataListBean> {
    LinearLayout ll_name;
    TextView tv_name, tv_label,tv_team_name, tv_title_name,tv_join;
    RelativeLayout rl_rool_touxiang;
    int itemSpacing = DensityUtil.dp2px(getContext(), 20);
    int itemTxSize = DensityUtil.dp2px(getContext(), 30);

    public ActivityFragmentHolder(ViewGroup parent) {
        super(parent, R.layout.fragment_activity_team_item);
        ll_name = (LinearLayout) $(R.id.ll_name);
        tv_name = (TextView) $(R.id.tv_name);
        tv_label = (TextView) $(R.id.tv_label);
        tv_join = (TextView) $(R.id.tv_join);
        rl_rool_touxiang = (RelativeLayout) $(R.id.rl_rool_touxiang);
        tv_team_name = (TextView) $(R.id.tv_team_name);
        tv_title_name = (TextView) $(R.id.tv_title_name);

    }

    @Override
    public void setData(TeamFragmentInfo.DataListBean teamItemInfo) {
        super.setData(teamItemInfo);
        if (teamItemInfo != null) {
            tv_name.setText(teamItemInfo.adminName);
            tv_label.setText(teamItemInfo.adminTitle);

            tv_team_name.setText(teamItemInfo.name);
            tv_title_name.setText(teamItemInfo.advertisement);

            rl_rool_touxiang.removeAllViews();
            if (teamItemInfo.adminList != null && teamItemInfo.adminList.size() != 0) {
                ViewUtils.showViews(View.VISIBLE, ll_name);
                for (int i = teamItemInfo.adminList.size() - 1; i >= 0; i--) {
                    View inflate = View.inflate(getContext(), R.layout.eam_item_touxiang, null);
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.im_touxiang);
                    ImageView imv = (ImageView) inflate.findViewById(R.id.im_v);
                    if(teamItemInfo.adminList.get(i).type == 2){
                        ViewUtils.showViews(View.VISIBLE,imv);
                    }else {
                        ViewUtils.showViews(View.INVISIBLE,imv);
                    }
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemTxSize, itemTxSize);
                    layoutParams.setMargins(itemSpacing * i, 0, 0, 0);
                    inflate.setLayoutParams(layoutParams);
                    ImageUtil.showCircle(imageView, teamItemInfo.adminList.get(i).adminImg);
                    rl_rool_touxiang.addView(inflate);
                }
            } else {
                ViewUtils.showViews(View.INVISIBLE, ll_name);
            }

        }
    }

    OnListener onListener;

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    interface OnListener {
        void onClickJoin(View view, int position);

        void onClickDetails(View view, int position);

        void onClickZan(View view, int position);

        void onClickShare(View view, int position);

        void onlookInfo(View view, int position);

        void onlookLable(View view, int position, int type);

        void onlookHealthManager(View view,int position);
    }
}
