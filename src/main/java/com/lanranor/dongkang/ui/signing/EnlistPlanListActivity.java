/*
 * Shows a paged list of recruitment plans fetched from a team-list endpoint, with pull-to-refresh
 * and load-more on scroll. onCreate builds the views, shows a loading dialog and requests page 1;
 * getInfo posts the page, a fixed type and the stored uid, and hands a successful reply to
 * setEnlistInfo, which replaces the list on page 1 and appends on later pages. currentPage,
 * totalPage and isLoad are shared between the scroll listener, the refresh handler and the reply
 * handling, and together decide when another page may be requested. Tapping a row opens the group
 * details screen for that plan.
 */
package com.lanranor.dongkang.ui.signing;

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
import com.lanranor.dongkang.info.EnlistInfo;
import com.lanranor.dongkang.ui.adapter.EnlistPlanAdapter;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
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
 * 大咖招募计划列表
 */
public class EnlistPlanListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * Shown in initData and dismissed in both request callbacks, so it closes whether the request
     * succeeds or fails.
     */
    private LoadingDialog loadingDialog;
    // 招募计划列表视图
    private SwipeRefreshLayout id_swipe_enlist;
    // 招募计划列表
    private ListView id_list_enlist;
    // 无数据背景
    private ImageView id_iv_common_null;
    // 返回按钮
    private ImageView im_fanhui;
    private TextView tv_title;
    private Context mContext;
    // 接口当前页
    private int currentPage = 1;
    // 接口总页数
    private int totalPage;
    // 是否加载
    private boolean isLoad = true;
    // 招募计划信息
    private List<EnlistInfo.ObjsBean> mEnlist;
    // 招募计划适配器
    private EnlistPlanAdapter mEnlistAapter;
    /**
     * Footer images; mLoadingMoreImage is made visible while a next page loads and hidden again
     * once it is appended.
     */
    private ImageView mEndText, mLoadingMoreImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlist_list);
        // initView must run before initData, because the request callbacks touch the list, the
        // empty-state image and the refresh layout.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        mContext = this;

        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_title = (TextView) $(R.id.tv_title);

        id_swipe_enlist = (SwipeRefreshLayout) $(R.id.id_swipe_enlist);
        id_list_enlist = (ListView) $(R.id.id_list_enlist);
        id_iv_common_null = (ImageView) $(R.id.id_iv_common_null);
        // Passes this activity, which implements OnRefreshListener, into the shared swipe-layout
        // setup.
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_enlist, this, this);
        tv_title.setText("大咖招募计划");
        // The footer is added here, before any adapter is set in setEnlistInfo, which older
        // ListView versions require.
        addFootView();

    }

    private void addFootView() {
        // The footer counts as a row in ListView.getCount, which the bottom check in
        // onScrollStateChanged relies on.
        View footView = View.inflate(this, R.layout.home2_list_footer, null);
        footView.setVisibility(View.VISIBLE);
        footView.setClickable(false);
        footView.setEnabled(false);
        mEndText = (ImageView) footView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) footView.findViewById(R.id.home2_load_more);
        // Loads the loading_more drawable into the load-more image, caching the source data on
        // disk.
        Glide.with(App.getContext().getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        id_list_enlist.addFooterView(footView);
    }

    private void initData() {
        loadingDialog.show();
        // The list must exist before the reply arrives, since setEnlistInfo clears and appends to
        // it.
        mEnlist = new ArrayList<>();
        getInfo();
    }

    private void getInfo() {
        Map<String, Object> params = new HashMap<>();
        // Falls back to 0 when no uid has been stored.
        long uid = PrefUtil.getLong("uid", 0, this);
        params.put("currentPage", currentPage);
        params.put("type", 1);
        params.put("uid", uid);
        String url = "https://api.healthapp.example/json/getTeamList.htm";
        LogUtil.e("大咖招募列表url", url);
        HttpUtil.post(mContext, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("大咖招募列表info", result);
                // A null result means the JSON could not be parsed, which is shown as the
                // empty-state background.
                EnlistInfo info = JsonUtil.parseJsonToBean(result, EnlistInfo.class);
                if (info == null) {
                    ViewUtils.viewNull(View.VISIBLE, id_iv_common_null, id_list_enlist);
                    LogUtil.e("大咖招募列表info", "JSON解析失败");
                } else {
                    // Only status "1" counts as success; calling equals on the literal also
                    // handles a null status.
                    if ("1".equals(info.status)) {
                        setEnlistInfo(info);
                    } else {
                        ViewUtils.viewNull(View.VISIBLE, id_iv_common_null, id_list_enlist);
                        ToastUtil.show(mContext, info.msg);
                    }
                }
                // Runs on every parsed or unparsed reply, so the dialog and the refresh spinner
                // are always cleared.
                loadingDialog.dismiss();
                id_swipe_enlist.setRefreshing(false);
            }

            @Override
            public void onError(Exception ex, String err) {
                LogUtil.e("大咖招募列表error", ex.getMessage());
                ToastUtil.show(mContext, err);
                ViewUtils.viewNull(View.VISIBLE, id_iv_common_null, id_list_enlist);
                loadingDialog.dismiss();
                id_swipe_enlist.setRefreshing(false);
            }
        });
    }

    /**
     * 设置信息
     *
     * @param info info
     */
    private void setEnlistInfo(EnlistInfo info) {
        // Only the first body element is read; an empty or missing body shows the empty state.
        EnlistInfo.BodyBean bodyBean = null;
        if (info.body != null && info.body.size() > 0) {
            bodyBean = info.body.get(0);
        }
        if (bodyBean != null) {
            totalPage = bodyBean.totalPage;
            LogUtil.e("当前页==", currentPage + " ;总页数=" + totalPage);
            // 当前页是否是第一页
            final boolean isFistPage = (currentPage == 1);
            if (isFistPage) {
                mEnlist.clear();
                mEnlist.addAll(bodyBean.objs);
                mEnlistAapter = new EnlistPlanAdapter(this,mEnlist);
                id_list_enlist.setAdapter(mEnlistAapter);
            } else if (mEnlistAapter != null) {
                final EnlistInfo.BodyBean finalBodyBean = bodyBean;
                // Appending, notifying and resetting isLoad run on the UI thread. For example,
                // with totalPage 3, reaching the bottom after page 1 sets currentPage to 2 and
                // isLoad to false; this block sets isLoad back to true, so the next bottom reach
                // loads page 3, after which 3 < 3 fails and loading stops.
                EnlistPlanListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mEnlist.addAll(finalBodyBean.objs);
                        mEnlistAapter.notifyDataSetChanged();
                        isLoad = true;
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    }
                });
            }
            // Toggles between the list and the empty-state image based on the rows now held.
            if (mEnlist != null && mEnlist.size() > 0) {
                ViewUtils.viewNull(View.GONE, id_iv_common_null, id_list_enlist);
            } else {
                ViewUtils.viewNull(View.VISIBLE, id_iv_common_null, id_list_enlist);
            }

        } else {
            ViewUtils.viewNull(View.VISIBLE, id_iv_common_null, id_list_enlist);
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_list_enlist.setOnItemClickListener(this);
        id_list_enlist.setOnScrollListener(this);
    }

    @Override
    public void onRefresh() {
        // The delayed task resets the request to page 1 half a second after the pull is released.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                currentPage = 1;
                getInfo();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * ListView条目点击事件
     *
     * @param parent   parent
     * @param view     view
     * @param position position
     * @param id       id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size check ignores taps on the footer, whose position equals mEnlist.size(), and
        // taps are ignored while a refresh is running.
        if (mEnlist != null && mEnlist.size() > position && !id_swipe_enlist.isRefreshing()) {
            EnlistInfo.ObjsBean info = mEnlist.get(position);
            Intent it = new Intent(this, GroupNewDetailsActivity.class);
            // Both ids are passed as strings by concatenating them with an empty string.
            it.putExtra("tid", info.tid + "");
            it.putExtra("teamType", info.teamType + "");
            startActivity(it);
        }
    }

    /**
     * 滑动监听
     *
     * @param view        ListView
     * @param scrollState 滑动状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Because the footer is the last row, this fires when scrolling stops with the footer in
        // view.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            LogUtil.e("当前页 ===", currentPage + " ; 总页数===" + totalPage);
            // A next page is requested only if no page load is pending, more pages remain and no
            // refresh is running.
            if (isLoad && currentPage < totalPage && !id_swipe_enlist.isRefreshing()) {
                mEndText.setVisibility(View.INVISIBLE);
                mLoadingMoreImage.setVisibility(View.VISIBLE);
                currentPage++;
                isLoad = false;
                getInfo();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 只有列表滑到顶部时才允许下拉刷新
        boolean enabled = false;
        // The child-count check guards getChildAt(0), which has no child while the list is empty.
        if (id_list_enlist != null && id_list_enlist.getChildCount() > 0) {
            // check if the first item of the list is visible
            boolean firstItemVisible = id_list_enlist.getFirstVisiblePosition() == 0;
            // check if the top of the first item is visible
            boolean topOfFirstItemVisible = id_list_enlist.getChildAt(0).getTop() == 0;
            // enabling or disabling the refresh layout
            enabled = firstItemVisible && topOfFirstItemVisible;
        }
        // Disabling the layout stops a pull gesture from refreshing while the list is scrolled
        // down.
        id_swipe_enlist.setEnabled(enabled);
    }

}
