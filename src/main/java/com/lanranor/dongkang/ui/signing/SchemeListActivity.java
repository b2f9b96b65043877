/*
 * Shows a paged list of recommended schemes fetched from a server, with pull-to-refresh and a
 * load-more footer. The "from" extra picks the title and whether the request sends a category id
 * or the stored user id. getInfo posts the current page number; setInfo replaces the list for page
 * 1 or appends later pages, and restorePage undoes a failed request. currentPage, totalPage and
 * isLoad are shared by the scroll, refresh and response handlers, and isLoad is false only while a
 * later page is in flight. Tapping a row opens ProgramActivity with its sid, and both exit paths
 * return RESULT_OK with a scheme_card flag.
 */
package com.lanranor.dongkang.ui.signing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SchemeInfo;
import com.lanranor.dongkang.ui.adapter.RecommendSchemeAdapter;
import com.lanranor.dongkang.ui.program.ProgramActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐方案列表
 */
public class SchemeListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {

    private ImageView im_fanhui;
    private TextView tv_title;
    private SwipeRefreshLayout id_swipe_scheme;
    private ListView id_list_scheme;
    private ImageView id_iv_common_null;
    private String from;
    private List<SchemeInfo.ObjsBean> mSchemes;
    private RecommendSchemeAdapter schemeAdapter;
    /**
     * Category id sent as "mid" for every source except "fadk"; it stays 0 for "fadk" and for any
     * unrecognised from value.
     */
    private long mid;
    /**
     * 1-based page last requested; load-more increments it before the request and restorePage
     * decrements it if that request fails.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful response; it is 0 until then, so currentPage < totalPage
     * is false and load-more cannot start before the first page arrives.
     */
    private int totalPage;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    /**
     * True when no load-more request is pending; load-more clears it, and an appended page,
     * restorePage or a refresh sets it again. restorePage also reads it to tell a first-page
     * failure from a later-page failure.
     */
    private boolean isLoad = true;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_list);
        // initView must run before initData, because getInfo reads the from and mid values set
        // there, and the footer is attached before any adapter is set on the list.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_title = (TextView) $(R.id.tv_title);
        id_swipe_scheme = (SwipeRefreshLayout) $(R.id.id_swipe_scheme);
        id_list_scheme = (ListView) $(R.id.id_list_scheme);
        id_iv_common_null = (ImageView) $(R.id.id_iv_common_null);
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_scheme, this, this);
        addFootView();
        from = getIntent().getStringExtra("from");
        // Each known key sets both the category id and the title, e.g. "yghg" gives mid 532.
        // "fadk" only sets the title because its request sends uid instead of mid.
        if ("xxgjk".equals(from)) {
            //心血管健康
            mid = 533;
            tv_title.setText("心血管健康");
        } else if ("yghg".equals(from)) {
            //养肝护肝
            mid = 532;
            tv_title.setText("养肝护肝");
        } else if ("twtl".equals(from)) {
            //肠胃调理
            mid = 538;
            tv_title.setText("肠胃调理");
        } else if ("qjgg".equals(from)) {
            //强健骨骼
            mid = 539;
            tv_title.setText("强健骨骼");
        } else if ("gsyjk".equals(from)) {
            //改善亚健康
            mid = 540;
            tv_title.setText("改善亚健康");
        } else if ("fadk".equals(from)) {
            tv_title.setText("选方案");
        }
    }

    /**
     * 底部加载更多
     */
    private void addFootView() {
        // The footer holds an end image and an animated loading image; both start invisible and
        // the loading image is shown only while a load-more request runs.
        View view = View.inflate(this, R.layout.home2_list_footer, null);
        view.setVisibility(View.VISIBLE);
        view.setClickable(false);
        view.setEnabled(false);
        mEndText = (ImageView) view.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) view.findViewById(R.id.home2_load_more);
        Glide.with(App.getContext().getApplicationContext())
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        id_list_scheme.addFooterView(view);
    }

    /**
     * 加载数据
     */
    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        mSchemes = new ArrayList<>();
        loadingDialog.show();
        getInfo();
    }

    /**
     * 获取方案列表
     */
    private void getInfo() {
        Map<String, Object> map = new HashMap<>();
        String url = "";
        // User id read from preferences, falling back to 0 when none is stored.
        long uid = PrefUtil.getLong("uid", 0, this);

        if ("fadk".equals(from)) {
            map.put("uid", uid);
            url = "https://api.health-app.example/json/getSchemeList.htm";
        } else {
            map.put("mid", mid);
            url = "https://api.health-app.example/json/schemeList.htm";
        }
        // The page number is sent to both endpoints, so refresh and load-more differ only in the
        // currentPage value.
        map.put("currentPage", currentPage);
        LogUtil.e("推荐方案列表url", url);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("推荐方案列表info", result);
                SchemeInfo info = JsonUtil.parseJsonToBean(result, SchemeInfo.class);
                // A parse failure and a status other than "1" both go through restorePage; in the
                // latter case the server's msg is also toasted. In every outcome the dialog is
                // dismissed and the refresh spinner stopped.
                if (info == null) {
                    LogUtil.e("推荐方案列表info", "JSON解析失败");
                    restorePage();
                } else if ("1".equals(info.status)) {
                    setInfo(info);
                } else {
                    ToastUtil.show(SchemeListActivity.this, info.msg);
                    restorePage();
                }
                loadingDialog.dismiss();
                id_swipe_scheme.setRefreshing(false);
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtil.e("推荐方案列表error", msg);
                ToastUtil.show(SchemeListActivity.this, msg);
                restorePage();
                id_swipe_scheme.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * 设置内容
     *
     * @param info
     */
    private void setInfo(SchemeInfo info) {
        SchemeInfo.BodyBean bodyBean = null;
        // Only the first body element is used; a missing or empty body is treated as a failed
        // load.
        if (info.body != null && info.body.size() > 0) {
            bodyBean = info.body.get(0);
        }
        if (bodyBean != null) {
            totalPage = bodyBean.totalPage;
            LogUtil.e("当前页", currentPage + " ;总页数=" + totalPage);
            // Page 1 comes from the first load or a refresh, so it clears the old rows and builds
            // a fresh adapter; later pages are appended to the same list the adapter already
            // holds.
            if (currentPage == 1) {
                mSchemes.clear();
                mSchemes.addAll(bodyBean.objs);
                schemeAdapter = new RecommendSchemeAdapter(this, mSchemes);
                id_list_scheme.setAdapter(schemeAdapter);
            } else {
                if (schemeAdapter != null) {
                    final SchemeInfo.BodyBean finalBodyBean = bodyBean;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSchemes.addAll(finalBodyBean.objs);
                            schemeAdapter.notifyDataSetChanged();
                            // Paging is re-enabled after a later page has been appended, or by
                            // restorePage when it fails.
                            isLoad = true;
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
            // The placeholder image follows the list size, so a successful page 1 with no entries
            // still shows the empty view.
            if (mSchemes != null && mSchemes.size() > 0) {
                ViewUtils.viewNull(View.GONE, id_iv_common_null, id_list_scheme);
            } else {
                ViewUtils.viewNull(View.VISIBLE, id_iv_common_null, id_list_scheme);
            }
        } else {
            restorePage();
        }
    }

    /**
     * 加载失败：第一页显示空视图；后续页恢复页码，保留已显示的列表
     */
    private void restorePage() {
        // Example: loading page 3 after page 2 fails while isLoad is false, so currentPage returns
        // to 2, isLoad becomes true and the spinner hides; the next scroll to the bottom retries
        // page 3. A page-1 failure has isLoad true and shows the empty view instead.
        if (isLoad) {
            ViewUtils.viewNull(View.VISIBLE, id_iv_common_null, id_list_scheme);
        } else {
            currentPage--;
            isLoad = true;
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_list_scheme.setOnItemClickListener(this);
        id_list_scheme.setOnScrollListener(this);
    }

    @Override
    public void onRefresh() {
        // After 500 ms the page resets to 1 and any pending load-more state is cleared, so
        // load-more can start again once the refreshed first page arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                isLoad = true;
                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                getInfo();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                Intent intent = new Intent();
                // Returns the same scheme_card result as onBackPressed.
                intent.putExtra("scheme_card", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row sits at position mSchemes.size(), so the size check ignores taps on it;
        // taps are also ignored while a refresh is running.
        if (mSchemes != null && mSchemes.size() > position && !id_swipe_scheme.isRefreshing()) {
            SchemeInfo.ObjsBean schemeBV = mSchemes.get(position);
            toActivity(ProgramActivity.class, "sid", schemeBV.sid + "");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // getCount includes the footer, so this holds when the footer row is on screen. With
            // 10 schemes, the count is 11 and the last visible position must be 10.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                LogUtil.e("当前页 ===", currentPage + " ; 总页数===" + totalPage);
                // With currentPage 2 and totalPage 3, page 3 is requested; at currentPage 3
                // nothing more loads. isLoad blocks a second request while one is pending.
                if (isLoad && currentPage < totalPage) {
                    if (!id_swipe_scheme.isRefreshing()) {
                        mEndText.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                        currentPage++;
                        isLoad = false;
                        getInfo();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        boolean enable = true;
        // Pull-to-refresh is allowed only when the first row sits flush at the top. Otherwise the
        // swipe gesture would take over upward scrolls in mid-list. With no rows laid out, it
        // stays enabled.
        if (id_list_scheme != null && id_list_scheme.getChildCount() > 0) {
            // check if the first item of the list is visible
            boolean firstItemVisible = id_list_scheme.getFirstVisiblePosition() == 0;
            // check if the top of the first item is visible
            boolean topOfFirstItemVisible = id_list_scheme.getChildAt(0).getTop() == 0;
            // enabling or disabling the refresh layout
            enable = firstItemVisible && topOfFirstItemVisible;
        }
        id_swipe_scheme.setEnabled(enable);
    }

    @Override
    public void onBackPressed() {
        // Same result as the back arrow, so the caller receives scheme_card whichever way the user
        // leaves.
        Intent intent = new Intent();
        intent.putExtra("scheme_card", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
