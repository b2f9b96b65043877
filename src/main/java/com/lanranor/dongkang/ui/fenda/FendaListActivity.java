/*
 * Shows a list of recommended consultation entries fetched from the server, with pull-to-refresh
 * and links to the asking, listening and search screens. onCreate looks up views, then starts the
 * first load, then wires listeners, and the last step needs the views found in the first. Each
 * load posts to one endpoint, and its success callback fills the shared fendaList that the adapter
 * was built on, so later loads only refill that list and notify. A tapped row opens the detail
 * screen with that entry's fid.
 */
package com.lanranor.dongkang.ui.fenda;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.RecommendInfo;
import com.lanranor.dongkang.ui.adapter.TJFenDaAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;
import com.lanranor.dongkang.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the click, refresh and item-click listener, so all three kinds of event
 * arrive through the methods below.
 */
public class FendaListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * This is the backing list handed to the adapter on the first load. Later loads clear and
     * refill this same instance rather than replacing it, so the adapter sees the new rows after
     * notifyDataSetChanged.
     */
    private List<RecommendInfo.BodyBean> fendaList = new ArrayList<>();
    /**
     * Read from preferences with 0 as the default, and 0 means no uid is sent with the request.
     */
    private long uid;
    private ListViewForScrollView mListVoice;
    private LoadingDialog loadingDialog;
    private CustomSwipeToRefresh refresh_view;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.fragment_daka);

        initView();
        initData();
        initListener();
    }

    private ImageView iv_daka_search;

    private void initView() {
        iv_daka_search = $(R.id.iv_daka_search);
        mListVoice = $(R.id.list_voice);
        ll_listen = $(R.id.ll_daka_listen);
        ll_daka_question = $(R.id.ll_daka_question);
        refresh_view = $(R.id.refresh_view);
        SwipeRefreshUtil.setSiwpeLayout(refresh_view, this, this);

        TextView view_title = $(R.id.view_title);

        view_title.setText("营养咨询");
    }

    private void initData() {
        uid = PrefUtil.getLong("uid", 0, this);
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(FendaListActivity.this);
        }
        // The dialog is shown here and dismissed only inside the request callbacks, on success and
        // on error alike.
        loadingDialog.show();
        getFendaInfo();
    }

    private LinearLayout ll_listen;
    private LinearLayout ll_daka_question;

    protected void initListener() {
        ll_daka_question.setOnClickListener(this);
        ll_listen.setOnClickListener(this);
        iv_daka_search.setOnClickListener(this);
        mListVoice.setOnItemClickListener(this);

    }

    /**
     * This private overload builds an explicit intent for the given class. The
     * startActivity(Intent) call inside resolves to the framework method, not back to this one.
     */
    private void startActivity(Class clazz) {
        Intent i = new Intent(FendaListActivity.this, clazz);
        startActivity(i);
    }

    private TJFenDaAdapter mAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_daka_question://提问
                startActivity(AskActivity2.class);
                break;
            case R.id.ll_daka_listen://听课
                startActivity(HotListenActivity.class);
                break;
            case R.id.iv_daka_search://搜索
                startActivity(SearchAllActivity.class);
                break;
            default:
                break;
        }
    }

    private void getFendaInfo() {
        String fendaUrl = "https://api.healthapp.example/json/tjFenDa.htm";
        Map<String, Object> params = new HashMap<>();
        // A zero uid is left out of the map entirely rather than sent as 0.
        if (uid != 0) {
            params.put("uid", uid);
        }

        LogUtil.e("分答列表url ===", fendaUrl);
        HttpUtil.post(this, fendaUrl, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("分答信息 info", result);
                RecommendInfo info = JsonUtil.parseJsonToBean(result, RecommendInfo.class);
                // An unparsable response is only logged, and the list keeps whatever it showed
                // before.
                if (info == null) {
                    LogUtil.e("JSON解析为空");
                } else {
                    if ("1".equals(info.status)) {
                        setFendaInfo(info);
                    } else {
                        ToastUtil.show(FendaListActivity.this, info.msg);
                    }
                }
                // Both callbacks end by stopping the refresh spinner and dismissing the dialog, so
                // neither stays showing after a reply.
                refresh_view.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("分答信息 info", e + "");
                ToastUtil.show(FendaListActivity.this, error);
                refresh_view.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    private void setFendaInfo(final RecommendInfo recommendInfo) {
        // The first successful load builds the adapter over fendaList. Every later one, such as
        // one from a pull, clears and refills the same list on the UI thread and notifies the
        // existing adapter, so rows are replaced, not appended.
        if (mAdapter == null) {
            fendaList.clear();
            fendaList.addAll(recommendInfo.body);
            mAdapter = new TJFenDaAdapter(this, fendaList);
            mListVoice.setAdapter(mAdapter);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fendaList.clear();
                    fendaList.addAll(recommendInfo.body);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms, then reloads the whole list, and the reply's callback stops the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getFendaInfo();
            }
        }, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the list size are ignored instead of raising an index error.
        if (position >= fendaList.size()) {
            return;
        }
        RecommendInfo.BodyBean data = fendaList.get(position);
        Intent intent = new Intent(this, ListenExpertActivity2.class);
        // fid is concatenated with an empty string so the extra is sent as a String, not a number.
        intent.putExtra("FDID", data.fid + "");
        startActivity(intent);
    }
}
