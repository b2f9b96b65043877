/*
 * Shows a paged, pull-to-refresh list of pinned posts for one group, whose id arrives as the "sid"
 * intent extra. The refresh and load-more callbacks each post a short delayed connectivity check
 * to the handler, then set the shared page counter and call getData. getData requests that page
 * and either replaces the list (page 1) or appends to it. totalPage, taken from each response,
 * caps how far load-more advances, and a failed request rolls page back so the same page is asked
 * for again. Opening a post and opening the compose screen share one request code, and a result
 * carrying isOK true triggers a full refresh.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.signing.SendDynamicActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaozuDynamicActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    EasyRecyclerView recyclerView;
    ImageView im_share;
    ImageView im_fanhui;
    TextView tv_Overall_title;
    /**
     * Runs the delayed connectivity checks for onRefresh and onLoadMore; onDestroy clears its
     * queue.
     */
    private Handler handler = new Handler();

    RecyclerArrayAdapter adapter;
    /**
     * Shared request code for the post detail and compose screens; onActivityResult refreshes for
     * either one.
     */
    private static final int ADD_ACTIVTIY = 13579;

    /**
     * Next page to request, starting at 1; onRefresh holds it at 0 until the delayed check sets it
     * to 1, and load-more increments it before getData runs.
     */
    int page = 1;
    /**
     * Last page reported by the server; a value of 0 turns off the upper-bound check in getData.
     */
    int totalPage = 1;
    long uid = 0;

    LoadingDialog loadingDialog;
    private NetworkStateUtil net;
    String sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_dynamic);

        initView();
        initListener();
    }

    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        // Defaults to 0 when nothing is stored; it is sent with every page request.
        uid = PrefUtil.getLong("uid", 0, App.getContext());

        // Group id, sent as the tId request field and as the tid extra for the compose screen.
        sid = getIntent().getStringExtra("sid");


        im_fanhui = (ImageView) $(R.id.im_fanhui);

        recyclerView = (EasyRecyclerView) $(R.id.recyclerview);
        im_share = (ImageView) $(R.id.im_share);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("圈子动态");


        net = NetworkStateUtil.instance();

        im_share.setImageResource(R.drawable.title_icon_share2x);
        im_share.setVisibility(View.VISIBLE);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Items are XiaoZuListInfo.ObjsBean entries from the response body, and
        // XiaoZuDetailsHolder builds each row.
        adapter = new RecyclerArrayAdapter<XiaoZuListInfo.ObjsBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new XiaoZuDetailsHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);

        // The divider is 1dp converted to pixels for the display density, so 3 px at density 3.0.
        // setDrawLastItem(false) leaves the last row without a divider.
        DividerDecoration itemDecoration = new DividerDecoration(OtherUtils.getColor(R.color.e6), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);


        recyclerView.setRefreshListener(this);

        // Tapping the error footer resumes the paused load-more footer.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });


        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                XiaozuDynamicActivity.this.position = position;
                Intent intent = new Intent(XiaozuDynamicActivity.this, DetailsNOcommentActivity.class);
                // Passes the post id; the detail screen's result comes back under ADD_ACTIVTIY.
                intent.putExtra("pId", ((XiaoZuListInfo.ObjsBean) adapter.getItem(position)).pId);

                startActivityForResult(intent, ADD_ACTIVTIY);
            }
        });

        // Loads the first page at once, through the same offline check as a pull-to-refresh.
        onRefresh();

    }

    private boolean first = true;

    private void initListener() {
        im_share.setOnClickListener(new NoDoubleClickListener(0) {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(XiaozuDynamicActivity.this, SendDynamicActivity.class);
                intent.putExtra("from", "top");
                intent.putExtra("tid", sid + "");
                startActivityForResult(intent, ADD_ACTIVTIY);
            }
        });


        im_fanhui.setOnClickListener(new NoDoubleClickListener(0) {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // page stays 0 when the device is offline, so a later load-more increments it to 1 and
        // getData then treats that as a first page, clearing the list.
        page = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, pause the load-more footer, stop the refresh spinner and show a
                // toast, leaving the list untouched.
                if (!net.isNetworkConnected(XiaozuDynamicActivity.this)) {

                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }

                page = 1;
                getData();
            }
        }, 5);

    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(XiaozuDynamicActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }

                // Advanced before the request; getData rolls it back past totalPage and onError
                // rolls it back on failure.
                page++;

                getData();
            }
        }, 5);
    }

    private void getData() {

        LogUtil.e("totalPage", totalPage + "");
        LogUtil.e("page", page + "");
        // Past the last page: with totalPage 3 and page 4, page goes back to 3 and no request is
        // sent.
        if (page > totalPage && totalPage != 0) {//分页链接到最大页
            page--;
            List<XiaoZuListInfo.ObjsBean> list = null;

            adapter.addAll(list);

            return;
        }

          // The blocking dialog appears only for the first page; later pages rely on the adapter
          // footer.
          if (page == 1) {
            loadingDialog.show();
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("currentPage", page);
        map.put("type", 2);
        map.put("tId", sid);
        map.put("uid", uid);
        map.put("isTop", 1);

        HttpUtil.post(this, "https://api.healthapp.example/json/postingList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {

                LogUtil.e("置顶小组动态", json);
                XiaoZuListInfo info = JsonUtil.parseJsonToBean(json, XiaoZuListInfo.class);

                if (info != null) {

                    // Each response refreshes totalPage from the first body entry, and getData
                    // checks it before the next request.
                    totalPage = info.body.get(0).totalPage;

                    // Page 1 replaces the contents, for both the initial load and a refresh.
                    if (page == 1) {

                        List<XiaoZuListInfo.ObjsBean> list = info.body.get(0).objs;
                        adapter.clear();
                        adapter.addAll(list);
                    } else {
                        // From page 2 on, the no-more footer is configured, and tapping it resumes
                        // load-more.
                        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
                            @Override
                            public void onNoMoreShow() {
                            }

                            @Override
                            public void onNoMoreClick() {
                                adapter.resumeMore();
                            }
                        });

                        if (info.body.get(0).objs == null || info.body.get(0).objs.size() == 0) {
                            List<XiaoZuListInfo.ObjsBean> list = null;
                            adapter.addAll(list);
                        } else {
                            List<XiaoZuListInfo.ObjsBean> list = info.body.get(0).objs;
                            adapter.addAll(list);
                        }

                    }

                } else {
                    List<XiaoZuListInfo.ObjsBean> list = null;
                    adapter.addAll(list);
                    LogUtil.e("Json解析失败", "小组Json");
                }

                // The dialog is dismissed whether or not parsing succeeded.
                loadingDialog.dismiss();

                first = false;
            }

            @Override
            public void onError(Exception ex, String mssg) {
                LogUtil.e("mssg", ex.getMessage());
                ToastUtil.showToast(App.getContext(), mssg);
                // A failed later page is retried next time: if page 3 fails, page returns to 2 and
                // the next load-more asks for 3 again. Page 1 stays 1.
                if (page > 1) {
                    page--;
                }
                adapter.pauseMore();
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();

            }
        });
    }

    private int position = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for an OK result with this request code.
        if (resultCode == RESULT_OK && requestCode == ADD_ACTIVTIY) {

            Boolean isOK = data.getBooleanExtra("isOK", false);
            if (isOK) {
                onRefresh();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending connectivity checks so they don't call getData after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
