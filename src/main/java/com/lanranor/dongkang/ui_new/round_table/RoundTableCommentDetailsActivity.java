/*
 * Shows one round-table comment with its header details and a paged list of replies, lets the user
 * like it or post a reply, and returns the like and reply results to the caller on exit. The
 * adapter inflates the header view, and that inflation calls onRefresh, which fetches the header
 * from commentInfo and page 1 of replies from commentSonList; load-more raises page and fetches
 * the next page. relayUid, filled from the header response, gates both reply buttons. A successful
 * reply is counted in commentNum and reloads everything, and onBack packs the like fields and that
 * count into the result Intent.
 */
package com.lanranor.dongkang.ui_new.round_table;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.group.CommentDetailsInfo;
import com.lanranor.dongkang.info_new.DianZanInfo;
import com.lanranor.dongkang.info_new.RoundTableCommentInfo;
import com.lanranor.dongkang.ui.adapter.holder.CommentDetailsListHolder;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogComment;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RoundTableCommentDetailsActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Holds the reply rows plus the detail header; its more, no-more and error footers drive
     * paging through onLoadMore and resumeMore.
     */
    RecyclerArrayAdapter adapter;
    /**
     * Comment id from the launching Intent; it is sent as cid for the header and list, commentId
     * for replies, and id for likes.
     */
    private String cid;

    EasyRecyclerView recyclerView;
    /**
     * Page count from the last list response. It starts at 1, so page 1 always passes the range
     * check in getData; a value of 0 disables that check.
     */
    int totalPage = 1;
    /**
     * 1-based page of replies last requested. onRefresh resets it, onLoadMore advances it, and
     * getData or its error path steps it back.
     */
    int page = 1;
    /**
     * Main-thread handler that defers refresh and load-more; onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    ImageView im_fanhui;
    TextView tv_Overall_title;
    private TextView tv_title, tv_name, tv_info, tv_time;
    private ImageView im_avatar, im_zan;
    MyGridView grid_view;
    private NetworkStateUtil net;
    LinearLayout llBottom;
    private LinearLayout id_ll_head, id_ll_comment;
    /**
     * Becomes true once any like request returns a body, whatever the new state is; it is reported
     * back as zanStatus.
     */
    boolean zanStatus = false;
    /**
     * Number of replies posted successfully from this screen, reported back as commentNum.
     */
    int commentNum = 0;
    private RelativeLayout rl_null;//评论数为0 无评论
    private View view_nomore;
    private TextView tv_zan, tv_pinglun, tv_liulan;
    private LinearLayout ll_dianzan, ll_pinlun;
    /**
     * Latest like state and count from the like endpoint; both stay 0 if no like call succeeds.
     */
    int zanNowStatus, zanNowCount;
    /**
     * Read count from the last header load, returned to the caller.
     */
    int readNowCount;



    String relayUid;//转播者uid

    /**
     * Only builds views; data loading starts when the adapter inflates the header, not here.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_boar);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setOnClickListener replaces any previous listener, so repeating this on every resume
        // does not stack handlers.
        initListener();
    }





    private void initListener() {
        llBottom.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
    }




    /**
     * Opens the reply input only when online and logged in; a user who is not logged in is sent to
     * login and no dialog opens. The input is prefilled with any draft saved under
     * CommentDetailsActivity_text.
     */
    private void toCommentPopWindow() {
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            return;
        }
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "MainActivity");
            return;
        }

        // 评论
        MyDialogComment.showInputComment2(this, "此刻的想法", PrefUtil.getString("CommentDetailsActivity_text", "", App.getContext()), new MyDialogComment.CommentDialogListener() {
            @Override
            public void onShow(int[] ints) {

            }

            @Override
            public void onClickPublish(Dialog dialog, EditText ctet, TextView tv_commit) {
                String msg = ctet.getText().toString();
                // Whitespace-only text is rejected before any request is sent.
                if (msg.trim().equals("")) {
                    ToastUtil.show(App.getContext(), "不能为空");
                    return;
                } else if (msg.length() < 1) {
                    ToastUtil.show(App.getContext(), "最短长度为1");
                    return;
                }
                // The dialog closes as soon as the request is started, before the server answers.
                getHttp(msg);
                dialog.dismiss();
            }

            @Override
            public void onDismiss(EditText editText) {
                String msg = editText.getText().toString();
                // Keeps a non-empty draft so the next opening of the input restores it; an empty
                // field leaves any earlier draft in place.
                if (!TextUtils.isEmpty(msg)) {
                    LogUtil.e("msg", editText.getText().toString());
                    PrefUtil.putString("CommentDetailsActivity_text", msg, App.getContext());
                }
            }
        });

    }

    // 发表评论
    private void getHttp(String msg) {
        // Posts the reply. uid comes from preferences with default 0, and relayUid is the header
        // author's uid, which onClick requires to be non-empty before this can run.
        loadingDialog.show();

        Map<String, Object> params = new HashMap<>();

        params.put("uid", PrefUtil.getLong("uid", 0, App.getContext()));
        params.put("relayUid", relayUid);
        params.put("commentId",cid);//评论Id
        params.put("context", msg);//评论内容

        HttpUtil.post(RoundTableCommentDetailsActivity.this, "https://api.example/json/commentSonSave.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("评论结果==", json);
                SimpleInfo entity = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                // An unparsable response is only logged; no toast is shown.
                if (entity == null) {
                    LogUtil.e("msg", "评论结果");
                } else if (entity.status.equals("1")) {
                    commentNum++;
                    PrefUtil.remove("CommentDetailsActivity_text", App.getContext());
                    onRefresh();
                } else {
                    ToastUtil.showToast(App.getContext(), entity.msg);
                }
                // Dismissed on every success path, including a parse failure.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String ex) {
                ToastUtil.show(App.getContext(), ex);
                loadingDialog.dismiss();
            }
        });
    }


    private void initView() {
        loadingDialog.show();
        net = NetworkStateUtil.instance();

        // Every request in this screen sends this id.
        cid = getIntent().getStringExtra("cid");
        String Title = getIntent().getStringExtra("title");

        recyclerView = $(R.id.recyclerView);
        // The list and the bottom bar start hidden. Any reply to getHeadInfo shows the list, and
        // its success callback shows the bar.
        recyclerView.setVisibility(View.INVISIBLE);    llBottom = $(R.id.llBottom);
        llBottom.setVisibility(View.INVISIBLE);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        // A missing or empty title leaves the bar text blank.
        if (TextUtils.isEmpty(Title)) {
            tv_Overall_title.setText("");
        } else {
            tv_Overall_title.setText(Title);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // The divider is 1dp converted to pixels for the screen density, e.g. 3 px at density 3.0;
        // setDrawLastItem(false) leaves no line under the final row.
        DividerDecoration decoration = new DividerDecoration(getResources().getColor(R.color.char_color12), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));

        decoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(decoration);
        //设置适配器（带加载进度）
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Every row uses the same holder; viewType is not consulted.
                return new CommentDetailsListHolder(parent, 0);
            }
        });
        // Reaching the more footer calls onLoadMore on this activity.
        adapter.setMore(R.layout.em_view_more, this);
        //隐藏没有更多时候的提示
        view_nomore = View.inflate(getApplication(), R.layout.em_view_nomore, null);
        view_nomore.setVisibility(View.GONE);
        // The no-more footer is inflated hidden, so it cannot be tapped: the end of the list stays
        // final until a refresh.
        adapter.setNoMore(view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        // On a load error, tapping the error footer re-arms load-more so the user can retry.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        recyclerView.setRefreshListener(this);

        // When the adapter creates the header view, intHeaderView wires it up and starts the first
        // load.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View headview = View.inflate(RoundTableCommentDetailsActivity.this, R.layout.activity_message_boar_head, null);
                intHeaderView(headview);
                return headview;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
    }

    /**
     * Caches header child views in fields that getHeadInfo, setHeadInfo, getData and httpZan later
     * write to, so those callbacks depend on this having run. The detail block stays invisible
     * until setHeadInfo fills it.
     */
    private void intHeaderView(View headview) {
        tv_title = headview.findViewById(R.id.tv_title);
        tv_name = headview.findViewById(R.id.tv_name);
        im_avatar = headview.findViewById(R.id.im_avatar);
        tv_info = headview.findViewById(R.id.tv_info);
        grid_view = headview.findViewById(R.id.grid_view);
        tv_time = headview.findViewById(R.id.tv_time);
        tv_zan = headview.findViewById(R.id.tv_zan);
        tv_pinglun = headview.findViewById(R.id.tv_pinglun);
        ll_dianzan = headview.findViewById(R.id.ll_dianzan);
        ll_pinlun = headview.findViewById(R.id.ll_pinlun);
        im_zan = headview.findViewById(R.id.im_zan);
        id_ll_head = headview.findViewById(R.id.id_ll_head);
        id_ll_head.setVisibility(View.INVISIBLE);
        id_ll_comment = headview.findViewById(R.id.id_ll_comment);
        rl_null = headview.findViewById(R.id.rl_null);
        tv_liulan = headview.findViewById(R.id.tv_liulan);

        TextView tv_shareMsg = headview.findViewById(R.id.id_tv_shareMsg);
        // Optional share text from the Intent; the line is hidden when the text is absent or
        // empty.
        String shareMsg = getIntent().getStringExtra("shareMsg");
        if (TextUtils.isEmpty(shareMsg)) {
            tv_shareMsg.setVisibility(View.GONE);
        } else {
            tv_shareMsg.setVisibility(View.VISIBLE);
            tv_shareMsg.setText(shareMsg);
        }

        // First load of the header and replies; nothing is fetched before the header view exists.
        onRefresh();
    }




    /**
     * 请求头数据
     */
    private void getHeadInfo() {
        // Fetches the comment's header details. When the parsed status is "1", only the first body
        // entry is used.
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("uid", uid);

        loadingDialog.show();
        LogUtil.e("评论详情url==", "https://api.example/json/commentInfo.htm");
        HttpUtil.post(this, "https://api.example/json/commentInfo.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("评论详情info==", json);
                RoundTableCommentInfo entity = JsonUtil.parseJsonToBean(json, RoundTableCommentInfo.class);
                if (entity == null) {
                    LogUtil.e("评论详情info==", "JSON解析失败");
                } else if ("1".equals(entity.status) && entity.body != null) {
                    // An empty body shows the list but returns before the bottom bar is made
                    // visible, and relayUid stays unset.
                    if (entity.body == null || entity.body.size() <= 0) {
                        loadingDialog.dismiss();
                        recyclerView.setVisibility(View.VISIBLE);
                        return;
                    }
                    RoundTableCommentInfo.BodyBean body = entity.body.get(0);
                    setHeadInfo(body);
                } else {
                    // A status other than "1" shows the server message, then falls through to show
                    // the list and bottom bar while the header stays hidden.
                    ToastUtil.show(RoundTableCommentDetailsActivity.this, entity.msg);
                }
                // Every outcome except the empty-body case reaches here, so the bottom bar appears
                // even after a parse failure; its taps then meet the relayUid check.
                loadingDialog.dismiss();
                recyclerView.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e, String ex) {
                // On a network error the list is shown, but the bottom bar keeps its previous
                // visibility.
                recyclerView.setVisibility(View.VISIBLE);
                LogUtil.e("家庭圈详情error==", e + "");
                ToastUtil.show(RoundTableCommentDetailsActivity.this, ex);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 设置头数据
     */
    private void setHeadInfo(RoundTableCommentInfo.BodyBean body) {
        // relayUid is set only when sendUser is present; without it, both reply buttons show a
        // toast instead of the input.
        if (body == null) {
            return;
        }
        if (body.sendUser != null) {
            relayUid = body.sendUser.uid;

            ImageUtil.showCircle(im_avatar, body.sendUser.userImg);
            tv_name.setText(body.sendUser.userName);
        }
        tv_info.setText(body.content);
        tv_time.setText(body.time);
        tv_liulan.setText("浏览" + body.readNum + "次");
        ViewUtils.showViews(View.INVISIBLE, tv_liulan);
        tv_zan.setText(body.zanNum + "");

        // The image grid is hidden on every header load.
        grid_view.setVisibility(View.GONE);


        tv_pinglun.setText(body.cNum + "");

        // zanStatus 1 selects the liked icon; any other value selects the unliked one.
        if (body.zanStatus == 1) {
            im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
        } else {
            im_zan.setImageResource(R.drawable.xiaozu_zan2x);
        }

        // The like and reply taps in the header are wired only here, after data arrives, so they
        // have no handler before the first successful header load.
        ll_dianzan.setOnClickListener(this);
        ll_pinlun.setOnClickListener(this);

        // Stored for the result that onBack returns.
        readNowCount=body.readNum;

        loadingDialog.dismiss();
        id_ll_head.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

    }

    /**
     * 刷新
     */
    public void onRefresh() {
        // Deferred 5 ms through the handler, so it runs on the main thread after the current call
        // returns and can be cancelled by onDestroy. When offline, it pauses load-more, stops the
        // spinner and closes the loading dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(RoundTableCommentDetailsActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    loadingDialog.dismiss();
                    return;
                }
                getHeadInfo();
                // page resets to 1 before getData so the list response replaces the list rather
                // than appending to it; the header and list requests run side by side.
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

                // When offline, load-more pauses without changing page, so a retry asks for the
                // same next page.
                if (!net.isNetworkConnected(RoundTableCommentDetailsActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // Advances first; getData steps back if this passes totalPage or if the request
                // fails.
                page++;
                getData();
            }

        }, 5);
    }

    /**
     * 获取评论列表的数据
     */
    private void getData() {
        // Loads reply page page for cid. Page 1 replaces the list and later pages append.
        LogUtil.e("totalPage", totalPage + "");
        LogUtil.e("page", page + "");
        // Past the last page, e.g. totalPage 3 and page 4, page steps back to 3 and no request is
        // sent. When totalPage is 0 this guard is skipped and the request still goes out.
        if (page > totalPage && totalPage != 0) {
            page--;
            LogUtil.e("没有数据了", page + "");
            // A null collection adds zero items, and the adapter treats a zero-item add as the end
            // of the data.
            adapter.addAll((Collection) null);
            return;
        }


        // Reads the stored uid, defaulting to 0 when none is saved.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());

        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("cid", cid);
        params.put("currentPage", page);

        HttpUtil.post(this, "https://api.example/json/commentSonList.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("评论详情", json);
                CommentDetailsInfo entity = JsonUtil.parseJsonToBean(json, CommentDetailsInfo.class);

                LogUtil.e("page==", page + "");
                LogUtil.e("totalPage", totalPage + "");

                // A missing or unparsable page also adds nothing, which ends load-more; totalPage
                // and the empty-state views keep their previous values.
                if (entity == null || entity.body == null || entity.body.size() == 0 || entity.body.get(0).objs == null) {
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析空或失败", "小组Json");
                } else {
                    // totalPage is refreshed from each response, so later load-more checks use the
                    // server's latest count.
                    totalPage = entity.body.get(0).totalPage;
                    // An empty first page shows the no-comments placeholder instead of the reply
                    // section.
                    if (page == 1) {
                        adapter.clear();
                        adapter.addAll(entity.body.get(0).objs);
                        if (entity.body.get(0).objs.size() == 0) {
                            LogUtil.e("评论详情", "没有评论");
                            rl_null.setVisibility(View.VISIBLE);
                            id_ll_comment.setVisibility(View.GONE);
                        } else {
                            LogUtil.e("评论详情", "有评论");
                            rl_null.setVisibility(View.GONE);
                            id_ll_comment.setVisibility(View.VISIBLE);
                        }
                        // Returns to the top after a page-1 load so the header is in view.
                        recyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
                    } else {
                        // On later pages, an empty page ends load-more instead of adding rows.
                        if (entity.body.get(0).objs.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(entity.body.get(0).objs);
                        }
                    }
                }


            }

            @Override
            public void onError(Exception e, String ex) {
                // A failed load-more steps page back so that tapping the error footer retries the
                // same page; page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                adapter.pauseMore();
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops pending refresh or load-more runnables so none of them runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * 图片浏览
     *
     * @param position
     * @param urls
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        // Hands urls to OtherUtils.lookPhotos with start index 0.
        OtherUtils.lookPhotos(this, urls, 0);
    }


    /**
     * Sends a like request for this comment (type 2, id = cid) and updates the count and icon from
     * the server's answer rather than changing them locally.
     */
    private void httpZan() {
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> params = new HashMap<>();
        params.put("type", "2");
        params.put("uid", uid);
        params.put("id", cid);
        loadingDialog.show();
        HttpUtil.post(RoundTableCommentDetailsActivity.this, "https://api.example/json/zanclick.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                loadingDialog.dismiss();
                LogUtil.e("点赞", json);
                DianZanInfo entity = JsonUtil.parseJsonToBean(json, DianZanInfo.class);
                // A null or empty body leaves the count, the icon and the fields unchanged.
                if (entity != null && entity.body != null && entity.body.size() != 0) {
                    // Any returned body sets zanStatus to true, even when the new state is
                    // unliked; the caller gets the actual state through zanNowStatus.
                    zanStatus = true;
                    zanNowStatus = entity.body.get(0).zanNowStatus;
                    zanNowCount = entity.body.get(0).zanNowCount;
                    tv_zan.setText(entity.body.get(0).zanNowCount + "");
                    if (entity.body.get(0).zanNowStatus == 1) {
                        im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
                    } else {
                        im_zan.setImageResource(R.drawable.xiaozu_zan2x);
                    }
                }
            }

            @Override
            public void onError(Exception e, String ex) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), ex);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The bottom bar and the header reply button share one gate: without relayUid from the
        // header, a toast shows instead of the input.
        switch (view.getId()) {
            case R.id.im_fanhui:
                onBack();
                break;
            case R.id.llBottom:
                if (!TextUtils.isEmpty(relayUid)) {
                    toCommentPopWindow();
                } else {
                    ToastUtil.show(this, "发布者id为空，不能评论");
                }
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
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
        super.onBackPressed();
    }


    private void onBack() {
        // Returns the like and reply results with RESULT_OK for both the back arrow and the system
        // back key. For example, two successful replies and a like that ends liked at 5 give
        // commentNum 2, zanStatus true, zanNowStatus 1 and zanNowCount 5.
        Intent intent = new Intent();
        intent.putExtra("zanStatus", zanStatus);
        intent.putExtra("commentNum", commentNum);

        intent.putExtra("zanNowStatus", zanNowStatus);
        intent.putExtra("zanNowCount", zanNowCount);
        intent.putExtra("readNowCount", readNowCount);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

}
