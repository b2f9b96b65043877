/*
 * Backs a ViewPager of guide pages from a list of GuidePagerInfo, with one page per entry.
 * instantiateItem inflates a new layout for the position, fills its text and three images, adds it
 * to the container and returns the view itself as the page key. That is why isViewFromObject
 * compares by identity and destroyItem removes that same view. Only the last page shows the go
 * button, and its click goes to the LastClickListener set through setLastClickListener.
 */
package com.lanranor.dongkang;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.info_new.GuidePagerInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 欢迎界面的数据适配器
 */
public class GuidePagerAdapter extends PagerAdapter {
	private ArrayList<GuidePagerInfo> guideInfoList;
	/**
	 * Read when the button is clicked, not when the page is built, so it may be set after pages
	 * exist; while it is null, clicks do nothing.
	 */
	LastClickListener lastClickListener;

	public GuidePagerAdapter(ArrayList<GuidePagerInfo> guideInfoList) {
		this.guideInfoList = guideInfoList;

	}

	@Override
	public int getCount() {
		return guideInfoList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(App.getContext(),R.layout.adapter_guide_pager,null);

		//标题
		TextView tv_bai = view.findViewById(R.id.tv_bai);
		//开机画面的背景
		ImageView img_dian = view.findViewById(R.id.img_dian);
		//开机画面的圆圈图
		ImageView im_img_2 = view.findViewById(R.id.im_img_2);
		//画面的标准图形
		ImageView im_img_1 = view.findViewById(R.id.im_img_1);

		//到达最后一张时才显示
		TextView tv_go = view.findViewById(R.id.tv_go);
		// Hidden first, and only the last position shows it again below; with 3 entries, only
		// position 2 shows it.
		ViewUtils.showViews(View.INVISIBLE,tv_go);
		final GuidePagerInfo guidePagerInfo= guideInfoList.get(position);
		if (position==guideInfoList.size()-1) {
			ViewUtils.showViews(View.VISIBLE,tv_go);
			tv_go.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					if (lastClickListener!=null){
						lastClickListener.onClick();
					}
				}
			});
		}


			tv_bai.setText(guidePagerInfo.info);
			img_dian.setImageResource(guidePagerInfo.imtResB);
			im_img_1.setImageResource(guidePagerInfo.imgResT);
			im_img_2.setImageResource(guidePagerInfo.imgResT2);

		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface LastClickListener{
		void onClick();
	}

	public void  setLastClickListener(LastClickListener lastClickListener) {
		this.lastClickListener = lastClickListener;
	}
}
