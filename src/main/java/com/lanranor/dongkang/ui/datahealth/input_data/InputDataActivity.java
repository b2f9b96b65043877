/*
 * Shows a menu for entering health data. After the layout is inflated, nine tappable rows and a
 * back icon are looked up, and a click listener is attached to each. Each row's listener builds a
 * new HealthLableInfo whose bodys list holds one Obj per measurement. Each Obj gets a title, unit,
 * digits, max, min, default_num, type and word. The listener then sends the HealthLableInfo and a
 * screen title to NavActivity in an Intent. initView must run before initListener, because the
 * listeners are attached to the fields that initView assigns.
 */
package com.lanranor.dongkang.ui.datahealth.input_data;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.HealthLableInfo;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;

/**
 * 健康数据--》录入数据
 */

public class InputDataActivity extends BaseActivity {
    /**
     * Header text view from the layout. initView sets it to a fixed label, and nothing else in
     * this class changes it.
     */
    TextView tv_Overall_title;
    /**
     * Back icon from the layout. Its listener only calls finish(), so it adds no state of its own.
     */
    ImageView im_fanhui;

    /**
     * These nine row fields are null until initView assigns them. Calling initListener first would
     * throw a NullPointerException on the first setOnClickListener.
     */
    RelativeLayout rl_xuetang;//血糖录入
    RelativeLayout rl_xueya;//血压录入
    RelativeLayout rl_xuezhi;//血脂录入
    RelativeLayout rl_shengao;//身高体重录入
    RelativeLayout rl_weidu;//腰臀围度录入
    RelativeLayout rl_yundong;//运动数据录入
    RelativeLayout rl_chengfen;//身体成分录入
    RelativeLayout rl_gan;//肝功能指标录入
    RelativeLayout rl_weiliang;//微量元素录入


    /**
     * Order matters here: the layout must be set before any $ lookup, and the views must be looked
     * up before listeners are attached. Swapping any two of these three calls would break the
     * lookups or the listener setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_data);
        initView();
        initListener();
    }

    /**
     * Looks up every view by id through the inherited $ helper and casts it to its widget type.
     * Each cast assumes the layout declares that id with the matching widget class; a different
     * widget type in the XML would fail here with a ClassCastException.
     */
    private void initView() {
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        // The header text is set right after the header is found, and before any row lookups, so
        // the screen title does not depend on the rest of the layout.
        tv_Overall_title.setText("录入数据");
        rl_xuetang = (RelativeLayout) $(R.id.rl_xuetang);
        rl_xueya = (RelativeLayout) $(R.id.rl_xueya);
        rl_xuezhi = (RelativeLayout) $(R.id.rl_xuezhi);
        rl_shengao = (RelativeLayout) $(R.id.rl_shengao);
        rl_weidu = (RelativeLayout) $(R.id.rl_weidu);
        rl_yundong = (RelativeLayout) $(R.id.rl_yundong);
        rl_chengfen = (RelativeLayout) $(R.id.rl_chengfen);
        rl_gan = (RelativeLayout) $(R.id.rl_gan);
        rl_weiliang = (RelativeLayout) $(R.id.rl_weiliang);

    }

