/*
 * Lets the user submit extra text for an article whose id comes from the "articleId" intent extra.
 * initView reads the extras and finds the views, and initListener then wires three clicks: back
 * closes the screen, the header action opens a web-view dialog, and the next button sends the
 * typed text through initHttp. initHttp rejects empty input and posts the article id, the content,
 * a fixed type and uid. A status of "1" in the reply opens a confirmation dialog, and dismissing
 * that dialog finishes the activity.
 */
package com.lanranor.dongkang.ui_new.health_library;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogMsg;
import com.lanranor.dongkang.utils.MyDialogWebView;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class SupplementActivity extends BaseActivity {

    View rl_fanhui,view_title;
    TextView tv_Overall_title;
    TextView tv_right_ok;
    TextView tv_next;
    EditText et_content;
    /**
     * Read from the launching intent in initView; it is null when the extra is absent and is sent
     * as-is in the request map.
     */
    String articleId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplemen);
        // initView must run first because initListener attaches handlers to the view fields it
        // assigns; reversing the calls would dereference null views.
        initView();
        initListener();
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        articleId = getIntent().getStringExtra("articleId");
        // TAG takes the caller-supplied title, so the header text and every log line from this
        // screen share it.
        TAG = title;
        rl_fanhui =  $(R.id.rl_fanhui);
        tv_Overall_title =  $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);
        tv_right_ok =  $(R.id.tv_right_ok);
        view_title =  $(R.id.view_title);
        tv_next =  $(R.id.tv_next);
        et_content =  $(R.id.et_content);

        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));

        // The header action is relabelled, recoloured, sized to 14dp and made visible here; its
        // click opens the web-view dialog in showDialo.
        tv_right_ok.setText("加码要求");
        tv_right_ok.setTextColor(OtherUtils.getColor(R.color.char_color16));
        tv_right_ok.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        ViewUtils.showViews(View.VISIBLE, tv_right_ok);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SupplementActivity.this.finish();
            }
        });

        tv_right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showDialo();
            }
        });

        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The keyboard is dismissed before the text is read and sent, so it does not stay
                // over the dialog that follows.
                hideKeyboard();
                String content = et_content.getText().toString();
                initHttp(content);
            }
        });
    }

    // 弹窗
    private void showDialo() {
        MyDialogWebView dialog = new MyDialogWebView(SupplementActivity.this, "https://m.healthlib.example/dk_native/reference/reference.html");
        dialog.show();
    }

    private void showDialo3() {
        String msg = "你对本词条加码的资料已经提交成功，我们会尽快审核，审核通过后你加码的内容将会被完善到该词条中，谢谢你的参与！";
        MyDialogMsg dialog = new MyDialogMsg(SupplementActivity.this, msg);
        dialog.show();
        // Finishing on dismiss means that closing the confirmation also leaves the screen, so the
        // same text is not submitted twice from it.
        dialog.setOnDialogListener(new MyDialogMsg.OnDialogListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    /**
     * 加码接口
     * @param content 字符串
     */
    private void initHttp(String content) {
        // Null or zero-length text stops here with a toast and no network call; whitespace-only
        // text still passes.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(App.getContext(), "请输入内容");
            return;
        }
        LogUtil.e(TAG, content);
        String url = "https://api.healthlib.example/json/keyWordAdd.htm";
        Map<String,Object> map=new HashMap<>();
        map.put("articleId",articleId);
        map.put("content", content);
        // This screen always sends type "2" with the article id, the content and uid.
        map.put("type", "2");
        map.put("uid",uid);
        HttpUtil.post(SupplementActivity.this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG,result);
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // Only a parsed bean whose status equals "1" counts as success; a null bean or any
                // other status is just logged, and the user stays on the screen with the text
                // intact.
                if (info != null && "1".equals(info.status)) {
                    showDialo3();
                } else {
                    LogUtil.e(TAG, "JSon解析有问题");
                }
            }
            @Override
            public void onError(Exception ex, String result) {
                LogUtil.e("mssg",ex.getMessage());
                // The error result string goes to the user as a toast, and the loading dialog is
                // dismissed on this path too.
                ToastUtil.showToast(App.getContext(),result);
                loadingDialog.dismiss();
            }
        });
    }

}
