/*
 * Shows a list of food-model entries loaded from the server next to a web view fragment, and shows
 * the selected entry's info in that fragment. onCreate runs initView, initListener and initHttp in
 * that order; the fragment is created in initView because both initData and onItemClick call
 * mFragment.onRefresh. listinfoInfos is shared with FoodModelAdaper, which holds the same list
 * reference and draws from the chick flag that this activity sets.
 */
package com.lanranor.dongkang.ui_new.toolbox;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.FoodModeInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.widget.webview.WebViewX5Fragment;

import java.util.ArrayList;
import java.util.List;

public class FoodModelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    View rl_fanhui;
    TextView tv_Overall_title;
    ListView list_view;
    View view_title;

    FoodModelAdaper mAdapter;
    /**
     * Starts empty and is replaced by the server's list in initData; the adapter receives this
     * same reference, so flags set here show on the next redraw.
     */
    List<FoodModeInfo.BodyBean> listinfoInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_model);
        initView();
        initListener();
        initHttp();

    }

    /**
     * Set in initView before any request is sent, so it is non-null by the time initData or
     * onItemClick use it.
     */
    WebViewX5Fragment mFragment;

    private void initView() {
        // TextUtils.isEmpty treats null as empty, so a missing title falls back to the fixed
        // heading; the chosen text serves as both the on-screen title and the log tag.
        if (TextUtils.isEmpty(title)) {
            TAG = "食物模型";
        } else {
            TAG = title;
        }
        list_view = (ListView) $(R.id.list_view);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);
        view_title = $(R.id.view_title);
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));
        mFragment = new WebViewX5Fragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.fl_com, mFragment);
        // Commits at once instead of queueing the transaction, and does not throw if the activity
        // state has already been saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

    }

    private void initHttp() {
        // Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
        loadingDialog.show();
        HttpUtil.post(this
                , "https://api.wellness.example/json/foodModelList.htm"
                , new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtil.e(TAG, json);
                        loadingDialog.dismiss();
                        FoodModeInfo info = JsonUtil.parseJsonToBean(json, FoodModeInfo.class);
                        // If parsing yields null, the list stays empty and has no adapter, so
                        // nothing can be tapped.
                        if (info != null) {
                            initData(info);
                        } else {
                            LogUtil.e(TAG, "Json解析异常");
                        }
                    }

                    @Override
                    public void onError(Exception exception, String msg) {
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // pos indexes listinfoInfos directly because the adapter uses list positions as item
        // positions and ids.
        FoodModeInfo.BodyBean item = listinfoInfos.get(pos);
        // Selection is matched by name, not index, so entries with equal names are all marked: for
        // names [A, B, A], tapping index 2 sets chick on indexes 0 and 2 and clears it on 1.
        for (int i = 0; i < listinfoInfos.size(); i++) {
            if (listinfoInfos.get(i).name.equals(item.name)) {
                listinfoInfos.get(i).chick = true;
            } else {
                listinfoInfos.get(i).chick = false;
            }
        }
        // Redraws the rows so the new highlight shows before the fragment reloads.
        mAdapter.notifyDataSetChanged();
        mFragment.onRefresh(item.info);
    }

    private void initData(FoodModeInfo info) {
        listinfoInfos = info.body;
        // An empty or null body returns before the adapter and click listener are set, so
        // onItemClick cannot run with mAdapter null.
        if (listinfoInfos == null || listinfoInfos.size() == 0) {
            LogUtil.e(TAG, "没有数据");
            return;
        }
        // Preselects the first entry and loads its info, so the fragment shows content without a
        // tap.
        listinfoInfos.get(0).chick = true;
        mFragment.onRefresh(listinfoInfos.get(0).info);
        mAdapter = new FoodModelAdaper(listinfoInfos);
        list_view.setAdapter(mAdapter);
        list_view.setOnItemClickListener(this);
    }
}
