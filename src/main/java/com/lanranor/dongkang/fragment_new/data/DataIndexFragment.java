/*
 * Shows one health index panel with hardcoded sample values, chosen by the "indexName" fragment
 * argument, and switches the shown sub-index when its buttons are tapped. initView inflates the
 * layout and caches the views, and initData then reads the argument. Only "运动" makes the panel
 * visible and runs setIndexData, which sets a load flag and calls the matching setter with isInit
 * true. That call relabels the buttons. Later clicks route through mIndexName to the same setters
 * with isInit false, which only change the name, value, unit and ring color. getDataInfo asks the
 * presenter to load an index only if that index's flag is set.
 */
package com.lanranor.dongkang.fragment_new.data;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.data.DataHomeInfo;
import com.lanranor.dongkang.info_new.data.entry.DataEntryInfo;
import com.lanranor.dongkang.mvp.presenter.data.DataHomePresenter;
import com.lanranor.dongkang.mvp.view.IDataHomeView;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.circleprogress.RingProgressBar;

/**
 * 数据主页
 */
@Deprecated
public class DataIndexFragment extends BaseFragment implements IDataHomeView {
    /**
     * Created in initData with this fragment as its view; getDataInfo is the only place here that
     * calls it.
     */
    private DataHomePresenter mPresenter;
    private Button mBtnIndex1;
    private Button mBtnIndex2;
    private Button mBtnIndex3;
    private TextView mTvIndexName;
    private TextView mTvIndexValue;
    private TextView mTvIndexUnit;
    private TextView mTvGoalValue;
    private TextView mTvHighbpGoal;
    private TextView mTvLowbpGoal;
    private LinearLayout mLlGoal;
    private LinearLayout mLlGoalBp;
    private RingProgressBar mIdRpb;
    /**
     * Holds "运动", "血糖", "血压" or "体重" when set; onClick uses it to pick which setter a button press
     * goes to.
     */
    private String mIndexName;
    private RelativeLayout mRlIndex;
    private View mViewLine;
    /**
     * Set by setIndexData for the index it initializes; getDataInfo maps positions 0 to 3 onto
     * these flags in the same order.
     */
    private boolean isLoad1, isLoad2, isLoad3, isLoad4;


    @Override
    protected View initView() {
        // With attachToRoot false the inflated tree is only returned, not added to container.
        view = LayoutInflater.from(mActivity).inflate(R.layout.common_data_item, container, false);
        mBtnIndex1 = (Button) findView(R.id.btn_index1);
        mBtnIndex2 = (Button) findView(R.id.btn_index2);
        mBtnIndex3 = (Button) findView(R.id.btn_index3);

        mTvIndexName = (TextView) findView(R.id.tv_index_name);
        mTvIndexValue = (TextView) findView(R.id.tv_index_value);
        mTvIndexUnit = (TextView) findView(R.id.tv_index_unit);

        mTvGoalValue = (TextView) findView(R.id.tv_goal_value);
        mTvHighbpGoal = (TextView) findView(R.id.tv_highbp_goal);
        mTvLowbpGoal = (TextView) findView(R.id.tv_lowbp_goal);

        mLlGoal = (LinearLayout) findView(R.id.ll_goal);
        mLlGoalBp = (LinearLayout) findView(R.id.ll_goal_bp);
        mIdRpb = (RingProgressBar) findView(R.id.id_rpb);
        mRlIndex = (RelativeLayout) findView(R.id.rl_index);
        mViewLine = findView(R.id.view_line);
        return view;
    }


