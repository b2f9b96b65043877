/*
 * Offers the ways to add health data, and each option opens another screen: device binding, manual
 * data entry, lab report upload, or the bracelet exercise screen. The "from" extra decides whether
 * the report upload option is shown. Leaving by the back arrow or the back key always returns
 * RESULT_OK with "add" true, whether or not anything was added.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.bledata.helper.BleHelper;
import com.lanranor.dongkang.ui.bledata.ui.ExerciseActivity;
import com.lanranor.dongkang.ui.datahealth.input_data.InputDataActivity2;
import com.lanranor.dongkang.ui.pyp.PaiyipaiActivity;
import com.lanranor.dongkang.ui.rq_code.MyDeviceActivity;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;

public class AddHealthActivity extends BaseActivity implements View.OnClickListener {

    private TextView id_tv_bind_device;
    private TextView id_tv_add_data;
    private TextView id_tv_report;
    private TextView id_tv_bind_bracelet;
    private ImageView im_fanhui;
    private BleHelper bleDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_data);
        // Shared BleHelper instance, closed before the bracelet screen opens.
        bleDao = BleHelper.getInstance();

        initView();
        initListener();
    }

    private void initListener() {
        id_tv_bind_device.setOnClickListener(this);
        id_tv_add_data.setOnClickListener(this);
        id_tv_report.setOnClickListener(this);
        id_tv_bind_bracelet.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
    }

    private void initView() {
        id_tv_bind_device = $(R.id.id_tv_bind_device);
        id_tv_add_data = $(R.id.id_tv_add_data);
        id_tv_report = $(R.id.id_tv_report);
        id_tv_bind_bracelet = $(R.id.id_tv_bind_bracelet);
        View id_upload_view = $(R.id.id_upload_view);
        im_fanhui = $(R.id.im_fanhui);
        TextView tv_title = $(R.id.tv_title);

        tv_title.setText("添加数据");

        // "data" hides the upload option and its view, and "report" shows both. A missing or other
        // value keeps the layout's own visibility.
        String from = getIntent().getStringExtra("from");
        if("data".equals(from)){
            id_upload_view.setVisibility(View.GONE);
            id_tv_report.setVisibility(View.GONE);
        }else if("report".equals(from)){
            id_upload_view.setVisibility(View.VISIBLE);
            id_tv_report.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_tv_bind_device:
                startActivity(new Intent(this, MyDeviceActivity.class));
                break;
            case R.id.id_tv_add_data:
                startActivity(new Intent(this, InputDataActivity2.class));
                break;
            case R.id.id_tv_report:
                //上传化验单
                Intent intent1 = new Intent(this, PaiyipaiActivity.class);
                intent1.putExtra("from", "user");
                startActivity(intent1);
                break;
            case R.id.id_tv_bind_bracelet:
                //绑定手环
                String model = android.os.Build.MODEL;
                LogUtil.e("获取到的手机型号是===", model);

                // The bracelet screen opens only when OtherUtils reports Bluetooth support, and
                // the current BleHelper connection is closed first. Otherwise a toast is shown.
                if (OtherUtils.isBluetoothSupport()) {
                    if (bleDao != null) {
                        bleDao.close();
                    }
                    Intent intent2 = new Intent(this, ExerciseActivity.class);
                    startActivity(intent2);
                } else {
                    ToastUtil.show(this, "手机不支持蓝牙4.0!");
                }
                break;
            case R.id.im_fanhui:
                // The same result that onBackPressed sets.
                Intent intent = new Intent();
                intent.putExtra("add", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the result is set before finishing on every back
        // press.
        Intent intent = new Intent();
        intent.putExtra("add", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
