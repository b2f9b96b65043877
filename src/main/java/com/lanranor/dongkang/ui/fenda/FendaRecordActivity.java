package com.lanranor.dongkang.ui.fenda;

import android.os.Bundle;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QuestInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 回答问题: the question FDID (opened from my waiting or all questions, extras ANSWERTYPE and
 * QUESTION tell from where) is shown above the recorder, where the expert records the voice answer.
 */
public class FendaRecordActivity extends RecordTestActivity {
    private String fdId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fdId = getIntent().getStringExtra("FDID");
        ((TextView) findViewById(R.id.tv_title)).setText("回答问题");
        getQuestInfo();
    }

    private void getQuestInfo() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", PrefUtil.getLong("uid", 0, this));
        params.put("fdId", fdId);
        HttpUtil.post(this, "https://api.healthapp.example/json/fenDaInfo.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("回答问题 info", result);
                QuestInfo info = JsonUtil.parseJsonToBean(result, QuestInfo.class);
                if (info != null && "1".equals(info.status) && info.body != null && !info.body.isEmpty()) {
                    ((TextView) findViewById(R.id.tv_question)).setText(info.body.get(0).question);
                } else if (info != null) {
                    ToastUtil.show(FendaRecordActivity.this, info.msg);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtil.show(FendaRecordActivity.this, msg);
            }
        });
    }
}
