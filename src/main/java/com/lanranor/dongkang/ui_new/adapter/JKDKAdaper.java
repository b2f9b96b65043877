/*
 * Lists the user's habit check-in items, each with an icon, a name, a day count, a button image
 * chosen by clickStatus, and a tag shown only for type 2. Tapping the row or the button opens
 * PunchActivity for that item and passes the isCanPunch flag given at construction. A long press
 * asks for confirmation and then posts the item's hId for deletion. When the reply status is "1",
 * the item is removed from the shared list and the list redraws. Row child views are kept in a
 * ViewHolder stored as the row tag.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.HabitListMyInfo;
import com.lanranor.dongkang.ui_new.punch.PunchActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 即刻打卡适配器
 */
public class JKDKAdaper extends android.widget.BaseAdapter {

	/**
	 * Used to start PunchActivity, to own the confirmation dialog and to make the delete request.
	 */
	Activity mActivity;
	/**
	 * The same list object the caller passed in, so a successful delete also shrinks the caller's
	 * list.
	 */
	private List<HabitListMyInfo.BodyBean> objs;
	LoadingDialog loadingDialog;
	/**
	 * Set once at construction and passed unchanged to every PunchActivity launch.
	 */
	boolean isCanPunch;


	/**
	 * 传入数据
	 */
	public JKDKAdaper(Activity mActivity, List<HabitListMyInfo.BodyBean> objs, boolean isCanPunch) {
		this.isCanPunch = isCanPunch;
		this.mActivity = mActivity;
		this.objs = objs;
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.getLoading(mActivity);
		}
		LogUtil.e("objs_size==", objs.size() + "");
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
	public View getView(int position, View view, ViewGroup viewGroup) {
		final HabitListMyInfo.BodyBean obj = objs.get(position);
		if (view == null) {
			view = View.inflate(App.getContext(), R.layout.plan_yjdk_item, null);
		}
		ViewHolder holder = ViewHolder.getViewHolder(view);
		holder.tv_jkxg_day.setVisibility(View.VISIBLE);
		ImageUtil.showCircle2(holder.im_jkxg_icon, obj.img);
		holder.tv_jkxg_title.setText(obj.name);
		holder.tv_jkxg_day.setText("已坚持" + obj.days + "天");
		// clickStatus 1 selects the _2 button image; any other value, including 0, uses the
		// default image.
		if (obj.clickStatus == 1) {
			holder.im_jkxg_daka.setImageResource(R.drawable.jkgl_gbnt2x_2);
		} else {
			holder.im_jkxg_daka.setImageResource(R.drawable.jkgl_gbnt2x);
		}
		// Hides the divider under the last row with INVISIBLE, which keeps its space; e.g. with 3
		// items, position 2 hides it.
		if (position + 1 == objs.size()) {
			ViewUtils.showViews(View.INVISIBLE, holder.view_line);
		} else {
			ViewUtils.showViews(View.VISIBLE, holder.view_line);
		}

		// Only type 2 shows the tag; GONE removes the tag's space for every other type.
		if (obj.type == 2) {
			ViewUtils.showViews(View.VISIBLE, holder.tv_jkxg_zhid);
		} else {
			ViewUtils.showViews(View.GONE, holder.tv_jkxg_zhid);
		}

		// The row and the button run the same action, so either tap opens the same check-in page.
		holder.rl_jkdk_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goToActivity(obj);
			}
		});
		holder.im_jkxg_daka.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goToActivity(obj);
			}
		});
		// Returning true consumes the long press, so the row's normal click does not also fire.
		holder.rl_jkdk_root.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				LogUtil.e("item", "长按");
				final MyDialog myDialog = new MyDialog(mActivity, "是否删除该打卡项");
				myDialog.show();
				myDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						myDialog.dismiss();
					}
				});
				// The dialog closes before the request is sent, and deletion starts only after
				// this confirmation.
				myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						myDialog.dismiss();
						delHabit(obj);
					}
				});
				return true;
			}
		});
		return view;
	}

	/**
	 * 删除某项健康习惯
	 *
	 * @param obj
	 */
	private void delHabit(final HabitListMyInfo.BodyBean obj) {
		// Only the item's hId is sent, under the key "hid".
		Map<String, Object> map = new HashMap<>();
		map.put("hid", obj.hId);
		HttpUtil.post(mActivity, "https://api.health-app.example/json/delHabit.htm", map, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String json) {
				LogUtil.e("删除健康习惯", json);
				SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
				// Any status other than "1" leaves the list unchanged; items are removed only
				// after the server reports success.
				if (info.status.equals("1")) {
					LogUtil.e("删除健康习惯", "删除成功");
					// remove(Object) drops the item by equality, and notifyDataSetChanged then
					// makes getCount and getView see the shorter list.
					objs.remove(obj);
					notifyDataSetChanged();
				}
			}

			@Override
			public void onError(Exception e, String errorMsg) {

			}
		});
	}

	/**
	 * 跳转打卡页
	 *
	 * @param obj
	 */
	private void goToActivity(HabitListMyInfo.BodyBean obj) {
		// Extras are hId, dhid, title and isCanPunch; the key "dhid" is all lower case, while
		// "hId" keeps its capital I.
		Intent intent = new Intent(mActivity, PunchActivity.class);
		intent.putExtra("hId", obj.hId);
		intent.putExtra("dhid", obj.dhId);
		intent.putExtra("title", obj.name);
		intent.putExtra("isCanPunch", isCanPunch);
		mActivity.startActivity(intent);
	}

	public static class ViewHolder {
		ImageView im_jkxg_icon;
		ImageView im_jkxg_daka;
		TextView tv_jkxg_title;
		TextView tv_jkxg_zhid;
		TextView tv_jkxg_day;
		View view_line;
		View rl_jkdk_root;

		private ViewHolder(View view) {
			im_jkxg_icon = (ImageView) view.findViewById(R.id.im_jkxg_icon);
			im_jkxg_daka = (ImageView) view.findViewById(R.id.im_jkxg_daka);
			tv_jkxg_title = (TextView) view.findViewById(R.id.tv_jkxg_title);
			tv_jkxg_day = (TextView) view.findViewById(R.id.tv_jkxg_day);
			view_line = view.findViewById(R.id.view_line);
			rl_jkdk_root = view.findViewById(R.id.rl_jkdk_root);
			tv_jkxg_zhid = (TextView) view.findViewById(R.id.tv_jkxg_zhid);
		}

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
