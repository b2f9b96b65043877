/*
 * Shows one nutrition-assessment scheme, identified by the "hsid" extra of the launching intent: a
 * head row that opens the scheme's PDF, plus a goods list and an article list. onCreate binds the
 * views, starts the first request and then attaches listeners. getInfo posts the id and hands the
 * first body element to setInfo, which refills the two shared lists and updates their adapters.
 * Pull-to-refresh repeats the same request, and item taps map a position back into those lists to
 * open a goods or article detail page.
 */
package com.lanranor.dongkang.ui_new.report_medical;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ProcessSchemeInfo;
import com.lanranor.dongkang.ui.classes.PDFViewActivity;
import com.lanranor.dongkang.ui.shopping.GoodsDetailActivity2;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivity;
import com.lanranor.dongkang.ui_new.adapter.SchemeArticleAdapter;
import com.lanranor.dongkang.ui_new.adapter.SchemeGoodsAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 营养评估 方案详情页面
 */

public class ProcessSchemeDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private ImageView mImFanhui;
    private RelativeLayout mRlSchemeHead;
    private TextView mTvSchemeName;
    private ListView mLvGoods;
    private ListView mLvArticle;
    private SwipeRefreshLayout mSwipeScheme;

    /**
     * Backing data for the two ListViews. They are created once in initData and afterwards only
     * cleared and refilled, so the list objects handed to the adapters are never replaced.
     */
    private List<ProcessSchemeInfo.GoodsBean> mGoods;
    private List<ProcessSchemeInfo.ArticlesBean> mArticles;
    private SchemeGoodsAdapter mGoodsAdapter;
    private SchemeArticleAdapter mArticlesAdapter;
    /**
     * Taken from the intent's "hsid" extra; if the extra is missing it is null and is still sent
     * as is.
     */
    private String mHsid;
    /**
     * Title and PDF url of the loaded scheme; both stay null until the first successful load and
     * are passed as is if the head row is tapped earlier.
     */
    private String mTitle;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scheme_report);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mImFanhui = (ImageView) findView(R.id.im_fanhui);
        ((TextView) findView(R.id.text_title)).setText("营养评估方案");
        mRlSchemeHead = (RelativeLayout) findView(R.id.rl_scheme_head);
        mTvSchemeName = (TextView) findView(R.id.tv_scheme_name);
        mLvGoods = (ListView) findView(R.id.lv_goods);
        mLvArticle = (ListView) findView(R.id.lv_article);
        mSwipeScheme = (SwipeRefreshLayout) findView(R.id.swipe_scheme);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeScheme, this, this);
    }

    private void initData() {
        mGoods = new ArrayList<>();
        mArticles = new ArrayList<>();
        // loadingDialog and TAG are inherited from BaseActivity; the dialog is shown here for the
        // first load, while a refresh relies on the swipe spinner.
        loadingDialog = LoadingDialog.getLoading(this);
        mHsid = getIntent().getStringExtra("hsid");
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        String url = "https://api.health-app.example/json/hScheduleInfo.htm";
        LogUtil.e(TAG + " 方案详情url", url);
        Map<String, Object> params = new HashMap<>();
        params.put("hsid", mHsid);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 方案详情result", result);
                ProcessSchemeInfo info = JsonUtil.parseJsonToBean(result, ProcessSchemeInfo.class);
                if (info != null) {
                    // Success requires status "1" and a non-empty body. Any other reply shows the
                    // server's msg as a toast and leaves the screen unchanged.
                    if ("1".equals(info.status) && info.body != null && !info.body.isEmpty()) {
                        setInfo(info.body.get(0));
                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                } else {
                    LogUtil.e(TAG + " 方案详情result", "JSON解析失败");
                }
                // Both the dialog and the spinner are stopped on every outcome, including a parse
                // failure, so neither stays visible after a request ends.
                loadingDialog.dismiss();
                mSwipeScheme.setRefreshing(false);
            }

            @Override
            public void onError(Exception ex, String error) {
                LogUtil.e(TAG + " 方案详情error", ex.getMessage());
                ToastUtil.show(App.getContext(), error);
                loadingDialog.dismiss();
                mSwipeScheme.setRefreshing(false);
            }
        });
    }

    private void setInfo(ProcessSchemeInfo.BodyBean info) {
        LogUtil.e(TAG + " currentThreadName", Thread.currentThread().getName());

        mTitle = info.title;
        mUrl = info.url;

        mTvSchemeName.setText(mTitle);
        // Clearing before addAll makes a refresh replace the old rows instead of appending to
        // them.
        mGoods.clear();
        mArticles.clear();
        mGoods.addAll(info.goods);
        mArticles.addAll(info.artcles);

        // The first load creates each adapter over its list and attaches it; later loads only call
        // notifyDataSetChanged on the same list objects.
        if (mGoodsAdapter == null) {
            mGoodsAdapter = new SchemeGoodsAdapter(this, mGoods);
            mLvGoods.setAdapter(mGoodsAdapter);
        } else {
            mGoodsAdapter.notifyDataSetChanged();
        }

        if (mArticlesAdapter == null) {
            mArticlesAdapter = new SchemeArticleAdapter(this, mArticles);
            mLvArticle.setAdapter(mArticlesAdapter);
        } else {
            mArticlesAdapter.notifyDataSetChanged();
        }
    }

    private void initListener() {
        // Passing this as a View.OnClickListener works because BaseActivity supplies that
        // interface; onClick below handles the head row and the back icon.
        mRlSchemeHead.setOnClickListener(this);
        mImFanhui.setOnClickListener(this);
        mLvArticle.setOnItemClickListener(this);
        mLvGoods.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_scheme_head:
                toActivity(PDFViewActivity.class, "pdfUrl", mUrl, "title", mTitle);
                break;
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The reload runs 500 ms later through a Handler created on the calling thread; getInfo
        // stops the spinner once the request ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInfo();
            }
        }, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both lists, so the parent's id decides which list the position
        // indexes into.
        switch (parent.getId()) {
            case R.id.lv_goods:
                // The size check stops any position at or beyond the list's size from reaching get
                // and throwing.
                if (position < mGoods.size()) {
                    toActivity(GoodsDetailActivity2.class, "goodsId", mGoods.get(position).goodsId);
                }
                break;
            case R.id.lv_article:
                if (position < mArticles.size()) {
                    toActivity(InformationDetailActivity.class, "artcleId", mArticles.get(position).artcleId);
                }
                break;
        }
    }
}
