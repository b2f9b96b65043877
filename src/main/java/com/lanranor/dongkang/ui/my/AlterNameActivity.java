/*
 * Lets the user edit a display name. The current name arrives in the launching Intent's "name"
 * extra and is shown in an editable field. On submit, the text is URL-encoded and posted with the
 * stored uid to updateUserInfo.htm. If the parsed response has status "1", the edited name goes
 * back to the caller with RESULT_OK. The back arrow and the back key instead return the name the
 * screen was opened with. initView must run before variousClick, because the listeners are
 * attached to the views that initView looks up.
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
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

public class AlterNameActivity extends BaseActivity {

    EditText mName;
    ImageView miQuchu,im_fanhui;
    /**
     * Name received at launch; both back paths return this unchanged value, while the submit path
     * returns the edited text.
     */
    String name;
    TextView tv_overall_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter_name);
        initView();
        variousClick();
    }

    public void variousClick() {
        tv_overall_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shadows the field so that the callbacks below send, store and return the edited
                // text rather than the launch value.
                final String name = mName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(AlterNameActivity.this, "请输入姓名");
                } else if (name.length() < 1) {
                    ToastUtil.showToast(AlterNameActivity.this, "姓名不够长");
                } else {
                    // Uri.encode escapes spaces and non-ASCII characters so the name survives in
                    // the query string; a missing uid in preferences is sent as 0.
                    String url = "https://api.app.example/json/updateUserInfo.htm?param=0&value=" + Uri.encode(name) + "&uid=" + PrefUtil.getLong("uid", 0, App.getContext());
                    HttpUtil.post(AlterNameActivity.this, url, new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                            // The name is saved to preferences before the response is checked, so
                            // it is stored even when parsing fails or the status is not "1".
                            PrefUtil.putString("trueName", name,AlterNameActivity.this);
                            if (info == null) {
                                ToastUtil.showL(AlterNameActivity.this, " Json解析失败");
                            } else {
                                ToastUtil.showToast(AlterNameActivity.this, info.msg);
                                // Only status "1" sets a result; otherwise no result is set and
                                // the caller receives the default cancelled result.
                                if (info.status.equals("1")){
                                    Intent intent = AlterNameActivity.this.getIntent();
                                    intent.putExtra("name", name);
                                    AlterNameActivity.this.setResult(RESULT_OK, intent);
                                }
                            }
                            // Every success callback finishes the screen, including a parse
                            // failure; onError only shows a toast and leaves the screen open for
                            // another try.
                            AlterNameActivity.this.finish();
                        }
                        @Override
                        public void onError(Exception e, String msg) {
                            ToastUtil.show(AlterNameActivity.this, msg);
                        }
                    });
                }
            }
        });

        miQuchu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the field only; nothing is sent or stored.
                mName.setText("");

            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching Intent so the caller gets its own extras back, with "name"
                // set to the original value.
                Intent intent = AlterNameActivity.this.getIntent();
                intent.putExtra("name", name);
                AlterNameActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initView() {
        im_fanhui = $(R.id.im_fanhui);
        tv_overall_right = $(R.id.tv_overall_right);
        tv_overall_right.setVisibility(View.VISIBLE);
        tv_overall_right.setText("提交");
        mName = $(R.id.et_name);
        miQuchu = $(R.id.im_quchu);
        Intent intent = getIntent();
        ((TextView) $(R.id.tv_Overall_title)).setText("修改昵称");
        name = intent.getStringExtra("name");
        mName.setText(name);
        // Puts the cursor after the existing text; name must not be null here, so the launcher has
        // to supply the "name" extra.
        mName.setSelection(name.length());
        OtherUtils.setEditTextInhibitInputSpaChat(mName,true);
    }

    @Override
    public void onBackPressed() {
        // The back key returns the original name in a fresh Intent rather than in the launching
        // one.
        Intent intent = new Intent();
        intent.putExtra("name",name);
        setResult(RESULT_OK,intent);
        this.finish();
        super.onBackPressed();
    }
}
