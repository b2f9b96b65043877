/*
 * Shows one posted record and its paged comment thread, and lets the user like the record and add
 * comments. The header view's creation calls intHeaderView, which calls onRefresh; that loads the
 * header through getHeadInfo or getHeadInfo2, depending on the "className" extra, and loads page 1
 * of comments through getData. Scrolling to the list footer calls onLoadMore, which raises page
 * before the next getData. Posting a comment or liking calls the server and then refreshes or
 * updates the header. Back navigation returns the like and comment counters collected here to the
 * caller as the activity result.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info.FamilyDetailInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.group.CommentDetailsInfo;
import com.lanranor.dongkang.info_new.DianZanInfo;
import com.lanranor.dongkang.info_new.HabitrecordInfo;
import com.lanranor.dongkang.ui.adapter.JiuGongGeAdapter;
import com.lanranor.dongkang.ui.adapter.holder.CommentDetailsListHolder;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogComment;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

/**
 * Acts as its own load-more, pull-to-refresh and click listener, so the adapter footer, the
 * refresh gesture and every clickable view all route back into methods of this class.
 */
public class CommentDetailsActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    EasyRecyclerView recyclerView;
    MyGridView grid_view;
    RecyclerArrayAdapter adapter;
    String relayUid;
    LinearLayout llBottom;
    ImageView im_fanhui;
    TextView tv_Overall_title;
    /**
     * Starts at 1 so the first getData call passes its page guard, and is overwritten by each
     * successful comment-list response. A value of 0 switches the guard off entirely.
     */
    int totalPage = 1;
    int page = 1;
    private Handler handler = new Handler();
    /**
     * 5 by default and 7 when the "className" extra is "PunchActivity". It is sent with both the
     * comment list and the comment-save requests; httpZan sends "6" instead for that same source.
     */
    private int type = 5;
    /**
     * Set to true after any like response that has a body, whether that response liked or unliked;
     * onBack passes it to the caller.
     */
    boolean zanStatus = false;// 标记是否点赞 for 刷新详情页
    /**
     * Counts only the comments saved successfully from this screen, not the record's total, so the
     * caller can add it to its own count.
     */
    int commentNum = 0; // 评论数
    int zanNowCount;// 当前点赞数
    int zanNowStatus;//当前点赞状态
    int readNowCount;//当前阅读数
    String className = "";
    String oid;
    /**
     * Taken from the "pId" extra and sent as the record id in every request: header, comment list,
     * comment save and like.
     */
    private String pid;//家庭圈id

    //head
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_info;
    private TextView tv_time;
    private TextView tv_zan;
    private TextView tv_pinglun;
    private TextView tv_liulan;
    private LinearLayout ll_dianzan;
    private LinearLayout ll_pinlun;
    private RelativeLayout rl_null;
    private ImageView im_avatar;
    private ImageView im_zan;

    private LinearLayout id_ll_head;//头布局
    private LinearLayout id_ll_comment;//评论
    private View view_nomore;
    private NetworkStateUtil net;
    /**
     * Replaced by the header's image list when the header loads; the im_im1..3 clicks index into
     * it.
     */
    ArrayList<String> accessorys = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_boar);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again on each resume just replaces the same listener, so repeated resumes
        // add no duplicate handlers.
        initListener();
    }

    private void initListener() {
        llBottom.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
    }

    //此刻的想法
    private void toCommentPopWindow() {
        // Network and login are checked before the dialog opens, so an offline or logged-out user
        // never gets to type a comment that cannot be sent.
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            return;
        }
        //如果没有登录
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "MainActivity");
            return;
        }
        // The input is prefilled with any draft saved under "CommentDetailsActivity_text" by an
        // earlier dismissal.
        MyDialogComment.showInputComment2(this, "此刻的想法", PrefUtil.getString("CommentDetailsActivity_text", "", App.getContext()), new MyDialogComment.CommentDialogListener() {

            @Override
            public void onShow(int[] location) {

            }

            @Override
            public void onClickPublish(Dialog dialog, EditText etComment, TextView tvPublish) {
                String commentText = etComment.getText().toString();
                // Trimming first rejects input that is only whitespace, as well as input that is
                // empty.
                if (commentText.trim().equals("")) {
                    ToastUtil.show(App.getContext(), "不能为空");
                    return;
                }
                if (commentText.length() < 1) {
                    ToastUtil.show(App.getContext(), "最短长度为1");
                    return;
                }
                // The request is sent first and the dialog is then closed without waiting for the
                // result, so a failed post shows only a toast.
                getHttp(commentText);
                dialog.dismiss();
            }

            @Override
            public void onDismiss(EditText etComment) {
                String msg = etComment.getText().toString();
                // Only non-empty text is saved, so closing an emptied dialog leaves any older
                // draft in place.
                if (!TextUtils.isEmpty(msg)) {
                    LogUtil.e("msg", etComment.getText().toString());
                    PrefUtil.putString("CommentDetailsActivity_text", msg, App.getContext());
                }
            }
        });
    }

    /**
     * Saves a new comment on the record identified by pid and addressed to relayUid. The saved
     * draft is cleared only when the response status is "1", so a failed post keeps the user's
     * text available for the next attempt.
     */
    private void getHttp(String commentText) {

        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", PrefUtil.getLong("uid", 0, App.getContext()));
        map.put("relayUid", relayUid);
        map.put("commentId", "");
        map.put("context", commentText);
        // The "oid" key carries pid; the oid field read from the intent is not sent here.
        map.put("oid", pid);
        map.put("type", type);
        HttpUtil.post(this, "https://api.health-app.example/json/commentSaveV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("评论结果==", json);
                SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                if (info == null) {
                    LogUtil.e("msg", "评论结果");
                } else if (info.status.equals("1")) {
                    // On success the local counter is raised and onRefresh reloads both the header
                    // and comment page 1, so the new comment appears at the top of the list.
                    commentNum++;
                    PrefUtil.remove("CommentDetailsActivity_text", App.getContext());
                    onRefresh();
                } else {
                    ToastUtil.showToast(App.getContext(), info.msg);
                }
                // Reached after each of the three result branches, so the loading dialog never
                // stays open after a response arrives.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String erroMessage) {
                ToastUtil.show(App.getContext(), erroMessage);
                loadingDialog.dismiss();
            }
        });

    }


    /**
     * Reads the launch extras, builds the list adapter with its more, no-more and error footers,
     * and adds the header view. The data load starts later, from the header's onCreateView.
     */
    private void initView() {

        loadingDialog.show();
        net = NetworkStateUtil.instance();
        // oid is only logged; every request uses pid instead.
        oid = getIntent().getStringExtra("oid");
        pid = getIntent().getStringExtra("pId");
        LogUtil.e("pid==", pid);
        className = getIntent().getStringExtra("className");
        // A string comparison with the literal first, so a missing "className" extra leaves type
        // at 5 and does not throw.
        if ("PunchActivity".equals(className)) {
            type = 7;
        }

        String title = getIntent().getStringExtra("title");
        LogUtil.e("评论详情oId==", oid + title);

        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        // The list and the bottom comment bar stay hidden until a header response arrives, which
        // keeps the user from commenting before relayUid is known.
        recyclerView.setVisibility(View.INVISIBLE);
        // bottom
        llBottom = (LinearLayout) $(R.id.llBottom);
        llBottom.setVisibility(View.INVISIBLE);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        if (TextUtils.isEmpty(title)) {
            tv_Overall_title.setText("");
        } else {
            tv_Overall_title.setText(title);
        }
        //初始化RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        //设置刷新时动画的颜色
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        // Every row is a CommentDetailsListHolder; the adapter is raw-typed, so the comment
        // objects from getData are added without a type check.
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new CommentDetailsListHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        // Registering this activity here is what makes reaching the footer call onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);

        // The no-more footer starts GONE.
        view_nomore = View.inflate(getApplication(), R.layout.em_view_nomore, null);
        view_nomore.setVisibility(View.GONE);

        adapter.setNoMore(view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                // The no-more and error footers re-arm load-more when tapped, so a later tap asks
                // again.
            }

            @Override
            public void onNoMoreClick() {
                // Tapping the no-more footer re-arms load-more, so the next onLoadMore runs
                // getData again, and the page guard decides whether anything is fetched.
                adapter.resumeMore();
            }
        });

        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {

            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer after a failed page re-arms load-more. getData already
                // rolled page back, so the retry asks for the same page again.
                adapter.resumeMore();
            }
        });

        //设置下拉刷新监听
        recyclerView.setRefreshListener(this);

        // Creating this header binds its views and, through intHeaderView, starts the first
        // refresh; the header fields are therefore null until this view has been created.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {

            @Override
            public View onCreateView(ViewGroup parent) {
                View view = View.inflate(CommentDetailsActivity.this, R.layout.activity_message_boar_head, null);
                intHeaderView(view);
                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });

    }

    /**
     * Binds the header fields and fills the share message from the "shareMsg" extra. The call to
     * onRefresh must stay last, because the refresh callbacks write into these views.
     */
    private void intHeaderView(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        im_avatar = (ImageView) view.findViewById(R.id.im_avatar);
        tv_info = (TextView) view.findViewById(R.id.tv_info);
        grid_view = (MyGridView) view.findViewById(R.id.grid_view);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_zan = (TextView) view.findViewById(R.id.tv_zan);
        tv_pinglun = (TextView) view.findViewById(R.id.tv_pinglun);
        ll_dianzan = (LinearLayout) view.findViewById(R.id.ll_dianzan);
        ll_pinlun = (LinearLayout) view.findViewById(R.id.ll_pinlun);
        im_zan = (ImageView) view.findViewById(R.id.im_zan);
        //头布局
        id_ll_head = (LinearLayout) view.findViewById(R.id.id_ll_head);
        // Hidden until setHeadInfo or setHeadInfo2 fills it, so the user never sees an empty
        // header layout.
        id_ll_head.setVisibility(View.INVISIBLE);
        //评论详情
        id_ll_comment = (LinearLayout) view.findViewById(R.id.id_ll_comment);
        rl_null = (RelativeLayout) view.findViewById(R.id.rl_null);
        tv_liulan = (TextView) view.findViewById(R.id.tv_liulan);

        TextView tv_shareMsg = (TextView) view.findViewById(R.id.id_tv_shareMsg);
        String shareMsg = getIntent().getStringExtra("shareMsg");
        if (TextUtils.isEmpty(shareMsg)) {
            tv_shareMsg.setVisibility(View.GONE);
        } else {
            tv_shareMsg.setVisibility(View.VISIBLE);
            tv_shareMsg.setText(shareMsg);
        }

        // Starts the first load only after every header view is bound.
        onRefresh();
    }

    /**
     * header 详情
     */
    private void getHeadInfo() {
        // Loads the record header and parses the response as FamilyDetailInfo. The endpoint and
        // the id key ("hrid" or "pId") depend on className, while uid comes from preferences and
        // is 0 when it is missing.
        long uid = PrefUtil.getLong("uid", 0, this);
        String url = null;
        Map<String, Object> map = null;
        if ("PunchActivity".equals(className)) {//从打卡详情过来的
            map = new HashMap<>();
            map.put("hrid", pid);
            map.put("uid", uid);
            url = "https://api.health-app.example/json/habitRecordInfo.htm";
        } else {
            map = new HashMap<>();
            map.put("pId", pid);
            map.put("uid", uid);
            url = "https://api.health-app.example/json/postingInfo.htm";
        }
        loadingDialog.show();

        LogUtil.e("家庭圈详情url==", url);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("家庭圈详情info==", json);
                // The list is shown even when parsing fails or the status is not "1", so the
                // comment rows can still appear without a header.
                recyclerView.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
                FamilyDetailInfo info = JsonUtil.parseJsonToBean(json, FamilyDetailInfo.class);
                if (info == null) {
                    LogUtil.e("家庭圈详情info==", "JSON解析失败");
                } else if ("1".equals(info.status) && info.body != null) {
                    // An empty body returns early, which skips showing the bottom bar, so no
                    // comment can be started without a header.
                    if (info.body == null || info.body.size() <= 0) {
                        return;
                    }
                    setHeadInfo(info.body.get(0));
                } else {
                    ToastUtil.show(CommentDetailsActivity.this, info.msg);
                }
                // Reached after a parse failure and after a status other than "1", but not on a
                // network error or an empty body.
                llBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e, String erroMessage) {
                recyclerView.setVisibility(View.VISIBLE);
                LogUtil.e("家庭圈详情error==", e + "");
                ToastUtil.show(CommentDetailsActivity.this, erroMessage);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 今日运动打卡头布局
     */
    private void getHeadInfo2() {

        // The same flow as getHeadInfo, but it always calls the habit-record endpoint with "hrid"
        // and parses the response as HabitrecordInfo for setHeadInfo2.
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> map = new HashMap<>();
        map.put("hrid", pid);
        map.put("uid", uid);
        loadingDialog.show();
        String href = "https://api.health-app.example/json/habitRecordInfo.htm";
        LogUtil.e("详情url==", href);
        HttpUtil.post(this, href, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("详情info==", json);
                recyclerView.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
                HabitrecordInfo info = JsonUtil.parseJsonToBean(json, HabitrecordInfo.class);
                if (info == null) {
                    LogUtil.e("详情info==", "JSON解析失败");
                } else if ("1".equals(info.status) && info.body != null) {
                    if (info.body == null || info.body.size() <= 0) {
                        return;
                    }
                    setHeadInfo2(info.body.get(0));
                } else {
                    ToastUtil.show(CommentDetailsActivity.this, info.msg);
                }
                llBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e, String erroMessage) {
                recyclerView.setVisibility(View.VISIBLE);
                LogUtil.e("家庭圈详情error==", e + "");
                ToastUtil.show(CommentDetailsActivity.this, erroMessage);
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Fills the header from a posting. It sets relayUid, which onClick needs before it will open
     * the comment dialog, and accessorys, which the image clicks read.
     */
    private void setHeadInfo(final FamilyDetailInfo.BodyBean bodyBean) {
        if (bodyBean == null) {
            return;
        }

        accessorys = bodyBean.accessorys;
        if (bodyBean.sendUser != null) {
            // relayUid stays unchanged when sendUser is null, and then commenting remains blocked
            // with a toast.
            relayUid = bodyBean.sendUser.uid;
            ImageUtil.showCircle(im_avatar, bodyBean.sendUser.userImg);
            tv_name.setText(bodyBean.sendUser.trueName);
        }
        // 文章内容
        if (!TextUtils.isEmpty(bodyBean.title)) {
            ViewUtils.showViews(View.VISIBLE, tv_title);
            tv_title.setText(bodyBean.title);
        } else {
            ViewUtils.showViews(View.GONE, tv_title);
        }
        tv_info.setText(bodyBean.context);
        tv_time.setText(bodyBean.addTime);
        tv_liulan.setText("浏览" + bodyBean.readNum + "次");
        tv_zan.setText(bodyBean.zanNum + "");
        // Without images the grid is hidden; otherwise each grid item opens the full-screen
        // preview at its own position.
        if (bodyBean.accessorys == null || bodyBean.accessorys.size() == 0) {
            grid_view.setVisibility(View.GONE);
        } else {
            grid_view.setVisibility(View.VISIBLE);
            JiuGongGeAdapter gongGeAdapter = new JiuGongGeAdapter(this, bodyBean.accessorys);
            grid_view.setAdapter(gongGeAdapter);
            grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(position, bodyBean.accessorys);
                }
            });
        }

        tv_pinglun.setText(bodyBean.cNum + "");

        // Only a zanStatus of 1 shows the liked icon; any other value shows the unliked one.
        if (bodyBean.zanStatus == 1) {
            im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
        } else {
            im_zan.setImageResource(R.drawable.xiaozu_zan2x);
        }
        // The like and comment areas respond only after header data arrives, because the listeners
        // are registered here rather than in initView.
        ll_dianzan.setOnClickListener(this);
        ll_pinlun.setOnClickListener(this);
        // Kept so onBack can return the read count from the latest header.
        readNowCount = bodyBean.readNum;
        loadingDialog.dismiss();

        id_ll_head.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the header from a habit record. The fields differ from setHeadInfo: relayUid comes
     * straight from sendUid, and the title view is left as it is.
     */
    private void setHeadInfo2(final HabitrecordInfo.BodyBean bodyBean) {
        if (bodyBean == null) {
            return;
        }
        accessorys = bodyBean.imgs;
        relayUid = bodyBean.sendUid;
        ImageUtil.showCircle(im_avatar, bodyBean.userImg);
        tv_name.setText(bodyBean.trueName);
        tv_info.setText(bodyBean.content);
        tv_time.setText(bodyBean.time);
        tv_liulan.setText("浏览" + bodyBean.readNum + "次");
        tv_zan.setText(bodyBean.zanNum + "");
        if (bodyBean.imgs == null || bodyBean.imgs.size() == 0) {
            grid_view.setVisibility(View.GONE);
        } else {
            grid_view.setVisibility(View.VISIBLE);
            JiuGongGeAdapter gongGeAdapter = new JiuGongGeAdapter(this, bodyBean.imgs);
            grid_view.setAdapter(gongGeAdapter);
            grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(position, bodyBean.imgs);
                }
            });
        }

        tv_pinglun.setText(bodyBean.commentNum + "");

        if (bodyBean.zanStatus == 1) {
            im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
        } else {
            im_zan.setImageResource(R.drawable.xiaozu_zan2x);
        }
        // Only the like area gets a listener here; ll_pinlun is not wired for habit records, but
        // llBottom still opens the comment dialog.
        ll_dianzan.setOnClickListener(this);
        readNowCount = bodyBean.readNum;
        loadingDialog.dismiss();
        // Unlike setHeadInfo, this also makes the bottom bar and the comment section visible.
        ViewUtils.showViews(View.VISIBLE, llBottom, id_ll_comment, id_ll_head, recyclerView);
    }

    /**
     * Shows one image per given view, in order, so fXiaoZuImgs must hold at least as many URLs as
     * there are views; otherwise get(i) throws IndexOutOfBoundsException.
     */
    private void show(List<String> fXiaoZuImgs, ImageView... viewArr) {
        for (int i = 0; i < viewArr.length; i++) {
            ImageView tempView = viewArr[i];
            tempView.setVisibility(View.VISIBLE);
            String url = fXiaoZuImgs.get(i);
            ImageUtil.showSquare(tempView, url);

        }
    }


    @Override
    public void onRefresh() {
        // Runs after a 5 ms delay on the main-thread handler; onDestroy removes it if the activity
        // is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, this pauses load-more, stops the refresh spinner and closes the
                // loading dialog that initView opened, because no request will arrive to close it.
                if (!net.isNetworkConnected(CommentDetailsActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    loadingDialog.dismiss();
                    return;
                }
                if ("PunchActivity".equals(className)) {
                    getHeadInfo2();
                } else {
                    getHeadInfo();
                }
                // page must be reset before getData so that its success branch sees page 1, clears
                // the list and replaces it.
                page = 1;
                getData();
            }
        }, 5);
    }

    @Override
    public void onLoadMore() {
        // Like onRefresh, it is posted with a 5 ms delay; offline it pauses load-more instead of
        // advancing the page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(CommentDetailsActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // page advances before the request; getData rolls it back when there is no further
                // page or when the request fails.
                page++;
                getData();
            }
        }, 5);
    }

    @Override
    protected void onDestroy() {
        // Drops any delayed refresh or load-more runnable, so none of them runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Loads one page of comments for pid and type, using the current page value, and feeds the
     * adapter. Page 1 replaces the list; later pages are appended.
     */
    private void getData() {
        LogUtil.e("totalPage", "" + totalPage);
        LogUtil.e("page", "" + page);
        // Example: with totalPage 3 and page raised to 4, the guard sets page back to 3 and adds
        // nothing, which ends the load-more cycle without a request.
        if (page > totalPage && totalPage != 0) {
            LogUtil.e("没有数据了", "" + --page);
            adapter.addAll((Collection) null);
            return;
        }
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("oid", pid);
        map.put("type", type);
        map.put("currentPage", page);
        HttpUtil.post(this, "https://api.health-app.example/json/commentListV3.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("评论详情", json);
                CommentDetailsInfo info = JsonUtil.parseJsonToBean(json, CommentDetailsInfo.class);
                LogUtil.e("page==", "" + page);
                LogUtil.e("totalPage", "" + totalPage);
                // A failed parse, an empty body or a null objs list adds nothing, which ends this
                // load-more round; totalPage keeps its old value.
                if (info == null || info.body == null || info.body.size() == 0 || info.body.get(0).objs == null) {
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析空或失败", "小组Json");
                } else {
                    // The server's page count replaces the local one on every success, so the
                    // guard in the next call uses the latest figure.
                    totalPage = info.body.get(0).totalPage;
                    // Page 1 clears the rows and then fills them, so a refresh never duplicates
                    // comments, and the empty-state view is shown when there are none.
                    if (page == 1) {
                        adapter.clear();
                        adapter.addAll(info.body.get(0).objs);
                        if (info.body.get(0).objs.size() == 0) {
                            LogUtil.e("评论详情", "没有评论");
                            rl_null.setVisibility(View.VISIBLE);
                        } else {
                            LogUtil.e("评论详情", "有评论");
                            rl_null.setVisibility(View.GONE);
                        }

                        // Returns the list to the top so a refresh after a new comment shows the
                        // newest rows.
                        recyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);

                    } else {

                        // An empty later page adds nothing, so load-more stops even when totalPage
                        // said more pages exist.
                        if (info.body.get(0).objs.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(info.body.get(0).objs);
                        }
                    }

                }

            }

            @Override
            public void onError(Exception e, String erroMessage) {
                // Undoes the increment from onLoadMore, so the error footer's retry asks for the
                // same page; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                adapter.pauseMore();
                loadingDialog.dismiss();

            }
        });

    }

    /**
     * 显示大图
     *
     * @param position 当前图片位置
     * @param urls     图片地址集合
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        // 打开图片查看器
        if (urls.size() != 0) {
            // urls must not be null, and an empty list opens nothing; position picks the first
            // image shown in the preview.
            LogUtil.e("com", "打开图片查看器");
            PhotoPreview.builder().setPhotos(urls).setCurrentItem(position).setShowDeleteButton(false).start(this);

        }
    }

    /**
     * 点赞
     */
    private void httpZan() {
        // Sends a like-toggle request for pid. The response carries the new status and count,
        // which are stored here and shown on the header, so the screen follows the server rather
        // than guessing.
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> map = new HashMap<>();
        map.put("type",type);
        // The "type" value put just above is replaced here: a string "6" for habit records, or the
        // numeric type otherwise.
        if ("PunchActivity".equals(className)) {
            map.put("type","6");
        } else {
            map.put("type", type);
        }
        map.put("uid",uid);
        map.put("id",pid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.health-app.example/json/zanclick.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {

                loadingDialog.dismiss();
                LogUtil.e("点赞", json);
                DianZanInfo info = JsonUtil.parseJsonToBean(json, DianZanInfo.class);
                if (info != null && info.body != null && info.body.size() != 0) {
                    // These values are returned to the caller by onBack; they keep their defaults
                    // of 0 and false if no like succeeds.
                    zanStatus = true;
                    zanNowStatus = info.body.get(0).zanNowStatus;
                    zanNowCount = info.body.get(0).zanNowCount;
                    tv_zan.setText(info.body.get(0).zanNowCount + "");
                    // The icon follows the server's zanNowStatus: 1 shows the liked image and any
                    // other value the unliked one.
                    if (info.body.get(0).zanNowStatus == 1) {
                        im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
                    } else {
                        im_zan.setImageResource(R.drawable.xiaozu_zan2x);
                    }
                }

            }

            @Override
            public void onError(Exception e, String erroMessage) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), erroMessage);
                loadingDialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBottom://聊聊此刻的想法
                // Commenting requires relayUid, which is set only by a header response, so taps
                // made before the header loads or after a header without a sender only show a
                // toast.
                if (!TextUtils.isEmpty(relayUid)) {
                    toCommentPopWindow();
                } else {
                    ToastUtil.show(this, "发布者id为空，不能评论");
                }
                break;

            case R.id.im_im1://图片上添加点击
                // These fixed indexes 0 to 2 assume accessorys holds at least that many URLs when
                // these image views are clicked.
                imageBrower(0, accessorys);

                break;
            case R.id.im_im2://图片上添加点击
                imageBrower(1, accessorys);
                break;
            case R.id.im_im3://图片上添加点击
                imageBrower(2, accessorys);
                break;
            case R.id.ll_dianzan:
                httpZan();
                break;
            case R.id.ll_pinlun:
                if (!TextUtils.isEmpty(relayUid)) {
                    toCommentPopWindow();
                } else {
                    ToastUtil.show(this, "发布者id为空，不能评论");
                }
                break;

            case R.id.im_fanhui://返回
                onBack();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // onBack has already set the result and called finish, so the default handling that
        // follows only repeats the close.
        onBack();
        super.onBackPressed();
    }

    /**
     * Always reports RESULT_OK, even when nothing changed, so the caller must compare the returned
     * counters with its own values.
     */
    private void onBack() {
        Intent intent = new Intent();
        //是否点赞
        intent.putExtra("zanStatus", zanStatus);//判断是否点赞
        intent.putExtra("commentNum", commentNum);//评论数
        intent.putExtra("zanNowStatus", zanNowStatus);//当前点赞状态 1点赞 0 取消
        intent.putExtra("zanNowCount", zanNowCount);//当前点赞数
        intent.putExtra("readNowCount", readNowCount);//当前阅读数
        setResult(RESULT_OK, intent);
        finish();
    }
}
