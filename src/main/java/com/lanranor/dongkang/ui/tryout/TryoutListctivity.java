/*
 * Loads the tryout goods list from the server with a POST request, shows it in a pull-to-refresh
 * ListView, and opens the detail screen for a tapped item. onCreate binds the views first, then
 * shows the loading dialog and sends the first request, then attaches the click listeners. A
 * refresh sends the same request again after a short delay. Both network callbacks dismiss the
 * dialog and stop the refresh spinner. mDatas is shared between setTryoutList, which replaces it,
 * and the item click handler, which reads from it by position.
 */
package com.lanranor.dongkang.ui.tryout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.TryoutListInfo;
import com.lanranor.dongkang.ui.adapter.tryout.TryoutGoodsAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.List;

public class TryoutListctivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private LoadingDialog loading;
    private ImageView im_fanhui;
    private TextView title;
    private ListView list_tryout_goods;
    private TryoutGoodsAdapter mAdapter;
    /**
     * Stays null until the first non-empty successful response. It always backs the adapter
     * currently set on the list, so item positions index into it.
     */
    private List<TryoutListInfo.BodyBean> mDatas;
    private SwipeRefreshLayout id_swipe_tryout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tryout_list);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list_tryout_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position lines up with mDatas because setTryoutList sets the list and its
                // adapter together.
                TryoutListInfo.BodyBean bodyBean = mDatas.get(position);
                Intent intent = new Intent(TryoutListctivity.this, TryoutDetailActivity.class);
                // Prefixing "" turns tid into a String whatever its field type, so the extra is
                // always stored as a String.
                intent.putExtra("tid", "" + bodyBean.tid);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        loading = LoadingDialog.getLoading(this);
        // The dialog stays up until one of the callbacks in getInfo dismisses it.
        loading.show();
        getInfo();
    }

    private void getInfo() {
        String url = "https://api.vendor.example/json/tryoutList.htm";
        LogUtil.e("试用商品列表 url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("试用商品列表 info", response);
                TryoutListInfo info = JsonUtil.parseJsonToBean(response, TryoutListInfo.class);
                if (info == null) {
                    LogUtil.e("JSON解析失败", "试用商品列表");
                } else {
                    // Only a non-null status equal to "1" counts as success, and the null check
                    // keeps equals from failing on a missing status. Any other status shows msg; a
                    // null msg appears as the text "null".
                    if (info.status != null && info.status.equals("1")) {
                        setTryoutList(info);
                    } else {
                        ToastUtil.show(TryoutListctivity.this, "" + info.msg);
                    }
                }
                // This runs after a parse failure as well as after success, so a finished response
                // always clears the dialog and the spinner.
                loading.dismiss();
                id_swipe_tryout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("试用商品列表 error", e + "");
                ToastUtil.show(TryoutListctivity.this, msg);
                loading.dismiss();
                id_swipe_tryout.setRefreshing(false);
            }
        });
    }

    /**
     * A null or empty body keeps the current list and adapter as they are. Each non-empty result
     * gets an adapter over the new list.
     */
    private void setTryoutList(TryoutListInfo info) {
        if (info.body != null && info.body.size() > 0) {
            mDatas = info.body;
            mAdapter = new TryoutGoodsAdapter(this,mDatas);
            list_tryout_goods.setAdapter(mAdapter);
        }
    }

    private void initView() {
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.title);
        list_tryout_goods = (ListView) findViewById(R.id.list_tryout_goods);
        id_swipe_tryout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_tryout);
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_tryout, this,this);
        title.setText("家人福利");
    }

    @Override
    public void onRefresh() {
        // The Handler is created in onRefresh, which runs on the main thread, so getInfo runs
        // there 500 ms later. A refresh shows no loading dialog; only the spinner marks progress
        // until a callback stops it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getInfo();
            }
        },500);
    }
}
