/*
 * Collects a company's registration details (name, industry type, staff scale and contact email)
 * and posts them to the companyRegist endpoint. Name and email are typed in. Type and scale are
 * filled by launching EnterpriseTypeActivity or EnterpriseNumActivity for a result, and
 * onActivityResult copies each reply into a label and into typeId or numId. The submit handler
 * checks the fields in a fixed order and stops at the first failure with a toast. When all checks
 * pass, initHttpSub sends the IDs rather than the labels, and on status "1" replaces this screen
 * with EnterpriseSuccessActivity.
 */
package com.lanranor.dongkang.ui_new.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 企业 信息(填写页面)
 */

public class EnterpriseEditActivity extends BaseActivity {
    View rl_fanhui;
    TextView tv_Overall_title;
    View view_title;

    TextView tv_right_ok;
    EditText et_name;
    TextView et_type,et_num;
    EditText et_email;
    TextView tv_submit;

    /**
     * Server IDs of the chosen industry type and staff scale. Each is null until its picker
     * returns, and the submit check rejects the form while either is empty.
     */
    String typeId,numId;
    ImageView im_type,im_num;

    /**
     * Request codes that let onActivityResult tell a staff-scale reply (1) from an industry-type
     * reply (2). Each picker is launched with its own code from both its label and its arrow icon.
     */
    private static final int REQ_NUM = 1;
    private static final int REQ_TPYE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_enterprise_edit);
        initView();
        initListener();
    }

    private void initView() {
        TAG = "企业信息";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_right_ok = (TextView) $(R.id.tv_right_ok);

        tv_Overall_title.setText(TAG);
        view_title = $(R.id.view_title);
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));

        et_name = (EditText) $(R.id.et_name);
        et_type = (TextView) $(R.id.et_type);
        im_type = (ImageView) $(R.id.im_type);
        et_num = (TextView) $(R.id.et_num);
        im_num = (ImageView) $(R.id.im_num);
        et_email = (EditText) $(R.id.et_email);
        tv_submit = (TextView) $(R.id.tv_submit);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String name = et_name.getText().toString();
                String type = et_type.getText().toString();
                String num = et_num.getText().toString();
                String email = et_email.getText().toString();

                // Checks run in field order, so with both name and email blank the user sees only
                // the name toast.
                if (TextUtils.isEmpty(name)){
                    ToastUtil.show(App.getContext(),"请输入企业名称");
                    return;
                }
                // Both the label and the ID must be set. typeId is written only in
                // onActivityResult, so label text without a picker reply does not pass.
                if (TextUtils.isEmpty(type)||TextUtils.isEmpty(typeId)){
                    ToastUtil.show(App.getContext(),"请选择行业类型");
                    return;
                }
                if (TextUtils.isEmpty(num)||TextUtils.isEmpty(numId)){
                    ToastUtil.show(App.getContext(),"请选择人员规模");
                    return;
                }
                if (TextUtils.isEmpty(email)){
                    ToastUtil.show(App.getContext(),"请输入企业联系邮箱");
                    return;
                }

                //验证邮箱是否正确
                String str="^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
                Pattern p = Pattern.compile(str);
                Matcher m = p.matcher(email);
                if(!m.matches()){
                    ToastUtil.show(App.getContext(),"请输入正确的邮箱");
                    return;
                }

                LogUtil.e("name=",name);
                LogUtil.e("type=",type);
                LogUtil.e("num=",num);
                LogUtil.e("email=",email);
                // Only name and email are passed in. The type and scale go to the server as the
                // typeId and numId fields, which initHttpSub reads itself.
                initHttpSub(name, email);

            }
        });
        et_type.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityForResult(EnterpriseTypeActivity.class,REQ_TPYE);
            }
        });
        im_type.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityForResult(EnterpriseTypeActivity.class,REQ_TPYE);
            }
        });
        et_num.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityForResult(EnterpriseNumActivity.class,REQ_NUM);
            }
        });
        im_num.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityForResult(EnterpriseNumActivity.class,REQ_NUM);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without a choice returns RESULT_CANCELED with no data, so the earlier
        // selection and label stay as they were.
        if (data!=null && resultCode==RESULT_OK){
            String type=null;
            switch (requestCode){
                case REQ_NUM:
                    // The extra keys must match those put by EnterpriseNumActivity's item click:
                    // "num" for the label and "numId" for the ID.
                    type = data.getStringExtra("num");
                    numId = data.getStringExtra("numId");
                    et_num.setText(type);
                    break;
                case REQ_TPYE:
                    // The extra keys must match those put by EnterpriseTypeActivity's item click:
                    // "type" and "typeId".
                    type = data.getStringExtra("type");
                    typeId = data.getStringExtra("typeId");
                    et_type.setText(type);
                    break;
            }
        }
    }

    /**
     * 提交填写表格
     * @param name
     * @param email
     */
    private void initHttpSub(String name, String email) {
        //不显示加载时的对话框

        Map<String, Object> params = new HashMap<>();
        // uid is not declared here and comes from BaseActivity, like loadingDialog. The server
        // receives the industry and scale IDs as hylxId and qygmId.
        params.put("companyName",name);
        params.put("email",email);
        params.put("uid",uid);
        params.put("hylxId",typeId);
        params.put("qygmId",numId);
        HttpUtil.post(this, "https://api.healthapp.example/json/companyRegist.htm",params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                // Any other status, or JSON that does not parse, leaves the form open with no
                // message.
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                if (info != null && "1".equals(info.status)) {
                    // Finishing after starting the success page removes the form from the back
                    // stack, so leaving the success page does not return to it.
                    startActivity(EnterpriseSuccessActivity.class);
                    finish();

                }
            }

            @Override
            public void onError(Exception e, String json) {
                // On failure the dialog is closed and the form keeps its values for another try.
                loadingDialog.dismiss();

            }
        });
    }
}
