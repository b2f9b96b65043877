/*
 * Shows blood sugar readings on the shared data card, switching between the fasting (空腹),
 * after-meal (餐后) and random (随机) indexes with three radio buttons. The blood sugar bean first
 * comes from the fragment arguments under "bs". It is replaced by refreshData whenever the home
 * presenter delivers new data. Display, line chart, data entry and goal editing all branch on
 * which radio button is checked. A goal edit goes through the dialog presenter and then the shared
 * goal presenter; on success it posts an AddGoalEvent on EventBus, which this registered fragment
 * also receives and answers by reloading the home data.
 */
package com.lanranor.dongkang.fragment_new.data;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.AddDataEvent;
import com.lanranor.dongkang.info_new.AddGoalEvent;
import com.lanranor.dongkang.info_new.data.BloodSugarBean;
import com.lanranor.dongkang.info_new.data.DataHomeInfo;
import com.lanranor.dongkang.info_new.data.entry.AfterMealBloodSugarBean;
import com.lanranor.dongkang.info_new.data.entry.BeforeMealBloodSugarBean;
import com.lanranor.dongkang.info_new.data.entry.DataEntryInfo;
import com.lanranor.dongkang.info_new.data.entry.RandomMealBloodSugarBean;
import com.lanranor.dongkang.mvp.presenter.data.DialogBsWeightPresenter;
import com.lanranor.dongkang.ui.datahealth.input_data.UtilCircleSelectActivity;
import com.lanranor.dongkang.ui_new.data.LineChartCommonActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

/**
 * 血糖
 */

public class DataBSFragment extends DataBaseFragment {
    private static final String BSTAG = "DataBSFragment";
    /**
     * Shown in the unit label after every index switch and passed to the goal dialog.
     */
    private static final String UNIT = "mmol/L";
    private DialogBsWeightPresenter mBsWeightPresenter;
    /**
     * May be null; the methods that display from it or read its URLs and goal flags log and return
     * early in that case.
     */
    private BloodSugarBean mBsInfo;
    /**
     * This field and the next two are filled only by setDataEntryInfo and read only there, to
     * launch the entry screen.
     */
    private BeforeMealBloodSugarBean mBeforeBsInfo;
    private AfterMealBloodSugarBean mAfterBsInfo;
    private RandomMealBloodSugarBean mRandomBsInfo;

    @Override
    protected View initView() {
        // Registered when the view is built and unregistered in onDestroy, so onEventMainThread
        // receives events only between those two calls.
        EventBus.getDefault().register(this);
        return super.initView();
    }

    @Override
    protected void initData() {
        // The base call creates mPresenter and mGoalPresenter, which inputData, onEventMainThread
        // and onCommitClick use later.
        super.initData();
        mIndexName = "血糖";
        LogUtil.e(BSTAG, mIndexName);
        mBsWeightPresenter = new DialogBsWeightPresenter(mActivity);
        // If no bean was passed, setBloodSugarIndex below leaves the card untouched until
        // refreshData supplies one.
        mBsInfo = getArguments().getParcelable("bs");
        LogUtil.e(BSTAG, mBsInfo + "");
        setAddGoalImage(R.drawable.iv_bs_goal);
        // 设置按钮的显示和文本值
        ViewUtils.showViews(View.VISIBLE, mBtnIndex3);
        mBtnIndex1.setText("空腹");
        mBtnIndex2.setText("餐后");
        mBtnIndex3.setText("随机");
        // One 45dp by 32dp params instance is given to all three buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(mActivity, 45F), DensityUtil.dp2px(mActivity, 32F));
        mBtnIndex1.setLayoutParams(params);
        mBtnIndex2.setLayoutParams(params);
        mBtnIndex3.setLayoutParams(params);
        // Fills the card with the fasting values; later refreshes follow the checked button, not
        // this argument.
        setBloodSugarIndex("空腹");
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        // The base onClick already handled the goal, input and ring areas; this switch only adds
        // the three index buttons.
        switch (v.getId()) {
            case R.id.btn_index1:
                setBloodSugarIndex("空腹");
                break;
            case R.id.btn_index2:
                setBloodSugarIndex("餐后");
                break;
            case R.id.btn_index3:
                setBloodSugarIndex("随机");
                break;
        }
    }

