/*
 * Shows the user's course list in a grid that loads from the server page by page. Pull-to-refresh
 * reloads page one, and scrolling to the bottom asks for the next page. getCourseInfo handles
 * every load and reads the shared currentPage field when it is called. A page-one reply replaces
 * the list and records the paging totals. A later page is appended only if it is still the page
 * being waited for, and endLoadMore then rolls the counter back on failure, re-arms load-more and
 * shows the end marker on the last page.
 */
package com.lanranor.dongkang.ui.courses;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.util.DensityUtil;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CoureSearchInfo;
import com.lanranor.dongkang.info.MyCourseInfo;
import com.lanranor.dongkang.ui.adapter.MyCourseAdapter;
import com.lanranor.dongkang.ui_new.course_video.CourseDetailActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的课程
 */

public class MyCourseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ImageView im_fanhui;
    private TextView title;
    /**
     * Read from preferences in initData, with 0 when nothing is stored, and sent with every
     * request.
     */
    private long uid;
    private List<MyCourseInfo.ObjsBean> mCourseList;
    private MyCourseAdapter mCourseAdapter;
    private GridViewWithHeaderAndFooter mGridCourse; // 课程列表
    private View mListFooter;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;

    private LoadingDialog loadingDialog;
    /**
     * Page number of the newest request. It goes up by one before a load-more request and
     * endLoadMore lowers it again if that request fails.
     */
    private int currentPage = 1;
    /**
     * Copied from the page-one reply; while it is 0 the scroll listener never starts a load-more
     * request.
     */
    private int rows;
    /**
     * Last page number from the page-one reply; load-more stops and the end marker shows once
     * currentPage reaches it.
     */
    private int totalPage;
    private int currentPage2;
    /**
     * True while no next-page request is in flight. The scroll listener clears it and endLoadMore
     * sets it again, so only one next-page request runs at a time.
     */
    private boolean loaded = true;  // 上拉加载更多标识
    private View id_ll_course_search;
    private boolean isRefresh;
    private Handler handler = new Handler();
    private SwipeRefreshLayout mSwipeLayout;
    private List<CoureSearchInfo.ObjsBean> objsList;
    private NetworkStateUtil net;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mGridCourse = (GridViewWithHeaderAndFooter) findViewById(R.id.id_grid_course);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.tv_biaoti);
        title.setText("我的课程");
        id_ll_course_search = findViewById(R.id.id_ll_course_search);

        // 下拉刷新
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_course_swipelayout);
        initSwipeLayout();

        // The footer holds the loading animation and the end marker. Both start invisible and are
        // switched by the scroll listener and endLoadMore.
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        // The animated drawable is loaded into the footer image up front, so it is already playing
        // whenever the image is made visible.
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        // Because the footer is part of the grid, getCount includes it, so the last visible
        // position equals count - 1 only when the footer is on screen.
        mGridCourse.addFooterView(mListFooter);
    }

    private void initSwipeLayout() {
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        // The spinner size is 50dp converted to pixels for this screen's density.
        mSwipeLayout.setSize(DensityUtil.dip2px(MyCourseActivity.this, 50));
        mSwipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeLayout.setOnRefreshListener(this);
    }

    private void initData() {
        uid = PrefUtil.getLong("uid", 0, MyCourseActivity.this);
        from = getIntent().getStringExtra("from");
        net = NetworkStateUtil.instance();
        loadingDialog = LoadingDialog.getLoading(this);
        mCourseList = new ArrayList<>();
        // The dialog is dismissed in both the success and the error callback of getCourseInfo.
        loadingDialog.show();
        getCourseInfo(); // 加载我的课程
    }

    private void getCourseInfo() {
        // Captures the page at call time, because currentPage can change before the reply arrives
        // (a refresh sets it to 1, a failure rolls it back).
        final int page = currentPage;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("currentPage", currentPage);
        LogUtil.e("我的课程页面url===", "https://api.health-app.example/json/courseInfoOrderList.htm");
        HttpUtil.post(MyCourseActivity.this, "https://api.health-app.example/json/courseInfoOrderList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("我的课程页面 info==", result);
                MyCourseInfo info = JsonUtil.parseJsonToBean(result, MyCourseInfo.class);
                boolean ok = false;
                if (info != null && info.body != null) {
                    if (info.status != null && info.status.equals("1")) {
                        // A reply for a page the screen has moved away from is dropped. Example:
                        // page 3 is requested, a refresh sets currentPage to 1, then the page 3
                        // reply arrives; it is neither 1 nor currentPage, so nothing is appended.
                        if (page == 1) {
                            initPager(info);
                            setCourseInfo(info);
                        } else if (page == currentPage) {
                            setMoreInfo(info);
                        }
                        ok = true;
                        // The search bar stays hidden until the first successful reply.
                        id_ll_course_search.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show(MyCourseActivity.this, info.msg + "");
                    }
                } else {
                    LogUtil.e("我的课程页面==", "JSON解析失败");
                }
                // Every outcome of a reply ends the refresh spinner and the dialog.
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
                endLoadMore(page, ok);
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
                endLoadMore(page, false);
            }
        });
    }

    private void setCourseInfo(MyCourseInfo info) {
        // Clears and notifies first, so a reply with an empty or missing objs list leaves the grid
        // empty instead of showing old rows. A new adapter is built only when the first body entry
        // has items.
        mCourseList.clear();
        if (mCourseAdapter != null) {
            mCourseAdapter.notifyDataSetChanged();
        }
        if (info.body.size() > 0) {
            if (info.body.get(0).objs != null && info.body.get(0).objs.size() > 0) {
                mCourseList.addAll(info.body.get(0).objs);
                mCourseAdapter = new MyCourseAdapter(this, mCourseList);
                mGridCourse.setAdapter(mCourseAdapter);
            }
        }
    }

    private void setMoreInfo(MyCourseInfo info) {
        // Appends the first body entry's objs and relies on the adapter that setCourseInfo
        // created.
        mCourseList.addAll(info.body.get(0).objs);
        if (mCourseAdapter != null) {
            mCourseAdapter.notifyDataSetChanged();
        }
    }

    private void endLoadMore(int page, boolean ok) {
        // Page-one loads never touch the load-more flag or the footer.
        if (page == 1) {
            return;
        }
        // When a next-page request fails and is still the current one, the counter steps back so
        // the next scroll to the bottom retries it. Example: page 4 fails, so currentPage becomes
        // 3.
        if (!ok && page == currentPage) {
            currentPage = page - 1;
        }
        loaded = true;
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        // Example: totalPage is 3 and page 3 has just loaded, so 3 >= 3 and the end marker
        // appears.
        if (currentPage >= totalPage) {
            mEndText.setVisibility(View.VISIBLE);
        }
    }

    private void initPager(MyCourseInfo info) {
        // Only the first body entry is read, and an empty body keeps the previous values.
        if (info.body.size() > 0) {
            rows = info.body.get(0).rows;
            totalPage = info.body.get(0).totalPage;
            currentPage2 = info.body.get(0).currentPage;
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /*********************** 加载更多 ****************************/
        mGridCourse.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The top edge of the first visible child, or 0 when the grid is empty.
                // Pull-to-refresh is enabled only when that edge is not above the grid, so a
                // downward drag mid-list scrolls the grid instead of refreshing.
                int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);

                // 向上拉加载更多
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    LogUtil.e("msg", "加载更多" + currentPage + "页 总页数 " + totalPage);
                    // Example: loaded is true, rows is 10, currentPage is 2 and totalPage is 3, so
                    // currentPage becomes 3 and page 3 is requested.
                    if (loaded && rows != 0 && currentPage < totalPage) {
                        mEndText.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                        LogUtil.e("msg", "加载更多" + (currentPage) + "次");
                        currentPage = currentPage + 1;
                        loaded = false;
                        getCourseInfo();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mGridCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // Positions at or beyond the list size belong to the footer and are ignored.
                if (index >= mCourseList.size()) {
                    return;
                }
                MyCourseInfo.ObjsBean bean = mCourseList.get(index);
                Intent intent = new Intent(MyCourseActivity.this, CourseDetailActivity.class);
                intent.putExtra("ciId", "" + bean.id);
                intent.putExtra("from", "myCourse");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms, then reloads page one; its reply replaces the list and the paging totals.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 重新加载第一页
                isRefresh = true;
                currentPage = 1;
                getCourseInfo();
            }
        }, 500);
    }
}
