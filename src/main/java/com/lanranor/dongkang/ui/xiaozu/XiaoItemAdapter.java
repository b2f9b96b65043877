/*
 * A ListView-style adapter that shows each member's avatar from a list of
 * XiaoZuSettingInfo.MembersBean. getView recycles row views and caches the ImageView in a
 * ViewHolder stored as the view's tag, and ImageUtil draws the member's images field as a circle.
 * A null list is reported as zero rows, so no other method is asked for an item.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuSettingInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class XiaoItemAdapter extends BaseAdapter{
	private List<XiaoZuSettingInfo.MembersBean> members;
	
	public XiaoItemAdapter(Context context, List<XiaoZuSettingInfo.MembersBean> members) {
		this.members = members;
		this.context = context;
	}

	Context context;

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never calls getView or getItem for it.
		return members == null ? 0 : members.size();
	}

	@Override
	public XiaoZuSettingInfo.MembersBean getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position is always below getCount, so this lookup stays in range for a non-null list.
		XiaoZuSettingInfo.MembersBean itemInfo = members.get(position);

		// A recycled row view is reused; a new one is inflated only when there is none to reuse.
		if (convertView == null) {
			convertView = View.inflate(App.getContext(), R.layout.item_xiaozu, null);
		}
		// The holder is looked up from the view's tag, so findViewById runs once per inflated
		// view.
		ViewHolder holder = ViewHolder.getViewHolder(convertView);

		ImageUtil.showCircle(holder.im_avatar, itemInfo.images);

		return convertView;
	}

	public static class ViewHolder {

		ImageView im_avatar;

		private ViewHolder(View convertView) {
			im_avatar	= (ImageView) convertView.findViewById(R.id.im_avatar);
		}

		/**
		 * The first call for a view builds the holder and stores it as the tag; later calls return
		 * that stored holder.
		 */
		public static ViewHolder getViewHolder(View convertView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (null == holder) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
	
}
