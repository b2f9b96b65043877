/*
 * Shows a menu of four health-data categories and, on a tap, opens the matching entry screen. Each
 * category handler except blood pressure builds a fresh HealthLableInfo whose bodys list holds one
 * HealthLableInfo.Obj per field. Each Obj carries a label, unit, decimal digits, min/max range,
 * default value, type code and key word. The handler passes that object and a title to
 * HealthDataMapActivity. The blood-pressure row instead opens InputDataUtilActivity with only a
 * title, and that screen sets up its own fields.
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

public class InputDataActivity2 extends BaseActivity {
    ImageView im_fanhui;
    TextView tv_Overall_title;
    RelativeLayout rl_xuetang;
    RelativeLayout rl_xueya;
    RelativeLayout rl_shengao;
    RelativeLayout rl_yundong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_data2);
        // initView must run first, because initListener attaches listeners to the fields that
        // initView assigns; reversing the order would call setOnClickListener on null references.
        initView();
        initListener();
    }

    private void initView() {
        tv_Overall_title = $(R.id.tv_Overall_title);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title.setText("录入数据");

        rl_xuetang = $(R.id.rl_xuetang);
        rl_xueya = $(R.id.rl_xueya);
        rl_shengao = $(R.id.rl_shengao);
        rl_yundong = $(R.id.rl_yundong);
    }

    /**
     * Registers one click handler per category row plus the back button; nothing is built until a
     * row is tapped, so each tap creates a new HealthLableInfo rather than reusing shared state.
     */
    private void initListener() {
        //血糖
        rl_xuetang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "rl_xuetang");
                // The bodys list starts empty and must be assigned here; it is filled by the add
                // calls below, and the receiving screen gets the entries in that add order.
                HealthLableInfo healthLableInfo = new HealthLableInfo();
                healthLableInfo.bodys = new ArrayList<>();

                HealthLableInfo.Obj obj0 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj3 = new HealthLableInfo.Obj();

                // The three glucose fields share unit, one decimal digit and range 0 to 40, and
                // differ only in label and key word; default_num 0 makes them start at the bottom
                // of their range.
                obj0.title = "餐前血糖";
                obj0.unit = "mmol/L";
                obj0.digits = 1;
                obj0.max = 40;
                obj0.min = 0;
                obj0.default_num = 0;
                obj0.type = 0;
                obj0.word = "beforeMealBloodSugar";

                obj1.title = "餐后血糖";
                obj1.unit = "mmol/L";
                obj1.digits = 1;
                obj1.max = 40;
                obj1.min = 0;
                obj1.default_num = 0;
                obj1.type = 0;
                obj1.word = "afterMealBloodSugar";

                obj2.title = "随机血糖";
                obj2.unit = "mmol/L";
                obj2.digits = 1;
                obj2.max = 40;
                obj2.min = 0;
                obj2.default_num = 0;
                obj2.type = 0;
                obj2.word = "randomMealBloodSugar";

                obj3.title = "糖化血红蛋白";
                obj3.unit = "%";
                obj3.digits = 1;
                obj3.max = 50;
                obj3.min = 0;
                // Unlike the other glucose fields, this percentage field starts at 6.5 rather than
                // 0 and allows up to 50.
                obj3.default_num = 6.5;
                obj3.type = 0;
                obj3.word = "hemoglobin";

                healthLableInfo.bodys.add(obj0);
                healthLableInfo.bodys.add(obj1);
                healthLableInfo.bodys.add(obj2);
                healthLableInfo.bodys.add(obj3);

                // putExtra with a custom object only compiles if HealthLableInfo is Serializable
                // or Parcelable, so the receiving activity gets a copy restored from the extras,
                // not this instance.
                Intent intent1 = new Intent(InputDataActivity2.this, HealthDataMapActivity.class);
                intent1.putExtra("title", "血糖");
                intent1.putExtra("HealthLableInfo", healthLableInfo);

                InputDataActivity2.this.startActivity(intent1);
            }
        });
        //血压
        rl_xueya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "rl_xueya");
                // No HealthLableInfo is attached here; the target activity shown in this package
                // never reads the "title" extra and defines its systolic and diastolic fields
                // itself.
                Intent intent1 = new Intent(InputDataActivity2.this, InputDataUtilActivity.class);
                intent1.putExtra("title", "血压");
                InputDataActivity2.this.startActivity(intent1);
            }
        });
        //身高 | 体重
        rl_shengao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "rl_shengao");
                HealthLableInfo healthLableInfo = new HealthLableInfo();
                healthLableInfo.bodys = new ArrayList<>();

                HealthLableInfo.Obj obj0 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();

                obj0.title = "身高";
                obj0.unit = "cm";
                obj0.digits = 1;
                obj0.max = 300;
                obj0.min = 0;
                obj0.default_num = 170;
                // Height is the only field on this screen with type 1; weight keeps type 0.
                obj0.type = 1;
                obj0.word = "Shengao";

                obj1.title = "体重";
                obj1.unit = "kg";
                obj1.digits = 1;
                obj1.max = 1000;
                obj1.min = 0;
                obj1.default_num = 53;
                obj1.type = 0;
                obj1.word = "Tizhong";

                healthLableInfo.bodys.add(obj0);
                healthLableInfo.bodys.add(obj1);

                Intent intent1 = new Intent(InputDataActivity2.this, HealthDataMapActivity.class);
                intent1.putExtra("title", "身高 | 体重");
                intent1.putExtra("HealthLableInfo", healthLableInfo);

                InputDataActivity2.this.startActivity(intent1);
            }
        });
        //运动
        rl_yundong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "rl_yundong");

                HealthLableInfo healthLableInfo = new HealthLableInfo();
                healthLableInfo.bodys = new ArrayList<>();

                HealthLableInfo.Obj obj0 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();
                HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();

                // obj1 is filled before obj0, but the list order comes from the add calls further
                // down, so the receiver sees calories first, then steps, then sleep.
                obj1.title = "步数";
                obj1.unit = "步";
                // Steps, calories and sleep all use zero decimal digits, so their values are whole
                // numbers.
                obj1.digits = 0;
                obj1.max = 1000000;
                obj1.min = 0;
                obj1.default_num = 6000;
                obj1.type = 2;
                obj1.word = "buNum";

                obj0.title = "卡路里";
                obj0.unit = "kcal";
                obj0.digits = 0;
                obj0.max = 1000;
                obj0.min = 0;
                obj0.default_num = 500;
                obj0.type = 0;
                obj0.word = "calories";

                obj2.title = "睡眠";
                obj2.unit = "h";
                obj2.digits = 0;
                obj2.max = 24;
                obj2.min = 0;
                obj2.default_num = 8;
                obj2.type = 0;
                obj2.word = "sleep";
                healthLableInfo.bodys.add(obj0);
                healthLableInfo.bodys.add(obj1);
                healthLableInfo.bodys.add(obj2);

                Intent intent1 = new Intent(InputDataActivity2.this, HealthDataMapActivity.class);
                intent1.putExtra("title", "运动");
                intent1.putExtra("HealthLableInfo", healthLableInfo);
                InputDataActivity2.this.startActivity(intent1);
            }
        });

        // The back arrow only finishes this activity and returns to whatever launched it.
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDataActivity2.this.finish();
            }
        });
    }

}
