/*
 * Shows one circle's home screen: a header with cover image, admin, member count, rotating
 * announcements and the current activity card, above a paged list of posts. Loading starts when
 * the adapter creates the header view. That view's setup shows the loading dialog and calls
 * onRefresh, which posts a short delayed task that sends the header request (initHttp) and the
 * page 1 list request (getData) without waiting for either. The fields page and totalPage drive
 * paging, and each list reply checks its request page against page so that obsolete replies are
 * dropped. The root view stays invisible until showView has counted two finished loads, and
 * results from the post, settings and post detail screens come back through onActivityResult.
 */
package com.lanranor.dongkang.ui_new.xiaozu.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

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
import com.lanranor.dongkang.ui.xiaozu.XiaoZuDetailsHolder;
import com.lanranor.dongkang.ui.xiaozu.XiaoZuGongGaoActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogXiaoZuSignup;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code for the post composer; a result with isfamily true triggers a full refresh in
     * onActivityResult.
     */
    private static final int SENDPOST = 2;
    /**
     * Request code for the circle management screen; a result with ischange true reloads only the
     * header.
     */
    private static final int SETING = 23;
    ImageView im_fanhui, im_head, im_touxiang, im_share;
    EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    String qUrl;
    long uid;
    /**
     * Current list page. onRefresh sets it to 0 during its delay and then to 1, onMoreShow
     * increments it, and getData rolls it back when it passes totalPage or a request fails.
     */
    int page = 1;
    /**
     * Position of the post last opened from the list, used to find the item to update when the
     * detail screen returns under request code 8.
     */
    private int position = 0;
    private RelativeLayout rl_bj;
    private TextView tv_info, tv_title, tv_time;
    View line_hd__1, line_hd__2, line_hd;
    private ImageView im_status;
    LinearLayout ll_gonggao;
    TextView tv_name, tv_jianjie, tv_xiaozu_name, tv_xiaozu_num, tv_gg;
    LinearLayout ll_hd_1, ll_hd_2, ll_hd_3;
    TextView tv_hd_title_1, tv_hd_title_2, tv_hd_title_3;
    TextView tv_hd_num_1, tv_hd_num_2, tv_hd_num_3;
    LinearLayout ll_hd_geton;
    View im_hd_null, ll_hd_con, rl_title_hd;
    ImageView more_hd, im_fatie;
    RelativeLayout rl_touxiang, rl_head;
    View ll_null_foot;
    ViewFlipper view_head_flipper;
    LinearLayout ll_join;
    private MyDialog delDialog;
    /**
     * Position reported by the holder's delete callback; onClick adjusts it before calling
     * deleteDynamic.
     */
    private int delPosition;
    /**
     * Role value from the header reply; initData maps it to the visibility of the manage and post
     * buttons.
     */
    int usetType;
    private Handler handler = new Handler();
    XiaoZuHeadInfo headInfo;
    TextView tv_Overall_title;
    View noMore;
    private NetworkStateUtil net;
    ConstraintLayout ll_bjh;

    View header, root_xiaozu;
    RecyclerArrayAdapter.ItemView itemViewfoot;
    /**
     * Page count from the latest list reply. It starts at 1, and a value of 0 turns off the
     * past-last-page check in getData.
     */
    int totalPage = 1;
    String sid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_details);
        initView();
        initListener();
    }

    /**
     * Loads the header data for circle sid as seen by uid. A reply with a non-empty body is passed
     * to initData; otherwise the reply is parsed again as SimpleInfo so that any server message
     * can be toasted. Success and error both dismiss the loading dialog and add one to showView's
     * counter, so the content appears only once the list request has finished as well.
     */
    private void initHttp() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", sid);
        params.put("uid", uid);

        String httpUrl = "https://api.circle.example/json/socialCircleHomePageV3.htm";
        LogUtil.e("详情头url=", httpUrl);
        HttpUtil.post(this, httpUrl, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.e("详情头", msg);
                headInfo = JsonUtil.parseJsonToBean(msg, XiaoZuHeadInfo.class);
                // If the header JSON does not match XiaoZuHeadInfo or has no body, the reply is
                // parsed again as SimpleInfo so that the server's message can still be shown.
                if (headInfo == null || headInfo.body == null || headInfo.body.isEmpty()) {
                    LogUtil.e("Json解析出错了=", "详情头");
                    SimpleInfo info = JsonUtil.parseJsonToBean(msg, SimpleInfo.class);
                    if (info != null && !TextUtils.isEmpty(info.msg)) {
                        ToastUtil.showToast(App.getContext(), info.msg);
                    }
                } else {
                    initData(headInfo);
                }
                // The dialog is also dismissed in getData's callbacks, because either request may
                // be the last to finish.
                loadingDialog.dismiss();
                showView(1);
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                showView(1);
                loadingDialog.dismiss();
            }
        });
    }

    private void initListener() {
        // The post button opens the composer for this circle, passing sid as tid; the result
        // returns under SENDPOST.
        im_fatie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "发贴");
                Intent intent = new Intent(CircleDetailsActivity.this, SendManageNoteActivity.class);
                intent.putExtra("from", "wo_group");
                intent.putExtra("tid", "" + sid);
                startActivityForResult(intent, SENDPOST);
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // The manage button does nothing until sid is known, then opens CircleManageActivity for a
        // result under SETING.
        im_share.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(sid)) {
                    return;
                }
                Intent intent = new Intent(CircleDetailsActivity.this, CircleManageActivity.class);
                intent.putExtra("sid", sid);
                startActivityForResult(intent, SETING);
            }
        });
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // Registered here and unregistered in onDestroy; EventInGongGao events arrive in
        // onEventMainThread and reload the header.
        de.greenrobot.event.EventBus.getDefault().register(this);
        net = NetworkStateUtil.instance();
        // uid falls back to 0 when no value is stored.
        uid = PrefUtil.getLong("uid", 0, App.getContext());

        sid = getIntent().getStringExtra("sid");

        String isShare = getIntent().getStringExtra("isShare");
        LogUtil.e(TAG, "是不是分享过来的" + isShare);
        // When the screen is opened with isShare equal to "1", a dialog that cannot be cancelled
        // offers two buttons. Both close this screen; only the cancel button also posts an
        // EventInXiaoZu before finishing.
        if (!TextUtils.isEmpty(isShare) && "1".equals(isShare)) {
            //分享成功
            MyDialog myDialog = new MyDialog(CircleDetailsActivity.this, "分享成功");
            myDialog.btnCancel.setText("返回打卡");
            myDialog.btnOK.setText("继续分享");
            myDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                    de.greenrobot.event.EventBus.getDefault().post(new EventInXiaoZu("返回打卡"));
                    LogUtil.e(TAG, "返回打卡");
                    finish();
                }
            });
            myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                    LogUtil.e(TAG, "继续分享");
                    finish();
                }
            });
            myDialog.setCancelable(false);
            myDialog.setCanceledOnTouchOutside(false);
            myDialog.show();
        }

        root_xiaozu = $(R.id.root_xiaozu);
        im_fatie = (ImageView) $(R.id.im_fatie);
        ll_join = $(R.id.ll_join);
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        im_share = (ImageView) $(R.id.im_share);
        // The manage button starts hidden; initData shows it only for role values 2 and 4.
        im_share.setImageResource(R.drawable.tree_nav_icon_more);
        im_share.setVisibility(View.GONE);


        // The whole content stays invisible until showView has counted two finished loads, so the
        // header and the list appear together.
        ViewUtils.showViews(View.INVISIBLE, root_xiaozu);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Every list row uses XiaoZuDetailsHolder. Its delete callback stores the position and
        // opens a confirm dialog whose two buttons are routed to this activity's onClick, and the
        // deletion runs there.
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                XiaoZuDetailsHolder holder = new XiaoZuDetailsHolder(parent);
                holder.setOnDeleteItemClickListener(new XiaoZuDetailsHolder.OnDeleteItemClickListener() {
                    @Override
                    public void onDeleteItemClick(View view, int position) {
                        delPosition = position;
                        delDialog = new MyDialog(CircleDetailsActivity.this, "你确定要删除这条动态吗？");
                        delDialog.show();
                        delDialog.setCanceledOnTouchOutside(true);
                        delDialog.btnOK.setOnClickListener(CircleDetailsActivity.this);
                        delDialog.btnCancel.setOnClickListener(CircleDetailsActivity.this);
                    }
                });
                return holder;
            }
        };
        recyclerView.setAdapterWithProgress(adapter);

        // The divider is 1 dp converted to pixels, for example 3 px on a screen with density 3,
        // and it is not drawn after the last item.
        DividerDecoration itemDecoration = new DividerDecoration(OtherUtils.getColor(R.color.e6), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setRefreshListener(this);
        // After a failed page load, getData's error path pauses loading and this error view
        // appears. Tapping it resumes loading for the page that failed: if page 3 fails, page
        // drops to 2, and the next onMoreShow raises it to 3 again.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        // Reaching the end of the list loads the next page. Without a network the more view is
        // paused and page is left unchanged, so a later resume asks for the same page.
        adapter.setMore(R.layout.em_view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                LogUtil.e(TAG, "onMoreShow");
                if (!net.isNetworkConnected(CircleDetailsActivity.this)) {
                    adapter.pauseMore();
                    //终止加载
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                page++;
                getData();
            }

            @Override
            public void onMoreClick() {
                LogUtil.e(TAG, "onMoreClick");
            }
        });

        // The single header is built lazily. Its onCreateView inflates the layout and binds it in
        // intHeaderView, and that call also starts the first load, so nothing is requested before
        // the adapter creates this view.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {

                header = View.inflate(CircleDetailsActivity.this, R.layout.activity_circle_details_head, null);

                intHeaderView(header);

                return header;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });

        // This footer marks the end of the pages. getData hides it when page 1 comes back empty,
        // leaving only the empty-state view inside the header, and tapping it resumes loading.
        noMore = View.inflate(App.getContext(), R.layout.em_view_nomore, null);

        adapter.setNoMore(noMore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });

        // Opening a post keeps its position for onActivityResult, where request code 8 identifies
        // this return.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                position = itemPosition;
                //跳转到详情页
                Intent intent = new Intent(CircleDetailsActivity.this, CommentDetailsActivity.class);
                XiaoZuListInfo.ObjsBean item = (XiaoZuListInfo.ObjsBean) adapter.getItem(itemPosition);
                intent.putExtra("title", "圈子动态");
                intent.putExtra("pId", item.pId);
                intent.putExtra("shareMsg", item.shareMsg);
                startActivityForResult(intent, 8);
            }
        });
        itemViewfoot = new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return View.inflate(App.getContext(), R.layout.null_adapter_circle_details, null);
            }

            @Override
            public void onBindView(View headerView) {
            }
        };
    }


    /**
     * Binds the header's views, sizes the cover and the activity card from the screen width, wires
     * the history and notice links, and then starts the first load. It must run before initData,
     * which writes into the fields found here.
     */
    private void intHeaderView(View header) {
        ll_null_foot = $(header, R.id.ll_null_foot);
        rl_head = $(header, R.id.rl_head);
        tv_xiaozu_name = $(header, R.id.tv_xiaozu_name);
        rl_touxiang = $(header, R.id.rl_touxiang);
        im_touxiang = $(header, R.id.im_touxiang);
        tv_name = $(header, R.id.tv_name);
        tv_jianjie = $(header, R.id.tv_jianjie);

        im_head = $(header, R.id.im_head);
        tv_xiaozu_num = $(header, R.id.tv_xiaozu_num);
        ll_gonggao = $(header, R.id.ll_gonggao);
        tv_gg = $(header, R.id.tv_gg);
        view_head_flipper = $(header, R.id.view_head_flipper);

        more_hd = $(header, R.id.more_hd);
        ll_hd_geton = $(header, R.id.ll_hd_geton);
        rl_bj = $(header, R.id.rl_bj);
        tv_time = $(header, R.id.tv_time);
        im_status = $(header, R.id.im_status);
        tv_info = $(header, R.id.tv_info);
        tv_title = $(header, R.id.tv_title);


        ll_hd_1 = $(header, R.id.ll_hd_1);
        ll_hd_2 = $(header, R.id.ll_hd_2);
        ll_hd_3 = $(header, R.id.ll_hd_3);

        tv_hd_title_1 = $(header, R.id.tv_hd_title_1);
        tv_hd_title_2 = $(header, R.id.tv_hd_title_2);
        tv_hd_title_3 = $(header, R.id.tv_hd_title_3);

        tv_hd_num_1 = $(header, R.id.tv_hd_num_1);
        tv_hd_num_2 = $(header, R.id.tv_hd_num_2);
        tv_hd_num_3 = $(header, R.id.tv_hd_num_3);

        line_hd__1 = $(header, R.id.line_hd__1);
        line_hd__2 = $(header, R.id.line_hd__2);

        im_hd_null = $(header, R.id.im_hd_null);
        ll_bjh = $(header, R.id.ll_bjh);
        ll_hd_con = $(header, R.id.ll_hd_con);
        rl_title_hd = $(header, R.id.rl_title_hd);
        line_hd = $(header, R.id.line_hd);

        //健康圈设置头图大小
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cover keeps a 375:156 ratio using integer math; for example, a width of 1080 gives
        // 1080 * 156 / 375 = 449 px.
        layoutParams.width = OtherUtils.getShieldingWidth(this);
        layoutParams.height = layoutParams.width * 156 / 375;
        rl_head.setLayoutParams(layoutParams);


        // The activity card spans the screen minus 32 dp at a 686:204 ratio. For example, on a
        // 1080 px wide screen where 32 dp is 96 px, w = 984 and h = 984 * 204 / 686 = 292.
        int w = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 32);
        int h = w * 204 / 686;
        ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(w, h);

        rl_bj.setLayoutParams(layoutParams2);


        // The more icon opens the activity history and the notice label opens the announcement
        // list, both for this sid.
        more_hd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(DoingsHistoryActivity.class, "sid", sid);
            }
        });
        tv_gg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(XiaoZuGongGaoActivity.class, "sid", sid);
            }
        });

        // The dialog is dismissed by whichever header or list callback runs, or by the offline
        // branch of onRefresh.
        loadingDialog.show();
        onRefresh();
    }

    /**
     * Fills the header from the first body entry only; callers have already checked that body is
     * non-empty. It can run several times (on refresh, after a settings change, or on
     * EventInGongGao), so the announcement flipper is emptied before it is refilled.
     */
    private void initData(XiaoZuHeadInfo data) {
        LogUtil.e("msg", "填写头部信息");
        XiaoZuHeadInfo.BodyBean bodyBean = data.body.get(0);
        //公告部分
        List<XiaoZuHeadInfo.PostingsBean> gongGao = bodyBean.postings;
        // With no announcements the block is hidden. Otherwise each announcement becomes a flipper
        // page that opens its post, and the flipper turns every 3000 ms.
        if (gongGao == null || gongGao.size() == 0) {
            ViewUtils.showViews(View.GONE, ll_gonggao);
        } else {
            ViewUtils.showViews(View.VISIBLE, ll_gonggao);
            // Clearing first keeps repeated loads from stacking duplicate pages.
            view_head_flipper.clearAnimation();
            view_head_flipper.removeAllViews();
            for (int i = 0; i < gongGao.size(); i++) {
                View inflate = getLayoutInflater().inflate(R.layout.circle_details_head_gonggao, null);
                TextView textView = $(inflate, R.id.tv_info);
                // The title and pId are copied into locals so that each page's click listener
                // keeps its own post id.
                String title = "" + gongGao.get(i).title;
                String pId = "" + gongGao.get(i).pId;
                textView.setText(title);
                inflate.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        Intent intent = new Intent(CircleDetailsActivity.this, CommentDetailsActivity.class);
                        intent.putExtra("pId", pId);
                        intent.putExtra("title", "公告");
                        startActivity(intent);
                    }
                });
                view_head_flipper.addView(inflate);
            }
            view_head_flipper.setFlipInterval(3000);
            view_head_flipper.startFlipping();
        }
        tv_Overall_title.setText(bodyBean.name);
        ImageUtil.show1(im_head, bodyBean.images);
        ImageUtil.showCircle(im_touxiang, bodyBean.adminImg);
        tv_name.setText(bodyBean.adminName);
        tv_xiaozu_name.setText(bodyBean.name + " | ");
        // Appending to "" turns the number into text, so setText is not given an int, which
        // Android would read as a resource id.
        tv_xiaozu_num.setText(bodyBean.joinNum + "");
        tv_jianjie.setText(bodyBean.intro);

        usetType = bodyBean.type;

        qUrl = "https://m.circle.example/Native/ranking/rank.html?uid=" + uid + "&sid=" + sid;

        // Only the first activity is shown. With none, the placeholder im_hd_null replaces the
        // card, its stats area and its title row.
        final List<XiaoZuHeadInfo.ActiveBean> active = bodyBean.active;
        if (active == null || active.size() == 0) {
            ViewUtils.showViews(View.VISIBLE, im_hd_null);
            ViewUtils.showViews(View.GONE, rl_bj, ll_hd_geton);
            ViewUtils.showViews(View.GONE, ll_hd_con, rl_title_hd, line_hd);

        } else {
            ViewUtils.showViews(View.VISIBLE, ll_hd_con, rl_title_hd, line_hd);
            ViewUtils.showViews(View.GONE, im_hd_null);
            ViewUtils.showViews(View.VISIBLE, rl_bj, ll_hd_geton);
            final XiaoZuHeadInfo.ActiveBean activeBean = active.get(0);
            tv_title.setText(activeBean.activeName);
            tv_time.setText(activeBean.activeStartDate + "-" + activeBean.activeEndDate);
            tv_info.setText(activeBean.activeInfo);

            // activeStatus picks the card style: "1" is red with orange numbers, "2" is gray with
            // the second value shown as "-", and any other value is green. Only status "1" with
            // isJoin "1" shows three stats (rank, today's check-in ratio and days checked in). The
            // other cases hide the third column and its divider and show the join count and a day
            // count.
            if ("1".equals(activeBean.activeStatus)) {
                ViewUtils.showViews(View.VISIBLE, ll_hd_3, line_hd__2);
                rl_bj.setBackgroundResource(R.drawable.doings_item_red);
                im_status.setImageResource(R.drawable.doings_item_jiaobiao_red);
                tv_hd_num_1.setTextColor(OtherUtils.getColor(R.color.char_ff7000));
                tv_hd_num_2.setTextColor(OtherUtils.getColor(R.color.char_ff7000));
                tv_hd_num_3.setTextColor(OtherUtils.getColor(R.color.char_ff7000));
                if ("1".equals(activeBean.isJoin)) {
                    ViewUtils.showViews(View.VISIBLE, ll_hd_3, line_hd__2);
                    tv_hd_title_1.setText("个人当前排名");
                    tv_hd_title_2.setText("今日打卡完成比");
                    tv_hd_title_3.setText("打卡天数");
                    tv_hd_num_1.setText(activeBean.ranking);
                    tv_hd_num_2.setText(activeBean.recordPercent);
                    tv_hd_num_3.setText(activeBean.day);
                } else {
                    ViewUtils.showViews(View.GONE, ll_hd_3, line_hd__2);
                    tv_hd_title_1.setText("参与人数");
                    tv_hd_title_2.setText("剩余天数");
                    tv_hd_num_1.setText(activeBean.activeJoinNum);
                    tv_hd_num_2.setText(activeBean.dayNum);
                }

            } else if ("2".equals(activeBean.activeStatus)) {
                ViewUtils.showViews(View.GONE, ll_hd_3, line_hd__2);
                rl_bj.setBackgroundResource(R.drawable.doings_item_gray);
                im_status.setImageResource(R.drawable.doings_item_jiaobiao_gray);
                tv_hd_num_1.setTextColor(OtherUtils.getColor(R.color.main_color));
                tv_hd_num_2.setTextColor(OtherUtils.getColor(R.color.main_color));
                tv_hd_title_1.setText("参与人数");
                tv_hd_title_2.setText("距开启天数");
                tv_hd_num_1.setText(activeBean.activeJoinNum);
                tv_hd_num_2.setText("-");
            } else {
                ViewUtils.showViews(View.GONE, ll_hd_3, line_hd__2);
                rl_bj.setBackgroundResource(R.drawable.doings_item_green);
                im_status.setImageResource(R.drawable.doings_item_jiaobiao_green);
                tv_hd_num_1.setTextColor(OtherUtils.getColor(R.color.main_color));
                tv_hd_num_2.setTextColor(OtherUtils.getColor(R.color.main_color));
                tv_hd_title_1.setText("参与人数");
                tv_hd_title_2.setText("距开启天数");
                tv_hd_num_1.setText(activeBean.activeJoinNum);
                tv_hd_num_2.setText(activeBean.dayNum);
            }

            // A joined user goes to the ranking web page for activeId, with the activity's details
            // passed as extras. Other users go to the activity detail screen with sid, the
            // activity id and type 0.
            rl_bj.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if ("1".equals(activeBean.isJoin)) {
                        //加入了
                        startActivity(DoingsRankingWebActivity.class,
                                "path", "https://m.circle.example/dk_native/group_rank/group_rank.html?from_sid=" + activeBean.activeId + "&from_uid=" + uid,
                                "rTitle", "活动介绍",
                                "status", activeBean.activeStatus,
                                "title", activeBean.activeName,
                                "info", activeBean.activeInfo,
                                "startTime", activeBean.activeStartDate,
                                "endTime", activeBean.activeEndDate,
                                "num", activeBean.activeJoinNum,
                                "dayNum", activeBean.dayNum);
                    } else {
                        startActivity(DoingDetailsActivity.class, "sid", sid, "aid", active.get(0).activeId, "type", 0);
                    }
                }
            });


        }

        // Role values 0 and 1 hide both buttons, 2 and 4 show both, and 3 shows only the post
        // button; any other value leaves them as they are.
        if (usetType == 0) {
            im_share.setVisibility(View.GONE);
            im_fatie.setVisibility(View.GONE);
        } else if (usetType == 1) {
            im_share.setVisibility(View.GONE);
            im_fatie.setVisibility(View.GONE);
        } else if (usetType == 2) {
            im_share.setVisibility(View.VISIBLE);
            im_fatie.setVisibility(View.VISIBLE);
        } else if (usetType == 3) {
            im_share.setVisibility(View.GONE);
            im_fatie.setVisibility(View.VISIBLE);

        } else if (usetType == 4) {
            im_share.setVisibility(View.VISIBLE);
            im_fatie.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 圈子动态删除
     */
    private void deleteDynamic(int position) {
        // position is an index into the adapter's data list, as computed in onClick, and an index
        // past the end returns without sending a request. uid is read again from preferences
        // before the request is built.
        List allData = adapter.getAllData();
        if (allData == null || position >= allData.size()) return;
        final XiaoZuListInfo.ObjsBean obj = (XiaoZuListInfo.ObjsBean) allData.get(position);

        LogUtil.e(TAG + " deleteDynamic position", position + "");

        loadingDialog.show();
        uid = PrefUtil.getLong("uid", 0, CircleDetailsActivity.this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("pid", obj.pId);

        LogUtil.e("圈子删除动态url", "https://api.circle.example/json/postingDelV2.htm");
        HttpUtil.post(this, "https://api.circle.example/json/postingDelV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.e("圈子删除动态info", msg);
                CommonInfo info = JsonUtil.parseJsonToBean(msg, CommonInfo.class);
                if (info == null) {
                    LogUtil.e("圈子删除动态", "JSON解析失败");
                } else if ("1".equals(info.status)) {
                    //删除成功，page1刷新，page2直接移除该项
                    if (page == 1) {
                        // On success while only page 1 is loaded, the first page is fetched again
                        // and getData clears the list before refilling it. With more pages loaded,
                        // the row is removed locally so that the later pages stay.
                        page = 1;
                        getData();
                    } else {
                        adapter.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }
                // The server message is shown after success and failure alike whenever the reply
                // could be parsed.
                if (info != null) {
                    ToastUtil.show(App.getContext(), info.msg);
                }

                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("圈子删除动态error", e.getMessage());
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Setting page to 0 makes any list reply still in flight fail the reqPage check in
        // getData, until the delayed task sets page back to 1.
        page = 0;
        // The task runs 5 ms later through the handler, and onDestroy removes it if the screen
        // closes first. Without a network, showView(2) reveals the content at once, since neither
        // request will report back.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(CircleDetailsActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    loadingDialog.dismiss();
                    showView(2);
                    return;
                }
                // The header and page 1 are requested together, and each reply adds one to
                // showView's counter.
                initHttp();
                page = 1;
                getData();
            }
        }, 5);
    }

    /**
     * Requests the posts of the current page for this circle. Paging stops when page passes a
     * known totalPage: with totalPage 3, onMoreShow raises page to 4, which is rolled back to 3,
     * and an empty add is made in place of a request. A totalPage of 0 skips this check.
     */
    private void getData() {
        LogUtil.e("圈子生活", "totalPage=" + totalPage);
        LogUtil.e("圈子生活", "page=" + page);
        if (page > totalPage && totalPage != 0) {
            page = page - 1;
            adapter.addAll((Collection) null);
            LogUtil.e("圈子生活", "没有更多=" + page);
            return;
        }
        //圈子动态列表接口
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("currentPage", page);
        params.put("type", 2);
        params.put("tId", sid);
        params.put("uid", uid);
        params.put("isTop", 0);
        // Captured so the success callback can tell whether page has changed since this request
        // was sent.
        final int reqPage = page;
        HttpUtil.post(this, "https://api.circle.example/json/postingList.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String msg) {
                // A reply for a page left behind by a refresh is ignored.
                if (reqPage != page) {
                    return;
                }

                LogUtil.e("圈子生活", "加载l " + page);
                LogUtil.e("圈子生活", msg);
                XiaoZuListInfo data = JsonUtil.parseJsonToBean(msg, XiaoZuListInfo.class);
                if (data == null) {
                    LogUtil.e("圈子生活", page + "空数据");
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析失败", "小组Json");
                } else {

                    // totalPage is updated on every parsed reply, so the past-last-page check uses
                    // the server's latest count.
                    totalPage = data.body.get(0).totalPage;
                    LogUtil.e("圈子生活", "totalPage=" + totalPage);
                    // Page 1 replaces the list. An empty first page shows the header's empty-state
                    // view and hides the no-more footer, and a non-empty one does the reverse.
                    // Later pages append, and an empty later page adds nothing.
                    if (page == 1) {
                        adapter.clear();
                        if (data.body.get(0).objs == null || data.body.get(0).objs.size() == 0) {
                            adapter.addAll((Collection) null);
                            LogUtil.e("圈子生活", page + "空数据1");
                            ViewUtils.showViews(View.VISIBLE, ll_null_foot);
                            ViewUtils.showViews(View.INVISIBLE, noMore);
                        } else {
                            adapter.addAll(data.body.get(0).objs);
                            ViewUtils.showViews(View.GONE, ll_null_foot);
                            ViewUtils.showViews(View.VISIBLE, noMore);
                        }
                    } else {
                        if (data.body.get(0).objs == null || data.body.get(0).objs.size() == 0) {
                            LogUtil.e("圈子生活", page + "空数据");
                            adapter.addAll((Collection) null);
                        } else {
                            ViewUtils.showViews(View.GONE, ll_null_foot);
                            adapter.addAll(data.body.get(0).objs);
                        }
                    }
                }
                loadingDialog.dismiss();
                showView(1);
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("mssg", e.getMessage());
                // A failed page is taken back so that the next onMoreShow asks for it again; page
                // is never lowered below 1.
                if (page > 1) {
                    page--;
                }
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), msg);
                showView(1);
                loadingDialog.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is redrawn on every return, whatever the result.
        adapter.notifyDataSetChanged();
        if (resultCode == RESULT_OK && data != null) {
            //子页面处理完之后返回成功，再刷新页面
            LogUtil.e("requestCode==", requestCode + "");
            switch (requestCode) {
                case SENDPOST:
                    boolean isfamily = data.getBooleanExtra("isfamily", false);
                    LogUtil.e("小组发帖==", isfamily + "");
                    if (isfamily) {
                        onRefresh();
                    }
                    break;
                case 8:
                    //圈子动态详情返回的数据
                    XiaoZuListInfo.ObjsBean item = (XiaoZuListInfo.ObjsBean) adapter.getItem(position);
                    if (adapter != null && item != null && requestCode == 8) {
                        LogUtil.e("onActivityResult", "notifyDataSetChanged");
                        boolean zanStatus = data.getBooleanExtra("zanStatus", false);//我是否点过赞
                        int zanNowStatus = data.getIntExtra("zanNowStatus", 0); //现在是否点赞了
                        int zanNowCount = data.getIntExtra("zanNowCount", 0);//现在赞的数量
                        int commentNum = data.getIntExtra("commentNum", 0);
                        int readNowCount = data.getIntExtra("readNowCount", 0);//帖子返回的阅读量
                        LogUtil.e("赞了没有", zanStatus + "");
                        if (zanStatus) {
                            item.zanStatus = zanNowStatus;
                            item.zanNum = zanNowCount;
                        }

                        item.readNum = readNowCount;
                        item.commentNum = item.commentNum + commentNum;
                        adapter.notifyDataSetChanged();
                    } else {
                        LogUtil.e("onActivityResult", "adapter==null");
                    }
                    break;
                // A settings change reloads only the header, not the post list.
                case SETING:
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_cancel:
                delDialog.dismiss();
                //点击了删除返回的
                break;

            case R.id.dialog_ok:
                delDialog.dismiss();
                //点击了删除返回的
                if (delPosition == 0) return;
                // The stored position is treated as counting the one header row: 0 is ignored and
                // any other value is lowered by one, so 3 deletes the item at data index 2.
                int position = delPosition - 1;
                deleteDynamic(position);
                break;
            default:
                break;
        }

    }

    private void gotoFangAn(String sid) {
        Intent intent = new Intent(this, ProgramActivity.class);
        intent.putExtra("sid", sid);
        startActivity(intent);
    }

    /**
     * An announcement with typeV2 equal to 1 opens a sign-up dialog with its post id and content;
     * any other type opens the post's detail screen.
     */
    private void gotoGongGao(XiaoZuHeadInfo.PostingsBean po) {
        if (po.typeV2 == 1) {
            MyDialogXiaoZuSignup myDialogXiaoZuSignup = new MyDialogXiaoZuSignup(this, po.pId, po.context);
            myDialogXiaoZuSignup.show();
        } else {
            Intent intent = new Intent(this, CommentDetailsActivity.class);
            intent.putExtra("pId", po.pId);
            intent.putExtra("title", "圈子动态");
            startActivity(intent);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flipper is null until the header view has been created, hence the check. It resumes
        // turning when the screen returns and stops in onStop.
        if (view_head_flipper != null) {
            view_head_flipper.startFlipping();
            LogUtil.e("main", "开始轮播");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (view_head_flipper != null) {
            view_head_flipper.stopFlipping();
            LogUtil.e("main", "停止轮播");
        }
    }

    //使用EventBus
    public void onEventMainThread(EventInGongGao event) {
        // An announcement change posted on EventBus reloads the header, which rebuilds the flipper
        // and adds one to showView's counter.
        initHttp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed refresh task if it has not run yet.
        handler.removeCallbacksAndMessages(null);
        //取消注册
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Count of finished loads for showView. It is never reset, so once the content is shown it
     * stays visible.
     */
    int viewNUm = 0;

    /**
     * Adds i to the counter and shows the content once the counter reaches 2. A header reply plus
     * a list reply, whether success or error, give 1 + 1 = 2, and the offline branch of onRefresh
     * passes 2 directly.
     */
    private void showView(int i) {
        viewNUm += i;

        if (viewNUm >= 2) {
            ViewUtils.showViews(View.VISIBLE, root_xiaozu);

        } else {
            ViewUtils.showViews(View.INVISIBLE, root_xiaozu);
        }
    }
}
