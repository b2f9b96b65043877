/*
 * Upload screen with a back icon, a title and an upload icon, built in the order views, data,
 * listeners. Only the back icon does anything: it finishes the activity.
 */
package com.lanranor.dongkang.ui_new.upload_medical_report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;

@Deprecated
public class MRUploadActivity extends BaseActivity {

    ImageView im_fanhui,im_overall_right1;
    TextView tv_Overall_title;
    View title_view_line;
    MyGridView id_grid_sign;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mr_upload);
        // initView runs before initListener because the listeners attach to the views it looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_view_line = $(R.id.title_view_line);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        im_overall_right1 = $(R.id.im_overall_right1);
        id_grid_sign = $(R.id.id_grid_sign);
        //init
        ViewUtils.showViews(View.GONE,title_view_line);
        tv_Overall_title.setText("上传检查报告");
        im_fanhui.setImageResource(R.drawable.msr_icon_back);
        // Replaces the right title icon and shows it, since its visibility is set here rather than
        // left to the layout.
        im_overall_right1.setImageResource(R.drawable.mtlist_shangchuan);
        ViewUtils.showViews(View.VISIBLE,im_overall_right1);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_overall_right1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });

    }

    private void initData() {

    }
}
