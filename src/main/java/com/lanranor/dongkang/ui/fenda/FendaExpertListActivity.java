/*
 * Builds the expert Q&A home screen. One request fetches the tab labels for type dkhm, and the
 * metes of the first body entry become the pages of an ExpertPagerAdapter, shown in a view pager
 * linked to a TabLayout. The loading dialog opens in initData and closes on every reply, whether
 * it succeeds or fails. The pager is built only once, so a later call to setLabelInfo does
 * nothing.
 */
package com.lanranor.dongkang.ui.fenda;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ExpertLabelInfo;
import com.lanranor.dongkang.ui.adapter.ExpertPagerAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.circleprogress.DataIndexViewPager;

/**
 * 大咖问答列表主页
 */
public class FendaExpertListActivity extends BaseActivity {
    private TabLayout mTabExpert;
    private DataIndexViewPager mViewpagerExpert;
    private ExpertPagerAdapter mPagerAdapter;
    private ImageView mImFanhui;
    private TextView mTvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenda_expert_list);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTabExpert = (TabLayout) findView(R.id.tab_expert);
        mViewpagerExpert = (DataIndexViewPager) findView(R.id.viewpager_expert);
        mImFanhui = (ImageView)findView(R.id.im_fanhui);
        mTvTitle = (TextView)findView(R.id.title);
        mTvTitle.setText("大咖问答");
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        String url = "https://api.health-qa.example/json/meteDateListByType.htm";
        url = url + "?type=dkhm";
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + "获取标签信息", result);
                ExpertLabelInfo info = JsonUtil.parseJsonToBean(result, ExpertLabelInfo.class);
                if (info == null) {
                    LogUtil.e(TAG + "获取标签信息", "JSON解析失败");
                } else {
                    // A reply counts only with status "1" and a non-empty body; otherwise the
                    // server's msg is shown as a toast.
                    if ("1".equals(info.status) && info.body != null && !info.body.isEmpty()) {
                        setLabelInfo(info.body.get(0));
                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String message) {
                LogUtil.e(TAG, e.getMessage());
                ToastUtil.show(App.getContext(), message);
                loadingDialog.dismiss();
            }
        });
    }

    private void setLabelInfo(ExpertLabelInfo.BodyBean bean) {
        try {
            if(mPagerAdapter == null){
                // setTabs returns the adapter, so building it and setting its tabs happen in one
                // expression.
                mPagerAdapter = new ExpertPagerAdapter(getSupportFragmentManager()).setTabs(bean.metes);
                mViewpagerExpert.setAdapter(mPagerAdapter);
                // setupWithViewPager creates one tab per adapter page, so the tabs exist before
                // the loop below replaces their views.
                mTabExpert.setupWithViewPager(mViewpagerExpert);
                // 切换自定义头部
                for (int i = 0; i < bean.metes.size() ; i++) {
                    TabLayout.Tab tab = mTabExpert.getTabAt(i);
                    if(tab!=null){
                        tab.setCustomView(R.layout.fenda_head_indicator);
                        TextView tvTitle = (TextView) findView(tab.getCustomView(),R.id.tv_data_title);
                        tvTitle.setText(tab.getText());
                    }
                }
                // Marks the first tab's custom view as selected so it starts highlighted. Any
                // exception during this setup is logged and the remaining steps are skipped.
                mTabExpert.getTabAt(0).getCustomView().setSelected(true);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    private void initListener() {
        // The back image is the only view wired here, and onClick finishes the activity for it.
        mImFanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
        }
    }
}
