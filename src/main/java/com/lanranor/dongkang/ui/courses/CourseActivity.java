/*
 * Lists courses with pull-to-refresh and page-by-page loading when the list is scrolled to its
 * end. The "className" intent extra selects the title, and when it is "MyCourse" it also selects a
 * different list endpoint. A page-1 response replaces info and rebuilds the adapter, while later
 * pages append their items into the objs list of the first body entry of that same info.
 * currentPage, totalPage, rows and loaded are shared by the scroll listener, the request callbacks
 * and refresh. Tapping an item first checks for a stored uid, then asks the server whether the
 * user is enrolled and opens either the lesson list or a different course screen.
 */
package com.lanranor.dongkang.ui.courses;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ApplyInfo;
import com.lanranor.dongkang.info.CourseInfo;
import com.lanranor.dongkang.ui.adapter.CourseAdaper;
import com.lanranor.dongkang.ui.adapter.NullAdapterCourse;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class CourseActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    CourseAdaper mAdapter;
    ImageView im_fanhui;
    private ListView mListView;
    CourseInfo info;
    LoadingDialog loading;
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Starts at 1. It is raised before each next-page request, lowered again if that request
     * fails, and reset to 1 on refresh.
     */
    private int currentPage =1;
    /**
     * The default of 1 keeps the scroll listener inactive until a response reports more than one
     * page. That also ensures the footer views exist before the listener touches them, because
     * initData sets totalPage and creates the footer together.
     */
    private long totalPage = 1;
    /**
     * Copied from the first page's response. A value of 0 blocks any further page loads.
     */
    private long rows;
    private View mFooterView;
    private ImageView mEndText;
    private String className;
    private ImageView mLoadingMoreImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        initView();

        initHead();

        initThisListener();
        initHttp();
    }

    /**
     * False while a next-page request is in flight, which stops repeated scroll-ends from
     * requesting the same page twice.
     */
    boolean loaded = true;



    protected void initThisListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseActivity.this.finish();
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is only considered once scrolling has stopped and the last visible
                // position is the last adapter position. For example, with 10 items plus the
                // footer, getCount() is 11 and the footer's position 10 must be visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && totalPage > 1) {
                    if (view.getLastVisiblePosition() == view.getCount()-1) {
                        // For example, with currentPage 2 and totalPage 3, the spinner is shown,
                        // currentPage becomes 3 and page 3 is requested.
                        if (loaded && rows != 0 && currentPage < totalPage) {
                            mEndText.setVisibility(View.INVISIBLE);
                            mLoadingMoreImage.setVisibility(View.VISIBLE);
                            LogUtil.e("msg", "加载更多" + currentPage + "次");
                            currentPage++;
                            loaded = false;
                            initHttp();
                        } else if (loaded && currentPage == totalPage) {//已到最后一页
                            mEndText.setVisibility(View.VISIBLE);
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions at or past the item count belong to the footer, so those clicks are
                // ignored, as are clicks made before any data has loaded.
                if (info == null || info.getBody() == null || info.getBody().size() == 0 || info.getBody().get(0).getObjs() == null || info.getBody().get(0).getObjs().size() <= position) {
                    LogUtil.e("msg", "点到加载了");
                    return;
                }
                isApply(position);
            }
        });

    }
    private void initHttp() {
        LogUtil.e("currentPage==", currentPage+"");
        String url = "https://api.learnhub.example/json/termList.htm";

        if (!TextUtils.isEmpty(className) && className.equals("MyCourse")) {
            url = "https://api.learnhub.example/json/myTermList.htm";
        }
        Map map = new HashMap<>();
        // The page number is sent as a string form field.
        map.put("currentPage", currentPage+"");
        LogUtil.e("课程url", url);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                // Only the page-1 path dismisses the loading dialog and rebuilds the adapter. It
                // leaves loaded as it is, because refresh sets loaded to true beforehand.
                if (currentPage == 1) {
                    info= JsonUtil.parseJsonToBean(result, CourseInfo.class);

                    if (info == null) {
                        LogUtil.e("Json解析失败", "课程首页");
                        NullAdapterCourse adapter9= new NullAdapterCourse(CourseActivity.this);
                        mListView.setAdapter(adapter9);
                    } else {

                        initData();
                    }
                    loading.dismiss();
                } else {
                    CourseInfo myCollectinfo = JsonUtil.parseJsonToBean(result, CourseInfo.class);
                    if (myCollectinfo == null) {
                        LogUtil.e("更多Json解析失败", "更多课程");
                    } else {
                        // Items are appended into the list the adapter was built from, and then
                        // the adapter is told that its data changed. The append is skipped if
                        // either list is null, and loaded is still reset below.
                        if (info.getBody().get(0).getObjs() != null && myCollectinfo.getBody().get(0).getObjs() != null) {
                            info.getBody().get(0).getObjs().addAll(myCollectinfo.getBody().get(0).getObjs());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    loaded = true;
                }
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception ex, String msg) {
                ToastUtil.show(CourseActivity.this, msg);
                // Rolls back a failed next-page load so that the next scroll to the end retries
                // the same page. For example, if page 3 fails, currentPage goes back to 2 and
                // loaded becomes true again.
                if (!loaded) {
                    currentPage--;
                    loaded = true;
                }
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    private void initData() {
        // An empty or missing first body entry gets the placeholder adapter. In that case rows and
        // totalPage keep their previous values.
        if (info.getBody() == null || info.getBody().size() == 0 || info.getBody().get(0).getObjs() == null || info.getBody().get(0).getObjs().size() == 0) {
            NullAdapterCourse adapter9= new NullAdapterCourse(CourseActivity.this);
            mListView.setAdapter(adapter9);
            return;
        }

        // Paging limits are taken from the first body entry only.
        this.rows = info.getBody().get(0).getRows();
        this.totalPage = info.getBody().get(0).getTotalPage();
        // The footer is created and added only once. Later refreshes find mFooterView set and
        // reuse the same footer.
        if (totalPage > 1 && mFooterView == null) {
            mFooterView = View.inflate(this, R.layout.home2_list_footer, null);
            mFooterView.setClickable(false);
            mFooterView.setVisibility(View.VISIBLE);
            mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
            mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
            Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
            // Both indicators start hidden. The scroll listener decides later which of them to
            // show.
            mEndText.setVisibility(View.GONE);
            mLoadingMoreImage.setVisibility(View.GONE);
            mListView.addFooterView(mFooterView);
        }

        // A new adapter is built on every page-1 load, which discards items appended from earlier
        // pages.
        mAdapter = new CourseAdaper(info,this);
        mListView.setAdapter(mAdapter);
    }

    private void initView() {
        if (loading == null) {
            loading = LoadingDialog.getLoading(CourseActivity.this);
        }
        TextView tv_title = (TextView)findViewById(R.id.tv_title_name);
        // className may be null. Both the isEmpty check and the constant-first equals handle null,
        // so any other value falls through to the default title.
        className = getIntent().getStringExtra("className");
        LogUtil.e("从哪里来", className);
        if (!TextUtils.isEmpty(className) && className.equals("MyCourse")) {
            tv_title.setText("我的课程");
        } else if ("learn".equals(className)){
            tv_title.setText("充电学习");
        } else {
            tv_title.setText("营养课堂");
        }
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);

        mListView = (ListView)findViewById(R.id.lv_course);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, this, this);
    }

    private void isApply(int position) {
        // A stored uid of 0, which is also the default when none is saved, is treated as not
        // logged in. In that case the login screen opens and no request is sent.
        long uid = PrefUtil.getLong("uid", 0, getApplicationContext());
        final String tid=info.getBody().get(0).getObjs().get(position).getTid();
        if (uid == 0) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            loading.show();
            Map<String, Object> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", tid);
            HttpUtil.post(this, "https://api.learnhub.example/json/enrollInfo.htm", map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    ApplyInfo info = JsonUtil.parseJsonToBean(result, ApplyInfo.class);
                    if (info == null) {
                        LogUtil.e("Json解析失败", "判断报名");
                    } else {
                        // Only the first body entry is read. A skipStatus of 1 opens the lesson
                        // list with the extra key "tid", and any other value opens
                        // HighCourseActivity with the key "TID".
                        int skipStatus = info.getBody().get(0).getSkipStatus();
                        LogUtil.e("SkipStatus", skipStatus + "");
                        if (skipStatus == 1) {//已报名  进入
                            Intent intent9 = new Intent(CourseActivity.this, CourseDetailsActivity.class);
                            intent9.putExtra("tid", tid);//课程id
                            startActivity(intent9);

                        } else {//未报名
                            Intent intent9 = new Intent(CourseActivity.this, HighCourseActivity.class);
                            intent9.putExtra("TID", tid);
                            startActivity(intent9);
                        }
                    }
                    loading.dismiss();
                }

                // The error is not shown to the user here. Only the dialog is dismissed.
                @Override
                public void onError(Exception error, String msg) {
                    loading.dismiss();
                }
            });
        }
    }

    private void initHead() {

    }

    /**
     * After a 500 ms delay on the current thread's looper, this returns to page 1. It also sets
     * loaded to true so that an unfinished next-page load cannot block later paging, then reloads.
     */
    @Override
    public void onRefresh() {
        // 刷新的时候请求服务器数据
        new Handler().postDelayed(new Runnable() {
            public void run() {
                currentPage =1;
                loaded = true;
                initHttp();
            }
        }, 500);

    }
}
