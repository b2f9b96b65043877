package com.lanranor.dongkang.ui_new.adapter.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CylinderBean;
import com.lanranor.dongkang.info_new.home.TeamListInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.chart.CircleView;
import com.lanranor.dongkang.view.chart.ColumnarSingleView;
import com.lanranor.dongkang.view.chart.SemicirclelView;

import java.util.ArrayList;

/**
 * Binds one team row. The header block appears only on the first data row, and only when haveHead
 * is true.
 */
public class HomeTeamHolder extends BaseViewHolder<TeamListInfo.ObjsBean> {

	TextView tv_title_name;
	ImageView im_title_name;
	TextView tv_join;
	RelativeLayout rl_rool_touxiang;
	TextView tv_name;
	TextView tv_label;
	TextView tv_info;
	SemicirclelView semicirclel_view;
	CircleView circlel_view;
	ColumnarSingleView columnar_view;
	TextView tv_columnar_num;
	TextView tv_columnar_num_no;
	View rl_head_root;
	View con_root;
	View ll_service_root;
	private Activity activity;
	private OnItemOnClickListenerH onItemOnClickListenerH;

	public HomeTeamHolder(ViewGroup parent, Activity activity) {
		super(parent, R.layout.holder_home_team);
		this.activity = activity;
		tv_title_name = $(R.id.tv_title_name);
		im_title_name = $(R.id.im_title_name);
		tv_join = $(R.id.tv_join);
		rl_rool_touxiang = $(R.id.rl_rool_touxiang);
		tv_name = $(R.id.tv_name);
		tv_label = $(R.id.tv_label);
		tv_info = $(R.id.tv_info);
		semicirclel_view = $(R.id.semicirclel_view);
		circlel_view = $(R.id.circlel_view);
		columnar_view = $(R.id.columnar_view);
		tv_columnar_num = $(R.id.tv_columnar_num);
		tv_columnar_num_no = $(R.id.tv_columnar_num_no);
		rl_head_root = $(R.id.rl_head_root);
		con_root = $(R.id.con_root);
		ll_service_root = $(R.id.ll_service_root);
	}

	private boolean haveHead = true;

	public void setHaveHead(boolean b) {
		haveHead = b;
	}

	@Override
	public void setData(final TeamListInfo.ObjsBean data) {
		super.setData(data);

		// Both branches are needed because holders are recycled, so a reused view must hide a
		// header it showed earlier.
		if (getDataPosition() == 0 && haveHead) {
			ViewUtils.showViews(View.VISIBLE, rl_head_root);
		} else {
			ViewUtils.showViews(View.GONE, rl_head_root);
		}
		// The position is read when the click happens, not at bind time, so it follows the row's
		// current place in the data. The listener must be set before setData for this to be
		// attached.
		if (onItemOnClickListenerH != null) {
			ll_service_root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LogUtil.e("点击", "" + getDataPosition());
					onItemOnClickListenerH.OnClick(getDataPosition());
				}
			});
		}

		ImageUtil.showNoRrrI(im_title_name, data.logo);
		tv_info.setText(data.zy);
		if (data.manager != null) {
			if (data.manager.size() > 0) {
				tv_name.setText(data.manager.get(0).trueName + "：");
				tv_label.setText(data.manager.get(0).honor);
				// Clearing is required because the view is recycled; without it, avatars from
				// earlier binds would pile up.
				rl_rool_touxiang.removeAllViews();
				// Each avatar is a 30dp square, offset by 20dp per index, so neighbours overlap by
				// 10dp. For example, index 2 starts 40dp from the left.
				int l = DensityUtil.dp2px(getContext(), 20);
				int w = DensityUtil.dp2px(getContext(), 30);
				// The loop runs from the last index down, so index 0 is added last and draws on
				// top of the overlapping stack.
				for (int i = data.manager.size() - 1; i >= 0; i--) {
					View view = View.inflate(getContext(), R.layout.eam_item_touxiang, null);
					ImageView im_head = (ImageView) view.findViewById(R.id.im_touxiang);
					ImageView im_v = (ImageView) view.findViewById(R.id.im_v);

					ViewUtils.showViews(View.INVISIBLE, im_v);
					// Only the first manager shows the im_v badge.
					if (i == 0) {
						ViewUtils.showViews(View.VISIBLE, im_v);
					} else {
						ViewUtils.showViews(View.INVISIBLE, im_v);
					}

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, w);
					layoutParams.setMargins(i * l, 0, 0, 0);

					view.setLayoutParams(layoutParams);
					ImageUtil.showCircle(im_head, data.manager.get(i).userImg);
					rl_rool_touxiang.addView(view);
				}
			}
		}
		// Empty or null strings leave 0. Non-numeric text makes Float.valueOf throw
		// NumberFormatException.
		float l = 0;
		float v = 0;
		if (!TextUtils.isEmpty(data.indicatorsNum)) {
			l = Float.valueOf(data.indicatorsNum);
		}
		if (!TextUtils.isEmpty(data.completeNum)) {
			v = Float.valueOf(data.completeNum);
		}

		// The int cast truncates, so 87.9 becomes 87.
		circlel_view.setPercent((int)l);
		semicirclel_view.setPercent((int)v);

		ArrayList<CylinderBean> list = new ArrayList<>();
		if (data.contentData != null) {
			for (int i = 0; i < data.contentData.size(); i++) {
				CylinderBean cylinderBean = new CylinderBean();
				// Index 0 and index 1 get their own colours, and every later item shares the third
				// colour.
				if (i == 0) {
					cylinderBean.vColor = 0xffb9ee87;
				} else if (i == 1) {
					cylinderBean.vColor = 0xff8ad344;
				} else {
					cylinderBean.vColor = 0xffc5f993;
				}
				cylinderBean.value = data.contentData.get(i).num;
				list.add(cylinderBean);
			}
		}
		columnar_view.setList(list);
		columnar_view.setOneSize(DensityUtil.dp2px(activity, 6));

		tv_columnar_num.setText("内容" + data.totalNum + "篇");
		// The badge is hidden at 0 and shows "9+" above 99. Any other value, including a negative
		// one, is shown as is.
		if (data.unread == 0) {
			ViewUtils.showViews(View.INVISIBLE, tv_columnar_num_no);
		} else if (data.unread > 99) {
			ViewUtils.showViews(View.VISIBLE, tv_columnar_num_no);
			tv_columnar_num_no.setText("9+");
		} else {
			ViewUtils.showViews(View.VISIBLE, tv_columnar_num_no);
			tv_columnar_num_no.setText(data.unread + "");
		}
	}

	public void setOnItemOnClickListener(OnItemOnClickListenerH onItemOnClickListenerH) {
		this.onItemOnClickListenerH = onItemOnClickListenerH;
	}

	public interface OnItemOnClickListenerH {
		void OnClick(int position);
	}
}
