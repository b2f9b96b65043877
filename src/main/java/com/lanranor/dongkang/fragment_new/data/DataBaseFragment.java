/*
 * Base fragment for the data cards on the data home screen. It inflates common_data_item, binds
 * its views, creates the home-data and goal presenters, and routes clicks on the goal, input,
 * BP-goal and ring areas to hook methods. Those hooks, and the presenter callbacks
 * setIndexDataInfo, setDataEntryInfo, addGoalSuccess and onCommitClick, are empty here, so
 * subclasses override the ones they need. Shared helpers turn server status codes into conclusion
 * text, images and ring colors, and sort a goal range into low-then-high order. initView must run
 * before initListener, because the listeners attach to the views it binds.
 */
package com.lanranor.dongkang.fragment_new.data;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.data.DataHomeInfo;
import com.lanranor.dongkang.info_new.data.entry.DataEntryInfo;
import com.lanranor.dongkang.mvp.presenter.data.AddGoalPresenter;
import com.lanranor.dongkang.mvp.presenter.data.DataHomePresenter;
import com.lanranor.dongkang.mvp.presenter.data.OnCommitClickListener;
import com.lanranor.dongkang.mvp.view.IAddGoalView;
import com.lanranor.dongkang.mvp.view.IDataHomeView;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.circleprogress.RingProgressBar;

/**
 * 数据主页通用的Fragment
 */

public class DataBaseFragment extends BaseFragment implements IDataHomeView, IAddGoalView, OnCommitClickListener {
    protected RadioButton mBtnIndex1;
    protected RadioButton mBtnIndex2;
    protected RadioButton mBtnIndex3;
    protected TextView mTvIndexName;
    protected TextView mTvIndexValue;
    protected TextView mTvIndexUnit;
    protected TextView mTvGoalValue;
    protected TextView mTvHighbpGoal;
    protected TextView mTvLowbpGoal;
    protected TextView mTvNormStatus;
    protected LinearLayout mLlGoal;
    protected LinearLayout mLlStatus;
    protected LinearLayout mLlInputData;
    protected LinearLayout mLlGoalBp;
    protected RingProgressBar mIdRpb;
    protected LinearLayout mRlIndex;
    protected RelativeLayout mFlRing;
    protected LinearLayout mLlDataBottom;
    protected RadioGroup mRgIndex;

    /**
     * Created in initData with this fragment as its view, so its results come back through
     * setIndexDataInfo and setDataEntryInfo.
     */
    protected DataHomePresenter mPresenter;
    /**
     * Also created in initData; its replies arrive at addGoalSuccess and addGoalFailed.
     */
    protected AddGoalPresenter mGoalPresenter;
    /**
     * Set by subclasses to their index label, for example 血糖.
     */
    protected String mIndexName;
    protected EditText mEtSportInput;
    protected Button mBtnCommit;
    /**
     * The three icons are private; subclasses change them only through setAddGoalImage,
     * setStandardImage and setAddDataImage.
     */
    private ImageView mIvAddGoal;
    private ImageView mIvStandard;
    private ImageView mIvInputData;
    protected LinearLayout mLlDataValue;
    protected LinearLayout mLlBpValue;
    protected RelativeLayout mLlSportExpert;

    @Override
    protected View initView() {
        // Inflated against the container without attaching, since the returned view becomes the
        // fragment's view.
        view = LayoutInflater.from(mActivity).inflate(R.layout.common_data_item, container, false);
        mBtnIndex1 = (RadioButton) findView(R.id.btn_index1);
        mBtnIndex2 = (RadioButton) findView(R.id.btn_index2);
        mBtnIndex3 = (RadioButton) findView(R.id.btn_index3);
        mTvIndexName = (TextView) findView(R.id.tv_index_name);
        mTvIndexValue = (TextView) findView(R.id.tv_index_value);
        mTvIndexUnit = (TextView) findView(R.id.tv_index_unit);
        mTvGoalValue = (TextView) findView(R.id.tv_goal_value);
        mTvHighbpGoal = (TextView) findView(R.id.tv_highbp_goal);
        mTvLowbpGoal = (TextView) findView(R.id.tv_lowbp_goal);
        mTvNormStatus = (TextView) findView(R.id.tv_norm_status);
        mLlGoal = (LinearLayout) findView(R.id.ll_goal);
        mLlStatus = (LinearLayout) findView(R.id.ll_status);
        mLlInputData = (LinearLayout) findView(R.id.ll_input_data);
        mLlGoalBp = (LinearLayout) findView(R.id.ll_goal_bp);
        mIdRpb = (RingProgressBar) findView(R.id.id_rpb);
        mRlIndex = (LinearLayout) findView(R.id.rl_index);
        mFlRing = (RelativeLayout) findView(R.id.fl_ring);
        mLlDataBottom = (LinearLayout) findView(R.id.ll_data_bottom);
        mRgIndex = (RadioGroup) findView(R.id.rg_index);
        mEtSportInput = (EditText) findView(R.id.et_sport_input);
        mBtnCommit = (Button) findView(R.id.btn_commit);
        mIvAddGoal = (ImageView) findView(R.id.iv_add_goal);
        mIvStandard = (ImageView) findView(R.id.iv_standard);
        mIvInputData = (ImageView) findView(R.id.iv_input_data);
        mLlDataValue = (LinearLayout) findView(R.id.ll_data_value);
        mLlBpValue = (LinearLayout) findView(R.id.ll_bp_value);
        return view;
    }

