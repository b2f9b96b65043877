/*
 * Lists post types for one sid and opens the shared publishing screen, PostContentReadingActivity,
 * for the row tapped. Every row sends the same three extras: an integer typeV2 code, the sid this
 * screen was started with, and a title for the next screen. The activity registers with EventBus
 * while setting up its views and unregisters in onDestroy. While registered, any posted EventPaly
 * finishes it, even though it sits under the publishing screen it opened.
 */
package com.lanranor.dongkang.ui_new.xiaozu.release_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventPaly;
import com.lanranor.dongkang.utils.LogUtil;

import de.greenrobot.event.EventBus;

/**
 * 活动类型选择界面
 */
public class TypeSelectionActivity extends BaseActivity {

    // 返回键
    View rl_fanhui;
    TextView tv_Overall_title;

    /**
     * One clickable row per post type; each listener in initListener ties one row to one typeV2
     * code.
     */
    RelativeLayout rl_nryd, rl_dsp, rl_xlsp, rl_mrdk, rl_scsj, rl_hwtj,rl_wjdc;
    /**
     * Read once from the launching intent and forwarded unchanged to every publishing screen; a
     * missing extra gives null, and null is what gets forwarded.
     */
    String sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_selection);
        // initView must run first, because initListener attaches listeners to the fields that
        // initView looks up.
        initView();
        initListener();
    }

    private void initView() {
        // 注册EventBus
        EventBus.getDefault().register(this);

        // TAG is inherited from BaseActivity; it serves both as the log tag and, below, as the
        // visible title text.
        TAG = "活动类型选择";
        sid = getIntent().getStringExtra("sid");
        // 标题部分
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        // 布局
        rl_nryd = (RelativeLayout) $(R.id.rl_nryd);
        rl_dsp = (RelativeLayout) $(R.id.rl_dsp);
        rl_xlsp = (RelativeLayout) $(R.id.rl_xlsp);
        rl_mrdk = (RelativeLayout) $(R.id.rl_mrdk);

        rl_scsj = (RelativeLayout) $(R.id.rl_scsj);
        rl_hwtj = (RelativeLayout) $(R.id.rl_hwtj);
        rl_wjdc = (RelativeLayout) $(R.id.rl_wjdc);
        // 标题
        tv_Overall_title.setText(TAG);
    }

    private void initListener() {

        // The back row only finishes this screen; no result is returned to the caller.
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_nryd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //内容阅读
                LogUtil.e(TAG,"发布内容阅读");
                Intent intent = new Intent(TypeSelectionActivity.this, PostContentReadingActivity.class);
                // Codes sent from this menu are 0, 2, 3, 4, 5, 7 and 9, one per row; the title
                // extra also differs per row.
                intent.putExtra("typeV2",0);
                intent.putExtra("sid", sid);
                intent.putExtra("title", "发布内容阅读");
                // This screen is not finished here, so it stays in the back stack until back is
                // pressed or an EventPaly arrives.
                startActivity(intent);

            }
        });

        rl_dsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //短视频
                LogUtil.e(TAG,"发布短视频");
                Intent intent = new Intent(TypeSelectionActivity.this, PostContentReadingActivity.class);
                intent.putExtra("typeV2",4);
                intent.putExtra("sid", sid);
                intent.putExtra("title", "发布短视频");
                startActivity(intent);

            }
        });

        rl_mrdk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //每日打卡
                LogUtil.e(TAG,"发布每日打卡");
                Intent intent = new Intent(TypeSelectionActivity.this, PostContentReadingActivity.class);
                intent.putExtra("typeV2",2);
                intent.putExtra("sid", sid);
                intent.putExtra("title", "发布每日打卡");
                startActivity(intent);

            }
        });

        rl_hwtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //好物推荐
                LogUtil.e(TAG,"发布好物推荐");
                Intent intent = new Intent(TypeSelectionActivity.this, PostContentReadingActivity.class);
                intent.putExtra("typeV2",3);
                intent.putExtra("sid", sid);
                intent.putExtra("title", "发布好物推荐");
                startActivity(intent);


            }
        });

        rl_wjdc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //问卷调查
                LogUtil.e(TAG,"发布问卷调查");
                Intent intent = new Intent(TypeSelectionActivity.this, PostContentReadingActivity.class);
                intent.putExtra("typeV2",7);
                intent.putExtra("sid", sid);
                intent.putExtra("title", "发布问卷调查");
                startActivity(intent);

            }
        });

        rl_scsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传数据
                LogUtil.e(TAG,"发布上传数据");
                Intent intent = new Intent(TypeSelectionActivity.this, PostContentReadingActivity.class);
                intent.putExtra("typeV2",9);
                intent.putExtra("sid", sid);
                intent.putExtra("title", "发布上传数据");
                startActivity(intent);


            }
        });
        rl_xlsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //系列视频
                LogUtil.e(TAG,"系列视频");
                Intent intent = new Intent(TypeSelectionActivity.this, PostContentReadingActivity.class);
                intent.putExtra("typeV2",5);
                intent.putExtra("sid", sid);
                intent.putExtra("title", "发布系列视频");
                startActivity(intent);


            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initView; without it EventBus keeps holding this
        // destroyed activity and would still deliver EventPaly to it.
        EventBus.getDefault().unregister(this);

    }


    /**
     * 收到EventPaly事件时关闭页面
     *
     * @param ep
     */
    public void onEventMainThread(EventPaly ep) {
        // EventBus 2 calls onEventMainThread methods on the main thread for each posted event of
        // the parameter type, so finish() runs on the UI thread whichever thread posted the event.
        finish();
    }
}
