/*
 * Loads the user's energy-tree data and shows it as two lists, coupons and goods, each with its
 * own adapter. onCreate sets the top-bar and status-bar flags before super.onCreate, then binds
 * the views, sends a POST with the uid and wires the back and rules buttons. The callback reads
 * the first body entry, keeps its rules URL for the rules button and gives its etid to both
 * adapters. A list and its header are hidden when that list's data is null or empty.
 */
package com.lanranor.dongkang.ui_new.tree_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.TreeInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyListView;
import com.lanranor.dongkang.view.MyScrollView;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import java.util.HashMap;
import java.util.Map;

public class TreeFuLiActivity extends BaseActivity {

    MyListView lv_juan;
    MyListView lv_wu;

    MyScrollView scroll_view;
    TextView ll_three;
    TextView tv_wu;
    View line_juan;
    TextView tv_Overall_title;
    View rl_jifen;
    ImageView im_fanhui;
    ImageView im_share;

    /**
     * Rules page URL from the last successful load. It is null until then and is passed to the web
     * page as is.
     */
    String ruleUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "isTop" extra must equal "1" to turn the top setting on; a missing extra or any
        // other value turns it off. Both flags are set before super.onCreate runs the base setup.
        String isTop = getIntent().getStringExtra("isTop");
        if("1".equals(isTop)){
            setTop(true);
        }else {
            setTop(false);
        }
        isSetStatusBar=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree_fuli);
        initView();
        initHttp();
        initListener();
    }



    private void initView() {
        lv_juan = (MyListView) $(R.id.lv_juan);
        lv_wu = (MyListView) $(R.id.lv_wu);
        scroll_view = (MyScrollView) $(R.id.scroll_view);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        rl_jifen = $(R.id.rl_jifen);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        im_share = (ImageView) $(R.id.im_share);
        tv_wu = (TextView) $(R.id.tv_wu);
        ll_three = (TextView) $(R.id.ll_three);
        line_juan = $(R.id.line_juan);
        tv_Overall_title.setText("福利");

    }

    private void initHttp() {
        // The request sends only the uid. On error the dialog is dismissed and both lists keep
        // their layout state.
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        HttpUtil.post(this, "https://api.shop.example/json/energyTreeInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                TreeInfo treeInfo = JsonUtil.parseJsonToBean(result, TreeInfo.class);
                if (treeInfo == null) {
                    LogUtil.e("Json解析失败", "能量树");
                } else {
                    initData(treeInfo);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initData(TreeInfo treeInfo) {
        // A null or empty body leaves every list untouched. Otherwise only the first entry is
        // read.
        if (treeInfo.body != null && treeInfo.body.size() != 0) {
            TreeInfo.BodyBean bean = treeInfo.body.get(0);

            ruleUrl = bean.ruleUrl;


            if (bean.couponList != null && bean.couponList.size() != 0) {
                // The coupon list, its header text and its divider are shown or hidden together.
                ViewUtils.showViews(View.VISIBLE, lv_juan, ll_three, line_juan);
                TreeJuanAdaper treeJuanAdaper = new TreeJuanAdaper(this, bean.couponList, bean.etid);
                lv_juan.setAdapter(treeJuanAdaper);
            } else {
                ViewUtils.showViews(View.GONE, lv_juan, ll_three, line_juan);
            }
            if (bean.goodsList != null && bean.goodsList.size() != 0) {
                // The goods list and its header are toggled as a pair, independently of the
                // coupons.
                ViewUtils.showViews(View.VISIBLE, lv_wu, tv_wu);
                TreeWuAdaper treeWuAdaper = new TreeWuAdaper(this, bean.goodsList, bean.etid);
                lv_wu.setAdapter(treeWuAdaper);
            } else {
                ViewUtils.showViews(View.GONE, lv_wu, tv_wu);
            }
        }

    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TreeFuLiActivity.this, WebViewX5Activity.class);
                // The same URL is sent under both the "path" and "loadUrl" keys, with a fixed
                // title.
                intent.putExtra("path", ruleUrl);
                intent.putExtra("loadUrl", ruleUrl);
                intent.putExtra("title", "能量规则");
                startActivity(intent);
            }
        });
    }
}
