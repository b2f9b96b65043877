/*
 * Requests one page of the fenDaList service with fixed status and board filters, and hands a
 * non-empty result list to the IFendaListView. A reply whose status is not "1", or whose body is
 * empty, shows its msg as a toast instead. Each finished request, on success or on error, ends by
 * dismissing the loading dialog and stopping the swipe refresh.
 */
package com.lanranor.dongkang.mvp.presenter.home;

import android.content.Context;

import com.lanranor.dongkang.http.HttpUtil;
import com.lanranor.dongkang.info.FendaListInfo;
import com.lanranor.dongkang.mvp.BasePresenter;
import com.lanranor.dongkang.mvp.view.home.IFendaListView;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class FendaListPresenter extends BasePresenter<IFendaListView> {

    public FendaListPresenter(IFendaListView iv, Context context) {
        super(iv, context);
    }

    @Override
    public void initData() {

    }

    /**
     * currentPage goes into the request map as an Integer, while status and board go in as
     * strings.
     */
    public void getFendaInfo(int currentPage) {
        Map<String, Object> mController = new HashMap<>();
        mController.put("status", "2");
        mController.put("board", "1");
        mController.put("currentPage", currentPage);
        LogUtil.e("getFendaInfo currentPage", "" + currentPage);
        HttpUtil.post(mContext, getService().fenDaList(mController), mView, new HttpUtil.OnResultListener<FendaListInfo>() {
            @Override
            public void onSuccess(FendaListInfo data) {
                if (data == null) {
                    LogUtil.e("onSuccess", "JSON解析失败");
                } else {
                    // An empty body takes the toast branch, so setFendaListInfo is only ever
                    // called with at least one item.
                    if ("1".equals(data.status) && data.body != null && data.body.size() > 0) {
                        if (mView != null) {
                            mView.setFendaListInfo(data.body);
                        }
                    } else {
                        ToastUtil.show(mContext, data.msg);
                    }
                }
                dismissLoadingAndSwipe();
            }

            @Override
            public void onError(Throwable e, String msg) {
                LogUtil.e("onError", e.getMessage());
                ToastUtil.show(mContext, msg);
                dismissLoadingAndSwipe();
            }
        });
    }

    private void dismissLoadingAndSwipe() {
        // Both must be non-null: if either one is missing, the dialog stays up and the refresh
        // keeps spinning.
        if (loadingDialog != null && mSwipe != null) {
            loadingDialog.dismiss();
            mSwipe.setRefreshing(false);
        }
    }
}
