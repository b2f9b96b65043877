/*
 * Shows a paged list of audio answers, appending pages as the user scrolls to the bottom and
 * restarting at page 1 on a pull. currentPage is the shared cursor: the scroll listener increments
 * it before a fetch, onRefresh resets it to 1, and each request snapshots it so late replies can
 * be told apart. initPage records the paging totals that decide whether another page is fetched.
 * setFendaListInfo either rebuilds the adapter for page 1 or appends to objs for later pages.
 */
package com.lanranor.dongkang.ui.fenda;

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
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FendaListInfo;
import com.lanranor.dongkang.ui.adapter.VoiceAdapter;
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

public class HotListenActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ListView list_listen;
    private VoiceAdapter mAdapter;
    private int mid;
    private TextView title;
    private ImageView im_fanhui;
    private String url = "https://api.healthapp.example/json/mavinList.htm";
    private SwipeRefreshLayout id_swpie_listen;
    private LoadingDialog loadingDialog;
    /**
     * currentPage starts at 1, and totalPage and rows come from the latest non-empty reply and
     * gate loading more.
     */
    private int currentPage = 1, totalPage, rows, pageSize;
    private View mFooterView;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    private List<FendaListInfo.BodyEntity.ObjsEntity> objs;
    private String listUrl = "https://api.healthapp.example/json/fenDaList.htm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenda);
        loadingDialog = LoadingDialog.getLoading(this);
        initView();
        initData();
        initListener();

    }

    private void initView() {
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.tv_title_bar_text);

        // The title depends only on whether the launching intent's from extra equals djdzt.
        if ("djdzt".equals(getIntent().getStringExtra("from"))) {
            title.setText("大家都在听");
        } else {
            title.setText("健康热听");
        }

        list_listen = (ListView) findViewById(R.id.id_list_listen);
        id_swpie_listen = (SwipeRefreshLayout) findViewById(R.id.id_swpie_listen);
        SwipeRefreshUtil.setSiwpeLayout(id_swpie_listen, this, this);
        // The footer is added before any adapter is set and stays the last row, so once an adapter
        // is set getCount includes it.
        addFootView();

    }

    private void addFootView() {
        mFooterView = View.inflate(this, R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setClickable(false);
        mFooterView.setEnabled(false);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        // Both footer images start hidden, and the scroll listener shows one of them when the
        // bottom is reached.
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        list_listen.addFooterView(mFooterView);

    }

    private void initData() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(HotListenActivity.this);
        }
        loadingDialog.show();
        objs = new ArrayList<>();
        getFendaInfo();
    }

    private void getFendaInfo() {
        String dataUrl = listUrl;

        Map<String, Object> params = new HashMap<>();
        params.put("status", "2");
        params.put("board", "1");
        params.put("currentPage", currentPage);
        // This snapshot of the page the request asks for is compared against currentPage when the
        // reply arrives.
        final int page = currentPage;

        LogUtil.e("分答列表url ===", dataUrl);

        HttpUtil.post(this, dataUrl, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // A reply for a page above the current cursor is dropped. For example, page 3 is
                // in flight, a pull resets currentPage to 1, and the page-3 reply then arrives
                // with 3 > 1, so it is not appended to the fresh page-1 list.
                if (page > currentPage) {
                    return;
                }
                LogUtil.e("分答列表info ===", result);
                FendaListInfo info = JsonUtil.parseJsonToBean(result, FendaListInfo.class);
                if (info == null) {
                    LogUtil.e("分答列表info", "JSON解析失败");
                } else {
                    if ("1".equals(info.status)) {
                        // Paging totals are updated before rows are applied, so the next scroll
                        // check sees this reply's totalPage.
                        initPage(info);
                        setFendaListInfo(info, page);
                    } else {
                        ToastUtil.show(HotListenActivity.this, info.msg);
                    }

                }
                id_swpie_listen.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("分答列表error", e + "");
                // A failed load-more rolls the cursor back so the next scroll retries the same
                // page. If page 2 fails while currentPage is 2, the cursor goes back to 1 and the
                // next bottom scroll requests 2 again. Page 1 is never decremented.
                if (page > 1 && page == currentPage) {
                    currentPage--;
                }
                ToastUtil.show(HotListenActivity.this, error);
                loadingDialog.dismiss();
                id_swpie_listen.setRefreshing(false);
            }
        });
    }

    /**
     * An empty body for page 1 clears the shown list if an adapter exists. Otherwise nothing is drawn.
     */
    private void setFendaListInfo(FendaListInfo info, int page) {
        if (info.body == null || info.body.size() <= 0) {
            if (mAdapter != null && page == 1) {
                objs.clear();
                mAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Only the first body element carries the rows, and its objs list is what gets shown or
        // appended.
        final List<FendaListInfo.BodyEntity.ObjsEntity> objsEntityList = info.body.get(0).objs;

        // Page 1 replaces the list and builds a fresh adapter each time, as on a pull. Later pages
        // append to objs and notify on the UI thread, and they are dropped if no page-1 adapter
        // exists yet.
        if (page == 1) {
            objs.clear();
            objs.addAll(objsEntityList);
            mAdapter = new VoiceAdapter(this, objs);
            list_listen.setAdapter(mAdapter);
        } else {
            if (mAdapter == null) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    objs.addAll(objsEntityList);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void initPage(FendaListInfo info) {
        // An empty body leaves the previous rows, totalPage and pageSize untouched.
        if (info.body == null || info.body.size() <= 0) {
            return;
        }
        rows = info.body.get(0).rows;
        totalPage = info.body.get(0).totalPage;
        pageSize = info.body.get(0).pageSize;
    }

    protected void initListener() {
        list_listen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at position objs.size(), so this check ignores taps on it.
                if (position >= objs.size()) {
                    return;
                }
                FendaListInfo.BodyEntity.ObjsEntity entity = objs.get(position);
                Intent intent = new Intent(HotListenActivity.this, ListenExpertActivity2.class);
                intent.putExtra("FDID", entity.fid + "");
                startActivity(intent);
            }
        });

        list_listen.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑到底部时加载下一页
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Another page is fetched only when the totals report rows and pages remain.
                    // For example, totalPage 3 with currentPage 2 loads page 3, and once
                    // currentPage equals totalPage the end image is shown instead.
                    if (rows != 0 && currentPage < totalPage) {
                        mEndText.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                        LogUtil.e("msg", "加载更多" + currentPage + "次");
                        currentPage++;
                        getFendaInfo();
                    } else if (currentPage == totalPage) {
                        mEndText.setVisibility(View.VISIBLE);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.setCancelable(true);
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting to 1 sends the reply down the page-1 path in setFendaListInfo, which
                // replaces rather than appends, and it makes any later-page reply still in flight
                // stale.
                currentPage = 1;
                getFendaInfo();
            }
        }, 500);
    }

}
