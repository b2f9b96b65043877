/*
 * Fetches the data home summary and the details for one data indicator, and posts user feedback.
 * Each request shows the shared loading dialog, and every callback path dismisses it. getDataInfo
 * and getDataEntryInfo parse the JSON into beans. Only when status is the string "1" and the body
 * list is non-empty do they pass the first body element to the view; otherwise they toast the
 * server's msg. The swipe control is optional and only getDataInfo stops it. The context must be
 * an Activity because of the cast, and uid is read once at construction.
 */
package com.lanranor.dongkang.mvp.presenter.data;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.data.DataHomeInfo;
import com.lanranor.dongkang.info_new.data.entry.DataEntryInfo;
import com.lanranor.dongkang.mvp.view.IDataHomeView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;

public class DataHomePresenter {

    private static final String TAG = "DataHomePresenter";
    private String mIndexName;
    private long uid;
    private IDataHomeView mIDataHomeView;
    private Context mContext;
    /**
     * Set through setSwipeRefresh. It is null-checked before every use, so the presenter works
     * without one.
     */
    private CustomSwipeToRefresh mSwipeToRefresh;
    private LoadingDialog loadingDialog;

    public DataHomePresenter(Context context, IDataHomeView IDataHomeView) {
        mContext = context;
        mIDataHomeView = IDataHomeView;
        loadingDialog = LoadingDialog.getLoading((Activity) context);
        uid = PrefUtil.getLong("uid", 0, mContext);
    }

    public void setSwipeRefresh(CustomSwipeToRefresh swipeToRefresh) {
        mSwipeToRefresh = swipeToRefresh;
    }

    public void setIndexName(String indexName) {
        mIndexName = indexName;
    }

    public void loadData(String indexName) {
        loadingDialog.show();
    }

    /**
     * 数据首页信息
     * @param isRefresh  是否是刷新
     */
    public void getDataInfo(boolean isRefresh) {
        // On a pull-to-refresh the modal dialog is not shown. Both callbacks still call dismiss
        // and stop the swipe control, whichever way the request was started.
        if (!isRefresh) {
            loadingDialog.show();
        }
        // The user id goes in the query string, and no body map is sent.
        String url = "https://api.healthapp.example/json/userData.htm?uid=" + uid;
        HttpUtil.post(mContext, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String jsonString) {
                LogUtil.e("数据首页接口url", jsonString);
                DataHomeInfo dataHomeInfo = JsonUtil.parseJsonToBean(jsonString, DataHomeInfo.class);
                // A null parse result only logs. There is no toast and no view callback, but the
                // dialog and swipe control are still reset below.
                if (dataHomeInfo == null) {
                    LogUtil.e(TAG, "数据解析失败");
                } else if ("1".equals(dataHomeInfo.status) && dataHomeInfo.body != null && !dataHomeInfo.body.isEmpty()) {
                    mIDataHomeView.setIndexDataInfo(dataHomeInfo.body.get(0));
                } else {
                    ToastUtil.show(mContext, dataHomeInfo.msg);
                }
                // Reached after every parse outcome, so the dialog never stays up after a
                // successful response.
                loadingDialog.dismiss();
                if (mSwipeToRefresh != null) {
                    mSwipeToRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onError(Exception e, String jsonString) {
                loadingDialog.dismiss();
                if (mSwipeToRefresh != null) {
                    mSwipeToRefresh.setRefreshing(false);
                }
                ToastUtil.show(mContext, jsonString);
                LogUtil.e(TAG, e.getMessage());
                if (mIDataHomeView != null) {
                    mIDataHomeView.onError(jsonString);
                }
            }
        });
    }

    /**
     * 数据指标信息
     *
     * @param indexName 数据指标key
     */
    public void getDataEntryInfo(String indexName) {
        loadingDialog.show();
        // Only the indicator key is sent, with no uid. The swipe control is not touched by this
        // request.
        String url = "https://api.healthapp.example/json/dataEntry.htm?key=" + indexName;
        HttpUtil.post(mContext, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String jsonString) {
                LogUtil.e("数据指标接口url", jsonString);
                DataEntryInfo dataEntryInfo = JsonUtil.parseJsonToBean(jsonString, DataEntryInfo.class);
                if (dataEntryInfo == null) {
                    LogUtil.e(TAG, "数据解析失败");
                } else if ("1".equals(dataEntryInfo.status) && dataEntryInfo.body != null && !dataEntryInfo.body.isEmpty()) {
                    // As with getDataInfo, the view gets just the first entry of a non-empty body
                    // when status is "1".
                    mIDataHomeView.setDataEntryInfo(dataEntryInfo.body.get(0));
                } else {
                    ToastUtil.show(mContext, dataEntryInfo.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String jsonString) {
                loadingDialog.dismiss();
                ToastUtil.show(mContext, jsonString);
                LogUtil.e(TAG, e.getMessage());
                if (mIDataHomeView != null) {
                    mIDataHomeView.onError(jsonString);
                }
            }
        });
    }

    /**
     * 数据页面系意见反馈接口
     */
    public void commitMessage(final EditText et) {
        // The text is trimmed first, so input made only of spaces counts as empty. The method then
        // returns before the dialog or any request.
        String msg = et.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.show(App.getContext(), "反馈信息不能为空!");
            return;
        }
        loadingDialog.show();
        // The uid is read again from preferences here, not taken from the field. Uri.encode turns
        // spaces and non-ASCII text into percent escapes so the message fits in the query string.
        String url = "https://api.healthapp.example/json/userFeedBack.htm?uid=" + PrefUtil.getLong("uid", 0, mContext) + "&msg=" + Uri.encode(msg);
        LogUtil.e(" 反馈信息url", url);
        HttpUtil.post(mContext, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String jsonString) {
                LogUtil.e(" 反馈信息result", jsonString);
                // The dialog is dismissed before parsing, so a parse failure cannot leave it
                // showing.
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(jsonString, SimpleInfo.class);

                // If the response parses, the server msg is toasted and the field cleared whatever
                // the status is. A null parse leaves the typed text in place.
                if (info != null) {
                    ToastUtil.show(App.getContext(), info.msg);
                    et.setText("");
                    if ("1".equals(info.status)) {//信息反馈成功
                    }
                }
            }

            @Override
            public void onError(Exception e, String jsonString) {
                // On failure the typed text is kept and only the error string is toasted.
                loadingDialog.dismiss();
                LogUtil.e(" 反馈信息error", e.getMessage());
                ToastUtil.show(App.getContext(), jsonString);
            }
        });
    }
}
