/*
 * Shows one circle's page as a feed of postings in an EasyRecyclerView, topped by a header that
 * holds the circle's current activity card and a rotating list of announcements. Two requests fill
 * the page: initHttp loads the header and getData loads the postings one page at a time. Each
 * request reports to showView when it finishes, and the root view stays invisible until that count
 * reaches two. The field page is shared by onRefresh, the load-more callback, getData and its
 * error path, and totalPage limits how far load-more can go. initUI registers with EventBus and
 * onDestroy unregisters it, while OnDataLoaded tells the host the header result for page 1, or
 * null when there is no header data.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import android.app.Activity;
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
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventInGongGao;
import com.lanranor.dongkang.info.EventInXiaoZu;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.XiaoZuHeadInfo;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.info_new.CommonInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.ui.xiaozu.XiaoZuDetailsHolder;
import com.lanranor.dongkang.ui_new.expert.HeaderViewPagerFragment;
import com.lanranor.dongkang.ui_new.xiaozu.circle.DoingDetailsActivity;
import com.lanranor.dongkang.ui_new.xiaozu.circle.DoingsHistoryActivity;
import com.lanranor.dongkang.ui_new.xiaozu.circle.DoingsRankingWebActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works as a SwipeRefreshLayout listener so onRefresh can restart both requests, and returns its
 * list through getScrollableView for the HeaderViewPagerFragment base.
 */
public class GroupFragment4 extends HeaderViewPagerFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code used to open the posting screen; onActivityResult reloads the whole page when
     * that result carries isfamily true.
     */
    private static final int SENDPOST = 2;
    /**
     * Request code handled in onActivityResult, where an "ischange" extra of true reloads only the
     * header.
     */
    private static final int SETING = 23;

    /**
     * Circle id read from the fragment arguments; if it is empty, initUI makes no request at all.
     */
    String sid;
    /**
     * Current user id from preferences, 0 when none is stored, sent with every request.
     */
    long uid;
    XiaoZuHeadInfo headInfo;
    int usetType;
    String qUrl;
    /**
     * Page number for the next or current list request; onRefresh sets it to 0 for a moment, and
     * the load-more path and the error path move it up and down.
     */
    int page = 1;
    /**
     * Runs the short delayed refresh; onDestroy clears its pending callbacks.
     */
    private Handler handler = new Handler();
    View root_xiaozu;
    ImageView im_fatie;
    LinearLayout ll_join;
    EasyRecyclerView recyclerView;


    private NetworkStateUtil net;
    RecyclerArrayAdapter adapter;

    private MyDialog delDialog;
    /**
     * Adapter position reported by the holder, which counts the header, so it is one more than the
     * data index.
     */
    private int delPosition;
    /**
     * Data index of the posting last opened, read back when request code 8 returns.
     */
    private int position = 0;


    //header
    View header;
    //region  头的
    LinearLayout ll_hd_geton;
    private RelativeLayout rl_bj;

    private TextView tv_time;
    private ImageView im_status;

    private TextView tv_info;
    private TextView tv_title;

    LinearLayout ll_hd_1;
    LinearLayout ll_hd_2;
    LinearLayout ll_hd_3;

    TextView tv_hd_title_1;
    TextView tv_hd_title_2;
    TextView tv_hd_title_3;
    TextView tv_hd_num_1;
    TextView tv_hd_num_2;
    TextView tv_hd_num_3;

    View line_hd__1;
    View line_hd__2;

    ImageView more_hd;

    View im_hd_null;
    View ll_hd_con;
    View rl_title_hd;
    View line_hd;

    //公告
    View ll_gonggao;
    View ll_view_gonggao;
    ViewFlipper view_head_flipper;
