/*
 * Shows a paged list of teams loaded from the server, with pull-to-refresh and load-more when the
 * list is scrolled to its end. onCreate builds the views, reads the uid and requests the first
 * page. Each response passes through getTeamInfo's callback into setTeamInfo on success, which
 * replaces the list for page 1 and appends otherwise; empty or failed replies go to setNullAdapter
 * and endLoadMore instead. The server's paging fields and the isLoad flag decide whether scrolling
 * asks for another page. Tapping a row opens a detail screen with that team's tid.
 */
package com.lanranor.dongkang.ui_new.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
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
import com.lanranor.dongkang.info_new.home.HomeTeamInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonListNullAdapter;
import com.lanranor.dongkang.ui_new.adapter.home.EnlistTeamAdapter;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健管团队列表
 */
public class MavinEnlistListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private Activity mContext;
    private ListView id_list_team;
    private SwipeRefreshLayout id_swipe_team;
    private List<HomeTeamInfo.ObjsBean> teams;
    private EnlistTeamAdapter mAdapter;
    /**
     * Overwritten from each successful reply by initPage; page is also raised before a load-more
     * request and lowered again by endLoadMore if that request yields nothing.
     */
    private int page, rows, totalPage;
    /**
     * Read from preferences, 0 when no uid is stored.
     */
    private long uid;
    /**
     * True when no load-more request is pending; onScrollStateChanged clears it before asking for
     * the next page, and the append branch or endLoadMore sets it back.
     */
    private boolean isLoad = true;
    /**
     * Footer row holding two indicators, the end marker and the loading image, which the load-more
     * code shows one at a time.
     */
    private View mFooterView;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    private ImageView im_fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mavin_enlist);
        mContext = this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = (ImageView) findView(R.id.im_fanhui);
        TextView titleTextView = (TextView) findView(R.id.id_tv_head_title);
        titleTextView.setText("健管团队");
        id_swipe_team = (SwipeRefreshLayout) findView(R.id.id_swipe_team);
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_team, this,this);
        id_list_team = (ListView) findView(R.id.id_list_team);
        // The footer is added before any adapter is set, since older ListView versions only accept
        // footers before setAdapter.
        addFootView();
    }

    private void addFootView() {
        mFooterView = View.inflate(this, R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setClickable(false);
        mFooterView.setEnabled(false);
        mFooterView.setFocusable(false);
        mFooterView.setFocusableInTouchMode(false);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        Glide.with(App.getContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        // Both indicators stay hidden until the first load-more starts.
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        id_list_team.addFooterView(mFooterView);
    }

    private void initData() {
        uid = PrefUtil.getLong("uid", 0, this);
        teams = new ArrayList<>();
        // The dialog is closed in both callbacks through closeLoadAndRefresh.
        loadingDialog.show();
        getTeamInfo();
    }

    public void getTeamInfo() {
        Map<String, String> parmas = new HashMap<>();
        // page is still 0 on the first call, so the first request sends currentPage=0 and the
        // reply's currentPage then sets page.
        parmas.put("currentPage", page + "");
        parmas.put("uid", uid + "");
        String url = "https://api.app.example/json/getTeamListV2.htm";
        LogUtil.e("专家招募url", url);
        HttpUtil.post(this, url, parmas, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("专家招募info", result);
                HomeTeamInfo homeTeamInfo = JsonUtil.parseJsonToBean(result, HomeTeamInfo.class);
                // Unparseable replies or replies without a body show the empty view and, if a
                // load-more was pending, roll page back.
                if (homeTeamInfo == null || homeTeamInfo.body == null) {
                    LogUtil.e("专家招募info", "JSON解析失败");
                    setNullAdapter();
                    endLoadMore();
                } else {
                    // Success needs status "1" and at least one body entry; any other reply toasts
                    // the server's msg.
                    if ("1".equals(homeTeamInfo.status) && homeTeamInfo.body.size() > 0) {
                        setTeamInfo(homeTeamInfo);
                    } else {
                        setNullAdapter();
                        endLoadMore();
                        ToastUtil.show(App.getContext(), homeTeamInfo.msg);
                    }
                }
                // Runs on every success path, so the loading dialog and refresh spinner are always
                // stopped.
                ViewUtils.closeLoadAndRefresh(mContext, loadingDialog, id_swipe_team);
            }
            @Override
            public void onError(Exception e, String error) {
                setNullAdapter();
                endLoadMore();
                LogUtil.e("专家招募error", e.getMessage());
                ToastUtil.show(App.getContext(), error);
                ViewUtils.closeLoadAndRefresh(mContext, loadingDialog, id_swipe_team);
            }
        });
    }

    public void setTeamInfo(HomeTeamInfo homeTeamInfo) {
        // Only the first body entry is read, and its paging fields replace page before the branch,
        // so the page == 1 test uses the page the server reports.
        final HomeTeamInfo.BodyBean bodyBean=homeTeamInfo.body.get(0);
        initPage(bodyBean);
        if (page == 1) {
            // Page 1 covers both the first load and pull-to-refresh; teams now refers to the
            // reply's list, so later pages append to it.
            teams = bodyBean.objs;
            mAdapter = new EnlistTeamAdapter(this, teams);
            id_list_team.setAdapter(mAdapter);
        } else {
            if(mAdapter!=null){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appending re-enables load-more and swaps the loading image back for the
                        // end marker.
                        teams.addAll(bodyBean.objs);
                        id_list_team.requestLayout();
                        mAdapter.notifyDataSetChanged();
                        isLoad = true;
                        mEndText.setVisibility(View.VISIBLE);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
        // Acts only when teams is empty, e.g. a page-1 reply with no objs shows the empty
        // placeholder instead of an empty list.
        setNullAdapter();
    }
    //设置空页面
    private void setNullAdapter(){
        if(teams==null||teams.size()<=0){
            mFooterView.setBackgroundColor(ContextCompat.getColor(this,R.color.char_color12));
            id_list_team.setAdapter(new CommonListNullAdapter(mContext,null));
        }
    }

    private void endLoadMore() {
        // Acts only while a load-more is pending, undoing the page++ so the same page is asked for
        // next time, e.g. page 2 raised to 3 then failing goes back to 2.
        if (!isLoad) {
            isLoad = true;
            page--;
            mEndText.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        }
    }

    private void initPage(HomeTeamInfo.BodyBean body) {
        // A null body keeps the previous paging values.
        if (body != null) {
            page = body.currentPage;
            totalPage = body.totalPage;
            rows = body.rows;
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_list_team.setOnItemClickListener(this);
        id_list_team.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own ids first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay the list restarts at page 1; the spinner keeps turning until the
        // reply closes it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getTeamInfo();
            }
        }, 500L);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last row visible; getCount includes the footer, so
        // that last row is the footer.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            LogUtil.e("加载更多", " page=" + page + " ;totalPage=" + totalPage);
            // Example: rows > 0, page 2 and totalPage 3 raises page to 3 and sends a request; at
            // page 3 nothing happens. isLoad stops a second request while one is pending.
            if (isLoad && rows > 0 && page < totalPage) {
                isLoad = false;
                mEndText.setVisibility(View.INVISIBLE);
                mLoadingMoreImage.setVisibility(View.VISIBLE);
                page++;
                getTeamInfo();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh is enabled only when the first row sits at the very top, so pulling down
        // mid-list scrolls instead of refreshing; a list with no children leaves it enabled.
        boolean enable = true;
        if (id_list_team != null && id_list_team.getChildCount() > 0) {
            boolean firstItemVisible =id_list_team.getFirstVisiblePosition() == 0;
            boolean topOfFirstItemVisible = id_list_team.getChildAt(0).getTop() == 0;
            enable = firstItemVisible && topOfFirstItemVisible;
        }
        id_swipe_team.setEnabled(enable);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check skips the footer, whose position equals teams.size().
        if(teams!=null&&position<teams.size()){
            HomeTeamInfo.ObjsBean teamObjsBean= teams.get(position);
            toActivity(GroupNewDetailsActivity.class,new String[]{"tid",teamObjsBean.tid+""});
        }
    }
}
