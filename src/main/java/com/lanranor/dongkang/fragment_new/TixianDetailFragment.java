/*
 * Shows a paged list of cash withdrawal records, fetched by POST for the stored user id, and
 * appends later pages as the user scrolls to the bottom. initData starts the first request. Its
 * reply sets the paging fields and puts TixianDetailAdapter over the shared tixianObjs list, or
 * NullProfitAdapter with the footer removed when no records come back. Before each next-page
 * request the scroll listener raises currentPage and clears loaded, and every outcome of that
 * request sets loaded back to true, so only one next-page request runs at a time. refreshData
 * empties the list and reloads from page one.
 */
package com.lanranor.dongkang.fragment_new;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.TixianDetailInfo;
import com.lanranor.dongkang.ui.adapter.fenda.NullProfitAdapter;
import com.lanranor.dongkang.ui.adapter.fenda.TixianDetailAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TixianDetailFragment extends BaseFragment {
    private String url = "https://api.shop.example/json/raiseCashList.htm";
    /**
     * Page number of the last page requested, starting at 1. The scroll listener raises it before
     * a request, and it is lowered again when that next-page request fails.
     */
    private int currentPage = 1;
    /**
     * False while a next-page request is in flight; the scroll listener starts another one only
     * when this is true.
     */
    private boolean loaded = true;
    private List<TixianDetailInfo.ObjsBean> tixianObjs;
    private TixianDetailAdapter mAdapter;
    private List<String> sList;
    private ListView mListView;
    private View mFooterView;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    /**
     * Paging values copied from the first page's reply in initPager. The scroll listener needs
     * rows to be non-zero and currentPage to be below totalPage before it loads more.
     */
    private int pageSize;
    private int totalPage;
    private int rows;
    private NullProfitAdapter nullAdapter;
    private LinearLayout ll_tixian;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_jiaoyi_detail, null);
        mListView = (ListView) view.findViewById(R.id.list_jiaoyi_detail);
        ll_tixian = (LinearLayout) view.findViewById(R.id.ll_tixian);

        // The footer holds an end marker and a loading image. The scroll listener switches between
        // them, and the loading image is hidden again whenever a next-page request finishes.
        mFooterView = View.inflate(getActivity(), R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        // Disabled and not clickable, so taps on the footer row do nothing.
        mFooterView.setClickable(false);
        mFooterView.setEnabled(false);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        // The loading animation is bound only here, with the application context; all later code
        // just changes its visibility.
        Glide.with(getContext().getApplicationContext())
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        mEndText.setVisibility(View.VISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        // The footer is added before any adapter is set, which ListView requires on older platform
        // versions. Later setAdapter calls keep it unless it is removed first.
        mListView.addFooterView(mFooterView);

        return view;
    }

    @Override
    protected void initData() {
        tixianObjs = new ArrayList<>();
        getInfo();
    }


    private void getInfo() {
        // With no saved uid the default 0 comes back and no request is made, so no adapter is ever
        // set.
        long uid = PrefUtil.getLong("uid", 0, getActivity());
        if (uid != 0) {
            // For example, uid 42 and currentPage 3 give
            // "...raiseCashList.htm?uid=42&currentPage=3".
            String requestUrl = url + "?uid=" + uid + "&currentPage=" + currentPage;
            LogUtil.e("提现详情 url==", requestUrl);
            // The page-one reply builds a new adapter; replies for later pages append to the
            // existing one.
            if (currentPage == 1) {
                HttpUtil.post(mActivity, requestUrl, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String info) {
                        LogUtil.e("提现详情 info==", info);
                        final TixianDetailInfo mTixianInfo = JsonUtil.parseJsonToBean(info, TixianDetailInfo.class);
                        // A reply that cannot be parsed gets the same empty state as a reply with
                        // no records.
                        if (mTixianInfo == null) {
                            LogUtil.e("JSON解析错误");
                            mListView.removeFooterView(mFooterView);
                            ll_tixian.setBackgroundColor(getResources().getColor(R.color.char_color12));
                            nullAdapter = new NullProfitAdapter(mActivity);
                            mListView.setAdapter(nullAdapter);
                            return;
                        }
                        // initPager stores the paging limits before setTixianInfo fills the list,
                        // so the scroll listener already has totalPage and rows once items appear.
                        initPager(mTixianInfo);
                        setTixianInfo(mTixianInfo);
                    }

                    @Override
                    public void onError(Exception error, String msg) {
                        ToastUtil.show(App.getContext(), msg);
                    }
                });
            } else {
                // The requested page is captured so the callback can tell whether currentPage has
                // changed since, for example after refreshData reset it to 1, before rolling it
                // back.
                final int requestPage = currentPage;
                HttpUtil.post(mActivity, requestUrl, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String info) {
                        LogUtil.e("提现详情 info==", info);
                        final TixianDetailInfo mTixianInfo = JsonUtil.parseJsonToBean(info, TixianDetailInfo.class);
                        if (mTixianInfo == null) {
                            LogUtil.e("JSON解析错误");
                            // Rolls back the failed page so the next scroll retries it. Example:
                            // if page 3 fails while currentPage is still 3, currentPage goes back
                            // to 2.
                            if (requestPage > 1 && requestPage == currentPage) {
                                currentPage--;
                            }
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            // loaded is reset on every outcome so that scrolling can trigger the
                            // next request.
                            loaded = true;
                            return;
                        }
                        setMoreTixianInfo(mTixianInfo);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        loaded = true;

                    }

                    @Override
                    public void onError(Exception error, String msg) {
                        ToastUtil.show(App.getContext(), msg);
                        if (requestPage > 1 && requestPage == currentPage) {
                            currentPage--;
                        }
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        loaded = true;
                    }
                });
            }
        }
    }

    private void initPager(TixianDetailInfo mTixianInfo) {
        // All values come from the first element of body. A null body leaves the previous paging
        // values in place.
        if (mTixianInfo.body != null) {
            // 获取当前所在页码
            int currentPage = mTixianInfo.body.get(0).currentPage;
            // 获取每页显示条数
            pageSize = mTixianInfo.body.get(0).pageSize;
            // 获取总页数
            totalPage = mTixianInfo.body.get(0).totalPage;
            // 获取总条数
            rows = mTixianInfo.body.get(0).rows;
        }
    }

    private void setMoreTixianInfo(TixianDetailInfo info) {
        // Records are appended to the list that mAdapter already wraps, so notifyDataSetChanged is
        // enough. mAdapter is only created by the page-one reply.
        if (info != null && info.body != null && !info.body.isEmpty() && info.body.get(0).objs != null) {
            tixianObjs.addAll(info.body.get(0).objs);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setTixianInfo(final TixianDetailInfo mTixianInfo) {
        // A reply with records wraps the shared tixianObjs list in a new adapter. Otherwise the
        // background changes, the footer is removed and the empty-state adapter is shown.
        if (mTixianInfo.body != null && mTixianInfo.body.get(0).objs != null && mTixianInfo.body.get(0).objs.size() > 0) {
            tixianObjs.addAll(mTixianInfo.body.get(0).objs);
            LogUtil.e("tixianObjs size ==", tixianObjs.size() + "");
            mAdapter = new TixianDetailAdapter(mActivity, tixianObjs);
            mListView.setAdapter(mAdapter);
        } else {
            ll_tixian.setBackgroundColor(getResources().getColor(R.color.char_color12));
            mListView.removeFooterView(mFooterView);
            nullAdapter = new NullProfitAdapter(mActivity);
            mListView.setAdapter(nullAdapter);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        //设置滚动监听
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer row, so this fires when the footer is visible while
                // the list is at rest. Example: 20 records plus the footer give a count of 21, and
                // it fires when the last visible position is 20.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) { //当滚动的状态为闲置的时候,当前ListView最后一条可见的数据的序号，等于Adapter里数据的总数减一＝数据的序号
                    LogUtil.e(" OnScrollListener ", ";" + "loaded=" + loaded + ";rows=" + rows + ";curremtPage=" + currentPage + ";totalPage=" + totalPage);
                    // Example: with totalPage 3 and currentPage 2, one more page is requested and
                    // currentPage becomes 3. At currentPage 3 the end marker is shown instead.
                    if (loaded && rows != 0 && currentPage < totalPage) {
                        mEndText.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                        LogUtil.e("msg", "加载更多" + currentPage + "次");
                        // currentPage is raised before getInfo builds the URL, so the request asks
                        // for the new page.
                        currentPage++;
                        loaded = false;
                        getInfo();
                    } else {
                        mEndText.setVisibility(View.VISIBLE);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public void refreshData() {
        // Does nothing while the list is empty, so a refresh made before any records arrive, or
        // after an empty reply, sends no request.
        if (tixianObjs.size() > 0) {
            currentPage = 1;
            // Clearing and notifying first empties the visible list. The page-one reply then puts
            // a new adapter over the same list object.
            tixianObjs.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            getInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String className = this.getClass().getName();
        // Page start and end are reported under the class name in onResume and onPause, so each
        // visible period is paired.
        MobclickAgent.onPageStart(className);
        LogUtil.e("友盟开始fragment" + className, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        String className = this.getClass().getName();
        MobclickAgent.onPageEnd(className);
        LogUtil.e("友盟结束fragment" + className, "onPause");
    }
}
