/*
 * Binds each StepInfo row into the exercise_step_item layout through CommonViewHolder, which
 * supplies and recycles the row view. Row position sets the outer margins and whether the divider
 * shows. The start and end times are formatted from seconds into "mm : ss". The step count,
 * distance and calorie fields each hide their value and label when the data is absent.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.StepInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.List;

public class StepDetailAdapter extends CommonAdapter<StepInfo> {


	public StepDetailAdapter(Activity context, List<StepInfo> datas) {
		super(context, datas);


	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder viewHolder = CommonViewHolder.getHolder(
				mContext, convertView, parent, R.layout.exercise_step_item,
				position);
		RelativeLayout rlExercise = (RelativeLayout) viewHolder.getView(R.id.rl_exercise);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The first row gets a 12dp top margin and the last row a 12dp bottom margin with its
		// divider hidden, so a one-item list gets both. Every branch sets its value explicitly
		// because a recycled row may carry settings from another position.
		if(position==0){
			lp.topMargin = DensityUtil.dp2px(mContext,12);
		}else {
			lp.topMargin = DensityUtil.dp2px(mContext,0);
		}
		if (position==mDatas.size()-1){
			viewHolder.getView(R.id.view).setVisibility(View.GONE);
			lp.bottomMargin = DensityUtil.dp2px(mContext, 12);
		}else {
			viewHolder.getView(R.id.view).setVisibility(View.VISIBLE);
			lp.bottomMargin = DensityUtil.dp2px(mContext,0);
		}
		lp.leftMargin = DensityUtil.dp2px(mContext,16);
		rlExercise.setLayoutParams(lp);
		StepInfo stepInfo = mDatas.get(position);
		String startTimeMin;
		String startTimeSec;
		String endTimeMin;
		String endTimeSec;
		int startTime = stepInfo.start_time;
		int endTime = stepInfo.end_time;
		// Minutes and seconds are zero-padded to two digits. For example, start_time 125 gives
		// 125/60 = 2 → "02" and 125%60 = 5 → "05", shown as "02 : 05~". Minutes of 10 or more are
		// not padded, so 600 gives "10", and 100 minutes or more shows three digits.
		if (startTime / 60 < 10) {
			startTimeMin = "0" + startTime / 60;
		} else {
			startTimeMin = (startTime / 60) + "";
		}
		if (startTime % 60 < 10) {
			startTimeSec = "0" + startTime % 60;
		} else {
			startTimeSec = startTime % 60 + "";
		}
		if (endTime / 60 < 10) {
			endTimeMin = "0" + endTime / 60;
		} else {
			endTimeMin = (endTime / 60) + "";
		}
		if (endTime % 60 < 10) {
			endTimeSec = "0" + endTime % 60;
		} else {
			endTimeSec = endTime % 60 + "";
		}
		viewHolder.setText(R.id.tv_start_time, startTimeMin + " : "
				+ startTimeSec+"~");
		viewHolder.setText(R.id.tv_end_time, endTimeMin + " : " + endTimeSec);
		if (null != stepInfo) {
			// A stepNum of 0 hides both the number and its label. Visibility is reset in both
			// branches so recycled rows show correctly.
			if (stepInfo.stepNum == 0) {
				viewHolder.getView(R.id.tv_step_num).setVisibility(View.GONE);
				viewHolder.getView(R.id.tv_step).setVisibility(View.GONE);
			} else {
				viewHolder.getView(R.id.tv_step_num).setVisibility(View.VISIBLE);
				viewHolder.setText(R.id.tv_step_num, stepInfo.stepNum + "");
				viewHolder.getView(R.id.tv_step).setVisibility(View.VISIBLE);
			}
			// TextUtils.isEmpty treats both null and "" as empty, so either hides the distance
			// value and its label.
			if (TextUtils.isEmpty(stepInfo.stepDistance)) {
				viewHolder.getView(R.id.tv_step_distance).setVisibility(View.GONE);
				viewHolder.getView(R.id.tv_distance).setVisibility(View.GONE);
			} else {
				viewHolder.getView(R.id.tv_step_distance).setVisibility(View.VISIBLE);
				viewHolder.setText(R.id.tv_step_distance, stepInfo.stepDistance
						+ "");
				viewHolder.getView(R.id.tv_distance).setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(stepInfo.kaluli)) {
				viewHolder.getView(R.id.tv_step_calorie).setVisibility(View.GONE);
				viewHolder.getView(R.id.tv_calorie).setVisibility(View.GONE);
			} else {
				viewHolder.getView(R.id.tv_step_calorie).setVisibility(View.VISIBLE);
				viewHolder.setText(R.id.tv_step_calorie, stepInfo.kaluli + "");
				viewHolder.getView(R.id.tv_calorie).setVisibility(View.VISIBLE);
			}
			viewHolder.setText(R.id.tv_step_time, 15 + "");
		}

		return viewHolder.getConvertView();
	}

}
