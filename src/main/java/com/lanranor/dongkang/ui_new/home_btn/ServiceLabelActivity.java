/*
 * Shows a static service screen: initView finds the title bar views, puts TAG into the title and
 * recolours the title strip, and initListener then makes the back area close the screen.
 */
package com.lanranor.dongkang.ui_new.home_btn;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.OtherUtils;

public class ServiceLabelActivity extends BaseActivity {


    /**
     * These view fields are filled by initView; tv_submit and tv_right_ok are looked up there but
     * get no text or listener in this class.
     */
    TextView tv_Overall_title;
    TextView tv_submit;
    View rl_fanhui;
    View view_title;
    TextView tv_right_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_label);
        initView();
        initListener();
        initHttp();
    }


    private void initView() {
        // TAG is the inherited field, and it is reused here as the visible title text.
        TAG = "一站式高端健康管理服务";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_submit = (TextView) $(R.id.tv_submit);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_right_ok=(TextView)$(R.id.tv_right_ok);
        tv_Overall_title.setText(TAG);
        view_title=$(R.id.view_title);
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.null_color));

    }


    private void initHttp() {

    }


    private void initListener() {

        // A tap on the back area reaches onNoDoubleClick, which only finishes this activity.
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });


    }
}
