/*
 * Loads one consultation question, named by the pid extra, from the server and shows its asker's
 * name, its text and its time in three TextViews. onCreate finds the views before it starts the
 * request, since the success callback writes into them. The back arrow closes the screen through
 * onClick.
 */
package com.lanranor.dongkang.ui_new.expert;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ExpertAnswerInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A consultation question (pid) as the asker or the answering expert sees it: who asked, the
 * question and its time; the expert's answer is still awaited.
 */
public class WaitAnswerAndCommentActivity extends BaseActivity {
    private TextView mTvUserName, mTvQDesc, mTvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_answer);
        ((TextView) findViewById(R.id.tv_title)).setText("问答详情");
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvQDesc = (TextView) findViewById(R.id.tv_q_desc);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        findViewById(R.id.im_fanhui).setOnClickListener(this);
        // getStringExtra yields null when the extra is absent; that null goes into the request map
        // as it is.
        initHttp(getIntent().getStringExtra("pid"));
    }

    private void initHttp(String pid) {
        Map<String, Object> map = new HashMap<>();
        map.put("pid", pid);
        HttpUtil.post(this, "https://api.sample-host.example/json/expertQuestion.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String str) {
                ExpertAnswerInfo bean = JsonUtil.parseJsonToBean(str, ExpertAnswerInfo.class);
                // A missing or unparsable reply, a status other than "1" or an empty body leaves
                // the fields untouched; only the first body entry is shown.
                if (bean == null || !"1".equals(bean.status) || bean.body == null || bean.body.isEmpty()) {
                    return;
                }
                ExpertAnswerInfo.BodyBean bodyBean = bean.body.get(0);
                mTvUserName.setText(bodyBean.name);
                mTvQDesc.setText(bodyBean.context);
                mTvTime.setText(bodyBean.time);
            }

            @Override
            public void onError(Exception ex, String mes) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.im_fanhui) {
            finish();
        }
    }
}
