/*
 * Shows one group's home page: a header with the group's profile, pinned announcements and the top
 * of its ranking, followed by a paged list of the group's posts. Loading starts when the list
 * first creates its header view. That triggers onRefresh, which fires the header request
 * (initHttp) and the first list page (getData) side by side, and each reports back through
 * showView so the page becomes visible only after both have finished. Paging shares the page and
 * totalPage fields between onRefresh, onLoadMore and getData. Results from the compose, settings
 * and post-detail screens return through onActivityResult, keyed by request code, to refresh the
 * header, the list or a single row.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventInGongGao;
import com.lanranor.dongkang.info.EventInXiaoZu;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.XiaoZuHeadInfo;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.info_new.CommonInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.ui.program.ProgramActivity;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.ui_new.xiaozu.circle.CircleManageActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogXiaoZuSignup;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小组详情
 */
public class XiaoZuDetailsActivity2 extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code for the compose screen; onActivityResult refreshes the whole list when that
     * screen reports a family post.
     */
    private static final int SENDPOST = 2;//发帖
    /**
     * Request code for the group management screen; a changed result reloads only the header.
     */
    private static final int SETING = 23;
    LoadingDialog loadingDialog;
    private MyDialog delDialog;
    /**
     * Position reported by a row's delete button, held until the confirmation dialog's OK button
     * reaches onClick.
     */
    private int delPosition;

    EasyRecyclerView recyclerView;
    /**
     * Current list page. It starts at 1, onRefresh sets it to 0 and then back to 1, onLoadMore
     * increments it, and getData winds it back when the page overshoots or fails.
     */
    int page = 1;
    ImageView im_fatie;
    View header;

    String sid;

    ImageView im_fanhui;
    TextView tv_Overall_title;
    ImageView im_share;


    private static final int GROUP_SIGN = 1;//小组签到


    //头部的变量
    ImageView im__u_head;
    TextView tv_u__name;
    ImageView im_head;
    ImageView head_bj;
    TextView tv_jianjie;
    ImageView im_1;
    ImageView im_2;
    ImageView im_3;
    ImageView im_4;
    ImageView im_5;
    RelativeLayout rl_1;
    RelativeLayout rl_2;
    RelativeLayout rl_3;
    RelativeLayout rl_4;
    RelativeLayout rl_5;
    RelativeLayout rl_6;
    RelativeLayout rl_dongtai_more;
    LinearLayout ll_gonggao_root;
    HorizontalScrollView h_scroll_view;
    LinearLayout ll_join;//加入小组
    RelativeLayout rl_phb;

    XiaoZuHeadInfo headInfo;
    int usetType;//0是尚未加入，1待验证，2已加入，3被驳回 4管理员

    RecyclerArrayAdapter adapter;

    /**
     * Ranking page address, built in initData from uid and sid; until then it is null and the
     * ranking click does nothing.
     */
    String qUrl;

    //要显示的title和pId
    String mHandlerTitle;
    /**
     * Post id opened by tapping the text switcher; while it is empty the tap is ignored.
     */
    String listPId;

    private NetworkStateUtil net;

    /**
     * Current user id read from preferences, with 0 when none is stored; it is sent with every
     * request on this page.
     */
    long uid;


    /**
     * initView must run before initListener, because the listeners are attached to views that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_details);
        loadingDialog = LoadingDialog.getLoading(this);
        initView();
        initListener();
    }

    /**
     * Loads the group header. On success it fills the header through initData. If the body does
     * not parse as header data, it is parsed again as a simple message and that message is
     * toasted. Both outcomes, and network errors too, count once toward showView.
     */
    private void initHttp() {
        loadingDialog.show();
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("sid", sid);
        objectMap.put("uid", uid);
        LogUtil.e("详情头url=", "https://api.circle-app.example/json/socialCircleHomePageV3.htm");
        HttpUtil.post(this, "https://api.circle-app.example/json/socialCircleHomePageV3.htm", objectMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("详情头", s);
                // The parse yields null when the body does not match the header shape, for example
                // an error reply; that is why the fallback parse follows.
                headInfo = JsonUtil.parseJsonToBean(s, XiaoZuHeadInfo.class);
                if (headInfo != null) {
                    initData(headInfo);
                } else {
                    LogUtil.e("Json解析出错了=", "详情头");
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(s, SimpleInfo.class);
                    if (simpleInfo != null) {
                        if (!TextUtils.isEmpty(simpleInfo.msg)) {
                            ToastUtil.showToast(App.getContext(), simpleInfo.msg);
                        }
                    }
                }
                // The dialog is dismissed here and also in getData's callbacks, since both
                // requests run at the same time and either may finish last.
                loadingDialog.dismiss();
                showView(1);
            }

            @Override
            public void onError(Exception ex, String error) {
                LogUtil.e("mssg", ex.getMessage());
                ToastUtil.showToast(App.getContext(), error);
                showView(1);
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Wires the compose, back and more buttons; each is found in initView.
     */
    private void initListener() {
        im_fatie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("msg", "发贴");
                Intent intent = new Intent(XiaoZuDetailsActivity2.this, SendManageNoteActivity.class);
                intent.putExtra("from", "wo_group");
                // The group id is sent as a string under the key the compose screen reads for its
                // target.
                intent.putExtra("tid", "" + sid);
                startActivityForResult(intent, SENDPOST);
            }
        });

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The more button opens group management. The 1000 ms guard ignores repeated taps so the
        // screen is not opened twice.
        im_share.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {
                // Management needs a group id, so nothing opens when the intent carried none.
                if (TextUtils.isEmpty(sid)) {
                    return;
                }
                Intent intent = new Intent(XiaoZuDetailsActivity2.this, CircleManageActivity.class);
                intent.putExtra("sid", sid);
                startActivityForResult(intent, SETING);
            }
        });
    }

    /**
     * Reads the group id and user id, handles the share-success prompt, builds the list with its
     * header, footers and click handling, and registers for EventBus events; onDestroy unregisters
     * that registration.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        net = NetworkStateUtil.instance();
        // Reads the id from the application context, so the value does not depend on this
        // activity's lifecycle.
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        //判断是否有分享过来的
        sid = getIntent().getStringExtra("sid");
        String isShare = getIntent().getStringExtra("isShare");
        LogUtil.e(TAG, "是不是分享过来的" + isShare);
        // Only the exact value "1" shows the prompt; any other non-empty value is ignored.
        if (!TextUtils.isEmpty(isShare)) {
            if ("1".equals(isShare)) {
                final MyDialog myDialog = new MyDialog(this, "分享成功");
                myDialog.btnCancel.setText("返回打卡");
                myDialog.btnOK.setText("继续分享");
                myDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myDialog.dismiss();
                        // Both buttons close this page, but only the back button also posts an
                        // event for other screens that listen for the share-popup signal.
                        EventBus.getDefault().post(new EventInXiaoZu("分享圈子弹窗"));
                        finish();
                    }
                });
                myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myDialog.dismiss();
                        finish();
                    }
                });
                myDialog.setCancelable(false);
                myDialog.setCanceledOnTouchOutside(false);
                myDialog.show();
            }
        }


        //获取view
        im_fatie = (ImageView) $(R.id.im_fatie);
        ll_join = (LinearLayout) $(R.id.ll_join);
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        im_share = (ImageView) $(R.id.im_share);
        im_share.setImageResource(R.drawable.tree_nav_icon_more);

        // The more button stays hidden until initData decides from the user's membership that it
        // should show.
        im_share.setVisibility(View.GONE);
        ViewUtils.showViews(View.INVISIBLE, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Each row holder gets a delete callback that opens a confirmation dialog. The dialog's
        // buttons are routed to this activity's onClick, which tells them apart by view id.
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                XiaoZuDetailsHolder holder = new XiaoZuDetailsHolder(parent);
                holder.setOnDeleteItemClickListener(new XiaoZuDetailsHolder.OnDeleteItemClickListener() {
                    @Override
                    public void onDeleteItemClick(View view, int position) {
                        // The holder's position is stored as is; onClick shifts it by one before
                        // using it as a data index.
                        delPosition = position;
                        delDialog = new MyDialog(XiaoZuDetailsActivity2.this, "你确定要删除这条动态吗？");
                        delDialog.show();
                        delDialog.setCanceledOnTouchOutside(true);
                        // Passing the activity as the listener means a confirmation dialog must
                        // exist before onClick runs, which is why delDialog is set first.
                        delDialog.btnOK.setOnClickListener(XiaoZuDetailsActivity2.this);
                        delDialog.btnCancel.setOnClickListener(XiaoZuDetailsActivity2.this);
                    }
                });
                return holder;
            }
        };
        // Uses the variant that shows a progress view until data arrives, and the list itself
        // stays invisible until showView reveals it.
        recyclerView.setAdapterWithProgress(adapter);

        DividerDecoration itemDecoration = new DividerDecoration(OtherUtils.getColor(R.color.e6), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        //设置刷新监听
        recyclerView.setRefreshListener(this);

        //添加脚布局
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer retries the failed load-more request.
                adapter.resumeMore();
            }
        });
        // Registers this activity as the load-more listener; scrolling to the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);

        // The header is inflated lazily when the list first creates it, and intHeaderView then
        // starts the first load. As a result every header field exists before initData can run.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                header = View.inflate(XiaoZuDetailsActivity2.this, R.layout.activity_xiaozu_details_head2, null);
                // Kept invisible until showView has seen both requests finish.
                header.setVisibility(View.INVISIBLE);
                intHeaderView(header);
                return header;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
        //添加点击


        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position is saved so that onActivityResult, under request code 8,
                // can update that same item when the detail screen returns.
                XiaoZuDetailsActivity2.this.position = position;
                Intent intent = new Intent(XiaoZuDetailsActivity2.this, CommentDetailsActivity.class);
                XiaoZuListInfo.ObjsBean objsBean = (XiaoZuListInfo.ObjsBean) adapter.getItem(position);
                intent.putExtra("pId", objsBean.pId);
                intent.putExtra("shareMsg", objsBean.shareMsg);
                startActivityForResult(intent, 8);
            }
        });
    }


    /**
     * Finds every header widget, sets up the text switcher and the banner size, attaches the
     * more-posts click, and finally calls onRefresh. The refresh has to come last because initData
     * writes to these fields.
     */
    private void intHeaderView(View header) {
        rl_1 = (RelativeLayout) header.findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) header.findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) header.findViewById(R.id.rl_3);
        rl_4 = (RelativeLayout) header.findViewById(R.id.rl_4);
        rl_5 = (RelativeLayout) header.findViewById(R.id.rl_5);
        rl_6 = (RelativeLayout) header.findViewById(R.id.rl_6);
        im_1 = (ImageView) header.findViewById(R.id.im_1);
        im_2 = (ImageView) header.findViewById(R.id.im_2);
        im_3 = (ImageView) header.findViewById(R.id.im_3);
        im_4 = (ImageView) header.findViewById(R.id.im_4);
        im_5 = (ImageView) header.findViewById(R.id.im_5);
        im_head = (ImageView) header.findViewById(R.id.im_head);
        head_bj = (ImageView) header.findViewById(R.id.head_bj);

        //查看更多动态
        rl_dongtai_more = (RelativeLayout) header.findViewById(R.id.rl_dongtai_more);

        //排行榜
        rl_phb = (RelativeLayout) header.findViewById(R.id.rl_phb);
        tv_jianjie = (TextView) header.findViewById(R.id.tv_jianjie);
        //公告
        ll_gonggao_root = (LinearLayout) header.findViewById(R.id.ll_gonggao_root);

        im__u_head = (ImageView) header.findViewById(R.id.im__u_head);
        tv_u__name = (TextView) header.findViewById(R.id.tv_u__name);

        h_scroll_view = (HorizontalScrollView) header.findViewById(R.id.h_scroll_view);

        //代办
        txtSwitcher = (TextSwitcher) header.findViewById(R.id.textswitcher);
        // The factory gives the switcher single-line text views that end in an ellipsis, so long
        // titles cannot push the header taller.
        txtSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView t = new TextView(XiaoZuDetailsActivity2.this.getApplication());
                t.setTextColor(OtherUtils.getColor(R.color.char_color16));
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size15));
                t.setLines(1);
                t.setEllipsize(TextUtils.TruncateAt.END);
                return t;
            }
        });
        txtSwitcher.setInAnimation(getApplicationContext(), R.anim.xiaozu_slide_in_bottom);
        txtSwitcher.setOutAnimation(getApplicationContext(), R.anim.xiaozu_slide_out_top);

        // The 300 ms guard drops repeated taps before it opens the post detail.
        txtSwitcher.setOnClickListener(new NoDoubleClickListener(300) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("标题", mHandlerTitle);
                LogUtil.e("标题listPId", listPId);
                if (TextUtils.isEmpty(listPId)) {
                    return;
                }
                Intent intent = new Intent(XiaoZuDetailsActivity2.this, CommentDetailsActivity.class);
                intent.putExtra("pId", listPId);
                startActivity(intent);
            }
        });
        //设置头图
        RelativeLayout.LayoutParams linearParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The banner keeps a 375:156 ratio with the screen width. Multiplying before dividing
        // avoids early integer truncation: a width of 1080 gives 1080 * 156 / 375 = 449.
        int width = OtherUtils.getShieldingWidth(this);
        linearParam.width = width;
        linearParam.height = width * 156 / 375;
        im_head.setLayoutParams(linearParam);
        head_bj.setLayoutParams(linearParam);
        //查看更多动态
        rl_dongtai_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "更多置顶小组动态");
                Intent intent = new Intent(XiaoZuDetailsActivity2.this, XiaozuDynamicActivity.class);
                intent.putExtra("sid", sid);
                startActivity(intent);
            }
        });
        //获取结束

        //刷新
        onRefresh();
    }

    /**
     * Fills the header from the first body element: admin line, title, intro, membership state,
     * announcement strip, banner and up to five ranking avatars. It assumes body holds at least
     * one element.
     */
    private void initData(XiaoZuHeadInfo headInfo) {
        LogUtil.e("msg", "填写头部信息");
        // Builds the line "name | N人已加入". A missing admin name becomes an empty string, so the
        // line then starts with the separator.
        ImageUtil.showCircle(im__u_head, headInfo.body.get(0).adminImg);
        String adminname_s = "";
        String adminname = headInfo.body.get(0).adminName;
        if (TextUtils.isEmpty(adminname)) {
            adminname = adminname_s;
        }
        // Prefixing an empty string turns the int count into text for addString.
        String num_s = "" + headInfo.body.get(0).joinNum;
        String other = "人已加入";
        String str = OtherUtils.addString(adminname, " | ", num_s, other);
        tv_u__name.setText(str);


        tv_Overall_title.setText(headInfo.body.get(0).name);
        tv_jianjie.setText(headInfo.body.get(0).intro);

        // Saved in a field because showView reads it later to decide whether the compose button
        // may appear.
        usetType = headInfo.body.get(0).type;

        qUrl = "https://m.circle-app.example/Native/ranking/rank.html?uid=" + uid + "&sid=" + sid;
        // The compose button is always hidden here, and only showView turns it back on for joined
        // users and admins.
        im_fatie.setVisibility(View.GONE);


        if (usetType == 0) {//尚未加入
            im_fatie.setVisibility(View.GONE);
        } else if (usetType == 1) {//待验证
            im_fatie.setVisibility(View.GONE);
        } else if (usetType == 2) {//已加入
            // Members and admins (types 2 and 4) get the management button; the other types leave
            // it hidden.
            im_share.setVisibility(View.VISIBLE);
        } else if (usetType == 3) {//被驳回
            im_fatie.setVisibility(View.GONE);
        } else if (usetType == 4) {//管理员
            im_share.setVisibility(View.VISIBLE);
        }

        // Debug builds show the management button for every membership state.
        if (LogUtil.isDebug) {
            im_share.setVisibility(View.VISIBLE);
        }

        //方案
        List<XiaoZuHeadInfo.PostingsBean> postings = headInfo.body.get(0).postings;
        // The horizontal strip is hidden when there is nothing to show and rebuilt from scratch
        // otherwise.
        if (postings == null || postings.size() == 0) {
            h_scroll_view.setVisibility(View.GONE);
        } else {
            h_scroll_view.setVisibility(View.VISIBLE);
            // Clearing first stops announcement cards from piling up each time the header reloads,
            // for example after a refresh or a settings change.
            ll_gonggao_root.removeAllViews();
            for (int i = 0; i < postings.size(); i++) {
                final XiaoZuHeadInfo.PostingsBean post = postings.get(i);
                View view = View.inflate(App.getContext(), R.layout.item_xiaozu_fangan, null);
                TextView tv_fa_info = (TextView) view.findViewById(R.id.tv_fa_info);
                TextView tv_fa_num = (TextView) view.findViewById(R.id.tv_fa_num);
                ImageView img_head_xiaozu_fanan_s = (ImageView) view.findViewById(R.id.img_head_xiaozu_fanan_s);
                //加载图片
                ImageUtil.show0(img_head_xiaozu_fanan_s, post.img);
                // A read count of 0 leaves the label blank instead of showing "0人围观".
                if (post.readNum == 0) {
                    tv_fa_num.setText("");
                } else {
                    tv_fa_num.setText(post.readNum + "人围观");
                }
                tv_fa_info.setText(post.title);
                //点击item跳转
                view.setOnClickListener(new NoDoubleClickListener(500) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        //跳转 头部公告点击
                        gotoGongGao(post);
                    }
                });
                // Each card's click sends its own post to gotoGongGao, because post is final and
                // captured per pass of the loop.
                ll_gonggao_root.addView(view);
            }
        }
        //加载头部图片图片
        ImageUtil.show1(im_head, headInfo.body.get(0).images);
        //排行榜图片
        if (headInfo.body.get(0).rankList == null || headInfo.body.get(0).rankList.size() == 0) {
            LogUtil.e("排行榜", "没人");
        } else {
            // All five slots are hidden first, and then one slot is shown for each ranked user.
            // For example, three users fill slots 1 to 3 and leave 4 and 5 hidden; any entries
            // past the fifth are skipped.
            rl_phb.setVisibility(View.VISIBLE);
            rl_1.setVisibility(View.INVISIBLE);
            rl_2.setVisibility(View.INVISIBLE);
            rl_3.setVisibility(View.INVISIBLE);
            rl_4.setVisibility(View.INVISIBLE);
            rl_5.setVisibility(View.INVISIBLE);

            for (int i = 0; i < headInfo.body.get(0).rankList.size(); i++) {
                if (i == 0) {
                    rl_1.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(im_1, headInfo.body.get(0).rankList.get(i).userImages);
                } else if (i == 1) {
                    rl_2.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(im_2, headInfo.body.get(0).rankList.get(i).userImages);
                } else if (i == 2) {
                    rl_3.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(im_3, headInfo.body.get(0).rankList.get(i).userImages);
                } else if (i == 3) {
                    rl_4.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(im_4, headInfo.body.get(0).rankList.get(i).userImages);
                } else if (i == 4) {
                    rl_5.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(im_5, headInfo.body.get(0).rankList.get(i).userImages);
                }
            }
        }
        // The listener is attached on every header load, and each new one replaces the last.
        rl_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "去排行榜");
                // Nothing opens when qUrl has not been built yet.
                if (TextUtils.isEmpty(qUrl)) {
                    return;
                }
                Intent intent = new Intent(XiaoZuDetailsActivity2.this, WebViewX5Activity.class);
                intent.putExtra("qUrl", qUrl);
                intent.putExtra("path", qUrl);
                intent.putExtra("loadUrl", qUrl);
                intent.putExtra("title", "排行榜");
                startActivity(intent);
            }
        });
    }

    /**
     * Deletes the post at a data index (not the adapter position) on the server. It removes the
     * row locally only when the reply status is "1", and it toasts the server's message whenever
     * the reply parses.
     */
    private void deleteDynamic(final int position) {
        List<XiaoZuListInfo.ObjsBean> list = adapter.getAllData();
        // Guards against an index that went stale, for example when the list was refreshed while
        // the dialog was open.
        if (list == null || position >= list.size()) {
            return;
        }
        final XiaoZuListInfo.ObjsBean objsBean = list.get(position);
        LogUtil.e(TAG + " deleteDynamic position", position + "");
        loadingDialog.show();
        // Reads the user id again from preferences right before the request.
        uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("uid", uid);
        objectMap.put("pid", objsBean.pId);
        LogUtil.e("圈子删除动态url", "https://api.circle-app.example/json/postingDelV2.htm");
        HttpUtil.post(this, "https://api.circle-app.example/json/postingDelV2.htm", objectMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("圈子删除动态info", s);
                CommonInfo one = JsonUtil.parseJsonToBean(s, CommonInfo.class);
                if (one == null) {
                    LogUtil.e("圈子删除动态", "JSON解析失败");
                } else {
                    // Any other status keeps the row, and its message still reaches the user
                    // through the toast below.
                    if ("1".equals(one.status)) {
                        adapter.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }
                if (one != null) {
                    ToastUtil.show(App.getContext(), one.msg);
                }
                loadingDialog.dismiss();

            }

            @Override
            public void onError(Exception ex, String error) {

                LogUtil.e("圈子删除动态error", ex.getMessage());
                ToastUtil.show(App.getContext(), error);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Pull-to-refresh handler, also called once from intHeaderView. Without a network it pauses
     * loading and stops the spinner instead of requesting. When connected, it reloads the header
     * and page 1 of the list.
     */
    @Override
    public void onRefresh() {
        // page is reset before the delay, so a load-more that lands in between increments from 0.
        page = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (net.isNetworkConnected(XiaoZuDetailsActivity2.this)) {
                    initHttp();
                    // Setting page to 1 makes getData take its clear-and-replace branch.
                    page = 1;
                    getData();
                } else {
                    // Pausing swaps in the error footer, whose tap calls resumeMore.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                }
            }
        }, 5);
    }

    /**
     * Runs the posted refresh and load-more tasks; onDestroy clears anything still waiting.
     */
    private Handler handler = new Handler();

    /**
     * Load-more callback from the list footer. It moves to the next page only while connected;
     * otherwise it shows the error footer and a toast.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (net.isNetworkConnected(XiaoZuDetailsActivity2.this)) {
                    // getData decides whether this new page is past the end and winds it back if
                    // so.
                    page++;
                    getData();
                } else {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                }
            }
        }, 5);

    }

    /**
     * Total page count from the last list reply. A value of 0 disables the past-the-end check in
     * getData.
     */
    int totalPage = 1;

    /**
     * Requests one page of the group's posts, or reports the end without asking the server. Page 1
     * replaces the list; later pages append under a no-more footer.
     */
    private void getData() {
        // For example, with totalPage 3, a load-more that moves page to 4 resets it to 3 and ends
        // paging with no request.
        if (page > totalPage && totalPage != 0) {
            page--;
            // Passing null to addAll is the same call this class makes whenever a load brings no
            // new items.
            adapter.addAll((List<XiaoZuListInfo.ObjsBean>) null);//处理分页
        } else {
            final Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("currentPage", page);
            objectMap.put("type", 2);
            objectMap.put("tId", sid);
            objectMap.put("uid", uid);
            objectMap.put("isTop", 0);

            HttpUtil.post(this, "https://api.circle-app.example/json/postingList.htm", objectMap, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String s) {
                    LogUtil.e("圈子生活", s);
                    XiaoZuListInfo one = JsonUtil.parseJsonToBean(s, XiaoZuListInfo.class);
                    if (one != null) {
                        totalPage = one.body.get(0).totalPage;
                        // Page 1 clears the adapter first, so a refresh replaces the rows instead
                        // of appending duplicates.
                        if (page == 1) {
                            adapter.clear();
                            adapter.addAll(one.body.get(0).objs);
                        } else {
                            // The no-more footer is registered on every later page; tapping it
                            // resumes loading.
                            adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
                                @Override
                                public void onNoMoreShow() {
                                }

                                @Override
                                public void onNoMoreClick() {
                                    adapter.resumeMore();
                                }
                            });
                            // An empty or missing page is passed as null, the same as the end case
                            // above.
                            if (one.body.get(0).objs == null || one.body.get(0).objs.size() == 0) {
                                adapter.addAll((List<XiaoZuListInfo.ObjsBean>) null);
                            } else {

                                adapter.addAll(one.body.get(0).objs);
                            }
                        }

                    } else {
                        // A reply that does not parse also ends the current load, so the footer
                        // does not spin forever.
                        adapter.addAll((List<XiaoZuListInfo.ObjsBean>) null);
                        LogUtil.e("Json解析失败", "小组Json");
                    }
                    loadingDialog.dismiss();
                    // This counts toward the two reports showView waits for.
                    showView(1);

                }

                @Override
                public void onError(Exception ex, String error) {
                    // The refresh spinner is stopped only here; the success path relies on the
                    // adapter update.
                    recyclerView.setRefreshing(false);
                    LogUtil.e("mssg", ex.getMessage());
                    ToastUtil.showToast(App.getContext(), error);
                    // The page number is rolled back so that a retry requests the same page again.
                    // Page 1 is never rolled below 1.
                    if (page > 1) {
                        page--;
                    }
                    // Shows the error footer, whose tap retries the load.
                    adapter.pauseMore();
                    showView(1);
                    loadingDialog.dismiss();
                }
            });
        }


    }


    /**
     * Handles results from the management screen (SETING), the compose screen (SENDPOST) and post
     * details (request code 8). Only a RESULT_OK result with data is acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is redrawn on every return, whatever the result code.
        adapter.notifyDataSetChanged();
        // Cancelled results, and results without data, skip all the cases below.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                LogUtil.e("requestCode==", "" + requestCode);
                switch (requestCode) {
                    case SETING://设置
                        boolean ischange = data.getBooleanExtra("ischange", false);
                        LogUtil.e("小组设置==", "" + ischange);
                        if (ischange) {
                            initHttp();
                        }
                        break;
                    case SENDPOST://发帖
                        boolean isfamily = data.getBooleanExtra("isfamily", false);
                        LogUtil.e("小组发帖==", "" + isfamily);
                        if (isfamily) {
                            onRefresh();
                        }
                        break;

                    case 8://全部更新
                        // Reads the item saved at click time through the position field, so the
                        // update lands on the post that was opened.
                        XiaoZuListInfo.ObjsBean objsBean = (XiaoZuListInfo.ObjsBean) adapter.getItem(position);
                        if (adapter != null && objsBean != null) {
                            LogUtil.e("onActivityResult", "notifyDataSetChanged");
                            boolean zanStatus = data.getBooleanExtra("zanStatus", false);
                            int zanNowStatus = data.getIntExtra("zanNowStatus", 0);
                            int zanNowCount = data.getIntExtra("zanNowCount", 0);
                            int commentNum = data.getIntExtra("commentNum", 0);
                            int readNowCount = data.getIntExtra("readNowCount", 0);
                            LogUtil.e("赞了没有", zanStatus + "");
                            // Like state and like count are copied only when the detail screen
                            // reports a like change.
                            if (zanStatus) {
                                objsBean.zanStatus = zanNowStatus;
                                objsBean.zanNum = zanNowCount;
                            }
                            objsBean.readNum = readNowCount;
                            // The read count is replaced by the returned value, while the returned
                            // comment count is added to the existing total.
                            objsBean.commentNum += commentNum;
                            adapter.notifyDataSetChanged();
                        } else {
                            LogUtil.e("onActivityResult", "adapter==null");
                        }
                        break;
                }
                // The superclass is called only for RESULT_OK results that carry data.
                super.onActivityResult(requestCode, resultCode, data);

            }
        }

    }

    private void gotoFangAn(String tid) {
        Intent intent = new Intent(XiaoZuDetailsActivity2.this, ProgramActivity.class);
        intent.putExtra("sid", tid);
        startActivity(intent);
    }

    /**
     * Opens a pinned announcement. For typeV2 1 the content opens in a popup dialog; any other
     * value opens the post detail screen.
     */
    private void gotoGongGao(XiaoZuHeadInfo.PostingsBean post) {
        //具体的公告
        if (post.typeV2 == 1) {//弹窗
            // The popup receives the post id and body text directly, so no detail screen is opened
            // for this kind.
            MyDialogXiaoZuSignup dialog = new MyDialogXiaoZuSignup(XiaoZuDetailsActivity2.this, post.pId, post.context);
            dialog.show();
        } else {//跳转
            Intent intent = new Intent(XiaoZuDetailsActivity2.this, CommentDetailsActivity.class);
            intent.putExtra("pId", post.pId);
            intent.putExtra("title", post.title);
            startActivity(intent);
        }
    }

    private TextSwitcher txtSwitcher;
    private int i = 0;
    private int pList = 0;

    /**
     * Item position saved on click and read when request code 8 returns.
     */
    private int position = 0;
    int viewNUm = 0;

    @Override
    protected void onResume() {
        super.onResume();
    }

    private final static int MSG_MHANDLER_START = 1;
    private final static int MSG_MHANDLER_STOP = 2;

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * EventBus delivers this event on the main thread because of the method name, so the header
     * reload can touch views directly.
     */
    public void onEventMainThread(EventInGongGao eventInGongGao) {
        initHttp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending tasks stops a delayed refresh or load-more from running after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        //取消注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each finished header request (initHttp) and list request (getData) adds 1, whether it
     * succeeded or failed. Header, post button and list stay hidden until both have reported, so
     * the page never shows half-filled. The count is never reset, so after the first load later
     * refreshes keep them visible.
     */
    private void showView(int num) {
        // The count only ever grows. For example, the first refresh's header reply brings it to 1
        // and the list reply brings it to 2, which reveals the page.
        viewNUm += num;
        if (viewNUm >= 2) {
            ViewUtils.showViews(View.VISIBLE, header, recyclerView);
            // The compose button appears only for joined members (2) and admins (4).
            if (usetType == 2 || usetType == 4) {
                im_fatie.setVisibility(View.VISIBLE);
            }
        } else {
            // Before both reports arrive, the compose button is hidden as well, whatever the
            // membership.
            ViewUtils.showViews(View.INVISIBLE, header, im_fatie, recyclerView);
        }

    }


    //删除动态
    @Override
    public void onClick(View v) {
        // The superclass runs first, and then the two delete-dialog buttons are handled by view
        // id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_cancel:
                delDialog.dismiss();
                break;
            case R.id.dialog_ok:
                delDialog.dismiss();
                // A stored position of 0 is ignored, because subtracting one would give a negative
                // data index.
                if (delPosition == 0) {
                    return;
                }
                // The position is shifted down by one to index the adapter's data list. For
                // example, position 3 deletes data item 2.
                deleteDynamic(delPosition - 1);
                break;
        }
    }
}
