/*
 * Shows two medical report entries and a back control: ll_gj_1 starts MedicalLabelActivity and
 * ll_gj_2 starts TMStartActivity, both without extras, the same targets as the last two entries of
 * ToolboxListActivity. onCreate sets activity_toolbox_list_3 and must call initView before
 * initListener, because the handlers are attached to the fields initView assigns.
 */
package com.lanranor.dongkang.ui_new.toolbox;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.upload_medical_report.TMStartActivity;
import com.lanranor.dongkang.utils.OtherUtils;

public class ToolboxListActivity3 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbox_list_3);
        initView();
        initListener();
    }

    View view_title;
    View rl_fanhui;
    TextView tv_Overall_title;
    LinearLayout ll_gj_1;
    LinearLayout ll_gj_2;

    private void initView() {
        // TAG is inherited from BaseActivity and is set here so the header shows it as the title.
        TAG = "体检个性化管理";

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);

        tv_Overall_title.setText(TAG);

        view_title = $(R.id.view_title);
        // The header background is set to the white color resource, overriding whatever the layout
        // gives it.
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));

        ll_gj_1 = $(R.id.ll_gj_1);
        ll_gj_2 = $(R.id.ll_gj_2);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        ll_gj_1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(MedicalLabelActivity.class);
            }
        });

        ll_gj_2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(TMStartActivity.class);
            }
        });
    }
}
