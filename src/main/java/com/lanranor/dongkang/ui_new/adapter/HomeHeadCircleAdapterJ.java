/*
 * Feeds a list of team entries: each row shows the team title, a rounded cover image and the first
 * manager's round avatar. getView reuses a recycled row when one is given and keeps the row's
 * child views in a ViewHolder stored as the row tag. After setIsMore(true), the last row also
 * shows a "more" area, and clicks on it go to the listener set through setOnMoreListenerK; every
 * other row hides that area.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.TeamListInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.List;

/**
 * 团队列表适配器
 */
public class HomeHeadCircleAdapterJ extends android.widget.BaseAdapter {

	/**
	 * The caller's list is held by reference, so row count and contents follow whatever the list
	 * holds at the next redraw.
	 */
	List<TeamListInfo.ObjsBean> objs;
	Context context;

	/**
	 * 圆圈列表更多布局是否显示
	 */
	boolean isMore = false;

	/**
	 * 传入数据
	 *
	 * @param objs
	 */
	public HomeHeadCircleAdapterJ(Context context, List<TeamListInfo.ObjsBean> objs) {
		this.objs = objs;
		this.context = context;
		LogUtil.e("objs_size==", objs.size() + "");
	}

	@Override
	public int getCount() {
		return objs.size();
	}

	@Override
	public TeamListInfo.ObjsBean getItem(int position) {
		return objs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		final TeamListInfo.ObjsBean obj = objs.get(position);
		if (view == null) {
			view = View.inflate(App.getContext(), R.layout.home_head_circle_item, null);
		}
		ViewHolder holder = ViewHolder.getViewHolder(view);
		// Only the final position can show the "more" area; e.g. with 5 teams and isMore true,
		// position 4 shows it and positions 0 to 3 hide it. Both branches set visibility, so a
		// reused row does not keep the state from its last binding.
		if (position == objs.size() - 1 && isMore) {
			holder.rl_more1.setVisibility(View.VISIBLE);
		} else {
			holder.rl_more1.setVisibility(View.GONE);
		}
		holder.tv_title1.setText(obj.title);
		ImageUtil.showRoundedImageNoImg(holder.im_com1, obj.img, DensityUtil.dp2px(context, 6));
		// Takes the first manager's image, so each item needs at least one manager entry.
		ImageUtil.showCircle(holder.im_touxiang, obj.manager.get(0).userImg);
		holder.rl_more1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A click that comes before any listener is set does nothing.
				if (null != onMoreListenerK) {
					onMoreListenerK.onMore();
				}
			}
		});
		return view;
	}


	public static class ViewHolder {
		ImageView im_touxiang;
		ImageView im_com1;
		TextView tv_title1;
		RelativeLayout rl_more1;

		private ViewHolder(View view) {
			im_touxiang = (ImageView) view.findViewById(R.id.im_touxiang);
			im_com1 = (ImageView) view.findViewById(R.id.home_c_im_com);
			tv_title1 = (TextView) view.findViewById(R.id.home_c_tv_title);
			rl_more1 = (RelativeLayout) view.findViewById(R.id.home_c_rl_more);
		}

		public static ViewHolder getViewHolder(View view) {
			// After the first call the tag holds the holder, so findViewById runs only once per
			// inflated row.
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			return holder;
		}
	}


	/**
	 * Takes effect at the next getView call; rows already on screen change only when the list
	 * redraws.
	 */
	public void setIsMore(boolean isMore) {
		this.isMore = isMore;
	}

	OnMoreListenerK onMoreListenerK;

	public void setOnMoreListenerK(HomeHeadCircleAdapterJ.OnMoreListenerK onMoreListenerK) {
		this.onMoreListenerK = onMoreListenerK;
	}

	public interface OnMoreListenerK {
		void onMore();
	}
}
