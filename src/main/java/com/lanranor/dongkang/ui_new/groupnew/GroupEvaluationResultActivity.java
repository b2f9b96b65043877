/*
 * Shows an evaluation result screen built from one of two parcelable extras and reads only the
 * first body entry of whichever one it uses. courseVideoBean wins over resultBean both when
 * filling the screen and when opening the questionnaire. onCreate loads the layout and calls
 * initView, which reads both extras, binds the views and calls initData. initData fills the labels
 * and slides a triangle marker along a 280dp scale in proportion to a score out of 100. The
 * questionnaire button opens DareQuestionActivity with the same source's eid and tid and then
 * closes this screen.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.dare_punch.DareQuestionActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;

public class GroupEvaluationResultActivity extends BaseActivity{
    View rl_fanhui;
    TextView tv_overall_right;
    TextView tv_title;
    TextView tv_ts;
    TextView tv_score_num;
    TextView tv_xw;
    TextView tv_ys;
    TextView tv_zs;
    TextView tv_info;
    TextView tv_pinggu;
    ImageView im_sanjiao;

    /**
     * Checked before resultBean everywhere in this class, so when both extras are present this one
     * decides what is shown and which questionnaire opens.
     */
    CourseVideoBean courseVideoBean;
    GroupEvaluationResultBean resultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_evaluation_result);
        // initView has to run first, because the listeners are attached to views that it looks up.
        initView();
        initListener();
    }

    private void initView() {
        // getParcelableExtra returns null for a missing key, so either field may stay null, and
        // the rest of the class checks them in this order.
        courseVideoBean = getIntent().getParcelableExtra("courseVideoBean");
        resultBean = getIntent().getParcelableExtra("resultBean");
        rl_fanhui = $(R.id.rl_fanhui);
        tv_overall_right = $(R.id.tv_overall_right);
        tv_title = $(R.id.tv_title);
        tv_ts = $(R.id.tv_ts);
        tv_score_num = $(R.id.tv_score_num);
        tv_xw = $(R.id.tv_xw);
        tv_ys = $(R.id.tv_ys);
        tv_zs = $(R.id.tv_zs);
        tv_info = $(R.id.tv_info);
        tv_pinggu = $(R.id.tv_pinggu);
        im_sanjiao = $(R.id.im_sanjiao);

        // Runs only after every view has been bound, because it writes into all of them.
        initData();
    }

    private void initData() {
        // Empty defaults mean that with neither extra present, every label is cleared and the
        // marker step below is skipped.
        String examName = "";
        String totalInfo = "";
        String totalScore = "";
        String xwScore = "";
        String ysScore = "";
        String zsScore = "";
        String conclusion = "";

        if(courseVideoBean!=null){
            examName = courseVideoBean.body.get(0).examName;
            totalInfo = courseVideoBean.body.get(0).totalInfo;
            totalScore = courseVideoBean.body.get(0).totalScore;
            xwScore = courseVideoBean.body.get(0).xwScore;
            ysScore = courseVideoBean.body.get(0).ysScore;
            zsScore = courseVideoBean.body.get(0).zsScore;
            conclusion = courseVideoBean.body.get(0).conclusion;
        }else if(resultBean!=null){
            examName = resultBean.body.get(0).examName;
            totalInfo = resultBean.body.get(0).totalInfo;
            // resultBean keeps its total in score rather than totalScore, so it is mapped onto the
            // same local here.
            totalScore = resultBean.body.get(0).score;
            xwScore = resultBean.body.get(0).xwScore;
            ysScore = resultBean.body.get(0).ysScore;
            zsScore = resultBean.body.get(0).zsScore;
            conclusion = resultBean.body.get(0).conclusion;
        }

        tv_title.setText(examName);
        tv_ts.setText(totalInfo);
        tv_score_num.setText(totalScore);
        tv_xw.setText(xwScore);
        tv_ys.setText(ysScore);
        tv_zs.setText(zsScore);
        tv_info.setText(conclusion);
        if(!TextUtils.isEmpty(totalScore)){
            // 按分数占比把指示三角移到刻度条上对应位置
            float zh = DensityUtil.dp2px(GroupEvaluationResultActivity.this,280);
            // totalScore must be plain numeric text out of 100. For example, if 280dp converts to
            // 560px and the score is "75", then lv is 0.75 and value is 420px.
            float lv = Float.valueOf(totalScore)/100;
            float value = lv*zh;
            LogUtil.e("计算","zh="+zh);
            LogUtil.e("计算lv","lv="+lv);
            LogUtil.e("计算value","value="+value);
            // translationX sets an absolute offset from the marker's layout position, so running
            // this again does not add to the earlier shift. A score above 100 places the marker
            // past the end of the scale.
            im_sanjiao.animate().translationX(value);
        }else{
            LogUtil.e("计算","score=null");
        }
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        tv_pinggu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Uses the same precedence as initData, so the questionnaire opened here belongs
                // to the result on screen. Calling finish after startActivity removes this screen
                // from the back stack.
                if(courseVideoBean!=null){
                    Intent intent = new Intent(GroupEvaluationResultActivity.this,DareQuestionActivity.class);
                    intent.putExtra("eid",courseVideoBean.body.get(0).eid);
                    intent.putExtra("type","evaluation");
                    intent.putExtra("tid",courseVideoBean.body.get(0).tid);
                    intent.putExtra("title","评估问卷");
                    startActivity(intent);
                    finish();
                }else if(resultBean!=null){
                    Intent intent = new Intent(GroupEvaluationResultActivity.this,DareQuestionActivity.class);
                    intent.putExtra("eid",resultBean.body.get(0).eid);
                    intent.putExtra("type","evaluation");
                    intent.putExtra("tid",resultBean.body.get(0).tid);
                    intent.putExtra("title","评估问卷");
                    startActivity(intent);
                    finish();
                }else{
                    // With neither extra present, the click only logs and the screen stays open.
                    LogUtil.e(TAG,"没有数据过来");
                }
            }
        });
    }
}
