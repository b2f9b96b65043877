/*
 * Hosts the grades screen. It sets the title, puts the hid extra from the launching intent into
 * the arguments of a new MyGradesDareFragment, and adds that fragment to R.id.container. Tapping
 * the back area finishes the activity.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

public class MyGradesDareActivity extends BaseActivity {
    View rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_right_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grades_dare);
        initView();
        initListener();
    }

    private void initView() {
        TAG = "我的成绩";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_right_ok = (TextView) $(R.id.tv_right_ok);

        tv_Overall_title.setText(TAG);

        String hid = getIntent().getStringExtra("hid");
        MyGradesDareFragment dareFragment = new MyGradesDareFragment();

        Bundle bundle = new Bundle();
        // The fragment reads this key in initView; a missing extra passes on null.
        bundle.putString("hid",hid);
        dareFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.container, dareFragment).commit();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }
}