    @Override
    protected void initData() {
        mPresenter = new DataHomePresenter(mActivity, this);
        // getArguments() must be non-null here. A missing key gives null, which the literal-first
        // equals below treats as "not 运动".
        mIndexName = getArguments().getString("indexName");
        LogUtil.e(TAG, mIndexName);
        // Other index names hide the panel and skip setIndexData, so the buttons keep their layout
        // labels.
        if ("运动".equals(mIndexName)) {
            mRlIndex.setVisibility(View.VISIBLE);
            setIndexData(mIndexName);
        } else {
            mRlIndex.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // The ring bar gets this listener too, but onClick has no case for its id, so a tap on it
        // only reaches super.onClick.
        super.initListener();
        mBtnIndex1.setOnClickListener(this);
        mBtnIndex2.setOnClickListener(this);
        mBtnIndex3.setOnClickListener(this);
        mIdRpb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Example: with mIndexName "血糖", btn_index2 calls setBloodSugarIndex("餐后", false), which
        // shows 8.8 mmol/L with a green ring. The third button acts only for 血糖 because the other
        // setters hide it on init.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_index1:
                if ("运动".equals(mIndexName)) {
                    setStepIndex("日常计步", false);
                } else if ("血糖".equals(mIndexName)) {
                    setBloodSugarIndex("空腹", false);
                } else if ("血压".equals(mIndexName)) {
                    setBloodPressureIndex("血压", false);
                } else if ("体重".equals(mIndexName)) {
                    setWeightIndex("体重", false);
                }
                break;
            case R.id.btn_index2:
                if ("运动".equals(mIndexName)) {
                    setStepIndex("运动达人", false);
                } else if ("血糖".equals(mIndexName)) {
                    setBloodSugarIndex("餐后", false);
                } else if ("血压".equals(mIndexName)) {
                    setBloodPressureIndex("心率", false);
                } else if ("体重".equals(mIndexName)) {
                    setWeightIndex("BMI", false);
                }
                break;
            case R.id.btn_index3:
                if ("血糖".equals(mIndexName)) {
                    setBloodSugarIndex("随机", false);
                }
                break;
        }
    }

    /**
     * 按指标名初始化index
     *
     * @param name
     */
    private void setIndexData(String name) {
        // name must be non-null, since a Java switch on a null String throws NullPointerException;
        // an unmatched name changes nothing.
        switch (name) {
            case "运动":
                isLoad1 = true;
                setStepIndex("日常计步", true);
                break;
            case "血糖":
                isLoad2 = true;
                setBloodSugarIndex("空腹", true);
                break;
            case "血压":
                isLoad3 = true;
                setBloodPressureIndex("血压", true);
                break;
            case "体重":
                isLoad4 = true;
                setWeightIndex("体重", true);
                break;
        }
    }


