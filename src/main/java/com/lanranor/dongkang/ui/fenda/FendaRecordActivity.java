/*
 * On start the question text is fetched for the FDID extra and shown; the send button then runs
 * three calls in a chain. An upload key and token are requested, the newest clip is uploaded with
 * them, and the accessoryId from the upload response is sent with the question id and clip time as
 * the answer. The loading dialog shown at the start is dismissed on every failure and after the
 * answer call returns.
 */
package com.lanranor.dongkang.ui.fenda;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.http.Url;
import com.lanranor.dongkang.info.AnswerEvent;
import com.lanranor.dongkang.info.QuestInfo;
import com.lanranor.dongkang.info.RecordVoiceInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 回答问题: the question FDID (opened from my waiting or all questions, extras ANSWERTYPE and
 * QUESTION tell from where) is shown above the recorder, where the expert records the voice answer.
 * Sending uploads the last clip to Qiniu (key and token from getAppVideoUpToken) and answers the
 * question with it (answerFenDa); the answer lists refresh on the AnswerEvent posted then.
 */
public class FendaRecordActivity extends RecordTestActivity {
    /**
     * Question id from the FDID extra, used by both the info request and the answer; null if the
     * extra is absent.
     */
    private String fdId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fdId = getIntent().getStringExtra("FDID");
        ((TextView) findViewById(R.id.tv_title)).setText("回答问题");
        TextView tv_send = (TextView) findViewById(R.id.tv_overall_right);
        tv_send.setText("发送");
        tv_send.setVisibility(View.VISIBLE);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        getQuestInfo();
    }

    private void getQuestInfo() {
        Map<String, Object> params = new HashMap<String, Object>();
        // uid is the stored user id, 0 when none is stored.
        params.put("uid", PrefUtil.getLong("uid", 0, this));
        params.put("fdId", fdId);
        HttpUtil.post(this, "https://api.healthapp.example/json/fenDaInfo.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("回答问题 info", result);
                QuestInfo info = JsonUtil.parseJsonToBean(result, QuestInfo.class);
                // Status "1" with at least one body entry means success and the first entry's
                // question is shown; a reply that does not parse gives null and shows nothing.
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

    /** Uploads the last recorded clip, then sends it as the answer. */
    private void upload() {
        // recordings is the recorder screen's clip list; with none the user is told and no request
        // is made.
        if (recordings.isEmpty()) {
            ToastUtil.show(this, "至少回答一条语音");
            return;
        }
        // Only the newest clip is sent, e.g. of three recordings only the third; it is final so
        // the callbacks below still reach it.
        final RecordVoiceInfo clip = recordings.get(recordings.size() - 1);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("buffix", "mp3");
        params.put("func", "mp3");
        loadingDialog.show();
        HttpUtil.post(this, Url.GETAPPVIDEOSUPTOKEN, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                UploadTokenInfo bean = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                // A reply that fails to parse, has a status other than "1" or carries no body
                // entry stops the chain; its msg is shown when it parsed.
                if (bean == null || !"1".equals(bean.status) || bean.body == null || bean.body.isEmpty()) {
                    loadingDialog.dismiss();
                    ToastUtil.show(FendaRecordActivity.this, bean == null ? "上传失败" : bean.msg);
                    return;
                }
                // The first body entry's key and token go to the Qiniu uploader together with the
                // clip file.
                new UploadManager().put(new File(clip.getPath()), bean.body.get(0).key, bean.body.get(0).token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // A null response counts as a failed upload; otherwise its accessoryId,
                        // empty when absent, becomes the answer's aid.
                        if (response == null) {
                            loadingDialog.dismiss();
                            ToastUtil.show(FendaRecordActivity.this, "上传失败");
                            return;
                        }
                        answer(response.optString("accessoryId"), (int) clip.getTime());
                    }
                }, null);
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
                ToastUtil.show(FendaRecordActivity.this, msg);
            }
        });
    }

    /**
     * aid names the uploaded clip and videoTime is the clip's time cast to int.
     */
    private void answer(String aid, int seconds) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", PrefUtil.getLong("uid", 0, this));
        params.put("fdId", fdId);
        params.put("aid", aid);
        params.put("videoTime", seconds);
        HttpUtil.post(this, Url.ANSWERFENDA, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // The dialog closes first, so it goes away whether or not the server accepts the
                // answer.
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info != null && "1".equals(info.status)) {
                    // The event lets the answer lists refresh before this screen closes; on a
                    // refused answer the screen stays open so sending can be tried again.
                    EventBus.getDefault().post(new AnswerEvent(true));
                    finish();
                } else if (info != null) {
                    ToastUtil.show(FendaRecordActivity.this, info.msg);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
                ToastUtil.show(FendaRecordActivity.this, msg);
            }
        });
    }
}
