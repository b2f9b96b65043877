/*
 * Shows one nutrition meal as a ListView header, with its paged comments as the list rows below
 * it. On create, two independent POST requests start: one for the meal detail and one for comment
 * page one. Each callback sets its own loaded flag and calls closeLoading, which dismisses the
 * shared loading dialog only once both flags are set. Scrolling to the bottom fetches the next
 * comment page through the shared page, totalPage and isLoad fields, and a failed load rolls page
 * back. Scroll position also fades the title bar and decides whether pull-to-refresh may start,
 * which reloads both parts.
 */
package com.lanranor.dongkang.ui_new.meal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info_new.MealCommentInfo;
import com.lanranor.dongkang.info_new.MealDetailInfo;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.ui_new.adapter.FoodMaterialAdapter;
import com.lanranor.dongkang.ui_new.adapter.SpeciesAdapter;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.ControlledLinearLayoutManager;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own list scroll listener, which drives comment paging and the title bar fade, and as
 * the refresh listener for the SwipeRefreshLayout.
 */
public class NutritionMealDetailActivity extends BaseActivity implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
    private ShareBusiness mShareBusiness;
    private ListView mLvNutrition;
    private LayoutInflater mLayoutInflater;
    private View mHeadView;
    private ImageView mIvPosting;
    private ImageView mIvBack;
    private ImageView mIvShare;
    private WebView mWvMealStep;
    private TagFlowLayout mFlowLayoutMeal;
    private ImageView mIvCookPhoto;
    private ImageView mIvNutritionistPhoto;
    private ImageView mIvNutritionMeal;
    private TextView mTvMealTitle;
    private TextView mTvMealZy;
    private TextView mTvMealTime;
    private TextView mTvCookName;
    private TextView mTvCookZy;
    private TextView mTvNutritionistName;
    private TextView mTvNutritionistZy;
    private GridView mGvFoodMaterial;
    private RecyclerView mRecycleSpecies;

    /**
     * Current comment page, counted from 1. onScrollStateChanged increments it before the request
     * and restorePageOnFail decrements it again when that request fails.
     */
    private int page = 1;
    /**
     * Replaced by the totalPage of each successful comment response. Starting at 1 means no
     * load-more can start before the first response arrives.
     */
    private int totalPage = 1;
    /**
     * Stops overlapping load-more requests: it is false while a next page is in flight and set
     * back to true when that page arrives or fails.
     */
    private boolean isLoad = true;

    private List<MealCommentInfo.ObjsBean> mComments;
    private String mMealId;
    private SwipeRefreshLayout mSwipeMeal;
    private MealDetailInfo.BodyBean mMealInfo;
    /**
     * Request code that routes the comment screen's result back to the SEND_COMMENT case in
     * onActivityResult.
     */
    private static final int SEND_COMMENT = 1;
    private View mViewMeal;
    private View mViewStatusBar;
    private LinearLayout mLlMealHead;
    private TextView mTvTitle;
    /**
     * Scroll distance in pixels over which the title bar fades from transparent to opaque in
     * setTitleStyle. It is computed at field initialisation through the application context.
     */
    private int mHeightTitle = DensityUtil.dp2px(App.getContext(), 100);
    /**
     * Set from the comment screen's result. It makes the next page-one comment load scroll to the
     * first comment, and setListViewPos clears it again.
     */
    private boolean mIsSendComment = false;
    /**
     * Set by the detail request and the comment request respectively. Both must be true before
     * closeLoading dismisses the dialog, and this class never clears them.
     */
    private boolean isHeadLoaded = false;
    private boolean isCommentLoaded = false;
    private TextView mTv_meal_title;
    private View mStatusBarView;
    private MealCommentListAdapter mCommentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the request callbacks write into the header
        // views and the swipe layout it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition_meal_detail);
        initView();
        initData();
        initListener();
        translucentStatusBar();
    }

    private void initView() {
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        mLayoutInflater = LayoutInflater.from(this);
        mLvNutrition = (ListView) findView(R.id.lv_nutrition);
        mIvPosting = (ImageView) findView(R.id.iv_posting);
        mIvBack = (ImageView) findView(R.id.iv_back);
        mIvShare = (ImageView) findView(R.id.iv_share);
        mViewMeal = findView(R.id.view_meal_title);
        mViewStatusBar = findView(R.id.view_status_bar);
        mSwipeMeal = (SwipeRefreshLayout) findView(R.id.swipe_meal);
        mTvTitle = (TextView) findView(R.id.tv_title);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeMeal, this, this);

        // The header is added before any adapter is set on the list, as ListView requires on older
        // platform versions. It becomes list position 0.
        addHeadView();
        addFootView(mLvNutrition);

    }

    public void addHeadView() {
        mHeadView = mLayoutInflater.inflate(R.layout.head_nutrition_meal, null);
        // Passing false for isSelectable keeps the header from being clicked or selected as a list
        // item.
        mLvNutrition.addHeaderView(mHeadView, null, false);
        mLlMealHead = find(R.id.ll_meal_head);
        mGvFoodMaterial = find(R.id.gv_food_material);
        mRecycleSpecies = find(R.id.recycle_species);
        mWvMealStep = find(R.id.wv_meal_step);
        mFlowLayoutMeal = find(R.id.tfl_meal);
        mIvCookPhoto = find(R.id.iv_cook_photo);
        mIvNutritionistPhoto = find(R.id.iv_nutritionist_photo);
        mIvNutritionMeal = find(R.id.iv_nutrition_meal);
        mTvMealTitle = find(R.id.tv_meal_title);
        mTvMealTime = find(R.id.tv_meal_time);
        mTvCookName = find(R.id.tv_cook_name);
        mTvCookZy = find(R.id.tv_cook_zy);
        mTvMealZy = find(R.id.tv_meal_zy);
        mTvNutritionistName = find(R.id.tv_nutritionist_name);
        mTvNutritionistZy = find(R.id.tv_nutritionist_zy);
    }

    /**
     * Looks up views inside the inflated header rather than the activity layout, and returns null
     * if the header has not been inflated yet.
     */
    private <T extends View> T find(int id) {
        return mHeadView != null ? findView(mHeadView, id) : null;
    }


    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        mComments = new ArrayList<>();
        //获取营养餐ID
        mMealId = getIntent().getStringExtra("mealId");
        LogUtil.e(TAG + " mealId", mMealId);

        //加载营养餐详情
        getMealInfo();
        //加载营养餐评论
        getCommentInfo();
    }

    private void getMealInfo() {
        // Falls back to 0 when no uid is stored.
        final long uid = PrefUtil.getLong("uid", 0, this);
        final String url = "https://api.dongkang.example/json/getNutritionMealById.htm";
        LogUtil.e(TAG + " 营养餐详情url", url);

        //加载营养餐详情
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("id", mMealId);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 营养餐详情url", result);
                MealDetailInfo mealInfo = JsonUtil.parseJsonToBean(result, MealDetailInfo.class);
                if (mealInfo == null) {
                    LogUtil.e(TAG + " 营养餐详情", "JSON解析失败");
                } else {
                    // Only a status of "1" with a non-empty body counts as success, and only the
                    // first body element is shown. The header layout becomes visible only on this
                    // path.
                    if ("1".equals(mealInfo.status) && mealInfo.body != null && !mealInfo.body.isEmpty()) {
                        setMealInfo(mealInfo.body.get(0));
                        mLlMealHead.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show(App.getContext(), mealInfo.msg);
                    }
                }
                // Both the success and error paths stop the refresh spinner here. The comment
                // request never touches it.
                mSwipeMeal.setRefreshing(false);
                isHeadLoaded = true;
                closeLoading();
            }

            @Override
            public void onError(Exception exception, String content) {
                LogUtil.e(TAG + " 营养餐详情error", exception.getMessage());
                ToastUtil.show(App.getContext(), content);
                mSwipeMeal.setRefreshing(false);
                isHeadLoaded = true;
                closeLoading();
            }
        });
    }

    private void setMealInfo(MealDetailInfo.BodyBean body) {
        // Kept so toShareMeal can build the share content. It stays null until a detail load
        // succeeds.
        mMealInfo = body;

        mTvMealTitle.setText(body.title);
        mTvMealZy.setText(body.remark);
        mTvMealTime.setText(body.useTime);

        mTvCookName.setText(body.cookName);
        mTvCookZy.setText(body.cookRemark);
        ImageUtil.showCircle(mIvCookPhoto, body.cookImg);

        ImageUtil.show(mIvNutritionMeal, body.mealImg);
        setLabelAdapter(mFlowLayoutMeal, body.mdList);

        mTvNutritionistName.setText(body.dietitianName);
        mTvNutritionistZy.setText(body.dietitianRemark);
        ImageUtil.showCircle(mIvNutritionistPhoto, body.dietitianImg);

        // Horizontal layout with scrolling switched off, so the species row stays fixed while the
        // outer list scrolls.
        ControlledLinearLayoutManager verticalLayoutManager = new ControlledLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL);
        //禁止滑动
        verticalLayoutManager.setHorizontalScroll(false);
        mRecycleSpecies.setLayoutManager(verticalLayoutManager);
        mRecycleSpecies.setHasFixedSize(true);
        mRecycleSpecies.setAdapter(new SpeciesAdapter(this, body.cintain));

        mWvMealStep.getSettings().setJavaScriptEnabled(true);  //设置WebView属性,运行执行js脚本
        mWvMealStep.getSettings().setDomStorageEnabled(true);
        // The HTML in step is passed as it is, not as a data URL, and decoded as UTF-8.
        mWvMealStep.loadDataWithBaseURL(null, body.step, "text/html", "UTF-8", null);//这种写法可以正确解码

        mGvFoodMaterial.setAdapter(new FoodMaterialAdapter(this, body.foodMaterial));
    }

    private void setLabelAdapter(TagFlowLayout meal, final List<String> list) {
        // Each tag string is inflated into its own TextView. The parent is passed only for layout
        // params, and false means it is not attached yet.
        meal.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView view = (TextView) mLayoutInflater.inflate(R.layout.flowlayout_meal_item, parent, false);
                view.setText(s);
                return view;
            }
        });
    }


    /**
     * Dismisses only when both requests have reported back and the dialog is still showing, so
     * whichever callback finishes second closes it.
     */
    @Override
    public void closeLoading() {
        //判断两个 视图数据是否都加载完成了，都完成了再关闭
        if (isHeadLoaded && isCommentLoaded && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void getCommentInfo() {
        final long uid = PrefUtil.getLong("uid", 0, this);
        String url = "https://api.dongkang.example/json/commentListV3.htm";
        LogUtil.e(TAG + " 营养餐评论url", url);

        Map<String, Object> params = new HashMap<>();
        // Sends whatever page the caller has already set: 1 for first load, refresh or a new
        // comment, and the incremented value for load-more.
        params.put("currentPage", page);
        params.put("type", "8");
        params.put("oid", mMealId);
        params.put("uid", uid);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 营养餐评论result", result);
                MealCommentInfo commentInfo = JsonUtil.parseJsonToBean(result, MealCommentInfo.class);
                if (commentInfo == null) {
                    LogUtil.e(TAG + " 营养餐评论", "JSON解析失败");
                    // A parse failure is handled like a server failure: any load-more increment is
                    // rolled back and an empty adapter is put in place if nothing is listed yet.
                    restorePageOnFail();
                    setNullAdapter();
                } else {
                    if ("1".equals(commentInfo.status) && commentInfo.body != null && !commentInfo.body.isEmpty()) {
                        totalPage = commentInfo.body.get(0).totalPage;
                        setCommentInfo(commentInfo.body.get(0));
                    } else {
                        restorePageOnFail();
                        setNullAdapter();
                        ToastUtil.show(App.getContext(), commentInfo.msg);
                    }
                }
                isCommentLoaded = true;
                closeLoading();
            }

            @Override
            public void onError(Exception exception, String content) {
                LogUtil.e(TAG + " 营养餐评论error", exception.getMessage());
                ToastUtil.show(App.getContext(), content);
                restorePageOnFail();
                setNullAdapter();
                isCommentLoaded = true;
                closeLoading();
            }
        });
    }

    /**
     * Acts only for load-more pages (page above 1). For example, if loading page 3 fails, page
     * goes back to 2, so the next scroll to the bottom retries page 3. A failed page one leaves
     * page and isLoad unchanged.
     */
    private void restorePageOnFail() {
        if (page > 1) {
            page--;
            isLoad = true;
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Installs an adapter over the empty comment list only when there are no comments yet, so
     * comments already shown stay in place.
     */
    private void setNullAdapter() {
        if (mComments == null || mComments.isEmpty()) {
            if (mCommentAdapter == null) {
                mCommentAdapter = new MealCommentListAdapter(this, mComments, 2);
                mLvNutrition.setAdapter(mCommentAdapter);
            } else {
                mCommentAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setCommentInfo(final MealCommentInfo.BodyBean bodyBean) {
        // Page one replaces the list and later pages append to it. clear before addAll keeps a
        // refresh from doubling the rows.
        if (page == 1) {
            //第一页
            mComments.clear();  //避免重复数据
            mComments.addAll(bodyBean.objs);
            if (mCommentAdapter == null) {
                mCommentAdapter = new MealCommentListAdapter(this, mComments, 2);
                mLvNutrition.setAdapter(mCommentAdapter);
            } else {
                mCommentAdapter.notifyDataSetChanged();
                // After a comment is sent, the list jumps to the first comment instead of keeping
                // its scroll position.
                if (mIsSendComment) {
                    //刷新数据后 滚动ListView 到选中条目（）
                    mLvNutrition.setSelected(true);
                    setListViewPos(1);
                } else {
                    //刷新数据后，ListView 不选中任何条目
                    mLvNutrition.setSelected(false);
                }
            }
        } else if (page > 1) {
            // Reached only after a page-one success, since totalPage above 1 comes only from a
            // successful response, so the adapter already exists here. The footer then shows the
            // end text, hides the spinner and allows the next load.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mComments.addAll(bodyBean.objs);
                    mCommentAdapter.notifyDataSetChanged();

                    mEndText.setVisibility(View.VISIBLE);
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    isLoad = true;
                }
            });
        }

    }

    /**
     * 设置点击和滚动监听
     */
    private void initListener() {
        // The click listener is this activity, and its onClick first passes the view to the
        // inherited handler.
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvPosting.setOnClickListener(this);
        mLvNutrition.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_share:
                toShareMeal();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_posting:
                //跳转到 评论界面 填写评论
                toActivityForResult(SendManageNoteActivity.class, SEND_COMMENT, "from", "mealComment", "mealId", mMealId);
                break;
            default:
                break;
        }
    }

    private void toShareMeal() {
        // Sharing needs both a network connection and a meal that has loaded. Otherwise it only
        // shows a toast or writes a log line.
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
        } else {
            if (mMealInfo != null) {
                mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
                    @Override
                    public void complete() {
                        LogUtil.e("回调", "分享成功的回调");
                    }
                });
                //内容分享
                mShareBusiness.setContent(mMealInfo.title, mMealInfo.remark, mMealInfo.shareUrl, mMealInfo.cookImg, false);
                //开启分享面板
                mShareBusiness.openSharePanel();
            } else {
                LogUtil.e(TAG + " toShareMeal", "对象为空了");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case SEND_COMMENT:
                    mIsSendComment = data.getBooleanExtra("isSendComment", false);
                    // Only a result that reports a sent comment reloads comments. It restarts at
                    // page one and shows the dialog again, and the comment callback closes it
                    // because both loaded flags are already true.
                    if (mIsSendComment) {
                        page = 1;
                        loadingDialog.show();
                        getCommentInfo();
                    }
                    break;
                default:
                    break;
            }
        }

        // Every result, whatever its request code, is passed to the share SDK so it can finish its
        // own share flows.
        if (mShareBusiness != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Position 1 is the first comment, because the header holds position 0. It is placed 105dp
     * below the top, under the title bar, and the bar is drawn in its fully scrolled, opaque style
     * to match.
     */
    private void setListViewPos(int pos) {
        mLvNutrition.getFirstVisiblePosition();
        int layoutHeight = mLlMealHead.getMeasuredHeight();
        LogUtil.e(TAG + " 头部高度", "" + layoutHeight);
        //相对于顶部的距离
        mLvNutrition.setSelectionFromTop(pos, DensityUtil.dp2px(this, 105));
        mIsSendComment = false;
        //刷新评论后 目录变成黑色背景
        mViewStatusBar.setBackgroundColor(Color.argb(0xFF, 0x0, 0x0, 0x0));
        mViewMeal.setBackgroundColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        mIvBack.setImageResource(R.drawable.meal_back_green);
        mIvShare.setImageResource(R.drawable.meal_share_gree);
        mTvTitle.setTextColor(ContextCompat.getColor(this, R.color.char_color_1b1b1b));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last row visible. getCount includes the header and
        // footer, so that row is the footer. For example, with page 1 of 3 and isLoad true, page
        // becomes 2 and comment page 2 is requested. Otherwise the footer is hidden.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (isLoad && page < totalPage) {
                isLoad = false;
                mListFooter.setVisibility(View.VISIBLE);
                mEndText.setVisibility(View.GONE);
                mLoadingMoreImage.setVisibility(View.VISIBLE);
                page++;
                getCommentInfo();
            } else {
                mListFooter.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            boolean enable = true;
            // Pull-to-refresh is allowed only when position 0 is the first visible row and its top
            // is flush with the list. Any exception is logged rather than thrown out of the scroll
            // callback.
            if (mLvNutrition != null && mLvNutrition.getChildCount() > 0) {
                // check if the first item of the list is visible
                boolean firstItemVisible = mLvNutrition.getFirstVisiblePosition() == 0;
                // check if the top of the first item is visible
                boolean topOfFirstItemVisible = mLvNutrition.getChildAt(0).getTop() == 0;
                // enabling or disabling the refresh layout
                enable = firstItemVisible && topOfFirstItemVisible;
                setTitleStyle(firstVisibleItem);
            }
            mSwipeMeal.setEnabled(enable);
        } catch (Exception e) {
            LogUtil.e(TAG + " onScroll", e.getMessage());
        }
    }

    /**
     * 根据 滑动ListView的距离改变 标题的颜色样式
     */
    private void setTitleStyle(int firstVisibleItem) {
        int topY = 0;
        if (firstVisibleItem == 0) {
            View firstChild = mLvNutrition.getChildAt(firstVisibleItem);
            topY = firstChild.getTop();
            if (Math.abs(topY) <= mHeightTitle) {
                double tempTopY = Math.abs(topY);
                double tempHeight = mHeightTitle;
                float bili = (float) (tempTopY * 1.0 / tempHeight);
                LogUtil.e(TAG + " onScroll", "渐变比例=" + bili);
                int alpha = (int) (0xFF * bili);
                mViewStatusBar.setBackgroundColor(Color.argb(alpha, 0x0, 0x0, 0x0));
                mViewMeal.setBackgroundColor(Color.argb(alpha, 0xFF, 0xFF, 0xFF));
            } else {
                mTvTitle.setTextColor(ContextCompat.getColor(this, R.color.char_color_1b1b1b));
                mViewStatusBar.setBackgroundColor(Color.argb(0xFF, 0x0, 0x0, 0x0));
                mViewMeal.setBackgroundColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            }
            if (Math.abs(topY) >= DensityUtil.dp2px(this, 50)) {
                mIvBack.setImageResource(R.drawable.meal_back_green);
                mIvShare.setImageResource(R.drawable.meal_share_gree);
                mTvTitle.setTextColor(ContextCompat.getColor(this, R.color.char_color_1b1b1b));
            } else {
                mIvBack.setImageResource(R.drawable.meal_back);
                mIvShare.setImageResource(R.drawable.meal_share);
                mTvTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        }
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay on a Handler bound to this thread, page resets to 1 and both
        // requests run again. The loading dialog is not shown for a refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                //刷新营养餐详情
                getMealInfo();
                //刷新营养餐评论
                getCommentInfo();
            }
        }, 500);
    }
}
