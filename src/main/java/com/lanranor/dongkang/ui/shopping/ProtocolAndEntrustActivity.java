/*
 * Shows the activity_protocol_and_entrust layout with a blank title, and its back icon simply
 * finishes the activity.
 */
package com.lanranor.dongkang.ui.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;

public class ProtocolAndEntrustActivity extends BaseActivity {
    ImageView im_fanhui;
    TextView tv_Overall_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_and_entrust);
        initView();
    }

    private void initView() {
        tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
        tv_Overall_title.setText("");
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        // The screen holds no state, so closing it needs no saving or cleanup.
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolAndEntrustActivity.this.finish();
            }
        });
    }
}