    @Override
    protected void toLineChart() {
        if (mBsInfo == null) {
            LogUtil.e(BSTAG, "对象为空了");
            return;
        }
        // The chart URL and title follow the checked button; if none is checked, nothing opens.
        if (mBtnIndex1.isChecked()) {
            startActivity(LineChartCommonActivity.class, "lineChartUrl", mBsInfo.beforeURL, "title", "空腹血糖");
        } else if (mBtnIndex2.isChecked()) {
            startActivity(LineChartCommonActivity.class, "lineChartUrl", mBsInfo.afterURL, "title", "餐后血糖");
        } else if (mBtnIndex3.isChecked()) {
            startActivity(LineChartCommonActivity.class, "lineChartUrl", mBsInfo.randomURL, "title", "随机血糖");
        }
    }


    // 录入数据
    @Override
    public void inputData() {
        super.inputData();
        if (mPresenter == null) {
            LogUtil.e(BSTAG, "对象为空了");
            return;
        }
        if (mBtnIndex1.isChecked()) {
            // The entry info arrives asynchronously through setDataEntryInfo, which reads the
            // checked button again to pick the bean.
            mPresenter.getDataEntryInfo("beforeMealBloodSugar");
        } else if (mBtnIndex2.isChecked()) {
            mPresenter.getDataEntryInfo("afterMealBloodSugar");
        } else if (mBtnIndex3.isChecked()) {
            mPresenter.getDataEntryInfo("randomMealBloodSugar");
        }
    }


    // 添加或修改目标
    @Override
    protected void addOrUpdateGoal() {
        super.addOrUpdateGoal();
        if (mBsInfo == null) {
            LogUtil.e(BSTAG, "对象为空了");
            return;
        }
        if (mBtnIndex1.isChecked()) {
            // Passes the goal flag for the checked index together with its label.
            setGoalInfo(mBsInfo.beforeBloodSugarGoal, "空腹");
        } else if (mBtnIndex2.isChecked()) {
            setGoalInfo(mBsInfo.afterBloodSugarGoal, "餐后");
        } else if (mBtnIndex3.isChecked()) {
            setGoalInfo(mBsInfo.randomBloodSugarGoal, "随机");
        }
    }

    // 目标数据
    public void setGoalInfo(String goal, String indexName) {
        // 当目标等于1时，不给修改目标
        if ("1".equals(goal)) {
            // A goal of "1" marks a goal that cannot be edited here, so the base toast is shown
            // instead of the dialog.
            showGoalDialog();
        } else {
            mBsWeightPresenter.setGoalInfo(indexName, UNIT, "血糖");
            mBsWeightPresenter.show();
            // The commit button then routes to onCommitClick below.
            mBsWeightPresenter.setCommitClickListener(this);
        }
    }

