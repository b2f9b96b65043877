/*
 * Shows a paged, pull-to-refresh list of group items, fetched by posting scid, uid, the page
 * number and, when it is non-zero, type. initView wires the views, adapter and footers, registers
 * for events and starts the first load through onRefresh. onRefresh resets page to 1 and
 * onLoadMore advances it, and both post getData after a short delay. getData's callback replaces
 * the list on page 1 or appends on later pages, and on failure it rolls page back and pauses
 * loading more. Any EventPaly received reloads the list from page 1 until onDestroy unregisters
 * the activity.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventPaly;
import com.lanranor.dongkang.info_new.XiaoZuHeadInfo_20181018;
import com.lanranor.dongkang.info_new.XiaozuPalyListInfo;
import com.lanranor.dongkang.ui_new.xiaozu.paly.PlayAllDetailsActivity;
import com.lanranor.dongkang.ui_new.xiaozu.release_activity.TypeSelectionActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class XiaozuPalyListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {


    RelativeLayout rl_fanhui;
    EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    /**
     * One-based page counter shared by onRefresh, onLoadMore and getData; getData clears the list
     * only when it is 1.
     */
    int page = 1;
    int totalPage = 1;
    String scid;
    String sid;
    long uid;
    /**
     * Read from the intent with 0 as the default; 1 shows the publish button, any non-zero value
     * is sent with the request, and every row holder is built with it.
     */
    int type;
    TextView tv_right_ok;
    TextView tv_Overall_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_goods_list);
        initView();
        initListener();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XiaozuPalyListActivity.this, TypeSelectionActivity.class);
                // The extra is named "sid" but carries this screen's scid value.
                intent.putExtra("sid", scid);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        TAG = "大家都在玩";

        // Registration is what lets onEventMainThread receive EventPaly; onDestroy must undo it.
        EventBus.getDefault().register(this);

        // Falls back to 0 when no uid is stored, and that 0 is still sent as the request's uid.
        uid = PrefUtil.getLong("uid", 0, App.getContext());

        scid = getIntent().getStringExtra("scid");

        sid = getIntent().getStringExtra("sid");

        type = getIntent().getIntExtra("type", 0);

        tv_right_ok = $(R.id.tv_right_ok);
        // Only type 1 reveals the button; for other types it keeps the layout's own visibility.
        if (type == 1) {
            tv_right_ok.setText("发布");
            ViewUtils.showViews(View.VISIBLE, tv_right_ok);
        }

        rl_fanhui = $(R.id.rl_fanhui);

        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);
        recyclerView = $(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Each row holder gets this screen's type, so all rows share one value.
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new XiaozuPalyListHolder(parent, type);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The cast holds because the adapter's items come from the response's objs list.
                XiaoZuHeadInfo_20181018.ListBean listBean = (XiaoZuHeadInfo_20181018.ListBean)
                        adapter.getItem(position);
                startActivity(PlayAllDetailsActivity.class, "pid",listBean.pid);
            }
        });

        // Tapping the no-more footer or the error footer calls resumeMore and
        // re-arms loading more.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {

            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // Registers this activity as the load-more listener, so onLoadMore runs when the
        // more-footer is reached.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });

        recyclerView.setRefreshListener(this);
        // Starts the first load; page is already 1 at this point.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Posting to the view runs getData on the main thread 5 ms later, after the current
        // callback returns.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getData();
            }
        }, 5);
    }

    @Override
    public void onLoadMore() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("page", "page+1");
                // The page is advanced before the request; onError steps it back if the request
                // fails.
                page++;

                getData();
            }
        }, 5);
    }

    public void getData() {
        // The blocking dialog appears only for page 1, and both callbacks dismiss it.
        if (page == 1)
            loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("scid", scid);
        map.put("uid", uid);
        map.put("currentPage", page);
        // Type 0 leaves the parameter out of the request entirely.
        if(type!=0) {
            map.put("type", type);
        }
        HttpUtil.post(this, "https://api.health-app.example/json/groupAnnouncementList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String jsonString) {
                LogUtil.e(TAG, jsonString);
                XiaozuPalyListInfo info = JsonUtil.parseJsonToBean(jsonString, XiaozuPalyListInfo.class);
                if (info != null && info.body != null) {
                    // Only the first element of body is read; it carries totalPage and the page's
                    // objs.
                    totalPage = info.body.get(0).totalPage;
                    if (info.body.get(0).objs == null || info.body.get(0).objs.size() == 0) {
                        // An empty or missing page clears the list on a refresh and passes null
                        // to addAll, so a later page keeps the items already shown.
                        if (page == 1)
                            adapter.clear();
                        adapter.addAll((Collection) null);
                    } else {
                        if (page == 1)
                            adapter.clear();
                        adapter.addAll(info.body.get(0).objs);
                    }
                } else {
                    LogUtil.e("Json解析失败", TAG);
                }
                loadingDialog.dismiss();
                isFirstLoad = false;
            }

            @Override
            public void onError(Exception e, String content) {
                LogUtil.e("mssg", e.getMessage());
                // A failed page 3 resets page to 2, so the next load-more asks for page 3 again; a
                // failed page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                // Stops automatic load-more and shows the error footer until it is tapped.
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), content);
                // Stops the pull-to-refresh spinner so a failed refresh does not leave it
                // spinning.
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
                isFirstLoad = false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus calls this by its method name on the main thread for each posted
     * EventPaly, reloading the list from page 1.
     */
    public void onEventMainThread(EventPaly event) {

        onRefresh();

    }


}
