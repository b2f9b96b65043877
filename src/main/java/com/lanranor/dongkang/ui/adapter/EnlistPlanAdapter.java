/*
 * Lists enrollment plans, each row showing the admin manager's name, honor, description and
 * avatar, a rounded background image and a countdown to the plan's end time. getView creates a row
 * and its holder on first use and registers one attach-state listener per holder. It then binds
 * the data through setData and records the bound position. The listener restarts the countdown
 * from that position when the row is reattached and stops it when the row is detached.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EnlistInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScaleImageUtil;
import com.lanranor.dongkang.utils.TimeUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.countdownView.CountdownView;

import java.util.List;

/**
 * 报名方案Adapter
 */
public class EnlistPlanAdapter extends BaseAdapter {

    /**
     * The caller's list is read directly, and getCount treats null as empty.
     */
    private List<EnlistInfo.ObjsBean> mDatas;
    private Context mContext;

    public EnlistPlanAdapter(Activity activity, List<EnlistInfo.ObjsBean> old) {
        mContext = activity;
        mDatas = old;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.plan_recycle_item, null);
            myViewHolder = new MyViewHolder();
            myViewHolder.initView(convertView);
            convertView.setTag(myViewHolder);
            // The listener is added only when the holder is created, so each row view keeps one
            // listener as it is reused for other positions.
            dealWithLifeCycle(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        // setData starts the countdown for the current row. The listener dealWithLifeCycle added
        // once per holder ties the countdown to the view's attachment, at the last bound position.
        setData(myViewHolder, position);
        myViewHolder.boundPosition = position;

        return convertView;
    }

    private void setData(final MyViewHolder myViewHolder, int position) {

        EnlistInfo.ObjsBean dataInfo = mDatas.get(position);
        LinearLayout.LayoutParams rlParam = (LinearLayout.LayoutParams) myViewHolder.id_rl_plan.getLayoutParams();
        // Only the first row gets a 10 dp top margin. Other rows reset it to 0 because a recycled
        // view may come from row 0.
        if (position == 0) {
            rlParam.topMargin = DensityUtil.dp2px(mContext, 10);
        } else {
            rlParam.topMargin = DensityUtil.dp2px(mContext, 0);
        }
        myViewHolder.id_rl_plan.setLayoutParams(rlParam);

        // The first manager with type "admin" fills the header and the search stops there. If
        // there is none, the header views are left unchanged, and manager must not be null.
        for (int i = 0; i < dataInfo.manager.size(); i++) {
            EnlistInfo.ManagerBean managerBean = dataInfo.manager.get(i);
            if ("admin".equals(managerBean.type)) {
                myViewHolder.id_tv_uname.setText(managerBean.trueName);
                myViewHolder.id_tv_honor.setText(managerBean.honor);
                myViewHolder.id_tv_hname.setText(managerBean.desc);
                ImageUtil.showCircle(myViewHolder.id_iv_plan_photo, managerBean.userImg);
                break;
            }
        }
        ScaleImageUtil.showRoundImg1B3(mContext, myViewHolder.id_iv_plan_bg, dataInfo.img);


        // A positive difference between the end time and now starts the countdown. A zero or
        // negative difference shows the ended state.
        long endTime = TimeUtil.timeConvertLong(dataInfo.endTime);
        long currentTime = TimeUtil.timeConvertLong(TimeUtil.getToayTime());
        long afterMs = endTime - currentTime;
        myViewHolder.refreshTime(afterMs);

    }

    private void dealWithLifeCycle(final MyViewHolder myViewHolder) {
        myViewHolder.id_cdv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Reads the list at attach time using the position last bound to this row.
                int pos = myViewHolder.boundPosition;
                // A position beyond the current list, for example after the list shrank, shows the
                // ended state with zero.
                EnlistInfo.ObjsBean dataInfo = pos < mDatas.size() ? mDatas.get(pos) : null;
                if (dataInfo != null) {
                    long endTime = TimeUtil.timeConvertLong(dataInfo.endTime);
                    long currentTime = TimeUtil.timeConvertLong(TimeUtil.getToayTime());
                    long afterMs = endTime - currentTime;
                    myViewHolder.refreshTime(afterMs);
                } else {
                    myViewHolder.refreshTime(0l);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops the countdown while the row is off screen. The attach callback recomputes
                // from the current time, so the countdown resumes at the correct remaining value.
                myViewHolder.id_cdv.stop();
            }
        });
    }

    static class MyViewHolder {
        public RelativeLayout id_rl_plan;
        public TextView id_tv_uname;
        public TextView id_tv_honor;
        public TextView id_tv_hname;
        public TextView id_tv_scheme_num;
        public ImageView id_iv_plan_photo;
        public ImageView id_iv_plan_bg;
        public CountdownView id_cdv;
        private LinearLayout id_ll_time;
        private TextView id_tv_end;
        /**
         * The last position bound to this holder, read by the attach listener.
         */
        private int boundPosition;

        public MyViewHolder() {}

        public void initView(View v) {
            this.id_rl_plan = (RelativeLayout) ViewUtils.find(v, R.id.id_rl_plan);
            this.id_tv_uname = (TextView) ViewUtils.find(v, R.id.id_tv_uname);
            this.id_tv_honor = (TextView) ViewUtils.find(v, R.id.id_tv_honor);
            this.id_tv_hname = (TextView) ViewUtils.find(v, R.id.id_tv_hname);
            this.id_tv_end = (TextView) ViewUtils.find(v, R.id.id_tv_end);
            this.id_tv_scheme_num = (TextView) ViewUtils.find(v, R.id.id_tv_scheme_num);
            this.id_iv_plan_photo = (ImageView) ViewUtils.find(v, R.id.id_iv_plan_photo);
            this.id_iv_plan_bg = (ImageView) ViewUtils.find(v, R.id.id_iv_plan_bg);
            this.id_cdv = (CountdownView) ViewUtils.find(v, R.id.id_cdv);
            this.id_ll_time = (LinearLayout) ViewUtils.find(v, R.id.id_ll_time);
        }

        /**
         * A positive value shows the time block and starts the countdown. Zero or less hides it,
         * shows the end label, stops the countdown and sets all its digits to zero.
         */
        public void refreshTime(long afterMs) {
            if (afterMs > 0l) {
                id_ll_time.setVisibility(View.VISIBLE);
                id_tv_end.setVisibility(View.GONE);
                id_cdv.start(afterMs);
            } else {
                id_ll_time.setVisibility(View.GONE);
                id_tv_end.setVisibility(View.VISIBLE);
                id_cdv.stop();
                id_cdv.allShowZero();
            }
        }
    }
}
