/*
 * Binds a list of PunchFragmentInfo.DataBean entries to item_punch rows for a list widget. Each
 * row shows an icon, a title and a participant count, plus a marker when type is 2, and a punch
 * button whose image shows whether the entry is already punched. The adapter does not act on taps
 * itself: button clicks go to the listener set through setOnClickListener, and only for entries
 * that are not yet punched. The list recycles row views, so each bind resets every visible state,
 * and child lookups are cached in the view's tag through ViewHolder.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.PunchFragmentInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class PunchAdapter extends BaseAdapter {

	/**
	 * Backing list, held by reference. getCount, getItem and getView all read it, so the caller's
	 * later changes show once the list is told the data changed.
	 */
	private List<PunchFragmentInfo.DataBean> objs;
	Activity mActivity;
	LoadingDialog loadingDialog;
	boolean isCanPunch;
	/**
	 * objs must be non-null, because its size is logged here and getCount reads it later.
	 */
	public PunchAdapter(Activity activity, List<PunchFragmentInfo.DataBean> objs,boolean isCanPunch ) {
		this.isCanPunch=isCanPunch;
		this.mActivity = activity;
		this.objs = objs;
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.getLoading(activity);
		}
		LogUtil.e("objs_size==", objs.size() + "---");
	}

	@Override
	public int getCount() {
		return objs.size();
	}

	@Override
	public PunchFragmentInfo.DataBean getItem(int position) {
		return objs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// position indexes the list directly, and getItemId returns the same position as the id.
		final PunchFragmentInfo.DataBean obj = objs.get(position);
		if (view == null) {
			view = View.inflate(App.getContext(), R.layout.item_punch, null);
		}
		ViewHolder vh = ViewHolder.getViewHolder(view);
		// The count text is made visible on every bind, so a recycled row never stays hidden.
		ViewUtils.showViews(View.VISIBLE, vh.tv_jkxg_day);
		ImageUtil.showCircle2(vh.im_jkxg_icon, obj.img);
		vh.tv_jkxg_title.setText(obj.name);
		vh.tv_jkxg_day.setText("已有" + obj.joinNum + "人参加");
		// An entry counts as punched when either clickStatus or click equals 1. For example,
		// clickStatus 0 with click 1 still shows the yes image. The click handler below uses the
		// negation of this same two-flag test.
		if (obj.clickStatus == 1||obj.click==1) {
			vh.im_jkxg_daka.setImageResource(R.drawable.punch_go_add_20180606_yes);
		} else {
			vh.im_jkxg_daka.setImageResource(R.drawable.punch_go_add_20180606_no);
		}

		// Both branches set the visibility because a recycled view keeps whatever the previous row
		// set.
		if (obj.type == 2) {
			ViewUtils.showViews(View.VISIBLE, vh.tv_jkxg_zhid);
		} else {
			ViewUtils.showViews(View.GONE, vh.tv_jkxg_zhid);
		}

		// A new listener is attached on each bind and replaces the one from the row's earlier
		// entry. obj and position are the final values captured for this bind.
		vh.im_jkxg_daka.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// only items not yet punched react to the button
				if (obj.clickStatus!=1&&obj.click!=1) {
					// The listener field is read at click time, so a listener set after the rows
					// were bound still receives the clicks. While it is null, clicks are ignored.
					if (onClickListener != null) {
						onClickListener.onClickItem(view,position);
					}
				}

			}
		});

		return view;

	}
	private OnClickListener onClickListener;
	/**
	 * Receives the tapped button view and the row position of an entry that is not yet punched.
	 */
	public interface OnClickListener {
		void onClickItem(View v,int position);
	}
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}



	public static class ViewHolder {
		ImageView im_jkxg_icon, im_jkxg_daka;
		TextView tv_jkxg_title, tv_jkxg_day;
		View tv_jkxg_zhid;

		private ViewHolder(View view) {
			im_jkxg_icon = view.findViewById(R.id.im_jkxg_icon);
			im_jkxg_daka = view.findViewById(R.id.im_jkxg_daka);
			tv_jkxg_title = view.findViewById(R.id.tv_jkxg_title);
			tv_jkxg_day = view.findViewById(R.id.tv_jkxg_day);
			tv_jkxg_zhid = view.findViewById(R.id.tv_jkxg_zhid);
		}

		/**
		 * Returns the holder cached in the view's tag. It builds one, with its findViewById calls,
		 * only the first time a view is seen, so later binds of a recycled row reuse the same
		 * references.
		 */
		public static ViewHolder getViewHolder(View view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			return holder;
		}
	}

}
