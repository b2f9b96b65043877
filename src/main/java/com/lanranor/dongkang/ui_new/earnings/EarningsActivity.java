/*
 * Shows the user's withdrawable and total earnings and hosts two detail pages, one for
 * transactions and one for withdrawals. onCreate runs initView, initData and initListener in that
 * order: it finds the views, builds the pager, then calls getInfo, which posts the stored uid to
 * the cash-log endpoint. A reply with status "1" and a non-empty body fills both amounts from the
 * first body entry. Tapping the withdrawable amount opens ExtractMoneyActivity with that amount. A
 * RESULT_OK reply carrying TIXIAN true fetches the amounts again and refreshes the withdrawal
 * fragment.
 */
package com.lanranor.dongkang.ui_new.earnings;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.EarningsInfo;
import com.lanranor.dongkang.ui.adapter.fenda.WendaDetailAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class EarningsActivity  extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_title;
    private TextView title;
    private TextView tv_tixian_earning;
    private TextView tv_lishi_earning;
    private ImageView im_fanhui;
    private TabLayout tabs_tixian;
    private ViewPager viewpager_tixian;
    private LinearLayout rl_wenda_detail;
    /**
     * Titles pair with fragments by index: the first names the transaction page and the second
     * names the withdrawal page.
     */
    private String[] tabs_title = {"交易明细", "提现明细"};

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Unlike the transaction fragment, this one is kept in a field so onActivityResult can call
     * refreshData on it after a withdrawal.
     */
    private ExtractMoneyFragment detailFragment;



    /**
     * Request code given to startActivityForResult; onActivityResult acts only on this code.
     */
    private static final int TIXIANFINISHED = 0x01;
    /**
     * Withdrawable amount from the last successful getInfo. It is null until a reply arrives, and
     * it is passed as-is to ExtractMoneyActivity.
     */
    private String mMycash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_detail);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_title = (RelativeLayout) findView(R.id.rl_title);
        title= (TextView) findView(R.id.tv_Overall_title);
        tv_tixian_earning = (TextView) findView(R.id.tv_tixian_earning);
        tv_lishi_earning = (TextView) findView(R.id.tv_lishi_earning);
        im_fanhui = (ImageView) findView(R.id.im_fanhui);
        tabs_tixian = (TabLayout) findView(R.id.tabs_tixian);
        viewpager_tixian = (ViewPager) findView(R.id.viewpager_tixian);
        rl_wenda_detail = (LinearLayout) findView(R.id.ll_detail);
        // Both the detail area and the tab strip start hidden, although initData still builds the
        // pager and its adapter.
        rl_wenda_detail.setVisibility(View.INVISIBLE);
        tabs_tixian.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        rl_title.setBackgroundColor(getResources().getColor(R.color.main_color));
        title.setText("我的收益");
        title.setTextColor(ContextCompat.getColor(this, R.color.white));

        im_fanhui.setImageResource(R.drawable.tixian_fanhui);

        detailFragment = new ExtractMoneyFragment();

        // The fragments must be added in the same order as tabs_title so that each tab shows the
        // right page.
        fragments.add(new TradedDetailFragment());
        fragments.add(detailFragment);
        WendaDetailAdapter adapter = new WendaDetailAdapter(getSupportFragmentManager(), fragments, tabs_title);

        viewpager_tixian.setAdapter(adapter);
        // The adapter is set before the tab strip is linked to the pager.
        tabs_tixian.setupWithViewPager(viewpager_tixian);

        // loadingDialog is not declared here, so it is inherited from BaseActivity. It must be
        // created before getInfo, because getInfo shows it straight away.
        loadingDialog = LoadingDialog.getLoading(this);
        getInfo();
    }

    private void getInfo() {
        loadingDialog.show();
        // The uid comes from preferences, with 0 used when none is stored, and is sent as a query
        // parameter.
        String url = "https://api.health.example/json/cashLogInfo.htm?uid=" + PrefUtil.getLong("uid", 0, this);
        LogUtil.e("问答收益详情url==", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("问答收益详情 info==", result);
                EarningsInfo info = JsonUtil.parseJsonToBean(result, EarningsInfo.class);
                // A null parse result is only logged, so the amounts keep their previous text and
                // no toast appears.
                if (info == null){
                    LogUtil.e("JSON解析错误");
                }else {
                    // For example, status "1" with one body entry fills the amounts. Status "1"
                    // with an empty body, or any other status, shows the server's msg instead.
                    if ("1".equals(info.status) && info.body != null && !info.body.isEmpty()){
                        setEarningsInfo(info);
                    }else {
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e(TAG + " onError", e.getMessage());
                ToastUtil.show(App.getContext(), msg);
            }
        });

    }

    private void setEarningsInfo(EarningsInfo info) {
        // Only the first body entry is read, and any later entries are ignored.
        EarningsInfo.BodyBean body = info.body.get(0);
        mMycash = body.mycash;
        // Both amounts are shown as received, with a yuan sign in front and no number formatting.
        tv_tixian_earning.setText("¥ " + mMycash);
        tv_lishi_earning.setText("¥ " + body.allCash);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        tv_tixian_earning.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.tv_tixian_earning:
                // The current mMycash is passed under TIXIAN_MONEY so the withdrawal screen
                // receives the available amount.
                Intent intent = new Intent(this, ExtractMoneyActivity.class);
                intent.putExtra("TIXIAN_MONEY",mMycash);
                startActivityForResult(intent, TIXIANFINISHED);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that were cancelled or carry no data are ignored.
        if(resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TIXIANFINISHED:
                    boolean b = data.getBooleanExtra("TIXIAN", false);
                    // Only a reported completed withdrawal re-fetches the amounts and refreshes
                    // the withdrawal list; the null check skips the refresh if the fragment was
                    // never created.
                    if (b) {
                        getInfo();
                        if (detailFragment != null) {
                            detailFragment.refreshData();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
