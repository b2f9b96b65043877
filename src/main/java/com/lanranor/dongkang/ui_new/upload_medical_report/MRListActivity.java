/*
 * Shows a paged, pull-to-refresh list of a user's stored records and lets the user change each
 * one's visibility, delete it, or forward it. The intent's "oType" picks the title and empty-state
 * text and is sent with every list request. onRefresh and onLoadMore each wait 500 ms, check the
 * network, set currentPage and call getData, which uses the first body element's totalPage to stop
 * paging. Row holders report menu and lock taps back here; those open confirm dialogs, and the
 * dialogs call the HTTP helpers. Each helper updates the adapter in place when the server returns
 * status "1".
 */
package com.lanranor.dongkang.ui_new.upload_medical_report;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.EventMRInfo;
import com.lanranor.dongkang.info_new.EventPeerList;
import com.lanranor.dongkang.info_new.MRListInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogJ;
import com.lanranor.dongkang.utils.MyDialogMRQuestion;
import com.lanranor.dongkang.utils.MyDialogMRQuestionOK;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be registered on the default EventBus while alive (done in initView, undone in onDestroy)
 * so that onEventMainThread receives EventMRInfo.
 */
public class MRListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    /**
     * Main-thread handler that runs the delayed refresh and load-more tasks; onDestroy clears all
     * of its queued callbacks.
     */
    private Handler handler = new Handler();
    /**
     * One-based page index sent as "currentPage"; onRefresh resets it to 1 and onLoadMore
     * increments it before each request.
     */
    int currentPage = 1;
    /**
     * Last page reported by the server; a value of 0 turns off the end-of-list check in getData.
     */
    int totalPage = 1;
    private RecyclerArrayAdapter adapter;
    private EasyRecyclerView recyclerView;
    /**
     * True until the first successful response, so only the opening fetch shows loadingDialog. A
     * failed first fetch leaves it true, so the next fetch shows the dialog again.
     */
    private boolean first = true;
    private NetworkStateUtil net;
    private ImageView im_fanhui;
    private TextView tv_Overall_title;
    private View title_view_line;
    View ll_null;
    /**
     * Read once from the intent with default 0. Values 1 and 2 get their own titles, and any other
     * value falls to the report-storage texts; it is also passed to each row holder and to the
     * list request.
     */
    int oType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mr_list);
        initView();
        initListener();
    }

    private void initView() {
        // Registration happens before the first onRefresh, so an EventMRInfo posted while the
        // first load is pending still triggers a reload.
        EventBus.getDefault().register(this);
        net = NetworkStateUtil.instance();
        title_view_line = $(R.id.title_view_line);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        ll_null = $(R.id.ll_null);
        tv_null = (TextView) $(R.id.tv_null);
        oType = getIntent().getIntExtra("oType", 0);
        if (oType == 1) {
            tv_Overall_title.setText("服药记录列表");
            tv_null.setText("暂无服药记录");
        } else if (oType == 2) {
            tv_Overall_title.setText("膳食记录列表");
            tv_null.setText("暂无膳食记录");
        } else {
            tv_Overall_title.setText("报告存储列表");
            tv_null.setText("暂无体检报告");
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Anonymous adapter whose only override builds MRListHolder rows. Each holder gets a
        // listener that routes its menu and lock callbacks back into this activity's dialog
        // methods.
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                MRListHolder holder = new MRListHolder(parent, oType);
                // The two setOnMoerListener overloads lead to different menus: the ObjsBean form
                // gives the visibility and delete menu, and the position form gives the forward
                // and delete menu.
                holder.setOnListener(new MRListHolder.OnListener() {
                    @Override
                    public void setOnMoerListener(MRListInfo.ObjsBean objsBean, int p) {
                        showDialogDel(objsBean, p);

                    }

                    @Override
                    public void setOnMoerListener(int P, View view, Activity activity) {
                        showDialogDel(P, view, activity);

                    }

                    @Override
                    public void setOnLockListener(final MRListInfo.ObjsBean info, final int p) {
                        LogUtil.e(TAG, "设置为公开");
                        MyDialogJ j = new MyDialogJ(MRListActivity.this, "确定此条存储信息向健康管理师公开？");
                        j.btnCancel.setTextColor(OtherUtils.getColor(R.color.char_color1));
                        j.show();
                        j.setOnDialogListener(new MyDialogJ.OnDialogListener() {
                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public void onClick() {


                                sheetisShow(info, 0, p);
                            }
                        });
                    }
                });


                return holder;
            }
        };
        // Attaching with progress shows the library's loading view until the first data or error
        // arrives.
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        // Both the error view appearing and a tap on it call resumeMore, so the load-more footer
        // becomes usable again after a failed page.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {

                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();

            }
        });

        // Adds a plain spacer layout as a header with nothing to bind; it occupies the top adapter
        // position ahead of the data rows.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return View.inflate(MRListActivity.this, R.layout.footer_null_20, null);
            }

            @Override
            public void onBindView(View headerView) {

            }
        });

        recyclerView.setRefreshListener(this);
        // Starts the first load through the same delayed path as a swipe, so it waits 500 ms and
        // checks the network before getData runs.
        onRefresh();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Wires the ask button inside a given header view to open SendManageNoteActivity with the
     * extra pair ("from", "MRListActivity"); NoDoubleClickListener guards against repeated taps.
     */
    private void intHeaderView(View headerView) {
        final TextView tv_go_ask = (TextView) headerView.findViewById(R.id.tv_go_ask);
        tv_go_ask.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(SendManageNoteActivity.class, new Object[]{"from","MRListActivity"});
            }
        });
    }

    /**
     * Offline, it pauses load-more, stops the spinner and shows a toast without changing
     * currentPage; online, it reloads from page 1, and the page-1 branch in getData replaces the
     * list.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(net.isNetworkConnected(MRListActivity.this))) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                currentPage = 1;
                getData();
            }
        }, 500);
    }

    /**
     * Advances currentPage before fetching; getData steps it back if the new value passes
     * totalPage, so a wasted call cannot push it past the last page.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(net.isNetworkConnected(MRListActivity.this))) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                LogUtil.e("page", "page+1");
                currentPage++;
                getData();
            }
        }, 500);
    }

    /**
     * Builds the request from currentPage, uid and oType. The end-of-list check only runs after
     * the map is built, so that check alone decides whether the network is called.
     */
    public void getData() {
        if (first) {
            loadingDialog.show();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("uid", uid);
        map.put("oType", oType);

        // Example: with totalPage 3 and currentPage already 3, a load-more makes it 4. This branch
        // then returns it to 3 and sends no request, so the next load-more repeats the check.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", "" + currentPage);
            // Adds zero items so the pending load-more finishes without new rows.
            adapter.addAll((Collection) null);
            return;
        }
        LogUtil.e(TAG, "https://api.health-records.example/json/getSheetListV2.htm");

        HttpUtil.post(this, "https://api.health-records.example/json/getSheetListV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                MRListInfo info = JsonUtil.parseJsonToBean(result, MRListInfo.class);
                // A parse failure only stops the refresh spinner; the adapter keeps its old rows,
                // and the code after the if-else still dismisses the dialog and clears first.
                if (info == null || info.body == null) {
                    LogUtil.e("Json解析失败", "兑换货");
                    recyclerView.setRefreshing(false);
                } else {
                    // totalPage comes from the first body element when there is one, and it
                    // drives the end-of-list check in getData.
                    if (info.body.size() > 0) {
                        totalPage = info.body.get(0).totalPage;
                    }
                    // Page 1 means a refresh, so the old rows are cleared before the new ones are
                    // added. The empty-state view is shown when the server returns no body element
                    // or an empty objs list.
                    if (currentPage == 1) {
                        // objs becomes null when body is empty so that a single null check covers
                        // both the missing element and the empty list below.
                        List<MRListInfo.ObjsBean> objs = info.body.size() == 0 ? null : info.body.get(0).objs;
                        adapter.clear();
                        adapter.addAll(objs);
                        if (objs == null || objs.size() == 0) {
                            ViewUtils.showViews(View.VISIBLE, ll_null);
                        } else {
                            ViewUtils.showViews(View.INVISIBLE, ll_null);
                        }
                    } else if (info.body.size() == 0) {
                        // A later page with no body element is treated like the end of data:
                        // nothing is appended, but the load-more request still completes.
                        adapter.addAll((Collection) null);
                    } else {
                        adapter.addAll(info.body.get(0).objs);
                    }
                }
                // Runs for both the parse-failure and success branches, so the dialog never stays
                // up after a response arrives.
                loadingDialog.dismiss();
                first = false;
            }

            @Override
            public void onError(Exception e, String msg) {
                // Any transport failure shows the helper's message and stops both indicators;
                // currentPage is not rolled back here.
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Opens the question dialog for record cid; a submitted value goes to goQuestionHttp with the
     * row position so the row can be updated later, and ignoring it does nothing.
     */
    private void showDialogTiWen(final String cid, final int p) {
        LogUtil.e(TAG, "去提问" + cid);

        MyDialogMRQuestion m = new MyDialogMRQuestion(this);
        m.show(new MyDialogMRQuestion.OnValueListener() {
            @Override
            public void getStarValur(String value) {

                goQuestionHttp(cid, value, p);
            }

            @Override
            public void onIgnore() {

            }
        });
    }

    private void goQuestionHttp(String cid, String questionStr, final int p) {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        map.put("questionStr", questionStr);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.health-records.example/json/sheetQuestion.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // On status "1" it shows the success dialog and marks the row at p as asked by
                // setting questionStatus to 1. p must still point at the same item, because the
                // list is not reloaded.
                if (info != null && "1".equals(info.status)) {
                    showDialogTiWenOK();
                    MRListInfo.ObjsBean objsBean = (MRListInfo.ObjsBean) adapter.getItem(p);
                    objsBean.questionStatus = 1;
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    private void showDialogTiWenOK() {
        MyDialogMRQuestionOK my = new MyDialogMRQuestionOK(MRListActivity.this);
        my.show(new MyDialogMRQuestionOK.OnListener() {
            @Override
            public void ondismiss() {
            }
        });
    }

    /**
     * Removing the handler callbacks stops a pending 500 ms refresh or load-more from running
     * after the activity is gone, and unregistering matches the registration in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread when an EventMRInfo is posted; it reloads from page 1
     * through onRefresh.
     */
    public void onEventMainThread(EventMRInfo info) {
        onRefresh();
    }

    /**
     * Menu for the position-based callback. It reads the record at P first, so both actions act on
     * that record's cid, and it shows the dialogs on the activity passed in rather than on this
     * one.
     */
    private void showDialogDel(final int P, View view, final Activity activity) {
        final MRListInfo.ObjsBean objsBean = (MRListInfo.ObjsBean) adapter.getItem(P);

        LogUtil.e(TAG, "回调弹窗正确p=" + P);
        LogUtil.e(TAG, "回调弹窗正确cid=" + objsBean.cid);

        String[] dta =
                new String[]{"转发到同行圈", "删除此条膳食记录"};
        OtherUtils.showAlert(activity, dta, new OtherUtils.AlertItemClick() {
            @Override
            public void onItemClick(Object object, int p) {
                if (p == 0) {
                    MyDialogJ j = new MyDialogJ(activity, "确定此条膳食记录转发到同行圈？");
                    j.btnCancel.setTextColor(OtherUtils.getColor(R.color.char_color1));
                    j.show();
                    j.setOnDialogListener(new MyDialogJ.OnDialogListener() {
                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onClick() {

                            zfHttp(objsBean.cid);
                        }
                    });
                } else if (p == 1) {

                    LogUtil.e(TAG, "删除");
                    MyDialogJ j = new MyDialogJ(activity, "确定要删除此条膳食记录吗？");
                    j.show();
                    j.btnCancel.setTextColor(OtherUtils.getColor(R.color.main_color));
                    j.btnOK.setTextColor(OtherUtils.getColor(R.color.char_color1));
                    j.setOnDialogListener(new MyDialogJ.OnDialogListener() {
                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onClick() {
                            // The delete request is sent, and then the passed activity is finished
                            // at once without waiting for the response; the callback in delHttp
                            // still runs against this activity's adapter.
                            delHttp(objsBean.cid, P);
                            activity.finish();

                        }
                    });
                }
            }
        });


    }

    /**
     * Menu for the ObjsBean callback. The first entry's label and action depend on isShow, and the
     * second entry deletes after confirmation.
     */
    private void showDialogDel(final MRListInfo.ObjsBean objsBean, final int p) {
        String[] dta = new String[]{"此条不向健管公开", "删除此条存储信息"};
        // isShow 0 (public) offers hiding the record and any other value offers showing it; dta[0]
        // is overwritten here, so its starting text never matters.
        if (objsBean.isShow == 0) {
            dta[0] = "此条不向健管公开";

        } else {
            dta[0] = "此条向健管公开";
        }

        OtherUtils.showAlert(MRListActivity.this, dta, new OtherUtils.AlertItemClick() {
            @Override
            public void onItemClick(Object object, int position) {
                if (position == 0) {
                    // Hiding a public record needs no confirmation and goes straight to
                    // sheetisShow with status 1; making a hidden record public asks first.
                    if (objsBean.isShow == 0) {
                        LogUtil.e(TAG, "设置为不公开");
                        sheetisShow(objsBean, 1, p);
                    } else {
                        LogUtil.e(TAG, "设置为公开");

                        MyDialogJ j = new MyDialogJ(MRListActivity.this, "确定此条存储信息向健康管理师公开？");
                        j.btnCancel.setTextColor(OtherUtils.getColor(R.color.char_color1));
                        j.show();
                        j.setOnDialogListener(new MyDialogJ.OnDialogListener() {
                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public void onClick() {


                                sheetisShow(objsBean, 0, p);
                            }
                        });
                    }
                } else if (position == 1) {

                    LogUtil.e(TAG, "删除");
                    MyDialogJ j = new MyDialogJ(MRListActivity.this, "确定要删除此条存储信息吗？");
                    j.show();
                    j.btnCancel.setTextColor(OtherUtils.getColor(R.color.char_color1));

                    j.setOnDialogListener(new MyDialogJ.OnDialogListener() {
                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onClick() {
                            delHttp(objsBean.cid, p);
                        }
                    });
                }
            }
        });

    }


    // 健管师查看
    private void sheetisShow(final MRListInfo.ObjsBean info, final int status, final int p) {
        // Sends the wanted visibility for one record. On status "1" it writes the same value into
        // the row's isShow (1 hidden, 0 public) and redraws, so the next menu shows the opposite
        // choice.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("cid", info.cid);
        map.put("status", status);//0 是公开 1是不公开

        loadingDialog.show();
        HttpUtil.post(MRListActivity.this, "https://api.health-records.example/json/sheetIsShow.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                loadingDialog.dismiss();
                SimpleInfo info1 = JsonUtil.parseJsonToBean(result, SimpleInfo.class);

                if (info1 != null) {
                    if ("1".equals(info1.status)) {
                        // info here is the row object passed in, not the parsed reply (that is
                        // info1), so the change lands directly in the adapter's data.
                        if (status == 1) {
                            info.isShow = 1;
                            LogUtil.e(TAG, "info==不公开了");
                        } else {
                            info.isShow = 0;
                            LogUtil.e(TAG, "info==公开了");
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    LogUtil.e(TAG, "info==null");
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();

            }
        });

    }

    /**
     * Deletes record cid for this uid; nothing changes locally unless the reply parses and its
     * status is "1".
     */
    private void delHttp(String cid, final int p) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("cid", cid);
        loadingDialog.show();
        HttpUtil.post(MRListActivity.this, "https://api.health-records.example/json/sheetDel.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info != null && "1".equals(info.status)) {

                    // With at most one row left, it reloads from page 1 instead of removing p, so
                    // the page-1 branch of getData can show the empty-state view. Otherwise it
                    // toasts the server message and removes only that row.
                    if (adapter.getAllData().size() <= 1) {
                        onRefresh();

                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                        adapter.remove(p);

                    }

                }

            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    TextView tv_null;

    /**
     * Forwards the record whose id is sent as "sid"; on status "1" it toasts the server message
     * and posts EventPeerList("1") so that any subscribers can refresh.
     */
    private void zfHttp(String sid) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("sid", sid);
        loadingDialog.show();
        HttpUtil.post(MRListActivity.this, "https://api.health-records.example/json/hotTopicCommentSaveSheetFood.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info != null && "1".equals(info.status)) {
                    ToastUtil.show(App.getContext(), info.msg);
                    // Posted only after a successful forward, so subscribers are not told about
                    // failed attempts.
                    EventBus.getDefault().post(new EventPeerList("1"));

                }

            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }
}
