/*
 * Shows eleven tool entries and sends each tap to another screen, while the header's back control
 * closes this one. onCreate sets the layout, then initView assigns the header views and the eleven
 * entry fields, then initListener attaches click handlers to those fields. Because the fields are
 * shared between the two init methods, that call order is required. Every entry handler runs
 * through NoDoubleClickListener's onNoDoubleClick callback and only starts an activity with a
 * title and, for some targets, one more string. ToolboxListActivity1, 2 and 3 split the same
 * destinations among themselves.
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
import com.lanranor.dongkang.ui.datahealth.BMITestActivity;
import com.lanranor.dongkang.ui_new.nutrition_alanalysis.FoodLibraryListActivity;
import com.lanranor.dongkang.ui_new.upload_medical_report.TMStartActivity;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

public class ToolboxListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before initView looks up views. initView must then finish
        // before initListener, which dereferences every field it fills.
        setContentView(R.layout.activity_toolbox_list);
        initView();
        initListener();
        initHttp();
    }

    View view_title;
    View rl_fanhui;
    TextView tv_Overall_title;
    /**
     * Each of ll_gj_1 to ll_gj_11 is assigned from the R.id constant with the same name and is
     * read only by initListener.
     */
    LinearLayout ll_gj_1;
    LinearLayout ll_gj_2;
    LinearLayout ll_gj_3;
    LinearLayout ll_gj_4;
    LinearLayout ll_gj_5;
    LinearLayout ll_gj_6;
    LinearLayout ll_gj_7;
    LinearLayout ll_gj_8;
    LinearLayout ll_gj_9;
    LinearLayout ll_gj_10;
    LinearLayout ll_gj_11;

    private void initView() {
        // TAG is not declared in this class, so it is the inherited BaseActivity field; it is
        // overwritten with the screen title and then shown as the header text.
        TAG = "健康助手";

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);

        tv_Overall_title.setText(TAG);

        view_title = $(R.id.view_title);
        // The header background is set to the white color resource at runtime, which overrides the
        // background the layout gives it.
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));


        ll_gj_1 = $(R.id.ll_gj_1);
        ll_gj_2 = $(R.id.ll_gj_2);
        ll_gj_3 = $(R.id.ll_gj_3);
        ll_gj_4 = $(R.id.ll_gj_4);
        ll_gj_5 = $(R.id.ll_gj_5);
        ll_gj_6 = $(R.id.ll_gj_6);
        ll_gj_7 = $(R.id.ll_gj_7);
        ll_gj_8 = $(R.id.ll_gj_8);
        ll_gj_9 = $(R.id.ll_gj_9);
        ll_gj_10 = $(R.id.ll_gj_10);
        ll_gj_11 = $(R.id.ll_gj_11);
    }

    private void initListener() {
        // The back control only calls finish(), so no result is returned to the caller.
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
                // The base-class startActivity overload takes the target class followed by
                // key-value string pairs; this entry passes only a title.
                startActivity(FoodLibraryListActivity.class, "title", "食物成分库");
            }
        });

        //膳食宝塔
        ll_gj_2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // This entry opens a generic web view screen instead of a native one. The page
                // address goes under the path key and the header text under title.
                Intent intent = new Intent(ToolboxListActivity.this, WebViewX5Activity.class);
                intent.putExtra("path", "https://m.health-tools.example/app_native/food_tower/food_tower.html");
                intent.putExtra("title", "膳食宝塔");
                startActivity(intent);
            }
        });

        //参考摄入量
        ll_gj_3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // ll_gj_3, ll_gj_5 and ll_gj_6 all open FoodIndexListActivity. Only the
                // nutritionType string (0 here, 2 and 1 below) and the title separate the three
                // lists, so each value must stay paired with its title.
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
                startActivity(FoodModelActivity.class);
            }
        });

        //BMI计算
        ll_gj_8.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // ll_gj_8 and ll_gj_9 both open BMITestActivity. The BMI_TEST value (TEST2 here,
                // TEST1 below) and the title are the only differences between them.
                Intent intent = new Intent(ToolboxListActivity.this, BMITestActivity.class);
                intent.putExtra("BMI_TEST", "TEST2");
                intent.putExtra("title", "BMI计算");
                startActivity(intent);
            }
        });

        //基础代谢率
        ll_gj_9.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ToolboxListActivity.this, BMITestActivity.class);
                intent.putExtra("BMI_TEST", "TEST1");
                intent.putExtra("title", "基础代谢率");
                startActivity(intent);
            }
        });

        ll_gj_10.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // ll_gj_10 and ll_gj_11 start their screens with no extras, the same two targets
                // ToolboxListActivity3 offers.
                startActivity(MedicalLabelActivity.class);
            }
        });

        ll_gj_11.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(TMStartActivity.class);
            }
        });
    }

    private void initHttp() {

    }
}