    @Override
    protected void initData() {
        mPresenter = new DataHomePresenter(mActivity, this);
        mGoalPresenter = new AddGoalPresenter(mActivity, this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // This fragment is the click listener for every view here, so the clicks all reach
        // onClick, which subclasses extend.
        mBtnIndex1.setOnClickListener(this);
        mBtnIndex2.setOnClickListener(this);
        mBtnIndex3.setOnClickListener(this);
        mLlGoal.setOnClickListener(this);
        mLlInputData.setOnClickListener(this);
        mLlGoalBp.setOnClickListener(this);
        mIdRpb.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        // Clicks on the index buttons fall through this switch and are handled only by subclass
        // overrides.
        switch (v.getId()) {
            case R.id.ll_goal:
                addOrUpdateGoal();
                break;
            case R.id.ll_input_data:
                inputData();
                break;
            case R.id.ll_goal_bp:
                addOrUpdateBPGoal();
                break;
            case R.id.id_rpb:
                toLineChart();
                break;
        }
    }

    protected void toLineChart() {

    }

    // 录入数据
    protected void inputData() {
    }

    // 显示提示框
    protected void showGoalDialog() {
        // Called by subclasses when a goal is locked instead of opening the goal dialog; the text
        // says the nutritionist's goal cannot be changed.
        ToastUtil.show(App.getContext(), "营养师给你指定的目标，不可以自己更改哦！");
    }

    // 添加或修改目标
    protected void addOrUpdateGoal() {
    }

    // 添加或者修改血压的目标
    protected void addOrUpdateBPGoal() {
    }


    // 设置指标的结论
    protected void setIndexStandard(String standard) {
        // "0" shows 未达标 (not met) and "1" shows 达标 (met); any other value is shown as given.
        if ("0".equals(standard)) {
            mTvNormStatus.setText("未达标");
        } else if ("1".equals(standard)) {
            mTvNormStatus.setText("达标");
        } else {
            mTvNormStatus.setText(standard);
        }
        // Only "1" gets the met image; every other value, including unknown ones, gets the not-met
        // image.
        if ("1".equals(standard)) {
            setStandardImage(R.drawable.iv_standard);
        } else {
            setStandardImage(R.drawable.iv_non_standard);
        }

    }

    // 添加指标的颜色
    protected void setProgressColor(String judge) {
        // Codes "0" to "3" map to blue, green, yellow and red. Any other code leaves the ring at
        // its previous color.
        if ("0".equals(judge)) {
            mIdRpb.setRingProgressColor(ContextCompat.getColor(mActivity, R.color.ring_rb_blue));
        } else if ("1".equals(judge)) {
            mIdRpb.setRingProgressColor(ContextCompat.getColor(mActivity, R.color.ring_rb_green));
        } else if ("2".equals(judge)) {
            mIdRpb.setRingProgressColor(ContextCompat.getColor(mActivity, R.color.ring_rb_yellow));
        } else if ("3".equals(judge)) {
            mIdRpb.setRingProgressColor(ContextCompat.getColor(mActivity, R.color.ring_rb_red));
        }
    }

    @Override
    public void onError(String msg) {

    }

    // 设置首页的数据
    @Override
    public void setIndexDataInfo(DataHomeInfo.BodyBean body) {
    }

    // 录入数据
    @Override
    public void setDataEntryInfo(DataEntryInfo.BodyBean body) {
    }

    // 添加目标
    @Override
    public void addGoalSuccess(String json) {
    }

    // 添加指标的Icon图片
    protected void setAddGoalImage(int drawableId) {
        mIvAddGoal.setImageResource(drawableId);
    }

    // 添加指标的达标图片
    protected void setStandardImage(int drawableId) {
        mIvStandard.setImageResource(drawableId);
    }

    // 添加指标的录入数据的图标
    protected void setAddDataImage(int drawableId) {
        mIvInputData.setImageResource(drawableId);
    }

    @Override
    public void addGoalFailed(String msg) {
        // Only logs the message; the user sees no toast.
        LogUtil.e(TAG, "目标添加失败：" + msg);
    }


    // 数据的交换
    public float[] swap(String lowGoalValue, String highGoalValue) {
        // Both strings must parse as floats; Float.valueOf throws NumberFormatException for text
        // that does not.
        Float fLow = Float.valueOf(lowGoalValue);
        Float fHigh = Float.valueOf(highGoalValue);
        float[] value = {fLow, fHigh};
        // Ensures value[0] <= value[1]; for example ("7.0", "4.4") becomes {4.4, 7.0}, and equal
        // values are left as they are.
        if (value[0] > value[1]) {
            float temp = value[1];
            value[1] = value[0];
            value[0] = temp;
        }
        return value;
    }


    @Override
    public void onCommitClick(View view) {

    }
}
