/*
 * Shows a paged list of nutrition meals that loads more pages on scroll and reloads on
 * pull-to-refresh. getInfo posts the user id and current page and hands a good response to
 * setInfo, which either replaces the list and builds the adapters (page 1) or appends to it (later
 * pages). The scroll listener and onRefresh drive the shared paging state: page, totalPage, the
 * isLoad guard and the refreshCount generation. Every response whose generation is still current
 * stops the refresh spinner, hides the loading dialog and allows the next load.
 */
package com.lanranor.dongkang.ui_new.meal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MealListInfo;
import com.lanranor.dongkang.ui_new.adapter.MealListAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonLoadMoreAdapter;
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
 * 营养餐列表
 */
public class NutritionMealListActivity extends BaseActivity implements BaseRecycleAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRvMeals;
    private ImageView mImFanhui;
    private SwipeRefreshLayout mSwipeMeal;
    /**
     * Wraps the MealListAdapter to add a footer row; it stays null until a first page with items
     * arrives.
     */
    private CommonLoadMoreAdapter mLoadMoreAdapter;
    /**
     * Created only together with the adapter, so a null value tells the scroll listener that there
     * is no list to page yet.
     */
    private LinearLayoutManager mLayoutManager;
    private List<MealListInfo.ObjsBean> mMeals;
    /**
     * page is 1-based and is sent as currentPage; totalPage comes from the server and starts at 1,
     * so no load-more runs before the first response.
     */
    private int page = 1, totalPage = 1;
    /**
     * Set false while a load-more request is in flight so that repeated idle scrolls cannot start
     * a second request for the same page.
     */
    private boolean isLoad = true;
    /**
     * Generation counter bumped by each pull-to-refresh; a response that started under an older
     * value is dropped.
     */
    private int refreshCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition_meal_list);
        // Views must be found before initData starts the request, because its callbacks use
        // mSwipeMeal.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mRvMeals = (RecyclerView) findView(R.id.rv_meals);
        mSwipeMeal = (SwipeRefreshLayout) findView(R.id.swipe_meal);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeMeal,this,this);
        mImFanhui = (ImageView) findView(R.id.im_fanhui);
        TextView tvTitle = (TextView) findView(R.id.tv_Overall_title);
        tvTitle.setText("营养餐");
    }

    private void initData() {
        mMeals = new ArrayList<>();
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        // Falls back to uid 0 when no uid is stored.
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("currentPage", page);
        // Captured before the request so the callbacks can tell whether a refresh began while it
        // was pending.
        final int requestRefreshCount = refreshCount;
        LogUtil.e(TAG + " 营养餐列表", "https://api.healthapp.example/json/getNutritionMealList.htm");
        HttpUtil.post(this, "https://api.healthapp.example/json/getNutritionMealList.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 营养餐列表", result);
                // A stale response returns without touching the list or the spinner, because the
                // newer request will reset them when it finishes.
                if (requestRefreshCount != refreshCount) {
                    return;
                }
                MealListInfo Info = JsonUtil.parseJsonToBean(result, MealListInfo.class);
                if (Info == null) {
                    LogUtil.e(TAG + " 营养餐列表", "JSON解析失败");
                } else {
                    // Only status "1" with a non-empty body counts as data; anything else shows
                    // the server's msg as a toast.
                    if ("1".equals(Info.status) && Info.body != null && !Info.body.isEmpty()) {
                        totalPage = Info.body.get(0).totalPage;
                        setInfo(Info.body.get(0));
                    } else {
                        ToastUtil.show(App.getContext(), Info.msg);
                    }
                }
                // Reached on both success and parse failure, so the spinner, the dialog and the
                // isLoad guard are always released.
                mSwipeMeal.setRefreshing(false);
                loadingDialog.dismiss();
                isLoad = true;
            }

            @Override
            public void onError(Exception ex, String result) {
                LogUtil.e(TAG + " 营养餐列表", ex.getMessage());
                if (requestRefreshCount != refreshCount) {
                    return;
                }
                ToastUtil.show(App.getContext(), result);
                mSwipeMeal.setRefreshing(false);
                loadingDialog.dismiss();
                isLoad = true;
            }
        });
    }

    private void setInfo(final MealListInfo.BodyBean bodyBean) {
        // The first page replaces the contents and rebuilds the layout manager and adapters, so a
        // refresh starts from a clean list.
        if (page == 1) {
            mMeals.clear();
            mMeals.addAll(bodyBean.objs);
            if (mMeals == null || mMeals.isEmpty()) {
                ViewUtils.setRecycleNullAdapter(this, mRvMeals);
            } else {
                mLayoutManager = new LinearLayoutManager(this);
                mRvMeals.setLayoutManager(mLayoutManager);
                //判断每个item内容如果宽高是固定的，则可以设置为true，提升性能
                mRvMeals.setHasFixedSize(true);
                MealListAdapter adapter = new MealListAdapter(this, mMeals);
                mLoadMoreAdapter = new CommonLoadMoreAdapter(this, adapter);
                mLoadMoreAdapter.setLoadMoreView(R.layout.default_loading);
                mRvMeals.setAdapter(mLoadMoreAdapter);
            }
        } else if (page > 1) {
            // Later pages append in place and notify the wrapping adapter so the footer row stays
            // in place after the new items.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMeals.addAll(bodyBean.objs);
                    mLoadMoreAdapter.notifyDataSetChanged();
                }
            });
        }
        // Re-attached after each response because the first page may have built a new adapter.
        if (mLoadMoreAdapter != null) {
            mLoadMoreAdapter.setOnItemClickListener(this);
        }
    }

    private void initListener() {
        mImFanhui.setOnClickListener(this);
        mRvMeals.addOnScrollListener(scrollListener);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions at or past the end of mMeals are ignored, so taps outside the data rows open
        // nothing.
        if (position < mMeals.size()) {
            final MealListInfo.ObjsBean mealObjsBean = mMeals.get(position);
            // The meal id is passed as a String extra under "mealId".
            toActivity(NutritionMealDetailActivity.class,"mealId",""+mealObjsBean.id);
        }
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mLayoutManager == null) {
                    return;
                }
                int visibleItemCount = mLayoutManager.getChildCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                LogUtil.e("page="+page+" ;totalPage="+totalPage+" isLoad ="+isLoad);
                // Loads when the last visible row reaches the end, for example first visible 6
                // plus 4 visible rows equals 10 total items. page is raised before getInfo so the
                // request asks for the next page.
                if (isLoad && page < totalPage  && (visibleItemCount + firstVisibleItemPosition >= totalItemCount)) {
                    isLoad = false;
                    page++;
                    mLoadMoreAdapter.showFootView();
                    getInfo();
                } else {
                    // Any idle scroll that does not trigger a load hides the footer, including
                    // when the last page has been reached.
                    mLoadMoreAdapter.hideFootView();
                }
            }
        }
    };

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // After a 500 ms delay on the main thread, bumps the generation and goes back to page 1,
        // which makes setInfo rebuild the list.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCount++;
                page=1;
                getInfo();
            }
        }, 500);
    }


}
