/*
 * Shows one group comment at the top of a paged list of its replies, and lets the user post a
 * reply, like the comment or a reply, open a reply's own thread, and return like and reply changes
 * to the screen that opened it. Setup runs in initView; building the list header calls onRefresh,
 * which after a short delay sends the head request (getHeadInfo2) and the first page request
 * (getData) side by side. The loading dialog stays up until both have answered, counted by
 * dismissLoding. The head response fills the header views, records the poster id that the comment
 * buttons need, and only then attaches those buttons' listeners. Like, reply and follow results
 * are kept in fields and handed back through onBack as activity result extras.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.CommentDetailsPeerInfo;
import com.lanranor.dongkang.info_new.DianZanInfo;
import com.lanranor.dongkang.info_new.HotTopicCommentInfo;
import com.lanranor.dongkang.kotlin.peer.PeerComListActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.JiuGongGeAdapter;
import com.lanranor.dongkang.ui.adapter.holder.CommentDetailsListPeerHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogCommentPeer;
import com.lanranor.dongkang.utils.MyDialogJ;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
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
 * 小组评论详情
 */
public class CommentDetailsPeerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Paged reply list; the comment itself sits in a header view added to its adapter.
     */
    EasyRecyclerView recyclerView;
    private LinearLayout ll_pinlun;
    /**
     * Set to true once a like on the head comment succeeds; it tells the caller that zanNowStatus
     * and zanNowCount hold fresh server values.
     */
    boolean zanStatus = false;
    int zanNowStatus;
    int zanNowCount;
    int readNowCount;
    int followStatus;
    /**
     * Counts replies posted successfully from this screen and is returned to the caller in onBack.
     */
    int commentNum = 0;
    boolean gzStatus;
    LinearLayout llBottom;
    TextView tv_gz_title;
    TextView tv_gz;
    ImageView im_fanhui;
    ImageView im_tx_title;
    TextView im_name_title;
    TextView tv_Overall_title;
    View tv_thought;
    View iv_photo_vip_title;
    RecyclerArrayAdapter adapter;
    /**
     * Last page count reported by the server; it starts at 1 so the first request is never blocked
     * by the page check in getData.
     */
    int totalPage = 1;
    /**
     * Page to request next; 1 means reload from the top and replace the list.
     */
    int page = 1;
    private TextView tv_name;
    private TextView tv_title;
    private ImageView im_avatar;
    private View iv_photo_vip;
    private TextView tv_info;
    private TextView tv_time;
    private TextView tv_zan;
    private TextView tv_pinglun;
    private LinearLayout ll_dianzan;

    TextView tv_msg_punch;
    MyGridView grid_view;
    View rl_label;
    TextView tv_lab_1;
    TextView tv_lab_2;

    HotTopicCommentInfo mInfo;
    private String pid;
    private LinearLayout id_ll_head;
    private LinearLayout id_ll_comment;
    private RelativeLayout rl_null;
    private NetworkStateUtil net;
    private View view_nomore;
    /**
     * Runs the delayed refresh and load-more tasks; onDestroy clears it so none of them run after
     * the screen is gone.
     */
    private Handler handler = new Handler();
    /**
     * Running total of vertical scroll deltas, used to fade the title bar; reset to 0 whenever the
     * first page is reloaded.
     */
    int scrollY = 0;
    View rl_pp_title;
    String className = "";
    ArrayList<String> accessorys = new ArrayList<>();
    /**
     * Request code for opening a reply thread; onActivityResult matches it with the literal case
     * 5, so the two must stay equal.
     */
    private int ITEMC = 5;
    private boolean isFirst = true;//是否是第一次加载数据
    /**
     * Poster id from the head response; while it is empty the comment buttons refuse to open the
     * reply dialog.
     */
    String relayUid;
    View id_ll_comment_hot;//最热评论
    LinearLayout ll_comment_hot;
    View view_jb_title;
    private ImageView im_zan;
    View view_line_hot;
    ImageView im_zan_b;
    TextView tv_zan_b;
    TextView tv_pinglun_b;
    View ll_dianzan_b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All views and list callbacks are set up in initView; data loading starts only once the
        // adapter builds its header.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_details_peer);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adapter position of the reply last opened from the list, read back in onActivityResult to
     * update that row.
     */
    int mP = 0;

    /**
     * Attached from setHeadInfo2, so the comment and back buttons only respond after the head
     * comment has loaded; repeated calls replace the earlier listeners.
     */
    private void initListener() {
        llBottom.setOnClickListener(this);
        im_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBack();
            }
        });
        tv_thought.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // relayUid comes from the head response, so this blocks replying before a head has
                // loaded or when it carried no poster id.
                if (!TextUtils.isEmpty(relayUid)) {
                    toCommentPopWindow("", "");
                } else {
                    ToastUtil.show(CommentDetailsPeerActivity.this, "发布者id为空，不能评论");
                }
            }
        });
        ll_pinlun.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!TextUtils.isEmpty(relayUid)) {
                    toCommentPopWindow("", "");
                } else {
                    ToastUtil.show(CommentDetailsPeerActivity.this, "发布者id为空，不能评论");
                }
            }
        });
    }


    /**
     * 评论 点击键盘发送上传数据
     */
    private void toCommentPopWindow(String fuid, String htcsid) {
        // Checks the network and login before showing the dialog; both callers in this class pass
        // empty strings, so htscid is never sent from here.
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            return;
        }
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "MainActivity");
            return;
        }

        // The dialog opens with any draft saved under the same preference key by onDismiss, so
        // text typed before closing the dialog comes back.
        MyDialogCommentPeer.show(this, "发表评论", PrefUtil.getString("CommentDetailsPeerActivity_text", "", App.getContext()), 1000, new MyDialogCommentPeer.CommentDialogListener() {
            @Override
            public void onShow(int[] keyBoardParams) {

            }

            @Override
            public void onClickPublish(Dialog dialog, EditText test, TextView tv_publish) {
                String msg = test.getText().toString();
                if (msg.trim().equals("")) {
                    ToastUtil.show(App.getContext(), "不能为空");
                    return;
                }
                if (msg.length() < 1) {
                    ToastUtil.show(App.getContext(), "最短长度为1");
                    return;
                }
                // The request is sent before the dialog closes; the draft is removed only in the
                // success callback, so a post that fails keeps its saved text.
                getHttp(msg, fuid, htcsid);
                dialog.dismiss();
            }

            @Override
            public void onDismiss(EditText test) {
                // Saves only non-blank text, so closing an empty dialog leaves an earlier draft
                // untouched.
                String editStr = test.getText().toString().trim();
                if (!TextUtils.isEmpty(editStr)) {
                    LogUtil.e("msg", test.getText().toString());
                    PrefUtil.putString("CommentDetailsPeerActivity_text", editStr, App.getContext());
                }
            }

        });
    }

    /**
     * @param context 评论内容
     * @param fuid
     * @param htcsid htcsid不为空则是二级评论,也即是评论的评论
     */
    private void getHttp(String context, String fuid, String htcsid) {
        // Posts a reply to the head comment identified by pid; a non-empty htcsid adds an htscid
        // key to target a reply instead.
        loadingDialog.show();
        Map<String, Object> map = new HashMap<String, Object>();
        // The signed-in user id comes from preferences, with 0 when none is stored.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        map.put("uid", uid);
        map.put("context", context);
        map.put("htcid", pid);
        if (!TextUtils.isEmpty(htcsid)) {
            map.put("htscid", htcsid);
        }
        //评论
        String url = "https://api.health-app.example/json/hotTopicCommentSonSave.htm";
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("评论结果==", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info == null) {
                    LogUtil.e("msg", "评论结果");
                } else if (info.status.equals("1")) {
                    // The count is bumped only when the server status is "1"; a null parse or
                    // other status changes nothing except the toast.
                    commentNum++;
                    PrefUtil.remove("CommentDetailsPeerActivity_text", App.getContext());
                    // Resetting page to 1 makes getData clear and reload the list, so the new
                    // reply appears without a full refresh of the head.
                    page = 1;
                    getData();
                } else {
                    ToastUtil.showToast(App.getContext(), info.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String result) {
                ToastUtil.show(App.getContext(), result);
                loadingDialog.dismiss();
            }
        });
    }

    private void initView() {
        // Reads the comment id from the intent as pId; the list and bottom bar start hidden until
        // setHeadInfo2 shows them with data.
        loadingDialog.show();
        net = NetworkStateUtil.instance();
        pid = getIntent().getStringExtra("pId");
        LogUtil.e("pid==", pid);
        className = getIntent().getStringExtra("className");
        getIntent().getStringExtra("title");

        recyclerView = $(R.id.rv);
        recyclerView.setVisibility(View.INVISIBLE);
        llBottom = $(R.id.llBottom);
        llBottom.setVisibility(View.INVISIBLE);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_thought = $(R.id.tv_thought);
        iv_photo_vip_title = $(R.id.iv_photo_vip_title);
        tv_Overall_title.setText("");
        rl_pp_title = $(R.id.rl_pp_title);
        im_tx_title = $(R.id.im_tx_title);
        im_name_title = $(R.id.im_name_title);
        tv_gz_title = $(R.id.tv_gz_title);
        view_jb_title = $(R.id.view_jb_title);
        im_zan_b = $(R.id.im_zan_b);
        tv_zan_b = $(R.id.tv_zan_b);
        tv_pinglun_b = $(R.id.tv_pinglun_b);
        ll_dianzan_b = $(R.id.ll_dianzan_b);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        // Each row holder routes its like click to the reply version of httpZan with the row's
        // bean and position.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                final CommentDetailsListPeerHolder commentDetailsListHolder = new CommentDetailsListPeerHolder(parent);
                commentDetailsListHolder.setOnCommentListener(new CommentDetailsListPeerHolder.OnCommentListener() {
                    @Override
                    public void onZan(final CommentDetailsPeerInfo.ObjsBean objsBean, int p) {
                        //赞
                        httpZan(objsBean, p);
                    }
                });
                return commentDetailsListHolder;
            }
        });


        // Drives the compact title bar: it appears after a few dp of scrolling and the title
        // background fades with scroll distance.
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.e("dy====", dy + "");
                // dy is signed, so scrolling back up lowers the total; the sum tracks distance
                // from the top as long as it was reset at the top.
                scrollY = scrollY + dy;
                LogUtil.e("scrollY==", scrollY + "");
                LogUtil.e("测量滑动高度()ScrollY==", recyclerView.getScrollY() + "");
                if (scrollY > DensityUtil.dp2px(App.getContext(), 3)) {
                    rl_pp_title.setVisibility(View.VISIBLE);
                } else {
                    rl_pp_title.setVisibility(View.GONE);
                }
                // Fade range is 70 dp; up to 10 px the background is opaque white and past maxY it
                // is fully transparent.
                int maxY = DensityUtil.dp2px(App.getContext(), 70);
                if (scrollY <= 10) {
                    view_jb_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
                } else if (scrollY <= maxY) {
                    // Linear fade between the two ends; with maxY = 210 px and scrollY = 105, sh
                    // is 0.5 and alpha is 255 - 127.5, cast to 127.
                    float sh = (float) scrollY / (float) maxY;
                    float alpha = 255 - sh * 255;

                    view_jb_title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    view_jb_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
                }
            }
        });


        //显示加载更多
        adapter.setMore(R.layout.em_view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // The 500 ms delay runs before the network check; without a connection the adapter
                // is paused so the error footer can re-arm it on tap.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!net.isNetworkConnected(CommentDetailsPeerActivity.this)) {
                            adapter.pauseMore();
                            recyclerView.setRefreshing(false);
                            ToastUtil.showL(App.getContext(), "网络不给力");
                            return;
                        }
                        // page is raised before the request; getData lowers it again if the server
                        // has no such page or the request fails.
                        page++;
                        getData();
                    }
                }, 500);
            }

            @Override
            public void onMoreClick() {
                LogUtil.e(TAG, "onMoreClick");
            }
        });
        //没有更多
        view_nomore = View.inflate(getApplication(), R.layout.em_view_nomore_60, null);
        view_nomore.setVisibility(View.GONE);
        adapter.setNoMore(view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                // The no-more and error footers re-arm load-more when tapped, so a later tap can
                // try again.
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        //错误界面点击刷新
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // Pull-to-refresh calls onRefresh, which reloads both the head and the first page.
        recyclerView.setRefreshListener(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Saves the position so the result from the reply thread can be written back into
                // this row.
                mP = position;
                CommentDetailsPeerInfo.ObjsBean objsBean = (CommentDetailsPeerInfo.ObjsBean) adapter.getItem(position);
                // Opens the reply thread with request code ITEMC, passing the head id, the reply
                // id and the reply bean itself.
                startActivityForResult(PeerComListActivity.class, ITEMC, "htcid", pid, "htcsid", objsBean.htcsid, "objsBean", objsBean);
            }
        });

        //添加顶部布局
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            // The header view is inflated and bound when the adapter creates it, and that binding
            // is what starts the first load.
            @Override
            public View onCreateView(ViewGroup parent) {
                View headerView = View.inflate(CommentDetailsPeerActivity.this, R.layout.activity_message_boar_head_peer, null);
                intHeaderView(headerView);
                return headerView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
    }

    /**
     * Collects the header's views into fields that setHeadInfo2, getData and the like callbacks
     * later write to.
     */
    private void intHeaderView(View headerView) {
        tv_gz = (TextView) headerView.findViewById(R.id.tv_gz);
        tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        im_avatar = (ImageView) headerView.findViewById(R.id.im_avatar);
        iv_photo_vip = headerView.findViewById(R.id.iv_photo_vip);
        tv_info = (TextView) headerView.findViewById(R.id.tv_info);
        grid_view = (MyGridView) headerView.findViewById(R.id.grid_view);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        tv_zan = (TextView) headerView.findViewById(R.id.tv_zan);
        tv_pinglun = (TextView) headerView.findViewById(R.id.tv_pinglun);
        ll_dianzan = (LinearLayout) headerView.findViewById(R.id.ll_dianzan);
        ll_pinlun = (LinearLayout) headerView.findViewById(R.id.ll_pinlun);
        im_zan = (ImageView) headerView.findViewById(R.id.im_zan);
        id_ll_head = (LinearLayout) headerView.findViewById(R.id.id_ll_head);
        // The head block stays invisible until setHeadInfo2 has filled it, so empty placeholders
        // are never shown.
        id_ll_head.setVisibility(View.INVISIBLE);
        id_ll_comment = (LinearLayout) headerView.findViewById(R.id.id_ll_comment);
        rl_null = (RelativeLayout) headerView.findViewById(R.id.rl_null);
        tv_lab_1 = (TextView) headerView.findViewById(R.id.tv_lab_1);
        tv_lab_2 = (TextView) headerView.findViewById(R.id.tv_lab_2);
        rl_label = headerView.findViewById(R.id.rl_label);
        tv_msg_punch = (TextView) headerView.findViewById(R.id.tv_msg_punch);
        id_ll_comment_hot = headerView.findViewById(R.id.id_ll_comment_hot);
        ll_comment_hot = (LinearLayout) headerView.findViewById(R.id.ll_comment_hot);
        view_line_hot= headerView.findViewById(R.id.view_line_hot);
        // The first load is started here, after every header field is assigned, because the
        // callbacks write into these views.
        onRefresh();
    }

    /**
     * 获取上部分信息
     */
    private void getHeadInfo2() {
        // Fetches the head comment; every branch, success or error, ends with dismissLoding so the
        // loading counter is always advanced once.
        long uid = PrefUtil.getLong("uid", 0, CommentDetailsPeerActivity.this);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("htcid", pid);
        map.put("uid", uid);

        String url = "https://api.health-app.example/json/hotTopicCommentInfo.htm";
        LogUtil.e("详情url==", url);
        HttpUtil.post(CommentDetailsPeerActivity.this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("详情info==", result);
                // The parsed response is kept in mInfo because initGzData later writes the follow
                // status back into its first body item.
                mInfo = JsonUtil.parseJsonToBean(result, HotTopicCommentInfo.class);
                if (mInfo == null) {
                    LogUtil.e("详情info==", "JSON解析失败");
                } else {
                    if ("1".equals(mInfo.status) && mInfo.body != null) {
                        // An empty body sets no head info, but the list is still shown and
                        // dismissLoding() still counts this request.
                        if (mInfo.body.size() <= 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            setHeadInfo2(mInfo.body.get(0));
                        }
                    } else {
                        ToastUtil.show(CommentDetailsPeerActivity.this, mInfo.msg);
                    }
                }
                // The bottom bar is shown even when the response was unusable, so the screen never
                // stays blank after the head request returns.
                llBottom.setVisibility(View.VISIBLE);
                dismissLoding();
            }

            @Override
            public void onError(Exception e, String result) {
                // On failure the list is still shown so the replies page can be seen without the
                // head.
                recyclerView.setVisibility(View.VISIBLE);
                LogUtil.e("家庭圈详情error==", e + "");
                ToastUtil.show(CommentDetailsPeerActivity.this, result);
                dismissLoding();
            }
        });
    }

    /**
     * 设置头部信息
     */
    private void setHeadInfo2(final HotTopicCommentInfo.BodyBean bb) {
        // Binds one head comment to both the header and the compact title bar, then enables the
        // buttons that depend on it.
        if (bb == null) {
            return;
        }
        // Keeps the attachment list from the response in a field.
        accessorys = bb.accessories;

        // Storing the poster id here is what unlocks replying in initListener.
        relayUid = bb.sendUserId;
        ImageUtil.showCircle(im_avatar, bb.sendUserImg);
        tv_name.setText(bb.sendUserName);

        ImageUtil.showCircle(im_tx_title, bb.sendUserImg);
        im_name_title.setText(bb.sendUserName);

        // The VIP badge is hidden with INVISIBLE, not GONE, so the name row keeps its layout
        // either way.
        if (bb.vipTitleStatus == 1) {
            iv_photo_vip.setVisibility(View.VISIBLE);
            iv_photo_vip_title.setVisibility(View.VISIBLE);
        } else {
            iv_photo_vip.setVisibility(View.INVISIBLE);
            iv_photo_vip_title.setVisibility(View.INVISIBLE);
        }
        //打卡
        if (bb.type == 1) {
            rl_label.setVisibility(View.GONE);
            tv_msg_punch.setVisibility(View.VISIBLE);

            String habitName = bb.habitName;
            String days = bb.days;
            // The habit name starts at index 3 and the count 3 characters after the name; with
            // "Run" and "12" the text is "来自 Run 第 12 次打卡", spans 3–6 and 9–11.
            String str = "来自 " + habitName + " 第 " + days + " 次打卡";
            ForegroundColorSpan span = new ForegroundColorSpan(OtherUtils.getColor(R.color.main_color));
            ForegroundColorSpan span2 = new ForegroundColorSpan(OtherUtils.getColor(R.color.main_color));

            SpannableStringBuilder spanStr = new SpannableStringBuilder(str);
            // Both spans use the main color, but separate span objects are needed because one span
            // can be attached to a text only once.
            spanStr.setSpan(span, 3, 3 + habitName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(span2, 3 + 3 + habitName.length(), 3 + 3 + habitName.length() + days.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_msg_punch.setText(spanStr);
        } else {
            rl_label.setVisibility(View.VISIBLE);
            tv_msg_punch.setVisibility(View.GONE);

            tv_lab_1.setVisibility(View.GONE);
            tv_lab_2.setVisibility(View.GONE);
            // At most two topic labels are shown; with three topics only the first two appear,
            // each wrapped as "#name#".
            if (bb.hotTopicList != null && bb.hotTopicList.size() > 0) {
                for (int i = 0; i < bb.hotTopicList.size(); i++) {
                    if (i == 2) {
                        break;
                    }
                    if (i == 0) {
                        tv_lab_1.setVisibility(View.VISIBLE);
                        tv_lab_1.setText("#" + bb.hotTopicList.get(i) + "#");
                    } else if (i == 1) {
                        tv_lab_2.setVisibility(View.VISIBLE);
                        tv_lab_2.setText("#" + bb.hotTopicList.get(i) + "#");
                    }
                }
            }
        }

        // Paints the follow buttons for the server's follow state and syncs followStatus; mInfo
        // must already hold this body.
        initGzData(bb.followStatus);
        if (("" + uid).equals(bb.sendUserId)) {
            tv_gz_title.setVisibility(View.INVISIBLE);
            tv_gz.setVisibility(View.INVISIBLE);
        } else {
            tv_gz_title.setVisibility(View.VISIBLE);
            tv_gz.setVisibility(View.VISIBLE);
        }
        //关注按钮始终隐藏
        tv_gz_title.setVisibility(View.INVISIBLE);
        tv_gz.setVisibility(View.INVISIBLE);

        // bb is the same object as mInfo.body.get(0), which initGzData updates, so each click
        // reads the current follow state.
        tv_gz.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Unfollowing asks for confirmation first, while following is sent at once.
                if (bb.followStatus != 0) {
                    MyDialogJ myDialogJ = new MyDialogJ(CommentDetailsPeerActivity.this, "确定不再关注该用户");
                    myDialogJ.showNotitle();
                    myDialogJ.setOnDialogListener(new MyDialogJ.OnDialogListener() {
                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onClick() {
                            gzHttp(bb.followStatus, bb.sendUserId);
                        }
                    });
                } else {
                    gzHttp(bb.followStatus, bb.sendUserId);
                }
            }
        });
        tv_gz_title.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (bb.followStatus != 0) {
                    MyDialogJ myDialogJ = new MyDialogJ(CommentDetailsPeerActivity.this, "确定不再关注该用户");
                    myDialogJ.showNotitle();
                    myDialogJ.setOnDialogListener(new MyDialogJ.OnDialogListener() {
                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onClick() {
                            gzHttp(bb.followStatus, bb.sendUserId);
                        }
                    });
                } else {
                    gzHttp(bb.followStatus, bb.sendUserId);
                }
            }
        });

        // Up to nine image URLs go to the grid; with no attachments the grid is removed from the
        // layout.
        if (bb.accessories == null || bb.accessories.size() == 0) {
            grid_view.setVisibility(View.GONE);
        } else {
            grid_view.setVisibility(View.VISIBLE);
            ArrayList<String> ss = new ArrayList<>();
            for (int i = 0; i < bb.accessories.size(); i++) {
                if (i == 9) break;
                String imUrl = bb.accessories.get(i);
                ss.add(imUrl);
            }
            JiuGongGeAdapter adapter = new JiuGongGeAdapter(this, ss, DensityUtil.dp2px(this, 10), DensityUtil.dp2px(this, 2));
            grid_view.setAdapter(adapter);
            grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The preview receives the full attachment list; the grid shows its first nine
                    // in the same order, so the tapped position lines up.
                    imageBrower(position, bb.accessories);
                }
            });
        }

        tv_info.setText(bb.context);
        tv_time.setText(bb.addTime);
        // A count of zero or less shows a blank space rather than "0", and the bottom bar mirrors
        // the header count.
        if (bb.zanNum <= 0) {
            tv_zan.setText(" ");
            tv_zan_b.setText(" ");
        } else {
            tv_zan.setText("" + bb.zanNum);
            tv_zan_b.setText("" + bb.zanNum);
        }

        if (bb.commentNum <= 0) {
            tv_pinglun.setText(" ");
            tv_pinglun_b.setText(" ");
        } else {
            tv_pinglun.setText("" + bb.commentNum);
            tv_pinglun_b.setText("" + bb.commentNum);
        }

        // A zanStatus of 1 shows the filled icon on both the header and the bottom bar.
        if (bb.zanStatus == 1) {
            im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
            im_zan_b.setImageResource(R.drawable.xiaozu_zan2_2x);
        } else {
            im_zan.setImageResource(R.drawable.xiaozu_zan2x);
            im_zan_b.setImageResource(R.drawable.xiaozu_zan2x);
        }
        // Only the bottom-bar like button is wired; it likes the head comment through the
        // no-argument httpZan.
        ll_dianzan_b.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                httpZan();
            }
        });

        // The read count is passed back to the caller unchanged.
        readNowCount = bb.seeNum;

        // The header, bottom bar and list are revealed together once the head is bound.
        ViewUtils.showViews(View.VISIBLE, llBottom, id_ll_head, recyclerView);

        initListener();
    }

    @Override
    public void onRefresh() {
        // The 500 ms delay runs before the network check and fetches; without a connection it
        // dismisses the loading dialog itself, since neither request will run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(CommentDetailsPeerActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    loadingDialog.dismiss();
                    return;
                }
                // Resetting the counter before the two requests lets dismissLoding close the
                // dialog after exactly these two responses.
                if (isFirst) {
                    dismissLoding = 0;
                    loadingDialog.show();
                }
                // Scroll tracking restarts at 0 because the reload puts the list back at the top;
                // the title bar is hidden to match.
                scrollY = 0;
                rl_pp_title.setVisibility(View.GONE);
                view_jb_title.setBackgroundColor(Color.argb(0, 255, 255, 255));

                // The head and list requests run side by side; their callbacks may arrive in
                // either order.
                getHeadInfo2();
                page = 1;
                getData();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // Removes pending refresh and load-more tasks so they do not touch views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Fetches the reply page in page; page 1 replaces the list and the hot block, later pages
     * append.
     */
    private void getData() {
        LogUtil.e("totalPage", totalPage + "");
        LogUtil.e("page", page + "");
        // Guards against asking past the last page; with totalPage 3, a fourth load-more resets
        // page to 3 and sends nothing.
        if (page > totalPage && totalPage != 0) {
            page--;
            LogUtil.e("没有数据了", page + "");
            // A null add puts no rows in the list and gives the adapter its end-of-data signal, so
            // load-more stops.
            adapter.addAll((Collection) null);
            return;
        }
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("htcid", pid);
        map.put("currentPage", page);

        String url = "https://api.health-app.example/json/hotTopicCommentSonList.htm";

        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("评论详情", result);
                CommentDetailsPeerInfo info = JsonUtil.parseJsonToBean(result, CommentDetailsPeerInfo.class);
                LogUtil.e("page==", page + "");
                LogUtil.e("totalPage", totalPage + "");
                // Only a body with a non-null objs list counts as data; anything else falls
                // through to the end-of-data branch below.
                if (info != null && info.body != null && info.body.size() > 0 && info.body.get(0).objs != null) {
                    // The page count is taken from every good response, so later page checks use
                    // the latest server value.
                    totalPage = info.body.get(0).totalPage;
                    if (page == 1) {
                        scrollY = 0;
                        adapter.clear();
                        adapter.addAll(info.body.get(0).objs);
                        // An empty first page shows the no-comments placeholder and hides both the
                        // reply heading and the end footer.
                        if (info.body.get(0).objs.size() == 0) {
                            LogUtil.e("评论详情", "没有评论");
                            rl_null.setVisibility(View.VISIBLE);
                            id_ll_comment.setVisibility(View.GONE);
                            view_nomore.setVisibility(View.GONE);
                        } else {
                            view_nomore.setVisibility(View.VISIBLE);
                            LogUtil.e("评论详情", "有评论");
                            rl_null.setVisibility(View.GONE);
                            id_ll_comment.setVisibility(View.VISIBLE);
                        }
                        // The hot replies come with the first page only, so they are rebuilt on
                        // reload and left alone when appending.
                        initCommentHot(info.body.get(0).hotList);
                    } else {
                        // An empty later page is treated as the end of the data rather than an
                        // error.
                        if (info.body.get(0).objs.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(info.body.get(0).objs);
                        }
                    }
                } else {
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析空或失败", "小组Json");
                }
                // Each response advances the loading counter, success or not.
                dismissLoding();
            }

            @Override
            public void onError(Exception e, String result) {
                // Stepping back on failure means the next load-more asks for the same page again;
                // page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                // Pausing shows the error footer, whose tap calls resumeMore to retry.
                adapter.pauseMore();
                dismissLoding();
            }
        });
    }

    protected void imageBrower(int position, ArrayList<String> urls) {
        // Opens the photo viewer at the tapped index, without a delete button; an empty list opens
        // nothing.
        if (urls.size() != 0) {
            LogUtil.e("com", "打开图片查看器");
            PhotoPreview.builder()
                    .setPhotos(urls)
                    .setCurrentItem(position)
                    .setShowDeleteButton(false)
                    .start(this);
        }
    }

    /**
     * 点赞
     */
    private void httpZan() {
        // Likes or unlikes the head comment with type "13" and the head id; the server returns the
        // new state and count.
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> map = new HashMap<String, Object>();
        String type = "13";
        map.put("type", type);
        map.put("uid", uid);
        map.put("id", pid);//被赞对象的id
        loadingDialog.show();
        String url = "https://api.health-app.example/json/zanclick.htm";

        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String t) {
                loadingDialog.dismiss();
                LogUtil.e("点赞", t);
                DianZanInfo info = JsonUtil.parseJsonToBean(t, DianZanInfo.class);
                if (info == null || info.body == null || info.body.size() == 0) {
                    return;
                }
                // These values are what onBack hands to the caller, so they are stored as well as
                // shown.
                zanStatus = true;
                zanNowStatus = info.body.get(0).zanNowStatus;
                zanNowCount = info.body.get(0).zanNowCount;
                // The count comes straight from the server and is written to both the header and
                // the bottom bar.
                tv_zan.setText(info.body.get(0).zanNowCount + "");
                tv_zan_b.setText(info.body.get(0).zanNowCount + "");

                if (info.body.get(0).zanNowStatus == 1) {
                    im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
                    im_zan_b.setImageResource(R.drawable.xiaozu_zan2_2x);
                } else {
                    im_zan.setImageResource(R.drawable.xiaozu_zan2x);
                    im_zan_b.setImageResource(R.drawable.xiaozu_zan2x);
                }
            }

            @Override
            public void onError(Exception e, String t) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), t);
                loadingDialog.dismiss();
            }
        });


    }

    /**
     * 点赞（二级评论）
     */
    private void httpZan(final CommentDetailsPeerInfo.ObjsBean objsBean, final int p) {
        // Likes or unlikes a reply row with type "14" and the reply id; the server reply carries
        // only a status.
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> map = new HashMap<String, Object>();
        String type = "14";
        map.put("type", type);
        map.put("uid", uid);
        map.put("id", objsBean.htcsid);//被赞对象的id
        loadingDialog.show();
        String url = "https://api.health-app.example/json/zanclick.htm";

        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String t) {
                loadingDialog.dismiss();
                LogUtil.e("点赞", t);
                SimpleInfo si = JsonUtil.parseJsonToBean(t, SimpleInfo.class);
                if (si == null || !"1".equals(si.status)) {
                    LogUtil.e("点赞", "info==null3");
                } else {
                    // The server sends no new state, so the bean is flipped locally; zanStatus 0
                    // with zanNum 4 becomes 1 with 5, and back.
                    if (objsBean.zanStatus == 0) {
                        objsBean.zanStatus = 1;
                        objsBean.zanNum = objsBean.zanNum + 1;
                    } else {
                        objsBean.zanStatus = 0;
                        objsBean.zanNum = objsBean.zanNum - 1;
                    }
                    // Redraws the list so the changed bean is shown; the position p is only
                    // logged.
                    adapter.notifyDataSetChanged();
                    LogUtil.e("点赞", "info==更新数据");
                }
                LogUtil.e("点赞", "p=" + p);
            }

            @Override
            public void onError(Exception e, String t) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), t);
                loadingDialog.dismiss();
            }
        });


    }

    /**
     * 点赞最热评论
     */
    private void httpZanHot(final CommentDetailsPeerInfo.ObjsBean objsBean, final ImageView im_zan, final TextView tv_zan) {
        // Same request as the reply like, but for a hot row, whose views are passed in.
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> map = new HashMap<String, Object>();
        String type = "14";
        map.put("type", type);
        map.put("uid", uid);
        map.put("id", objsBean.htcsid);//被赞对象的id
        loadingDialog.show();
        String url = "https://api.health-app.example/json/zanclick.htm";

        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String t) {
                loadingDialog.dismiss();
                LogUtil.e("点赞", t);
                SimpleInfo si = JsonUtil.parseJsonToBean(t, SimpleInfo.class);
                if (si == null || !"1".equals(si.status)) {
                    LogUtil.e("点赞", "info==null3");
                    return;
                }
                if (objsBean.zanStatus == 0) {
                    objsBean.zanStatus = 1;
                    objsBean.zanNum = objsBean.zanNum + 1;
                } else {
                    objsBean.zanStatus = 0;
                    objsBean.zanNum = objsBean.zanNum - 1;
                }

                // Hot rows are built by hand in initCommentHot and are not adapter items, so the
                // passed views are updated directly.
                if (objsBean.zanNum > 0) {
                    tv_zan.setText("" + objsBean.zanNum);
                } else {
                    tv_zan.setText(" ");
                }
                if (objsBean.zanStatus == 0) {
                    im_zan.setImageResource(R.drawable.xiaozu_zan2x);
                } else {
                    im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
                }
                LogUtil.e("点赞", "info==更新数据");
            }

            @Override
            public void onError(Exception e, String t) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), t);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // onBack stores the result extras and finishes before the default handling runs.
        onBack();
        super.onBackPressed();
    }

    private void onBack() {
        // Packs every change made here into the result so the caller can update its own row
        // without reloading.
        Intent intent = new Intent();
        intent.putExtra("zanStatus", zanStatus);
        intent.putExtra("commentNum", commentNum);
        intent.putExtra("zanNowStatus", zanNowStatus);
        intent.putExtra("zanNowCount", zanNowCount);
        intent.putExtra("readNowCount", readNowCount);
        intent.putExtra("gzStatus", gzStatus);
        intent.putExtra("followStatus", followStatus);
        setResult(RESULT_OK, intent);
        finish();
    }

    //followStatus int 0直接关注，1关注了
    private void gzHttp(final int ffs, String sendUserId) {
        // A state of 0 means not followed, so it follows; any other value unfollows.
        String url = "https://api.health-app.example/json/addFollow.htm";

        if (ffs != 0) {
            url = "https://api.health-app.example/json/cancelFollow.htm";
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // fid carries the signed-in user and uid the poster being followed.
        map.put("fid", uid);
        map.put("uid", sendUserId);

        loadingDialog.show();

        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String t) {
                loadingDialog.dismiss();
                SimpleInfo si = JsonUtil.parseJsonToBean(t, SimpleInfo.class);
                if (si == null || !"1".equals(si.status)) {
                    return;
                }
                // A successful request flips the buttons to the opposite state and tells the
                // caller through gzStatus that following changed.
                gzStatus = true;
                if (ffs == 0) {
                    initGzData(1);//已关注状态
                } else {
                    initGzData(0);//直接关注状态
                }
            }

            @Override
            public void onError(Exception e, String t) {
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * 上部分 模块的关注按钮
     *
     * @param followStatus 0直接关注，1关注了
     */
    private void initGzData(int followStatus) {
        // Sets both follow buttons and the stored follow state; anything other than 0 is treated
        // as followed.
        if (followStatus == 0) {
            tv_gz_title.setText("关注");
            tv_gz_title.setTextColor(OtherUtils.getColor(R.color.main_color));
            tv_gz_title.setBackgroundResource(R.drawable.shape_btn_main_k_banyuan);
            tv_gz.setText("关注");
            tv_gz.setTextColor(OtherUtils.getColor(R.color.main_color));
            tv_gz.setBackgroundResource(R.drawable.shape_btn_main_k_banyuan);

            // Writes into the first head body, so it must only run after getHeadInfo2 has stored a
            // non-empty body in mInfo.
            mInfo.body.get(0).followStatus = 0;//关注状态 0-关注, 1-已关注
            this.followStatus = 0;
        } else {
            mInfo.body.get(0).followStatus = 1;//关注状态 0-关注, 1-已关注
            this.followStatus = 1;
            tv_gz_title.setText("已关注");
            tv_gz_title.setTextColor(OtherUtils.getColor(R.color.char_colorb3b3b3));
            tv_gz_title.setBackgroundResource(R.drawable.shape_btn_cb_k_banyuan);
            tv_gz.setText("已关注");
            tv_gz.setTextColor(OtherUtils.getColor(R.color.char_colorb3b3b3));
            tv_gz.setBackgroundResource(R.drawable.shape_btn_cb_k_banyuan);
        }
    }

    int dismissLoding = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled returns and returns without data.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        LogUtil.e("requestCode==", requestCode + "");
        switch (requestCode) {
            // The value matches ITEMC, the request code used by both list and hot row clicks.
            case 5:
                adapter.notifyDataSetChanged();
                LogUtil.e(TAG, "详情回来判断点赞和评论");
                // mP is the list position saved by the last onItemClick, or -1 after a hot-row click.
                if (mP < 0 || mP >= adapter.getCount()) {
                    break;
                }
                CommentDetailsPeerInfo.ObjsBean objsBean = (CommentDetailsPeerInfo.ObjsBean) adapter.getItem(mP);
                boolean zanStatus = data.getBooleanExtra("zanStatus", false);
                int zanNowStatus = data.getIntExtra("zanNowStatus", 0);
                int zanNowCount = data.getIntExtra("zanNowCount", 0);
                int commentNum = data.getIntExtra("commentNum", 0);
                LogUtil.e("赞了没有", zanStatus + "");
                LogUtil.e("赞zanNowStatus=", zanNowStatus + "");
                LogUtil.e("赞zanNowCount=", zanNowCount + "");
                LogUtil.e("赞commentNum=", commentNum + "");
                // Like data is copied only when the thread reports a like change, so an untouched
                // row keeps its own counts.
                if (zanStatus) {
                    objsBean.zanStatus = zanNowStatus;
                    objsBean.zanNum = zanNowCount;
                }
                // The reply count is always overwritten, and becomes 0 if the extra is missing.
                objsBean.commentNum = commentNum;
                adapter.notifyDataSetChanged();
                // Stops the load-more footer after the row update.
                adapter.stopMore();
                break;
        }
    }

    // 头部信息和评论列表都返回后才关闭加载框
    private void dismissLoding() {
        // Counts answers from the head and list requests; with the counter reset to 0, the head
        // answer makes it 1 and the list answer makes 2, which closes the dialog.
        dismissLoding = dismissLoding + 1;
        if (dismissLoding >= 2) {
            loadingDialog.dismiss();
        }
    }

    private void initCommentHot(List<CommentDetailsPeerInfo.ObjsBean> hotList) {
        // Clears earlier rows first so a reload does not stack a second copy of the hot replies.
        ll_comment_hot.removeAllViews();
        if (hotList == null || hotList.size() == 0) {
            ViewUtils.showViews(View.GONE, id_ll_comment_hot, ll_comment_hot,view_line_hot);
        } else {
            ViewUtils.showViews(View.VISIBLE, id_ll_comment_hot, ll_comment_hot,view_line_hot);
            for (int i = 0; i < hotList.size(); i++) {
                CommentDetailsPeerInfo.ObjsBean data = hotList.get(i);
                // Each hot reply gets its own inflated row using the reply layout, bound here by
                // hand.
                View vv = View.inflate(App.getContext(), R.layout.adapter_comment_details_list2_peer, null);
                ImageView im_avatar = $(vv, R.id.im_avatar);
                TextView tv_name = $(vv, R.id.tv_name);
                TextView tv_info = $(vv, R.id.tv_info);

                TextView tv_time = $(vv, R.id.tv_time);
                final TextView tv_zan = $(vv, R.id.tv_zan);
                final ImageView im_zan = $(vv, R.id.im_zan);
                final TextView tv_pinglun = $(vv, R.id.tv_pinglun);

                View ll_dianzan = $(vv, R.id.ll_dianzan);
                LogUtil.e("Holder", "设置数据");
                ImageUtil.showCircle(im_avatar, data.sendUserImg);
                tv_name.setText(data.sendUserName);
                tv_info.setText(data.context);
                tv_time.setText(data.addTime);

                if (data.commentNum <= 0) {
                    tv_pinglun.setText(" ");
                } else {
                    tv_pinglun.setText("" + data.commentNum);
                }
                if (data.zanNum <= 0) {
                    tv_zan.setText(" ");
                } else {
                    tv_zan.setText("" + data.zanNum);
                }
                if (data.zanStatus == 0) {
                    im_zan.setImageResource(R.drawable.xiaozu_zan2x);
                } else {
                    im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
                }
                // The like button likes this row's bean and updates the row's own icon and count.
                ll_dianzan.setOnClickListener(new NoDoubleClickListener(1000) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        httpZanHot(data, im_zan, tv_zan);
                    }
                });
                vv.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // A hot row opens the same reply screen as a list item, with the same
                        // request code; mP is set to -1 so the result leaves the list untouched.
                        mP = -1;
                        startActivityForResult(PeerComListActivity.class, ITEMC, "htcid", pid, "htcsid", data.htcsid, "objsBean", data);
                    }
                });

                // Rows are added in server order below the hot heading.
                ll_comment_hot.addView(vv);
            }
        }
    }
}
