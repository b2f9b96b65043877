package com.lanranor.dongkang.ui.group;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.GroupInfo;
import com.lanranor.dongkang.info.GroupListInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.group.GroupRecruitingInfo;
import com.lanranor.dongkang.ui.adapter.GroupItem2Adapter;
import com.lanranor.dongkang.ui.adapter.holder.GroupListHolder;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.ui.exam.ExamActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogPersonInfo;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CircleProgressBar2;
import com.lanranor.dongkang.view.MyGridView;
import com.umeng.socialize.UMShareAPI;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code for the sign-up page; onActivityResult checks it before reading the payment
     * flag.
     */
    private static final int GROUP_SIGN = 1;//判断小组报名支付状态

    LinearLayout ll_join;
    EasyRecyclerView recyclerView;
    TextView tv_join_group;
    LinearLayout ll_liuyan;


    TextView tv_Overall_title;
    ImageView im_fanhui;
    ImageView im_share;

    private Handler handler = new Handler();
    private int refreshGen;
    RecyclerArrayAdapter adapter;
    int page = 1;
    int totalPage = 1;
    private GroupInfo groupInfo;
    LoadingDialog loadingDialog;

    String rid;//本期的rid
    String groupId;
    View header;

    //本期招募
    LinearLayout ll_znsh;
    ImageView im_xc;//橙心
    CircleProgressBar2 circleProgressBar;
    ImageView im_avatar;
    TextView tv_boss_name;
    TextView tv_boss_signature;
    MyGridView gridView;
    TextView tv_recruit_word;
    GroupItem2Adapter groupItemAdapter;
    String shareIng;
    String title;

    //鲜橙
    TextView xc_tv_title;
    TextView xc_tv_finish_num;
    TextView xc_tv_tickling_num;
    TextView xc_tv_like_num;
    TextView xc_tv_look_num;
    ImageView xc_im_avatar;
    TextView xc_tv_name;
    TextView xc_tv_punch_card;
    TextView xc_tv_per_mission;
    LinearLayout ll_person;
    LinearLayout ll_tiao;

    private ShareBusiness mShareBusiness;
    GroupRecruitingInfo groupRecruitingInfo;
    String shareUrl;
    private NetworkStateUtil net;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        // The dialog must exist before any request starts; requests are triggered from onRefresh.
        loadingDialog = LoadingDialog.getLoading(this);
        initView();
        initListener();
    }

    //网络请求
    private void initHttp() {
        loadingDialog.show();
        // A missing uid is sent as 0.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> body = new HashMap<>();
        body.put("rid", rid);
        body.put("uid", uid);
        LogUtil.e("本期招募url=", "https://api.circleapp.example/json/getRecruitInfo.htm" + uid + rid);
        HttpUtil.post(this, "https://api.circleapp.example/json/getRecruitInfo.htm", body, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("本期招募", data);
                groupRecruitingInfo = JsonUtil.parseJsonToBean(data, GroupRecruitingInfo.class);
                if (groupRecruitingInfo != null) {
                    initData(groupRecruitingInfo);
                } else {
                    LogUtil.e("Json解析出错了=", "本期招募");
                    // When the recruiting data cannot be parsed, the same response is read again
                    // as a plain message and shown if it has text.
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(data, SimpleInfo.class);
                    if (simpleInfo != null) {
                        if (!TextUtils.isEmpty(simpleInfo.msg)) {
                            ToastUtil.showToast(App.getContext(), simpleInfo.msg);
                        }
                    }
                }
                // This runs after a failed parse too, so the header appears even when no
                // recruiting data was filled in.
                header.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                header.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }
        });
    }

    private void initListener() {
        //留言
        ll_liuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupActivity.this, MessageBoardActivity.class);
                intent.putExtra("groupId", groupId);
                LogUtil.e("准备去留言板groupId==", groupId);
                startActivity(intent);
            }
        });

        tv_join_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 0 opens the sign-up page. Type 3 only shows a toast, and type 1 never
                // reaches here because the button is not clickable.
                if (groupRecruitingInfo != null && groupRecruitingInfo.body.get(0).type == 0) {
                    Intent intent = new Intent(GroupActivity.this, GroupSignActivity4.class);//小组报名页面
                    intent.putExtra("ifpay", groupRecruitingInfo.body.get(0).zhaomu.get(0).ifpay);
                    intent.putExtra("from", "group");
                    intent.putExtra("rid", rid);
                    // The payment flag comes back in onActivityResult under GROUP_SIGN.
                    startActivityForResult(intent, GROUP_SIGN);
                } else if (groupRecruitingInfo != null && groupRecruitingInfo.body.get(0).type == 3) {
                    ToastUtil.show(App.getContext(), "你已加入其他小组");
                }
            }
        });
        //分享
        im_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until the recruiting response has set shareUrl.
                if (mShareBusiness != null && !TextUtils.isEmpty(shareUrl)) {
                    // Storage permissions are asked before every share. When they are denied the
                    // share is skipped with only a log line.
                    Acp.getInstance(GroupActivity.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    shareTo();
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    LogUtil.e("msg", "设备权限没拿到");
                                }
                            });
                }
            }
        });
        //返回
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        net = NetworkStateUtil.instance();
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        rid = getIntent().getStringExtra("rid");
        groupId = getIntent().getStringExtra("groupId");
        LogUtil.e("组rid==", rid);
        LogUtil.e("组groupId==", groupId);
        ll_join = (LinearLayout) $(R.id.ll_join);
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        tv_join_group = (TextView) $(R.id.tv_join_group);
        ll_liuyan = (LinearLayout) $(R.id.ll_liuyan);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        im_share = (ImageView) $(R.id.im_share);
        im_share.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new GroupListHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        // 1 dp is converted to pixels for the current screen; at a density of 3 the divider is 3
        // px.
        int dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());//分割线厚度
        DividerDecoration itemDecoration = new DividerDecoration(Color.TRANSPARENT, dividerHeight);
        itemDecoration.setDrawLastItem(false);//是否绘制最后一条分割线
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setRefreshListener(this);
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        adapter.setMore(R.layout.em_view_more2, this);

        //列表头布局
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                header = View.inflate(GroupActivity.this, R.layout.activity_group_head, null);
                // The header stays hidden until the recruiting request answers, with data or with
                // an error, so its empty fields are never shown.
                header.setVisibility(View.GONE);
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
                Intent intent = new Intent(GroupActivity.this, CommentDetailsActivity.class);
                // Every item in the adapter comes from classPostList, so the cast holds.
                GroupListInfo.ClassPostListBean infoBean = (GroupListInfo.ClassPostListBean) adapter.getItem(position);
                LogUtil.e("圈子生活ID", infoBean.classPostId);
                intent.putExtra("pId", infoBean.classPostId);
                startActivity(intent);
            }
        });
    }

    private void intHeaderView(View view) {
        ll_znsh = (LinearLayout) view.findViewById(R.id.ll_znsh);
        im_xc = (ImageView) view.findViewById(R.id.im_xc);
        circleProgressBar = (CircleProgressBar2) view.findViewById(R.id.circleProgressBar);
        im_avatar = (ImageView) view.findViewById(R.id.im_avatar);
        tv_boss_name = (TextView) view.findViewById(R.id.tv_boss_name);
        tv_boss_signature = (TextView) view.findViewById(R.id.tv_boss_signature);
        gridView = (MyGridView) view.findViewById(R.id.gridview);
        tv_recruit_word = (TextView) view.findViewById(R.id.tv_recruit_word);

        xc_tv_title = (TextView) view.findViewById(R.id.xc_tv_title);
        xc_tv_finish_num = (TextView) view.findViewById(R.id.xc_tv_finish_num);
        xc_tv_tickling_num = (TextView) view.findViewById(R.id.xc_tv_tickling_num);
        xc_tv_like_num = (TextView) view.findViewById(R.id.xc_tv_like_num);
        xc_tv_look_num = (TextView) view.findViewById(R.id.xc_tv_look_num);
        xc_im_avatar = (ImageView) view.findViewById(R.id.xc_im_avatar);
        xc_tv_name = (TextView) view.findViewById(R.id.xc_tv_name);
        xc_tv_punch_card = (TextView) view.findViewById(R.id.xc_tv_punch_card);
        xc_tv_per_mission = (TextView) view.findViewById(R.id.xc_tv_per_mission);
        ll_person = (LinearLayout) view.findViewById(R.id.ll_person);
        ll_tiao = (LinearLayout) view.findViewById(R.id.ll_tiao);
        // The first load starts here, when the adapter builds the header, not in onCreate. header
        // is already assigned at this point, so the callbacks in initHttp can make it visible.
        onRefresh();//进入页面先去加载数据列表


    }

    private void initData(final GroupRecruitingInfo groupRecruitingInfo) {
        // Every read below assumes body, zhaomu, admin, orange, xc and best each hold at least one
        // entry.
        shareUrl = groupRecruitingInfo.body.get(0).shareUrl;
        LogUtil.e("msg", "填写招募数据");
        // Types 0 and 3 leave the button clickable, and type 1 disables it as under review; the
        // click handler tells 0 and 3 apart. Any other type hides the join bar.
        if (groupRecruitingInfo.body.get(0).type == 0) {
            ll_join.setVisibility(View.VISIBLE);
            tv_join_group.setText("加入圈子");
            tv_join_group.setClickable(true);
        } else if (groupRecruitingInfo.body.get(0).type == 1) {
            ll_join.setVisibility(View.VISIBLE);
            tv_join_group.setText("加入圈子（审核中）");
            tv_join_group.setClickable(false);
        } else if (groupRecruitingInfo.body.get(0).type == 3) {
            ll_join.setVisibility(View.VISIBLE);
            tv_join_group.setText("加入圈子");
            tv_join_group.setClickable(true);
        } else {
            ll_join.setVisibility(View.GONE);
        }

        final GroupRecruitingInfo.ZhaomuBean zhaomu = groupRecruitingInfo.body.get(0).zhaomu.get(0);
        // The organizer's avatar is kept as the share image; shareTo falls back to a bundled
        // drawable when it is empty.
        shareIng = zhaomu.admin.get(0).images;
        ImageUtil.showCircle(im_avatar, shareIng);
        tv_boss_name.setText(zhaomu.admin.get(0).uname);
        tv_boss_signature.setText(zhaomu.admin.get(0).u_intro);
        tv_recruit_word.setText(zhaomu.message);
        this.title = zhaomu.name;
        tv_Overall_title.setText(title);
        //圈主点击事件
        ll_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyDialogPersonInfo(zhaomu.admin.get(0).images, zhaomu.admin.get(0).uname, zhaomu.admin.get(0).u_intro);
            }
        });
        // An empty or missing member list hides the grid instead of showing an empty one.
        List<GroupRecruitingInfo.GroupBean> group = groupRecruitingInfo.body.get(0).zhaomu.get(0).group;
        if (group != null && group.size() != 0) {
            gridView.setVisibility(View.VISIBLE);
            groupItemAdapter = new GroupItem2Adapter(GroupActivity.this, group);
            gridView.setAdapter(groupItemAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GroupRecruitingInfo.GroupBean item = groupItemAdapter.getItem(position);
                    showMyDialogPersonInfo(item.images, item.uname, item.u_intro);
                }
            });
        } else {
            gridView.setVisibility(View.GONE);
        }

        LogUtil.e("msg", "填写鲜橙数据");
        GroupRecruitingInfo.OrangeBean orangeBean = groupRecruitingInfo.body.get(0).orange.get(0);
        ImageUtil.show1(im_xc, orangeBean.xc.get(0).img);
        ImageUtil.showCircle(xc_im_avatar, orangeBean.best.get(0).bestimg);
        xc_tv_name.setText(orangeBean.best.get(0).bestname);
        xc_tv_title.setText(orangeBean.xc.get(0).title);

        String look_num = String.valueOf(orangeBean.xc.get(0).readnum);
        look_num = OtherUtils.addString("抢眼度：", look_num);
        // The number string is highlighted inside the labelled text built from it.
        SpannableStringBuilder ssb_look = OtherUtils.getHighlight(look_num, String.valueOf(orangeBean.xc.get(0).readnum), App.getContext().getResources().getColor(R.color.main_color));
        xc_tv_look_num.setText(ssb_look);

        String like_num = String.valueOf(orangeBean.xc.get(0).zanNum);
        like_num = OtherUtils.addString("喜爱值：", like_num);
        SpannableStringBuilder ssb_like = OtherUtils.getHighlight(like_num, String.valueOf(orangeBean.xc.get(0).zanNum), App.getContext().getResources().getColor(R.color.main_color));
        xc_tv_like_num.setText(ssb_like);

        String tickling_num = String.valueOf(orangeBean.xc.get(0).commentNum);
        tickling_num = OtherUtils.addString("反馈率：", tickling_num);
        SpannableStringBuilder ssb_tickling = OtherUtils.getHighlight(tickling_num, String.valueOf(orangeBean.xc.get(0).commentNum), App.getContext().getResources().getColor(R.color.main_color));
        xc_tv_tickling_num.setText(ssb_tickling);


        // The fraction is scaled and truncated, not rounded: 0.456 becomes "45%". The same percent
        // text is passed again so that part of the label is highlighted.
        String punch_card = String.valueOf((int) (orangeBean.best.get(0).per_daka * 100)) + "%";
        punch_card = OtherUtils.addString("打卡率：", punch_card);
        SpannableStringBuilder ssb_daka = OtherUtils.getHighlight(punch_card, String.valueOf((int) (orangeBean.best.get(0).per_daka * 100)) + "%", App.getContext().getResources().getColor(R.color.main_color));
        xc_tv_punch_card.setText(ssb_daka);

        String per_mission = String.valueOf((int) (orangeBean.best.get(0).per_mission * 100)) + "%";
        per_mission = OtherUtils.addString("任务完成率：", per_mission);
        SpannableStringBuilder ssb_per_mission = OtherUtils.getHighlight(per_mission, String.valueOf((int) (orangeBean.best.get(0).per_mission * 100)) + "%", App.getContext().getResources().getColor(R.color.main_color));
        xc_tv_per_mission.setText(ssb_per_mission);

        // per_today is shown as text and drives the progress bar with the same truncated percent;
        // for example, 0.8 gives 80.
        xc_tv_finish_num.setText((int) (orangeBean.best.get(0).per_today * 100) + "%");

        circleProgressBar.setValue((int) (orangeBean.best.get(0).per_today * 100));
        circleProgressBar.setLocation(CircleProgressBar2.Up);
        circleProgressBar.setdirection(1);

        // The click uses the post id and author id of the first xc entry from the response that
        // filled this header.
        ll_tiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupActivity.this, CommentDetailsActivity.class);
                String cid = groupRecruitingInfo.body.get(0).orange.get(0).xc.get(0).cid;
                String authorid = groupRecruitingInfo.body.get(0).orange.get(0).xc.get(0).authorid;
                LogUtil.e("帖子ID", cid);
                LogUtil.e("作者", authorid);
                intent.putExtra("pId", cid);
                intent.putExtra("relayUid", authorid);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onRefresh() {
        // page is set to 0 at once but only becomes 1 once the delayed task finds a network. If it
        // finds none, page stays 0, so the next onLoadMore increments it to 1 and still asks for
        // the first page.
        page = 0;
        handler.removeCallbacksAndMessages(null);
        // Both refresh and load-more wait 500 ms on the main thread before checking the network.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(GroupActivity.this)) {
                    // With no network, load-more is paused and the refresh spinner stopped, so
                    // neither keeps waiting for a request that was never sent.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    // The list is cleared before both requests are sent, so rows from an earlier
                    // refresh never mix with the new first page.
                    refreshGen++;
                    adapter.clear();
                    initHttp();
                    page = 1;
                    getData();
                }

            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        Log.i("EasyRecyclerView", "onLoadMore");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(GroupActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    page++;
                    getData();
                }

            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //填入我的圈子列表数据
    private void getData() {
        LogUtil.e("totalPage", "" + totalPage);
        LogUtil.e("page", "" + page);
        // Past the last page no request is sent. Adding a null collection tells the adapter no
        // more items are coming, and page is stepped back so repeated load-more calls stay at
        // totalPage; with totalPage 3, page 4 becomes 3 again. A totalPage of 0 skips this check,
        // so requests keep going.
        if (page > totalPage && totalPage != 0) {
            adapter.addAll((Collection) null);

            --page;
        } else {
            Map<String, Object> param = new HashMap<>();
            param.put("currentPage", page);
            param.put("groupId", groupId);
            param.put("type", 2);
            param.put("source", 4);
            final int gen = refreshGen;
            HttpUtil.post(this, "https://api.circleapp.example/json/classPostList.htm", param, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String data) {
                    LogUtil.e("圈子生活", data);
                    if (gen != refreshGen) {
                        return;
                    }

                    final GroupListInfo groupListInfo = JsonUtil.parseJsonToBean(data, GroupListInfo.class);
                    if (groupListInfo != null && groupListInfo.body != null && !groupListInfo.body.isEmpty() && groupListInfo.body.get(0).classPostList != null) {
                        ll_znsh.setVisibility(View.VISIBLE);
                        // The no-more view is registered on every successful response. Clicking
                        // it calls resumeMore, so loading can be tried again.
                        adapter.setNoMore(R.layout.em_view_nomore2, new RecyclerArrayAdapter.OnNoMoreListener() {
                            @Override
                            public void onNoMoreShow() {
                            }

                            @Override
                            public void onNoMoreClick() {
                                adapter.resumeMore();
                            }
                        });
                        // totalPage is taken from each response and is what the next getData
                        // compares page against.
                        totalPage = groupListInfo.body.get(0).totalPage;
                        // The first page is added as returned, even when empty; a later empty page
                        // adds a null collection instead, which ends loading more.
                        if (page == 1) {
                            adapter.addAll(groupListInfo.body.get(0).classPostList);
                        } else {
                            if (groupListInfo.body.get(0).classPostList.size() == 0) {
                                adapter.addAll((Collection) null);
                            } else {
                                adapter.addAll(groupListInfo.body.get(0).classPostList);
                            }
                        }
                    } else {
                        // When the list cannot be parsed or is missing, the recruiting block is
                        // hidden but keeps its space, and loading more ends.
                        ll_znsh.setVisibility(View.INVISIBLE);
                        adapter.addAll((Collection) null);
                        LogUtil.e("Json解析失败", "小组Json");
                    }
                    // Both requests share one dialog, and whichever answers first dismisses it.
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception e, String msg) {
                    LogUtil.e("mssg", e.getMessage());
                    if (gen != refreshGen) {
                        return;
                    }
                    if (page > 1) {
                        page--;
                    }
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showToast(App.getContext(), msg);
                    loadingDialog.dismiss();
                }
            });
        }
    }

    //显示个人信息弹窗
    private void showMyDialogPersonInfo(String path, String name, String u_intro) {
        MyDialogPersonInfo myDialogPersonInfo = new MyDialogPersonInfo(this, path, name, u_intro);
        myDialogPersonInfo.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GROUP_SIGN && resultCode == RESULT_OK && data != null) {
            boolean isPay = data.getBooleanExtra("isPay", false);
            LogUtil.e("小组报名支付状态", isPay + "");
            // A paid sign-up puts the button in the same under-review state that type 1 gives in
            // initData.
            if (isPay) {
                ll_join.setVisibility(View.VISIBLE);
                tv_join_group.setText("加入圈子（审核中）");
                tv_join_group.setClickable(false);
            }
        }
        // UMShareAPI needs the activity result forwarded to finish its share callbacks, whatever
        // the request code.
        if (mShareBusiness != null)//友盟分享回调
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /*************************************分享之前的准备***********************************************************/
    private void shareTo() {

        if (!NetworkStateUtil.instance().isNetworkConnected(GroupActivity.this)) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
        } else {
            //分享回调
            mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
                @Override
                public void complete() {

                }
            });
            // The share link is the recruiting shareUrl with this rid appended as a query
            // parameter.
            String url_ = "?rid=";
            String shareUrl1 = OtherUtils.addString(shareUrl, url_, rid);

            String shareIngConten = "欢迎加入";
            if (!TextUtils.isEmpty(shareIngConten)) {//如果分享内容为空，则将标题作为內容，如果也是空，则取"."
            } else {
                if (!TextUtils.isEmpty(title)) {
                    shareIngConten = title;
                } else {
                    shareIngConten = ".";
                }
            }

            LogUtil.e("分享地址", shareUrl1);

            if (TextUtils.isEmpty(shareIng)) {
                mShareBusiness.setContent(title, shareIngConten, shareUrl1, R.drawable.dongkang);
                LogUtil.e("img1", "没图");
            } else {
                LogUtil.e("img1", "有图" + shareIng);
                mShareBusiness.setContent(title, shareIngConten, shareUrl1, shareIng);
            }

            //可直接通过该方法打开分享界面
            mShareBusiness.openSharePanel();
        }
    }


    //判断当前用户是否已经加入小组
    private void getInfo(final String rid, final int ifpay) {
        loadingDialog.show();
        long uid = PrefUtil.getLong("uid", 0, GroupActivity.this);

        String url = "https://api.circleapp.example/json/getExamobjInfo.htm" + "?uid=" + uid + "&rid=" + rid;
        LogUtil.e("加入圈子验证url===", url);
        HttpUtil.post(GroupActivity.this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("加入圈子验证 info===", data);
                groupInfo = JsonUtil.parseJsonToBean(data, GroupInfo.class);
                if (groupInfo != null && groupInfo.body != null) {
                    if (groupInfo.status.equals("0")) {
                        ToastUtil.show(GroupActivity.this, groupInfo.msg);
                    } else {
                        Intent intent = new Intent(GroupActivity.this, ExamActivity.class);
                        intent.putExtra("groupInfo", groupInfo);
                        intent.putExtra("ifpay", ifpay);
                        intent.putExtra("from", "group");
                        intent.putExtra("rid", rid);
                        startActivityForResult(intent, GROUP_SIGN);

                    }
                } else {
                    LogUtil.e("加入圈子验证", "JSON解析错误");
                    SimpleInfo info = JsonUtil.parseJsonToBean(data, SimpleInfo.class);
                    if (info != null) {
                        ToastUtil.show(GroupActivity.this, info.msg);
                    }
                }
                loadingDialog.dismiss();

            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
                LogUtil.e("小组申请加入页面", String.valueOf(e.getMessage()));
                ToastUtil.show(GroupActivity.this, msg);
            }
        });
    }

}
