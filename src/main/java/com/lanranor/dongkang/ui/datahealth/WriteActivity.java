/*
 * Lets the user write up to 100 characters and posts the text to one of two server endpoints,
 * chosen by the "from" extra. Intent extras configure the screen: isTop reaches the base class
 * before its own onCreate, and from, userId, tid and planName are read in initView. Pressing
 * release sends either a comment, with userId as keeper, or a plan note. A loading dialog is shown
 * during the request and both response callbacks dismiss it. On a "1" status the code sets a
 * result flag or opens the plan detail screen, then calls finishActivity or, with isTop,
 * AnimUtil.fromTopToBottom2.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CommonEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteActivity extends BaseActivity implements View.OnClickListener{
    private ImageView id_iv_fanhui;
    private TextView id_tv_release;
    private CommonEditText id_et_content;
    private TextView tv_num;
    /**
     * Picks the endpoint: "mavin" or "friend" post a comment, and any other value, including null,
     * writes a note.
     */
    private String from;
    private String userId;
    private LoadingDialog loadingDialog;
    private String tid;
    /**
     * Set from the intent before super.onCreate; it also decides how the screen is left after a
     * successful post and, in toWriteNote, whether the plan detail screen is opened.
     */
    private boolean isTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read and passed to setTop before super.onCreate, so the base class already has the flag
        // when its own onCreate runs.
        isTop = getIntent().getBooleanExtra("isTop", false);
        LogUtil.e("isTop",isTop+"");
        setTop(isTop);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);
        initView();
        initListener();
    }

    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        id_iv_fanhui = (ImageView) $(R.id.id_iv_fanhui);
        id_tv_release = (TextView) $(R.id.id_tv_release);
        id_et_content = (CommonEditText) $(R.id.id_common_et);
        tv_num = (TextView) $(R.id.tv_num);
        TextView tv_max = (TextView) $(R.id.id_tv_max_num);
        id_et_content.setHint("请输入正文");
        // The filter stops input at 100 characters, matching the "/100" label and the live count
        // in tv_num.
        InputFilter[] filters = {new InputFilter.LengthFilter(100)};
        id_et_content.setFilters(filters);
        tv_max.setText("/100");
        from = getIntent().getStringExtra("from");
        userId = getIntent().getStringExtra("userId");
        // Kept in the field for the comment request; toWriteNote reads the same extra again.
        tid = getIntent().getStringExtra("tid");
        LogUtil.e("tid===",tid);
        String planName = getIntent().getStringExtra("planName");
        LogUtil.e("planName",planName);
        TextView tv_post = (TextView) $(R.id.id_tv_post);
        tv_post.setText(planName);
    }

    private void initListener() {
        id_iv_fanhui.setOnClickListener(this);
        id_tv_release.setOnClickListener(this);
        // Each text change writes the current length to the counter, e.g. typing "abc" shows 3.
        id_et_content.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String s) {
                tv_num.setText(s.length()+"");
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_fanhui:
                OtherUtils.hideKeyboard(this);
                finishActivity();
                break;
            case R.id.id_tv_release:
                // With the constant on the left, a null from does not throw and falls through to
                // toWriteNote.
                if ("mavin".equals(from) || "friend".equals(from)) {
                    toSendComment();
                } else {
                    toWriteNote();
                }
                break;
        }
    }

    //营养师发布点评
    private void toSendComment() {
        // Falls back to 0 when no uid is stored.
        long uid = PrefUtil.getLong("uid", 0, this);
        // Because of the trim, text made only of spaces counts as empty and is rejected with a
        // toast before any request is sent.
        String content = id_et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "内容不能为空");
            return;
        }
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        params.put("uid", uid);
        params.put("keeper", userId);
        params.put("content", content);
        // This request names the key "tId", while toWriteNote sends "tid".
        params.put("tId", tid);
        String url = "https://api.healthapp.example/json/postingSave.htm";
        LogUtil.e("营养师发布点评url", url);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String re) {
                LogUtil.e("营养师发布点评info", re);
                try {
                    JSONObject object = new JSONObject(re);
                    String status = object.getString("status");
                    String msg = object.optString("msg");
                    // The toast below runs on both success and failure, so a server message always
                    // shows. A missing "status" throws instead, and nothing is shown.
                    if ("1".equals(status)) {
                        Intent intent = new Intent();
                        // The caller can read isComment in its onActivityResult to learn that a
                        // comment was posted.
                        intent.putExtra("isComment", true);
                        setResult(RESULT_OK, intent);
                        if (isTop) {
                            AnimUtil.fromTopToBottom2(WriteActivity.this);
                        } else {
                            finishActivity();
                        }
                    }
                    ToastUtil.show(WriteActivity.this, msg);
                } catch (JSONException e) {
                    LogUtil.e("营养师发布点评error", e.getMessage());
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the dialog closes even when the response fails to
                // parse.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String re) {
                LogUtil.e("营养师发布点评info", e + "");
                // re is the text HttpUtil passes back on error, shown unchanged.
                ToastUtil.show(WriteActivity.this, re);
                loadingDialog.dismiss();
            }
        });
    }

    private void toWriteNote() {
        // The final local copy lets the callback below pass tid to the next screen; it shadows the
        // field of the same name.
        final String tid = getIntent().getStringExtra("tid");
        String content = id_et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "内容不能为空");
            return;
        }
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        params.put("content", content);
        String url = "https://api.healthapp.example/json/msgTask.htm";
        LogUtil.e("今日计划记录url", url);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String re) {
                LogUtil.e("今日计划记录info", re);
                try {
                    JSONObject object = new JSONObject(re);
                    String status = object.getString("status");
                    String msg = object.optString("msg");
                    // Unlike toSendComment, the server message is shown only when the status is
                    // not "1".
                    if ("1".equals(status)) {
                        if (isTop) {
                            // When the screen was opened with isTop, success opens the plan detail
                            // screen with type "2", taskStatus "1" and from "user", and passes
                            // isTop on.
                            Intent intent = new Intent(WriteActivity.this, PlanDetailActivity2.class);
                            intent.putExtra("tid", tid);
                            intent.putExtra("type", "2");
                            intent.putExtra("taskStatus", "1");
                            intent.putExtra("from", "user");
                            intent.putExtra("isTop", isTop);
                            startActivity(intent);
                            if (isTop) {
                                AnimUtil.fromTopToBottom2(WriteActivity.this);
                            } else {
                                finishActivity();
                            }
                        } else {
                            // Otherwise the caller receives isWrite=true as its result.
                            Intent intent = new Intent();
                            intent.putExtra("isWrite", true);
                            setResult(RESULT_OK, intent);
                            if (isTop) {
                                AnimUtil.fromTopToBottom2(WriteActivity.this);
                            } else {
                                finishActivity();
                            }
                        }
                    } else {
                        ToastUtil.show(WriteActivity.this, msg);
                    }
                } catch (JSONException e) {
                    LogUtil.e("今日计划记录error", e.getMessage());
                    e.printStackTrace();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String re) {
                LogUtil.e("今日计划记录info", e + "");
                ToastUtil.show(WriteActivity.this, re);
                loadingDialog.dismiss();
            }
        });
    }
}
