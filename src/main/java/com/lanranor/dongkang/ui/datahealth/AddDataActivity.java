/*
 * Lets the user enter a single health measurement value and submit it. The "dataJson", "title",
 * "uid" and "unit" extras are read once and shown as the label "title(unit)". Both the save button
 * and the keyboard's Done action go through saveMethod, which rejects blank input and otherwise
 * posts data, uid and value. On status "1" it opens CommonH5Activity with from set to "data" and
 * the same extras, then finishes. The server's msg is toasted whenever the reply parses.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.group.CommonH5Activity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加数据
 */
public class AddDataActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener{

    private TextView tv_title;
    private EditText id_et_input;
    private Button id_btn_save;
    private TextView id_tv_dataname;
    private ImageView im_fanhui;
    /**
     * These four values come from the intent unchanged and are forwarded as they are to the server
     * and to CommonH5Activity.
     */
    private String dataJson;
    private String title;
    private String uid;
    private String unit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddata);
        initView();
        // Must follow initView because it writes into id_tv_dataname, which initView looks up.
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_title = (TextView) $(R.id.tv_title);
        id_et_input = (EditText) $(R.id.id_et_input);
        id_btn_save = (Button) $(R.id.id_btn_save);
        id_tv_dataname = (TextView) $(R.id.id_tv_dataname);
        tv_title.setText("添加数据");
        autoShow();
    }

    /**
     * 自动弹出键盘
     */
    private void autoShow() {
        id_et_input.setFocusable(true);
        id_et_input.setFocusableInTouchMode(true);
        id_et_input.requestFocus();
        // Caps input at 8 characters; setFilters replaces any filters already set on the field.
        id_et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        new Handler().postDelayed(new Runnable(){
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager)id_et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the current keyboard state, so this shows the keyboard
                // only if it is hidden after the 200 ms delay.
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

            }
        }, 200);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null){
            dataJson = intent.getStringExtra("dataJson");
            title = intent.getStringExtra("title");
            uid = intent.getStringExtra("uid");
            unit = intent.getStringExtra("unit");
        }
        // A missing title or unit extra is concatenated as the text "null", for example
        // "null(kg)".
        id_tv_dataname.setText(title+"("+unit+")");
    }

    private void initListener() {
        id_btn_save.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
        id_et_input.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.id_btn_save:
                saveMethod();
                break;
            default:
                break;
        }
    }

    private void saveMethod() {
        // Trimming makes whitespace-only input count as empty, so "   " becomes "" and triggers
        // the toast.
        String content = id_et_input.getText().toString().trim();
        if (TextUtils.isEmpty(content)){
            ToastUtil.show(this,  "数据不能为空");
        }else {
            submitData(content);
        }
    }

    private void submitData(String content) {
        Map<String,Object> map = new HashMap<>();
        map.put("data",dataJson);
        // uid is the String extra, passed through as is rather than read from preferences.
        map.put("uid",uid);
        map.put("value",content);
        LogUtil.e("健康数据保存url","https://api.health-app.example/json/saveOneBodyMeta.htm");
        HttpUtil.post(this, "https://api.health-app.example/json/saveOneBodyMeta.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("健康数据保存",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when status is absent, which is caught below
                    // with no toast; optString yields "" for a missing msg.
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.optString("msg");
                    // Android's getString coerces a numeric 1 to "1", so both "1" and 1 count as
                    // success.
                    if ("1".equals(status)){
                        Intent intent = new Intent(AddDataActivity.this,CommonH5Activity.class);
                        intent.putExtra("from","data");
                        intent.putExtra("dataJson",dataJson);
                        intent.putExtra("title",title);
                        intent.putExtra("uid",uid+"");
                        intent.putExtra("unit",unit);
                        startActivity(intent);
                        finish();
                    }
                    // The message is toasted on failure and also on success, after finish has
                    // already been called.
                    ToastUtil.show(AddDataActivity.this,msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtil.e("健康数据保存",errorMsg);
                // Shows the exception's toString rather than errorMsg, which is only logged.
                ToastUtil.show(AddDataActivity.this,ex+"");
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE){
            saveMethod();
        }
        // Returning false leaves the event unconsumed, so the editor's default Done handling still
        // runs after saving.
        return false;
    }
}