    /**
     * On init, the first two buttons are relabelled, the divider line and third button are hidden,
     * and both buttons are sized to 106x28 dp; "BMI" changes no text and only triggers the redraw.
     */
    private void setWeightIndex(String indexName, boolean isInit) {
        if (isInit) {
            mBtnIndex1.setText("体重");
            mBtnIndex2.setText("BMI");
            ViewUtils.showViews(View.GONE, mViewLine, mBtnIndex3);
            // dp2px converts density-independent units to pixels for this screen; one params
            // object is shared by both buttons.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(mActivity,
                    106), DensityUtil.dp2px(mActivity, 28));
            mBtnIndex1.setLayoutParams(params);
            mBtnIndex2.setLayoutParams(params);
        }
        if ("体重".equals(indexName)) {
            mTvIndexName.setText("体重");
            mTvIndexValue.setText("60");
            mTvIndexUnit.setText("KG");
            mIdRpb.setRingProgressColor(Color.GREEN);
        } else if ("BMI".equals(indexName)) {

        }
        // postInvalidate schedules a redraw so the new ring color shows, and it may be called off
        // the UI thread.
        mIdRpb.postInvalidate();//重置画布
    }

    /**
     * 血压index
     *
     * @param name
     */
    private void setBloodPressureIndex(String name, boolean isInit) {
        // Same init layout as the weight and step setters; 血压 shows 140/71 mmHg in red, and 心率
        // shows 90 次 in gray.
        if (isInit) {
            mBtnIndex1.setText("血压");
            mBtnIndex2.setText("心率");
            ViewUtils.showViews(View.GONE, mViewLine, mBtnIndex3);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(mActivity,
                    106), DensityUtil.dp2px(mActivity, 28));
            mBtnIndex1.setLayoutParams(params);
            mBtnIndex2.setLayoutParams(params);
        }
        if ("血压".equals(name)) {
            mTvIndexName.setText("血压");
            mTvIndexValue.setText("140/71");
            mTvIndexUnit.setText("mmHg");
            mIdRpb.setRingProgressColor(Color.RED);
        } else if ("心率".equals(name)) {
            mTvIndexName.setText("心率");
            mTvIndexValue.setText("90");
            mTvIndexUnit.setText("次");
            mIdRpb.setRingProgressColor(Color.GRAY);
        }
        mIdRpb.postInvalidate();//重置画布
    }


    /**
     * 血糖index
     *
     * @param name
     */
    private void setBloodSugarIndex(String name, boolean isInit) {
        // Unlike the other setters, init keeps the third button and line visible and leaves the
        // layout params alone, since blood sugar has three sub-indices.
        if (isInit) {
            mBtnIndex1.setText("空腹");
            mBtnIndex2.setText("餐后");
            mBtnIndex3.setText("随机");
        }
        if ("空腹".equals(name)) {
            mTvIndexName.setText("空腹");
            mTvIndexValue.setText("6.8");
            mIdRpb.setRingProgressColor(Color.YELLOW);
        } else if ("餐后".equals(name)) {
            mTvIndexName.setText("餐后");
            mTvIndexValue.setText("8.8");
            mIdRpb.setRingProgressColor(Color.GREEN);
        } else if ("随机".equals(name)) {
            mTvIndexName.setText("随机");
            mTvIndexValue.setText("7.8");
            mIdRpb.setRingProgressColor(Color.BLUE);
        }
        // Set after the branches, so the unit is mmol/L even when the name matches none of the
        // three.
        mTvIndexUnit.setText("mmol/L");
        mIdRpb.postInvalidate();//重置画布
    }


    /**
     * 运动index
     *
     * @param name
     */
    private void setStepIndex(String name, boolean isInit) {
        // Only "日常计步" updates the display; "运动达人" leaves the previous values on screen.
        if (isInit) {
            mBtnIndex1.setText("日常计步");
            mBtnIndex2.setText("运动达人");
            ViewUtils.showViews(View.GONE, mViewLine, mBtnIndex3);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(mActivity,
                    106), DensityUtil.dp2px(mActivity, 28));
            mBtnIndex1.setLayoutParams(params);
            mBtnIndex2.setLayoutParams(params);
        }

        if ("日常计步".equals(name)) {
            mTvIndexName.setText("步数");
            mTvIndexValue.setText("8000");
            mTvIndexUnit.setText("步");
            mIdRpb.setFillRingProgress(false);
            // ContextCompat.getColor resolves the color resource to an ARGB int on all supported
            // API levels.
            mIdRpb.setRingProgressColor(ContextCompat.getColor(mActivity, R.color.main_color));
            // The current value 8000 and the max 10000 are both set before postInvalidate, so one
            // redraw reflects both.
            mIdRpb.setCurrentProgress(8000);
            mIdRpb.setMaxProgress(10000);
            mIdRpb.postInvalidate();//重置画布
        }
    }


    /**
     * Position 0 is 运动, 1 is 血糖, 2 is 血压 and 3 is 体重. A position whose flag is unset, or one
     * outside 0 to 3, loads nothing.
     */
    private void getDataInfo(int index) {
        if (index == 0) {
            if (isLoad1) {
                mPresenter.loadData("运动");
            }
        } else if (index == 1) {
            if (isLoad2) {
                mPresenter.loadData("血糖");
            }
        } else if (index == 2) {
            if (isLoad3) {
                mPresenter.loadData("血压");
            }
        } else if (index == 3) {
            if (isLoad4) {
                mPresenter.loadData("体重");
            }
        }

    }


    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
    }

    @Override
    public void setIndexDataInfo(DataHomeInfo.BodyBean body) {

    }

    @Override
    public void setDataEntryInfo(DataEntryInfo.BodyBean body) {

    }
}
