/*
 * Screen for binding a device by typing its code. The back icon, the add area and the clear icon
 * all route to onClick. Add hides the keyboard, checks the trimmed code and posts it with the
 * stored uid to the bind endpoint. On status "1" it posts DeviceEvent(true) on EventBus and shows
 * a one-button dialog that opens MyDeviceActivity. A global layout listener on the root compares
 * heights to keep isOpen current, and isOpen changes what the back icon does.
 */
package com.lanranor.dongkang.ui.rq_code;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.DeviceEvent;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogJ;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 *  输入设备码添加设备
 */
public class InputCodeAddDeviceActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener{

    private ImageView imFanhui;
    private EditText etInputCode;
    private ImageView ivDelete;
    private TextView tvAdd;
    private FrameLayout flAdd;
    private ScrollView svDevice;
    private LinearLayout ll_root;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        mActivity = this;
        initView();
        initData();
        initListener();
    }

    private void initView(){
        imFanhui = findView(R.id.im_fanhui);
        TextView tvTitle = findView(R.id.tv_Overall_title);
        etInputCode = findView(R.id.id_et_input_code);
        ivDelete = findView(R.id.id_iv_delete);
        tvAdd = findView(R.id.id_tv_add);
        flAdd = findView(R.id.id_fl_add);
        ll_root = findView(R.id.id_ll_root);
        svDevice = findView(R.id.id_sv_device);
        TextView tvZY = findView(R.id.id_tv_zy);

        tvTitle.setText("绑定app");
        loadingDialog = LoadingDialog.getLoading(this);
    }
    /**
     * True once the height gap measured in onGlobalLayout exceeds 200 dp. The back icon reads it
     * to choose between hiding the keyboard and finishing.
     */
    private boolean isOpen = false;
    private void initListener(){
        imFanhui.setOnClickListener(this);
        flAdd.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        // The listener is called on every layout pass of the view tree, including the resize
        // caused by the soft keyboard showing or hiding.
        ll_root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void initData(){

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.im_fanhui:
                // While isOpen is true, back only calls forbidKeyboard and the screen stays. A
                // later tap, after a layout pass has set isOpen to false, finishes it.
                if(isOpen){
                    OtherUtils.forbidKeyboard(mActivity);
                }else {
                    finish();
                }

                break;
            case R.id.id_fl_add:
                hideKeyboard();
                addDevice();
                break;
            case R.id.id_iv_delete:
                // Clearing is skipped when the trimmed text is empty, so a field holding only
                // spaces keeps them.
                if(!TextUtils.isEmpty(etInputCode.getText().toString().trim()))etInputCode.setText("");
                break;
        }
    }

    /**
     * 添加设备
     */
    private void addDevice(){
        // The code is trimmed, so surrounding spaces are not sent and an all-space entry is
        // rejected as empty.
        String code = etInputCode.getText().toString().trim();
        LogUtil.e(TAG + " 设备编码",code);
        if(TextUtils.isEmpty(code)){
            ToastUtil.show(App.getContext(),"设备编码不能为空!");
            return;
        }
        loadingDialog.show();
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("sn", code);
        params.put("uid", uid);
        HttpUtil.post(this, "https://api.health-app.example/json/bingDevice.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("设备绑定result",data);
                SimpleInfo info = JsonUtil.parseJsonToBean(data, SimpleInfo.class);
                if(info ==null){
                    LogUtil.e("设备绑定","JSON解析失败");
                    loadingDialog.dismiss();
                    return;
                }
                // Comparing from the literal side means a missing status does not throw. Any
                // status other than "1" is only logged, and the user sees no message.
                if("1".equals(info.status)){
                    ToastUtil.show(App.getContext(),info.msg);

                    // MyDeviceActivity subscribes to DeviceEvent and reloads its list when
                    // isBind() is true.
                    EventBus.getDefault().post(new DeviceEvent(true));

                    MyDialogJ dialogJ = new MyDialogJ(InputCodeAddDeviceActivity.this,"你已经捆绑了app，你可以查看实时数据");
                    dialogJ.show();
                    // The cancel button is hidden after show(), leaving only the confirm button,
                    // whose listener opens MyDeviceActivity.
                    dialogJ.btnCancel.setVisibility(View.GONE);
                    dialogJ.btnOK.setText("知道了");
                    dialogJ.setOnDialogListener(new MyDialogJ.OnDialogListener() {
                        @Override
                        public void onClick() {
                            toActivity(MyDeviceActivity.class);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }else {
                    LogUtil.e(TAG,info.msg+"=");
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("设备绑定error",e.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        // 当键盘弹出隐藏的时候会 调用此方法。
        int heightDiff = ll_root.getRootView().getHeight() - ll_root.getHeight();
        LogUtil.e(TAG +" onGlobalLayout",heightDiff +"");
        View focusView = getCurrentFocus();//得到焦点控件
        LogUtil.e("onGlobalLayout=", focusView + "");
        // With no focused view, isOpen keeps its previous value and nothing scrolls.
        if(focusView == null) return;
        isOpen = heightDiff> DensityUtil.dp2px(this,200);
        if (isOpen) {
            LogUtil.e("onGlobalLayout","键盘打开了");
            // Runs on every layout pass that finds the keyboard open, scrolling the ScrollView to
            // 275 dp from its top each time.
            svDevice.smoothScrollTo(0,DensityUtil.dp2px(mActivity,275));
        } else {
            LogUtil.e("initListener","键盘关闭了");
        }
    }

}
