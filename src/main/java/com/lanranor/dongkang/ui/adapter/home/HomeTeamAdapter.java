/*
 * Binds team cards. Each card shows a background image, a grid of up to four type-1 members, how
 * many people the team manages, the first type-2 member as the expert, and an apply button. On
 * every bind, setData builds a fresh HomeMemberAdapter for the nested grid. Taps on the apply
 * button go to the OnClickListener registered through setOnClickListener, along with the holder's
 * current adapter position. setLayoutParams adds a 15dp outer margin before the first card and
 * after the card at position 5.
 */
package com.lanranor.dongkang.ui.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.HomeInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.view.MyGridView;

import java.util.List;

/**
 * 团队管理适配器
 */

public class HomeTeamAdapter extends CommonRecyclerViewAdapter<HomeInfo.TeamBean> {

    /**
     * Optional; when it is null, taps on the apply button do nothing.
     */
    private OnClickListener onClickListener;

    public HomeTeamAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View initView(int position) {
        mView = View.inflate(mContext, R.layout.recycle_team_item, null);
        return mView;
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        final HomeInfo.TeamBean teamInfo = mDatas.get(position);
        setLayoutParams(holder, position);

        ImageUtil.show((ImageView) holder.getView(R.id.id_iv_teamBg),teamInfo.images);

        MyGridView gridView = (MyGridView) holder.getView(R.id.id_grid_member);
        // The cast requires mContext to be an Activity; any other context throws a
        // ClassCastException here.
        HomeMemberAdapter memberAdapter = new HomeMemberAdapter((Activity) mContext, teamInfo.member);
        gridView.setAdapter(memberAdapter);

        holder.setText(R.id.id_tv_team_manageNum, "正在为"+teamInfo.num+"个人进行管理");
        // The first member with type 2 fills the expert name and description. If there is none,
        // these views are left empty in this bind.
        holder.setText(R.id.id_tv_team_expertName, "");
        holder.setText(R.id.id_tv_team_expertDesc, "");
        // teamInfo.member must not be null, since both this loop and the member adapter read it.
        for (int i = 0; i < teamInfo.member.size(); i++) {
            HomeInfo.TeamBean.MemberBean memberBean = teamInfo.member.get(i);
            if(memberBean.type == 2) {
                holder.setText(R.id.id_tv_team_expertName, memberBean.name);
                holder.setText(R.id.id_tv_team_expertDesc, memberBean.honor);
                break;
            }
        }

        Button applyAdd = (Button) holder.getView(R.id.id_btn_applyAdd);
        applyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // reflects where the item sits in the adapter at that moment.
                    int adapterPosition = holder.getAdapterPosition();
                    onClickListener.onClick(adapterPosition, view);
                }
            }
        });
    }

    private void setLayoutParams(CommonRecyclerViewHolder holder, int position) {
        FrameLayout teamLayout = (FrameLayout) holder.getView(R.id.id_fl_team);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) teamLayout.getLayoutParams();

        // Position 0 gets a 15dp left margin and position 5 a 15dp right margin, and every other
        // card has no margins. Both margins are always set because the holder's params may keep
        // values from an earlier position.
        if (position == 0) {
            params.leftMargin = DensityUtil.dp2px(mContext, 15);
            params.rightMargin = 0;
        } else if (position == 5) {
            params.leftMargin = 0;
            params.rightMargin = DensityUtil.dp2px(mContext, 15);
        } else {
            params.leftMargin = 0;
            params.rightMargin = 0;
        }
        teamLayout.setLayoutParams(params);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callback for the apply button, given the card's adapter position and the tapped view.
     */
    public interface OnClickListener {
        void onClick(int position, View view);
    }
}
