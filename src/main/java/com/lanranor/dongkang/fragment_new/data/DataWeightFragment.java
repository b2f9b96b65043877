/*
 * Shows weight readings for a daytime tab and a morning tab on top of the shared index panel in
 * DataBaseFragment. Data first comes from the "weight" argument and is later replaced through
 * setIndexDataInfo and refreshData, and every renderer guards against a null mWeightInfo. The
 * fragment is registered on EventBus from initView until onDestroy, and an AddDataEvent or
 * AddGoalEvent for "体重" makes it fetch fresh data. Setting a goal runs addOrUpdateGoal, then the
 * dialog's commit in onCommitClick, then addGoalSuccess, which posts an AddGoalEvent that returns
 * to onEventMainThread. Entering data runs inputData, then setDataEntryInfo, which opens the ruler
 * input screen.
 */
package com.lanranor.dongkang.fragment_new.data;

import android.text.TextUtils;
import android.view.View;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.AddDataEvent;
import com.lanranor.dongkang.info_new.AddGoalEvent;
import com.lanranor.dongkang.info_new.data.DataHomeInfo;
import com.lanranor.dongkang.info_new.data.WeightBean;
import com.lanranor.dongkang.info_new.data.entry.DataEntryInfo;
import com.lanranor.dongkang.info_new.data.entry.WeightEntryBean;
import com.lanranor.dongkang.mvp.presenter.data.DialogBsWeightPresenter;
import com.lanranor.dongkang.ui.datahealth.input_data.UtilRulerSelectActivity;
import com.lanranor.dongkang.ui_new.data.LineChartCommonActivity;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

public class DataWeightFragment extends DataBaseFragment {
    /**
     * Unit shown beside the value and passed to the goal dialog.
     */
    private static final String UNIT = "kg";
    private static final String WTAG = "DataWeightFragment";
    private DialogBsWeightPresenter mBsWeightPresenter;
    private WeightEntryBean mWeightEntryBean;
    /**
     * Starts from the "weight" argument and is overwritten by refreshData; it may be null, in
     * which case the display and chart methods only log.
     */
    private WeightBean mWeightInfo;

