/*
 * Counts down three seconds, then opens DailyAnswerQuestionActivity with the subjectId from the
 * intent and finishes itself. A main-looper Handler reposts answerRunnable once a second, and
 * tapping the start button cancels it and jumps ahead at once. The back key is swallowed, so the
 * screen is left only by one of these two routes.
 */
package com.lanranor.dongkang.ui_new.daily_answer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;

/**
 * @Description: 每日一答开始答题
 */
public class DailyStartAnswerActivity extends BaseActivity {
    // 倒数时间总数
    private final static int COUNTDOWN_SUM_TIME = 3000;
    // 倒数时间
    private int mCountTime;
    /**
     * Bound to the main looper so answerRunnable can update views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTvCountdownTime, mTvStartAnswer;
    /**
     * Replaced in initView by the "subjectId" extra, which is null when absent.
     */
    String subjectId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSetStatusBar=false;
        setContentView(R.layout.activity_daily_start_answer);
        setLayoutStatusTranslucentNavigatton();
        initView();
        initData();
        initListener();
    }

    private void initView(){
        subjectId = getIntent().getStringExtra("subjectId");
        mTvCountdownTime = findView(R.id.tv_countdown_time);
        mTvStartAnswer = findView(R.id.tv_start_answer);
    }

    private void initData() {
        mTvCountdownTime.setText(String.valueOf(3));
        // The first tick runs one second after the initial "3" is shown.
        mHandler.postDelayed(answerRunnable, 1000);
    }

    private void initListener(){
        mTvStartAnswer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_start_answer:
                // A null or empty subjectId makes the tap do nothing, and the countdown keeps
                // running.
                if (TextUtils.isEmpty(subjectId))
                    return;
                // Cancels the pending tick so the countdown cannot open a second question screen.
                mHandler.removeCallbacks(answerRunnable);
                Intent intent = new Intent(DailyStartAnswerActivity.this, DailyAnswerQuestionActivity.class);
                intent.putExtra("subjectId",subjectId);
                startActivity(intent);
                finish();
                break;
        }
    }

    private final Runnable answerRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: ticks 1 and 2 show "2" and "1" and repost; tick 3 fails 3 < 3, shows "0" and
            // opens the question screen, about three seconds after start.
            mCountTime ++;
            // 倒数时间
            if (mCountTime < COUNTDOWN_SUM_TIME/1000){
                mTvCountdownTime.setText(String.valueOf(COUNTDOWN_SUM_TIME/1000-mCountTime));
                // 延时
                mHandler.postDelayed(this, 1000);
            }else {
                mTvCountdownTime.setText(String.valueOf(COUNTDOWN_SUM_TIME/1000-mCountTime));
                // 清空handler
                mHandler.removeCallbacks(this);
                //跳转到下一页
                Intent intent = new Intent(DailyStartAnswerActivity.this, DailyAnswerQuestionActivity.class);
                intent.putExtra("subjectId",subjectId);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The pending tick is removed so it cannot start the next screen after this one is
        // destroyed.
        super.onDestroy();
        // 清空handler
        mHandler.removeCallbacks(answerRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so it does nothing here.
                return true;
            default:
        }
        return super.onKeyDown(keyCode, event);
    }
}
