package com.lanranor.dongkang.ui.rq_code;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ToastUtil;

/**
 * 扫码: stand-in for the camera scanner (the camera is a device this build has not got). The code
 * on the device's label is typed in instead of read from the camera, and handed back as the scan
 * result ("result", RESULT_OK), as the scanner hands back what it read.
 */
public class CaptureActivity extends BaseActivity {

    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("扫一扫");
        etCode = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.im_fanhui).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.tv_ok:
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(this, "未识别到二维码");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("result", code);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
