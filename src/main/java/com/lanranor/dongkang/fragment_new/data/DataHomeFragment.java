/*
 * Hosts four indicator pages (exercise, blood sugar, blood pressure, weight) in a ViewPager tied
 * to a TabLayout, under a swipe-to-refresh layout. initData creates the presenter and all four
 * page fragments, then requests data. The first response gives each fragment its arguments before
 * the adapter is attached. Later responses, from pull-to-refresh or any further request, go
 * straight to each fragment's refreshData instead.
 */
package com.lanranor.dongkang.fragment_new.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.data.DataHomeInfo;
import com.lanranor.dongkang.info_new.data.entry.DataEntryInfo;
import com.lanranor.dongkang.mvp.presenter.data.DataHomePresenter;
import com.lanranor.dongkang.mvp.view.IDataHomeView;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui.user.MyFamilyActivity;
import com.lanranor.dongkang.ui_new.adapter.DataPagerAdapter;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;

import java.lang.reflect.Field;

/**
 * Description 用于盛放数据页面
 */
public class DataHomeFragment extends BaseFragment implements IDataHomeView,SwipeRefreshLayout.OnRefreshListener {

	/**
	 * The order must match the order of the addFragment calls, since each name becomes the title
	 * of the page at that position.
	 */
	private String[] mTabs = {"运动", "血糖", "血压", "体重",};//指标名称
	private TabLayout mTabIndex;//指标
	private ViewPager mViewPager;//ViewPager部分
	private DataPagerAdapter mPagerAdapter;
	private DataExerciseFragment mExerciseFragment;//运动页面
	private DataBSFragment mBSFragment;//血糖页面
	private DataBPFragment mBPFragment;//血压页面
	private DataWeightFragment mWeightFragment;//体重页面

	protected DataHomePresenter mPresenter;
	private ImageView mIvAddFamily;

	/**
	 * Taken from the response when it carries an id, then copied into every page's arguments and
	 * passed to the exercise page on refresh.
	 */
	private String mSignStatus;
	private String mIdCode;
	private CustomSwipeToRefresh mSwipeRefresh;

