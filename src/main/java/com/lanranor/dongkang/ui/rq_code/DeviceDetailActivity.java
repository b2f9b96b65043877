/*
 * Shows a device's description, fetched by the dId intent extra, and offers three ways onward:
 * buying through the goods page, scanning a code to bind, or entering a code by hand. getInfo
 * fills the header views and a WebView from the first body element, and stores goodsId for the buy
 * button. Scanning first requests storage and camera permissions, then launches CaptureActivity
 * with SCAN_CODE. onActivityResult passes a scanned serial to a confirmation dialog, whose OK
 * button posts the bind request with the stored uid. A successful bind posts a DeviceEvent on
 * EventBus and opens MyDeviceActivity.
 */
package com.lanranor.dongkang.ui.rq_code;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.DeviceDetailInfo;
import com.lanranor.dongkang.info_new.DeviceEvent;
import com.lanranor.dongkang.ui.shopping.GoodsDetailActivity2;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定 app 设备说明
 */
public class DeviceDetailActivity extends BaseActivity {

    /**
     * Request code for the scanner; onActivityResult ignores results carrying any other code.
     */
    private static final int SCAN_CODE = 1;
    private TextView idTvDeviceName;
    private TextView idTvDeviceDesc;
    private TextView idTvBuy;
    private TextView idTvScanAdd;
    private TextView idTvInputAdd;
    TextView tv_overall_right;
    private WebView idWebView;
    /**
     * Read from the "dId" intent extra and appended directly to the query string of the info
     * request.
     */
    private String dId;
    /**
     * Set only when device info loads. Until then it is null, and the buy button forwards that
     * value unchanged.
     */
    private String goodsId;
    private ImageView idIvDevice;
    private ImageView imFanhui;
    private LinearLayout id_ll_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_explain);
        // initView must come first, since the callbacks touch its views. initData creates the
        // loadingDialog that getInfo and bingDevice both show and dismiss.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        imFanhui = findView(R.id.im_fanhui);
        TextView tv_overall_center = findView(R.id.tv_Overall_title);
        tv_overall_center.setText("绑定APP");

        idIvDevice = findView(R.id.id_iv_device);//设备图片
        idTvDeviceName = findView(R.id.id_tv_device_name);//设备名称
        idTvDeviceDesc = findView(R.id.id_tv_device_desc);//设备描述

        idTvBuy = findView(R.id.id_tv_buy);//购买按钮
        idTvScanAdd = findView(R.id.id_tv_scan_add);//扫描添加
        idTvInputAdd = findView(R.id.id_tv_input_add);//输入添加

        idWebView = findView(R.id.id_webview);
        id_ll_head = findView(R.id.id_ll_head);
    }

    private void initData() {
        dId = getIntent().getStringExtra("dId");
        LogUtil.e(TAG + " dId", dId);
        // The bind request later reuses this same dialog instance.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        String url = "https://api.app-service.example/json/deviceInfo.htm?dId=" + dId;
        LogUtil.e(TAG + " 设备详情页url", url);
        // No parameter map is sent; the device id travels in the URL.
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 设备详情页result", result);
                DeviceDetailInfo info = JsonUtil.parseJsonToBean(result, DeviceDetailInfo.class);
                if (info == null) {
                    LogUtil.e(TAG + " 设备详情页", "JSON解析失败");
                } else if ("1".equals(info.status) && info.body != null) {
                    setDeviceInfo(info.body);
                    // The header is revealed only on this branch, so it stays at its layout
                    // default after a failed load.
                    id_ll_head.setVisibility(View.VISIBLE);

                } else {
                    ToastUtil.show(App.getContext(), info.msg);
                }
                // Dismissed after every success branch, including a parse failure.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String result) {
                // The raw result string from the error callback is shown to the user.
                ToastUtil.show(App.getContext(), result);
                LogUtil.e(TAG + " onError", e.getMessage());

                loadingDialog.dismiss();
            }
        });
    }

    private void setDeviceInfo(List<DeviceDetailInfo.BodyBean> info) {
        // An empty list changes nothing here, but the caller still makes the header visible.
        if (!info.isEmpty()) {
            DeviceDetailInfo.BodyBean body = info.get(0);
            ImageUtil.showDeviceImg(idIvDevice, body.img);
            idTvDeviceName.setText(body.deviceName);
            idTvDeviceDesc.setText(body.zy);
            goodsId = body.goods_id;
            // JavaScript is enabled before the load so scripts in the server HTML run.
            idWebView.getSettings().setJavaScriptEnabled(true);
            // The server's content field is rendered as UTF-8 HTML, with no base URL and no
            // history URL.
            idWebView.loadDataWithBaseURL(null, body.content, "text/html", "UTF-8", null);
        }
    }

    private void initListener() {
        imFanhui.setOnClickListener(this);
        idTvBuy.setOnClickListener(this);
        idTvScanAdd.setOnClickListener(this);
        idTvInputAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.id_tv_buy:
                // Opens the goods page, passing goodsId under the "goodsId" key.
                toActivity(GoodsDetailActivity2.class,"goodsId",goodsId);
                break;
            case R.id.id_tv_scan_add:
                toScan();
                break;
            case R.id.id_tv_input_add:
                // Opens the manual code entry screen without any extras.
                toActivity(InputCodeAddDeviceActivity.class);
                break;
        }
    }

    private void toScan() {
        // The scanner is started only from onGranted; if permission is denied, a log line is the
        // only effect.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {

                        Intent intent = new Intent(DeviceDetailActivity.this, CaptureActivity.class);
                        intent.putExtra("from", "DeviceDetailActivity");
                        // CLEAR_TOP makes the system reuse an existing CaptureActivity in the
                        // task, finishing any activities above it, instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, SCAN_CODE);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtil.e("msg", "设备权限没拿到");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled scan and a missing intent are all ignored.
        if (requestCode != SCAN_CODE)
            return;
        if (resultCode != RESULT_OK)
            return;
        if (data == null)
            return;
        // An empty or missing jg means the intent carries a raw scan, so the "result" extra is
        // treated as a serial and confirmed with the user. A jg of "ok" is only logged, and any
        // other value is ignored.
        String jg = data.getStringExtra("jg");
        LogUtil.e("MyDeviceActivity_jg", jg);
        if (TextUtils.isEmpty(jg)) {
            Bundle bundle = data.getExtras();
            String sn = bundle.getString("result");
            LogUtil.e("扫码", sn);
            showDialog(sn);
        } else if ("ok".equals(jg)) {
            LogUtil.e(TAG, " 添加设备成功");
        }
    }

    private void showDialog(final String m) {
        // The dialog message is a fixed question followed by the scanned serial on a new line.
        final MyDialog dialog = new MyDialog(this, OtherUtils.addString("是否绑定此设备？\n", m));
        dialog.show();
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so only the loading dialog is
                // visible during binding.
                dialog.dismiss();
                bingDevice(m);
            }
        });
    }

    private void bingDevice(String sn) {
        loadingDialog.show();
        // The stored user id defaults to 0 when none has been saved.
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("uid", uid);
        String url = "https://api.app-service.example/json/bingDevice.htm";
        LogUtil.e("设备绑定url", url);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("设备绑定result", result);
                final SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info == null) {
                    LogUtil.e("设备绑定", "JSON解析失败");
                } else {
                    // The server's msg is shown for every parsed response, whether binding
                    // succeeded or not.
                    ToastUtil.show(App.getContext(), info.msg);
                    if ("1".equals(info.status)) {
                        // On status "1", a DeviceEvent(true) is posted to EventBus subscribers
                        // before MyDeviceActivity opens.
                        EventBus.getDefault().post(new DeviceEvent(true));
                        toActivity(MyDeviceActivity.class);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String result) {
                // A network error is only logged, and the user sees no message.
                LogUtil.e("设备绑定error", e.getMessage());
                loadingDialog.dismiss();
            }
        });
    }
}
