/*
 * Shows a paged list of teams from the server, with pull-to-refresh and loading of further pages
 * when the list reaches its bottom. getTeamInfo posts the current page and the stored uid. On
 * success, initPage records rows and totalPage from the first body entry, and setTeamInfo either
 * replaces the adapter for page 1 or appends rows for later pages. The page counter, the isLoad
 * flag and the footer images are shared by the scroll listener, the response callbacks and
 * restoreLoadMore, so a load-more request that yields nothing is undone. Tapping a row opens its
 * details by tid, and leaving sets a result when the screen was opened with from "member".
 */
package com.lanranor.dongkang.ui_new.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.http.HttpUtil;
import com.lanranor.dongkang.http.RetrofitHelper;
import com.lanranor.dongkang.info_new.home.HomeTeamInfo;
import com.lanranor.dongkang.ui_new.adapter.group.TeamListAdapter;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健管团队列表
 */
public class TeamListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private TextView tvTitle;
    private ImageView imFanhui;
    private SwipeRefreshLayout idSwipeTeam;
    private ListView idListTeam;
    private Context mContext;
    private TeamListAdapter mTeamAdapter;
    /**
     * Rows shown by the list. The first page replaces it and later pages are appended, and row
     * clicks index into it.
     */
    private List<HomeTeamInfo.ObjsBean> objs;
    /**
     * Page number sent as currentPage, starting at 1. It is raised before a load-more request and
     * stepped back by restoreLoadMore when that request yields nothing.
     */
    private int page = 1;
    /**
     * Taken from the latest successful response. Load-more is attempted only while it is above
     * zero.
     */
    private int rows;
    /**
     * Last page number reported by the server. Load-more stops once page reaches it.
     */
    private int totalPage;
    /**
     * Cleared just before a next-page request and set again once an appended page has been shown
     * or the request yields none. While it is false, reaching the bottom does not load more.
     */
    private boolean isLoad = true;
    private ImageView mLoadingMoreImage;
    private ImageView mEndText;
    private View mFooterView;
    /**
     * Read from the intent in initData. The value "member" makes back() set a result before
     * finishing.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_list);
        mContext = this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvTitle = (TextView) findView(R.id.tv_title);
        imFanhui = (ImageView) findView(R.id.im_fanhui);
        idSwipeTeam = (SwipeRefreshLayout) findView(R.id.id_swipe_team);
        idListTeam = (ListView) findView(R.id.id_list_team);
        tvTitle.setText("小组列表");
        SwipeRefreshUtil.setSiwpeLayout(idSwipeTeam, mContext, this);
        // The "change_img" extra, false when absent, swaps the back button's icon.
        if (getIntent().getBooleanExtra("change_img",false)){
            imFanhui.setImageResource(R.drawable.tuoguang);
        }
        // The footer is added here, before setTeamInfo first calls setAdapter.
        addFootView();
    }

    /**
     * Builds the list footer, which holds an end image and a loading image. Both start invisible,
     * and the scroll listener and setTeamInfo toggle them.
     */
    private void addFootView() {
        //添加底部布局
        mFooterView = View.inflate(this, R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        //防止点击整个Item消失

        mFooterView.setClickable(false);
        mFooterView.setEnabled(false);

        //底部布局控件
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);

        // The image is loaded once here, and afterwards only its visibility changes.
        Glide.with(App.getContext())
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);

        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);

        // The footer makes getCount one larger than objs.size(). This is why onItemClick checks
        // the position and why the bottom test in onScrollStateChanged matches the footer row.
        idListTeam.addFooterView(mFooterView);
    }

    /**
     * objs starts empty, so a row click before the first response finds size 0 and does nothing.
     */
    private void initData() {
        from = getIntent().getStringExtra("from");
        objs = new ArrayList<>();
        loadingDialog.show();
        getTeamInfo();
    }

    /**
     * Requests whatever page currently holds. Callers set it first: onRefresh sets it to 1 and the
     * scroll listener increments it. A missing uid is sent as 0.
     */
    public void getTeamInfo() {
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", page);
        map.put("uid", uid);
        LogUtil.e("setTeamInfo", "" + page);
        Observable<HomeTeamInfo> observable = RetrofitHelper.getService().teamList(map);
        HttpUtil.post(
                mContext,
                observable,
                new HttpUtil.OnResultListener<HomeTeamInfo>() {
                    @Override
                    public void onSuccess(HomeTeamInfo info) {
                        if (info == null) {
                            LogUtil.e("健管团队info", "JSON解析失败");
                            restoreLoadMore();
                        } else {
                            // A response counts as success only with status "1" and a non-empty
                            // body. Otherwise msg is toasted and a pending load-more is undone.
                            // For example, a failed request for page 3 puts page back to 2 and
                            // re-arms load-more.
                            if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                                initPage(info);
                                setTeamInfo(info);
                            } else {
                                ToastUtil.show(mContext, info.msg);
                                restoreLoadMore();
                            }
                        }
                        // The dialog and the refresh spinner are cleared on every outcome, whether
                        // it is a success, an empty response or a parse failure.
                        loadingDialog.dismiss();
                        if (idSwipeTeam.isRefreshing()) {
                            idSwipeTeam.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMessage) {
                        LogUtil.e("健管团队 onError", e.getMessage());
                        // Undoes a pending load-more the same way as an unsuccessful response
                        // does.
                        restoreLoadMore();
                        loadingDialog.dismiss();
                        if (idSwipeTeam.isRefreshing()) {
                            idSwipeTeam.setRefreshing(false);
                        }
                    }
                }
        );
    }

    /**
     * After a next-page request that gave no rows, re-arms load-more, steps back to the page last
     * shown and hides the loading image.
     */
    private void restoreLoadMore() {
        // Acts only while a load-more is pending. A failed initial or refresh request leaves
        // isLoad true, so page stays as it is.
        if (!isLoad) {
            isLoad = true;
            // Keeps page from dropping below 1.
            if (page > 1) {
                page--;
            }
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Paging values come from the first body entry. A null entry leaves the previous rows and
     * totalPage in place.
     */
    private void initPage(HomeTeamInfo info) {
        HomeTeamInfo.BodyBean bean = info.body.get(0);
        if (bean != null) {
            rows = bean.rows;
            totalPage = bean.totalPage;
        }
    }

    /**
     * Page 1 builds a new adapter around the response's list, so a refresh replaces all rows.
     * Later pages are appended to objs and the existing adapter is notified.
     */
    private void setTeamInfo(HomeTeamInfo info) {
        final HomeTeamInfo.BodyBean bodyBean = info.body.get(0);
        if (page == 1) {
            objs = bodyBean.objs;
            mTeamAdapter = new TeamListAdapter(this, objs);
            idListTeam.setAdapter(mTeamAdapter);
        } else {
            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // otherwise.
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {

                            objs.addAll(bodyBean.objs);
                            idListTeam.requestLayout();
                            mTeamAdapter.notifyDataSetChanged();

                            // Re-arms load-more and swaps the loading image for the end image
                            // under the appended rows.
                            isLoad = true;
                            mEndText.setVisibility(View.VISIBLE);
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        }
                    }
            );
        }
    }

    private void initListener() {
        imFanhui.setOnClickListener(this);
        idSwipeTeam.setOnRefreshListener(this);
        idListTeam.setOnItemClickListener(this);
        idListTeam.setOnScrollListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first, and then the back button is handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.im_fanhui:
                back();
                break;
            default:
                break;
        }
    }

    /**
     * When from is "member", finishes with RESULT_OK and the extra mavin_card=true. Any other
     * source just finishes.
     */
    private void back() {
        if ("member".equals(from)) {
            Intent intent = new Intent();
            intent.putExtra("mavin_card", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getTeamInfo();
                    }
                },
                500
        );
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // A tap on the footer gives position == objs.size(). With 10 rows the footer is position
        // 10, and it is skipped here.
        if (position < objs.size()) {
            HomeTeamInfo.ObjsBean bean = objs.get(position);
            // Opens the details screen with the row's tid as a string extra.
            toActivity(
                    GroupNewDetailsActivity.class,
                    "tid", bean.tid + ""
            );
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // With the footer, the bottom row is the footer. With 10 rows getCount is 11, so arrive
        // holds when the last visible position is 10.
        boolean arrive = absListView.getLastVisiblePosition() == absListView.getCount() - 1;
        if (scrollState == SCROLL_STATE_IDLE && arrive) {
            LogUtil.e("加载更多", " page=" + page + " ;totalPage=" + totalPage);
            // Loads more only when no request is pending, the server reported rows > 0 and page is
            // below totalPage. For example, with page 2 and totalPage 3 it requests page 3, and at
            // page 3 nothing happens.
            if (isLoad) {
                if (rows > 0) {
                    if (page < totalPage) {
                        // Cleared before the request so that further idle-at-bottom events cannot
                        // start a duplicate request.
                        isLoad = false;

                        mEndText.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);

                        // Raised before the request. restoreLoadMore lowers it again if the
                        // request yields nothing.
                        page++;
                        getTeamInfo();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh is enabled only when the first row sits exactly at the top, so scrolling
        // back up inside the list isn't taken as a refresh. An empty list leaves it enabled.
        boolean enable = true;
        if (idListTeam != null && idListTeam.getChildCount() > 0) {
            // check if the first item of the list is visible
            boolean firstItemVisible = idListTeam.getFirstVisiblePosition() == 0;
            // check if the top of the first item is visible
            boolean topOfFirstItemVisible = idListTeam.getChildAt(0).getTop() == 0;
            // enabling or disabling the refresh layout
            enable = firstItemVisible && topOfFirstItemVisible;
        }
        idSwipeTeam.setEnabled(enable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
