/*
 * Lets the user pick a new birthday and save it to the server. The birthday field holds the
 * confirmed value received from the caller, and birthday2 holds the pending pick from the date
 * picker. The submit text posts birthday2 as update type "4". When the server returns status "1",
 * birthday2 is promoted to birthday and returned to the caller. Both the back icon and system back
 * return the confirmed value with RESULT_OK, so an unsaved pick never reaches the caller. While
 * the picker is open, the float window is put into dialog mode and paused, and it is restored when
 * the picker is dismissed.
 */
package com.lanranor.dongkang.ui.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.media.floatwindow.FloatWindowHelper;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AlterBirthdayActivity extends BaseActivity {
    ImageView im_fanhui;
    TextView tv_sr;
    TextView tv_overall_right;
    /**
     * The confirmed value from the caller; it is replaced only after the server reports success.
     */
    String birthday;
    /**
     * The pending selection, shown in tv_sr but sent only when submit is tapped.
     */
    String birthday2;
    long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter_birthday);
        findById();
        variousClick();

    }

    public void variousClick() {

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("birthday", birthday);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        tv_sr.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                sr();

            }
        });
        tv_overall_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no date was picked, this still sends the original value, because birthday2
                // starts equal to birthday.
                updateInfo(birthday2);

            }
        });
    }

    private void findById() {

        // Read once at creation; 0 when no user id is stored.
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_overall_right = (TextView) $(R.id.tv_overall_right);
        tv_overall_right.setVisibility(View.VISIBLE);
        tv_sr = (TextView) $(R.id.tv_sr);
        tv_overall_right.setText("提交");
        Intent intent = getIntent();
        TextView myTitle = (TextView) $(R.id.tv_Overall_title);
        myTitle.setText("修改生日");
        birthday = intent.getStringExtra("birthday");
        this.birthday2 = this.birthday;
        tv_sr.setText(birthday);

    }

    private void updateInfo(final String str) {

        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("type", "4");
        params.put("value", str);

        HttpUtil.post(this, "https://api.healthapp.example/json/updateInfo.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {

                LogUtil.e("修改信息result", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // A null result means the reply could not be parsed. The user gets a generic
                // failure toast and stays on the screen.
                if (simpleInfo == null) {
                    ToastUtil.show(App.getContext(), "修改失败");
                    return;
                }
                if (simpleInfo.status.equals("1")) {
                    ToastUtil.show(App.getContext(), "修改成功");
                    // The pending pick becomes the confirmed value before it is placed in the
                    // result, so the caller receives the saved date.
                    birthday = birthday2;
                    Intent intent = new Intent();
                    intent.putExtra("birthday", birthday);
                    setResult(RESULT_OK, intent);
                    finish();


                } else {
                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                }
            }

            @Override
            public void onError(Exception e, String errStr) {
            }
        });

    }

    private void sr() {
        OtherUtils.hideKeyboard(this);
        // Dialog mode is set and the float window paused before the picker opens; the dismiss
        // listener below reverses both steps.
        final FloatWindowHelper floatWindow = FloatWindowHelper.getFloatWindow(App.getContext());
        floatWindow.setShowDialog(true);
        floatWindow.onPause();
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(AlterBirthdayActivity.this,
                new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        birthday2 = dateDesc;
                        tv_sr.setText(birthday2);
                    }
                }).textConfirm("确定").textCancel("取消")
                .btnTextSize(16).viewTextSize(25)
                .colorCancel(Color.parseColor("#999999"))
                .colorConfirm(Color.parseColor("#009900"))
                .minYear(1900)
                .maxYear(Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date())) + 1)
                .dateChose("1990-01-01") // 初始化日期
                .build();

        pickerPopWin.showPopWin(AlterBirthdayActivity.this);
        pickerPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                FloatWindowHelper floatWindow = FloatWindowHelper.getFloatWindow(App.getContext());
                floatWindow.setShowDialog(false);
                floatWindow.onResume();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Returns the confirmed birthday, not any pending pick, so leaving without submitting
        // reports the value the screen was opened with.
        Intent intent = new Intent();
        intent.putExtra("birthday", birthday);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }
}