    /**
     * Attaches ten listeners: nine rows that open NavActivity with a list of measurement items,
     * and one back icon. The nine row handlers differ only in their item literals and title
     * string. Each handler builds its list on every click, so no item object is ever shared
     * between two launches.
     */
    private void initListener() {
        //血糖录入
        rl_xuetang.setOnClickListener(new View.OnClickListener() {
            // Blood-sugar row: three items (before meal, after meal, glycated hemoglobin), sent in
            // that order.
            @Override
            public void onClick(View v) {
                // Logs which row was tapped, with the tag "msg". Every row handler does the same,
                // using its own field name as the message.
                LogUtil.e("msg", "rl_xuetang");
                // The Intent can be made before the payload here because extras are only attached
                // after the list is complete. Other handlers make the Intent last, with the same
                // result.
                Intent intent = new Intent(InputDataActivity.this, NavActivity.class);
                HealthLableInfo info = new HealthLableInfo();
                // bodys must be given a list before any add. Without this line each add below
                // would be called on whatever the field holds by default.
                info.bodys = new ArrayList<>();
                HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj3 = new HealthLableInfo.Obj();

                // Every item sets the same eight fields. For example, this one has unit mmol/L,
                // digits 1, a 0–40 range and a default of 0, and its word key is
                // beforeMealBloodSugar.
                obj1.title = "餐前血糖";
                obj1.unit = "mmol/L";
                obj1.digits = 1;
                obj1.max = 40;
                obj1.min = 0;
                obj1.default_num = 0;
                obj1.type = 0;
                obj1.word = "beforeMealBloodSugar";

                obj2.title = "餐后血糖";
                obj2.unit = "mmol/L";
                obj2.digits = 1;
                obj2.max = 40;
                obj2.min = 0;
                obj2.default_num = 0;
                obj2.type = 0;
                obj2.word = "afterMealBloodSugar";

                obj3.title = "糖化血红蛋白";
                obj3.unit = "%";
                obj3.digits = 1;
                obj3.max = 50;
                obj3.min = 0;
                // default_num accepts a fractional value such as 6.5, which sits inside this
                // item's 0–50 range.
                obj3.default_num = 6.5;
                obj3.type = 0;
                obj3.word = "hemoglobin";
                // The add order fixes the list order sent to NavActivity: before-meal, after-meal,
                // then hemoglobin.
                info.bodys.add(obj1);
                info.bodys.add(obj2);
                info.bodys.add(obj3);
                // Every row handler puts its payload under the key "HealthLable" and its screen
                // title under "title". Renaming either key means changing it in all nine handlers.
                intent.putExtra("HealthLable", info);
                intent.putExtra("title", "血糖录入");
                // Starting NavActivity does not finish this screen, so it stays underneath and is
                // shown again when the new screen closes.
                startActivity(intent);

            }
        });
        //血压录入
        rl_xueya.setOnClickListener(new View.OnClickListener() {
            // Blood-pressure row: two items, systolic then diastolic. Both use mmHg with digits 0.
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "rl_xueya");
                HealthLableInfo info = new HealthLableInfo();
                info.bodys = new ArrayList<>();
                HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();
                obj1.title = "收缩压";
                obj1.unit = "mmHg";
                obj1.digits = 0;
                // Systolic allows 0–300 with a default of 110. Diastolic below allows 0–200 with a
                // default of 75.
                obj1.max = 300;
                obj1.min = 0;
                obj1.default_num = 110;
                obj1.type = 0;
                obj1.word = "hypertension";


                obj2.title = "舒张压";
                obj2.unit = "mmHg";
                obj2.digits = 0;
                obj2.max = 200;
                obj2.min = 0;
                obj2.default_num = 75;
                obj2.type = 0;
                obj2.word = "hypotension";
                info.bodys.add(obj1);
                info.bodys.add(obj2);
                Intent intent = new Intent(InputDataActivity.this, NavActivity.class);
                intent.putExtra("HealthLable", info);
                intent.putExtra("title", "血压录入");
                startActivity(intent);
            }
        });
        //血脂录入
        rl_xuezhi.setOnClickListener(new View.OnClickListener() {
            // Blood-lipid row: four mmol/L items (total cholesterol, LDL, HDL, triglycerides).
            // Each uses digits 2 and a 0–20 range.
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "rl_xuezhi");
                HealthLableInfo info = new HealthLableInfo();
                info.bodys = new ArrayList<>();
                HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj3 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj4 = new HealthLableInfo.Obj();
                obj1.title = "总胆固醇";
                obj1.unit = "mmol/L";
                obj1.digits = 2;
                obj1.max = 20;
                obj1.min = 0;
                // The lipid defaults are 4.3, 2.12, 1.52 and 1.20, all inside 0–20.
                obj1.default_num = 4.3;
                obj1.type = 0;
                obj1.word = "cholesterol";


                obj2.title = "低密度脂蛋白";
                obj2.unit = "mmol/L";
                obj2.digits = 2;
                obj2.max = 20;
                obj2.min = 0;
                obj2.default_num = 2.12;
                obj2.type = 0;
                obj2.word = "lowLipoprotein";

                obj3.title = "高密度脂蛋白";
                obj3.unit = "mmol/L";
                obj3.digits = 2;
                obj3.max = 20;
                obj3.min = 0;
                obj3.default_num = 1.52;
                obj3.type = 0;
                obj3.word = "highLipoprotein";

                obj4.title = "甘油三酯";
                obj4.unit = "mmol/L";
                obj4.digits = 2;
                obj4.max = 20;
                obj4.min = 0;
                obj4.default_num = 1.20;
                obj4.type = 0;
                obj4.word = "triglyceride";
                info.bodys.add(obj1);
                info.bodys.add(obj2);
                info.bodys.add(obj3);
                info.bodys.add(obj4);
                Intent intent = new Intent(InputDataActivity.this, NavActivity.class);
                intent.putExtra("HealthLable", info);
                intent.putExtra("title", "血脂录入");
                startActivity(intent);
            }
        });
        //身高体重录入
        rl_shengao.setOnClickListener(new View.OnClickListener() {
            // Height and weight row: two items. Height has type 1 and weight has type 0, so the
            // two items in this list carry different type values.
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "rl_shengao");
                Intent intent = new Intent(InputDataActivity.this, NavActivity.class);
                HealthLableInfo info = new HealthLableInfo();
                info.bodys = new ArrayList<>();
                HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();

                obj1.title = "身高";
                obj1.unit = "cm";
                obj1.digits = 1;
                // Height allows 0–300 cm with a default of 170. Weight below allows 0–1000 kg with
                // a default of 53. Both use digits 1.
                obj1.max = 300;
                obj1.min = 0;
                obj1.default_num = 170;
                obj1.type = 1;
                obj1.word = "Shengao";

                obj2.title = "体重";
                obj2.unit = "kg";
                obj2.digits = 1;
                obj2.max = 1000;
                obj2.min = 0;
                obj2.default_num = 53;
                obj2.type = 0;
                obj2.word = "Tizhong";
                info.bodys.add(obj1);
                info.bodys.add(obj2);

                intent.putExtra("HealthLable", info);
                intent.putExtra("title", "身高体重录入");
                startActivity(intent);

            }
        });
        //腰臀围度录入
        rl_weidu.setOnClickListener(new View.OnClickListener() {
            // Waist and hip row: two cm items, each with digits 1, a 0–200 range and type 1. Their
            // defaults are 67 and 95.
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "rl_weidu");
                HealthLableInfo info = new HealthLableInfo();
                info.bodys = new ArrayList<>();
                HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();


                obj1.title = "腰围";
                obj1.unit = "cm";
                obj1.digits = 1;
                obj1.max = 200;
                obj1.min = 0;
                obj1.default_num = 67;
                obj1.type = 1;
                obj1.word = "Yaowei";

                obj2.title = "臀围";
                obj2.unit = "cm";
                obj2.digits = 1;
                obj2.max = 200;
                obj2.min = 0;
                obj2.default_num = 95;
                obj2.type = 1;
                obj2.word = "Tunwei";

                info.bodys.add(obj1);
                info.bodys.add(obj2);
                Intent intent = new Intent(InputDataActivity.this, NavActivity.class);
                intent.putExtra("HealthLable", info);
                // The title sent for this row is "身体围度录入". This is the string passed as the
                // "title" extra.
                intent.putExtra("title", "身体围度录入");
                startActivity(intent);
            }
        });
        //运动数据录入
        rl_yundong.setOnClickListener(new View.OnClickListener() {
            // Exercise row: three items (steps, calories, heart rate), all with digits 0.
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "rl_yundong");

                HealthLableInfo info = new HealthLableInfo();
                info.bodys = new ArrayList<>();
                HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj3 = new HealthLableInfo.Obj();


                obj1.title = "步数";
                obj1.unit = "步";
                obj1.digits = 0;
                // 1_000_000 is a Java underscore literal equal to 1000000. The step count
                // therefore ranges 0–1000000 with a default of 6000.
                obj1.max = 1_000_000;
                obj1.min = 0;
                obj1.default_num = 6000;
                // The steps item is the only item in this class whose type is 2. All other items
                // use 0 or 1.
                obj1.type = 2;
                obj1.word = "buNum";

                obj2.title = "卡路里";
                obj2.unit = "kcal";
                obj2.digits = 0;
                // Calories allow 0–1000 kcal with a default of 500. Heart rate below allows 0–250
                // with a default of 95.
                obj2.max = 1000;
                obj2.min = 0;
                obj2.default_num = 500;
                obj2.type = 0;
                obj2.word = "calories";

                obj3.title = "心率";
                obj3.unit = "次/分";
                obj3.digits = 0;
                obj3.max = 250;
                obj3.min = 0;
                obj3.default_num = 95;
                obj3.type = 0;
                obj3.word = "heartRate";

                info.bodys.add(obj1);
                info.bodys.add(obj2);
                info.bodys.add(obj3);
                Intent intent = new Intent(InputDataActivity.this, NavActivity.class);
                intent.putExtra("HealthLable", info);
                intent.putExtra("title", "运动数据录入");
                startActivity(intent);
            }
        });

        //身体成分录入
        rl_chengfen.setOnClickListener(new View.OnClickListener() {
            // Body-composition row: five items in this order: body-fat percentage, bone mass,
            // visceral-fat index, basal metabolism and muscle.
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "rl_chengfen");
                HealthLableInfo info = new HealthLableInfo();
                info.bodys = new ArrayList<>();
                HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj3 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj4 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj5 = new HealthLableInfo.Obj();

                obj1.title = "体脂百分比";
                obj1.unit = "%";
                obj1.digits = 0;
                // Body fat ranges 0–100 with a default of 22.5.
                obj1.max = 100;
                obj1.min = 0;
                obj1.default_num = 22.5;
                obj1.type = 0;
                obj1.word = "Tizhibaifenbi";

                obj2.title = "骨量";
                obj2.unit = "kg";
                obj2.digits = 2;
                obj2.max = 10;
                // Bone mass has a range of 0..10 around the 2.50 default.
                obj2.min = 0;
                obj2.default_num = 2.50;
                obj2.type = 0;
                obj2.word = "bone";

                obj3.title = "内脏脂肪指数";
                obj3.unit = "%";
                obj3.digits = 0;
                // The visceral-fat item allows 0–250 with a default of 2.
                obj3.max = 250;
                obj3.min = 0;
                obj3.default_num = 2;
                obj3.type = 0;
                obj3.word = "Neizangzhifangzhishu";

                obj4.title = "基础代谢率";
                obj4.unit = "kcal";
                obj4.digits = 0;
                // Basal metabolism is the only type 1 item in this list. It allows 0–5000 kcal
                // with a default of 1235.
                obj4.max = 5000;
                obj4.min = 0;
                obj4.default_num = 1235;
                obj4.type = 1;
                obj4.word = "Jichudaixie";

                obj5.title = "肌肉";
                obj5.unit = "kg";
                obj5.digits = 0;
                // Muscle allows 0–250 kg with a default of 37.20.
                obj5.max = 250;
                obj5.min = 0;
                obj5.default_num = 37.20;
                obj5.type = 0;
                obj5.word = "Jirou";

                info.bodys.add(obj1);
                info.bodys.add(obj2);
                info.bodys.add(obj3);
                info.bodys.add(obj4);
                info.bodys.add(obj5);
                Intent intent = new Intent(InputDataActivity.this, NavActivity.class);
                intent.putExtra("HealthLable", info);
                intent.putExtra("title", "身体成分录入");
                startActivity(intent);
            }
        });
        //肝功能指标录入
        rl_gan.setOnClickListener(new View.OnClickListener() {
            // Liver-function row: three enzyme items in u/L. Each has digits 0 and a 0–100 range.
            // Their defaults are 15, 20 and 6.
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "rl_gan");
                HealthLableInfo info = new HealthLableInfo();
                info.bodys = new ArrayList<>();
                HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj3 = new HealthLableInfo.Obj();

                obj1.title = "谷丙转氨酶";
                obj1.unit = "u/L";
                obj1.digits = 0;
                obj1.max = 100;
                obj1.min = 0;
                obj1.default_num = 15;
                obj1.type = 0;
                obj1.word = "transaminase";

                obj2.title = "谷草转氨酶";
                obj2.unit = "u/L";
                obj2.digits = 0;
                obj2.max = 100;
                obj2.min = 0;
                obj2.default_num = 20;
                obj2.type = 0;
                obj2.word = "glutamic";

                obj3.title = "谷氨酰转肽酶";
                obj3.unit = "u/L";
                obj3.digits = 0;
                obj3.max = 100;
                obj3.min = 0;
                obj3.default_num = 6;
                obj3.type = 0;
                obj3.word = "glutamyltranspeptidase";

                info.bodys.add(obj1);
                info.bodys.add(obj2);
                info.bodys.add(obj3);

                Intent intent = new Intent(InputDataActivity.this, NavActivity.class);
                intent.putExtra("HealthLable", info);
                intent.putExtra("title", "肝功能指标录入");
                startActivity(intent);
            }
        });
        //微量元素录入
        rl_weiliang.setOnClickListener(new View.OnClickListener() {
            // Trace-element row: the largest list, with nine items. Here all nine Obj instances
            // are created and filled before the HealthLableInfo exists, unlike the other handlers.
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "rl_weiliang");
                HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj3 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj4 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj5 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj6 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj7 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj8 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj9 = new HealthLableInfo.Obj();

                obj1.title = "血钙";
                obj1.unit = "mmol/L";
                // Blood calcium: digits 2, a 0–10 range and a default of 5.
                obj1.digits = 2;
                obj1.max = 10;
                obj1.min = 0;
                obj1.default_num = 5;
                obj1.type = 0;
                obj1.word = "calcium";

                obj2.title = "血清维生素D";
                obj2.unit = "nmol/L";
                // Serum vitamin D: nmol/L, digits 0, a 0–200 range and a default of 5.
                obj2.digits = 0;
                obj2.max = 200;
                obj2.min = 0;
                obj2.default_num = 5;
                obj2.type = 0;
                obj2.word = "serumD";

                obj3.title = "血铬";
                obj3.unit = "μmol/L";
                // Blood chromium: μmol/L, digits 2, a 0–5 range and a default of 2.5.
                obj3.digits = 2;
                obj3.max = 5;
                obj3.min = 0;
                obj3.default_num = 2.5;
                obj3.type = 0;
                obj3.word = "chromium";

                obj4.title = "血硒";
                obj4.unit = "μmol/L";
                obj4.digits = 1;
                // Blood selenium allows 0–200 with digits 1 and a default of 100. Phosphorus below
                // allows 0–20 with a default of 10.
                obj4.max = 200;
                obj4.min = 0;
                obj4.default_num = 100;
                obj4.type = 0;
                obj4.word = "se";

                obj5.title = "血磷";
                obj5.unit = "mmol/L";
                obj5.digits = 2;
                obj5.max = 20;
                obj5.min = 0;
                obj5.default_num = 10;
                obj5.type = 0;
                obj5.word = "phosphorus";

                obj6.title = "血镁";
                obj6.unit = "mmol/L";
                obj6.digits = 2;
                // Magnesium allows 0–10 with a default of 5. Zinc below allows 0–200 with a
                // default of 10.
                obj6.max = 10;
                obj6.min = 0;
                obj6.default_num = 5;
                obj6.type = 0;
                obj6.word = "magnesium";

                obj7.title = "血锌";
                obj7.unit = "μmol/L";
                obj7.digits = 1;
                obj7.max = 200;
                obj7.min = 0;
                obj7.default_num = 10;
                obj7.type = 0;
                obj7.word = "zinc";

                obj8.title = "血铁";
                obj8.unit = "μmol/L";
                obj8.digits = 0;
                // Iron allows 0–200 with digits 0 and a default of 100. Uric acid below allows
                // 0–1000 with a default of 500.
                obj8.max = 200;
                obj8.min = 0;
                obj8.default_num = 100;
                obj8.type = 0;
                obj8.word = "iron";

                obj9.title = "血尿酸含量";
                obj9.unit = "μmol/L";
                obj9.digits = 0;
                obj9.max = 1000;
                obj9.min = 0;
                obj9.default_num = 500;
                obj9.type = 0;
                obj9.word = "bloodLevels";

                // The container is built only after all nine items are filled. The list order
                // still comes from the explicit adds, obj1 through obj9, not from the order of
                // creation.
                HealthLableInfo info = new HealthLableInfo();
                info.bodys = new ArrayList<>();
                info.bodys.add(obj1);
                info.bodys.add(obj2);
                info.bodys.add(obj3);
                info.bodys.add(obj4);
                info.bodys.add(obj5);
                info.bodys.add(obj6);
                info.bodys.add(obj7);
                info.bodys.add(obj8);
                info.bodys.add(obj9);

                // As in the other rows, the Intent carries the full list and the screen title
                // "微量元素录入".
                Intent intent = new Intent(InputDataActivity.this, NavActivity.class);
                intent.putExtra("HealthLable", info);
                intent.putExtra("title", "微量元素录入");
                startActivity(intent);
            }
        });
        //返回
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            // Back icon: finish() closes this activity and passes nothing back. Rows already
            // opened in NavActivity are unaffected, because each was launched separately.
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
