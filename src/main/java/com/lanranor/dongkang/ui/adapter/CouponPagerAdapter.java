/*
 * Provides a three-page pager of coupon lists: unused, expired and used, in that page order. Each
 * page is a ListView built on demand in instantiateItem and removed in destroyItem. The
 * constructor swaps any null list for an empty one, so the page builders can always call size().
 * An empty list gets a NullAdapterCoupon placeholder. A non-empty list gets a CouponListAdapter
 * whose label string selects its row styling. listHeight is passed through unchanged;
 * CouponListAdapter derives its row height from it.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanranor.dongkang.info.CouponNewInfo;

import java.util.ArrayList;
import java.util.List;

public class CouponPagerAdapter extends PagerAdapter {

	private Activity context;
	private List<CouponNewInfo.CouponListBean> noUseCouponList;
	private List<CouponNewInfo.CouponListBean> useCouponList;
	private List<CouponNewInfo.CouponListBean> pastdueCouponsList;
	private int listHeight;

	public CouponPagerAdapter(Activity context, List<CouponNewInfo.CouponListBean> noUseCouponList, List<CouponNewInfo.CouponListBean> useCouponList, List<CouponNewInfo.CouponListBean> pastdueCouponsList, int listHeight) {
		super();
		this.context = context;
		// Null inputs become empty lists, so the size() checks in the makeListView methods never
		// see null.
		if (noUseCouponList == null) {
			this.noUseCouponList = new ArrayList<CouponNewInfo.CouponListBean>();
		} else {
			this.noUseCouponList = noUseCouponList;
		}
		if (useCouponList == null) {
			this.useCouponList = new ArrayList<CouponNewInfo.CouponListBean>();
		} else {
			this.useCouponList = useCouponList;
		}
		if (pastdueCouponsList == null) {
			this.pastdueCouponsList = new ArrayList<CouponNewInfo.CouponListBean>();
		} else {
			this.pastdueCouponsList = pastdueCouponsList;
		}
		this.listHeight = listHeight;
	}

	@Override
	public int getCount() {
		// The page count is fixed at three, so instantiateItem only gets positions 0 to 2, and
		// each of them sets v.
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the view itself, so an identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast holds because instantiateItem returns the page view as its key.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = null;
		// The page order does not follow the method numbers: 0 is unused (makeListView1), 1 is
		// expired (makeListView3) and 2 is used (makeListView2).
		switch (position) {
			case 0:
				v = makeListView1();
				break;
			case 1:
				v = makeListView3();
				break;
			case 2:
				v = makeListView2();
				break;
		}
		// The page must be attached to the container before it is returned as the key.
		container.addView(v);
		return v;
	}

	private ListView makeListView2() {
		ListView listView = new ListView(this.context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(params);
		// With no coupons, the placeholder adapter is used and the divider and selector stay at
		// their defaults.
		if (useCouponList.size() <= 0) {
			listView.setAdapter(new NullAdapterCoupon(context));
		} else {
			// "已使用" must match the string CouponListAdapter checks, so rows get the gray
			// background and the used stamp.
			CouponListAdapter adapter = new CouponListAdapter(context, listHeight, useCouponList, "已使用");
			listView.setAdapter(adapter);
			listView.setDivider(null);
			// The pressed/selected highlight is a flat #F8F8F8 color, and it is set only for lists
			// that have real coupons.
			ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#F8F8F8"));
			listView.setSelector(colorDrawable);
		}
		return listView;
	}

	private ListView makeListView1() {
		ListView listView = new ListView(this.context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(params);
		if (noUseCouponList.size() <= 0) {
			listView.setAdapter(new NullAdapterCoupon(context));
		} else {
			// "未使用" matches neither gray branch in CouponListAdapter, so these rows get the
			// rotating red/blue/yellow backgrounds.
			CouponListAdapter adapter = new CouponListAdapter(context, listHeight, noUseCouponList, "未使用");
			listView.setAdapter(adapter);
			listView.setDivider(null);
			ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#F8F8F8"));
			listView.setSelector(colorDrawable);
		}
		return listView;
	}

	private ListView makeListView3() {
		ListView listView = new ListView(this.context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(params);
		if (pastdueCouponsList.size()<=0) {
			listView.setAdapter(new NullAdapterCoupon(context));
		}else {
			// "已过期" selects the gray background with the expired stamp in CouponListAdapter.
			CouponListAdapter adapter = new CouponListAdapter(context, listHeight, pastdueCouponsList, "已过期");
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					context.getIntent().getStringExtra("comefrom");
				}
			});
			listView.setDivider(null);
			ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#F8F8F8"));
			listView.setSelector(colorDrawable);
		}
		return listView;
	}
}
