/*
 * Shows one schedule message as a letter-style header above a paged comment list in an
 * EasyRecyclerView. Inflating the header triggers the first onRefresh, which checks the network
 * after a short delay and requests the header data. intDataHead fills the header, picks the button
 * label by message type and, only for type 4, starts the list through getData; onLoadMore raises
 * page and calls getData again until page passes totalPage. The header button opens a follow-up
 * screen with request code EDIT, and onActivityResult refreshes when that screen reports a change.
 * A ManagePlanEvent is posted on each header load, on back press and from rl_fanhui.
 */
package com.lanranor.dongkang.ui_new.punch;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.DietaryManagementPlanInfo;
import com.lanranor.dongkang.info_new.DietaryInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivityNoComment;
import com.lanranor.dongkang.ui_new.exam.ui.ExamActivityV2;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DietaryHostedActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Overwritten from each EDIT result; any one of these three being true triggers a refresh.
     */
    private boolean isAdd;
    private boolean isExam;
    private boolean isEDIT;

    EasyRecyclerView recyclerView;
    String sid;
    /**
     * Null until the first header response parses; while null, the button click only logs.
     */
    DietaryManagementPlanInfo planInfo; // 保存最新拿到的数据
    private int position=0;

    RecyclerArrayAdapter adapter;

    static final String TITLE4 = "信息完善";

    static final String TVMSG1= "你还需要做以下问卷调查，以便我们分析你的健康情况";
    static final String TVMSG2= "请查阅你本阶段的健康管理方案";
    static final String TVMSG4= "点击下方按钮上传你的数据";
    static final String TVMSG5= "营养师给推送了一篇精选文章";



    static final String BTN1= "健康问卷";
    static final String BTN2= "健康方案";
    static final String BTN4= "上传";
    static final String BTN4_2= "补充上传";
    static final String BTN5= "查看文章";


    TextView tv_msg_info;
    TextView tv_xxx;
    private NetworkStateUtil net;
    private int type;

    TextView tv_Overall_title;

    //顶部信息
    TextView tv_name_keep_x;
    TextView tv_comment_x;
    TextView tv_name_send_x;
    TextView tv_time_x;


    /**
     * Request code for every screen started here; onActivityResult ignores results with any other
     * code.
     */
    public static final int EDIT = 0x37f;

    LinearLayout line_root;
    RelativeLayout rl_fanhui;
    /**
     * totalPage starts at 1 and is replaced by each parsed list response, so before any response
     * only page 1 passes the range check in getData.
     */
    int page=1;
    int totalPage=1;
    View header;
    long uid;
    View im_fanhui;
    /**
     * Runs the delayed refresh and load-more work; its pending callbacks are dropped in onDestroy.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dietary_hosted);

        initView();// 初始化控件

    }

    private void initView() {
        // Defaults to 0 when no uid is stored; the value is sent unchanged in the list request.
        uid = PrefUtil.getLong("uid", 0, this);
        // sid is sent as "sid" in the header request and as "oid" in the list request.
        sid = getIntent().getStringExtra("sid");
        from = getIntent().getStringExtra("from");
        LogUtil.e(TAG+" sid=",sid);



        net = NetworkStateUtil.instance();
        recyclerView =  $(R.id.recycler_view);


        im_fanhui = $(R.id.im_fanhui);
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DietaryHostedActivity.this.finish();
            }
        });

        // TAG also becomes the page title in intDataHead, so it must be set before the header
        // response arrives.
        TAG = "健康信箱";
        rl_fanhui = $(R.id.rl_fanhui);

        tv_Overall_title = $(R.id.tv_Overall_title);
        // This activity-layout lookup is replaced by the header's tv_msg_info in intHeaderView, so
        // later text goes to the header copy.
        tv_msg_info= $(R.id.tv_msg_info);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        adapter = new RecyclerArrayAdapter<DietaryInfo.ObjsBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

                return new DietaryHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);

        recyclerView.setRefreshListener(this);
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Clicking the error view resumes load-more, so the failed page can be requested
                // again.
                adapter.resumeMore();
            }
        });
        // This activity is the load-more listener; the em_view_more footer stands for onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                header = View.inflate(DietaryHostedActivity.this, R.layout.activity_head_hosted, null);
                // Hidden until a parsed header or a list response arrives. Both of the list's
                // success and error paths make it visible.
                ViewUtils.showViews(View.INVISIBLE,header);
                // The header views must be looked up before onRefresh runs, because the header
                // response writes into them.
                intHeaderView(header);
                return header;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

    }

    private void intHeaderView(View header) {
        tv_xxx = (TextView) header.findViewById(R.id.tv_xxx);
        tv_msg_info = (TextView) header.findViewById(R.id.tv_msg_info);
        tv_name_keep_x = (TextView) header.findViewById(R.id.tv_name_keep_x);
        tv_comment_x = (TextView) header.findViewById(R.id.tv_comment_x);
        tv_name_send_x = (TextView) header.findViewById(R.id.tv_name_send_x);
        tv_time_x = (TextView) header.findViewById(R.id.tv_time_x);
        line_root = (LinearLayout) header.findViewById(R.id.line_root);

        // The first load starts here, when the adapter creates the header, not directly in
        // onCreate.
        onRefresh();

        initListener();
    }


    @Override
    protected void onDestroy() {
        // Drops pending delayed runnables so no network check or request runs after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new ManagePlanEvent(true));
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data and request code EDIT is read; a cancelled return
        // leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            if (data != null && requestCode == EDIT) {
                isEDIT = data.getBooleanExtra("isEDIT", false);
                isExam = data.getBooleanExtra("isExam", false);
                isAdd = data.getBooleanExtra("isAdd", false);
                LogUtil.e("添加了数据", isEDIT + "");
                if (isEDIT || isExam || isAdd) {

                     onRefresh();
                }
            }

        }
    }


    @Override
    public void onRefresh() {
        // The check and the request run on the handler after 5 ms, not inside the refresh callback
        // itself.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(DietaryHostedActivity.this)) {
                    // Offline: load-more is paused, the spinner stops and a toast shows; page is
                    // left as it was.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                   // Only the header is requested here; page is set to 1 right after, so the list
                   // load that intDataHead starts for type 4 replaces the list instead of
                   // appending.
                   initHttp();
                   page =1;
                }
            }
        }, 5);
    }
    /**
     * True until a list response parses: it gates the loading dialog, success clears it and
     * onError sets it again.
     */
    boolean isFish = true;

    /**
     * This method will be called when a MoreView is being inflated and bind
     * This will be triggered when more data required (When you reach the end of list) (swipe up end)
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(DietaryHostedActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    // page is raised before getData, which undoes it when out of range; onError
                    // also undoes it when the request fails. Example: on page 2 with totalPage 2,
                    // this makes page 3, then getData sets it back to 2 and sends nothing.
                    page += 1;
                    getData();

                }
            }
        }, 5);
    }


    //请求信箱头部数据
    private void initHttp() {
        from = getIntent().getStringExtra("from");
        Map<String,Object> map=new HashMap<>();
        map.put("sid",sid);
        loadingDialog.show();
        HttpUtil.post(DietaryHostedActivity.this, "https://api.vendor.example/json/scheduleInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e(TAG,s);
                // On a parse failure only a log is written, so on the first load the header stays
                // invisible and the list is never requested.
                planInfo = JsonUtil.parseJsonToBean(s, DietaryManagementPlanInfo.class);
                if (planInfo == null) {
                    LogUtil.e(TAG, "Json解析失败");
                } else {
                    intDataHead(planInfo);
                }
                // The dialog and the refresh spinner are cleared on both success and error.
                loadingDialog.dismiss();
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                loadingDialog.dismiss();
                recyclerView.setRefreshing(false);
            }
        });
    }


    private void intDataHead(DietaryManagementPlanInfo planInfo) {
        // Posted on every successful header load, refreshes included.
        EventBus.getDefault().post(new ManagePlanEvent(true));
        // Only the first body entry is used; the response must hold at least one.
        DietaryManagementPlanInfo.BodyBean body = planInfo.body.get(0);
        //根据类型 确定数据显示内容
        type = body.type;

        tv_name_keep_x.setText("To: "+body.keeperName);
        tv_comment_x.setText(body.msg);

        tv_name_send_x.setText("Form: "+body.senderName);
        tv_time_x.setText("日期: "+body.addTime);


        // 按内容行数画出信纸横线
        tv_comment_x.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
            @Override
            public boolean onPreDraw() {
                int lineCount = tv_comment_x.getLineCount();

                Log.e("内容字获取行===",""+lineCount);
                int temp = lineCount+3;
                // Clearing first stops rules piling up when intDataHead runs again on refresh.
                line_root.removeAllViews();
                for (int i=0;i<temp;i++){
                    View view = new View(DietaryHostedActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 2);


                    if(i!=0){
                        params.topMargin = DensityUtil.dp2px(DietaryHostedActivity.this, 35.5f);
                    }
                    view.setLayoutParams(params);

                    view.setBackgroundColor(Color.parseColor("#999999"));
                    line_root.addView(view);
                }

                // Removed after the first pass so the rules are built once per load; returning
                // false cancels only this frame, so the next one draws them.
                tv_comment_x.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });



        tv_Overall_title.setText(TAG);
        // Types 1, 2 and 5 show the header at once; type 4 leaves it for the list response; any
        // other type shows the header but leaves the message and button text unset here.
        if (body.type == 1) {
            //健康问卷
            ViewUtils.showViews(View.VISIBLE,tv_msg_info,tv_xxx,header);
            tv_xxx.setText(BTN1);
            tv_msg_info.setText(TVMSG1);
        } else if (body.type == 2) {
            //健康方案
            ViewUtils.showViews(View.VISIBLE,tv_msg_info,tv_xxx,header);
            tv_xxx.setText(BTN2);
            tv_msg_info.setText(TVMSG2);
            ViewUtils.showViews(View.VISIBLE,header);

        } else if (body.type == 4) {
            //基本信息
            getData();
            ViewUtils.showViews(View.VISIBLE,tv_msg_info,tv_xxx);

            // isFinish 1 selects the BTN4_2 label instead of BTN4.
            if (planInfo.body.get(0).isFinish == 1) {
                tv_xxx.setText(BTN4_2);
            } else {
                tv_xxx.setText(BTN4);
            }

            tv_msg_info.setText(TVMSG4);

        } else if (body.type == 5) {
            //阶段总结
            ViewUtils.showViews(View.VISIBLE,tv_msg_info,tv_xxx,header);
            tv_xxx.setText(BTN5);
            tv_msg_info.setText(TVMSG5);

        }
        else {

            ViewUtils.showViews(View.VISIBLE,header);
        }
    }

    private void getData() {

        // A totalPage of 0 disables the range check. Example: page 3 with totalPage 2 rolls back
        // to 2 and adds nothing instead of sending a request.
        if (page > totalPage && totalPage != 0) {
            page -= 1;
            adapter.addAll((Collection) null);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("currentPage", page);
            map.put("type", "6");//信箱
            map.put("uid", uid);
            map.put("oid", sid);


            // The loading dialog shows only until a list response first parses; later pages load
            // with the footer only.
            if(isFish) {
                loadingDialog.show();
            }
            LogUtil.e("列表","https://api.vendor.example/json/commentListV3.htm");
            HttpUtil.post(DietaryHostedActivity.this, "https://api.vendor.example/json/commentListV3.htm", map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String s) {
                    recyclerView.setRefreshing(false);
                    LogUtil.e("列表", s);

                    DietaryInfo tempInfo = JsonUtil.parseJsonToBean(s, DietaryInfo.class);
                    if (tempInfo != null) {
                        // totalPage is taken from every parsed response, so it follows server
                        // changes.
                        totalPage = tempInfo.body.get(0).totalPage;
                        // Page 1 clears and replaces the list, as after a refresh; later pages
                        // append, and an empty page is passed as null.
                        if (page == 1) {
                            adapter.clear();
                            adapter.addAll(tempInfo.body.get(0).objs);
                        } else {
                            if (tempInfo.body.get(0).objs == null || tempInfo.body.get(0).objs.size() == 0) {
                                adapter.addAll((Collection) null);
                            } else {
                                adapter.addAll(tempInfo.body.get(0).objs);
                            }
                        }

                        isFish = false;

                    } else {
                        // A parse failure adds nothing and leaves isFish and page unchanged.
                        adapter.addAll((Collection) null);
                        LogUtil.e("Json解析失败", "小组Json");
                    }
                    // The header is made visible on both the success and the error path.
                    ViewUtils.showViews(View.VISIBLE,header);
                    loadingDialog.dismiss();


                }

                @Override
                public void onError(Exception e, String errorMsg) {
                    ViewUtils.showViews(View.VISIBLE,header);
                    LogUtil.e("mssg", e.getMessage());
                    // Undoing the failed page lets the next load-more ask for it again; page 1
                    // never goes below 1.
                    if (page > 1) {
                        page--;
                    }
                    // Load-more is paused; clicking the em_view_error view calls resumeMore to
                    // retry.
                    adapter.pauseMore();
                    ToastUtil.showToast(App.getContext(), errorMsg);
                    recyclerView.setRefreshing(false);

                    loadingDialog.dismiss();
                    // The dialog will show again on the next list request.
                    isFish = true;
                }
            });
        }
    }



    private void initListener() {
        tv_xxx.setOnClickListener(new NoDoubleClickListener(500) {

            @Override
            public void onNoDoubleClick(View view) {
                // Each branch reads planInfo at click time, so the latest header response decides
                // the target.
                if (planInfo != null) {
                    if (planInfo.body.get(0).type == 1) {
                        //健康问卷

                        if(planInfo.body.get(0).isFinish == 1) {
                            ToastUtil.show(App.getContext(),"问卷已答过");
                            return;
                        }


                        Intent intent = new Intent(DietaryHostedActivity.this, ExamActivityV2.class);

                        //将sid和eid传过去
                        intent.putExtra("sid", planInfo.body.get(0).sid);
                        intent.putExtra("eid", planInfo.body.get(0).oid);
                        intent.putExtra("from", "managePlan");
                        startActivityForResult(intent, EDIT);
                    } else if (planInfo.body.get(0).type == 2) {
                        //健康方案
                        Intent intent = new Intent(DietaryHostedActivity.this, InformationDetailActivityNoComment.class);
                        // Types 2 and 5 open the same detail screen with the message's oid.
                        intent.putExtra("artcleId", planInfo.body.get(0).oid);
                        intent.putExtra("className", "DietaryManagementPlanActivity");
                        startActivityForResult(intent, EDIT);

                    } else if (planInfo.body.get(0).type == 5) {
                        //健康总结
                        Intent intent = new Intent(DietaryHostedActivity.this, InformationDetailActivityNoComment.class);
                        intent.putExtra("artcleId", planInfo.body.get(0).oid);
                        intent.putExtra("className", "DietaryManagementPlanActivity");
                        startActivityForResult(intent, EDIT);

                    } else if (planInfo.body.get(0).type == 4) {

                        //基本信息
                        Intent intent = new Intent(DietaryHostedActivity.this, SendManageNoteActivity.class);
                        // Passes the schedule's tid and sid.
                        intent.putExtra("tid", planInfo.body.get(0).tid);
                        intent.putExtra("sid", planInfo.body.get(0).sid);
                        intent.putExtra("from", "DietaryManagementPlanActivity");
                        startActivityForResult(intent, EDIT);

                    } else {
                        //健康方案
                        httpFinish(planInfo.body.get(0).sid);
                        Intent intent = new Intent(DietaryHostedActivity.this, InformationDetailActivityNoComment.class);
                        intent.putExtra("artcleId", planInfo.body.get(0).oid);
                        intent.putExtra("className", "DietaryManagementPlanActivity");
                        startActivityForResult(intent, EDIT);

                    }
                } else {
                    LogUtil.e("msg", "planInfo==null");
                }
            }



        });




        rl_fanhui.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                // Posts the same event as onBackPressed before closing.
                EventBus.getDefault().post(new ManagePlanEvent(true));
                finish();
            }
        });


    }

    /**
     * 健康方案浏览完成请求
     */
    private void httpFinish(String sid) {
        // Sends the schedule sid only; success is only logged and errors change nothing on this
        // screen.
        Map<String, Object> map = new HashMap<>();
        map.put("sid", sid);
        HttpUtil.post(DietaryHostedActivity.this, "https://api.vendor.example/json/changeScheduleType2Finish.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("result==", result);
            }

            @Override
            public void onError(Exception e, String errorMsg) {

            }
        });
    }


}
