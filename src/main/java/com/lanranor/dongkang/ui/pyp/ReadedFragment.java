/*
 * Shows the finished reports as a paged list fetched from the server, with pull-to-refresh and
 * load-more on scroll. initData shows a loading dialog and requests page 1. Page 1 replaces the
 * list and sets totalPage, and later pages are appended. currentPage and isLoad are shared by the
 * scroll listener, the refresh runnable and the reply callbacks: a reply whose page no longer
 * equals currentPage is dropped, and a failed later page rolls currentPage back.
 */
package com.lanranor.dongkang.ui.pyp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.util.DensityUtil;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PaiyipaiReadedInfo;
import com.lanranor.dongkang.ui.adapter.ReadedAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui.home.ReportResultActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ListView listview_readed;
    private LoadingDialog loadingDialog;
    private LinearLayout id_ll_report_null;
    private PaiyipaiReadedInfo readedInfo;
    private List<PaiyipaiReadedInfo.PypBean> mList;
    private ReadedAdapter adapter;
    private ImageView mLoadingMoreImage;
    private View mListFooter;
    private ImageView mEndText;
    /**
     * One-based page number. It is raised before a next-page request is sent and lowered again if
     * that request fails, so it names the last page shown or the page in flight.
     */
    private int currentPage = 1;// 初始加载页数
    private int pageSize;
    /**
     * Set from a successful page-1 reply and 0 until then, which keeps load-more off because it
     * needs totalPage greater than 1.
     */
    private int totalPage;
    /**
     * Set to false while a next-page request is pending. It returns to true once the reply to that
     * request arrives, whether it is a page, an error or an empty page.
     */
    private boolean isLoad = true;
    private SwipeRefreshLayout mSwipeLayout;
    private String userId;
    private String from;
    @Override
    protected View initView() {
        // The footer is added before any adapter is set, which ListView requires before Android
        // 4.4. It holds the end marker and an animated loading image, both invisible until a next
        // page is requested.
        view = View.inflate(mActivity, R.layout.fragment_readed, null);
        listview_readed = (ListView) view.findViewById(R.id.listview_readed);
        id_ll_report_null = (LinearLayout) view.findViewById(R.id.id_ll_report_null);
        mListFooter = View.inflate(mActivity, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView ) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        Glide.with(mActivity).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        listview_readed.addFooterView(mListFooter);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_report_swipelayout);
        setSiwpeLayout();
        return view;
    }

    private void setSiwpeLayout() {
        // 设置下拉圆圈上的颜色
        mSwipeLayout.setColorSchemeColors(mActivity.getResources().getColor(R.color.main_color));
        mSwipeLayout.setSize(DensityUtil.dip2px(mActivity, 50));
        // 设定下拉圆圈的背景
        mSwipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // Arguments can be absent. userId and from then stay null, so the request falls back to
        // the stored uid and the adapter gets a null from.
        Bundle bundle = getArguments();
        if(bundle != null){
            userId = bundle.getString("userId");
            from = bundle.getString("from");
            LogUtil.e("userId",userId + " ;from=" + from);
        }
        loadingDialog = LoadingDialog.getLoading(mActivity);
        // The list exists before the first request so the callbacks and the item click can use it.
        // The dialog shown here is dismissed by whichever callback answers the current page.
        mList = new ArrayList<PaiyipaiReadedInfo.PypBean>();
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        long uid = PrefUtil.getLong("uid", 0, mActivity);
        Map<String, Object> map = new HashMap<String, Object>();
        // A non-empty userId argument replaces the uid from preferences, which is 0 when none is
        // stored.
        if(TextUtils.isEmpty(userId)){
            map.put("uid", uid);
        }else{
            map.put("uid", userId);
        }
        map.put("currentPage", currentPage);
        // Captures the page this request is for. Example: a scroll sets currentPage to 2 and sends
        // A, then a refresh sets it to 1 and sends B. A's reply sees 2 != 1 and is dropped, but it
        // still restores isLoad and hides the footer animation so load-more works again. Only B
        // updates the list.
        final int requestPage = currentPage;
        String url = "https://api.healthapp.example/json/pypList.htm";
        LogUtil.e("拍医拍解读完成接口url==", url);
        HttpUtil.post(mActivity, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String info) {
                if (requestPage != currentPage) {
                    if (requestPage > 1) {
                        isLoad = true;
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    }
                    // A dropped reply leaves the dialog and the refresh spinner to the reply for
                    // the current page.
                    return;
                }
                LogUtil.e("拍医拍解读完成 info ", info);
                PaiyipaiReadedInfo readedInfo = JsonUtil.parseJsonToBean(info, PaiyipaiReadedInfo.class);
                if (readedInfo != null) {
                    // Only status "1" counts as success. Any other value shows the server's msg
                    // and is handled like an empty reply.
                    if (readedInfo.status.equals("1")) {
                        // Only body[0] is used. An empty body or an empty pyp list on page 1
                        // shows the empty view and hides the list; on a later page it steps back.
                        if (readedInfo.body != null && readedInfo.body.size() > 0 && readedInfo.body.get(0).pyp.size() > 0) {
                            listview_readed.setVisibility(View.VISIBLE);
                            id_ll_report_null.setVisibility(View.GONE);
                            // currentPage 1 means a first load or a refresh, so the list is
                            // replaced and the paging values are reread. A later page is appended,
                            // and load-more is unlocked.
                            if (currentPage == 1) {
                                initPager(readedInfo);
                                setListInfo(readedInfo);
                            } else {
                                setListMoreInfo(readedInfo);
                                isLoad = true;
                                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            onLoadFailed(requestPage);
                        }
                    } else {
                        onLoadFailed(requestPage);
                        ToastUtil.show(mActivity, readedInfo.msg);
                    }
                } else {
                    LogUtil.e("拍医拍解读完成 ", "JSON解析失败");
                    onLoadFailed(requestPage);
                }
                // The loading dialog and the refresh spinner are stopped for every current reply,
                // here and in onError.
                loadingDialog.dismiss();
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String error) {
                if (requestPage != currentPage) {
                    if (requestPage > 1) {
                        isLoad = true;
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
                onLoadFailed(requestPage);
                LogUtil.e("拍医拍onError", e + "");
                ToastUtil.show(mActivity, error);
                loadingDialog.dismiss();
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    private void isNull() {
        id_ll_report_null.setVisibility(View.VISIBLE);
        listview_readed.setVisibility(View.GONE);
    }

    /**
     * For a later page, steps currentPage back so the next scroll to the footer asks for the same
     * page again. For example, if page 3 fails, currentPage returns to 2 and isLoad to true. For
     * page 1, the empty view replaces the list even if a refresh had items showing.
     */
    private void onLoadFailed(int requestPage) {
        if (requestPage > 1) {
            currentPage--;
            isLoad = true;
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        } else {
            isNull();
        }
    }

    private void initPager(PaiyipaiReadedInfo evaluate) {
        PaiyipaiReadedInfo.BodyBean bodyBean = null;
        if (evaluate.body.size() > 0) {
            bodyBean = evaluate.body.get(0);
        }
        if (bodyBean != null) {
            pageSize = bodyBean.pageSize;
            totalPage = bodyBean.totalPage;
        }
    }

    /**
     * Builds a new adapter on each page-1 load over the shared mList, so the item click and later
     * appends keep using the same list object.
     */
    private void setListInfo(PaiyipaiReadedInfo readedInfo) {
        mList.clear();
        mList.addAll(readedInfo.body.get(0).pyp);
        adapter = new ReadedAdapter(mActivity, mList,from);
        listview_readed.setAdapter(adapter);
    }

    /**
     * Appends on the UI thread and notifies the adapter created by setListInfo. That adapter
     * exists because totalPage, and with it load-more, is only set by a successful page-1 load.
     */
    private void setListMoreInfo(final PaiyipaiReadedInfo info) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mList.addAll(info.body.get(0).pyp);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initListener() {
        listview_readed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mList != null && mList.size()>0) {
                    // position < mList.size() skips the footer, which sits at index mList.size().
                    // Status "3" only shows a toast; any other item opens ReportResultActivity
                    // with pypId passed as a string.
                    if(position < mList.size()) {
                        PaiyipaiReadedInfo.PypBean pypBean = mList.get(position);
        if ("3".equals(pypBean.status)){
            ToastUtil.show(mActivity,"解读失败");
        }else{
            Intent it = new Intent();
            it.setClass(mActivity, ReportResultActivity.class);
            it.putExtra("pypId", "" + pypBean.pypId);
            startActivity(it);
        }
                    }
                }
            }
        });
        listview_readed.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount() includes the footer, so the condition holds
                // once the footer is reached.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        LogUtil.e("当前页 ===", currentPage + " ; 总页数===" + totalPage);
                        // Example: with totalPage 3, reaching the footer on page 1 requests page
                        // 2, and the next time page 3. At page 3 the check fails and nothing more
                        // is sent. isLoad blocks a second request while one is pending.
                        if (isLoad && totalPage>1 && currentPage<totalPage){
                            mEndText.setVisibility(View.INVISIBLE);
                            mLoadingMoreImage.setVisibility(View.VISIBLE);
                            currentPage++;
                            isLoad = false;
                            getInfo();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe refresh is enabled only when the first row sits at the very top, so a
                // downward drag mid-list scrolls the list instead of refreshing. With no child
                // views it stays enabled.
                boolean enable = true;
                if (listview_readed != null && listview_readed.getChildCount() > 0) {
                    // 检查ListView第一个item是否被显示出来
                    boolean firstItemVisible = listview_readed.getFirstVisiblePosition() == 0;
                    // 检查ListView第一个item的top和listview的top
                    boolean topOfFirstItemVisible = listview_readed.getChildAt(0).getTop() == 0;
                    // 检测ListView第一个item是否完全显示出来
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeLayout.setEnabled(enable);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause both use the class name, so the two calls pair
        // up.
        String simageclass = getClass().getName();
        MobclickAgent.onPageStart(simageclass);
        LogUtil.e("友盟开始fragment" + simageclass, "onResume");
    }
    @Override
    public void onPause() {
        super.onPause();
        String simageclass = getClass().getName();
        MobclickAgent.onPageEnd(simageclass);
        LogUtil.e("友盟结束fragment" + simageclass, "onPause");
    }
    @Override
    public void onRefresh() {
        // After 500 ms the list restarts from page 1 on the main thread, where this Handler is
        // made. isLoad is not reset here; if a next page is pending, its reply becomes stale once
        // currentPage is 1 and restores isLoad itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getInfo();
            }
        }, 500);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
