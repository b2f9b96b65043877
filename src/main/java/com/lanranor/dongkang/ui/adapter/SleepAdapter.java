/*
 * Shows sleep records as rows with start and end clock times, a deep-sleep minutes label and a
 * MySleepLevelView bar of deep-sleep segments. For each row getView calls getData when the record
 * has a slot list, which resets the adapter fields z and mList2 from that list; the label and the
 * view's callback then read those fields, so getData must run before them. When a record has no
 * slot list, z and mList2 keep the values from the last record that had one.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SleepInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.view.MySleepLevelView;

import java.util.ArrayList;
import java.util.List;

public class SleepAdapter extends BaseAdapter {
	/**
	 * Number of slots counted as deep sleep by the last getData call.
	 */
	private int z = 0;
	private Context mContext;
	private List<SleepInfo> sleepInfos;
	private SleepInfo sleepInfo;
	/**
	 * Segments built by the last getData call; each call replaces it with a new list.
	 */
	private List<SleepInfo> mList2;
	public SleepAdapter(Context context, List<SleepInfo> lists) {
		this.mContext = context;
		this.sleepInfos = lists;
	}

	@Override
	public int getCount() {
		return sleepInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return sleepInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
            holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.sleep_list_item, null);
			holder.tv_sleep_time=(TextView) convertView.findViewById(R.id.tv_sleep_time);
			holder.tv_sleeplevel_time = (TextView) convertView.findViewById(R.id.tv_sleeplevel_time);
			holder.start_sleep_time = (TextView) convertView.findViewById(R.id.start_sleep_time);
			holder.end_sleep_time = (TextView) convertView.findViewById(R.id.end_sleep_time);
			holder.my_view=(MySleepLevelView) convertView.findViewById(R.id.my_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SleepInfo sleepInfo1 = sleepInfos.get(position);
		if (sleepInfo1 == null) {
			return null;
		}
		if(sleepInfo1.list!=null){
			getData(sleepInfo1.list, holder);
		}
		int start_sleep_time = sleepInfo1.start_sleep_time;
		int end_sleep_time = sleepInfo1.end_sleep_time;
		// Minute counts are split into hours and minutes with zero padding: 1385 gives 23 and 5,
		// shown as "23 : 05".
		int f = start_sleep_time / 60;
		String s_fen;
		String e_fen;
		String e_min;
		String fen;
		if (f < 10) {
			fen = "0" + f;
		} else {
			fen = f + "";
		}
		int m = start_sleep_time % 60;
		if (m < 10) {
			s_fen = "0" + m;
		} else {
			s_fen = m + "";
		}

		int e = end_sleep_time / 60;
		if (e < 10) {
			e_fen = "0" + e;
		} else {
			e_fen = e + "";
		}
		int n = end_sleep_time % 60;
		if (n < 10) {
			e_min = "0" + n;
		} else {
			e_min = "" + n;
		}
		holder.start_sleep_time.setText(fen + " : " + s_fen);
		holder.end_sleep_time.setText(e_fen + " : " + e_min);

		// Each counted slot adds 2 minutes up to 7 slots, so 3 slots show 6 minutes; 8 or more
		// slots show a fixed 15, and 0 shows 0.
		if (z > 0&&z<8) {
			holder.tv_sleeplevel_time.setText("深睡" + (z * 2) + "分");
		}else if(z >= 8){
			holder.tv_sleeplevel_time.setText("深睡"+(15)+"分");
		} else {
			holder.tv_sleeplevel_time.setText("深睡" + 0+"分");
		}
		if(mList2!=null){
			// The current list is copied into a final local so this row's callback keeps its own
			// segments after later getData calls replace mList2.
			final List<SleepInfo> passages = mList2;
			holder.my_view.setOnListener(new MySleepLevelView.Interf() {
				@Override
				public List<SleepInfo> getPassages() {

					return passages;
				}
			});
		}
		return convertView;
	}
	static class ViewHolder {
		TextView tv_sleeplevel_time, start_sleep_time, end_sleep_time,tv_sleep_time;
		MySleepLevelView my_view;
	}
/**
 * 	获取数据
 * */
	private  void getData(List<Long> list,ViewHolder holder){
		// With a 1080px display and 24dp as 72px the width is 1008; with 12 values each slot is
		// 84px wide.
		double width = (((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth())-(DensityUtil.dp2px(mContext,24));
		// An empty list divides by zero in double arithmetic, giving an infinite size, and the
		// loop below adds nothing.
		double size = width/list.size();
		LogUtil.e("每一个比例占的宽度====",size+"");
		mList2 = new ArrayList<SleepInfo>();
		z = 0;
		for (int i = 0; i < list.size(); i++) {
			Long value = list.get(i);
			if (value >= 1 && value <= 64) {
			    z++;
				sleepInfo=new SleepInfo();
				// Slot 2 of the example above runs from 168 to 252; each segment ends where the
				// next slot starts, before truncation to int.
				sleepInfo.startTime = (int) (i * size);
				sleepInfo.endTime = (int) ((i) * size + size);
				sleepInfo.color= Color.parseColor("#7878f0");
                mList2.add(sleepInfo);
			}
		}
	}
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 **/
	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
