/*
 * Shows a paged list of PaiInfo.PypBean items fetched by POST from a list endpoint, for the user
 * id passed in the arguments or else the stored uid. initData loads page 1, whose response sets
 * totalPage and replaces mList and the ReadingAdapter. Scrolling the ListView to its end while
 * idle requests the next page, which is appended. The scroll listener, getInfo's callbacks and
 * onPageFailed share currentPage, isLoad and the footer's loading image: the page is advanced
 * before a request and rolled back if that request fails. onResume and onPause report page start
 * and end to Umeng analytics.
 */
package com.lanranor.dongkang.ui.pyp;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PaiInfo;
import com.lanranor.dongkang.ui.adapter.ReadingAdapter;
import com.lanranor.dongkang.ui.adapter.holder.ReadingHolder;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the RecyclerArrayAdapter load-more listener, whose onLoadMore advances the page
 * through the same getInfo path as scroll paging.
 */
public class ReadingFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener {

    private ListView listview_reading;
    private ReadingAdapter adapter;
    private EasyRecyclerView mRecycleView;
    private RecyclerArrayAdapter readingAdapter;
    /**
     * Footer row under the list holding the end image and the animated loading image; it is hidden
     * for page 1 and made visible once a later page arrives.
     */
    private View mListFooter;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;

