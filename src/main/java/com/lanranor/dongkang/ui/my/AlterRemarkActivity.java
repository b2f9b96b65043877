/*
 * Screen for editing the user's profile remark. It prefills the editor from the "remark" extra,
 * strips newlines as the user types and shows a live character count. On save it posts the text
 * with param "5" to the user-info update endpoint. When the server reply parses, it returns
 * RESULT_OK with "jian" and "remark" extras. onCreate inflates the layout, then findById binds the
 * views, then variousClick attaches listeners to them, so that order must be kept.
 */
package com.lanranor.dongkang.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户-简介修改
 */
public class AlterRemarkActivity extends BaseActivity {
    private TextView tv_1;
    private TextView tv_2;
    private ImageView mFanhui;
    private EditText mEditText;
    TextView tv_Overall_title;
    TextView tv_right_ok;
    /**
     * Holds the "remark" launch extra, which is null when the extra is absent; the
     * TextUtils.isEmpty check in findById covers that case.
     */
    private String remark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
            setContentView(R.layout.alter_remark);
            // findById must run before variousClick, because the listeners are attached to the
            // views it binds.
            findById();
            variousClick();
    }

    public void variousClick(){
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each newline removed in afterTextChanged fires this again, so the final count
                // excludes newlines. For example, typing "ab" then Enter shows 3, then 2 once the
                // newline is gone.
                int num = s.length();
                tv_1.setText(""+num);
            }

            // Walks from the end backwards so that deleting a newline does not shift the positions
            // still to be checked. Editing s here makes Android call this watcher again; that pass
            // may remove further newlines, so the position is kept within the shortened text.
            @Override
            public void afterTextChanged(Editable s) {
                // 去掉所有换行符
                for (int lastLength = s.length(); lastLength > 0; lastLength = Math.min(lastLength - 1, s.length())) {
                    // Trace for "a\nb": at 3 it checks "b"; at 2 it finds "\n" and removes it,
                    // leaving "ab"; then min(1, 2) = 1 checks "a".
                    int start = lastLength - 1;
                    String str = s.subSequence(start, lastLength).toString();
                    if ("\n".equals(str)) {
                        s.replace(start, lastLength, "");
                    }
                }
            }
        });
        //保存
        tv_right_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = mEditText.getText().toString();
                // Only empty text is rejected; text made only of spaces is still submitted.
                if(TextUtils.isEmpty(value)){
                    ToastUtil.showToast(AlterRemarkActivity.this,"请输入内容");
                }else {
                    // The uid falls back to 0 when it was never stored in preferences.
                    long uid = PrefUtil.getLong("uid",0,App.getContext());
                    Map<String, Object> map = new HashMap<>();
                    // "param" selects which profile field the endpoint updates; the height/weight
                    // screen uses the same endpoint with 9 or 8.
                    map.put("param", "5");
                    map.put("value", value);
                    map.put("uid", uid+"");
                    // The dialog is dismissed in both onSuccess and onError, so it never stays up
                    // after a reply.
                    loadingDialog.show();
                    HttpUtil.post(AlterRemarkActivity.this, "https://api.health-app.example/json/updateUserInfo.htm", map, new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            loadingDialog.dismiss();
                            SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                            if (info == null) {
                                LogUtil.e(" Json解析失败", "简介修改Json");
                            } else {
                                ToastUtil.showToast(App.getContext(), info.msg);
                                // The launching intent is reused as the result, so its original
                                // extras go back with "jian" and "remark".
                                Intent intent = getIntent();
                                intent.putExtra("jian","简介");
                                intent.putExtra("remark",value);
                                setResult(RESULT_OK,intent);
                            }
                            // Runs for any successful HTTP reply. If parsing failed, no result was
                            // set, so the caller receives the default result.
                            finish();
                        }
                        @Override
                        public void onError(Exception e, String error) {
                            // On error the screen stays open with the typed text, so the user can
                            // retry.
                            ToastUtil.show(AlterRemarkActivity.this, error);
                            loadingDialog.dismiss();
                        }
                    });
                }
            }
        });
        //返回
        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish() so the exit animation applies to this activity's close.
                AnimUtil.back(AlterRemarkActivity.this);
            }
        });
    }
    private void findById(){
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("个人简介");
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        mFanhui = (ImageView) findViewById(R.id.im_fanhui);
        tv_right_ok = (TextView) findViewById(R.id.tv_overall_right);
        mEditText = (EditText) findViewById(R.id.ed_Content);
        // May be null; the check below skips prefilling in that case.
        remark = getIntent().getStringExtra("remark");
        ViewUtils.showViews(View.VISIBLE,tv_right_ok);

        if(!TextUtils.isEmpty(remark)){
            mEditText.setText(remark);
            mEditText.setSelection(remark.length());
            // The count is set by hand because the TextWatcher is not attached until variousClick,
            // so setText above does not update tv_1.
            tv_1.setText(""+remark.length());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applies the same exit animation as the back icon.
        AnimUtil.back(this);
    }
}