    @Override
    protected View initView() {
        // Registered before the base view is built and unregistered in onDestroy;
        // onEventMainThread is the handler EventBus calls on the main thread.
        EventBus.getDefault().register(this);
        return super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        mBsWeightPresenter = new DialogBsWeightPresenter(mActivity);
        mWeightInfo = getArguments().getParcelable("weight");
        LogUtil.e(WTAG, mWeightInfo + "");
        setAddGoalImage(R.drawable.iv_weight_goal);

        // Set after super.initData, so the inherited index name is 体重 for this fragment.
        mIndexName = "体重";
        LogUtil.e(WTAG, mIndexName);
        mBtnIndex1.setText("日间体重");
        mBtnIndex2.setText("晨起体重");

        ViewUtils.showViews(View.GONE);
        // Daytime weight is the first view shown; later refreshes follow whichever button is
        // checked.
        setWeightIndex("日间体重");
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
                setWeightIndex("日间体重");
                break;
            case R.id.btn_index2:
                setWeightIndex("晨起体重");
                break;
        }
    }

    @Override
    protected void toLineChart() {
        super.toLineChart();
        if (mWeightInfo == null) {
            LogUtil.e(WTAG, "对象为空了");
            return;
        }
        if (mBtnIndex1.isChecked()) {
            startActivity(LineChartCommonActivity.class, "lineChartUrl", mWeightInfo.tiZhongURL, "title", "日间体重");
        } else if (mBtnIndex2.isChecked()) {
            startActivity(LineChartCommonActivity.class, "lineChartUrl", mWeightInfo.tiZhongURL, "title", "晨起体重");
        }

    }

    @Override
    protected void inputData() {
        super.inputData();
        if(mPresenter!=null){
            // The entry limits come back asynchronously through setDataEntryInfo.
            mPresenter.getDataEntryInfo("Tizhong");
        }
    }


    @Override
    protected void addOrUpdateGoal(){
        super.addOrUpdateGoal();
        // A tizhongGoal of "1" goes to the inherited showGoalDialog. Otherwise, including when
        // mWeightInfo is null, this fragment's weight dialog opens with itself as the commit
        // listener.
        if(mWeightInfo != null && "1".equals(mWeightInfo.tizhongGoal)){
            showGoalDialog();
        }else{
            mBsWeightPresenter.setGoalInfo("体重",UNIT,"体重");
            mBsWeightPresenter.show();
            mBsWeightPresenter.setCommitClickListener(this);
        }

    }



    /**
     * Each tab fills the value, goal, standard and ring color from its own fields, for example
     * tiZhongMorning, standardMorningTZ and tizhongMorningJudge for the morning tab. An unknown
     * name sets only the label and unit.
     */
    private void setWeightIndex(String name) {
        if (mWeightInfo != null) {
            mTvIndexName.setText("体重");
            mTvIndexUnit.setText(UNIT);
            if ("晨起体重".equals(name)) {
                mTvIndexValue.setText(mWeightInfo.tiZhongMorning);
                setWeightGoal();
                setIndexStandard(mWeightInfo.standardMorningTZ);
                setProgressColor(mWeightInfo.tizhongMorningJudge);
                mIdRpb.postInvalidate();//重置画布
            } else if ("日间体重".equals(name)) {
                mTvIndexValue.setText(mWeightInfo.tizhong + "");
                setWeightGoal();
                setIndexStandard(mWeightInfo.standardTizhong);
                setProgressColor(mWeightInfo.tizhongJudge);
                mIdRpb.postInvalidate();//重置画布
            }
        } else {
            LogUtil.e(WTAG, "对象为空了");
        }
    }


    private void setWeightGoal() {

        // Example: min "50" and max "60" show "50-60"; if either end is "--" the goal shows "--".
        if (!"--".equals(mWeightInfo.targetMinTizhong) && !"--".equals(mWeightInfo.targetMaxTizhong)) {
            mTvGoalValue.setText(mWeightInfo.targetMinTizhong + "-" + mWeightInfo.targetMaxTizhong);
        } else {
            mTvGoalValue.setText("--");
        }
    }

    private void setGoalData(AddGoalEvent addGoalEvent) {

    }


    @Override
    public void setDataEntryInfo(DataEntryInfo.BodyBean body) {
        super.setDataEntryInfo(body);
        // body must be non-null; a null Tizhong entry only logs and opens nothing.
        mWeightEntryBean = body.Tizhong;
        LogUtil.e("DataWeightFragment setWeightEntryInfo", mWeightEntryBean + "");
        if (mWeightEntryBean == null) {
            LogUtil.e(WTAG, "对象为空");
        } else {
            // Opens the ruler picker with request code 1, the title 体重, and the entry's unit,
            // enName, max, min and def.
            startActivity(UtilRulerSelectActivity.class, 1, "体重", mWeightEntryBean.unit, mWeightEntryBean.enName, mWeightEntryBean.max, mWeightEntryBean.min, mWeightEntryBean.def);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    /**
     * Receives every event posted on the default bus. Only weight-related AddDataEvent or
     * AddGoalEvent events refetch without a refresh flag; this includes the AddGoalEvent posted by
     * addGoalSuccess.
     */
    public void onEventMainThread(Object event) {
        //录入数据后刷新
        if (event instanceof AddDataEvent) {
            if ("体重".equals(((AddDataEvent) event).getIndexName())) {
                mPresenter.getDataInfo(false);
            }
        } else if (event instanceof AddGoalEvent) {//修改目标
            AddGoalEvent addGoalEvent = (AddGoalEvent) event;
            LogUtil.e(WTAG + " indexName", addGoalEvent.getIndexName());
            if ("体重".equals(addGoalEvent.getIndexName())) {
                mPresenter.getDataInfo(false);
            }
        }
    }


    @Override
    public void setIndexDataInfo(DataHomeInfo.BodyBean body) {
        super.setIndexDataInfo(body);
        LogUtil.e(WTAG + " 体重", body + "");
        // body must be non-null; only its tiZhong part is used here.
        refreshData(body.tiZhong);
    }


    /**
     * Re-renders the tab that is checked, so a refresh keeps the user's current selection.
     */
    public void refreshData(DataHomeInfo.WeightInfo weight) {
        mWeightInfo = weight;
        if (mBtnIndex1.isChecked()) {
            setWeightIndex("日间体重");
        } else if (mBtnIndex2.isChecked()) {
            setWeightIndex("晨起体重");
        }
    }


    @Override
    public void onCommitClick(View v) {
        super.onCommitClick(v);
        String lowGoalValue = mBsWeightPresenter.getLowGoalValue();
        String highGoalValue = mBsWeightPresenter.getHighGoalValue();

        // Both bounds are required. Example: if swap yields 50.0 and 60.0, the request sends
        // "50.0,60.0" under the key "weight".
        if (!TextUtils.isEmpty(lowGoalValue) && !TextUtils.isEmpty(highGoalValue)) {
            float[] floates = swap(lowGoalValue, highGoalValue);
            String params = floates[0] + "," + floates[1];
            mGoalPresenter.addOrUpdateGoal("weight",params);
        } else {
            ToastUtil.show(App.getContext(), "目标内容不能为空!");
        }
    }


    @Override
    public void addGoalSuccess(String result) {
        super.addGoalSuccess(result);
        LogUtil.e(WTAG + " 添加目标result", result);
        // A status of "1" counts as success. The keyboard is hidden and the dialog dismissed
        // before the bounds are read back.
        SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
        if (info != null) {
            if ("1".equals(info.status)) {
                OtherUtils.forbidKeyboard(mActivity);
                mBsWeightPresenter.dismiss();
                // swap is applied to the dialog values the same way as in onCommitClick, and the
                // event carries them joined with "~", for example "50.0~60.0".
                float[] floates = swap(mBsWeightPresenter.getLowGoalValue(), mBsWeightPresenter.getHighGoalValue());
                EventBus.getDefault().post(new AddGoalEvent("体重", floates[0] + "~" + floates[1]));
            } else {
                ToastUtil.show(App.getContext(), info.msg);
            }
        } else {
            LogUtil.e(WTAG, "添加目标JSON解析失败");
        }
    }
}
