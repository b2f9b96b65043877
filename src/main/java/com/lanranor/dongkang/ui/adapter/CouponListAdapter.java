/*
 * Shows a list of coupons as fixed-height rows whose look depends on a single couponType label
 * given at construction. Every row of one adapter takes the same styling branch: gray with an
 * "expired" stamp, gray with a "used" stamp, or a red/blue/yellow background that cycles by
 * position. The coupon fields come from couponList in getView, and the row count comes from the
 * same list.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CouponNewInfo;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {

	private int height;
	private Context context;
	List<CouponNewInfo.CouponListBean> couponList;
	private String couponType;

	public CouponListAdapter(Context context, int listHeight, List<CouponNewInfo.CouponListBean> couponList, String couponType) {
		this.context = context;
		// Each row gets a third of the list's height, so about three rows fill the list; for
		// example, listHeight 900 gives rows 300 px tall.
		this.height = listHeight / 3;
		this.couponList = couponList;
		this.couponType = couponType;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so getView is never asked for a row from a
		// missing list.
		if (couponList!=null&&couponList.size()>0) {
			return couponList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The row height is set only when a view is first inflated, and recycled views keep it.
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.item_userinfo_conponlist, null);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,height);
			convertView.setLayoutParams(params);
		}
		// couponType is compared against the exact labels CouponPagerAdapter passes; any other
		// label, such as "未使用", falls through to the colored branch.
		if (couponType.equals("已过期")) {
			convertView.findViewById(R.id.coupon_container).setBackgroundResource(R.drawable.couponbg_gray3x);
			ImageView viewById = (ImageView) convertView.findViewById(R.id.coupon_expired);
			viewById.setVisibility(View.VISIBLE);
		}else if(couponType.equals("已使用")){
			convertView.findViewById(R.id.coupon_container).setBackgroundResource(R.drawable.couponbg_gray3x);
			ImageView viewById = (ImageView) convertView.findViewById(R.id.coupon_expired);
			viewById.setImageResource(R.drawable.coupon_word_used3x);
			viewById.setVisibility(View.VISIBLE);
		}else {
			( (ImageView) convertView.findViewById(R.id.coupon_expired)).setVisibility(View.GONE);
			View viewById = convertView.findViewById(R.id.coupon_container);
			// Backgrounds cycle with period three: position 4 gives 4 % 3 = 1, so it gets blue.
			// The default case is never reached for non-negative positions.
			switch (position % 3) {
			case 0:
				viewById.setBackgroundResource(R.drawable.coupon_red_bg);
				break;
			case 1:
				viewById.setBackgroundResource(R.drawable.coupon_blue_bg);
				break;
			case 2:
				viewById.setBackgroundResource(R.drawable.coupon_yellow_bg);
				break;

			default:
				break;
			}
		}
		( (TextView) convertView.findViewById(R.id.coupon_type)).setText(couponType);
		// Concatenating with "" turns the amount into text for setText.
		CouponNewInfo.CouponBean couponModel = couponList.get(position).coupon;
		( (TextView) convertView.findViewById(R.id.tv_coupon_amount)).setText(couponModel.couponAmount +"");
		( (TextView) convertView.findViewById(R.id.tv_coupon_endtime)).setText("使用期限"+couponModel.couponBeginTime+"~"+couponModel.couponEndTime);
		( (TextView) convertView.findViewById(R.id.tv_coupon_name)).setText(couponModel.couponName);
		( (TextView) convertView.findViewById(R.id.tv_coupon_maxlimit)).setText("满"+couponModel.couponOrderAmount+"可用");
		return convertView;
	}


}
