/*
 * Shows a three-second countdown before a challenge, then passes the launching intent's eid, type,
 * hid, title and countTime to DareQuestionActivity and closes itself. A Handler runs one Runnable
 * each second; the Runnable counts ticks in mCountTime and reposts itself until the total is
 * reached. onDestroy removes any pending tick, and the back key is swallowed so the countdown
 * cannot be left that way.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui_new.dare_punch.DareQuestionActivity;

public class DecorationStartActivity extends BaseActivity {
    private TextView mTvCountdownTime;
    private Handler mHandler = new Handler();
    private int mCountTime;
    /**
     * Total countdown in milliseconds. Divided by 1000, it gives both the 3 first shown and the
     * number of ticks.
     */
    private static final int COUNTDOWN_SUM_TIME = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSetStatusBar = false;
        setContentView(R.layout.activity_start_decoration);
        setLayoutStatusTranslucentNavigatton();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTvCountdownTime = (TextView) findView(R.id.tv_countdown_time);
    }

    private void initData() {
        // Shows 3 at once and schedules the first tick one second later.
        mTvCountdownTime.setText(String.valueOf(COUNTDOWN_SUM_TIME / 1000));
        mHandler.postDelayed(answerRunnable, 1000);
    }

    private final Runnable answerRunnable = new Runnable() {
        public void run() {
            // Trace: ticks 1 and 2 show 2 and 1 and repost. Tick 3 shows 0 and moves on, about
            // three seconds after the screen opens.
            mCountTime++;
            if (mCountTime < COUNTDOWN_SUM_TIME / 1000) {
                mTvCountdownTime.setText(String.valueOf(COUNTDOWN_SUM_TIME / 1000 - mCountTime));
                mHandler.postDelayed(this, 1000);
            } else {
                mTvCountdownTime.setText(String.valueOf(COUNTDOWN_SUM_TIME / 1000 - mCountTime));
                mHandler.removeCallbacks(this);
                String eid = getIntent().getStringExtra("eid");
                String type = getIntent().getStringExtra("type");
                String hid = getIntent().getStringExtra("hid");
                String title = getIntent().getStringExtra("title");
                // countTime falls back to 0 when the extra is missing.
                long countTime = getIntent().getLongExtra("countTime", 0);
                Intent intent = new Intent(DecorationStartActivity.this, DareQuestionActivity.class);
                intent.putExtra("eid", eid);
                intent.putExtra("type", type);
                intent.putExtra("hid", hid);
                intent.putExtra("countTime", countTime);
                intent.putExtra("title", title);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending tick so it cannot run, or start the next screen, after this activity is
        // gone.
        mHandler.removeCallbacks(answerRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on the countdown until it ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    private void initListener() {

    }


}
