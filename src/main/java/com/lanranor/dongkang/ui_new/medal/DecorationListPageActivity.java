/*
 * Shows the medal list as a paged three-column grid with pull-to-refresh and load-more. Both
 * gestures post a 500 ms delayed task that sets page (reset to 1, or incremented) and calls
 * initHttp, which posts uid and page to the list endpoint. A page-1 reply replaces the adapter's
 * contents, a later page appends, and the totalPage value from each reply limits how far load-more
 * may go. Cell taps open DecorationDetailsActivity with the entry's name, fid and hid, and a
 * "MyMedalList" EventBus event restarts the list from page 1.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.EventDareResult;
import com.lanranor.dongkang.info_new.MyMedalListInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.filepicker.widget.MediaItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DecorationListPageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {


    TextView tv_Overall_title;
    View rl_fanhui;
    ImageView im_overall_right1;
    ImageView im_t;

    private SwipeRefreshLayout mRefreshLayout;
    private EasyRecyclerView mRecyclerView;
    RecyclerArrayAdapter adapter;


    /**
     * Page of the current or next request; it starts at 1 and is moved only by onRefresh,
     * onLoadMore and the roll-back in initHttp.
     */
    int page = 1;
    /**
     * Last page the server reported; it starts at 1, so load-more sends no request until a reply
     * has raised it.
     */
    int totalPage = 1;
    /**
     * Runs the delayed refresh and load-more tasks on the main thread; onDestroy clears its queue.
     */
    private Handler handler = new Handler();
    /**
     * True until the first successful reply, so the blocking loading dialog appears only for the
     * initial load; later loads rely on the refresh spinner and the list footer.
     */
    boolean fish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration_page_list);
        initView();
        initListener();
        onRefresh();
    }

    private void initView() {
        EventBus.getDefault().register(this);
        TAG = "家庭健康官";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        im_t = $(R.id.im_t);
        im_overall_right1 = $(R.id.im_overall_right1);
        im_overall_right1.setImageResource(R.drawable.medal_icon_xz);
        ViewUtils.showViews(View.VISIBLE, im_overall_right1);
        tv_Overall_title.setText(TAG);
        // Header image keeps a 750:314 aspect ratio at full screen width
        int width = OtherUtils.getShieldingWidth(this);
        int height = width * 314 / 750;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        im_t.setLayoutParams(layoutParams);
        ViewUtils.showViews(View.VISIBLE, im_t);


        mRefreshLayout = $(R.id.refresh_layout);
        mRecyclerView = $(R.id.recyclerView);
        SwipeRefreshUtil.setSiwpeLayout(mRefreshLayout, this, this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new MediaItemDecoration());

        // Anonymous adapter whose cells are DecorationListHolder instances; its items are
        // MyMedalListInfo.DataBean, which the click listener casts back from the raw adapter type.
        adapter = new RecyclerArrayAdapter<MyMedalListInfo.DataBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new DecorationListHolder(parent);
            }
        };
        mRecyclerView.setAdapterWithProgress(adapter);
        // Registers this activity as the load-more listener, with em_view_null as the footer
        // layout, so scrolling to the end calls onLoadMore.
        adapter.setMore(R.layout.em_view_null, this);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.e("点击第几个", position + "");
                MyMedalListInfo.DataBean item = (MyMedalListInfo.DataBean) adapter.getItem(position);
                startActivity(DecorationDetailsActivity.class, new Object[]{
                        "title", item.hName,
                        "fid", item.fid,
                        "hid", item.hid,
                });
            }
        });

    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        im_overall_right1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startActivity(MyMedalWallActivity.class);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The 500 ms delay defers both the reset and the request; page is changed inside the task,
        // not when onRefresh is called.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                initHttp();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                initHttp();
            }
        }, 500);
    }

    private void initHttp() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("currentPage", page);
        LogUtil.e(TAG, "page==" + page);
        LogUtil.e(TAG, "totalPage==" + totalPage);
        // Past the last page: step back and signal that nothing more is loaded
        if (page > totalPage) {
            page--;
            adapter.addAll((Collection) null);
            return;
        }
        if (fish) {
            loadingDialog.show();
        }
        // Copied so the reply can be matched to the page that asked for it: if a refresh resets
        // page to 1 while a page-2 request is in flight, the page-2 reply sees 2 != 1 and is
        // discarded instead of being appended.
        final int requestPage = page;
        HttpUtil.post(this, "https://api.medal-service.example/json/familyHealthOfficerList.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // The spinner, the flag and the dialog are reset before the stale-reply check, so
                // even a discarded reply ends the loading indicators.
                mRefreshLayout.setRefreshing(false);
                LogUtil.e(TAG, result);
                fish = false;
                loadingDialog.dismiss();
                if (requestPage != page) {
                    return;
                }
                MyMedalListInfo info = JsonUtil.parseJsonToBean(result, MyMedalListInfo.class);
                if (info != null && info.body != null && info.body.size() != 0) {
                    totalPage = info.body.get(0).totalPage;
                    // Page 1 clears the adapter first, so a refresh replaces the list rather than
                    // appending duplicates.
                    if (page == 1) {
                        adapter.clear();
                        adapter.addAll(info.body.get(0).data);
                    } else {
                        if (info.body.get(0).data != null && info.body.get(0).data.size() != 0) {
                            adapter.addAll(info.body.get(0).data);
                        } else {
                            // An empty later page is handled like the past-the-end case and ends
                            // load-more.
                            adapter.addAll((Collection) null);
                        }
                    }
                } else {
                    // A parse failure or an empty body also ends load-more, so the footer does not
                    // keep retrying.
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析失败", "公告列表Json");
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                // A network or server failure only hides the dialog and spinner; the list keeps
                // its current items.
                loadingDialog.dismiss();
                mRefreshLayout.setRefreshing(false);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending tasks stops a delayed refresh or load-more from sending a request after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread; going through onRefresh adds the same 500 ms
     * delay and restarts from page 1.
     */
    public void onEventMainThread(EventDareResult event) {
        String msg = event.getMsg();
        if ("MyMedalList".equals(msg)) {
            onRefresh();
        }
    }
}
