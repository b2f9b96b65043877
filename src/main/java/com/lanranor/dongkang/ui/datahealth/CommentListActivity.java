/*
 * Shows a paged list of comments fetched from a server, with pull-to-refresh, load-more when
 * scrolled to the bottom, and a detail screen opened on item tap. The scroll listener, the request
 * callbacks and loadFailed share currentPage, loaded and totalPage. Scrolling to the end bumps
 * currentPage and clears loaded, and a successful append or a failure sets loaded back to true.
 * Page 1 replaces commentList and builds a fresh adapter, while later pages append to the same
 * list. When opened with from equal to "mavin", the request uses the bundle's userId and an add
 * button opens WriteActivity, whose OK result with isComment true reloads page 1.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CommentListInfo;
import com.lanranor.dongkang.ui.adapter.ListCommentAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名  点评列表CommentListActivity
 */

public class CommentListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Request code for WriteActivity, matched again in onActivityResult.
     */
    private static final int SENDCOMMENT = 0x001;
    private Context mContext;
    private SwipeRefreshLayout mSwipeLayout;
    private ListView mListComment;
    private View mListFooter;
    private ListCommentAdapter mListCommentAdapter;
    /**
     * Owned here and shared with the adapter. It is cleared and refilled for page 1 and appended
     * to for later pages.
     */
    private List<CommentListInfo.ObjsBean> commentList;
    private ImageView mEndText, mLoadingMoreImage, im_fanhui;
    // 当前加载页数
    private int currentPage = 1, totalPage, rows;
    /**
     * Read from preferences with a default of 0. It is sent as keeper unless from is "mavin".
     */
    private long uid;
    // 标识是否加载完成
    private boolean loaded = true;
    /**
     * Filled from the bundle, and filled again in getCommentInfo from a plain intent extra when
     * from is not "mavin". It is only passed on to WriteActivity.
     */
    private String tid = "";
    private String userId;
    private ImageView im_add;
    private String from;
    private LinearLayout id_ll_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        mContext = this;

        initView();
        initData();
        initListener();
    }

    private void initView() {
        mSwipeLayout = (SwipeRefreshLayout) $(R.id.id_swipe_comment);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout,mContext,this);

        mListComment = (ListView) $(R.id.id_list_comment);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        ((TextView) $(R.id.tv_title)).setText("营养师点评");
        //添加中间加载更多的脚布局
        addFootView();
        uid = PrefUtil.getLong("uid", 0, this);

        // Extras come from a bundle under the key "bundle". Without it, tid stays "", userId and
        // from stay null, and the request uses the non-"mavin" path.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle) {
            tid = bundle.getString("tid");
            userId = bundle.getString("userId");
            from = bundle.getString("from");
            LogUtil.e("tid==", tid + " ;userId=" + userId + " ;from==" + from);
        }

        // The toolbar's search icon is reused as an add button. Otherwise im_add stays null, which
        // initListener checks before attaching a click handler.
        if ("mavin".equals(from)) {
            im_add = (ImageView) $(R.id.im_search);
            im_add.setImageResource(R.drawable.tiajia);
            im_add.setVisibility(View.VISIBLE);
        }

        id_ll_bg = (LinearLayout) $(R.id.id_ll_bg);
    }

    /**
     * A failed first page shows the empty background. A failed later page keeps the loaded rows
     * and steps back so the page can be requested again.
     */
    private void loadFailed() {
        // Example: if page 3 fails, currentPage goes back to 2 and loaded becomes true, so the
        // next scroll to the bottom requests page 3 again.
        if (currentPage > 1) {
            currentPage--;
            loaded = true;
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        } else {
            show(0);
        }
    }

    /**
     * Only 0 and 8 change anything. 0 shows the empty background and hides the list, 8 does the
     * reverse, and any other value leaves both views as they are.
     */
    private void show(int i) {
        if (i==0){
            id_ll_bg.setVisibility(View.VISIBLE);
            mListComment.setVisibility(View.GONE);
        }else if (i==8){
            id_ll_bg.setVisibility(View.GONE);
            mListComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加中间加载更多的脚布局
     */
    private void addFootView() {
        // Built in initView, so the footer is on the list before setCommentInfo first calls
        // setAdapter.
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        // The animated loading image is loaded once here and afterwards only shown or hidden.
        Glide.with(this).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        // Both footer images start hidden. The scroll listener and the request results toggle them
        // later.
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        mListComment.addFooterView(mListFooter);
    }

    private void initData() {
        // Created before the first request so that setCommentInfo and the item-click guard always
        // find a list.
        commentList = new ArrayList<>();
        getCommentInfo();
    }

    /**
     * 获取点评列表信息
     */
    private void getCommentInfo() {
        Map<String, Object> params = new HashMap<>();
        // The keeper parameter is the bundle's userId on the "mavin" path, and this device's
        // stored uid otherwise.
        if ("mavin".equals(from)) {
            params.put("keeper", userId);
        } else {
            // On this path tid is replaced by a plain intent extra, which can be null even when
            // the bundle supplied one.
            tid = getIntent().getStringExtra("tid");
            params.put("keeper", uid);
        }
        params.put("status", "1");
        params.put("type", "1");
        // currentPage is read when the call is made, so callers set it or bump it before calling.
        params.put("currentPage", currentPage);
        String commentListUrl = "https://api.app.example/json/postingList.htm";
        LogUtil.e("点评列表url",commentListUrl);
        HttpUtil.post(this, commentListUrl, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String content) {
                LogUtil.e("点评列表info", content);
                // Rows are shown only when parsing succeeds, status is "1" and body is non-empty.
                // Every other case is handled by loadFailed.
                CommentListInfo commentListInfo = JsonUtil.parseJsonToBean(content, CommentListInfo.class);
                if (commentListInfo == null) {
                    LogUtil.e("点评列表info", "JSON解析失败");
                    loadFailed();
                } else if ("1".equals(commentListInfo.status) && commentListInfo.body != null
                        && commentListInfo.body.size() > 0) {
                    //初始化分页信息
                    initPage(commentListInfo);
                    //设置列表信息
                    setCommentInfo(commentListInfo);
                } else {
                    loadFailed();
                    ToastUtil.show(mContext, commentListInfo.msg);
                }
                // Stops the pull-to-refresh spinner after every parse outcome, whether or not rows
                // were shown.
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String content) {
                // A network or server error takes the same rollback as an unusable response, then
                // shows the returned content as a toast.
                loadFailed();
                LogUtil.e("点评列表error", e + "");
                ToastUtil.show(CommentListActivity.this, content);
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 初始化总页数
     *
     * @param commentListInfo
     */
    private void initPage(CommentListInfo commentListInfo) {
        // Paging info comes only from the first body element. totalPage sets the load-more limit
        // checked in the scroll listener.
        totalPage = commentListInfo.body.get(0).totalPage;
        rows = commentListInfo.body.get(0).rows;
    }

    private void setCommentInfo(CommentListInfo commentListInfo) {
        // Repeats the caller's non-empty check, so body.get(0) below cannot run on an empty body.
        if (commentListInfo.body.size() <= 0) {
            return ;
        }
        final List<CommentListInfo.ObjsBean> objs = commentListInfo.body.get(0).objs;
        // Null objs is treated as a failed load, which rolls back a later page or shows the empty
        // background on page 1.
        if (objs==null){
            loadFailed();
            return;
        }
        // An empty objs list on the first page shows the empty background.
        if (objs.size()<=0){
            if (currentPage == 1) {
                show(0);
            }
        }else {
            // Any non-empty page, first or later, switches the view to the list.
            show(8);
        }

        // Page 1, from first load, refresh or a new comment, replaces the list contents and sets a
        // new adapter.
        if (currentPage == 1) {
            commentList.clear();
            commentList.addAll(objs);
            mListCommentAdapter = new ListCommentAdapter(this, commentList);
            mListComment.setAdapter(mListCommentAdapter);
        } else {
            if (mListCommentAdapter != null) {
                // On later pages the rows are appended, the list is notified, the end image is
                // shown, and loaded is set back so another page can be requested.
                runOnUiThread(new Runnable() {
                    public void run() {
                        commentList.addAll(objs);
                        mListCommentAdapter.notifyDataSetChanged();
                        mEndText.setVisibility(View.VISIBLE);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        loaded = true;
                    }
                });
            }
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        if (null != im_add) {
            im_add.setOnClickListener(this);
        }
        mListComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转点评详情页面
                if (commentList != null && commentList.size() > 0 && position < commentList.size()) {
                    toCommentDetail(position);
                }
            }
        });

        mListComment.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                            // While a request is in flight, or the last page has been reached, no
                            // request is made. For example, currentPage 3 with totalPage 3 stops
                            // here, and so does page 1 before any success, since totalPage is then
                            // 0.
                            if (!loaded || currentPage >= totalPage) {
                                mListFooter.setVisibility(View.GONE);
                                mEndText.setVisibility(View.VISIBLE);
                                mLoadingMoreImage.setVisibility(View.GONE);
                            } else {
                                // loaded is cleared before the request so that repeated idle
                                // events cannot start a second request.
                                loaded = false;
                                mListFooter.setVisibility(View.VISIBLE);
                                mEndText.setVisibility(View.GONE);
                                mLoadingMoreImage.setVisibility(View.VISIBLE);
                                currentPage++;
                                getCommentInfo();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only while the first row's top sits at the list's top
                // edge. With no child views it stays enabled.
                boolean enable = true;
                if (mListComment != null && mListComment.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = mListComment.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = mListComment.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeLayout.setEnabled(enable);
            }
        });
    }

    private void toCommentDetail(int position) {
        // Only the sender's image and name, addTime and context are passed on. sendUser must be
        // non-null for this to work.
        CommentListInfo.ObjsBean item = commentList.get(position);
        Intent intent = new Intent(mContext, CommentListDetailActivity.class);
        intent.putExtra("userImg", item.sendUser.userImg);
        intent.putExtra("userName", item.sendUser.trueName);
        intent.putExtra("addTime", item.addTime);
        intent.putExtra("context", item.context);
        startActivity(intent);

    }

    @Override
    public void onRefresh() {
        // Page 1 is reloaded 500 ms later through a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting to page 1 makes the response replace commentList and the adapter
                // rather than append to them.
                currentPage = 1;
                getCommentInfo();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            // Reached only through im_add, which is the im_search view and gets this listener only
            // in the "mavin" case.
            case R.id.im_search:
                Intent intent = new Intent(this, WriteActivity.class);
                intent.putExtra("from", "mavin");
                intent.putExtra("userId", userId);
                intent.putExtra("tid", tid);
                startActivityForResult(intent, SENDCOMMENT);

                break;

            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SENDCOMMENT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A missing extra counts as false, so only an explicit true reloads the list.
                    Boolean isComment = data.getBooleanExtra("isComment", false);
                    LogUtil.e("发布点评完返回isComment==", isComment + "");
                    if (isComment) {
                        currentPage = 1;//刷新列表
                        getCommentInfo();
                    }
                }
            }
        }
    }

}
