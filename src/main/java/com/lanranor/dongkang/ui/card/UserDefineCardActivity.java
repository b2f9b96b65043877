/*
 * Lets the user create a custom check-in task with a title, content, a type (photo or text) and an
 * end date from a date picker. On submit, toSumbit reads the checked radio button into type and
 * runs checkPlanInfo. That method validates the fields and copies them into the title, content and
 * planTime fields. Only if it passes is the loading dialog shown and sumbitPlan called, which
 * posts those fields with the stored uid. A server status of "1" clears the form, and the server's
 * msg is toasted either way. Leaving through the back icon or the back key returns RESULT_OK with
 * key_card set to true.
 */
package com.lanranor.dongkang.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CommonEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：自定义打卡
 */
public class UserDefineCardActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private TextView tv_title;

    private ImageView im_fanhui;

    private RadioGroup id_rg_card;
    private RadioButton id_rb_key;
    private RadioButton id_rb_photo;
    private EditText id_et_content;
    private TextView id_tv_time;
    private Activity mContext;

    private CommonEditText id_common_et;
    private TextView tv_num;

    private Button id_btn_plan;//提交计划按钮
    /**
     * Filled by checkPlanInfo from id_tv_time's text and sent as endTime.
     */
    private String planTime;//时间
    /**
     * Read once in initView, defaulting to 0 when no id is stored.
     */
    private long uid;//登录用户id
    private LoadingDialog loadingDialog;
    /**
     * Holds the trimmed text of id_common_et, copied in checkPlanInfo.
     */
    private String content;
    /**
     * Holds the trimmed text of id_et_content, copied in checkPlanInfo.
     */
    private String title;

    //类型，1：照片、3：文字
    private int type = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_card);
        // initView must run first, because initListener attaches listeners to the views it finds.
        initView();
        initListener();
    }

    private void initView() {
        // mContext is assigned first because PrefUtil and LoadingDialog below are given it.
        mContext=this;
        im_fanhui=(ImageView)$(R.id.im_fanhui);
        tv_title=(TextView)$(R.id.tv_title);
        id_et_content=(EditText)$(R.id.id_et_content);
        id_tv_time=(TextView)$(R.id.id_tv_share_time);

        id_rg_card=(RadioGroup)$(R.id.id_rg_card);
        id_rb_key=(RadioButton)$(R.id.id_rb_key);
        id_rb_photo=(RadioButton)$(R.id.id_rb_photo);
        id_btn_plan=(Button)$(R.id.id_btn_plan);

        tv_title.setText("自定义打卡");

        //获取登录用户id
        uid = PrefUtil.getLong("uid", 0, mContext);
        loadingDialog = LoadingDialog.getLoading(mContext);

        id_common_et=(CommonEditText)$(R.id.id_common_et);
        tv_num=(TextView)$(R.id.tv_num);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_tv_time.setOnClickListener(this);
        id_btn_plan.setOnClickListener(this);

        id_rg_card.setOnCheckedChangeListener(this);

        id_common_et.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String s) {
                // The counter shows the current character count of the content field, for example
                // "12" after twelve characters.
                tv_num.setText(""+s.length());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_fanhui:
                // Leaving by the back icon sends the same result as onBackPressed.
                Intent intent=new Intent();
                intent.putExtra("key_card",true);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.id_tv_share_time:
                OtherUtils.hideKeyboard(this);
                showDateDialog();
                break;
            case R.id.id_btn_plan:
                toSumbit();
                break;
        }
    }


    /**
     * 提交自定义打卡计划
     */
    private void toSumbit() {

        // 类型，1：照片、3：文字
        int checkedRadioButtonId = id_rg_card.getCheckedRadioButtonId();
        // Any id other than the photo button, including -1 when nothing is checked, yields type 3.
        type = checkedRadioButtonId == R.id.id_rb_photo?1:3;


        // checkPlanInfo throws when planTime is not in yyyy-MM-dd form; the catch only logs it,
        // with no toast and no dialog shown.
        try {
            if (!checkPlanInfo()) {
                return;
            }
            // The dialog is shown only after validation passes, so an early return never leaves it
            // open.
            loadingDialog.show();
            sumbitPlan();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("toSumbit",e.getMessage());
        }
    }

    /**
     * 提交计划
     */
    private void sumbitPlan() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", title);
        map.put("content", content);
        map.put("endTime", planTime);
        map.put("type", type);//类型，1：照片、3：文字
        map.put("uid", uid);
        String urlStr = "https://api.health-app.example/json/saveTaskV2.htm";

        LogUtil.e("自定义打卡计划提交url", urlStr);
        HttpUtil.post(mContext, urlStr, map,
                new HttpUtil.OnResultListener() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("自定义打卡计划提交info", result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws if status is missing; the finally block
                            // still dismisses the dialog.
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.optString("msg");

                            // status is compared as a string, so a JSON number 1 read through
                            // getString as "1" also matches.
                            if ("1".equals(status)){
                                id_et_content.setText("");
                                id_common_et.setText("");
                                id_tv_time.setText("");
                                tv_num.setText("0");
                            }
                            // optString gives an empty string when msg is absent, so the toast is
                            // still shown.
                            ToastUtil.show(mContext, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.e("sumbitPlan",e.getMessage());
                        }finally {
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(Exception e, String errorMsg) {

                        LogUtil.e("自定义打卡计划提交error", e.getMessage());
                        ToastUtil.show(mContext, errorMsg);
                        // The dialog is closed here as well, so a failed post does not leave it
                        // spinning.
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 检测本地填写信息的合法性
     */
    private boolean checkPlanInfo() throws Exception {

        content = id_common_et.getText().toString().trim();
        title = id_et_content.getText().toString().trim();
        planTime = id_tv_time.getText().toString().trim();

        boolean isCheck = true;//默认合法
        //验证内容
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and then parsing today's date drops the time of day, leaving midnight. A
        // picked date equal to today therefore passes, and yesterday fails.
        String today = format.format(new Date());
        // Fields are checked in order: title, content, then time. Only the first empty one is
        // reported, in a single toast.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(mContext, "计划题目不能为空");
            isCheck = false;
        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.show(mContext, "执行信息不能为空");
            isCheck = false;
        } else if (TextUtils.isEmpty(planTime)) {
            ToastUtil.show(mContext, "计划时间不能为空");
            isCheck = false;
        } else {
            Date now = format.parse(today);
            Date date = format.parse(planTime);
            // Both values are midnights in the same pattern, so the comparison is by calendar day.
            boolean isTrue=date.getTime() >=(now.getTime());
            if (!isTrue){
                isCheck = false;
                ToastUtil.show(mContext, "计划时间不能小于今天");
            }
        }

        return isCheck;
    }

    /**
     * 时间选择对话框
     */
    private void showDateDialog() {
        // dateDesc goes straight into id_tv_time, and checkPlanInfo later parses it with
        // yyyy-MM-dd. The picker's text must match that pattern or the parse throws.
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                id_tv_time.setText(dateDesc);
            }
        })
                .textConfirm("确定") //text of confirm button
                .textCancel("取消") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // picker view text size
                .colorCancel(Color.parseColor("#999999")) //color of cancel button
                .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                .minYear(1990) //min year in loop
                .maxYear(2550) // max year in loop
                .dateChose(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) // date chose when init popwindow
                .build();
        pickerPopWin.showPopWin(this);
    }


    /**
     * type is not updated here; toSumbit reads the group's checked id at submit time.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.id_rb_key:
                id_rb_key.setChecked(true);
                break;
            case R.id.id_rb_photo:
                id_rb_photo.setChecked(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the result is set explicitly and the activity
        // finished, so the caller always receives key_card true.
        Intent intent=new Intent();
        intent.putExtra("key_card",true);
        setResult(RESULT_OK,intent);
        finish();
    }
}
