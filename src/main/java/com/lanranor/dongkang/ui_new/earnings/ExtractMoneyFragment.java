/*
 * Loads the signed-in user's cash-withdrawal records from the server one page at a time and shows
 * them in a list, or an empty-state adapter when there are none. initData clears the backing list
 * and asks for the first page; each later page is requested by the scroll handler when the list
 * comes to rest on its last row. The scroll handler and the response handlers share currentPage,
 * totalPage, rows and loaded. loaded is false while a later page is in flight, which blocks a
 * second request. A first-page response replaces the list, and a later page is appended to it.
 */
package com.lanranor.dongkang.ui_new.earnings;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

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

/**
 * 提现详情
 */
public class ExtractMoneyFragment  extends BaseFragment implements AbsListView.OnScrollListener{
    private ListView mListView;
    private LinearLayout ll_tixian;
    private NullProfitAdapter nullAdapter;
    private TixianDetailAdapter mAdapter;
    private List<TixianDetailInfo.ObjsBean> tixianObjs;
    /**
     * The uid and the page number are added as query parameters by getInfo; each call posts a
     * fresh request built from the current field values.
     */
    private String url = "https://api.app-server.example/json/raiseCashList.htm";

    private int currentPage = 1;
    private int rows;
    private int totalPage;
    /**
     * True when no later-page request is pending; the scroll handler clears it, and only an
     * appended page or loadMoreFailed sets it back.
     */
    private boolean loaded = true;
    @Override
    protected View initView() {
        view = View.inflate(getActivity() ,R.layout.fragment_jiaoyi_detail, null);
        mListView = (ListView) view.findViewById(R.id.list_jiaoyi_detail);
        ll_tixian = (LinearLayout) view.findViewById(R.id.ll_tixian);
        // The loading image and end marker used below are inherited fields, so the footer must be
        // added here before any scroll or response handler touches them.
        addFootView(mListView);

        return  view;
    }

    @Override
    protected void initData() {
        tixianObjs = new ArrayList<>();
        getInfo();

    }
    private void getInfo() {
        // A missing uid defaults to 0, and the request is still sent with uid=0.
        long uid = PrefUtil.getLong("uid", 0, getActivity());

        String URL = url + "?uid=" + uid+"&currentPage="+currentPage;
        LogUtil.e("提现详情 url==", URL);
        HttpUtil.post(mActivity, URL, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String sResult) {
                LogUtil.e("提现详情 info==", sResult);
                final TixianDetailInfo info = JsonUtil.parseJsonToBean(sResult, TixianDetailInfo.class);
                if (info == null) {
                    LogUtil.e("JSON解析错误");
                    setNullAdapter();
                    loadMoreFailed();
                    return;
                }if ("1".equals(info.status) && info.body !=null && !info.body.isEmpty()){
                    initPager(info);//初始化分页
                    setTixianInfo(info);

                }else{
                    // The empty-state adapter only replaces the list when nothing is loaded yet,
                    // so a failed later page keeps the rows already shown.
                    setNullAdapter();
                    loadMoreFailed();
                    ToastUtil.show(App.getContext(),info.msg);
                }

            }

            @Override
            public void onError(Exception ex, String errorMessage) {
                ToastUtil.show(App.getContext(), errorMessage);
                loadMoreFailed();
            }
        });

    }

    private void setNullAdapter() {
        if (null == tixianObjs || tixianObjs.isEmpty()){
            // The background colour is changed only together with the empty-state adapter, and so
            // only when there are no records to show.
            ll_tixian.setBackgroundColor(getResources().getColor(R.color.char_color12));
            nullAdapter = new NullProfitAdapter(mActivity);
            mListView.setAdapter(nullAdapter);
        }
    }

    private void loadMoreFailed() {
        // A failed next page steps the page back and lets the next scroll ask for it again.
        if (!loaded) {
            if (currentPage > 1) {
                currentPage--;
            }
            loaded = true;
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        }
    }

    private void initPager(TixianDetailInfo info) {
        // currentPage is overwritten with the server's page number, so the next scroll asks for
        // the page after the one the server actually returned.
        currentPage = info.body.get(0).currentPage;
        totalPage = info.body.get(0).totalPage;
        rows = info.body.get(0).rows;
    }

    private void setTixianInfo(final TixianDetailInfo info) {
        // Page 1 clears and refills the shared list and builds a new adapter, which also covers
        // the reload started by refreshData.
        if (currentPage == 1){
            tixianObjs.clear();
            tixianObjs.addAll(info.body.get(0).objs);
            if (null !=tixianObjs && !tixianObjs.isEmpty()){
                mAdapter = new TixianDetailAdapter(mActivity, tixianObjs);
                mListView.setAdapter(mAdapter);
            }else {
                setNullAdapter();
            }
        }else {
            // Later pages append to the same list the adapter holds, and then notify it. For
            // example, with totalPage 3, page 2 arrives and loaded becomes true again, so the next
            // scroll can ask for page 3.
            mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tixianObjs.addAll(info.body.get(0).objs);
                mAdapter.notifyDataSetChanged();
                mEndText.setVisibility(View.VISIBLE);
                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                loaded = true;

            }
        });
        }
    }
    @Override
    protected void initListener() {
        super.initListener();
        mListView.setOnScrollListener(this);
    }

    /**
     * 更新数据
     */
    public void refreshData() {
        // The page is reset and the list cleared first (the adapter is told), so the page-1
        // response rebuilds the list from scratch.
        currentPage = 1;
        tixianObjs.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        getInfo();
    }
    @Override
    public void onResume() {
        super.onResume();
        String className = this.getClass().getName();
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

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE &&
                view.getLastVisiblePosition() == view.getCount() - 1) {
            // rows and totalPage stay 0 until a page has been parsed, so nothing more is requested
            // before the first success. Once currentPage reaches totalPage, only the end marker is
            // shown.
            if (loaded && rows !=0 && currentPage < totalPage) {
                mEndText.setVisibility(View.INVISIBLE);
                mLoadingMoreImage.setVisibility(View.VISIBLE);
                LogUtil.e("msg", "加载更多" + currentPage + "次");
                // The page is advanced before the request so that getInfo builds its URL with the
                // next page number; loadMoreFailed undoes this if that page fails.
                ++currentPage;
                loaded = false;
                getInfo();
            } else {
                mEndText.setVisibility(View.VISIBLE);
                mLoadingMoreImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
