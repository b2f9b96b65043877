/*
 * Shows the user's habit punch-in items as banner rows, each with a background image scaled to the
 * screen width, a punched-in mark or energy badge, a type tag and up to six overlapping
 * participant avatars. A tap opens PunchActivity with the item's ids, title and the adapter-wide
 * isCanPunch flag. A long press asks for confirmation and then hands the item and its position to
 * the OnLongClickListener supplied by the owner. Avatar size and spacing are static and recomputed
 * in each constructor, so all instances share the last computed values.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HabitListMyInfo;
import com.lanranor.dongkang.ui_new.punch.PunchActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class HDDKAdaper extends android.widget.BaseAdapter {
	private List<HabitListMyInfo.BodyBean> objs;
	LoadingDialog loadingDialog;
	Activity mActivity;
	boolean isCanPunch;
	/**
	 * Static and shared: set to 18dp in pixels at construction and used as the horizontal step
	 * between stacked avatars.
	 */
	static int itemSpacing;//item 间距
	/**
	 * Set to 30dp in pixels at construction; used as both width and height of each avatar.
	 */
	static int itemTxSize;//item 头像大小
	private OnLongClickListener onLongClickListener;

	/**
	 * objs must not be null: the constructor logs its size and getCount reads it without a check.
	 */
	public HDDKAdaper(Activity mActivity, List<HabitListMyInfo.BodyBean> objs,boolean isCanPunch, OnLongClickListener onLongClickListener) {
		this.onLongClickListener = onLongClickListener;
		this.isCanPunch = isCanPunch;
		this.mActivity = mActivity;
		this.objs = objs;
		if (loadingDialog == null)loadingDialog = LoadingDialog.getLoading(mActivity);
		itemSpacing = DensityUtil.dp2px(mActivity,18);
		itemTxSize = DensityUtil.dp2px(mActivity,30);
		LogUtil.e("objs_size==",""+objs.size());
	}

	/**
	 * Called only after the user confirms in the dialog, with the bean and the row position it was
	 * bound at.
	 */
	public interface OnLongClickListener {
		void setOnLongClickListener(HabitListMyInfo.BodyBean bean,int position);
	}

	@Override
	public int getCount() {
		return objs.size();
	}

	@Override
	public HabitListMyInfo.BodyBean getItem(int position) {
		return objs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HabitListMyInfo.BodyBean obj = objs.get(position);
		if (convertView == null) {
			convertView = View.inflate(App.getContext(), R.layout.plan_hddk_item, null);
		}
		final ViewHolder holder = ViewHolder.getViewHolder(convertView);
		//屏幕宽-左右间距
		int w =  OtherUtils.getShieldingWidth(mActivity)-DensityUtil.dp2px(mActivity,30);
		// With w = 1050px the height is 1050*218/690 = 331px after integer division.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.width = w;
		params.height = w*218/690;//690：218图片比例
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// New params are applied on every bind, so recycled rows are resized to the current width
		// too.
		holder.im_dabj.setLayoutParams(params);

		holder.tv_join_num.setText(obj.joinNum+"人参加");
		ViewUtils.showViews(View.GONE,holder.tv_join_num);
		ImageUtil.show(holder.im_dabj,obj.img);
		// clickStatus 1 shows the punched-in mark and hides the energy badge; any other value does
		// the reverse and shows the energy, e.g. 5 becomes "+5". INVISIBLE keeps the hidden view's
		// space, so the layout does not shift between the two states.
		if (obj.clickStatus ==1){
			ViewUtils.showViews(View.VISIBLE,holder.im_yidaka);
			ViewUtils.showViews(View.INVISIBLE,holder.ll_water);
		}else {
			ViewUtils.showViews(View.INVISIBLE,holder.im_yidaka);
			ViewUtils.showViews(View.VISIBLE,holder.ll_water);
			holder.tv_water.setText("+"+obj.energyValue);
		}
		ViewUtils.showViews(View.VISIBLE,holder.tv_punch_type);
		ViewUtils.showViews(View.GONE,holder.tv_add);
		// Only type 2 gets the #健管指定# tag; every other type shows #自选#.
		if (obj.type ==2){
			holder.tv_punch_type.setText("#健管指定#");
		}else {
			holder.tv_punch_type.setText("#自选#");
		}
		// Listeners are set again on every bind, so a recycled row acts on the item now bound to
		// it and not on its previous one.
		holder.rl_jkdk_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToActivity(obj);
			}
		});
		holder.rl_jkdk_root.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {LogUtil.e("item","长按");
				// With no listener the long press is still consumed by returning true, so no click
				// follows it, but no dialog is shown either.
				if (onLongClickListener==null){LogUtil.e("item","长按null");
					return true;
				}
				final MyDialog myDialog = new MyDialog(mActivity, "是否删除该打卡项");
				myDialog.show();
				// Cancel only closes the dialog; only OK reaches the owner's callback.
				myDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
				myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						//删除
						onLongClickListener.setOnLongClickListener(obj,position);
					}
				});
				return true;
			}
		});

		// Avatars from a previous bind are removed first; otherwise a recycled row would pile up
		// avatars.
		holder.rl_rool_touxiang.removeAllViews();
		// At most six avatars are shown, and userImgs must be non-null. Avatar i gets a left
		// margin of (6-i-1)*itemSpacing, so i=0 sits at 5 spacings and i=5 at 0. Each later avatar
		// is further left and is added after the earlier ones, so it draws on top of them.
		for (int i = 0; i < obj.userImgs.size()&&i<6; i++) {
			View itemView = View.inflate(App.getContext(), R.layout.item_touxiang_hddk, null);
			ImageView im_touxiang = (ImageView) itemView.findViewById(R.id.im_touxiang);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(itemTxSize, itemTxSize);
			params1.setMargins((6-i-1)* itemSpacing, 0, 0, 0);
			itemView.setLayoutParams(params1);
			ImageUtil.showCircle(im_touxiang,obj.userImgs.get(i));
			holder.rl_rool_touxiang.addView(itemView);
		}
		return convertView;
	}
	/**
	 * Passes hId under "hId", dhId under "dhid", the name as "title" and the constructor's
	 * isCanPunch flag.
	 */
	private void goToActivity(HabitListMyInfo.BodyBean obj) {
		Intent intent = new Intent(mActivity, PunchActivity.class);
		intent.putExtra("hId", obj.hId);
		intent.putExtra("dhid", obj.dhId);
		intent.putExtra("title", obj.name);
		intent.putExtra("isCanPunch", isCanPunch);
		mActivity.startActivity(intent);
	}
	public static class ViewHolder {
		private ViewHolder(View view) {
			im_dabj = (ImageView) view.findViewById(R.id.im_dabj);
			im_yidaka = (ImageView) view.findViewById(R.id.im_yidaka);
			tv_join_num = (TextView) view.findViewById(R.id.tv_join_num);
			tv_punch_type = (TextView) view.findViewById(R.id.tv_punch_type);
			rl_jkdk_root = view.findViewById(R.id.rl_jkdk_root);
			tv_add = (TextView) view.findViewById(R.id.tv_add);
			ll_water = (RelativeLayout) view.findViewById(R.id.ll_water);
			tv_water = (TextView) view.findViewById(R.id.tv_water);
			rl_rool_touxiang = (RelativeLayout) view.findViewById(R.id.rl_rool_touxiang);
			// Makes the energy badge visible once when a row is first seen; getView then sets its
			// visibility per item anyway.
			ViewUtils.showViews(View.VISIBLE,ll_water);
		}

		/**
		 * The holder is kept in the view's tag: it is built on first use and then returned
		 * unchanged for that row.
		 */
		public static ViewHolder getViewHolder(View view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			return holder;
		}
		ImageView im_dabj;
		ImageView im_yidaka;
		TextView tv_join_num;
		TextView tv_punch_type;
		View rl_jkdk_root;
		TextView tv_add;
		RelativeLayout ll_water;
		TextView tv_water;
		RelativeLayout rl_rool_touxiang;
	}

}
