/*
 * Lists the members of the group given by the "sid" intent extra page by page, lets the user tick
 * members, and issues F codes to the ticked ones or to all of them. initView builds the list and
 * adapter, then calls onRefresh. onRefresh and onLoadMore both wait 500 ms on the shared handler,
 * check the network, set currentPage and call getData, which posts the page request and fills the
 * adapter. Item taps flip each bean's select flag, which the send button reads back from the
 * adapter. initHttpSelect posts the issue request and, on a success status, posts an EventFcode
 * and finishes once the success dialog closes.
 */
package com.lanranor.dongkang.ui_new.fcode;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.EventFcode;
import com.lanranor.dongkang.info_new.FCodeAssignListInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogMsgImg;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FCodeAssignListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    View rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_right_ok;
    View view_title;

    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    /**
     * 1-based page index; it is advanced before a load-more request and stepped back when that
     * request fails, parses to nothing or runs past totalPage, so it stays on the last page
     * actually loaded.
     */
    private long currentPage = 1;

    private NetworkStateUtil net;
    /**
     * Page count taken from the latest parsed response; 0 means not yet known, which disables the
     * past-the-end check in getData.
     */
    private long totalPage;
    RelativeLayout rl_send;

    String sid;
    /**
     * True until the first successful response, so the blocking loading dialog appears only for
     * the initial load; later refreshes and pages do not show it.
     */
    boolean fish = true;
    /**
     * Shared by the delayed refresh and load-more runnables; onDestroy clears it so a pending
     * runnable cannot run after the activity ends.
     */
    protected Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcode_assign);
        initView();
        initListener();
    }


    private void initView() {
        net = NetworkStateUtil.instance();
        sid = getIntent().getStringExtra("sid");

        TAG = "发放";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);

        tv_right_ok = $(R.id.tv_right_ok);
        recyclerView = $(R.id.recyclerView);


        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);

        rl_send = $(R.id.rl_send);

        view_title = $(R.id.view_title);
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));


        tv_right_ok.setText("全部发放");
        ViewUtils.showViews(View.VISIBLE, tv_right_ok);

        LinearLayoutManager laySourceManager = new LinearLayoutManager(this);
        //列表
        recyclerView.setLayoutManager(laySourceManager);
        //刷新控件点击事件
        recyclerView.setRefreshListener(this);

        //列字体刷新颜色
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        // Every row is an FCodeAssignListHolder over FCodeAssignListInfo.ObjBean items, which the
        // click and send handlers cast back to that type.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<FCodeAssignListInfo.ObjBean>(FCodeAssignListActivity.this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new FCodeAssignListHolder(parent);
            }
        });


        //点击事件
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                FCodeAssignListInfo.ObjBean bean = (FCodeAssignListInfo.ObjBean) adapter.getItem(position);
                // Selection lives on the data bean itself, so it survives view recycling and is
                // what the send button counts; notifyItemChanged rebinds the row so the holder
                // redraws the tick icon.
                bean.select = !bean.select;
                adapter.notifyItemChanged(position);
            }
        });


        //错误控件
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer resumes load-more so the failed page can be requested
                // again.
                adapter.resumeMore();
            }
        });

        //更多控件
        adapter.setMore(R.layout.em_view_more, this);

        // Starts the first page load, after the 500 ms delay, as soon as the list is set up.
        onRefresh();

    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        //发送单个选中的
        rl_send.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "发送");
                // Only rows already loaded are scanned, so members on pages not yet fetched cannot
                // be selected here.
                List<FCodeAssignListInfo.ObjBean> listItem = adapter.getAllData();
                int select_num = 0;
                String uids = "";
                for (int i = 0; i < listItem.size(); i++) {
                    if (listItem.get(i).select) {
                        select_num++;
                        // Builds a comma-separated id list with a trailing comma; for ticked uids
                        // 5 and 9 it becomes "5,9,".
                        uids += listItem.get(i).uid + ",";
                    }
                }

                // An empty string means nothing was ticked; no dialog or request follows.
                if (uids.length() == 0) {
                    ToastUtil.show(App.getContext(), "最少选择一位成员");
                    return;
                }


                // Drops the trailing comma, turning "5,9," into "5,9"; the length check above
                // guarantees at least one character to cut.
                final String fin_uids = uids.substring(0, uids.length() - 1);
                LogUtil.e("选择了=", fin_uids);


                String msg = "为" + select_num + "名圈子成员发放F码\n每人一张";
                final MyDialog myDialog = new MyDialog(FCodeAssignListActivity.this, msg);
                myDialog.show();
                myDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
                myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // flag 0 issues codes only to the listed uids.
                        initHttpSelect(fin_uids, 0);
                        myDialog.dismiss();
                    }
                });
            }
        });

        //发送全部的
        tv_right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "全部发送");
                String msg = "为全部圈子成员发放F码\n每人一张";
                final MyDialog myDialog = new MyDialog(FCodeAssignListActivity.this, msg);
                myDialog.show();
                myDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
                myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //flag= 0 是选择了某些人,flag=1是全部
                        initHttpSelect("", 1);
                        myDialog.dismiss();
                    }
                });
            }
        });
    }

    //刷新
    @Override
    public void onRefresh() {
        //刷新控件消失的时间
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Offline: stop the load-more footer and the pull spinner and leave currentPage
                // unchanged.
                if (!net.isNetworkConnected(FCodeAssignListActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // A refresh always restarts from page 1, which the success handler treats as
                // replace rather than append.
                currentPage = 1;
                getData();
            }
        }, 500);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(FCodeAssignListActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                LogUtil.e("page", "page+1");
                // Advanced before the request; getData or its callbacks step it back if there is
                // nothing more or the request fails.
                currentPage++;
                getData();
            }
        }, 500);
    }


    public void getData() {
        if (fish) {
            loadingDialog.show();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("sid", sid);

        String url = "https://api.company.example/json/toFCodeShare.htm";
        LogUtil.e(TAG, url);

        // Past the known last page: undo the increment, add a null collection so the adapter
        // registers a load with no items, and send no request; with totalPage 3, currentPage goes
        // 3 to 4 and back to 3.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);
            return;
        }

        HttpUtil.post(FCodeAssignListActivity.this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e(TAG, json);
                // Cleared on any successful response, even one that fails to parse, so the loading
                // dialog never shows again.
                fish = false;
                FCodeAssignListInfo infoPerson = JsonUtil.parseJsonToBean(json, FCodeAssignListInfo.class);
                if (infoPerson != null && infoPerson.body != null && infoPerson.body.size() > 0) {
                    // totalPage is read from the first body element of every page, so the latest
                    // response decides where paging stops.
                    totalPage = infoPerson.body.get(0).totalPage;
                    //刷新
                    if (currentPage == 1) {
                        // Page 1 replaces the whole list; when obj is missing or empty, null is
                        // added instead of items.
                        adapter.clear();
                        if (infoPerson != null && infoPerson.body.size() != 0 && infoPerson.body.get(0).obj != null && infoPerson.body.get(0).obj.size() != 0) {
                            adapter.addAll(infoPerson.body.get(0).obj);
                        } else {
                            adapter.addAll((Collection) null);
                        }
                    } else {
                        //加载更多
                        if (infoPerson != null && infoPerson.body.size() != 0) {
                            // Later pages append the first body element's obj list to the rows
                            // already shown.
                            adapter.addAll(infoPerson.body.get(0).obj);
                        } else {
                            adapter.addAll((Collection) null);
                        }
                    }
                    loadingDialog.dismiss();
                } else {
                    LogUtil.e("Json解析失败", TAG);
                    // An unusable body steps a load-more page back so the next attempt asks for
                    // the same page; page 1 stays 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msaaage) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), msaaage);
                // Same rollback as an unusable body, so a retry from the error footer requests the
                // page that failed.
                if (currentPage > 1) {
                    currentPage--;
                }

                //中断加载更多控件滚动
                adapter.pauseMore();
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * 发放F码
     */
    private void initHttpSelect(String uids, int flag) {
        //flag= 0 是选择了某些人,flag=1是全部
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", sid);
        params.put("flag", flag);
        // The send-all call passes an empty string, so uids is left out and only flag separates
        // the two cases in the request.
        if (!TextUtils.isEmpty(uids)) {
            params.put("uids", uids);
        }

        String url = "https://api.company.example/json/fCodeShare.htm";
        LogUtil.e(TAG, url);

        HttpUtil.post(FCodeAssignListActivity.this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                SimpleInfo infosimple = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                // Only status "1" counts as success; any other status, a parse failure or an error
                // leaves the screen as it is with no message.
                if (infosimple != null && "1".equals(infosimple.status)) {
                    MyDialogMsgImg myDialogMsgImg = new MyDialogMsgImg(FCodeAssignListActivity.this, "发放成功", R.drawable.dialog_img_ok);
                    myDialogMsgImg.show();
                    myDialogMsgImg.sretOnListener(new MyDialogMsgImg.OnListener() {
                        @Override
                        public void onDismiss() {
                            // Posted on the default EventBus when the success dialog is dismissed,
                            // after which this screen closes.
                            EventBus.getDefault().post(new EventFcode(""));
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e, String msaaage) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending refresh and load-more runnables so none runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