    private PaiInfo paiInfo;
    /**
     * 1-based page number sent as currentPage; it is advanced before a next-page request and
     * rolled back by onPageFailed if that request fails.
     */
    private int currentPage = 1;
    private int pageSize;
    /**
     * Page count taken from the latest page-1 response; while it stays 1, scroll paging never
     * fires.
     */
    private int totalPage = 1;
    private String url;
    /**
     * Guards scroll paging: cleared when a next page is requested and set back to true once that
     * request finishes, so repeated scroll stops don't send duplicate requests.
     */
    private boolean isLoad = true;
    private NetworkStateUtil mNet;
    private boolean isToEnd;
    /**
     * User id from the fragment arguments; when non-empty it is sent as uid in place of the stored
     * one.
     */
    private String userId;
    /**
     * Backing list handed to ReadingAdapter; page 1 replaces its contents and later pages append
     * to it.
     */
    private List<PaiInfo.PypBean> mList;
    private MyScrollView id_msv;

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_reading,null);
        listview_reading = (ListView)view.findViewById(R.id.listview_reading);
        mListFooter = View.inflate(mActivity, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.GONE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        // Glide plays the loading_more drawable in the footer image; both footer images start
        // hidden and the scroll listener reveals the loading one.
        Glide.with(mActivity).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mEndText.setVisibility(View.GONE);
        mLoadingMoreImage.setVisibility(View.GONE);
        listview_reading.addFooterView(mListFooter);
        return view;
    }

    private void setRecyleView() {
        mNet = NetworkStateUtil.instance();
        mRecycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecycleView.setRefreshingColor(getResources().getColor(R.color.main_color));
        readingAdapter = new RecyclerArrayAdapter(mActivity) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                View view1 = View.inflate(mActivity,R.layout.item_paiyipai,null);
                return new ReadingHolder(view1);

            }
        };
        mRecycleView.setAdapter(readingAdapter);
        DividerDecoration dividerDecoration = new DividerDecoration(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        dividerDecoration.setDrawLastItem(false);
        mRecycleView.addItemDecoration(dividerDecoration);
        // Both error and no-more views resume loading when tapped, so tapping either retries
        // onLoadMore.
        readingAdapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                readingAdapter.resumeMore();
            }
        });
        readingAdapter.setMore(R.layout.em_view_more, this);
        readingAdapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {

            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                readingAdapter.resumeMore();
            }
        });
        getInfo();

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if(null != arguments){
            userId = arguments.getString("userId");
            LogUtil.e("userId",userId);
        }
        // Created before the first getInfo so that setListInfo has a list to clear.
        mList = new ArrayList<PaiInfo.PypBean>();
        getInfo();
    }
    private int dp2Px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void getInfo() {
        // The stored uid defaults to 0 when none is saved, and it is used only when no userId came
        // in the arguments.
        long uid = PrefUtil.getLong("uid", 0, getActivity());
        url = "https://api.app.example/json/pypList.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("status", "1");
        if(TextUtils.isEmpty(userId)){
            map.put("uid",uid);
        }else{
            map.put("uid",userId);
        }
        map.put("currentPage", currentPage);
        // Snapshot of the requested page, so failure handling rolls back only if currentPage still
        // equals it; update() or another request may have moved currentPage in the meantime.
        final int page = currentPage;
        LogUtil.e("拍医拍解读中接口url==", url);
        HttpUtil.post(mActivity, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("拍医拍解读中 info ", result);
                paiInfo = JsonUtil.parseJsonToBean(result, PaiInfo.class);
                if (paiInfo == null) {
                    LogUtil.e("拍医拍解读中 ", "JSON解析失败");
                    onPageFailed(page);
                } else if(paiInfo.body==null || !paiInfo.status.equals("1")) {
                    ToastUtil.show(mActivity,paiInfo.msg);
                    onPageFailed(page);
                }else{
                    // The branch is chosen by currentPage at callback time: page 1 resets
                    // pagination and rebuilds the adapter, and any later page appends and
                    // re-enables scroll paging.
                    if (currentPage == 1) {
                        mListFooter.setVisibility(View.GONE);
                        initPager(paiInfo);
                        setListInfo();
                    } else {
                        mListFooter.setVisibility(View.VISIBLE);
                        setListMoreInfo();
                        isLoad = true;
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    }
                }

            }

            @Override
            public void onError(Exception e, String result) {
                LogUtil.e("", e.getMessage() + "");
                onPageFailed(page);
            }
        });
    }

    /**
     * Rolls back a failed next-page request so the next idle scroll asks for the same page again.
     * Example: page 3 fails while currentPage is 3, so currentPage becomes 2 and isLoad becomes
     * true. Page 1 failures, and failures of a page that currentPage has already moved past,
     * change nothing.
     */
    private void onPageFailed(int page) {
        if (page > 1 && page == currentPage) {
            currentPage = page - 1;
            isLoad = true;
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        }
    }

    private void setListInfo() {

        // An empty body leaves the previous list and adapter in place.
        if (paiInfo.body.size() <= 0 ){
            return;
        }
        mList.clear();
        mList.addAll(paiInfo.body.get(0).pyp);

        // A new adapter is set on every page-1 load, so reloading through update() drops any
        // appended pages.
        adapter = new ReadingAdapter(mActivity, mList);
        listview_reading.setAdapter(adapter);
    }

    private void setListMoreInfo() {
        // Appends the first body entry's items to the shared list; this relies on the adapter
        // created by an earlier page-1 load.
        mList.addAll(paiInfo.body.get(0).pyp);
        adapter.notifyDataSetChanged();
    }

    /**
     * 解析JSON中的分页信息
     *
     * @param paiInfo
     */
    private void initPager(PaiInfo paiInfo) {
        // pageSize and totalPage keep their previous values when the body list is empty.
        PaiInfo.BodyEntity bodyEntity = null;
        if (paiInfo.body.size() > 0) {
            bodyEntity = paiInfo.body.get(0);
        }
        if (null != bodyEntity) {
            pageSize = bodyEntity.pageSize;
            totalPage = bodyEntity.totalPage;
        }
    }

    @Override
    public void initListener() {
        listview_reading.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //listview停止滑动时判断，滚动到最后一个item时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    LogUtil.e("当前页 ===", currentPage + " ; 总页数===" + totalPage);
                    //判断是否加载过、是否大于1页、当前页小于总页数
                    if (isLoad && totalPage > 1 && currentPage < totalPage) {
                        mEndText.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                        // Example: with totalPage 3 and currentPage 1, page 2 is requested, and
                        // isLoad stays false until that request succeeds or onPageFailed restores
                        // it.
                        currentPage = currentPage + 1;
                        isLoad = false;
                        getInfo();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The class name is the Umeng page key, matched by onPageEnd in onPause.
        String name = this.getClass().getName();
        MobclickAgent.onPageStart(name); //统计页面
        LogUtil.e("友盟开始fragment"+name,"onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        String name = this.getClass().getName();
        MobclickAgent.onPageEnd(name);
        LogUtil.e("友盟结束fragment"+name,"onPause");
    }
    /**
     * Reloads from page 1; getInfo's page-1 branch then re-reads totalPage and replaces the list.
     */
    public void update(){
        currentPage = 1;
        getInfo();
    }

    @Override
    public void onLoadMore() {
        // The work is deferred 5 ms on a Handler bound to the calling thread's looper. Without a
        // network connection, the adapter's load-more is paused and the page is not advanced.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mNet.isNetworkConnected(mActivity)) {
                    readingAdapter.pauseMore();
                    return;
                }
                // Advances the page without consulting isLoad or totalPage; onPageFailed rolls it
                // back if the request fails.
                currentPage = currentPage + 1;
                getInfo();
            }
        }, 5);
    }

    private void swipeInit() {
    }
}