//endregion


    public interface OnDataLoaded {
        /**
         * Called with page 1 and the first header body, or with null when sid is empty or the
         * header response has no body.
         */
        void onPageFinished(int page, XiaoZuHeadInfo.BodyBean bodyBean);
    }

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_group_4, null);
        // Views are bound and requests are started while the view is being created, so
        // getArguments must already be set.
        initUI();
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
    }


    private void initUI() {
        // Registering here is what lets onEventMainThread receive EventInGongGao; onDestroy
        // removes the registration.
        EventBus.getDefault().register(this);
        net = NetworkStateUtil.instance();
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        Bundle bundle = getArguments();
        String isShare = "";
        if (bundle != null) {
            from = bundle.getString("from");
            sid = bundle.getString("sid");
            isShare = bundle.getString("isShare");
        }
        LogUtil.e(TAG + " : from ", from);
        LogUtil.e(GroupNewDetailsActivity.class.getSimpleName(), from);
        LogUtil.e(TAG, "是不是分享过来的" + isShare);
        // Only the string "1" counts as shared. The dialog cannot be cancelled, so one of its two
        // buttons has to close it, and both of them finish the activity. Only "返回打卡" posts
        // EventInXiaoZu first.
        if (!TextUtils.isEmpty(isShare) && "1".equals(isShare)) {
            final MyDialog myDialog = new MyDialog(getContext(), "分享成功");
            myDialog.btnCancel.setText("返回打卡");
            myDialog.btnOK.setText("继续分享");
            myDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//返回页面
                    myDialog.dismiss();
                    EventBus.getDefault().post(new EventInXiaoZu("返回打卡"));
                    LogUtil.e(TAG, "返回打卡");
                    getActivity().finish();
                }
            });
            myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                    LogUtil.e(TAG, "继续分享");
                    getActivity().finish();
                }
            });
            myDialog.setCancelable(false);
            myDialog.setCanceledOnTouchOutside(false);
            myDialog.show();

        }
        root_xiaozu = (View) $(R.id.root_xiaozu);
        im_fatie = (ImageView) $(R.id.im_fatie);
        ll_join = (LinearLayout) $(R.id.ll_join);
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        // The post button starts hidden, and the root stays invisible until showView has counted
        // both responses.
        ViewUtils.showViews(View.GONE, im_fatie);
        ViewUtils.showViews(View.INVISIBLE, root_xiaozu);


        //region  设置recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Holders come from XiaoZuDetailsHolder, and each one gets a delete listener that asks for
        // confirmation before calling deleteDynamic.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                XiaoZuDetailsHolder sdv = new XiaoZuDetailsHolder(parent);
                sdv.setOnDeleteItemClickListener(new XiaoZuDetailsHolder.OnDeleteItemClickListener() {
                    @Override
                    public void onDeleteItemClick(View view, int position) {
                        delPosition = position;
                        delDialog = new MyDialog(getContext(), "你确定要删除这条动态吗？");
                        delDialog.show();
                        delDialog.setCanceledOnTouchOutside(true);
                        delDialog.btnOK.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                delDialog.dismiss();
                                // Position 0 is the header row, so it is ignored. Example:
                                // delPosition 3 maps to data index 2.
                                if (delPosition == 0) {
                                    return;
                                }
                                deleteDynamic(delPosition - 1);//header占一个位置
                            }
                        });
                        delDialog.btnCancel.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                delDialog.dismiss();
                            }
                        });
                    }
                });
                return sdv;
            }

        });

        // The divider is 1dp converted to pixels for the current screen, and no divider is drawn
        // after the last row.
        DividerDecoration itemDecoration = new DividerDecoration(OtherUtils.getColor(R.color.e6),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        //显示没有更多
        adapter.setError(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Tapping the error view resumes load-more, which shows the more view again and
                // runs onMoreShow.
                adapter.resumeMore();

            }

        });


        adapter.setMore(R.layout.em_view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // With no network, load-more is paused and page is left as it was, so the same
                // page is asked for once the user resumes.
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // Advances to the next page before the request. Example: page 1 becomes 2, and
                // getData then checks 2 against totalPage.
                page++;
                getData();
            }

            @Override
            public void onMoreClick() {
                LogUtil.e(TAG, "onMoreClick");
            }
        });
        // The header view is inflated lazily by the adapter, and intHeaderView binds all the
        // header fields at that moment, so those fields stay null until the adapter has created
        // this view.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                header = View.inflate(App.getContext(), R.layout.activity_circle_details_head_by_group, null);
                intHeaderView(header);
                return header;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });

        // This footer is shown or hidden by getData: it is hidden when page 1 is empty and shown
        // when page 1 has rows.
        noMore = View.inflate(App.getContext(), R.layout.em_view_nomore, null);
        // Tapping the no-more footer also resumes load-more. getData then pauses it again while page
        // is past totalPage.
        adapter.setNoMore(noMore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                // id is a data index without the header, so it goes straight to getItem here and
                // is stored for the code-8 result.
                position = id;
                Intent intent = new Intent(getContext(), CommentDetailsActivity.class);
                XiaoZuListInfo.ObjsBean info = (XiaoZuListInfo.ObjsBean) adapter.getItem(id);
                intent.putExtra("title", "圈子动态");
                intent.putExtra("pId", info.pId);
                intent.putExtra("shareMsg", info.shareMsg);
                // Request code 8 brings back like, read and comment counts, which onActivityResult
                // writes into this same item.
                startActivityForResult(intent, 8);
            }
        });
        //脚
        itemViewfoot = new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return View.inflate(App.getContext(), R.layout.null_adapter_circle_details, null);
            }

            @Override
            public void onBindView(View headerView) {
            }
        };
