/*
 * Shows PunchFragmentInfo.DataBean entries as a simpler list, where each item_punch_dialog row
 * holds only a circular icon and the entry's name. getView reuses the recycled row when one is
 * given and caches the child lookups in the row's tag through ViewHolder. Icon and title are set
 * on every bind, so a reused row always shows its current entry. There is no click handling, and
 * the item id is just the position.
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

import java.util.List;

public class PunchDialogAdapter extends BaseAdapter {

	private List<PunchFragmentInfo.DataBean> objs;
	Activity mActivity;
	LoadingDialog loadingDialog;
	public PunchDialogAdapter(Activity activity, List<PunchFragmentInfo.DataBean> objs) {
		this.mActivity = activity;
		this.objs = objs;
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.getLoading(activity);
		}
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
		// position indexes the list directly. The list must be non-null, because getCount reads
		// its size.
		final PunchFragmentInfo.DataBean obj = objs.get(position);
		if (view == null) {
			view = View.inflate(App.getContext(), R.layout.item_punch_dialog, null);
		}
		ViewHolder vh = ViewHolder.getViewHolder(view);
		ImageUtil.showCircle2(vh.im_jkxg_icon, obj.img);
		vh.tv_jkxg_title.setText(obj.name);
		return view;

	}




	public static class ViewHolder {
		ImageView im_jkxg_icon;
		TextView tv_jkxg_title;

		private ViewHolder(View view) {
			im_jkxg_icon = view.findViewById(R.id.im_jkxg_icon);
			tv_jkxg_title = view.findViewById(R.id.tv_jkxg_title);
		}

		/**
		 * A holder is created only when the view has no tag yet, so a recycled row keeps the
		 * lookups from its first bind.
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
