/*
 * Shows a paged list of questionnaire items fetched by POST with the user id, group id and current
 * page, plus a tappable header row and a loading or end footer. A successful first page replaces
 * the list and records the paging totals. Scrolling to the bottom requests the next page, and that
 * page's items are appended. Pull-to-refresh and a positive result from the exam screen both call
 * update, which restarts at page 1. The fields currentPage, totalPage and isLoad are shared by the
 * scroll listener and the response callbacks, and together they decide whether another page may be
 * requested.
 */
package com.lanranor.dongkang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.util.DensityUtil;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.NutritionQuesitionInfo;
import com.lanranor.dongkang.ui.adapter.CommonNullAdapter;
import com.lanranor.dongkang.ui.adapter.QuestionAdapter;
import com.lanranor.dongkang.ui.exam.ExamActivity;
import com.lanranor.dongkang.ui.pyp.PaiyipaiActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组织营养问卷 fragment
 */
public class InformationFragment extends com.lanranor.dongkang.ui.base.BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    private String gid;
    private NetworkStateUtil mNet;
    private boolean isRefresh;
    private List<NutritionQuesitionInfo.HealthQuestionBean> questionList;
    private RelativeLayout id_rl_paiyipai;
    private ListView mListQuesition;
    private SwipeRefreshLayout mSwipeLayout;
    private View mListFooter;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    /**
     * One-based page number sent with each request; it is advanced before a load-more request and
     * rolled back when that request fails.
     */
    private int currentPage = 1;
    /**
     * Filled only from a successful first page; while it is 0 the scroll listener never requests
     * more pages.
     */
    private int totalPage;
    private int pageSize;
    private int rows;
    private boolean isLoad = true;
    private LinearLayout id_ll_question;
    private QuestionAdapter mQuestitonAdapter;
    private long uid;
    private LoadingDialog loadingDialog;
    private String userId;

    @Override
    protected View initView() {

        // The layout is built here so initUI can find the list, add its header and footer, and
        // configure pull-to-refresh.
        view = View.inflate(mActivity, R.layout.fragment_information, null);
        initUI(view);
        return view;
    }

    private void initUI(View view) {

        mListQuesition = (ListView) view.findViewById(R.id.id_listview_question);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_quesition_swipelayout);
        // The header takes list position 0, so every data row sits one position after its index in
        // questionList; the item click handler subtracts that offset.
        View headView = View.inflate(mActivity, R.layout.questition_head, null);
        id_rl_paiyipai = (RelativeLayout) headView.findViewById(R.id.id_rl_paiyipai);
        mListQuesition.addHeaderView(headView);
        //创建尾布局
        mListFooter = View.inflate(mActivity, R.layout.home2_list_footer, null);
        // The footer is only a loading or end indicator, so it is made unclickable and both of its
        // images start invisible.
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        Glide.with(mActivity).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        // The header and footer are both added before any adapter is set on the list.
        mListQuesition.addFooterView(mListFooter);

        setSiwpeLayout();

    }

    private void setSiwpeLayout() {

        //下拉刷新设置
        mSwipeLayout.setColorSchemeColors(mActivity.getResources().getColor(R.color.main_color));
        // The spinner size is given in dp and converted to pixels, for example 50 dp becomes 100
        // px at density 2.
        mSwipeLayout.setSize(DensityUtil.dip2px(mActivity, 50));
        mSwipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeLayout.setOnRefreshListener(this);

    }

    @Override
    protected void initData() {

        Bundle arguments = getArguments();
        // Without arguments, both the group id and the user id are empty strings.
        gid = arguments != null ? getArguments().getString("gid") : "";
        userId = arguments != null ? getArguments().getString("uid") : "";
        LogUtil.e("健康档案页面gid==", gid);

        mNet = NetworkStateUtil.instance();
        questionList = new ArrayList<>();
        // The dialog shown here is dismissed at the end of both the success callback and the error
        // callback.
        loadingDialog = LoadingDialog.getLoading(mActivity);
        loadingDialog.show();

        getInfo();
    }

    /**
     * 请求网络获取数据
     */
    private void getInfo() {

        uid = PrefUtil.getLong("uid", 0, mActivity);
        Map<String, Object> map = new HashMap<>();
        LogUtil.e("userId",userId);
        // The request sends userId from the arguments; the uid read from preferences appears only
        // in the log line.
        map.put("uid", userId);
        map.put("groupid", gid);
        map.put("currentPage", currentPage);
        LogUtil.e("营养问卷url", "https://api.health-app.example/json/getHealthQuestionFenye.htm？uid=" + uid + "&groupid" + "=" + gid + "currentPage" + "=" + currentPage);
        HttpUtil.post(mActivity, "https://api.health-app.example/json/getHealthQuestionFenye.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String info) {
                LogUtil.e("营养问卷info", info);
                NutritionQuesitionInfo nutritionQuesitionInfo = JsonUtil.parseJsonToBean(info, NutritionQuesitionInfo.class);
                if (nutritionQuesitionInfo == null) {
                    LogUtil.e("营养问卷info", "JSON解析失败");
                    mListQuesition.setAdapter(new CommonNullAdapter(mActivity, null, "还没有营养问卷"));
                } else {
                    // A response counts as data only when status is "1" and body has at least one
                    // element; otherwise the placeholder adapter is set and the server's msg is
                    // shown.
                    if (nutritionQuesitionInfo.status.equals("1") && nutritionQuesitionInfo.body != null && nutritionQuesitionInfo.body.size() > 0) {

                        mListQuesition.setBackgroundColor(Color.parseColor("#ffffff"));
                        // Page 1 records the paging totals and replaces the list; any later page
                        // is appended, and isLoad is set back to true so the next page can be
                        // requested.
                        if (currentPage == 1) {
                            initPage(nutritionQuesitionInfo);
                            setInfo(nutritionQuesitionInfo);
                        } else {
                            setMoreInfo(nutritionQuesitionInfo);
                            isLoad = true;
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        mListQuesition.setAdapter(new CommonNullAdapter(mActivity, null, "还没有营养问卷"));
                        ToastUtil.show(mActivity, nutritionQuesitionInfo.msg);
                    }
                }
                // This runs on every successful response, so both the pull spinner and the dialog
                // always close.
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String content) {


                // During a refresh with no network, stopping the spinner and showing the toast are
                // delayed by 2000 ms instead of happening at once.
                if (!mNet.isNetworkConnected(mActivity) && isRefresh) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeLayout.setRefreshing(false);
                            LogUtil.e("营养问卷error", String.valueOf(error.getMessage()));
                            ToastUtil.show(mActivity, "" + content);
                        }
                    }, 2000);
                } else {
                    LogUtil.e("营养问卷error", String.valueOf(error.getMessage()));
                    ToastUtil.show(mActivity, "" + content);
                    mSwipeLayout.setRefreshing(false);
                }
                // An error on page 1 replaces the list with the empty placeholder; a failed later
                // page keeps the loaded items and allows the page to be requested again.
                if (currentPage == 1) {
                    mListQuesition.setAdapter(new CommonNullAdapter(mActivity, null, "还没有营养问卷"));
                } else {
                    currentPage--;
                    isLoad = true;
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                }
                loadingDialog.dismiss();
            }
        });
    }

    private void initPage(NutritionQuesitionInfo info) {
        // Paging totals are read from the first body element; for example, totalPage 3 lets
        // scrolling fetch pages 2 and 3 after the first load.
        NutritionQuesitionInfo.BodyBean bodyBean = info.body.get(0);
        totalPage = bodyBean.totalPage;
        pageSize = bodyBean.pageSize;
        rows = bodyBean.rows;
    }

    private void setMoreInfo(NutritionQuesitionInfo info) {

        // New items are added to the same list the adapter holds, so notifyDataSetChanged is
        // enough; the adapter is created by setInfo on page 1.
        questionList.addAll(info.body.get(0).healthQuestion);
        mQuestitonAdapter.notifyDataSetChanged();
    }

    private void setInfo(NutritionQuesitionInfo info) {
        // An empty first page shows the placeholder and removes the footer, so no load indicator
        // stays below it.
        if (info.body.get(0).healthQuestion.size() > 0) {
            questionList.clear();
            questionList.addAll(info.body.get(0).healthQuestion);
            mQuestitonAdapter = new QuestionAdapter(mActivity, questionList);
            mListQuesition.setAdapter(mQuestitonAdapter);
        } else {
            mListQuesition.setAdapter(new CommonNullAdapter(mActivity, null, "还没有营养问卷"));
            mListQuesition.removeFooterView(mListFooter);
        }

    }

    @Override
    protected void initListener() {

        super.initListener();

        //拍一拍业务处理
        id_rl_paiyipai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(mActivity, PaiyipaiActivity.class));
            }
        });

        //问卷item跳转业务处理
        mListQuesition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header, and the footer's position equals questionList.size() +
                // 1, which fails the bound check. With 3 items, positions 1 to 3 map to indexes 0
                // to 2, and position 4 is ignored.
                if (questionList != null && questionList.size() > 0 && position != 0 && position - 1 < questionList.size()) {

                    NutritionQuesitionInfo.HealthQuestionBean healthQuestionBean = questionList.get(position - 1);

                    // Type 0 opens the exam with request code 1, which onActivityResult checks;
                    // type 1 only shows a toast; any other type does nothing.
                    if (healthQuestionBean.type == 0) {

                        Intent intent = new Intent(mActivity, ExamActivity.class);
                        intent.putExtra("oid", healthQuestionBean.oid + "");
                        intent.putExtra("from", "question");
                        startActivityForResult(intent, 1);
                    } else if (healthQuestionBean.type == 1) {

                        ToastUtil.show(mActivity, "你已经答过该问卷了！");
                    }
                }
            }
        });

        /**
         * 营养问卷列表加载更多实现
         */
        mListQuesition.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // getCount includes the header and the footer, so this condition is met when
                // scrolling stops with the footer row visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    LogUtil.e("当前页 ===", currentPage + " ; 总页数===" + totalPage);
                    // isLoad blocks a second page request until the current one finishes; it is
                    // set back to true when a later page finishes or the list is reloaded.
                    if (isLoad && totalPage > 1 && currentPage < totalPage) {
                        mEndText.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                        // For example, currentPage 1 with totalPage 3 requests page 2 here; the
                        // response then takes the append branch.
                        currentPage++;
                        isLoad = false;
                        getInfo();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Pull-to-refresh is allowed only when the first row is at the very top, so
                // dragging down in the middle of the list scrolls it instead. When the list has no
                // children, refresh stays enabled.
                boolean enable = true;
                if (mListQuesition != null && mListQuesition.getChildCount() > 0) {
                    //第一个元素可见
                    boolean firstItemVisible = mListQuesition.getFirstVisiblePosition() == 0;
                    //滑动到顶部
                    boolean topOfFirstItemVisible = mListQuesition.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }

                mSwipeLayout.setEnabled(enable);

            }
        });
    }

    @Override
    public void onRefresh() {
        // The reload starts 500 ms after the pull gesture, while the spinner keeps showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                update();
            }
        }, 500);
    }

    /**
     * Resetting to page 1 makes the response go through initPage and setInfo, which replace the
     * list instead of appending to it. Setting isLoad to true clears any block left by an
     * unfinished load-more.
     */
    public void update() {
        isRefresh = true;
        isLoad = true;
        currentPage = 1;
        getInfo();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The list is reloaded from page 1 only when the exam returns RESULT_OK with isAnswer set
        // to true.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean isAnswer = data.getBooleanExtra("isAnswer", false);
                if (isAnswer) {
                    update();
                }
            }
        }
    }
}
