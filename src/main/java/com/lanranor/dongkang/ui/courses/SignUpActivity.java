/*
 * Collects a course sign-up form (name, company, position and a male/female choice) and posts it
 * with the uid stored in preferences and the enrollment id passed in the "EID" extra. Text
 * watchers and the gender listeners copy the input into static fields, and after each change the
 * static checkInput restyles the static submit button. On submit, check() validates the trimmed
 * field text, then getInfo() sends the static values. A response status of "1" returns RESULT_OK
 * and closes the screen; any other status shows the server message.
 */
package com.lanranor.dongkang.ui.courses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SignTabInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SignUpActivity extends BaseActivity{

    private EditText et_username;
    private EditText et_company;
    private EditText et_position;
    private CheckBox rb_man;
    private CheckBox rb_woman;
    private TextView tv_man;
    private TextView tv_woman;
    /**
     * Static so that the static checkInput, called from the static MyTextWatcher, can reach it
     * without an activity reference.
     */
    private static Button btn_ok;
    private ImageView im_fanhui;
    private String eid;
    private TextView title;
    /**
     * name, company, position and sex hold what getInfo sends; sex is "0" for male, "1" for
     * female, and empty or null when neither is chosen.
     */
    private static String company;
    private static String position;
    private static String name;
    private static String sex;
    /**
     * isMan and isWoman track the checkbox states so that taps on the text labels can toggle them.
     */
    private boolean isMan;
    private boolean isWoman;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // The button is cleared only when it belongs to this instance, so the static field stops
        // holding this destroyed activity's view but keeps a button owned by another instance.
        if (btn_ok != null && btn_ok.getContext() == this) {
            btn_ok = null;
        }
        super.onDestroy();
    }

    private void initView() {
        et_username = (EditText) findViewById(R.id.et_name);
        et_company = (EditText) findViewById(R.id.et_company);
        et_position = (EditText) findViewById(R.id.et_position);

        rb_man = (CheckBox) findViewById(R.id.rb_boy);
        rb_woman = (CheckBox) findViewById(R.id.rb_gril);

        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_woman = (TextView) findViewById(R.id.tv_woman);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.title);
        title.setText("报名表");
    }

    private void initData() {
        // sex is static, so it is reset here or it would keep the choice made on an earlier visit
        // to this screen.
        sex = null;
        loadingDialog = LoadingDialog.getLoading(SignUpActivity.this);

        Intent intent  = this.getIntent();
        if(intent!=null) {
            // Used as enrollId; if the extra is missing, getInfo stops without sending anything.
            eid=intent.getStringExtra("EID");

        }
        tanKeyboard();
    }

    /**
     * 展示键盘
     */
    private void tanKeyboard() {
        // The Handler posts to the main thread; the 600 ms delay gives the layout time to show
        // before the keyboard is requested for the name field.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_username.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_username,0);
            }
        }, 600);
    }

    /**
     * 验证信息是否完整
     */
    private boolean check() {
            // These locals shadow the static fields and use trimmed text, so a field of only
            // spaces fails here.
            String name = et_username.getText().toString().trim();
            String company = et_company.getText().toString().trim();
            String position = et_position.getText().toString().trim();

            if (TextUtils.isEmpty(name)) {
                return false;
            }else if (TextUtils.isEmpty(company)) {
                return false;
            }else if (TextUtils.isEmpty(position)) {
                return false;
            }else if (TextUtils.isEmpty(sex)) {
                return false;
            }
            return true;

    }

    /**
     * 添加个人信息
     */
    private void getInfo() {
        // A uid of 0 is the default when none is stored; in that case, or without eid, the loading
        // dialog that the submit click opened is closed and nothing is sent.
        long uid =  PrefUtil.getLong("uid", 0, this);
        if(uid==0||TextUtils.isEmpty(eid)){
            loadingDialog.dismiss();
            return;
        }
        LogUtil.e("上传个人信息==","trueName="+name+" ;sex"+sex+" ;post="+position+" ;companyName="+company+" ;uid="+uid+" ;enrollId="+eid);
        Map<String, String> params = new HashMap<>();
        params.put("trueName", name);
        params.put("sex", sex);
        params.put("post", position);
        params.put("companyName",company);
        params.put("uid",""+uid);
        params.put("enrollId",""+eid);


        // Either callback ends by dismissing the loading dialog, even after finish() on success.
        // If msg is null, the toast shows "null".
        HttpUtil.post(this, "https://api.signup.example/json/updateUserEnroll.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("报名表信息 ===",result);
                SignTabInfo signTab = JsonUtil.parseJsonToBean(result, SignTabInfo.class);
                if(signTab==null){
                    LogUtil.e("JSON解析错误");
                }else {
                    //状态码 1 成功
                    if (signTab.status != null && signTab.status.equals("1")){
                        Intent intentResult = new Intent();
                        SignUpActivity.this.setResult(RESULT_OK,intentResult);
                        finish();

                 }else {
                        ToastUtil.show(SignUpActivity.this, signTab.msg + "");
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String message) {
                ToastUtil.show(SignUpActivity.this, message);
                loadingDialog.dismiss();
            }
        });

    }

    private void initListener() {
        rb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton chkView, boolean isToggled) {
                // The other box is unchecked before sex is set. Its listener then runs with false
                // and clears sex to "", and this line's "0" is written last. For example, tapping
                // male while female is checked ends with sex "0".
                isMan = isToggled;
                if(isToggled) {
                    rb_woman.setChecked(!isToggled);
                    sex = "0";
                    LogUtil.e("选择的性别 ===",sex);
                }else {
                    sex = "";
                    LogUtil.e("选择的性别 ===", sex);
                }
                rb_man.setChecked(isToggled);
                checkInput();
                LogUtil.e("isChecked===",""+isToggled);
            }
        });

        rb_woman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton chkView, boolean isToggled) {
                isWoman = isToggled;
                if(isToggled){
                    rb_man.setChecked(!isToggled);
                   sex = "1";
                    LogUtil.e("选择的性别 ===", sex);
                }else {
                    sex = "";
                    LogUtil.e("选择的性别 ===", sex);
                }
                rb_woman.setChecked(isToggled);
                checkInput();
                LogUtil.e("isChecked===",""+isToggled);
            }
        });


        tv_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A label tap flips the flag, and setChecked then fires the checkbox listener
                // above when the state changes, so the other gender is unchecked there.
                isMan = !isMan;
                if(isMan) {
                    sex = "0";
                    LogUtil.e("选择的性别 ===", sex);
                }else {
                    sex = "";
                    LogUtil.e("选择的性别 ===", sex);
                }
                rb_man.setChecked(isMan);
                checkInput();
            }
        });

        tv_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWoman = !isWoman;
                if(isWoman){
                    sex = "1";
                    LogUtil.e("选择的性别 ===", sex);
                }else {
                    sex = "";
                    LogUtil.e("选择的性别 ===", sex);
                }
                rb_woman.setChecked(isWoman);
                checkInput();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure a dialog is shown. Otherwise the loading dialog opens before the
                // request, and getInfo closes it on every path.
                boolean fl = check();
                if(fl == false){
                    showDialog();
                }else {
                    loadingDialog.show();
                    getInfo();
                }
            }
        });

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 监听输入框的变化
         * */

        et_username.addTextChangedListener(new MyTextWatcher(et_username));
        et_company.addTextChangedListener(new MyTextWatcher(et_company));
        et_position.addTextChangedListener(new MyTextWatcher(et_position));


    }

    /**
     * One watcher per field; the view id picks which static field receives the new text.
     */
    private static class MyTextWatcher implements TextWatcher {

        private View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            switch (view.getId()) {
                case R.id.et_name:
                    name = s.toString();
                    LogUtil.e("姓名====",name);
                    break;
                case R.id.et_company:
                    company = s.toString();
                    LogUtil.e("公司名称====",company);
                    break;
                case R.id.et_position:
                    position = s.toString();
                    LogUtil.e("职位====",position);
                    break;
            }
            // Runs after every edit so the button style follows the form at once.
            checkInput();
        }

    }

    /**
     * Uses the untrimmed static values, so a field of only spaces still gives the selected style
     * even though check() rejects it.
     */
    private static void checkInput() {

        if(TextUtils.isEmpty(name)||TextUtils.isEmpty(company) || TextUtils.isEmpty(position) ||TextUtils.isEmpty(sex)){
            btn_ok.setBackgroundResource(R.drawable.btn_background);
        }else {
            btn_ok.setBackgroundResource(R.drawable.btn_select_background);
        }
    }

    private void showDialog() {
        final MyDialog myDialog = new MyDialog(SignUpActivity.this, "请输入完整报名信息");
        myDialog.show();
        myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });
        // Cancel leaves the form and closes the whole screen, not just the dialog.
        myDialog.btnCancel.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
