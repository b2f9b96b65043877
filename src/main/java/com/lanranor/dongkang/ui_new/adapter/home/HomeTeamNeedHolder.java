/*
 * Binds a team list entry to a row that shows the entry's title, or a fixed fallback text when the
 * title is empty, and gives only the last row a 28dp bottom margin. The last-row check needs the
 * list passed in through setDatas before binding. If no list is set, every row gets a margin of 0.
 */
package com.lanranor.dongkang.ui_new.adapter.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.TeamListInfo;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.List;

public class HomeTeamNeedHolder extends BaseViewHolder<TeamListInfo.ObjsBean> {

	private Activity activity;
	private final TextView idTvNeed;
	private final FrameLayout id_fl_root;

	public HomeTeamNeedHolder(ViewGroup parent, Activity activity) {
		super(parent, R.layout.home_team_item2);
		this.activity = activity;
		idTvNeed = $(R.id.id_tv_need);
		id_fl_root = $(R.id.id_fl_root);
	}

	@Override
	public void setData(final TeamListInfo.ObjsBean data) {
		super.setData(data);
		int pos = getDataPosition();


		FrameLayout.MarginLayoutParams layoutParams = (FrameLayout.MarginLayoutParams) id_fl_root.getLayoutParams();

		// The margin is written on every bind, not just for the last row, so a recycled holder
		// that was last before loses its extra space. For example, with 5 items, position 4 gets
		// 28dp and positions 0 to 3 get 0.
		layoutParams.bottomMargin= DensityUtil.dp2px(activity, mDatas != null && pos == mDatas.size() - 1 ? 28 : 0);
		id_fl_root.setLayoutParams(layoutParams);

		idTvNeed.setText(TextUtils.isEmpty(data.title) ? "-你可能还需要-" : data.title);
	}

	private List mDatas;

	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public HomeTeamNeedHolder setDatas(List list) {
		mDatas = list;
		return this;
	}
}