//endregion

        if (!TextUtils.isEmpty(sid)) {
            // With a circle id both requests start; without one the host is still told that page 1
            // finished, with null data, so it does not wait.
            onRefresh();
        } else {
            if (onDataLoaded != null)
                onDataLoaded.onPageFinished(1, null);
        }
    }

    /**
     * Empty-state view inside the header; getData shows it when page 1 returns no postings.
     */
    View ll_null_foot;


    /**
     * Binds the header's child views once, when the adapter creates the header, and sizes the
     * activity card and sets the history link.
     */
    private void intHeaderView(View header) {
        ll_null_foot = (View) $(header, R.id.ll_null_foot);
        more_hd = (ImageView) $(header, R.id.more_hd);
        ll_hd_geton = (LinearLayout) $(header, R.id.ll_hd_geton);
        rl_bj = (RelativeLayout) $(header, R.id.rl_bj);
        tv_time = (TextView) $(header, R.id.tv_time);
        im_status = (ImageView) $(header, R.id.im_status);
        tv_info = (TextView) $(header, R.id.tv_info);
        tv_title = (TextView) $(header, R.id.tv_title);
        ll_hd_1 = (LinearLayout) $(header, R.id.ll_hd_1);
        ll_hd_2 = (LinearLayout) $(header, R.id.ll_hd_2);
        ll_hd_3 = (LinearLayout) $(header, R.id.ll_hd_3);
        tv_hd_title_1 = (TextView) $(header, R.id.tv_hd_title_1);
        tv_hd_title_2 = (TextView) $(header, R.id.tv_hd_title_2);
        tv_hd_title_3 = (TextView) $(header, R.id.tv_hd_title_3);
        tv_hd_num_1 = (TextView) $(header, R.id.tv_hd_num_1);
        tv_hd_num_2 = (TextView) $(header, R.id.tv_hd_num_2);
        tv_hd_num_3 = (TextView) $(header, R.id.tv_hd_num_3);
        line_hd__1 = (View) $(header, R.id.line_hd__1);
        line_hd__2 = (View) $(header, R.id.line_hd__2);
        im_hd_null = (View) $(header, R.id.im_hd_null);
        ll_hd_con = (View) $(header, R.id.ll_hd_con);
        rl_title_hd = (View) $(header, R.id.rl_title_hd);
        line_hd = (View) $(header, R.id.line_hd);
        ll_gonggao = (View) $(header, R.id.ll_gonggao);
        ll_view_gonggao = (View) $(header, R.id.ll_view_gonggao);
        view_head_flipper = (ViewFlipper) $(header, R.id.view_head_flipper);

        // 活动背景按 686:204 的比例设置宽高
        int width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getActivity(), 32);
        // Example: a 1080px screen at density 3 loses 96px to the 32dp margin, which leaves width
        // 984 and height 984*204/686 = 292 after integer division.
        int height = width * 204 / 686;
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, height);
        rl_bj.setLayoutParams(params);
        // Opens the activity history screen for this circle id.
        more_hd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(DoingsHistoryActivity.class, "sid", sid);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Page is 0 until the delayed task runs. If the network check fails, it stays 0 and
        // nothing is requested.
        page = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Checked inside the 5ms task, so a failed check pauses load-more and stops the
                // refresh spinner without starting either request.
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }


                // The header and page 1 of the list are requested together, and each response
                // counts once in showView.
                initHttp();


                // Page 1 makes getData clear the adapter and replace the list, and lets
                // deleteDynamic reload instead of removing locally.
                page = 1;
                getData();
            }
        }, 5);
    }

    /**
     * Starts at 1 and is replaced by the server's totalPage on every list response; 0 means the
     * server reported no data.
     */
    int totalPage = 1;

    private void getData() {

        LogUtil.e("圈子生活", "totalPage=" + totalPage);
        LogUtil.e("圈子生活", "page=" + page);
        // Requests run while page is within totalPage, or always when totalPage is 0. Example:
        // with totalPage 3, page 4 takes the else branch, which puts page back to 3 and pauses
        // load-more.
        if (page <= totalPage || totalPage == 0) {//0代表没数据
            Map<String, Object> map = new HashMap<>();
            map.put("currentPage", page);
            map.put("type", 2);
            map.put("tId", sid);
            map.put("uid", uid);
            map.put("isTop", 0);
            HttpUtil.post(getContext(), "https://api.app-service.example/json/postingList.htm", map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String s) {
                    LogUtil.e("圈子生活", "加载l " + page);
                    LogUtil.e("圈子生活", s);
                    XiaoZuListInfo info = JsonUtil.parseJsonToBean(s, XiaoZuListInfo.class);
                    if (info != null) {
                        // The page count and the rows are both taken from the first element of
                        // body.
                        totalPage = info.body.get(0).totalPage;
                        LogUtil.e("圈子生活", "totalPage=" + totalPage);
                        if (page == 1) {
                            adapter.clear();
                            // On page 1 an empty result shows the in-header empty view and hides
                            // the no-more footer; rows hide the empty view and show the footer.
                            if (info.body.get(0).objs == null || info.body.get(0).objs.size() == 0) {
                                adapter.addAll((Collection) null);
                                LogUtil.e("圈子生活", (page) + "空数据1");
                                ViewUtils.showViews(View.VISIBLE, ll_null_foot); //显示 前面
                                ViewUtils.showViews(View.INVISIBLE, noMore);//消失 结尾
                            } else {
                                adapter.addAll(info.body.get(0).objs);
                                ViewUtils.showViews(View.GONE, ll_null_foot);
                                ViewUtils.showViews(View.VISIBLE, noMore);
                            }
                        } else {
                            // On later pages an empty result adds nothing to the list, and the
                            // empty view is not shown again.
                            if (info.body.get(0).objs == null || info.body.get(0).objs.size() == 0) {
                                LogUtil.e("圈子生活", (page) + "空数据");
                                adapter.addAll((Collection) null);
                            } else {
                                ViewUtils.showViews(View.GONE, ll_null_foot);

                                adapter.addAll(info.body.get(0).objs);
                            }
                        }
                    } else {
                        LogUtil.e("圈子生活", (page) + "空数据");
                        // When parsing fails, addAll is still called with null, the same as on
                        // every other path that gets no rows.
                        adapter.addAll((Collection) null);
                        LogUtil.e("Json解析失败", "小组Json");
                    }
                    // Success, parse failure and error each count once toward showing the root
                    // view.
                    showView(1);
                }

                @Override
                public void onError(Exception e, String s) {
                    LogUtil.e("mssg", e.getMessage());
                    // A failed later page steps page back, so a retry asks for the same page
                    // again. Example: page 3 fails, page goes back to 2, and the next onMoreShow
                    // makes it 3 again. Page 1 stays 1.
                    if (page > 1) {
                        page--;
                    }
                    adapter.pauseMore();
                    ToastUtil.showToast(App.getContext(), s);
                    showView(1);
                }
            });

        } else {
            // Undoes the increment made by onMoreShow, so page stays equal to the last page
            // loaded.
            page--;
            adapter.addAll((Collection) null);
            LogUtil.e("圈子生活", "没有更多=" + page);
            adapter.pauseMore();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Redraws the list for every result, even one that was cancelled or came back without
        // data.
        adapter.notifyDataSetChanged();
        // Only an OK result with an intent is handled, and super is called only inside this
        // branch.
        if (resultCode == Activity.RESULT_OK && data != null) {
            LogUtil.e("requestCode==", requestCode + "");
            switch (requestCode) {
                case SETING://设置页面值变化
                    boolean boolean2 = data.getBooleanExtra("ischange", false);
                    LogUtil.e("小组设置==", boolean2 + "");
                    if (boolean2) {
                        // Only the header is reloaded; the posting list and page are left as they
                        // are.
                        initHttp();
                    }
                    break;

                case SENDPOST://发帖返回过来的
                    boolean isfamily = data.getBooleanExtra("isfamily", false);
                    LogUtil.e("小组发帖==", isfamily + "");
                    if (isfamily) {
                        // A full refresh so the new posting shows up on page 1.
                        onRefresh();
                    }
                    break;

                case 8://点击某个item 返回过来的
                    // Uses the index saved on item click, so the counts land on the row that was
                    // opened.
                    XiaoZuListInfo.ObjsBean ObjsBean = (XiaoZuListInfo.ObjsBean) adapter.getItem(position);

                    if (adapter != null && ObjsBean != null) {
                        if (requestCode == 8) {
                            LogUtil.e("onActivityResult", "notifyDataSetChanged");
                            boolean zanStatus = data.getBooleanExtra("zanStatus", false);
                            int zanNowStatus = data.getIntExtra("zanNowStatus", 0);
                            int zanNowCount = data.getIntExtra("zanNowCount", 0);
                            int commentNum = data.getIntExtra("commentNum", 0);
                            int readNowCount = data.getIntExtra("readNowCount", 0);
                            LogUtil.e("赞了没有", zanStatus + "");
                            // Like state and like count change only when the detail screen reports
                            // a like change. Read count is replaced, and the comment count is
                            // added as a delta. Example: 5 comments plus a returned 2 gives 7.
                            if (zanStatus) {
                                ObjsBean.zanStatus = zanNowStatus;
                                ObjsBean.zanNum = zanNowCount;
                            }
                            ObjsBean.readNum = readNowCount;
                            ObjsBean.commentNum += commentNum;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        LogUtil.e("onActivityResult", "adapter==null");
                    }

                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loads the header for this sid and uid. If the body does not parse as header info, it is
     * parsed again as SimpleInfo so its msg can be shown in a toast.
     */
    public void initHttp() {
        Map<String, Object> params = new HashMap<>();
        params.put("sid", sid);
        params.put("uid", uid);
        LogUtil.e("详情头url=", "https://api.app-service.example/json/socialCircleHomePageV3.htm");
        HttpUtil.post(getContext(), "https://api.app-service.example/json/socialCircleHomePageV3.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("详情头", s);
                headInfo = JsonUtil.parseJsonToBean(s, XiaoZuHeadInfo.class);// json转实体
                if (headInfo != null) {
                    initData(headInfo);
                } else {
                    LogUtil.e("Json解析出错了=", "详情头");
                    SimpleInfo info = JsonUtil.parseJsonToBean(s, SimpleInfo.class);// json转实体
                    if (info != null && !TextUtils.isEmpty(info.msg)) {
                        ToastUtil.showToast(App.getContext(), info.msg);
                    }
                }
                // Counts toward the two responses that showView waits for, on the same terms as
                // the list request.
                showView(1);
            }

            @Override
            public void onError(Exception e, String s) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), s);
                showView(1);
            }
        });
    }


    /**
     * Fills the header from the first body element: the activity card when there is an activity,
     * the announcement flipper when there are postings, the post button listener, and finally the
     * host callback.
     */
    private void initData(final XiaoZuHeadInfo info) {
        LogUtil.e(TAG, "填写头部信息");
        if (info != null && info.body != null && info.body.size() != 0) {
            final XiaoZuHeadInfo.BodyBean bodyBean = info.body.get(0);
            // usetType and qUrl are set from this body but are not read anywhere else in this
            // fragment.
            usetType = bodyBean.type;
            qUrl = "https://m.app-service.example/Native/ranking/rank.html?uid=" + uid + "&sid=" + sid;
            // Only the first activity in the list is shown; with none, the activity views are
            // hidden and the im_hd_null view is shown.
            if (bodyBean.active != null && bodyBean.active.size() != 0) {//有活动
                ViewUtils.showViews(View.VISIBLE, ll_hd_con, rl_title_hd, line_hd);
                ViewUtils.showViews(View.GONE, im_hd_null);

                ViewUtils.showViews(View.VISIBLE, rl_bj, ll_hd_geton);//参与活动
                final XiaoZuHeadInfo.ActiveBean activeBean = bodyBean.active.get(0);
                tv_title.setText(activeBean.activeName);
                tv_time.setText(activeBean.activeStartDate + "-" + activeBean.activeEndDate);
                tv_info.setText(activeBean.activeInfo);
                // Status "1" uses red styling and shows three columns when the user has joined, or
                // two columns (join count and dayNum) otherwise. Status "2" uses gray styling and
                // shows a fixed "-" for days. Any other value uses green styling with dayNum.
                if ("1".equals(activeBean.activeStatus)) {//红色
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
                    // A fixed dash is shown here in place of dayNum.
                    tv_hd_num_2.setText("-");//别给我显示 -1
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

                //整个活动
                rl_bj.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // A joined user opens the ranking web page with the activity details as
                        // extras. Anyone else opens the activity details screen with sid, aid and
                        // type 0.
                        if ("1".equals(activeBean.isJoin)) {//已参与
                            startActivity(DoingsRankingWebActivity.class,
                                    "path", "https://m.app-service.example/dk_native/group_rank/group_rank.html?from_sid=" + activeBean.activeId + "&from_uid=" + uid,
                                    "rTitle", "活动介绍",
                                    "status", activeBean.activeStatus,
                                    "title", activeBean.activeName,
                                    "info", activeBean.activeInfo,
                                    "startTime", activeBean.activeStartDate,
                                    "endTime", activeBean.activeEndDate,
                                    "num", activeBean.activeJoinNum,
                                    "dayNum", activeBean.dayNum);
                        } else {
                            startActivity(DoingDetailsActivity.class,
                                    "sid", sid,
                                    "aid", bodyBean.active.get(0).activeId,
                                    "type", 0);
                        }
                    }
                });
            } else {//没有活动
                ViewUtils.showViews(View.VISIBLE, im_hd_null);
                ViewUtils.showViews(View.GONE, rl_bj, ll_hd_geton);
                ViewUtils.showViews(View.GONE, ll_hd_con, rl_title_hd, line_hd);
            }
            //头部公告视图
            if (bodyBean.postings != null && bodyBean.postings.size() != 0) {
                LogUtil.e(TAG, "公告列表=" + bodyBean.postings.size());
                ViewUtils.showViews(View.VISIBLE, ll_gonggao);
                // Old announcement views are removed first, so repeated header loads replace the
                // flipper's children instead of adding to them.
                view_head_flipper.clearAnimation();
                view_head_flipper.removeAllViews();
                for (int i = 0; i < bodyBean.postings.size(); i++) {
                    View view = View.inflate(App.getContext(), R.layout.circle_details_head_gonggao, null);

                    final TextView tv_info = (TextView) $(view, R.id.tv_info);
                    String title = bodyBean.postings.get(i).title + "";
                    // Copied into a final local so that each row's click opens its own
                    // announcement.
                    final String pId = bodyBean.postings.get(i).pId + "";
                    tv_info.setText(title);
                    view.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            Intent intent = new Intent(getContext(), CommentDetailsActivity.class);
                            intent.putExtra("pId", pId);
                            intent.putExtra("title", "公告");
                            startActivity(intent);
                        }
                    });
                    LogUtil.e(TAG, "公告列表添加=" + title);
                    view_head_flipper.addView(view);
                }
                //设置自动播放
                view_head_flipper.setFlipInterval(3000);
                // Switches to the next announcement every 3000 ms.
                view_head_flipper.startFlipping();
            } else {
                ViewUtils.showViews(View.GONE, ll_gonggao);
                LogUtil.e(TAG, "公告列表=0");
            }

            // Opens the posting screen with this circle id as tid. The result comes back under
            // SENDPOST and triggers a full refresh.
            im_fatie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//去发帖页面
                    LogUtil.e("msg", "发贴");
                    Intent intent = new Intent(getContext(), SendManageNoteActivity.class);
                    intent.putExtra("from", "wo_group");
                    intent.putExtra("tid", sid + "");//ID
                    startActivityForResult(intent, SENDPOST);
                }
            });


            // The host gets the parsed body only after the header views are filled.
            if (onDataLoaded != null) {
                onDataLoaded.onPageFinished(1, bodyBean);
            }
        } else {
            if (onDataLoaded != null) {
                onDataLoaded.onPageFinished(1, null);
            }
            // With no body, the activity and announcement parts of the header are hidden.
            ViewUtils.showViews(View.GONE, ll_hd_con, rl_title_hd, line_hd, ll_gonggao);
            LogUtil.e(TAG, "头部为空");
        }

    }

    /**
     * Number of finished header and list requests, counted by showView.
     */
    int viewNUm = 0;


    // 头部和列表两个请求都返回后才显示页面
    private void showView(int num) {
        // Example: the header returns (1, root invisible), then the list returns (2, root
        // visible). The count only grows, so later calls keep the root visible.
        viewNUm += num;
        if (viewNUm >= 2) {
            ViewUtils.showViews(View.VISIBLE, root_xiaozu);
        } else {
            ViewUtils.showViews(View.INVISIBLE, root_xiaozu);
        }
    }


    private String from;
    RecyclerArrayAdapter.ItemView itemViewfoot;
    View noMore;


    /**
     * The base fragment gets the list through this method as the view that scrolls.
     */
    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Host callback, set through setOnDataLoaded; the calls to it check for null, so it can be
     * left unset.
     */
    OnDataLoaded onDataLoaded;

    public void setOnDataLoaded(OnDataLoaded onDataLoaded) {
        this.onDataLoaded = onDataLoaded;
    }

    private void deleteDynamic(final int id) {
        // id is a data index without the header. An id outside the list does nothing, with no
        // request and no dialog.
        List data = adapter.getAllData();
        if (data != null && id < data.size()) {
            XiaoZuListInfo.ObjsBean info = (XiaoZuListInfo.ObjsBean) data.get(id);
            LogUtil.e(TAG + " deleteDynamic position", id + "");
            // The loading dialog is dismissed on success and on error once the request finishes.
            loadingDialog.show();

            Map<String, Object> params = new HashMap<>();
            params.put("uid", uid);
            params.put("pid", info.pId);
            LogUtil.e("圈子删除动态url", "https://api.app-service.example/json/postingDelV2.htm");
            HttpUtil.post(getContext(), "https://api.app-service.example/json/postingDelV2.htm", params, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String s) {
                    LogUtil.e("圈子删除动态info", s);
                    CommonInfo commonInfo = JsonUtil.parseJsonToBean(s, CommonInfo.class);// json转实体
                    if (commonInfo == null) {
                        LogUtil.e("圈子删除动态", "JSON解析失败");

                    } else if ("1".equals(commonInfo.status)) {
                        // On page 1 the list is reloaded from the server. Once more pages are
                        // loaded, the row is removed locally so the later pages are not lost.
                        if (page == 1) { //重新加载数据
                            page = 1;
                            getData();
                        } else {
                            adapter.remove(id);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The server's msg is shown only when the response parsed, whatever the
                    // status.
                    if (commonInfo != null)
                        ToastUtil.show(App.getContext(), commonInfo.msg);
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception e, String s) {
                    LogUtil.e("圈子删除动态error", e.getMessage());
                    ToastUtil.show(App.getContext(), s);
                    loadingDialog.dismiss();
                }
            });
        }
    }

    // An announcement published or deleted, an activity joined, left or stopped (EventInGongGao):
    // the circle's header reloads, as on CircleDetailsActivity, the circle page this tab shows.
    public void onEventMainThread(EventInGongGao event) {
        // Reloads only the header; the posting list is left as it is.
        initHttp();
    }

    /**
     * Pending refresh tasks are cleared so they cannot run against a destroyed view, and the
     * EventBus registration from initUI is removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
