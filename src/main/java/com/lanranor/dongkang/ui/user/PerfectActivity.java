/*
 * Collects nickname, gender, birthday, height and weight and saves them all in one request.
 * initView resolves uid and the views, and initHttp loads the current profile, which initData
 * copies into the fields. Listeners let the user change values: gender through two toggles,
 * birthday through a date picker, and height and weight through UtilRulerSelectActivity, whose
 * result comes back in onActivityResult. The gender, birthday, height and weight fields are shared
 * by these handlers and read when next is pressed. After a successful save, updateInfo opens
 * MyLabelActivity in setup mode if labels are not done yet, and MainActivity otherwise.
 */
package com.lanranor.dongkang.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.GETInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.datahealth.input_data.UtilRulerSelectActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class PerfectActivity extends BaseActivity {

    long uid;
    View rl_fanhui;
    TextView tv_Overall_title;
    EditText et_name;
    ImageView im_man, im_woman;
    LinearLayout ll_man, ll_woman;
    TextView tv_sr, tv_next;
    /**
     * name and birthday hold the values loaded from the server or picked. The next handler reads
     * its own name and birthday straight from the views.
     */
    String name, birthday;
    /**
     * 0 means not chosen, 1 male, 2 female, following the sex codes the server returns.
     */
    int gender = 0;
    private static final int PHOTO_REQUEST_CUT = 3;
    File tempFile;
    ImageView im_head;
    File headFile;
    GETInfo info;
    TextView tv_h, tv_w;
    /**
     * Kept as the raw strings from the server or the ruler screen. They stay empty until a value
     * is known, and empty picks the ruler defaults.
     */
    String height = "", weight = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect);
        // initView must run first, since initHttp appends uid to its URL and initData writes into
        // the views it finds.
        initView();
        initHttp();
        initListener();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_next.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                // The checks run in order and stop at the first failure with a toast, so at most
                // one message shows per tap.
                String name = et_name.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(App.getContext(), "请输入昵称");
                    return;
                }
                // Commas are rejected because updateInfo joins all values with commas. A comma in
                // the name would shift every later field to the wrong type.
                if (name.contains(",")) {
                    ToastUtil.show(App.getContext(), "昵称不能包含逗号");
                    return;
                }
                // Gender 0 means neither toggle was picked, either by the user or from the loaded
                // profile.
                if (gender == 0) {
                    ToastUtil.show(App.getContext(), "请选择性别");
                    return;
                }
                // Taken from the view, so a birthday loaded from the server passes this check
                // without opening the picker.
                String birthday = tv_sr.getText().toString();
                if (TextUtils.isEmpty(birthday)) {
                    ToastUtil.show(App.getContext(), "请输入生日");
                    return;
                }

                // Height and weight are optional here and go out empty if never set.
                updateInfo(name, gender + "", birthday, height, weight); // 完善信息
            }
        });
        tv_sr.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                showDatePicker();
            }
        });
        ll_man.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Each toggle sets gender and swaps both images, so exactly one shows as selected.
                gender = 1;
                im_man.setImageResource(R.drawable.prefect_yixuanzhong2x);
                im_woman.setImageResource(R.drawable.prefect_weixuanzhong2x);
            }
        });
        ll_woman.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                gender = 2;
                im_man.setImageResource(R.drawable.prefect_weixuanzhong2x);
                im_woman.setImageResource(R.drawable.prefect_yixuanzhong2x);
            }
        });
        tv_h.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the ruler at 150 when no height is known, otherwise at the stored value
                // parsed as a float. Request code 8 routes the result back to the height branch.
                float defaults = TextUtils.isEmpty(height) ? 150f : Float.valueOf(height);
                Intent intent = new Intent(PerfectActivity.this, UtilRulerSelectActivity.class);
                intent.putExtra("title", "身高");
                intent.putExtra("digits", 1);
                intent.putExtra("unit", "cm");
                intent.putExtra("max", 300f);
                intent.putExtra("min", 0f);
                intent.putExtra("default_num", defaults);
                intent.putExtra("enName", "cm");
                intent.putExtra("isNet", false);
                startActivityForResult(intent, 8);
            }
        });
        tv_w.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Same pattern as height with a default of 50 and a range of 0 to 380 kg. Request
                // code 9 marks the result as weight.
                float defaults = TextUtils.isEmpty(weight) ? 50f : Float.valueOf(weight);
                Intent intent = new Intent(PerfectActivity.this, UtilRulerSelectActivity.class);
                intent.putExtra("title", "体重");
                intent.putExtra("digits", 1);
                intent.putExtra("unit", "kg");
                intent.putExtra("max", 380f);
                intent.putExtra("min", 0f);
                intent.putExtra("default_num", defaults);
                intent.putExtra("enName", "kg");
                intent.putExtra("isNet", false);
                startActivityForResult(intent, 9);
            }
        });
    }

    /**
     * Hides the keyboard first so it does not cover the popup. A picked date sets both the
     * birthday field and the text view, using the picker's dateDesc string as is.
     */
    private void showDatePicker() {
        OtherUtils.hideKeyboard(this);
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                birthday = dateDesc;
                tv_sr.setText(birthday);
            }
        }).textConfirm("确定") //text of confirm button
                .textCancel("取消") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(Color.parseColor("#999999")) //color of cancel button
                .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                .minYear(1900) //min year in loop
                .maxYear(Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date())) + 1) // max year in loop
                .dateChose("1990-01-01") // date chose when init popwindow
                .build();
        pickerPopWin.showPopWin(this);
    }

    private void initView() {
        uid = getIntent().getLongExtra("uid", 0);
        // Same uid fallback as MyLabelActivity: the extra first, then the stored preference.
        if (uid == 0) {
            uid = PrefUtil.getLong("uid", 0, App.getContext());
        }
        LogUtil.e("per_______-uid", uid + "");
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText("个人信息填写");
        et_name = $(R.id.et_name);
        ll_man = $(R.id.ll_man);
        ll_woman = $(R.id.ll_woman);
        im_man = $(R.id.im_man);
        im_woman = $(R.id.im_woman);
        tv_sr = $(R.id.tv_sr);
        tv_next = $(R.id.tv_next);
        im_head = $(R.id.im_head);
        tv_h = $(R.id.tv_h);
        tv_w = $(R.id.tv_w);
    }

    private void updateInfo(String name, String sex, String birthday, String h, String w) {
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // The types pair by position with the comma-joined value. Example: name "nick" and sex "1"
        // give "nick,1," followed by the birthday, height and weight.
        params.put("type", "2,3,4,6,5"); // 类型-2=昵称,3=性别,4=生日,6=身高,5=体重
        // With no height or weight chosen the value ends in two empty fields, for example
        // "nick,1,1990-01-01,,".
        String v = OtherUtils.addString(name, ",", sex, ",", birthday, ",", h, ",", w);
        params.put("value", v);
        String url = "https://api.service.example/json/updateInfo.htm";
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e("完善信息result", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // An unparseable reply returns silently; the dialog was already dismissed above.
                if (info == null) {
                    return;
                }
                // On success messageStatus is stored as 1. meteStatus 0 means labels are not set,
                // so MyLabelActivity opens with change 1 and the same uid; otherwise MainActivity
                // opens. Both paths finish this screen.
                if ("1".equals(info.status)) {
                    PrefUtil.putLong("messageStatus", 1, App.getContext());
                    if (PrefUtil.getLong("meteStatus", 0, App.getContext()) == 0) {
                        Intent intent = new Intent(PerfectActivity.this, MyLabelActivity.class);
                        intent.putExtra("change", 1);
                        intent.putExtra("uid", uid);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(PerfectActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Any other status shows the server's msg text to the user.
                    ToastUtil.show(App.getContext(), info.msg);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initHttp() {
        String url = "https://api.service.example/json/getInfo.htm?uid=" + uid;
        loadingDialog.show();
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing, so a failed parse still clears the dialog.
                loadingDialog.dismiss();
                LogUtil.e("完善信息", result);
                info = JsonUtil.parseJsonToBean(result, GETInfo.class);
                if (info != null) {
                    initData();
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initData() {
        // Only the first body entry is read, which requires body to hold at least one entry.
        GETInfo.BodyBean bean = info.body.get(0);
        name = bean.name;
        birthday = bean.birthday;
        LogUtil.e("name==", name);
        LogUtil.e("birthday==", birthday);
        LogUtil.e("sex==", bean.sex + "");
        tv_sr.setText(birthday);
        et_name.setText(name);
        // Height and weight are only overwritten when the server sends a value, so empty fields
        // keep the ruler defaults.
        if (!TextUtils.isEmpty(bean.Shengao)) {
            height = bean.Shengao;
            tv_h.setText(bean.Shengao + "cm");
        }
        if (!TextUtils.isEmpty(bean.Tizhong)) {
            weight = bean.Tizhong;
            tv_w.setText(bean.Tizhong + "kg");
        }
        // Any sex value other than "1" or "2" leaves both toggles unselected and gender 0, which
        // blocks next until one is chosen.
        if (info.body.get(0).sex.equals("2")) {
            gender = 2;
            im_man.setImageResource(R.drawable.prefect_weixuanzhong2x);
            im_woman.setImageResource(R.drawable.prefect_yixuanzhong2x);
        } else if (info.body.get(0).sex.equals("1")) {
            gender = 1;
            im_man.setImageResource(R.drawable.prefect_yixuanzhong2x);
            im_woman.setImageResource(R.drawable.prefect_weixuanzhong2x);
        } else {
            gender = 0;
            im_man.setImageResource(R.drawable.prefect_weixuanzhong2x);
            im_woman.setImageResource(R.drawable.prefect_weixuanzhong2x);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ruler returns its number as the "value" string. It is stored raw and parsed with
        // Float.valueOf the next time the ruler opens.
        if (resultCode == Activity.RESULT_OK && requestCode == 8) { // 身高
            String value = data.getStringExtra("value");
            LogUtil.e("身高==", value);
            height = value;
            tv_h.setText(height + "cm");
        } else if (resultCode == Activity.RESULT_OK && requestCode == 9) { // 体重
            String value = data.getStringExtra("value");
            LogUtil.e("体重==", value);
            weight = value;
            tv_w.setText(weight + "kg");
        }

    }

}
