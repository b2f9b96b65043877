/*
 * Screen for editing either height or weight, chosen by the "title" extra. The field is prefilled
 * from the "value" extra. On submit the text is sent in the query string of a POST with no body
 * map. param is 9 when the title is "身高" and 8 otherwise. After a status of "1", value takes the
 * submitted text and onBack returns it.
 */
package com.lanranor.dongkang.ui.my;

import android.content.Intent;
import android.net.Uri;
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
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

/**
 *  修改身高体重
 */
public class AlterShenGaoTiZhongActivity extends BaseActivity {
    ImageView im_fanhui;
    EditText mName;
    ImageView miQuchu;
    TextView tv_overall_right;
    /**
     * title decides both the labels and the param code. value starts as the launch value and
     * becomes the submitted text after success.
     */
    String title,value;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter_shengao_tizhong);
        initView();
        variousClick();
    }

    public void variousClick(){
        tv_overall_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the callback below can read it and store it in value.
                final String str = mName.getText().toString();
                if(TextUtils.isEmpty(str)){
                    ToastUtil.showToast(AlterShenGaoTiZhongActivity.this,"请输入"+title);
                }else {
                    long userId = PrefUtil.getLong("uid",0,App.getContext());
                    // 身高 param=9，体重 param=8
                    String url = "https://api.health-app.example/json/updateUserInfo.htm?param="
                            + ("身高".equals(title)? 9:8)
                               +"&value="+Uri.encode(str)
                               +"&uid="+userId;
                    // Trace: title "体重", input "60", uid 42 gives "...?param=8&value=60&uid=42".
                    // Uri.encode escapes the typed text for the query string.
                    HttpUtil.post(AlterShenGaoTiZhongActivity.this, url, new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            SimpleInfo info = JsonUtil.parseJsonToBean(result,SimpleInfo.class);
                            if (info != null){
                                ToastUtil.showToast(AlterShenGaoTiZhongActivity.this, info.msg);
                                // Only a status of "1" sets a result. Otherwise the toast shows
                                // the server message, finish() below still closes the screen, and
                                // the caller gets the default result.
                                if (info.status.equals("1")){
                                    value = str;
                                    onBack();
                                }
                            }
                            finish();
                        }

                        @Override
                        public void onError(Exception e, String error) {
                            // On error the screen stays open so the user can resubmit.
                            ToastUtil.show(AlterShenGaoTiZhongActivity.this,error);
                        }
                    });
                }
            }
        });

        miQuchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the field; value and the result are unchanged until a submit
                // succeeds.
                mName.setText("");
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    private void initView(){
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        value = intent.getStringExtra("value");
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_overall_right = (TextView) $(R.id.tv_overall_right);
        tv_overall_right.setVisibility(View.VISIBLE);
        tv_overall_right.setText("提交");
        mName = (EditText) $(R.id.et_name);
        miQuchu = (ImageView) $(R.id.im_quchu);
        ((TextView) $(R.id.tv_Overall_title)).setText("修改"+title);
        mName.setText(value);
        mName.setHint("输入"+title);
        // value must be non-null here, so callers have to pass the "value" extra.
        mName.setSelection(value.length());
    }

    @Override
    public void onBackPressed() {
        // onBack sets the result before the superclass handles the back press.
        onBack();
        super.onBackPressed();
    }

    /**
     * Always returns RESULT_OK with the current value under "value": the launch-time value, or the
     * submitted text once an update has succeeded.
     */
    private void onBack(){
        Intent intent = new Intent();
        intent.putExtra("value",value);
        setResult(RESULT_OK,intent);
        finish();
    }
}
