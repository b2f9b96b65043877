/*
 * Shows a finished health test's score and result text, taken from a parcelable passed in the
 * launching intent under "examResultInfo". initView reads that object and decides whether the
 * recommended-article block is shown. initData then copies its fields into the views, and
 * initListener routes the back arrow, retest button and article block to onClick, so the call
 * order in onCreate matters. The oid kept from the result is reused as both exam id and oid when
 * the test is retaken.
 */
package com.lanranor.dongkang.ui_new.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HealthTestInfo;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivity;
import com.lanranor.dongkang.ui_new.exam.ui.ExamActivityV2;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

/**
 * 测试结果
 */

public class AnswerDetailActivity extends BaseActivity {

    private ImageView im_fanhui;
    private TextView tv_test_score;
    private TextView tv_test_result;

    private FrameLayout id_fl_recommend;
    private ImageView id_iv_recommend;
    private TextView id_tv_recommend;

    private Button id_btn_test;

    /**
     * Read from the intent in initView; when it is null the score and result views are left as the
     * layout defines them.
     */
    private HealthTestInfo.BodyBean resultInfo;
    private String oid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        // initView must run first, because it loads resultInfo, which initData reads.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = (ImageView) findView(R.id.im_fanhui);
        TextView tv_title = (TextView) findView(R.id.tv_title);
        tv_title.setText("测试结果");

        tv_test_score = (TextView) findView(R.id.id_tv_test_score);
        tv_test_result = (TextView) findView(R.id.id_tv_test_result);
        id_btn_test = (Button) findView(R.id.id_btn_test);

        id_fl_recommend = (FrameLayout) findView(R.id.id_fl_recommend);
        id_iv_recommend = (ImageView) findView(R.id.id_iv_recommend);
        id_tv_recommend = (TextView) findView(R.id.id_tv_recommend);

        resultInfo = getIntent().getParcelableExtra("examResultInfo");
        LogUtil.e(TAG + " resultInfo", "" + resultInfo);
        // The article block needs an article id to open; without one the whole frame is hidden.
        if (resultInfo != null && resultInfo.artcleId != null) {
            id_iv_recommend.setVisibility(View.VISIBLE);
            id_tv_recommend.setText(resultInfo.title);
            ViewGroup.LayoutParams lp = id_iv_recommend.getLayoutParams();
            lp.width = ScreenUtil.getScreenWidth(this);
            // The banner keeps a fixed aspect ratio derived from the screen width; for example, a
            // 1080 px wide screen gives a height of 246 px.
            lp.height = (int) (lp.width * 0.2278);
            LogUtil.e(" lp.height", "" + lp.height);
            id_iv_recommend.setLayoutParams(lp);
        } else {
            id_fl_recommend.setVisibility(View.GONE);
        }
    }

    private void initData() {

        if (resultInfo != null) {
            oid = resultInfo.oid;
            tv_test_result.setText(resultInfo.result);
            tv_test_score.setText(resultInfo.score);

        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_btn_test.setOnClickListener(this);
        id_fl_recommend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.id_fl_recommend:
                if (resultInfo != null) {
                    toActivity(InformationDetailActivity.class, "artcleId", resultInfo.artcleId);
                }
                break;
            case R.id.id_btn_test:
                // The same oid is passed as both "eid" and "oid", and this screen is then closed
                // so that leaving the new test does not return to the old result.
                toActivity(ExamActivityV2.class, "from", "healthTest", "eid", oid, "oid", oid);
                finish();
                break;
        }
    }
}
