/*
 * Shows a paged list of announcements for the group whose id arrives in the "sid" extra, with
 * pull-to-refresh and scroll-to-load-more. onRefresh resets page to 1 and onLoadMore increments
 * it; both then call getData, which posts the page number and either replaces the adapter contents
 * (page 1) or appends to them. A long-press asks for confirmation and calls dleGongGao, which
 * removes the row and posts an EventInGongGao; this activity receives that event itself and
 * refreshes from page 1. When isManagement is 1, a header button opens the posting screen. The
 * EventBus registration in initView is paired with the unregister in onDestroy.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info.EventInGongGao;
import com.lanranor.dongkang.info.GongGaoInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.classes.PostActivity1;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 公告
 */
public class XiaoZuGongGaoActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    ImageView im_fanhui;

    TextView tv_Overall_title;

    ImageView im_share;

    /**
     * Request code passed to startActivityForResult when the posting screen is opened.
     */
    private final static int SENDPOST = 1;

    private LoadingDialog loading;
    private NetworkStateUtil net;
    private EasyRecyclerView recyclerView;
    /**
     * Bound to the main looper so the delayed refresh and load runnables touch views on the UI
     * thread; onDestroy clears its pending callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    RecyclerArrayAdapter adapter;
    LoadingDialog loadingDialog;
    GongGaoInfo gongGaoInfo;
    int isManagement;
    /**
     * The group id, read from the "sid" extra; it is sent as "tId" in list requests and forwarded
     * as "tid" to the posting screen.
     */
    String tid;
    /**
     * The blocking loading dialog is shown only until the first successful response sets this to
     * false; if a request fails first, the dialog shows again on the next request.
     */
    private boolean first = true;


    /**
     * totalPage starts at 1 so the first request passes the bound check in getData; after that it
     * comes from each successful response.
     */
    int totalPage = 1;
    /**
     * The 1-based page to request; refresh sets it to 1, load-more adds one, and getData or
     * onError roll it back.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_gonggao);
        initView();
        initListener();
    }

    private void initView() {
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialog.getLoading(this);

        tid = getIntent().getStringExtra("sid");
        // A missing extra defaults to 0, which gives the read-only list view.
        isManagement = getIntent().getIntExtra("isManagement", 0);

        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        im_share = (ImageView) $(R.id.im_share);
        im_share.setImageResource(R.drawable.guanlijindu_make);

        // INVISIBLE rather than GONE keeps the button's space in the header, so the title keeps
        // its position in both modes.
        if (isManagement == 1) {
            tv_Overall_title.setText("发布公告");
            im_share.setVisibility(View.VISIBLE);

        } else {
            tv_Overall_title.setText("公告列表");

            im_share.setVisibility(View.INVISIBLE);
        }
        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
        }
        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        // The adapter only supplies view holders; XiaoZuGongGaoHolder binds each row.
        adapter = new RecyclerArrayAdapter<GongGaoInfo.ObjsBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new XiaoZuGongGaoHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The bean's pId is sent as a string, under the title 公告, to the detail screen.
                GongGaoInfo.ObjsBean objsBean = (GongGaoInfo.ObjsBean) adapter.getItem(position);
                Intent intent = new Intent(XiaoZuGongGaoActivity.this, CommentDetailsActivity.class);
                intent.putExtra("pId", objsBean.pId + "");
                intent.putExtra("title", "公告");
                startActivity(intent);

            }
        });

        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(final int position) {

                final MyDialog dialog = new MyDialog(XiaoZuGongGaoActivity.this, "确认删除公告吗？");
                dialog.show();
                dialog.btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.btnOK.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The item is looked up by the long-pressed position only when OK is
                        // tapped.
                        GongGaoInfo.ObjsBean objsBean = (GongGaoInfo.ObjsBean) adapter.getItem(position);
                        dleGongGao(objsBean);
                    }
                });
                // Returning true marks the long-press as handled.
                return true;
            }
        });

        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);

        // Tapping the error footer re-enables load-more, so the next scroll can retry.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();

            }
        });
        recyclerView.setRefreshListener(this);
        // The first load reuses the refresh path, so it also goes through the network check and
        // sets page to 1.
        onRefresh();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                XiaoZuGongGaoActivity.this.finish();
            }
        });

        im_share.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                LogUtil.e("msg", "发布公告");

                Intent intent = new Intent(XiaoZuGongGaoActivity.this, PostActivity1.class);
                intent.putExtra("from", "xzgg");
                intent.putExtra("tid", tid + "");
                startActivityForResult(intent, SENDPOST);
            }
        });
    }

    @Override
    public void onRefresh() {

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // When offline, load-more is paused, the spinner is stopped and a toast is shown;
                // page is left unchanged and no request is sent.
                if (!net.isNetworkConnected(XiaoZuGongGaoActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                } else {

                    // Resetting to page 1 makes getData clear the list before adding, so a refresh
                    // replaces the rows rather than appending.
                    page = 1;
                    getData();
                }
            }
        }, 5L);
    }


    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!net.isNetworkConnected(XiaoZuGongGaoActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;

                } else {

                    // The page is incremented before the request; getData rolls it back when it
                    // passes totalPage, and onError rolls it back on failure.
                    page++;
                    getData();
                }
            }
        }, 5L);
    }

    private void getData() {
        LogUtil.e("totalPage", totalPage + "");
        LogUtil.e("page", page + "");

        if (first) {
            loadingDialog.show();
        }
        // Example: with totalPage 3, load-more raises page to 4, this branch sets it back to 3,
        // and no request is sent. A totalPage of 0 skips the check, so the request still goes out.
        if (page > totalPage && totalPage != 0) {
            page--;
            LogUtil.e("没有数据了", page + "");
            // addAll is called with a null collection, so the adapter gets a result that has no
            // rows.
            adapter.addAll((Collection) null);
        } else {

            Map<String, Object> map = new HashMap<>();
            map.put("tId", tid);
            // type is always sent as "3"; currentPage carries the page number as an int.
            map.put("type", 3 + "");
            map.put("currentPage", page);
            HttpUtil.post(XiaoZuGongGaoActivity.this, "https://api.healthapp.example/json/postingList.htm", map, new HttpUtil.OnResultListener() {

                @Override
                public void onSuccess(String result) {
                    LogUtil.e("公告", result);
                    gongGaoInfo = JsonUtil.parseJsonToBean(result, GongGaoInfo.class);
                    LogUtil.e("page==", page + "");
                    // Rows are read only from the first element of body; a failed parse or a null
                    // objs list takes the else branch.
                    if (gongGaoInfo != null && gongGaoInfo.body.get(0).objs != null) {
                        // totalPage is updated on every successful response and bounds the next
                        // load-more.
                        totalPage = gongGaoInfo.body.get(0).totalPage;
                        LogUtil.e("totalPage==", totalPage + "");
                        // Page 1 clears the list and adds the rows, so it replaces the contents;
                        // later pages append. An empty later page gets the same null addAll as the
                        // end-of-data case.
                        if (page == 1) {
                            adapter.clear();
                            adapter.addAll(gongGaoInfo.body.get(0).objs);
                            if (gongGaoInfo.body.get(0).objs.size() == 0) {
                                LogUtil.e("公告", "没有");
                            } else {
                                LogUtil.e("公告", "有");
                            }

                        } else {
                            if (gongGaoInfo.body.get(0).objs.size() == 0) {
                                adapter.addAll((Collection) null);
                            } else {
                                adapter.addAll(gongGaoInfo.body.get(0).objs);
                            }
                        }
                    } else {
                        adapter.addAll((Collection) null);
                        LogUtil.e("Json解析空或失败", "小组Json");
                    }

                    // The dialog is dismissed on every success path. Clearing first here means
                    // only later requests skip the dialog.
                    loadingDialog.dismiss();
                    first = false;
                }

                @Override
                public void onError(Exception ex, String error) {
                    // The list contents are left as they were; the page goes back and loading ends.
                    if (page > 1) {
                        // Only pages above 1 are rolled back. Example: loading page 3 fails, page
                        // goes back to 2, and tapping the error footer resumes load-more, which
                        // requests page 3 again.
                        page--;
                    }
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    loadingDialog.dismiss();
                }
            });

        }
    }


    /**
     * Posts the item's pId. The server message is shown as a toast whenever the response parses;
     * the row is removed only when status is "1".
     */
    private void dleGongGao(final GongGaoInfo.ObjsBean objsBean) {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("pId", objsBean.pId);
        HttpUtil.post(this, "https://api.healthapp.example/json/postingDel.htm", map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);

                loadingDialog.dismiss();
                if (simpleInfo != null) {
                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                    if (simpleInfo.status.equals("1")) {

                        adapter.remove(objsBean);
                        adapter.notifyDataSetChanged();
                        // This activity is registered for this event, so a successful delete also
                        // triggers onRefresh and reloads from page 1.
                        EventBus.getDefault().post(new EventInGongGao("删除公告"));
                    }
                }
            }

            @Override
            public void onError(Exception ex, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * EventBus delivers each EventInGongGao on the main thread, including those posted by
     * dleGongGao here, and the list reloads from page 1.
     */
    public void onEventMainThread(EventInGongGao eventInGongGao) {
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending runnables stops a delayed refresh or load from calling getData after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