	@Override
	protected View initView() {
		view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_new_data, container, false);
		mTabIndex = (TabLayout) findView(R.id.tab_index);
		mViewPager = (ViewPager) findView(R.id.viewpager_data);
		mIvAddFamily = (ImageView) findView(R.id.iv_add_family);
		mSwipeRefresh = (CustomSwipeToRefresh) findView(R.id.swipe_refresh);
		// Registers this fragment as the refresh listener, so a pull gesture calls onRefresh.
		SwipeRefreshUtil.setSiwpeLayout(mSwipeRefresh,mActivity,this);
		return view;
	}

	@Override
	protected void initData() {
		//网络请求相关数据集合
		mPresenter = new DataHomePresenter(mActivity, this);
		mPresenter.setSwipeRefresh(mSwipeRefresh);
		getInfo();
	}

	private void getInfo() {
		initFragment();
		// Builds the fragments before the request goes out, so they exist when setIndexDataInfo
		// needs them. onRefresh passes true instead of false.
		mPresenter.getDataInfo(false);
	}

	/**
	 * 利用反射来添加间隔
	 * @param tabLayout
	 */
	public void setIndicator(TabLayout tabLayout) {
		try {
			Field mTabStrip = tabLayout.getClass().getDeclaredField("mTabStrip");
			mTabStrip.setAccessible(true);
			LinearLayout mLinearLayout = (LinearLayout) mTabStrip.get(tabLayout);
			for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
				View child = mLinearLayout.getChildAt(i);
				child.setPadding(0, 0, 0, 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
				// 设置边距
				int horizontal_margin;
				//控制第一项左边间隔大小
				if(i == 0){
					horizontal_margin = 0;
				}else{
					horizontal_margin = 11;
				}
				//控制右边间隔
				int left = DensityUtil.dp2px(mActivity, horizontal_margin);
				int right = DensityUtil.dp2px(mActivity, 11);
				params.leftMargin = left;
				params.rightMargin = right;
				child.setLayoutParams(params);
				child.invalidate();
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG + " error",e.getMessage());
		}
	}

	private void initFragment() {
		FragmentManager supportFragmentManager = null;
		// Uses getFragmentManager() and falls back to the child manager only when it returns null.
		supportFragmentManager = getFragmentManager() == null ? getChildFragmentManager() : getFragmentManager();
		try {
			mPagerAdapter = new DataPagerAdapter(mActivity, supportFragmentManager);
			mPagerAdapter.setTabs(mTabs);
			// The inline assignments keep a reference to each page, because refresh responses call
			// the pages directly rather than through the adapter.
			mPagerAdapter.addFragment(mExerciseFragment = new DataExerciseFragment());
			mPagerAdapter.addFragment(mBSFragment = new DataBSFragment());
			mPagerAdapter.addFragment(mBPFragment = new DataBPFragment());
			mPagerAdapter.addFragment(mWeightFragment = new DataWeightFragment());
		} catch (Exception e) {
			LogUtil.e(TAG + " initFragment error", e.getMessage());
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		mIvAddFamily.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_add_family:
				//跳转家人信息
				startActivity(MyFamilyActivity.class);
				break;
		}
	}


	//---------------------------------网络请求获取数据--------------------------------

	@Override
	public void setIndexDataInfo(DataHomeInfo.BodyBean bodyBean) {
		// With no id in the response, the previous sign status and id code are kept.
		if (bodyBean.id != null) {
			//保存签约状态
			mSignStatus = bodyBean.id.signingState;
			//获取身份证号
			mIdCode = bodyBean.id.idCode;
		}
		// A null adapter marks the first response. Arguments have to be set before the adapter
		// attaches, because a fragment's arguments cannot be replaced once it has been added.
		if (mViewPager.getAdapter() == null) {
			//第一次请求网络数据
			setFragmentArguments(mExerciseFragment, "buNum", bodyBean.buNum);
			setFragmentArguments(mBSFragment, "bs", bodyBean.bloodSugar);
			setFragmentArguments(mBPFragment, "bp", bodyBean.bloodPressure);
			setFragmentArguments(mWeightFragment, "weight", bodyBean.tiZhong);
			//给Tablaout设定期Viewpager等相关属性
			mViewPager.setAdapter(mPagerAdapter);
			// Three offscreen pages are enough to keep all four alive, so each refreshData call
			// reaches a fragment whose views still exist.
			mViewPager.setOffscreenPageLimit(4);
			//当TabLayout关联ViewPager的时候，Tab的个数是按照viewpager的adapter的getCount()的返回值设置的
			mTabIndex.setupWithViewPager(mViewPager);
			// Must run after setupWithViewPager, since the tab views exist only once the tabs are
			// built from the adapter.
			setIndicator(mTabIndex);
		} else {
			//网络刷新数据
			mExerciseFragment.refreshData(bodyBean.buNum, mSignStatus);
			mBSFragment.refreshData(bodyBean.bloodSugar);
			mBPFragment.refreshData(bodyBean.bloodPressure);
			mWeightFragment.refreshData(bodyBean.tiZhong);
		}
	}

	@Override
	public void setDataEntryInfo(DataEntryInfo.BodyBean bodyBean) {
	}

	/**
	 * 给Fragment设置传递参数
	 * @param baseFragment 需要传递的fragment
	 * @param infoType 传递对象的key
	 * @param t 传递参数
	 * @param <T> 参数类型
	 */
	private <T extends Parcelable> void setFragmentArguments(DataBaseFragment baseFragment, String infoType, T t) {
		try {
			Bundle bundle = new Bundle();
			// Each page gets its data under its own key, plus the sign status and id code that
			// were current when the first response arrived.
			bundle.putParcelable(infoType, t);
			bundle.putString("signStatus",mSignStatus);
			bundle.putString("idCode",mIdCode);
			baseFragment.setArguments(bundle);
		} catch (Exception e) {
			LogUtil.e(TAG + " setFragmentArguments", e.getMessage());
		}
	}

	@Override
	public void onError(String errorMsg) {
		LogUtil.e(TAG, errorMsg);
	}

	@Override
	public void onRefresh() {
		// Waits 500ms before fetching. The Handler is created inside the refresh callback, so the
		// delayed request runs on that callback's thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mPresenter.getDataInfo(true);
			}
		},500);
	}
}
