/*
 * Lets the user enter a blood-pressure reading on two circular seek bars and upload it. onCreate
 * wires the views and listeners, then initDataXueYa builds one systolic and one diastolic field
 * descriptor and hands each to the setup method for its dial. Each setup method sets the dial's
 * range and default, then updates the value text as the dial moves. Saving reads those two text
 * views and posts them as one comma-joined value with the stored uid. A chart button opens a web
 * page keyed by the stored idCode and uid. onTouch keeps a scrolling parent from stealing drags on
 * the dials.
 */
package com.lanranor.dongkang.ui.datahealth.input_data;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.HealthLableInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.CircleSeekBar;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class InputDataUtilActivity extends BaseActivity implements View.OnTouchListener {
    ImageView im_fanhui;
    TextView tv_Overall_title;
    TextView tv_overall_right;
    TextView tv_save;
    LinearLayout ll_data_title;
    TextView tv_data_title;
    TextView tv_data_time;
    ImageView im_look_data_line;

    RelativeLayout rl_circle_1;
    CircleSeekBar seekbar_1;
    TextView tv_name_1;
    TextView tv_value_1;
    TextView tv_unit_1;

    RelativeLayout rl_circle_2;
    CircleSeekBar seekbar_2;
    TextView tv_name_2;
    TextView tv_value_2;
    TextView tv_unit_2;

    /**
     * Read once in initView and reused by both the save request and the chart URL; it is not
     * refreshed if the stored value changes later.
     */
    long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_data_util);
        initView();
        initListener();
        // initDataXueYa runs last because it writes text into views and configures seek bars that
        // initView has just looked up.
        initDataXueYa();
    }

    private void initView() {
        // When no uid has been stored, the value is 0, and that 0 is what gets sent to the server
        // and placed in the chart URL.
        uid = PrefUtil.getLong("uid", 0, InputDataUtilActivity.this);
        tv_Overall_title = $(R.id.tv_Overall_title);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title.setText("录入数据");

        ll_data_title = $(R.id.ll_data_title);
        tv_data_title = $(R.id.tv_data_title);
        tv_data_time = $(R.id.tv_data_time);
        im_look_data_line = $(R.id.im_look_data_line);

        rl_circle_1 = $(R.id.rl_circle_1);
        seekbar_1 = $(R.id.seekbar_1);
        tv_name_1 = $(R.id.tv_name_1);
        tv_value_1 = $(R.id.tv_value_1);
        tv_unit_1 = $(R.id.tv_unit_1);

        rl_circle_2 = $(R.id.rl_circle_2);
        seekbar_2 = $(R.id.seekbar_2);
        tv_name_2 = $(R.id.tv_name_2);
        tv_value_2 = $(R.id.tv_value_2);
        tv_unit_2 = $(R.id.tv_unit_2);

        tv_save = $(R.id.tv_save);
        tv_overall_right = $(R.id.tv_overall_right);
        tv_overall_right.setText("保存");
        ViewUtils.showViews(View.VISIBLE, tv_overall_right);

        // The activity itself handles touches on both dials; see onTouch for why.
        seekbar_1.setOnTouchListener(this);
        seekbar_2.setOnTouchListener(this);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDataUtilActivity.this.finish();
            }
        });

        // The bottom save button and the title-bar "save" text both call saveHttp, each wrapped in
        // NoDoubleClickListener with 1000 passed in.
        tv_save.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                saveHttp();
            }
        });
        tv_overall_right.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                saveHttp();
            }
        });
        im_look_data_line.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "查看数据曲线图");
                // The query string is built from the stored idCode (empty if absent), the cached
                // uid, and a type fixed at 2, unlike the type "1" sent by saveHttp.
                String url = "https://m.healthapp.example/dk_native/mini_program/data_show.html" + "?idCode=" + PrefUtil.getString("idCode", "",
                        App.getContext()) + "&uid=" + uid + "&type=" + 2;
                Intent intent = new Intent(InputDataUtilActivity.this, WebViewX5Activity.class);
                // The same URL is passed under both "path" and "loadUrl", so the web activity
                // finds it under either key.
                intent.putExtra("path", url);
                intent.putExtra("loadUrl", url);
                intent.putExtra("title", "血压数据");
                InputDataUtilActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Builds the form map with type "1", the uid, and a value string, then posts it; no range or
     * empty check is done, because the dials only ever produce text inside their ranges.
     */
    private void saveHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        map.put("uid", uid);
        // The values come from the displayed text rather than the seek bars, so what is uploaded
        // is exactly what the user sees, including its locale-formatted decimal separator.
        String value_1 = tv_value_1.getText().toString();
        String value_2 = tv_value_2.getText().toString();
        LogUtil.e(TAG, "高压=" + value_1);
        LogUtil.e(TAG, "低压=" + value_2);
        // With the default dials this produces "110,75": systolic first, then diastolic.
        map.put("value", value_1 + "," + value_2);
        // The loading dialog is shown before the request and dismissed in both callbacks, so it
        // closes whether the post succeeds or fails.
        loadingDialog.show();
        HttpUtil.post(this, "https://api.healthapp.example/json/saveOneBodyMetaV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e("上传数据", result);
                LogUtil.e(TAG, "上传成功16842788");
                // A toast with the server's msg appears only when the response parses into a
                // non-null SimpleInfo; otherwise the success path shows nothing.
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null) {
                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                // On failure the dialog is dismissed and no message is shown to the user.
                loadingDialog.dismiss();
            }
        });
    }

    //血压
    private void initDataXueYa() {
        // Both dial containers are made visible here, since this screen always shows exactly two
        // fields.
        ViewUtils.showViews(View.VISIBLE, rl_circle_1, rl_circle_2);
        tv_data_title.setText("血压手动录入");

        // Each descriptor sets the label, unit, whole-number precision, range and starting value
        // for one dial; both use digits 0, so only the integer branch of the setup switch is
        // taken.
        HealthLableInfo.Obj obj_gao = new HealthLableInfo.Obj();
        HealthLableInfo.Obj obj_di = new HealthLableInfo.Obj();

        obj_gao.title = "收缩压";
        obj_gao.unit = "mmHg";
        obj_gao.digits = 0;
        obj_gao.max = 300;
        obj_gao.min = 0;
        obj_gao.default_num = 110;
        obj_gao.type = 0;
        obj_gao.word = "hypertension";

        obj_di.title = "舒张压";
        obj_di.unit = "mmHg";
        obj_di.digits = 0;
        obj_di.max = 200;
        obj_di.min = 0;
        obj_di.default_num = 75;
        obj_di.type = 0;
        obj_di.word = "hypotension";


        // The systolic descriptor goes to the first dial and the diastolic one to the second;
        // saveHttp relies on this pairing for its value order.
        initDataYuan1(obj_gao);
        initDataYuan2(obj_di);

    }

    /**
     * Converts one field descriptor into integer seek-bar units by scaling by 10 to the power of
     * digits. It fills the first dial's label, unit and initial text, then keeps that text in step
     * with the dial.
     */
    private void initDataYuan1(HealthLableInfo.Obj obj_gao) {
        String data = "";
        int max = 100;
        int cur = 0;
        double value = obj_gao.default_num;
        double max_ = obj_gao.max;
        double min_ = obj_gao.min;
        int digits = obj_gao.digits;
        // The digits value selects the scale factor. Any value outside 0 to 3 leaves the initial
        // text empty, the maximum at 100 and the position at 0.
        switch (digits) {
            case 0:
                // Worked example: systolic default 110 with digits 0 gives cur 110 and text "110",
                // and max becomes 300 minus 0, which is 300.
                cur = (int) value;
                data = cur + "";
                max = (int) max_ - (int) min_;
                break;
            case 1:
                data = formatPrice1(value);
                cur = (int) (value * 10);
                // For digits 1, a default of 6.5 with max 50 and min 0 would give cur 65 and max
                // 500 steps of 0.1 each.
                max = (int) (max_ * 10 - min_ * 10);
                break;
            case 2:
                data = formatPrice2(value);
                cur = (int) (value * 100);
                max = (int) (max_ * 100 - min_ * 100);
                break;
            case 3:
                data = formatPrice3(value);
                cur = (int) (value * 1000);
                max = (int) (max_ * 1000 - min_ * 1000);
                break;
        }
        tv_name_1.setText(obj_gao.title);
        tv_unit_1.setText(obj_gao.unit);
        tv_value_1.setText(data);

        // The maximum is set before the current position, so the position is applied against the
        // new range rather than the widget's previous one.
        seekbar_1.setMaxProcess(max);
        seekbar_1.setCurProcess(cur);
        seekbar_1.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar seekbar, int curValue) {
                // The listener reverses the scaling: it divides the raw integer by the same factor
                // and formats it to the same number of decimals. For digits 1, raw 65 is shown as
                // "6.5".
                switch (obj_gao.digits) {
                    case 0:
                        tv_value_1.setText(curValue + "");
                        break;
                    case 1:
                        tv_value_1.setText(formatPrice1(curValue / 10.0));
                        break;
                    case 2:
                        tv_value_1.setText(formatPrice2(curValue / 100.0));
                        break;
                    case 3:
                        tv_value_1.setText(formatPrice3(curValue / 1000.0));
                        break;
                }
            }
        });
    }

    /**
     * Performs the same scaling and listener setup as initDataYuan1 but targets the second dial
     * and its text views. For the diastolic default of 75, it gives cur 75 and max 200.
     */
    private void initDataYuan2(HealthLableInfo.Obj obj_gao) {
        String data = "";
        int max = 100;
        int cur = 0;
        double value = obj_gao.default_num;
        double max_ = obj_gao.max;
        double min_ = obj_gao.min;
        int digits = obj_gao.digits;
        switch (digits) {
            case 0:
                cur = (int) value;
                data = cur + "";
                max = (int) max_ - (int) min_;
                break;
            case 1:
                data = formatPrice1(value);
                cur = (int) (value * 10);
                max = (int) (max_ * 10 - min_ * 10);
                break;
            case 2:
                data = formatPrice2(value);
                cur = (int) (value * 100);
                max = (int) (max_ * 100 - min_ * 100);
                break;
            case 3:
                data = formatPrice3(value);
                cur = (int) (value * 1000);
                max = (int) (max_ * 1000 - min_ * 1000);
                break;
        }
        tv_name_2.setText(obj_gao.title);
        tv_unit_2.setText(obj_gao.unit);
        tv_value_2.setText(data);

        seekbar_2.setMaxProcess(max);
        seekbar_2.setCurProcess(cur);
        seekbar_2.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar seekbar, int curValue) {
                switch (obj_gao.digits) {
                    case 0:
                        tv_value_2.setText(curValue + "");
                        break;
                    case 1:
                        tv_value_2.setText(formatPrice1(curValue / 10.0));
                        break;
                    case 2:
                        tv_value_2.setText(formatPrice2(curValue / 100.0));
                        break;
                    case 3:
                        tv_value_2.setText(formatPrice3(curValue / 1000.0));
                        break;
                }
            }
        });
    }


    /**
     * DecimalFormat rounds with HALF_EVEN by default, and it uses the default locale's symbols, so
     * the decimal separator may not be a dot.
     */
    public String formatPrice0(double price) {
        // 格式化为整数
        DecimalFormat df = new DecimalFormat("0");
        return df.format(price);
    }

    public String formatPrice1(double price) {
        // 格式化1位小数
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(price);
    }

    public String formatPrice2(double price) {
        // 格式化2位小数
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    public String formatPrice3(double price) {
        // 格式化3位小数
        DecimalFormat df = new DecimalFormat("0.000");
        return df.format(price);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a finger is on either dial, the parent is told not to intercept touches, so a
        // vertical drag moves the dial instead of scrolling the page.
        if (v.getId() == R.id.seekbar_1 || v.getId() == R.id.seekbar_2) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // On release, interception is allowed again so the parent can scroll normally
                // afterwards.
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event unconsumed, so the seek bar still receives it and
        // updates its value.
        return false;
    }

}
