/*
 * Grid adapter that shows at most four members of a team, keeping only those whose type is 1.
 * getCount rebuilds the filtered members list from mDatas on every call, and getView reads
 * positions from that list, so getView relies on getCount having run first. For example, with six
 * members of which five have type 1, the count is 4 and positions 0–3 show the first four type-1
 * members in list order.
 */
package com.lanranor.dongkang.ui.adapter.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.HomeInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队管理
 */

public class HomeMemberAdapter extends CommonAdapter<HomeInfo.TeamBean.MemberBean> {

    /**
     * Filtered view of mDatas, owned and refilled by getCount.
     */
    private List<HomeInfo.TeamBean.MemberBean> members;

    public HomeMemberAdapter(Activity activity, List<HomeInfo.TeamBean.MemberBean> list) {
        super(activity, list);
        members = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // 只显示 type 为 1 的成员，最多 4 个
        members.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).type == 1) {
                members.add(mDatas.get(i));
            }
        }

        return members.size() <=4 ? members.size() : 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.grid_team_item, position);
        HomeInfo.TeamBean.MemberBean memberBean = members.get(position);

        viewHolder.setText(R.id.id_tv_team_expertDesc, memberBean.name + " | " + memberBean.honor);
        return viewHolder.getConvertView();
    }
}
