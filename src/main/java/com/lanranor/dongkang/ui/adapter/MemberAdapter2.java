/*
 * Binds member entries to RecyclerView items. Each item is inflated from the member layout and
 * shows the entry's image in a circle and its name. It then gets horizontal margins chosen by its
 * position, so the first and last items get outer spacing.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.AllMemberInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.List;

public class MemberAdapter2 extends CommonRecyclerViewAdapter<AllMemberInfo.BodyBean> {
	public MemberAdapter2(Context mContext, List<AllMemberInfo.BodyBean> mDatas) {
		super(mContext, mDatas);
	}
	
	
	@Override
	public View initView(int index) {
		// The index argument is ignored, so every item uses the same layout.
		return View.inflate(mContext, R.layout.member_recycle_item, null);
	}
	
	@Override
	public void setData(CommonRecyclerViewHolder holder, final int position) {
		if (holder == null) {
			return;
		}
		final AllMemberInfo.BodyBean bean = mDatas.get(position);
		holder.showCircle(R.id.id_im_photo, bean.images);

		holder.setText(R.id.id_tv_nutrition_name,bean.name);
		LinearLayout idLlMember = (LinearLayout) holder.getView(R.id.id_ll_member);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) idLlMember.getLayoutParams();
		// Every branch sets both margins, so a recycled view never keeps margins from an earlier
		// position. The values in dp are 16 left and 20 right for the first item, 0 and 16 for the
		// last, and 0 and 20 for the others. A one-item list takes the first branch.
		if (position==0){
			layoutParams.leftMargin= DensityUtil.dp2px(mContext,16f);
			layoutParams.rightMargin= DensityUtil.dp2px(mContext,20f);
		}else  if (position==mDatas.size()-1){
			layoutParams.leftMargin= DensityUtil.dp2px(mContext,0f);
			layoutParams.rightMargin= DensityUtil.dp2px(mContext,16f);
		}else {
			layoutParams.leftMargin= DensityUtil.dp2px(mContext,0f);
			layoutParams.rightMargin= DensityUtil.dp2px(mContext,20f);
		}
		idLlMember.setLayoutParams(layoutParams);
	}
}
