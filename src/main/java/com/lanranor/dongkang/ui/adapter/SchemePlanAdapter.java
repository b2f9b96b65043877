/*
 * Lays out one RecyclerView list in five row kinds: a scheme header at position 0, one row per
 * scheme, a plain view row, a plan header, and then one row per plan. The row counts and offsets
 * (one row before the schemes, three before the plans) must stay in step across getItemCount,
 * getItemViewType, setSchemeHolder, setPlanHolder and onViewAttachedToWindow, so a change to one
 * needs the same change in the others. Each plan row runs a countdown: binding sets it from the
 * bean's own times, attaching resets it against the device's current time, and detaching stops it.
 * Header icons open list screens through startActivity, and an optional listener receives taps on
 * every row.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SchemeHomeInfo;
import com.lanranor.dongkang.ui.adapter.scheme_holder.PlanViewHolder;
import com.lanranor.dongkang.ui.adapter.scheme_holder.SchemeViewHolder;
import com.lanranor.dongkang.ui.signing.EnlistPlanListActivity;
import com.lanranor.dongkang.ui.signing.SchemeListActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ScaleImageUtil;
import com.lanranor.dongkang.utils.TimeUtil;

import java.util.List;

public class SchemePlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	/**
	 * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the
	 * values only need to be distinct.
	 */
	private final int SCHEME_HEADER = 0;  //头部
	private final int SCHEME_ITEM = 1;
	private final int PLAN_HEADER = 2;  //头部
	private final int PLAN_ITEM = 3;
	private final int VIEW_ITEM = 4;
	private List<SchemeHomeInfo.FanganBean> schemes;
	/**
	 * Number of rows that are not data: two headers and the view row. getItemCount and the plan
	 * index math write this 3 as a literal.
	 */
	public final int HEAD_SIZE = 3;
	private List<SchemeHomeInfo.EnlishBean> plans;
	/**
	 * 构造函数
	 */
	public SchemePlanAdapter(Context mContext, List<SchemeHomeInfo.FanganBean> schemes,List<SchemeHomeInfo.EnlishBean> plans) {
		super();
		this.mContext = mContext;
		this.schemes = schemes;
		this.plans = plans;
	}



	@Override
	public int getItemCount() {
		// A null list counts as empty, so the three fixed rows always exist. For example, 2
		// schemes and 3 plans give 2 + 3 + 3 = 8 rows.
		int scheme_length = schemes == null ? 0 : schemes.size();
		int plan_length = plans == null ? 0 : plans.size();
		return scheme_length + plan_length + 3;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		View view;
		// Both headers share one layout and holder class, and their texts are set during binding.
		// The two header view types still keep their recycled holders in separate pools.
		switch (viewType) {
			case SCHEME_HEADER:
				view = View.inflate(mContext, R.layout.scheme_head_title, null);
				holder = new HeaderViewHolder(view);
				break;
			case SCHEME_ITEM:
				view = View.inflate(mContext, R.layout.scheme_recycle_item, null);
				holder = new SchemeViewHolder(view);
				break;
			case PLAN_HEADER:
				view = View.inflate(mContext, R.layout.scheme_head_title, null);
				holder = new HeaderViewHolder(view);
				break;
			case PLAN_ITEM:
				view = View.inflate(mContext, R.layout.plan_recycle_item, null);
				holder = new PlanViewHolder(view);
				break;
			case VIEW_ITEM:
				view = View.inflate(mContext, R.layout.common_view3, null);
				holder = new ViewViewHolder(view);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
		if (holder instanceof SchemeViewHolder) {
			setSchemeHolder((SchemeViewHolder) holder, position);
		} else if (holder instanceof PlanViewHolder) {
			setPlanHolder((PlanViewHolder) holder, position);
		}else if (holder instanceof HeaderViewHolder) {
			HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
			// Only the scheme header hides its icon. Because the plan header has its own view
			// type, it never receives this hidden holder, so the else branch does not need to make
			// the icon visible again.
			if (position==0){
				headerHolder.id_iv_more.setVisibility(View.GONE);
				headerHolder.tv_title.setText("营养师推荐方案");
			}else {
				headerHolder.tv_title.setText("大咖招募计划");
			}

			// The position captured at bind time picks the screen: 0 opens the scheme list, and
			// any other header opens the plan list.
			headerHolder.id_iv_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position==0){
						LogUtil.e("营养师推荐","更多");
						startActivity(SchemeListActivity.class);
					}else {
						LogUtil.e("大咖招募计划","更多");
						startActivity(EnlistPlanListActivity.class);
					}
				}
			});
		}
		// 如果设置了回调，则设置点击事件
		if (mOnItemClickLitener != null && holder != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickLitener.onItemClick(holder,holder.itemView, position);

				}
			});
		}
	}

	private void setPlanHolder(PlanViewHolder holder, int position) {
		// Skips the scheme header, the schemes, the view row and the plan header. For example,
		// with 2 schemes, position 5 gives index 5 - 3 - 2 = 0. getItemViewType sends only
		// positions above schemes + 2 here, so the index is never negative.
		int index = position - 3 - (schemes == null ? 0 : schemes.size());
		SchemeHomeInfo.EnlishBean planBean = plans != null && plans.size() > index ? plans.get(index) : null;
		if (planBean !=null){
			holder.id_tv_uname.setText(planBean.adminName);
			holder.id_tv_honor.setText(planBean.honor);
			holder.id_tv_hname.setText(planBean.desc);
			ImageUtil.showCircle(holder.id_iv_plan_photo,planBean.userImg);
			ScaleImageUtil.showRoundImg1B3(mContext, holder.id_iv_plan_bg, planBean.img);
			// Remaining time is the bean's endTime minus its nowTime, both converted by TimeUtil,
			// so this first value does not depend on the device clock.
			long time =TimeUtil.timeConvertLong(planBean.endTime) - TimeUtil.timeConvertLong(planBean.nowTime);
			holder.refreshTime(time);

		}
	}


	private void setSchemeHolder(SchemeViewHolder holder, int position) {
		// Position 0 is the scheme header, so the scheme at position 1 has index 0.
		int index = position - 1;
		SchemeHomeInfo.FanganBean schemeBean =schemes!=null && schemes.size() > index ? schemes.get(index) : null ;
		if (null != schemeBean) {
			// 除第一个方案外，其余方案顶部留 12dp 间距
			LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)holder.id_rl_scheme.getLayoutParams();
			// Every scheme except the first gets a 12dp top margin. With 3 schemes, positions 2
			// and 3 get 12dp and position 1 gets 0. The else branch must reset the margin, because
			// a recycled holder keeps the margin from its previous position.
			if (position>1 && position<schemes.size() + 1){
				layoutparams.topMargin = DensityUtil.dp2px(mContext,12);
			}else {
				layoutparams.topMargin = DensityUtil.dp2px(mContext,0);
			}
			holder.id_rl_scheme.setLayoutParams(layoutparams);
			ScaleImageUtil.showImg1B2p3(mContext, holder.id_scheme_bg, schemeBean.img);
			// The second image is always the same drawable, whatever the bean holds.
			ScaleImageUtil.showImg1B2p3(mContext,holder.id_iv_bg,R.drawable.my_theme_bg);
			ImageUtil.showCircle(holder.id_scheme_ephoto, schemeBean.author_img);
			holder.id_tv_expert_name.setText(schemeBean.author_name+" "+schemeBean.author_title);
			holder.id_tv_scheme_name.setText(schemeBean.metaName);
			holder.id_scheme_title.setText(schemeBean.title);
			holder.id_tv_scheme_num.setText(schemeBean.readNum+"人已采用");


		}
	}

	@Override
	public int getItemViewType(int position) {  //HEAD_SIZE = 3 header1  item布局  header2


		// Example with 2 schemes: 0 is the scheme header, 1 and 2 are schemes, 3 is the view row,
		// 4 is the plan header, and 5 onward are plans. With no schemes the fixed rows fall at 0,
		// 1 and 2.
		int scheme_length = schemes == null ? 0 : schemes.size();
		if (position == 0){  //第一个位置特殊
			return SCHEME_HEADER;
		}else if (position == scheme_length+1){
			return VIEW_ITEM;
		}else if (position == scheme_length+2){
			return PLAN_HEADER;
		}else {
			if (position > 0 && position < scheme_length+1){
				return SCHEME_ITEM;
			}else {
				return PLAN_ITEM;
			}
		}

	}

	public static interface OnItemClickLitener {

		void onItemClick(RecyclerView.ViewHolder holder, View view, int postion);

	}

	/**
	 * Stays null until setOnItemClickLitener is called; while it is null, onBindViewHolder adds no
	 * row click listeners.
	 */
	private OnItemClickLitener mOnItemClickLitener;

	/**
	 * 设置点击事件
	 *
	 * @param mOnItemClickLitener
	 */
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	/**
	 * Reads params as key/value pairs: each odd index is the value for the key just before it, and
	 * a final unpaired key is dropped. For example, ("id", "5", "type") puts only id=5 into the
	 * Intent.
	 */
	public void startActivity(Class target, String... params) {
		Intent intent = new Intent(mContext, target);
		for (int i = 0; params != null && i < params.length; i++) {
			if (i % 2 == 1) {
				intent.putExtra(params[i - 1], params[i]);
				LogUtil.e("key", params[i - 1]);
				LogUtil.e("value", params[i]);
			}
		}
		mContext.startActivity(intent);
	}



	@Override
	public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		if (holder instanceof  PlanViewHolder ){
			PlanViewHolder viewHolder = (PlanViewHolder)holder;
			// A holder can be attached again without a rebind, so the current adapter position is
			// read here instead of relying on the position from the last bind.
			int position = viewHolder.getAdapterPosition();

			LogUtil.e("onViewAttachedToWindow",position+"");
			int index = position - 3 - (schemes == null ? 0 : schemes.size());
			SchemeHomeInfo.EnlishBean planBean = plans!=null && plans.size() > index ? plans.get(index) : null ;
			if (planBean!=null){
				// Unlike setPlanHolder, this measures the end time against TimeUtil's current
				// time, so the countdown includes the time the row spent off screen.
				long time =TimeUtil.timeConvertLong(planBean.endTime) - TimeUtil.timeConvertLong(TimeUtil.getToayTime());
				viewHolder.refreshTime(time);
			}

		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		if (holder instanceof  PlanViewHolder ){
			LogUtil.e("onViewDetachedFromWindow",holder+"");
			PlanViewHolder commonVH = (PlanViewHolder)holder;
			// Stops the countdown while the row is off screen; onViewAttachedToWindow sets a new
			// time when the row returns.
			commonVH.id_cdv.stop();

		}


	}

	class HeaderViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_title;
		public ImageView id_iv_more;

		public HeaderViewHolder(View view) {
			super(view);
			tv_title = (TextView)view.findViewById(R.id.id_tv_title);
			id_iv_more = (ImageView)view.findViewById(R.id.id_iv_more);
		}
	}
	/**
	 * Keeps no view references, and onBindViewHolder binds nothing to this row except the optional
	 * row click listener.
	 */
	class ViewViewHolder extends RecyclerView.ViewHolder {
		public ViewViewHolder(View view) {
			super(view);

		}
	}
}
