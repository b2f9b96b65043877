/*
 * Shows the step-count page with two sub-tabs: a daily-steps progress ring, and a consultation
 * panel for signed users. Step data and sign status arrive first through the fragment arguments
 * and later through refreshData, which either this fragment's own data callback or the hosting
 * page can call. Data-added and goal events received over EventBus make the inherited presenter
 * fetch again. A successful goal save posts an AddGoalEvent that this same fragment receives, so
 * saving a goal ends in a refresh. EventBus registration happens in initView and is undone in
 * onDestroy.
 */
package com.lanranor.dongkang.fragment_new.data;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.AddDataEvent;
import com.lanranor.dongkang.info_new.AddGoalEvent;
import com.lanranor.dongkang.info_new.data.DataHomeInfo;
import com.lanranor.dongkang.info_new.data.StepNumBean;
import com.lanranor.dongkang.info_new.data.entry.DataEntryInfo;
import com.lanranor.dongkang.info_new.data.entry.StepNumEntryBean;
import com.lanranor.dongkang.mvp.presenter.data.DialogStepNumPresenter;
import com.lanranor.dongkang.ui.datahealth.input_data.UtilInputSelectActivity;
import com.lanranor.dongkang.ui_new.data.LineChartCommonActivity;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

/**
 * Description 运动数据页面
 */
public class DataExerciseFragment extends DataBaseFragment {

	/**
	 * Replaced on every refreshData call; setStepIndex renders nothing while it is null.
	 */
	private StepNumBean mStepNumInfo;//步数相关信息
	private StepNumEntryBean mStepNumEntryInfo;//步数录入相关信息
	private DialogStepNumPresenter mNumPresenter;//签约显示与录入步数弹框统一管理
	private MyDialog mDialog;//提示框
	private float mProgressPercentage;//圆环百分比
	/**
	 * Set to true once the ring has been shown, so tapping daily steps again skips the animation.
	 * Switching to the expert tab and every refreshData reset it to false, so the next daily view
	 * animates again.
	 */
	private boolean isClickSome = false;//保证连续点击同一条目不去执行动画节省内存开销
	private static final long ANIMATION_TIME = 1000;//动画时间
	private static final java.lang.String UNIT = "步";
	private static final String SNTAG = "DataExerciseFragment";
	private String mSignStatus;
	private static final int MAXWORD = 50;//输入、修改快速咨询人输入字数限制

	@Override
	protected View initView() {
		//注册EventBus
		EventBus.getDefault().register(this);
		return super.initView();
	}

