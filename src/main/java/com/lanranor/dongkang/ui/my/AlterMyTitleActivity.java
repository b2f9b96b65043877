/*
 * Edits the user's title. The field is prefilled from the "my_title" extra, and submit requires
 * non-empty text, then posts it as param "7" with the uid as a string. The result is set before
 * the request is sent. After any reply that parses, the server message is shown, the title and a
 * "tuo" marker are put into the launching intent, and the activity finishes with RESULT_OK. The
 * clear icon empties the field and the back icon simply finishes.
 */
package com.lanranor.dongkang.ui.my;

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
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *修改我的头衔
 */

public class AlterMyTitleActivity extends BaseActivity {
    EditText mName;
    ImageView mFanhui;
    TextView tv_Overall_title;
    TextView tv_right_ok;
    ImageView miQuchu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_my_title);
        findById();
        variousClick();
    }

    public void variousClick(){
        //确认修改
        tv_right_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so whitespace-only input passes the empty check.
                final String my_title = mName.getText().toString();
                if (TextUtils.isEmpty(my_title)){
                    ToastUtil.showToast(AlterMyTitleActivity.this,"请输入头衔");
                }else {
                    // The launching intent is reused as the result data, and the extra is written
                    // into it. If the request fails and the user then leaves via the back icon,
                    // the caller still gets RESULT_OK with the typed title.
                    Intent data = getIntent();
                    data.putExtra("my_title",my_title);
                    setResult(RESULT_OK,data);
                    final long uid = PrefUtil.getLong("uid", 0, App.getContext());

                    Map<String, Object> params = new HashMap<>();
                    params.put("param","7");
                    params.put("value",my_title);
                    // The uid is sent as a string; with no stored login it becomes "0".
                    params.put("uid",uid+"");
                    loadingDialog.show();
                    HttpUtil.post(AlterMyTitleActivity.this, "https://api.healthapp.example/json/updateUserInfo.htm", params, new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // Both callbacks dismiss the loading dialog; on error nothing else
                            // happens and the screen stays open.
                            loadingDialog.dismiss();
                            SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                            // A parse failure is only logged; the screen stays open with the
                            // result already set before the request.
                            if (simpleInfo == null) {
                                LogUtil.e(" Json解析失败","头衔修改Json");
                                return;
                            }
                            // The status is not checked, so any parsable reply shows its message
                            // and closes the screen.
                            ToastUtil.showToast(App.getContext(), simpleInfo.msg);
                            // The "tuo" extra is added only here, after a parsed reply, so its
                            // presence tells this result apart from the one set before the
                            // request.
                            getIntent().putExtra("tuo","tuo");
                            getIntent().putExtra("my_title",my_title);
                            setResult(RESULT_OK,getIntent());
                            finish();

                        }

                        @Override
                        public void onError(Exception e, String errStr) {
                            loadingDialog.dismiss();
                        }
                    });
                }

            }
        });

        //清除内容
        miQuchu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mName.setText("");
            }

        });

        //返回点击
        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findById(){
        mFanhui = (ImageView)$(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_right_ok = (TextView)$(R.id.tv_kb_right_ok);
        tv_right_ok.setText("提交");
        ViewUtils.showViews(View.VISIBLE,tv_right_ok);
        tv_Overall_title.setText("我的头衔");
        mName = (EditText) findViewById(R.id.et_name);
        miQuchu = (ImageView)findViewById(R.id.im_quchu);

        String my_title = getIntent().getStringExtra("my_title");
        // A missing or empty extra gives a blank field with the cursor at 0. Otherwise the cursor
        // goes after the last character; for example, "Doctor" puts it at 6.
        if (TextUtils.isEmpty(my_title)){
            mName.setText("");
            mName.setSelection(0);
        }else {
            mName.setText(my_title);
            mName.setSelection(my_title.length());
        }

    }
}
