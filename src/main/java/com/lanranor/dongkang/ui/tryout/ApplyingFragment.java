/*
 * Shows one status tab of the user's tryout applications as a paged list, with pull-to-refresh,
 * load-more on scroll and an empty-state image. initData shows a loading dialog, attaches the list
 * footer and requests page 1. getInfo posts uid, currentPage and the tab's status, and its
 * callbacks pass the response to initPager and setPlanInfo or switch to the empty state.
 * currentPage, mTotalPage and isLoad are shared by the fetch callbacks, onRefresh and
 * onScrollStateChanged, so a fetch must finish before another load-more is allowed. Tapping a row
 * opens its plan detail by the row's tlId.
 */
package com.lanranor.dongkang.ui.tryout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.TryoutPlanInfo;
import com.lanranor.dongkang.ui.adapter.tryout.CommonApplyAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyingFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private CommonApplyAdapter mAdapter;
    private boolean isHide;
    private List<TryoutPlanInfo.ObjBean> mBodys;
    private ListView listviewApply;
    private SwipeRefreshLayout id_swipe_apply;
    /**
     * Status filter sent with every request; set once in onCreate.
     */
    private int status;
    private ImageView id_im_null_goods;
    /**
     * Page to request next; after a successful response it is overwritten with the page number the
     * server reports.
     */
    private int currentPage = 1;
    private boolean isFirst =true;
    private View mListFooter;
    private ImageView mLoadingMoreImage;
    private ImageView mEndText;
    /**
     * Last page as reported by the server; load-more stops once currentPage reaches it.
     */
    private int mTotalPage = 1;
    /**
     * Gate for load-more: cleared when a scroll-triggered request is issued and set again in
     * either callback, so only one extra page is fetched at a time.
     */
    private boolean isLoad =true;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Requires the fragment's arguments to carry an int under "index"; it becomes the status
        // filter of every request.
        status = arguments.getInt("index");
    }
    @Override
    protected View initView() {

        View view = View.inflate(mActivity, R.layout.fragment_common_apply,
                null);
        listviewApply = (ListView) view.findViewById(R.id.listview_apply);
        id_im_null_goods = (ImageView) view.findViewById(R.id.id_im_null_goods);
        id_swipe_apply = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_apply);
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_apply,mActivity,this);
        return view;
    }

    @Override
    protected void initData() {
        mBodys = new ArrayList<>();
        loadingDialog = LoadingDialog.getLoading(getActivity());
        loadingDialog.show();
        //初始化属性
        initProperty();
        // initProperty attaches the footer before setPlanInfo makes the first setAdapter call, the
        // order older ListView versions require for footers.
        getInfo();
    }
        //初始化属性
    private void initProperty() {
        mListFooter = View.inflate(mActivity, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter
                .findViewById(R.id.home2_load_more);
        Glide.with(mActivity.getApplicationContext()).load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        listviewApply.addFooterView(mListFooter);
    }

    private void getInfo() {
       // With no stored uid, 0 is sent.
       long uid = PrefUtil.getLong("uid",0 , getActivity());
        String url = "https://api.shop.example/json/tryLogList.htm";
        LogUtil.e("试用计划 url",url);
        Map<String, Object> body = new HashMap<>();
        body.put("uid", uid);
        body.put("currentPage", currentPage);
        body.put("status", status);
        HttpUtil.post(mActivity, url, body, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("试用计划 info", json);
                TryoutPlanInfo info = JsonUtil.parseJsonToBean(json, TryoutPlanInfo.class);
                // An unparseable response is treated as no data.
                if (info == null) {
                    isNull(View.VISIBLE);//表示没有数据
                    LogUtil.e("JSON解析失败", "试用计划");
                } else if ("1".equals(info.status) && info.body!=null && !info.body.isEmpty()) {
                    // Pagination is updated before the rows so setPlanInfo sees the server's page
                    // number: with currentPage 1, page 1 replaces the list; any other page appends
                    // to it.
                    initPager(info.body);
                    //有数据
                   setPlanInfo(info.body);

                } else {
                    ToastUtil.show(App.getContext(), info.msg);
                }
                // Every success branch ends here, stopping the refresh spinner, closing the dialog
                // and reopening load-more.
                id_swipe_apply.setRefreshing(false);
                loadingDialog.dismiss();
                isLoad = true;

            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("试用计划 info", ""+e);
                ToastUtil.show(mActivity, msg);
                // A failed request switches to the empty image even if earlier pages were on
                // screen.
                isNull(View.VISIBLE);//表示没有数据
                loadingDialog.dismiss();
                id_swipe_apply.setRefreshing(false);
                isLoad = true;
            }
        });
    }
    private void  setPlanInfo(final List<TryoutPlanInfo.BodyBean> body){
        // Only the first element of body carries rows. An empty first page shows the empty image;
        // an empty later page leaves the rows unchanged and only removes the footer.
        if(currentPage ==1 && (body.get(0).obj==null||body.get(0).obj.isEmpty())){
            isNull(View.VISIBLE);//表示没有数据
        }else {
            isNull(View.GONE);//表示有数据
            if (currentPage == 1) {
                mBodys.clear();
                mBodys.addAll(body.get(0).obj);
                // Page 1 rebuilds the adapter over mBodys, so a pull-to-refresh discards all
                // previously loaded pages.
                mAdapter = new CommonApplyAdapter(getActivity(), mBodys);
                listviewApply.setAdapter(mAdapter);
            } else {
                if (mActivity != null) {
                    // Later pages append to the shared list and notify the existing adapter, which
                    // must already exist from a page-1 load.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (body.get(0).obj != null) mBodys.addAll(body.get(0).obj);
                            mAdapter.notifyDataSetChanged();

                        }
                    });
                }
            }
            // The footer follows the page size: a page of 5 rows adds it if it is absent, a page
            // of 2 removes it, so a short final page shows no loading footer.
            int size = body.get(0).obj == null ? 0 : body.get(0).obj.size();
            if (size >= 3 && listviewApply.getFooterViewsCount() == 0) {
                // 当当前页有数据的时候才设置脚布局
                listviewApply.addFooterView(mListFooter);

            } else if (size < 3 && listviewApply.getFooterViewsCount() > 0) {
                listviewApply.removeFooterView(mListFooter);// 有的数据有3条是有尾部的,而只有两条则不需要
            }
        }
    }
    /**
     * 是否有数据
     */
    public void isNull(int visibility) {
        // Only VISIBLE and GONE switch the views; any other value leaves both unchanged.
        if (visibility == View.VISIBLE) {
            id_im_null_goods.setVisibility(View.VISIBLE);
            listviewApply.setVisibility(View.GONE);
        }else if(visibility == View.GONE){
            id_im_null_goods.setVisibility(View.GONE);
            listviewApply.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 给分页对象赋值
     *
     * @param body
     */
    private void initPager(List<TryoutPlanInfo.BodyBean> body) {
        // Replaces currentPage with the server's value, so the next load-more counts from the page
        // actually returned.
        currentPage = body.get(0).currentPage;
        mTotalPage = body.get(0).totalPage;
    }
    @Override
    protected void initListener() {
        super.initListener();
        listviewApply.setOnItemClickListener(this);
        listviewApply.setOnScrollListener(this);
    }

    @Override
    public void onRefresh() {
        // After 500 ms, resets to page 1 and refetches; the Handler posts to the thread that
        // called onRefresh.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                currentPage=1;
                getInfo();
            }
        }, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mBodys.isEmpty()) {
            return;
        }
        // Positions at or past mBodys.size() are the footer row, so taps on it are ignored.
        if (position >= mBodys.size()) {
            return;
        }
        TryoutPlanInfo.ObjBean body  = mBodys.get(position);
        Intent intent = new Intent(getActivity(),TryoutPlanDetailActivity.class);
        // The plan id is passed as a string under "TLID".
        intent.putExtra("TLID", ""+body.tlId);
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Acts only when scrolling stops with the last row, footer included, in view.
        if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {

            LogUtil.e("当前页 ===", (currentPage + " ; "+"总页数===" + mTotalPage));
            // 判断是否有下一页
            if (!isLoad || currentPage >= mTotalPage) {
                // For example, at currentPage 2 of mTotalPage 3 it goes on to request page 3; at 3
                // of 3, or while a request is pending, nothing happens.
                return;
            }
            // Swaps the footer from its end image to the animated loading image before fetching.
            mEndText.setVisibility(View.INVISIBLE);
            mLoadingMoreImage.setVisibility(View.VISIBLE);
            currentPage += 1;
            // 拿到新的数据
            getInfo();
            isLoad=false;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
