/*
 * Shows a paged list of mailbox entries fetched by POST from getScheduleListV2, with
 * pull-to-refresh, load-more paging and a filter panel. onRefresh, onLoadMore and the filter
 * confirm button all set page and then call getData. getData builds the request from the shared
 * filter fields readStatus, orderBy and sendStatus. Each response goes both into the adapter and
 * into mHabits, which item clicks index by position. initView registers for EventBus events and
 * onDestroy unregisters them, and the onEventMainThread methods can close the screen.
 */
package com.lanranor.dongkang.ui_new.plan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.lanranor.dongkang.info_new.EventFinishHosted;
import com.lanranor.dongkang.info_new.EventPlan;
import com.lanranor.dongkang.info_new.ManagePlanInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.punch.DietaryManagementPlanActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健管信箱
 */
public class HostedListActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Raw-typed adapter holding ManagePlanInfo.ScheduleListBean rows; rows are added or cleared
     * only in getData.
     */
    RecyclerArrayAdapter adapter;
    private ImageView im_fanhui;
    private TextView tv_title;
    private EasyRecyclerView recyclerView;
    /**
     * 1-based page to request next; onRefresh resets it to 1 and onLoadMore increments it, while
     * getData and onError roll it back when a page cannot be loaded.
     */
    private int page = 1;
    /**
     * Page count from the last successful response; getData stops paging past it, but treats 0 as
     * unknown and keeps requesting.
     */
    private int totalPage = 1;
    private NetworkStateUtil net;
    private LoadingDialog loadingDialog;
    /**
     * Stays true until a response succeeds, so the loading dialog appears only for fetches before
     * the first success.
     */
    private boolean isLoad = true;
    //健管信箱列表
    private List<ManagePlanInfo.ScheduleListBean> mHabits;
    /**
     * Sent back to the caller by back(); when true, onBackPressed goes through back() so the
     * result is set.
     */
    boolean isAdd = false;
    private Handler handler = new Handler();
    TagFlowLayout label_xuan_1;
    TagFlowLayout label_xuan_2;
    TagFlowLayout label_xuan_3;
    TextView tv_cancel;
    TextView tv_determine;
    View rl_shaixuan;

    TextView tv_overall_right;
    String sendStatus = "";//信件类型
    /**
     * A value of -1 in readStatus or orderBy means that parameter is left out of the request;
     * readStatus starts at 1, so the first load asks for readStatus 1.
     */
    int readStatus = 1;//阅读状态
    int orderBy = -1;//排序参数
    /**
     * Tag labels for the three filter rows; the confirm handler maps a selected tag's index in
     * these lists to a request value.
     */
    List<String> list1 = new ArrayList<>();
    List<String> list2 = new ArrayList<>();
    List<String> list3 = new ArrayList<>();
    TextView tv_forwho;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosted_list);
        // initView must come first: it looks up tv_overall_right and im_fanhui, which initListener
        // attaches to.
        initView();
        initListener();
    }

    private void initListener() {
        tv_overall_right.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "筛选");
                // Opens the filter panel; its cancel and confirm buttons are wired in
                // initDataLable.
                ViewUtils.showViews(View.VISIBLE, rl_shaixuan);
            }
        });

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    private void initView() {
        // Registered here and unregistered in onDestroy; events arrive through the
        // onEventMainThread methods.
        EventBus.getDefault().register(this);
        // This is null when the caller sets no extra; getData then leaves sendStatus out through
        // TextUtils.isEmpty.
        sendStatus=getIntent().getStringExtra("sendStatus");
        recyclerView = (EasyRecyclerView) $(R.id.recycle);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_title = (TextView) $(R.id.tv_title);
        tv_title.setText("健管信箱");
        label_xuan_1 = (TagFlowLayout) $(R.id.label_xuan_1);
        label_xuan_2 = (TagFlowLayout) $(R.id.label_xuan_2);
        label_xuan_3 = (TagFlowLayout) $(R.id.label_xuan_3);
        tv_cancel = (TextView) $(R.id.tv_cancel);
        tv_determine = (TextView) $(R.id.tv_determine);

        //显示右边
        tv_overall_right = (TextView) $(R.id.tv_overall_right);
        tv_overall_right.setText("筛选");
        tv_overall_right.setTextColor(OtherUtils.getColor(R.color.main_color));
        ViewUtils.showViews(View.GONE, tv_overall_right);

        rl_shaixuan = $(R.id.rl_shaixuan);
        tv_forwho = (TextView) $(R.id.tv_forwho);

        loadingDialog = LoadingDialog.getLoading(this);
        mHabits = new ArrayList<>();
        net = NetworkStateUtil.instance();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshingColor(HostedListActivity.this.getResources().getColor(R.color.main_color));
        // HostedListHolder binds each row, picking the icon and the unread dot from the bean.
        adapter = new RecyclerArrayAdapter<ManagePlanInfo.ScheduleListBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new HostedListHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.e("点击了sid==", "" + mHabits.get(position).sid);
                Intent intent = new Intent(HostedListActivity.this, DietaryManagementPlanActivity.class);
                intent.putExtra("sid", mHabits.get(position).sid + "");
                intent.putExtra("from", "home");
                startActivityForResult(intent,0);
                // Marks the entry read locally without a request; because mHabits and the adapter
                // share the bean, notifyDataSetChanged lets HostedListHolder hide its dot.
                mHabits.get(position).readStatus = 1;
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press, so nothing else happens.
                return true;
            }
        });
        // Registers this activity as the load-more listener, so onLoadMore runs when the footer is
        // reached.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer resumes load-more, so the next page is retried.
                adapter.resumeMore();
            }
        });

        recyclerView.setRefreshListener(this);

        // Tag adapters and filter buttons are set up before the first load, which onRefresh starts
        // here.
        initDataLable();
        onRefresh();

    }


    //获取列表数据
    private void getData() {
        // Parameters: currentPage and uid are always sent; readStatus and orderBy only when not
        // -1; sendStatus only when non-empty, so the filter's "-1" is still sent.
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", page);
        map.put("uid", uid);//用户id

        if (readStatus != -1) {
            map.put("readStatus", readStatus);//阅读状态
        }
        if (!TextUtils.isEmpty(sendStatus)) {
            map.put("sendStatus", sendStatus);//信件类型
        }
        if (orderBy != -1) {
            map.put("orderBy", orderBy);//排序参数
        }

        LogUtil.e(TAG, "https://api.healthapp.example/json/getScheduleListV2.htm");

        if (isLoad) {
            loadingDialog.show();
        }
        // Past the last page: undo onLoadMore's increment and hand the adapter a null list, adding
        // no rows. Example: with totalPage 3, page becomes 4, so it returns to 3 and no request is
        // made.
        if (page > totalPage && totalPage != 0) {
            page--;
            LogUtil.e(TAG, page + "");
            adapter.addAll((List<ManagePlanInfo.ScheduleListBean>) null);
            return;
        }

        HttpUtil.post(this, "https://api.healthapp.example/json/getScheduleListV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);

                ManagePlanInfo info = JsonUtil.parseJsonToBean(result, ManagePlanInfo.class);
                LogUtil.e("page==", page + "");
                LogUtil.e("totalPage", totalPage + "");
                // info.body.get(0) carries both totalPage and the rows; a null info or body means
                // parsing failed.
                if (info != null && info.body != null) {
                    totalPage = info.body.get(0).totalPage;
                    // Page 1 replaces both the adapter and mHabits, so refreshes and filter
                    // changes start clean; later pages append to both, keeping positions aligned.
                    if (page == 1) {
                        adapter.clear();
                        adapter.addAll(info.body.get(0).scheduleList);
                        mHabits.clear();
                        mHabits.addAll(info.body.get(0).scheduleList);
                        if (info.body.get(0).scheduleList.size() == 0) {
                            LogUtil.e(TAG, "没有");
                        } else {
                            LogUtil.e(TAG, "有");
                        }
                    } else {
                        // An empty later page adds no rows and leaves mHabits unchanged.
                        if (info.body.get(0).scheduleList.size() == 0) {
                            adapter.addAll((List<ManagePlanInfo.ScheduleListBean>) null);
                        } else {
                            adapter.addAll(info.body.get(0).scheduleList);
                            mHabits.addAll(info.body.get(0).scheduleList);
                        }
                    }
                } else {
                    adapter.addAll((List<ManagePlanInfo.ScheduleListBean>) null);
                    LogUtil.e("Json解析空或失败", TAG);
                }
                loadingDialog.dismiss();
                // Cleared only on success, so after an error the next fetch shows the dialog
                // again.
                isLoad = false;
            }

            @Override
            public void onError(Exception error, String msg) {
                // Undo onLoadMore's increment so a retry from the error footer asks for the same
                // page; page 1 stays 1.
                if (page > 1) {
                    page--;
                }
                // pauseMore shows the error footer set in initView, whose click calls resumeMore.
                adapter.pauseMore();
                loadingDialog.dismiss();
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The 5 ms post defers the work to a later main-loop pass; onDestroy removes it if it is
        // still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, stop the spinner, pause paging and show a toast, leaving page
                // unchanged.
                if (!net.isNetworkConnected(HostedListActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // A refresh always restarts from page 1, which makes getData replace the list.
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
                if (!net.isNetworkConnected(HostedListActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // Incremented before the request; getData rolls it back when past totalPage, and
                // onError rolls it back on failure.
                page++;
                getData();
            }
        }, 5);
    }

    @Override
    public void onBackPressed() {
        if (isAdd) {
            back();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hands isAdd back to the caller with RESULT_OK, then closes.
     */
    private void back() {
        Intent intent = new Intent();
        intent.putExtra("isAdd", isAdd);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initDataLable() {
        // Each row allows one tag, so each selection loop in the confirm handler runs at most
        // once.
        label_xuan_1.setMaxSelectCount(1);
        label_xuan_2.setMaxSelectCount(1);
        label_xuan_3.setMaxSelectCount(1);

        list1.add("已处理");
        list1.add("未处理");
        list2.add("最近的");
        list2.add("最远的");
        // Order matters: the confirm handler maps index i in list3 to a sendStatus code.
        list3.add("文章类");
        list3.add("问卷类");
        list3.add("方案类");
        list3.add("消息类");
        list3.add("提问类");
        list3.add("回复类");

        TagAdapter tagAdapter1 = new TagAdapter<String>(list1) {
            @Override
            public View getView(FlowLayout parent, int position, String info) {
                // Each tag inflates the same selectable item layout with the application context.
                TextView tv = (TextView) View.inflate(App.getContext(), R.layout.hosted_filter_lable_item_select, null);
                tv.setText(info);
                return tv;
            }
        };

        TagAdapter tagAdapter2 = new TagAdapter<String>(list2) {
            @Override
            public View getView(FlowLayout parent, int position, String info) {
                TextView tv = (TextView) View.inflate(App.getContext(), R.layout.hosted_filter_lable_item_select, null);
                tv.setText(info);
                return tv;
            }
        };

        TagAdapter tagAdapter3 = new TagAdapter<String>(list3) {
            @Override
            public View getView(FlowLayout parent, int position, String info) {
                TextView tv = (TextView) View.inflate(App.getContext(), R.layout.hosted_filter_lable_item_select, null);
                tv.setText(info);
                return tv;
            }
        };
        label_xuan_1.setAdapter(tagAdapter1);
        label_xuan_2.setAdapter(tagAdapter2);
        label_xuan_3.setAdapter(tagAdapter3);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the panel; tag selections and the filter fields stay as they
                // were.
                ViewUtils.showViews(View.GONE, rl_shaixuan);

            }
        });

        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.showViews(View.GONE, rl_shaixuan);
                //点击了确定 后 parma1->阅读状态(已读/未读) p2->排序   p3->类型
                if (label_xuan_1.getSelectedList().size() == 0) {//已读/未读
                    // No read-state tag sets -1, which drops readStatus from the request; index 0
                    // (已处理) sends 1 and index 1 (未处理) sends 0.
                    readStatus = -1;
                } else {
                    for (Integer i : label_xuan_1.getSelectedList()) {
                        LogUtil.e("选标签", list1.get(i));
                        if (i == 0) {
                            readStatus = 1;
                        } else if (i == 1) {
                            readStatus = 0;
                        }
                    }
                }
                if (label_xuan_2.getSelectedList().size() == 0) {//排序
                    // Only index 1 (最远的) sends orderBy 1; choosing 最近的 or no tag leaves it at -1,
                    // out of the request.
                    orderBy = -1;
                } else {
                    for (Integer i : label_xuan_2.getSelectedList()) {
                        LogUtil.e("选标签2", list2.get(i));
                        if (i == 1) {
                            orderBy = 1;
                        } else {
                            orderBy = -1;
                        }
                    }
                }
                if (label_xuan_3.getSelectedList().size() == 0) {//类型
                    // No type tag sets sendStatus to "-1", which is non-empty and so is sent,
                    // unlike the -1 of the other two filters.
                    sendStatus = "-1";
                } else {
                    for (Integer i : label_xuan_3.getSelectedList()) {
                        LogUtil.e("选标签3", list3.get(i));
                        sendStatus =i+"";
                        //文章类 5，问卷类 1，方案类 2，消息类 3，提问类 20，回复类 4
                        if (i == 0) {
                            sendStatus ="5";
                        } else if (i == 1) {
                            sendStatus ="1";
                        } else if (i == 2) {
                            sendStatus ="2";
                        } else if (i == 3) {
                            sendStatus ="3";
                        } else if (i == 4) {
                            sendStatus ="20";
                        } else if (i == 5) {
                            sendStatus ="4";
                        }
                    }
                }
                // Applies the filter from page 1 without onRefresh's network check or delay.
                page = 1;
                getData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending refresh or load-more runnables so getData cannot run after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, chosen by event type;
     * EventFinishHosted closes the screen with a result through back().
     */
    public void onEventMainThread(EventFinishHosted eventFinish) {
        back();
    }
    /**
     * Closes without setting a result, and only when the event message is "scheme".
     */
    public void onEventMainThread(EventPlan eventFinish) {
        if("scheme".equals(eventFinish.getMsg())){
            finish();
        }
    }
}