	@Override
	protected void initData() {
		super.initData();
		mNumPresenter = new DialogStepNumPresenter(mActivity);
		//获取参数
		Bundle bundle = getArguments();
		// The "buNum" and "signStatus" keys must match what DataHomeFragment.setFragmentArguments
		// writes.
		mStepNumInfo = bundle.getParcelable("buNum");
		mSignStatus = bundle.getString("signStatus");
		LogUtil.e(SNTAG, mStepNumInfo + "");
		//目标图片
		setAddGoalImage(R.drawable.iv_stepnum_goal);
		mIndexName = "运动";
		LogUtil.e(SNTAG, mIndexName);
		//运动指标相关信息显示
		ViewUtils.showViews(View.VISIBLE, mRlIndex);
		ViewUtils.showViews(View.GONE, mBtnIndex3);
		mBtnIndex1.setText("日常计步");
		mBtnIndex2.setText("运动达人");
		//设置运动指标的初始状态
		setStepIndex("日常计步");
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
				//日常计步
				setStepIndex("日常计步");
				break;
			case R.id.btn_index2:
				//运动达人
				setStepIndex("运动达人");
				break;
			case R.id.dialog_ok:
				//dialog_ok
				mDialog.dismiss();
				break;
			case R.id.dialog_cancel:
				//dialog_cancel
				mDialog.dismiss();
				break;
			case R.id.btn_commit:
				//快速提问
				mPresenter.commitMessage(mEtSportInput);
				break;
			default:
				break;
		}
	}

	@Override
	protected void toLineChart() {
		super.toLineChart();
		if (mStepNumInfo == null) {
			LogUtil.e(SNTAG, "对象为空了");
			return;
		}
		//步数跳转折线图
		startActivity(LineChartCommonActivity.class,
				"lineChartUrl", mStepNumInfo.bunumUrl,
				"title", "步数");
	}

	@Override
	protected void inputData() {
		super.inputData();
		//点击输入按钮
		if (mPresenter != null)
			mPresenter.getDataEntryInfo("buNum");
	}

	@Override
	protected void addOrUpdateGoal() {
		super.addOrUpdateGoal();
		//添加步数目标
		if (mStepNumInfo != null && "1".equals(mStepNumInfo.buNumGoal)) {
			showGoalDialog();//显示目标弹框
		} else {
			mNumPresenter.show();
			mNumPresenter.setCommitClickListener(this);
		}
	}

	/**
	 * The status string picks the branch. Any exception, including one from parsing the
	 * percentage, is caught below and only logged, so a bad response leaves the previous UI in
	 * place.
	 */
	private void setStepIndex(String status) {
		if (mStepNumInfo == null) {
			LogUtil.e(SNTAG, "对象为空了");
			return;
		}
		try {
			if ("日常计步".equals(status)) {
				//日常计步
				//快速咨询人UI不可见
				if(mLlSportExpert!=null){
					mLlSportExpert.setVisibility(View.GONE);
				}
				//圆环UI可见
				ViewUtils.showViews(View.VISIBLE, mFlRing, mLlDataBottom);
				mTvIndexName.setText("行走");
				//步数达到6位时缩小字号
				if (String.valueOf(mStepNumInfo.buNum).length() >= 6)
					mTvIndexValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0F);
				else
					mTvIndexValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40.0F);
				//圆环上的监测数和单位
				mTvIndexValue.setText(mStepNumInfo.buNum + "");
				mTvIndexUnit.setText("步");
				//目标值
				String target = mStepNumInfo.targetBuNum;
				mTvGoalValue.setText(target);
				//获取健康标准赋值
				setIndexStandard(mStepNumInfo.standardBuShu);
				//设置圆环进度条样式
				mIdRpb.setFillRingProgress(false);
				mIdRpb.isStepNumProgress(true);
				mIdRpb.setRingProgressColor(ContextCompat.getColor(mActivity, R.color.ring_progress_color));
				//设置进度百分比动画
				if (!isClickSome) {
					setRingProgressAnimation();
				} else {
					LogUtil.e(SNTAG, "连续点击计步条目不执行动画节省内存资源");
				}
				isClickSome = true;
			} else if ("运动达人".equals(status)) {
				//运动达人
				isClickSome = false;
				// Sign status "0" only shows the hint and "1" shows the panel. Any other value
				// leaves the views unchanged apart from the reset above.
				if ("0".equals(mSignStatus)) {
					showHintDialog();
				} else if ("1".equals(mSignStatus)) {
					//隐藏圆环
					ViewUtils.showViews(View.GONE, mFlRing,mLlDataBottom);
					// A ViewStub can inflate only once and leaves the hierarchy afterwards, so a
					// null stub means the panel already exists and the cached views are reused.
					ViewStub stub = (ViewStub) findView(R.id.data_viewstub);
					if (stub != null) {
						stub.inflate();
						mLlSportExpert = (RelativeLayout) findView(R.id.ll_sport_expert);
						mEtSportInput = (EditText) findView(R.id.et_sport_input);
						mBtnCommit = (Button) findView(R.id.btn_commit);
					} else {
						//可见即可
						mLlSportExpert.setVisibility(View.VISIBLE);
					}
					//过滤快速咨询人输入字数
					mEtSportInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAXWORD)});
					mBtnCommit.setOnClickListener(this);
				}
			}
		} catch (Exception e) {
			LogUtil.e(SNTAG + " setStepIndex error", e.getMessage());
		}
	}

	/**
	 * 设置圆环动画
	 */
	private void setRingProgressAnimation() {
		// Called only from setStepIndex, whose catch logs a value that cannot be parsed. The ring
		// then animates from 0 to this percentage over one second.
		mProgressPercentage = Float.valueOf(mStepNumInfo.percentage);
		//设置进度百分比动画(百分比)
		mIdRpb.setProgressAnimation(0, mProgressPercentage, ANIMATION_TIME);
	}

	/**
	 * 提示需要签约后才能使用
	 */
	private void showHintDialog() {
		// Rechecking the daily tab with setChecked does not fire onClick, so the ring already on
		// screen stays as it is. Setting the flag stops the next daily tap from replaying the
		// animation.
		isClickSome = true;
		mBtnIndex1.setChecked(true);
		ToastUtil.show(mActivity, "亲，此功能需要签约之后才能使用!");
	}

	//---------------------------------网络请求获取数据--------------------------------

	@Override
	public void setDataEntryInfo(DataEntryInfo.BodyBean bodyBean) {
		super.setDataEntryInfo(bodyBean);
		// An entry bean for steps opens the input form with it attached under "buNum". A null bean
		// only logs and opens nothing.
		mStepNumEntryInfo = bodyBean.buNum;
		LogUtil.e(SNTAG, mStepNumEntryInfo + "");
		if (mStepNumEntryInfo != null) {
			Intent intent = new Intent(mActivity, UtilInputSelectActivity.class);//步数录入表单页面
			intent.putExtra("title", "步数");
			intent.putExtra("buNum", mStepNumEntryInfo);
			startActivity(intent);
		} else {
			LogUtil.e(SNTAG + " setDataEntryInfo", "对象为空了");
		}
	}

	@Override
	public void setIndexDataInfo(DataHomeInfo.BodyBean bodyBean) {
		super.setIndexDataInfo(bodyBean);
		LogUtil.e(SNTAG + " 运动", bodyBean + "");
		// Passes the step section and the sign state from the same response into the shared
		// refresh path.
		refreshData(bodyBean.buNum, bodyBean.id.signingState);
	}

	/**
	 * 用于网络请求刷新数据
	 * @param buNumInfo
	 * @param signStatus
	 */
	public void refreshData(DataHomeInfo.StepNumInfo buNumInfo,String signStatus) {
		// Swaps in the new data and clears the animation flag, then re-renders whichever tab is
		// checked. If neither tab is checked, nothing is redrawn.
		mStepNumInfo = buNumInfo;
		mSignStatus = signStatus;
		isClickSome = false;
		if (mBtnIndex1.isChecked()) {
			setStepIndex("日常计步");
		} else if (mBtnIndex2.isChecked()) {
			setStepIndex("运动达人");
		}
	}

	//------------------------------------EventBus通信刷新数据-----------------------

	/**
	 * 添加数据或修改目标后刷新数据
	 * @param msgEvent
	 */
	public void onEventMainThread(Object msgEvent) {
		//添加
		if (msgEvent instanceof AddDataEvent) {
			String indexName = ((AddDataEvent) msgEvent).getIndexName();
			if ("步数".equals(indexName)) {
				mPresenter.getDataInfo(false);
			}
		} else if (msgEvent instanceof AddGoalEvent) {
			//添加或者修改目标编辑
			AddGoalEvent goalEvent = (AddGoalEvent) msgEvent;
			LogUtil.e(SNTAG + " indexName", goalEvent.getIndexName());
			if ("步数".equals(goalEvent.getIndexName())) {
				mPresenter.getDataInfo(false);
			}
		}
	}

	private void setGoalData(AddGoalEvent goalEvent) {
	}

	@Override
	public void onCommitClick(View v) {
		super.onCommitClick(v);
		//获取步数
		String num = mNumPresenter.getStepNum();
		//数据校验并请求网络
		if (TextUtils.isEmpty(num)) {
			ToastUtil.show(App.getContext(), "步数不能为空");
		} else {
			mGoalPresenter.addOrUpdateGoal("buNum", num);
		}
	}

	@Override
	public void addGoalSuccess(String result) {
		super.addGoalSuccess(result);
		LogUtil.e(SNTAG + " 添加目标result", result);
		// A null bean means the reply could not be parsed and is only logged. Status "1" hides the
		// keyboard, closes the dialog and posts the goal event carrying the entered step count.
		// Any other status shows the server's message and leaves the dialog open.
		SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
		if (simpleInfo != null) {
			if ("1".equals(simpleInfo.status)) {
				//禁止软键盘
				OtherUtils.forbidKeyboard(mActivity);
				//取消弹框显示
				mNumPresenter.dismiss();
				//发送EventBus事件刷新数据
				EventBus.getDefault().post(new AddGoalEvent("步数", mNumPresenter.getStepNum()));
			} else {
				ToastUtil.show(App.getContext(), simpleInfo.msg);
			}
		} else {
			LogUtil.e(SNTAG, "添加目标JSON解析失败");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//注销EventBus
		EventBus.getDefault().unregister(this);
		// Ends the animator only while it is running, after removing its update listeners, so ring
		// updates stop once the fragment is destroyed.
		stopAnimation();
	}

	//关闭动画
	private void stopAnimation() {
		ValueAnimator progressAnimator = mIdRpb.getProgressAnimator();
		if (progressAnimator != null) {
			boolean running = progressAnimator.isRunning();
			if (running) {
				progressAnimator.removeAllUpdateListeners();
				progressAnimator.end();
			}
		}
	}
}
