/*
 * Shows seven nutrition lookup entries with the same destinations and extras as the first seven
 * entries of ToolboxListActivity, and sends each tap to its screen. onCreate sets
 * activity_toolbox_list_1, then initView assigns the header views and entry fields, then
 * initListener attaches click handlers that read those fields, so the two init calls must stay in
 * that order. The back control closes the screen through finish().
 */
package com.lanranor.dongkang.ui_new.toolbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.nutrition_alanalysis.FoodLibraryListActivity;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

public class ToolboxListActivity1 extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbox_list_1);
        initView();
        initListener();
    }

    View view_title;
    View rl_fanhui;
    TextView tv_Overall_title;
    LinearLayout ll_gj_1;
    LinearLayout ll_gj_2;
    LinearLayout ll_gj_3;
    LinearLayout ll_gj_4;
    LinearLayout ll_gj_5;
    LinearLayout ll_gj_6;
    LinearLayout ll_gj_7;

    private void initView() {
        // TAG, inherited from BaseActivity, is set to this screen's title and then reused as the
        // header text.
        TAG = "营养数据库查询";

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);

        tv_Overall_title.setText(TAG);

        view_title = $(R.id.view_title);
        // The header background is set to the white color resource, overriding whatever the layout
        // gives it.
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));

        ll_gj_1 = $(R.id.ll_gj_1);
        ll_gj_2 = $(R.id.ll_gj_2);
        ll_gj_3 = $(R.id.ll_gj_3);
        ll_gj_4 = $(R.id.ll_gj_4);
        ll_gj_5 = $(R.id.ll_gj_5);
        ll_gj_6 = $(R.id.ll_gj_6);
        ll_gj_7 = $(R.id.ll_gj_7);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        //食物成分库
        ll_gj_1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The key-value string pairs after the class go to the base-class startActivity
                // overload; this entry passes only a title.
                startActivity(FoodLibraryListActivity.class, "title", "食物成分库");
            }
        });

        //膳食宝塔
        ll_gj_2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An explicit Intent is built here because the web view screen needs a path extra
                // with the page address as well as the title.
                Intent intent = new Intent(ToolboxListActivity1.this, WebViewX5Activity.class);
                intent.putExtra("path", "https://m.health-tools.example/app_native/food_tower/food_tower.html");
                intent.putExtra("title", "膳食宝塔");
                startActivity(intent);
            }
        });

        //参考摄入量
        ll_gj_3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // nutritionType is the only thing separating the three FoodIndexListActivity
                // entries: 0 here, 2 in ll_gj_5 and 1 in ll_gj_6. Keep each value paired with its
                // title when editing.
                startActivity(FoodIndexListActivity.class, "title", "参考摄入量", "nutritionType", "0");
            }
        });

        //食物交换表
        ll_gj_4.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(FoodEexchangeActivity.class);
            }
        });

        //升糖指数
        ll_gj_5.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(FoodIndexListActivity.class, "title", "升糖指数", "nutritionType", "2");
            }
        });

        //嘌呤含量
        ll_gj_6.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(FoodIndexListActivity.class, "title", "嘌呤含量", "nutritionType", "1");
            }
        });

        ll_gj_7.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Starts FoodModelActivity without any extras, unlike the index list entries.
                startActivity(FoodModelActivity.class);
            }
        });
    }
}
