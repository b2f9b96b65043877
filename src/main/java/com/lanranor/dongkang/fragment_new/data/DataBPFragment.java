/*
 * Shows blood pressure on the health data screen, with general and morning tabs, and handles data
 * entry and goal setting for it. Values come first from the "bp" argument and later from
 * setIndexDataInfo. setBloodPressureIndex copies the chosen tab's readings, goal ranges, standard
 * and ring colours onto the views. Data entry fetches the hypertension and hypotension ranges and
 * opens UtilCircleSelectActivity2 with them as extras. A committed goal goes through
 * mGoalPresenter; on success an AddGoalEvent is posted, which this fragment also receives over
 * EventBus and answers by calling mPresenter.getDataInfo(false).
 */
package com.lanranor.dongkang.fragment_new.data;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.AddDataEvent;
import com.lanranor.dongkang.info_new.AddGoalEvent;
import com.lanranor.dongkang.info_new.data.BloodPressureBean;
import com.lanranor.dongkang.info_new.data.DataHomeInfo;
import com.lanranor.dongkang.info_new.data.entry.DataEntryInfo;
import com.lanranor.dongkang.info_new.data.entry.HypertensionBean;
import com.lanranor.dongkang.info_new.data.entry.HypotensionBean;
import com.lanranor.dongkang.mvp.presenter.data.DialogBpPresenter;
import com.lanranor.dongkang.ui.datahealth.input_data.UtilCircleSelectActivity2;
import com.lanranor.dongkang.ui_new.data.LineChartCommonActivity;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 健康数据-血压
 */
public class DataBPFragment extends DataBaseFragment {
    private static final String BPTAG = "DataBPFragment";
    // 血压数据
    private BloodPressureBean mBpInfo;

    private DialogBpPresenter mBpPresenter;

    private static final String UNIT = "mmHg";
    private TextView mTvBpIndexName;
    private TextView mTvBpHighValue;
    private TextView mTvBpLowValue;
    private TextView mTvBpIndexUnit;


    /**
     * Entry ranges kept from the last setDataEntryInfo call.
     */
    private HypertensionBean mHypertension;
    private HypotensionBean mHypotension;
    /**
     * Identifier taken from the arguments, an empty string by default, and passed on to the entry
     * activity.
     */
    private String mIdCode;


    @Override
    protected View initView() {
        // Registered before the view is built and unregistered in onDestroy, so events reach the
        // fragment between those two points.
        EventBus.getDefault().register(this);
        return super.initView();
    }


    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // May be null when no "bp" parcelable was passed; setBloodPressureIndex and toLineChart
        // then only log and return.
        mBpInfo = bundle.getParcelable("bp");
        mIdCode = bundle.getString("idCode", "");
        LogUtil.e(BPTAG, "" + mBpInfo);
        LogUtil.e("DataBPFragment idCode", "" + mIdCode);
        mBpPresenter = new DialogBpPresenter(mActivity);
        setAddGoalImage(R.drawable.iv_bp_goal);
        mIndexName = "血压";
        LogUtil.e(BPTAG, mIndexName);
        // The single-value row is hidden because the high and low readings use the views inflated
        // from the stub below.
        mLlDataValue.setVisibility(View.GONE);

        ViewStub viewstub = findView(R.id.bp_viewstub);
        // A ViewStub takes itself out of the hierarchy when inflated, so findView returns null if
        // this runs again on the same view. The views it inflated are then looked up directly.
        if (null != viewstub) {
            viewstub.inflate();
        } else {
            LogUtil.e(BPTAG, "viewstub已经加载过了");
        }
        mTvBpIndexName = findView(R.id.tv_bp_index_name);
        mTvBpHighValue = findView(R.id.tv_bp_high_value);
        mTvBpLowValue = findView(R.id.tv_bp_low_value);

        mTvBpIndexUnit = findView(R.id.tv_bp_index_unit);

        mBtnIndex1.setText("一般血压");
        mBtnIndex2.setText("清晨血压");

