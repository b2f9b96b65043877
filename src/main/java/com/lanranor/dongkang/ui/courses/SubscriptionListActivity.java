/*
 * Shows the list of subscribed lessons for one course. On creation it reads the "courI" extra,
 * wires the views, then posts courId and the stored uid to the lesson list endpoint. A parsed
 * response with a non-empty body gets a SubscriptionAdaper; anything else gets a NullAdapterCourse
 * placeholder. Pull-to-refresh re-runs the same request after a delay, and tapping a row opens
 * SubscriptionInfoActivity for that row's rssId. The parsed response is kept in info so the click
 * handler can map list positions back to entries.
 */
package com.lanranor.dongkang.ui.courses;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SubscriptionListInfo;
import com.lanranor.dongkang.ui.adapter.NullAdapterCourse;
import com.lanranor.dongkang.ui.adapter.SubscriptionAdaper;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 订阅列表
 */
public class SubscriptionListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ListView mListView;
    private SwipeRefreshLayout mSwipeLayout;
    private ImageView im_fanhui;
    /**
     * Replaced in initView by the "courI" intent extra and sent as courId on every request,
     * including refreshes.
     */
    String courI = "";
    /**
     * Last parsed response; overwritten by each request and read by the item click listener to
     * resolve positions.
     */
    SubscriptionListInfo info;
    long uid;
    /**
     * loading is created in initView and dismissed only after a non-empty result, while
     * loadingDialog brackets every request.
     */
    LoadingDialog loading;
    LoadingDialog loadingDialog;
    SubscriptionAdaper mAdapter;
    int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        loadingDialog = LoadingDialog.getLoading(this);
        initView();
        initThisListener();
        // Runs last because both callbacks touch mListView and mSwipeLayout, which initView must
        // have assigned first.
        initHttp();
    }

    protected void initThisListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Guards rows that have no matching entry, such as the placeholder row when info
                // is null or empty; with 3 entries, position 3 only logs.
                if (info == null || info.body == null || info.body.size() <= position) {
                    LogUtil.e("msg", "点到加载了");
                } else {
                    LogUtil.e("msg", "去详情了" + position);
                    Intent intent = new Intent(SubscriptionListActivity.this, SubscriptionInfoActivity.class);
                    // The rssId is turned into a String by concatenation, so the detail screen
                    // receives it as a String extra.
                    intent.putExtra("rssId", info.body.get(position).rssId + "");
                    startActivity(intent);
                }
            }
        });
    }

    private void initHttp() {
        loadingDialog.show();
        // Defaults to 0 when no uid is stored, and is then sent as the text "0".
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, String> params = new HashMap<>();
        params.put("courId", courI);
        params.put("uid", uid + "");
        LogUtil.e("订阅列表url", "https://api.health-app.example/json/rssLessonList.htm---courId==" + courI);
        HttpUtil.post(this, "https://api.health-app.example/json/rssLessonList.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("订阅列表result", result);
                info = JsonUtil.parseJsonToBean(result, SubscriptionListInfo.class);
                // An unparseable reply, a missing body and an empty list all fall into the same
                // placeholder branch.
                if (info == null || info.body == null || info.body.size() == 0) {
                    LogUtil.e("Json解析失败", "订阅列表");
                    NullAdapterCourse adapter = new NullAdapterCourse(SubscriptionListActivity.this);
                    mListView.setAdapter(adapter);
                } else {
                    mAdapter = new SubscriptionAdaper(info, SubscriptionListActivity.this);
                    mListView.setAdapter(mAdapter);
                    loading.dismiss();
                }
                // Both outcomes stop the refresh spinner and close the dialog, so a
                // pull-to-refresh always ends.
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                ToastUtil.show(SubscriptionListActivity.this, errorMsg);
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    private void initView() {
        courI = getIntent().getStringExtra("courI");
        LogUtil.e("rssId==", courI);
        if (loading == null)
            loading = LoadingDialog.getLoading(this);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        ((TextView) findViewById(R.id.tv_title)).setText("精品课程");
        mListView = (ListView) findViewById(R.id.lv_course);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout);
        // Passing this as the listener is what routes pull gestures to onRefresh.
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, this, this);
    }


    @Override
    public void onRefresh() {
        // Waits 500 ms before refetching; the spinner stays visible until a callback calls
        // setRefreshing(false).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initHttp();
            }
        }, 500);
    }
}
