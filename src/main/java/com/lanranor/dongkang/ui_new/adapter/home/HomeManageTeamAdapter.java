/*
 * Fills rows of team cards for any BaseTeamInfo type. Each card is a frame sized from the screen
 * width at a 23:14 ratio, with its background loaded from bean.img. Margins are set on every bind,
 * and the first row gets no top margin.
 */
package com.lanranor.dongkang.ui_new.adapter.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.BaseTeamInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

/**
 * 描述：《我管理的圈子》适配器
 */
public class HomeManageTeamAdapter<T extends BaseTeamInfo> extends CommonAdapter<T> {


    public HomeManageTeamAdapter(Activity mContext, List<T> mDatas) {
        super(mContext, mDatas);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_manager_team_item, position);
        T bean = mDatas.get(position);

        FrameLayout flTeam = (FrameLayout) viewHolder.getView(R.id.id_fl_team);
        ImageView ivBg = (ImageView) viewHolder.getView(R.id.id_iv_teamBg);


        // This cast needs the frame's parent in list_manager_team_item to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flTeam.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30);
        // A 1080-pixel screen with 30dp as 90 pixels gives width 990 and height 990 * 14 / 23 =
        // 602 after truncation.
        layoutParams.height = layoutParams.width * 14 / 23;

        int sideMargin = DensityUtil.dp2px(mContext, 15);
        int verticalMargin = DensityUtil.dp2px(mContext, 10);
        // setMargins sets all four sides each time, so a view reused from the first row does not
        // carry its zero top margin to another row.
        if (position == 0) {
            layoutParams.setMargins(sideMargin, 0, sideMargin, verticalMargin);
        } else {
            layoutParams.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
        }
        flTeam.setLayoutParams(layoutParams);
        ImageUtil.showHomeTeamImg(ivBg, bean.img, 0);
        return viewHolder.getConvertView();
    }


}