        mLlGoal.setVisibility(View.GONE);
        mLlGoalBp.setVisibility(View.VISIBLE);
        setBloodPressureIndex("一般血压");
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_index1:
                setBloodPressureIndex("一般血压");
                break;
            case R.id.btn_index2:
                setBloodPressureIndex("清晨血压");
                break;
        }
    }

    /**
     * 折线图页面
     */
    @Override
    protected void toLineChart() {
        super.toLineChart();
        if (mBpInfo == null) {
            LogUtil.e(BPTAG, "对象为空了");
            return;
        }
        // Both tabs open the same chart URL and differ only in title. With neither button checked,
        // nothing is opened.
        if (mBtnIndex1.isChecked()) {
            startActivity(LineChartCommonActivity.class, "lineChartUrl", mBpInfo.bloodPressureURL, "title", "一般血压");
        } else if (mBtnIndex2.isChecked()) {
            startActivity(LineChartCommonActivity.class, "lineChartUrl", mBpInfo.bloodPressureURL, "title", "清晨血压");
        }
    }

    /**
     * 数据录入页面
     */
    @Override
    protected void inputData() {
        super.inputData();
        if (mPresenter != null) {
            // Both ranges are requested in one call with comma-separated keys; setDataEntryInfo
            // below reads the hypertension and hypotension parts of a body.
            mPresenter.getDataEntryInfo("hypertension,hypotension");
        }
    }

    /**
     * 添加目标
     */
    @Override
    protected void addOrUpdateBPGoal() {
        super.addOrUpdateBPGoal();
        // When both goal flags are "1", showGoalDialog is called. Otherwise the blood pressure
        // range dialog opens and this fragment becomes its commit listener, so onCommitClick
        // receives its input.
        if (mBpInfo != null && "1".equals(mBpInfo.hypertensionGoal) && "1".equals(mBpInfo.hypotensionGoal)) {
            showGoalDialog();
        } else {
            mBpPresenter.show();
            mBpPresenter.setCommitClickListener(this);
        }
    }

    private void setBloodPressureIndex(String index) {

        if (mBpInfo == null) {
            LogUtil.e(BPTAG, "对象为空了");
            return;
        }
        mTvBpIndexName.setText("血压值");
        mTvBpIndexUnit.setText(UNIT);

        // Any index other than these two strings only updates the label and unit.
        if ("清晨血压".equals(index)) {
            mTvBpHighValue.setText(mBpInfo.hypertensionMorning);
            mTvBpLowValue.setText(mBpInfo.hypotensionMorning);
            setBpGoal();
            setIndexStandard(mBpInfo.standardMorningBP);
            setLeftProgressColor(mBpInfo.hypertensionMorningJudge);
            setRightProgressColor(mBpInfo.hypotensionMorningJudge);
            // The ring is flagged as blood pressure and redrawn only after both side colours are
            // set.
            mIdRpb.setIsBloodPressure(true);
            mIdRpb.postInvalidate();
        } else if ("一般血压".equals(index)) {
            mTvBpHighValue.setText(mBpInfo.hypertension);
            mTvBpLowValue.setText(mBpInfo.hypotension);
            setBpGoal();
            setIndexStandard(mBpInfo.standardBloodPressure);
            setLeftProgressColor(mBpInfo.hypertensionJudge);
            setRightProgressColor(mBpInfo.hypotensionJudge);
            mIdRpb.setIsBloodPressure(true);
            mIdRpb.postInvalidate();
        }
    }


    private void setBpGoal() {
        // A "--" at either end of a range shows "--" for that whole range. Example: a min of "90"
        // and a max of "140" show "90-140".
        if ("--".equals(mBpInfo.targetMinHypertension) || "--".equals(mBpInfo.targetMaxHypertension)) {
            mTvHighbpGoal.setText("--");
        } else {
            mTvHighbpGoal.setText(mBpInfo.targetMinHypertension + "-" + mBpInfo.targetMaxHypertension);
        }
        if ("--".equals(mBpInfo.targetMinHypotension) || "--".equals(mBpInfo.targetMaxHypotension)) {
            mTvLowbpGoal.setText("--");
        } else {
            mTvLowbpGoal.setText(mBpInfo.targetMinHypotension + "-" + mBpInfo.targetMaxHypotension);
        }
    }

    private void setLeftProgressColor(String state) {
        // Judge codes map "0" to blue, "1" to green, "2" to yellow and "3" to red. Any other
        // value, including null, leaves the colour unchanged.
        if ("0".equals(state)) {
            mIdRpb.setLeftProgressColor(ContextCompat.getColor(mActivity, R.color.ring_rb_blue));
        } else if ("1".equals(state)) {
            mIdRpb.setLeftProgressColor(ContextCompat.getColor(mActivity, R.color.ring_rb_green));
        } else if ("2".equals(state)) {
            mIdRpb.setLeftProgressColor(ContextCompat.getColor(mActivity, R.color.ring_rb_yellow));
        } else if ("3".equals(state)) {
            mIdRpb.setLeftProgressColor(ContextCompat.getColor(mActivity, R.color.ring_rb_red));
        }
    }

    private void setRightProgressColor(String state) {
        // Same mapping as setLeftProgressColor, applied to the right side, which is given the
        // low-reading judge.
        if ("0".equals(state)) {
            mIdRpb.setRightProgressColor(ContextCompat.getColor(mActivity, R.color.ring_rb_blue));
        } else if ("1".equals(state)) {
            mIdRpb.setRightProgressColor(ContextCompat.getColor(mActivity, R.color.ring_rb_green));
        } else if ("2".equals(state)) {
            mIdRpb.setRightProgressColor(ContextCompat.getColor(mActivity, R.color.ring_rb_yellow));
        } else if ("3".equals(state)) {
            mIdRpb.setRightProgressColor(ContextCompat.getColor(mActivity, R.color.ring_rb_red));
        }
    }

    @Override
    public void setDataEntryInfo(DataEntryInfo.BodyBean body) {
        super.setDataEntryInfo(body);
        // body.hypertension and body.hypotension are read directly, so body itself must not be
        // null.
        mHypertension = body.hypertension;
        mHypotension = body.hypotension;
        LogUtil.e("DataBPFragment hypertension", "" + mHypertension);
        LogUtil.e("DataBPFragment hypotension", "" + mHypotension);
        // Any exception while the intent is built is logged, and no activity is started. One
        // example is Float.valueOf on a null or non-numeric max, min or def.
        try {
            startActivity(mHypertension, mHypotension, UtilCircleSelectActivity2.class);
        } catch (Exception e) {
            LogUtil.e("DataBPFragment setDataEntryInfo", e.getMessage());
        }

    }

    private void startActivity(HypertensionBean hypertension, HypotensionBean hypotension,
                               Class clazz) {
        // max, min and def are parsed from strings to floats here, while unit, enName and len are
        // passed as stored.
        Intent di = new Intent(mActivity, clazz);
        di.putExtra("title", "血压");
        di.putExtra("highUnit", hypertension.unit);
        di.putExtra("highEnName", hypertension.enName);
        di.putExtra("highMax", Float.valueOf(hypertension.max));
        di.putExtra("hignMin", Float.valueOf(hypertension.min));
        di.putExtra("highDefault", Float.valueOf(hypertension.def));
        di.putExtra("highDigits", hypertension.len);
        di.putExtra("lowUnit", hypotension.unit);
        di.putExtra("lowEnName", hypotension.enName);
        di.putExtra("lowMax", Float.valueOf(hypotension.max));
        di.putExtra("lowMin", Float.valueOf(hypotension.min));
        di.putExtra("lowDefault", Float.valueOf(hypotension.def));
        di.putExtra("lowDigits", hypotension.len);
        di.putExtra("idCode", mIdCode);
        startActivity(di);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls onEventMainThread on the main thread. Because the parameter is Object, every
     * posted event arrives here, but only add-data and add-goal events whose index name contains
     * "血压" trigger a refetch.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof AddDataEvent) {
            AddDataEvent e = (AddDataEvent) event;
            String indexName = e.getIndexName();
            if (indexName.contains("血压")) {
                mPresenter.getDataInfo(false);
            }
            return;
        }
        if (event instanceof AddGoalEvent) {
            AddGoalEvent e = (AddGoalEvent) event;
            String indexName = e.getIndexName();
            LogUtil.e("DataBPFragment indexName", indexName);
            if (indexName.contains("血压")) {
                mPresenter.getDataInfo(false);
            }
        }
    }

    @Override
    public void setIndexDataInfo(DataHomeInfo.BodyBean body) {
        super.setIndexDataInfo(body);
        LogUtil.e("DataBPFragment 血压", "" + body);
        // Only the bloodPressure part of the home body is used.
        refreshData(body.bloodPressure);
    }

    public void refreshData(DataHomeInfo.BpInfo e) {
        // 请求数据解析之后设置
        mBpInfo = e;
        // Redraws whichever tab is checked; if neither is checked, the values are only stored.
        if (mBtnIndex1.isChecked()) {
            setBloodPressureIndex("一般血压");
        } else if (mBtnIndex2.isChecked()) {
            setBloodPressureIndex("清晨血压");
        }
    }

    @Override
    public void onCommitClick(View view) {
        super.onCommitClick(view);
        String hStart = mBpPresenter.getHighBpStartValue();
        String hEnd = mBpPresenter.getHighBpEndValue();
        String lStart = mBpPresenter.getLowBpStartValue();
        String lEnd = mBpPresenter.getLowBpEndValue();
        // All four range ends must be filled before anything is sent.
        if (TextUtils.isEmpty(hStart) || TextUtils.isEmpty(hEnd)
                || TextUtils.isEmpty(lStart) || TextUtils.isEmpty(lEnd)) {
            ToastUtil.show(App.getContext(), "目标内容不能为空!");
        } else {
            // Example: if swap returns {90.0, 140.0} for high and {60.0, 90.0} for low, value is
            // "90.0,140.0-60.0,90.0". Float concatenation writes whole numbers with a ".0".
            float[] h = swap(hStart, hEnd);
            float[] l = swap(lStart, lEnd);
            String value = h[0] + "," + h[1] + "-" + l[0] + "," + l[1];
            LogUtil.e("DataBPFragment value", value);
            mGoalPresenter.addOrUpdateGoal("bloodPressure", value);
        }
    }

    /**
     * 血压目标提交结果
     */
    @Override
    public void addGoalSuccess(String result) {
        super.addGoalSuccess(result);
        LogUtil.e("DataBPFragment 添加目标result", result);
        SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
        if (info != null) {
            // Only status "1" counts as success; any other status shows the server message in a
            // toast.
            if ("1".equals(info.status)) {
                OtherUtils.forbidKeyboard(mActivity);
                mBpPresenter.dismiss();
                // The ranges are read from the dialog again after it is dismissed and posted with
                // "~" separators, for example "90.0~140.0". This fragment's own onEventMainThread
                // receives that event and refetches.
                float[] h = swap(mBpPresenter.getHighBpStartValue(), mBpPresenter.getHighBpEndValue());
                float[] l = swap(mBpPresenter.getLowBpStartValue(), mBpPresenter.getLowBpEndValue());
                EventBus.getDefault().post(new AddGoalEvent("血压", h[0] + "~" + h[1], l[0] + "~" + l[1]));
            } else {
                ToastUtil.show(App.getContext(), info.msg);
            }
        } else {
            LogUtil.e(BPTAG, "添加目标JSON解析失败");
        }
    }

    private void setGoalData() {

    }

    private void setStandardStatus(String standardStatus) {

    }
}