    // 设置血糖的指标
    private void setBloodSugarIndex(String indexName) {
        if (mBsInfo == null) {
            LogUtil.e(BSTAG, "对象为空了");
            return;
        }
        if ("空腹".equals(indexName)) {
            mTvIndexName.setText("空腹");
            // The index value is shown as the server string, without parsing.
            mTvIndexValue.setText(mBsInfo.beforeMealBloodSugar);
            // If either bound is the "--" placeholder, the whole goal shows "--". Otherwise the
            // bounds are joined with a hyphen, for example min "4.4" and max "7.0" give "4.4-7.0".
            // The other two branches repeat this logic.
            if ("--".equals(mBsInfo.targetMinBeforeMealBloodSugar) || "--".equals(mBsInfo.targetMaxBeforeMealBloodSugar)) {
                mTvGoalValue.setText("--");
            } else {
                mTvGoalValue.setText(mBsInfo.targetMinBeforeMealBloodSugar + "-" + mBsInfo.targetMaxBeforeMealBloodSugar);
            }
            // 设置指标的结论
            setIndexStandard(mBsInfo.standardBeforeMealBloodSugar);
            // 添加颜色
            setProgressColor(mBsInfo.beforeMealBloodSugarJudge);
        } else if ("餐后".equals(indexName)) {
            mTvIndexName.setText("餐后");
            mTvIndexValue.setText(mBsInfo.afterMealBloodSugar);
            if ("--".equals(mBsInfo.targetMinAfterMealBloodSugar) || "--".equals(mBsInfo.targetMaxAfterMealBloodSugar)) {
                mTvGoalValue.setText("--");
            } else {
                mTvGoalValue.setText(mBsInfo.targetMinAfterMealBloodSugar + "-" + mBsInfo.targetMaxAfterMealBloodSugar);
            }
            // 设置指标的结论
            setIndexStandard(mBsInfo.standardAfterMealBloodSugar);
            // 添加颜色
            setProgressColor(mBsInfo.afterMealBloodSugarJudge);
        } else if ("随机".equals(indexName)) {
            mTvIndexName.setText("随机");
            mTvIndexValue.setText(mBsInfo.randomMealBloodSugar);
            if ("--".equals(mBsInfo.targetMinRandomMealBloodSugar) || "--".equals(mBsInfo.targetMaxRandomMealBloodSugar)) {
                mTvGoalValue.setText("--");
            } else {
                mTvGoalValue.setText(mBsInfo.targetMinRandomMealBloodSugar + "-" + mBsInfo.targetMaxRandomMealBloodSugar);
            }
            // 设置指标的结论
            setIndexStandard(mBsInfo.standardRandomMealBloodSugar);
            // 添加颜色
            setProgressColor(mBsInfo.randomMealBloodSugarJudge);
        }
        // Runs after whichever branch matched, including an unknown index name, which only resets
        // the unit.
        mTvIndexUnit.setText(UNIT);
        // Requests a redraw so the ring picks up the color set by setProgressColor.
        mIdRpb.postInvalidate();
    }

