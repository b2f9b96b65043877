/*
 * Base for presenters: holds the view, a context and the shared HttpService from RetrofitHelper,
 * plus a refresh layout and loading dialog injected by setters after construction, and a page
 * counter that starts at 1. Subclasses implement initData. onDestoryView drops the view reference,
 * so code running later must check mView for null.
 */
package com.lanranor.dongkang.mvp;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.lanranor.dongkang.http.HttpService;
import com.lanranor.dongkang.http.RetrofitHelper;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;

public abstract class BasePresenter<T extends BaseIView> {

    protected T mView;
    protected Context mContext;
    protected final HttpService mHttpService;
    protected SwipeRefreshLayout mSwipe;
    protected LoadingDialog loadingDialog;
    /**
     * Starts at 1 and is changed only through setPage here; subclasses read and advance it for
     * paging.
     */
    protected int page = 1;

    public BasePresenter(T mView, Context context) {
        this.mView = mView;
        this.mContext = context;
        mHttpService = RetrofitHelper.getService();
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public void setSwipe(SwipeRefreshLayout swipe) {
        this.mSwipe = swipe;
    }

    public HttpService getService() {
        return mHttpService;
    }

    public void onDestoryView() {
        LogUtil.e("onDestoryView", mView == null ? "null" : mView.getClass().getSimpleName());
        // Clearing the reference stops the presenter from keeping the view reachable once the view
        // is torn down.
        if (mView != null)
            mView = null;
    }

    public abstract void initData();

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
