/*
 * Shows the user's earnings: a header with the current withdrawable amount and the total, and two
 * tabs in a ViewPager for transaction and withdrawal records. The header and tabs stay invisible
 * until getInfo's userFundsInfo response is parsed and setWendaInfo fills them. Tapping the
 * current amount opens TakeDepositActivity with that amount. When it returns with the TIXIAN flag,
 * the amounts are fetched again and the withdrawal fragment is told to refresh.
 */
package com.lanranor.dongkang.ui.fenda;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment_new.JiaoyiDetailFragment;
import com.lanranor.dongkang.fragment_new.TixianDetailFragment;
import com.lanranor.dongkang.info_new.WendaDetailInfo;
import com.lanranor.dongkang.ui.adapter.fenda.WendaDetailAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收益：交易明细与提现明细
 */
public class WendaDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the withdrawal screen, matched in onActivityResult.
     */
    private static final int TIXIANFINISHED = 1;
    private RelativeLayout rl_title;
    private TextView title;
    private TextView tv_tixian_earning; // 当前可提现收益
    private TextView tv_lishi_earning; // 累计收益
    private ImageView im_fanhui;
    private TabLayout tabs_tixian;
    private ViewPager viewpager_tixian;
    /**
     * Tab titles, in the same order as the fragments added in initData.
     */
    private String[] tabs_title = {"交易明细", "提现明细"};
    private List<Fragment> fragments = new ArrayList<>();
    private WendaDetailAdapter mAdapter;
    private LinearLayout rl_wenda_detail;
    private JiaoyiDetailFragment jiaoyiDetailFragment;
    private TixianDetailFragment tixianDetailFragment;
    /**
     * The withdrawal-records page, kept so onActivityResult can call refreshData on it.
     */
    private TixianDetailFragment detailFragment;
    /**
     * Latest parsed response; onClick reads the current amount from it.
     */
    private WendaDetailInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_detail);
        // initView must run first, because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        tv_tixian_earning.setOnClickListener(this);
    }

    private void initData() {
        rl_title.setBackgroundColor(getResources().getColor(R.color.main_color));
        title.setText("我的收益");
        title.setTextColor(Color.parseColor("#ffffff"));
        title.setTextSize(18);
        im_fanhui.setImageResource(R.drawable.tixian_fanhui);
        detailFragment = new TixianDetailFragment();
        // Page 0 is transactions and page 1 is the kept withdrawal fragment, matching tabs_title.
        fragments.add(new JiaoyiDetailFragment());
        fragments.add(detailFragment);
        mAdapter = new WendaDetailAdapter(getSupportFragmentManager(), fragments, tabs_title);
        viewpager_tixian.setAdapter(mAdapter);
        // setupWithViewPager links tab selection with page swipes; the adapter gets the titles
        // array along with the two fragments.
        tabs_tixian.setupWithViewPager(viewpager_tixian);
        tabs_tixian.setTabsFromPagerAdapter(mAdapter);
        getInfo();
    }

    private void getInfo() {
        // The uid is 0 when none is stored; e.g. uid 42 requests userFundsInfo.htm?uid=42.
        long uid = PrefUtil.getLong("uid", 0, this);

        final String url = "https://api.dongkang.example/json/userFundsInfo.htm?uid=" + uid;
        LogUtil.e("问答收益详情 url==", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("问答收益详情 info==", response);
                info = JsonUtil.parseJsonToBean(response, WendaDetailInfo.class);
                // An unparsable response still reveals the header and tabs, with the amount text
                // unchanged.
                if (info == null) {
                    LogUtil.e("JSON解析错误");
                    rl_wenda_detail.setVisibility(View.VISIBLE);
                    tabs_tixian.setVisibility(View.VISIBLE);
                } else {
                    setWendaInfo(info);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e(TAG + " onError", e.getMessage());
                // The toast uses the application context from App.
                ToastUtil.show(App.getContext(), msg);
            }
        });
    }

    private void setWendaInfo(WendaDetailInfo info) {
        if (info.body != null && !info.body.isEmpty()) {
            // Only the first body entry is used. A null or empty body leaves the panels hidden.
            WendaDetailInfo.BodyBean bodyBean = info.body.get(0);
            // Amounts are shown as they come after a ¥ sign, e.g. a now value of 12.5 displays
            // ¥12.5.
            tv_tixian_earning.setText("¥" + bodyBean.now);
            tv_lishi_earning.setText("¥" + bodyBean.history);
            rl_wenda_detail.setVisibility(View.VISIBLE);
            tabs_tixian.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        title = (TextView) findViewById(R.id.title);
        tv_tixian_earning = (TextView) findViewById(R.id.tv_tixian_earning);
        tv_lishi_earning = (TextView) findViewById(R.id.tv_lishi_earning);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        tabs_tixian = (TabLayout) findViewById(R.id.tabs_tixian);
        viewpager_tixian = (ViewPager) findViewById(R.id.viewpager_tixian);
        rl_wenda_detail = (LinearLayout) findViewById(R.id.ll_detail);
        // Both panels start invisible so no empty amounts show before the first response.
        rl_wenda_detail.setVisibility(View.INVISIBLE);
        tabs_tixian.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.tv_tixian_earning:
                // 收益信息未加载成功时不跳转
                if (info == null || info.body == null) {
                    break;
                }
                Intent intent = new Intent(this, TakeDepositActivity.class);
                // The amount is passed as a string built from the first body entry.
                intent.putExtra("TIXIAN_MONEY", "" + info.body.get(0).now);
                startActivityForResult(intent, TIXIANFINISHED);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Amounts and withdrawals reload only when the result
        // also carries TIXIAN set to true.
        if (requestCode == TIXIANFINISHED && resultCode == RESULT_CANCELED) {
            if (data != null) {
                boolean tixianFinished = data.getBooleanExtra("TIXIAN", false);
                if (tixianFinished) {
                    // getInfo reloads the header amounts and refreshData reloads the withdrawal
                    // tab.
                    getInfo();
                    if (detailFragment != null) {
                        detailFragment.refreshData();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