    // 录入数据
    @Override
    public void setDataEntryInfo(DataEntryInfo.BodyBean body) {
        super.setDataEntryInfo(body);
        mBeforeBsInfo = body.beforeMealBloodSugar;
        mAfterBsInfo = body.afterMealBloodSugar;
        mRandomBsInfo = body.randomMealBloodSugar;
        LogUtil.e(BSTAG + " beforeBsInfo", mBeforeBsInfo + "");
        LogUtil.e(BSTAG + " afterBsInfo", mAfterBsInfo + "");
        LogUtil.e(BSTAG + " randomBsInfo", mRandomBsInfo + "");
        // A null bean for the checked index, or a len that is not an integer string, throws inside
        // the try block. The exception is caught below and only logged, so no entry screen opens.
        try {
            if (mBtnIndex1.isChecked()) {
                startActivity(UtilCircleSelectActivity.class,
                        Integer.valueOf(mBeforeBsInfo.len), "空腹血糖", mBeforeBsInfo.unit, mBeforeBsInfo.enName,
                        mBeforeBsInfo.max, mBeforeBsInfo.min,
                        mBeforeBsInfo.def);
            } else if (mBtnIndex2.isChecked()) {
                startActivity(UtilCircleSelectActivity.class,
                        Integer.valueOf(mAfterBsInfo.len), "餐后血糖", mAfterBsInfo.unit, mAfterBsInfo.enName,
                        mAfterBsInfo.max, mAfterBsInfo.min,
                        mAfterBsInfo.def);
            } else if (mBtnIndex3.isChecked()) {
                startActivity(UtilCircleSelectActivity.class,
                        Integer.valueOf(mRandomBsInfo.len), "随机血糖", mRandomBsInfo.unit, mRandomBsInfo.enName,
                        mRandomBsInfo.max, mRandomBsInfo.min,
                        mRandomBsInfo.def);
            }
        } catch (Exception e) {
            LogUtil.e(BSTAG, e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 添加目标和录入数据的通知
    public void onEventMainThread(Object event) {
        if (event instanceof AddDataEvent) {
            if (((AddDataEvent) event).getIndexName().contains("血糖")) {
                // The reload comes back through setIndexDataInfo, which calls refreshData, so the
                // card updates with the new value.
                mPresenter.getDataInfo(false);
            }
        } else if (event instanceof AddGoalEvent) {
            AddGoalEvent addGoalEvent = (AddGoalEvent) event;
            LogUtil.e(BSTAG + " indexName", addGoalEvent.getIndexName());
            // contains matches any index name with 血糖 in it, including the plain "血糖" that
            // addGoalSuccess posts.
            if (addGoalEvent.getIndexName().contains("血糖")) {
                // 重新获取目标值
                mPresenter.getDataInfo(false);
            }
        }
    }

    // 设置首页的数据
    @Override
    public void setIndexDataInfo(DataHomeInfo.BodyBean body) {
        super.setIndexDataInfo(body);
        LogUtil.e(BSTAG + " 血糖", body + "");
        // Only the bloodSugar part of the home body is used.
        refreshData(body.bloodSugar);
    }

    // 重新刷新界面
    public void refreshData(DataHomeInfo.BsInfo bsInfo) {
        // The bean may be replaced with null, in which case setBloodSugarIndex only logs.
        // Branching on the checked button keeps the current tab selected across refreshes.
        mBsInfo = bsInfo;
        if (mBtnIndex1.isChecked()) {
            setBloodSugarIndex("空腹");
        } else if (mBtnIndex2.isChecked()) {
            setBloodSugarIndex("餐后");
        } else if (mBtnIndex3.isChecked()) {
            setBloodSugarIndex("随机");
        }
    }

    @Override
    public void onCommitClick(View view) {
        super.onCommitClick(view);
        String lowGoalValue = mBsWeightPresenter.getLowGoalValue();
        String highGoalValue = mBsWeightPresenter.getHighGoalValue();
        // An empty bound shows a toast and returns while the dialog stays open for correction.
        if (TextUtils.isEmpty(lowGoalValue) || TextUtils.isEmpty(highGoalValue)) {
            ToastUtil.show(App.getContext(), "目标内容不能为空!");
            return;
        }
        // Puts the bounds in ascending order, so entering "8.0" and "4.4" gives {4.4, 8.0} and the
        // goal value "4.4,8.0".
        float[] values = swap(lowGoalValue, highGoalValue);
        String goalValue = values[0] + "," + values[1];
        String goalIndexName = "";
        // The server index key follows the checked button; it stays empty if none is checked.
        if (mBtnIndex1.isChecked()) {
            goalIndexName = "beforeMealBloodSugar";
        } else if (mBtnIndex2.isChecked()) {
            goalIndexName = "afterMealBloodSugar";
        } else if (mBtnIndex3.isChecked()) {
            goalIndexName = "randomMealBloodSugar";
        }
        // The server reply arrives at addGoalSuccess or addGoalFailed.
        mGoalPresenter.addOrUpdateGoal(goalIndexName, goalValue);
    }

    // 添加目标
    @Override
    public void addGoalSuccess(String json) {
        super.addGoalSuccess(json);
        LogUtil.e(BSTAG + " 添加目标result", json);
        SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
        if (simpleInfo != null) {
            // Status "1" means the server accepted the goal. The dialog is then closed, and any
            // other status shows the server message instead.
            if ("1".equals(simpleInfo.status)) {
                OtherUtils.forbidKeyboard(mActivity);
                mBsWeightPresenter.dismiss();
                float[] values = swap(mBsWeightPresenter.getLowGoalValue(), mBsWeightPresenter.getHighGoalValue());
                // The range uses "~" here, for example "4.4~8.0", unlike the comma form sent to
                // the server.
                EventBus.getDefault().post(new AddGoalEvent("血糖", values[0] + "~" + values[1]));
            } else {
                ToastUtil.show(App.getContext(), simpleInfo.msg);
            }
        } else {
            LogUtil.e(BSTAG, "添加目标JSON解析失败");
        }
    }

    private void setGoalData(AddGoalEvent event) {

    }

    private void setStandardStatus(String contains) {

    }
}
