/*
 * Screen where the user types a device code and confirms it. The confirm label in the title bar
 * sends the code with the stored uid to the bind endpoint. On status "1" the activity returns
 * RESULT_OK with extra jg=ok and closes. An empty code is stopped with a toast before any request
 * is made, and the back icon simply finishes.
 */
package com.lanranor.dongkang.ui.rq_code;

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
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

//输入设备码
public class EnterDeviceNumberActivity extends BaseActivity  {
    TextView tv_Overall_title;
    ImageView im_fanhui;
    EditText et_num;
    TextView tv_overall_right;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_device_number);
        initView();

        initListener();
    }
    /**
     * Runs after initView because every listener here is attached to a view that initView looks
     * up.
     */
    private void initListener(){
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_overall_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so a code made only of spaces passes the empty check
                // and is sent as typed.
                String num = et_num.getText().toString();
                if(TextUtils.isEmpty(num)){
                    ToastUtil.show(App.getContext(),"请输入设备码");
                    return;
                }
                LogUtil.e("设备码",num);
                bingDevice(num);
            }
        });
    }



    private void initView(){
        loadingDialog = LoadingDialog.getLoading(this);
        tv_Overall_title = $(com.lanranor.dongkang.R.id.tv_Overall_title);
        tv_Overall_title.setText("输入设备码");
        im_fanhui = $(R.id.im_fanhui);
        et_num = $(R.id.et_num);
        tv_overall_right = $(R.id.tv_overall_right);
        tv_overall_right.setText("确认");
        tv_overall_right.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the loading dialog and then posts sn and uid; uid falls back to 0 when none is stored.
     * Each callback dismisses the dialog, so it is gone whether the request succeeds or fails.
     */
    private void bingDevice(String sn){

        loadingDialog.show();
        long uid = PrefUtil.getLong("uid",0, App.getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("sn",sn);
        params.put("uid",uid);
        HttpUtil.post(this, "https://api.health-app.example/json/bingDevice.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("设备绑定result",data);
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(data, SimpleInfo.class);
                loadingDialog.dismiss();
                // A reply that does not parse stops here without a toast, and the screen stays
                // open for another try.
                if(info==null){return;}
                ToastUtil.show(App.getContext(), info.msg);
                // Only status "1" counts as success. For any other status the toast above has
                // already shown the server message, and the screen stays open.
                if(info.status.equals("1")){
                    Intent intent = new Intent();
                    // The caller receives RESULT_OK together with the jg extra in its activity
                    // result.
                    intent.putExtra("jg", "ok");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            @Override
            public void onError(Exception ex, String msg) {
                loadingDialog.dismiss();
            }
        });
    }
}
