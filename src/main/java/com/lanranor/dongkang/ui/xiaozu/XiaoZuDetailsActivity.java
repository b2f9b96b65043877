/*
 * Shows one group's page: a header with the group's admin, member count, intro, scheme cards, up
 * to five ranking avatars and a rotating title from its pinned postings, above a paged,
 * pull-to-refresh list of postings. Creating the list header calls onRefresh, which after a short
 * delay clears the list and calls initHttp for the header and getData for page 1. onLoadMore moves
 * page forward, getData moves it back when the page is past totalPage or the request fails.
 * postingsBeanlist is filled by initData and read by the header ListView adapter, the 3-second
 * mHandler title loop and the item clicks. Results from the post, settings and comment screens
 * trigger a full refresh, a header-only reload or an in-place like update.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.XiaoZuHeadInfo;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.classes.PostActivity1;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.ui.program.ProgramActivity;
import com.lanranor.dongkang.ui.signing.SchemeListActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoZuDetailsActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code for the settings screen; a result with ischange true reloads only the header
     * through initHttp.
     */
    private static final int SETING = 23;
    private static final int GROUP_SIGN = 1;
    EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    /**
     * Page of postings last requested. onRefresh sets it to 0, then to 1. onLoadMore increments
     * it, and getData decrements it when the page is out of range or the request fails.
     */
    int page = 1;
    /**
     * Index of the list item last tapped, kept so the request code 8 result can find and update
     * that item.
     */
    private int position = 0;
    /**
     * Page count from the latest list response. In getData, 0 turns off the upper-bound check.
     */
    int totalPage = 1;
    /**
     * Defers refresh and load-more work by 5 ms; its pending runnables are removed in onDestroy.
     */
    private Handler handler = new Handler();
    LoadingDialog loadingDialog;
    ImageView im_fanhui;
    TextView tv_Overall_title;
    View header;

    RelativeLayout rl_1;
    RelativeLayout rl_2;
    RelativeLayout rl_3;
    RelativeLayout rl_4;
    RelativeLayout rl_5;
    RelativeLayout rl_6;

    ImageView im_1;
    ImageView im_2;
    ImageView im_3;
    ImageView im_4;
    ImageView im_5;
    ImageView im_head;
    ImageView im__u_head;
    RelativeLayout rl_fanan_more;
    RelativeLayout rl_phb;
    TextView tv_jianjie;
    LinearLayout ll_fangan_root;
    LinearLayout ll_join;
    ImageView im_fatie;
    ImageView im_share;
    TextView tv_u__name;

    HorizontalScrollView h_scroll_view;
    private NetworkStateUtil net;
    private static final int MSG_MHANDLER_START = 1;
    private static final int MSG_MHANDLER_STOP = 2;

    /**
     * Current user id from preferences, 0 when none is stored; sent with every request from this
     * screen.
     */
    long uid;
    /**
     * Group id from the launching intent's "sid" extra; sent as sid to the header and invitation
     * requests and as tId to the posting list.
     */
    String sid;
    /**
     * Ranking page URL, set only in initData; the ranking click does nothing while it is empty.
     */
    String qUrl;
    /**
     * Viewer's role from the header response. In initData's switch only 2 shows the settings
     * button; httpYqm sets it to 1 when the server returns status "1".
     */
    int usetType;
    XiaoZuHeadInfo headInfo;
    MyListView listView;
    HeadXiaoZuAdapter headAdapter;

    /**
     * Request code for the posting screen; a result with isfamily true triggers a full onRefresh.
     */
    private static final int SENDPOST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_details);
        loadingDialog = LoadingDialog.getLoading(this);


        initView();
        initListener();
    }

    /**
     * Loads the group header for sid and uid. On success it fills the header through initData. If
     * the JSON does not parse as XiaoZuHeadInfo, it parses again as SimpleInfo so that any server
     * message can be shown as a toast.
     */
    private void initHttp() {
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("sid", sid);
        params.put("uid", uid);
        LogUtil.e("详情头url=", "https://api.app-backend.example/json/socialCircleHomePageV2.htm");
        HttpUtil.post(this, "https://api.app-backend.example/json/socialCircleHomePageV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("详情头", result);
                headInfo = JsonUtil.parseJsonToBean(result, XiaoZuHeadInfo.class);
                if (null != headInfo) {
                    initData(headInfo);
                } else {
                    LogUtil.e("Json解析出错了=", "详情头");
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                    if (simpleInfo != null) {
                        if (!TextUtils.isEmpty(simpleInfo.msg)) {
                            ToastUtil.showToast(App.getContext(), simpleInfo.msg);
                        }
                    }
                }
                // The header is inflated INVISIBLE, so it is revealed here and in onError whether
                // or not parsing succeeded; otherwise a failed load would leave a blank gap above
                // the list.
                header.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
                im_fatie.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e, String result) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), result);
                header.setVisibility(View.VISIBLE);
                im_fatie.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }
        });


    }

    /**
     * Wires the post, back and settings buttons; the item, header and ranking clicks are wired in
     * initView, intHeaderView and initData.
     */
    private void initListener() {
        im_fatie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "发贴");

                Intent intent = new Intent(XiaoZuDetailsActivity.this, PostActivity1.class);
                intent.putExtra("from", "wo_group");
                // The group id is sent as the tid extra, and the result comes back under SENDPOST.
                intent.putExtra("tid", sid + "");
                startActivityForResult(intent, SENDPOST);
            }
        });

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens group settings; 1000 is the interval passed to NoDoubleClickListener.
        im_share.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Without a group id the settings screen is not opened.
                if (TextUtils.isEmpty(sid)) return;
                Intent intent = new Intent(XiaoZuDetailsActivity.this, XiaoZuSettingActivity.class);
                intent.putExtra("sid", sid);
                startActivityForResult(intent, SETING);
            }
        });

    }

    /**
     * Asks for an invitation code; empty input only shows a toast, and any other value is sent by
     * httpYqm.
     */
    private void showDialog() {
        final MyDialogEditText myDialogEditText = new MyDialogEditText(this, "邀请码");
        myDialogEditText.show(new MyDialogEditText.OnValueListener() {
            @Override
            public void getStarValur(String value) {
                LogUtil.e("valur", value);
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.show(App.getContext(), "请输入邀请码");
                    return;
                }
                httpYqm(value);
            }
        });
    }

    //使用邀请码
    private void httpYqm(final String zuId) {
        // Sends uid, sid and the entered code as invitation; the server message is always toasted,
        // and status "1" changes only usetType. onError just closes the loading dialog.
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("invitation", zuId);
        HttpUtil.post(this, "https://api.app-backend.example/json/applySocialCircleV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("申请小组result", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                ToastUtil.show(App.getContext(), info.msg);

                if (info.status.equals("1")) {
                    usetType = 1;
                }

                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String result) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initView() {
        // uid and sid are read before anything else because every request this screen sends
        // includes them.
        net = NetworkStateUtil.instance();
        uid = PrefUtil.getLong("uid", 0, App.getContext());

        sid = getIntent().getStringExtra("sid");
        im_fatie = $(R.id.im_fatie);
        ll_join = $(R.id.ll_join);
        recyclerView = $(R.id.recyclerview);
        tv_Overall_title = $(R.id.tv_Overall_title);
        im_fanhui = $(R.id.im_fanhui);
        im_share = $(R.id.im_share);
        im_share.setImageResource(com.lanranor.dongkang.R.drawable.tree_nav_icon_more);
        // The settings button stays hidden until initData sees role 2.
        im_share.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // setAdapterWithProgress keeps the adapter reference in the field, which getData, the
        // header and onActivityResult all use; every row is a XiaoZuDetailsHolder.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new XiaoZuDetailsHolder(parent);
            }
        });

        // The divider is 1 dp converted to pixels, for example 3 px at density 3, and it is not
        // drawn after the last item.
        DividerDecoration dividerDecoration = new DividerDecoration(OtherUtils.getColor(R.color.e6), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        dividerDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(dividerDecoration);

        recyclerView.setRefreshListener(this);
        // Tapping the error view resumes load-more, so the next attempt can retry the failed
        // page.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // Registers this activity as the load-more listener, so reaching the end of the list calls
        // onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {

            @Override
            public View onCreateView(ViewGroup parent) {
                // The header starts INVISIBLE and is revealed by initHttp's callbacks;
                // intHeaderView binds its views and then calls onRefresh, which starts the first
                // load.
                header = View.inflate(XiaoZuDetailsActivity.this, R.layout.activity_xiaozu_details_head, null);
                header.setVisibility(View.INVISIBLE);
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
                // Stored for onActivityResult, which reads the same adapter item when this request
                // returns.
                XiaoZuDetailsActivity.this.position = position;

                Intent intent = new Intent(XiaoZuDetailsActivity.this, CommentDetailsActivity.class);
                intent.putExtra("pId", ((XiaoZuListInfo.ObjsBean) adapter.getItem(position)).pId);
                // The literal 8 must match the first case in onActivityResult.
                startActivityForResult(intent, 8);
            }
        });
    }

    /**
     * Binds the header views, sets up the rotating title, sizes the banner and attaches
     * headAdapter to the shared postingsBeanlist, then starts the first load with onRefresh.
     */
    private void intHeaderView(View headerView) {
        rl_1 = (RelativeLayout) headerView.findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) headerView.findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) headerView.findViewById(R.id.rl_3);
        rl_4 = (RelativeLayout) headerView.findViewById(R.id.rl_4);
        rl_5 = (RelativeLayout) headerView.findViewById(R.id.rl_5);
        rl_6 = (RelativeLayout) headerView.findViewById(R.id.rl_6);
        im_1 = (ImageView) headerView.findViewById(R.id.im_1);
        im_2 = (ImageView) headerView.findViewById(R.id.im_2);
        im_3 = (ImageView) headerView.findViewById(R.id.im_3);
        im_4 = (ImageView) headerView.findViewById(R.id.im_4);
        im_5 = (ImageView) headerView.findViewById(R.id.im_5);

        im_head = (ImageView) headerView.findViewById(R.id.im_head);

        rl_fanan_more = (RelativeLayout) headerView.findViewById(R.id.rl_fanan_more);
        rl_phb = (RelativeLayout) headerView.findViewById(R.id.rl_phb);
        tv_jianjie = (TextView) headerView.findViewById(R.id.tv_jianjie);
        ll_fangan_root = (LinearLayout) headerView.findViewById(R.id.ll_fangan_root);
        im__u_head = (ImageView) headerView.findViewById(R.id.im__u_head);
        tv_u__name = (TextView) headerView.findViewById(R.id.tv_u__name);
        h_scroll_view = (HorizontalScrollView) headerView.findViewById(R.id.h_scroll_view);
        txtSwitcher = (TextSwitcher) headerView.findViewById(R.id.textswitcher);
        txtSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                // Each view the switcher creates is a single line ending in an ellipsis, so a long
                // posting title never wraps during the slide animation.
                TextView t = new TextView(getApplication());
                t.setTextColor(OtherUtils.getColor(R.color.char_color16));
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size15));
                t.setLines(1);
                t.setEllipsize(TextUtils.TruncateAt.END);
                return t;
            }
        });


        // 设置进入动画
        txtSwitcher.setInAnimation(getApplicationContext(), R.anim.xiaozu_slide_in_bottom);
        // 设置退出动画
        txtSwitcher.setOutAnimation(getApplicationContext(), R.anim.xiaozu_slide_out_top);
        // Opens the posting whose title is on screen now; listPId is set by the mHandler loop, so
        // taps before the first tick do nothing.
        txtSwitcher.setOnClickListener(new NoDoubleClickListener(300) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("标题", mHandlerTitle);
                LogUtil.e("标题listPId", listPId);
                if (TextUtils.isEmpty(listPId)) return;
                Intent intent = new Intent(XiaoZuDetailsActivity.this, CommentDetailsActivity.class);
                intent.putExtra("pId", listPId);
                startActivity(intent);
            }
        });
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The banner spans the given width at a 75:20 ratio, for example 1080 wide gives
        // 1080*20/75 = 288 high.
        int wi = OtherUtils.getShieldingWidth(this);
        int hi = wi * 20 / 75;
        lp.width = wi;
        lp.height = hi;
        im_head.setLayoutParams(lp);
        rl_fanan_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "更多");
                Intent intent = new Intent(XiaoZuDetailsActivity.this, SchemeListActivity.class);
                intent.putExtra("from", "fadk");
                startActivity(intent);
            }
        });
        listView = (MyListView) headerView.findViewById(R.id.listView);
        // headAdapter gets the postingsBeanlist instance itself; initData changes that list in
        // place and notifies, so the field must not be given a new list.
        headAdapter = new HeadXiaoZuAdapter(this, postingsBeanlist);
        listView.setAdapter(headAdapter);
        onRefresh();
    }

    /**
     * Fills the header from body.get(0) only: admin avatar and name, title, intro, pinned
     * postings, role, scheme cards, banner, ranking avatars and the click handlers that depend on
     * this data.
     */
    private void initData(XiaoZuHeadInfo info) {
        LogUtil.e("msg", "填写头部信息");
        //填充数据
        ImageUtil.showCircle(im__u_head, info.body.get(0).adminImg);
        String tu = OtherUtils.addString(info.body.get(0).adminName, " | ", (info.body.get(0).joinNum + ""), "人已加入");
        tv_u__name.setText(tu);
        tv_Overall_title.setText(info.body.get(0).name);
        tv_jianjie.setText(info.body.get(0).intro);
        // Cleared and refilled in place so headAdapter, the title loop and the list click all see
        // the new postings.
        postingsBeanlist.clear();
        postingsBeanlist.addAll(info.body.get(0).postings);
        headAdapter.notifyDataSetChanged();
        usetType = info.body.get(0).type;
        // For example uid 42 and sid "7" give "...rank.html?uid=42&sid=7".
        qUrl = "https://m.app-backend.example/Native/ranking/rank.html" + "?uid=" + uid + "&sid=" + sid;
        switch (usetType) {
            case 0://不处于审核状态的用户
                break;
            case 1://处于审核状态的用户
                break;
            case 2://组长
                im_share.setVisibility(View.VISIBLE);
                break;
        }

        if (null != info.body.get(0).scheme && info.body.get(0).scheme.size() != 0) {
            h_scroll_view.setVisibility(View.VISIBLE);
            // Old cards are removed first, so a reload after a settings change does not add a
            // second set of scheme cards.
            ll_fangan_root.removeAllViews();
            for (int i = 0; i < info.body.get(0).scheme.size(); i++) {
                final XiaoZuHeadInfo.SchemeBean bean = info.body.get(0).scheme.get(i);
                View v = View.inflate(App.getContext(), R.layout.item_xiaozu_fangan, null);
                TextView tv_fa_info = (TextView) v.findViewById(R.id.tv_fa_info);
                TextView tv_fa_num = (TextView) v.findViewById(R.id.tv_fa_num);
                ImageView img_head_xiaozu_fanan_s = (ImageView) v.findViewById(R.id.img_head_xiaozu_fanan_s);
                ImageUtil.show0(img_head_xiaozu_fanan_s, bean.img);
                // A count of 0 leaves the label empty; 5 shows "5人采用".
                if (bean.signNum == 0) {
                    tv_fa_num.setText("");
                } else {
                    tv_fa_num.setText(bean.signNum + "人采用");
                }
                tv_fa_info.setText(bean.title);
                v.setOnClickListener(new NoDoubleClickListener(500) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // bean is final inside each loop pass, so each card opens its own scheme's
                        // sid.
                        gotoFangAn(bean.sid);
                    }
                });
                ll_fangan_root.addView(v);
            }
        } else {
            h_scroll_view.setVisibility(View.GONE);
        }
        ImageUtil.show0(im_head, info.body.get(0).images);

        if (null != info.body.get(0).rankList && info.body.get(0).rankList.size() != 0) {
            rl_phb.setVisibility(View.VISIBLE);
            // All five slots are hidden, then one is shown per entry up to index 4; for example
            // three entries show rl_1 to rl_3, and entries past the fifth are ignored.
            rl_1.setVisibility(View.INVISIBLE);
            rl_2.setVisibility(View.INVISIBLE);
            rl_3.setVisibility(View.INVISIBLE);
            rl_4.setVisibility(View.INVISIBLE);
            rl_5.setVisibility(View.INVISIBLE);
            for (int i = 0; i < info.body.get(0).rankList.size(); i++) {
                if (i == 0) {
                    rl_1.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(im_1, info.body.get(0).rankList.get(i).userImages);
                } else if (i == 1) {
                    rl_2.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(im_2, info.body.get(0).rankList.get(i).userImages);
                } else if (i == 2) {
                    rl_3.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(im_3, info.body.get(0).rankList.get(i).userImages);
                } else if (i == 3) {
                    rl_4.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(im_4, info.body.get(0).rankList.get(i).userImages);
                } else if (i == 4) {
                    rl_5.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(im_5, info.body.get(0).rankList.get(i).userImages);
                }
            }
        } else {
            LogUtil.e("排行榜", "没人");
        }

        // Set again on each initData call, replacing the previous listener; it uses qUrl, which
        // was built above.
        rl_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "去排行榜");
                if (TextUtils.isEmpty(qUrl)) return;
                Intent intent = new Intent(XiaoZuDetailsActivity.this, WebRankingActivity.class);
                intent.putExtra("qUrl", qUrl);
                startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView position indexes postingsBeanlist directly, the same list
                // headAdapter shows.
                String pId = postingsBeanlist.get(position).pId;
                Intent intent = new Intent(XiaoZuDetailsActivity.this, CommentDetailsActivity.class);
                intent.putExtra("pId", pId);
                startActivity(intent);
            }
        });
    }

    /**
     * Pull-to-refresh and the first load both come here. The work runs after 5 ms on handler:
     * offline, it pauses load-more, stops the spinner and shows a toast; online, it clears the
     * list, reloads the header and requests page 1.
     */
    @Override
    public void onRefresh() {
        // If the network check below fails, page stays 0, so a later onLoadMore increments it to 1
        // and asks for the first page again.
        page = 0;

        handler.postDelayed(new Runnable() {
            public void run() {
                if (!net.isNetworkConnected(XiaoZuDetailsActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                adapter.clear();
                initHttp();
                page = 1;
                getData();
            }
        }, 5);
    }

    /**
     * Shares onRefresh's offline handling; online it advances page before calling getData, which
     * rolls the increment back if the page is out of range or the request fails.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!net.isNetworkConnected(XiaoZuDetailsActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                page++;

                getData();// 数据请求接口
            }
        }, 5);
    }

    /**
     * Requests the current page of postings for this group. If page is already past a known
     * totalPage, it undoes the increment and passes null to addAll instead of sending a request;
     * for example totalPage 3 and page 4 go back to page 3.
     */
    private void getData() {
        LogUtil.e("totalPage", totalPage + "");
        LogUtil.e("page", page + "");
        if (page > totalPage && totalPage != 0) {
            page = page - 1;
            adapter.addAll((List) null);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", page);
        // type 2 and tId = sid are sent together with currentPage and uid; the shown code always
        // uses these values.
        params.put("type", 2);
        params.put("tId", sid);
        params.put("uid", uid);
        HttpUtil.post(this, "https://api.app-backend.example/json/postingList.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("圈子生活", result);
                XiaoZuListInfo info = JsonUtil.parseJsonToBean(result, XiaoZuListInfo.class);
                if (info != null) {
                    // Registered again on each successful response. Tapping the no-more
                    // view resumes loading, which reaches the page check in getData() again.
                    adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
                        @Override
                        public void onNoMoreShow() {
                        }

                        @Override
                        public void onNoMoreClick() {
                            adapter.resumeMore();
                        }
                    });
                    // Updated on every parsed response, so the upper bound checked at the top of
                    // getData follows the latest response.
                    totalPage = info.body.get(0).totalPage;
                    // Page 1 passes objs to addAll even when it is empty or null; later pages pass
                    // null when objs is null or empty, the same call used for the out-of-range
                    // case.
                    if (page == 1) {
                        adapter.addAll(info.body.get(0).objs);
                    } else {
                        if (null != info.body.get(0).objs && info.body.get(0).objs.size() != 0) {
                            adapter.addAll(info.body.get(0).objs);
                        } else {
                            adapter.addAll((List) null);
                        }
                    }

                } else {
                    // A response that does not parse still calls addAll with null, so the
                    // load-more state moves on instead of waiting.
                    adapter.addAll((List) null);
                    LogUtil.e("Json解析失败", "小组Json");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String result) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), result);
                // A failed later page is retried as the same page once load-more resumes; a failed
                // first page keeps page at 1.
                if (page > 1) {
                    page--;
                }
                adapter.pauseMore();
                loadingDialog.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored, and super is called only on
        // this path.
        if (resultCode == RESULT_OK && null != data) {
            LogUtil.e("requestCode==", "" + requestCode);
            // Request code 8 updates the tapped item, SENDPOST does a full refresh and SETING
            // reloads only the header.
            switch (requestCode) {
                case 8:
                    // Uses the position saved in the item click handler.
                    final XiaoZuListInfo.ObjsBean item = (XiaoZuListInfo.ObjsBean) adapter.getItem(position);
                    if (null == adapter || null == item) {
                        LogUtil.e("onActivityResult", "adapter==null");
                    } else {
                        LogUtil.e("onActivityResult", "notifyDataSetChanged");
                        if (requestCode == 8) {
                            boolean zanStatus = data.getBooleanExtra("zanStatus", false);
                            int commentNum = data.getIntExtra("commentNum", 0);
                            LogUtil.e("赞了没有", zanStatus + "");
                            LogUtil.e("评论了没有", commentNum + "");
                            // Only a new like changes the item: zanStatus becomes 1 and zanNum
                            // goes up by one. commentNum is read but only logged.
                            if (zanStatus) {
                                item.zanStatus = 1;
                                item.zanNum += 1;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case SENDPOST:
                    // Only a result that sets isfamily to true reloads the header and the list
                    // from page 1.
                    boolean isfamily = data.getBooleanExtra("isfamily", false);
                    LogUtil.e("小组发帖==", isfamily + "");
                    if (isfamily) {
                        onRefresh();
                    }
                    break;
                case SETING:
                    // ischange true calls initHttp alone, so the loaded postings are kept.
                    boolean ischange = data.getBooleanExtra("ischange", false);
                    LogUtil.e("小组设置==", ischange + "");
                    if (ischange) {
                        initHttp();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The parameter hides the field, so the scheme's own sid is sent to ProgramActivity, not the
     * group id.
     */
    private void gotoFangAn(final String sid) {
        Intent intent = new Intent(this, ProgramActivity.class);
        intent.putExtra("sid", sid);
        startActivity(intent);

    }

    private TextSwitcher txtSwitcher;
    /**
     * Tick counter for the title loop; it grows on every tick, even while there are no postings.
     */
    private int i = 0;
    /**
     * Index shown on the last tick, i % size; for example three postings give 0, 1, 2, 0, 1 over
     * five ticks.
     */
    private int pList = 0;
    String mHandlerTitle;
    String listPId;
    /**
     * Rotating-title loop: each MSG_MHANDLER_START shows the next pinned posting's title, records
     * its pId for the switcher click, then posts itself again after 3000 ms. onResume starts it
     * and onStop stops it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_MHANDLER_START) {
                //设置要显示的内容
                final int mlLen = postingsBeanlist.size();
                // With no postings yet, nothing is shown, but the loop keeps ticking so titles
                // appear once initData fills the list.
                if (0 != mlLen) {
                    pList = i % mlLen;
                    mHandlerTitle = postingsBeanlist.get(pList).title;
                    listPId = postingsBeanlist.get(pList).pId;
                    LogUtil.e("标题", mHandlerTitle);
                    txtSwitcher.setText(mHandlerTitle);
                }
                i++;
                // The next tick is sent even when this one showed nothing, so one starting message
                // keeps the loop running.
                Message tempMessage = mHandler.obtainMessage(MSG_MHANDLER_START);
                mHandler.sendMessageDelayed(tempMessage, 3000);

            }
        }

    };
    /**
     * Pinned postings of the header, shared by headAdapter, the title loop and the header list
     * click.
     */
    List<XiaoZuHeadInfo.PostingsBean> postingsBeanlist = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Pending ticks are removed before a new one is sent, so returning to the screen never
        // runs two loops.
        mHandler.removeMessages(MSG_MHANDLER_START);
        Message msg = mHandler.obtainMessage(MSG_MHANDLER_START);
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mHandler != null) {
            // Stopping the ticks while the screen is not visible ends the loop until onResume
            // starts it again.
            mHandler.removeMessages(MSG_MHANDLER_START);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending refresh and load-more runnables; mHandler's ticks were already removed in
        // onStop.
        handler.removeCallbacksAndMessages(null);
    }
}
