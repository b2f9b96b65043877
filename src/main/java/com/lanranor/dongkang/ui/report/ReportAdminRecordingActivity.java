/*
 * Lets the reader record a series of voice clips about one report, then uploads them and submits
 * the reading. record toggles AudioManage between recording and stopped; each clip of at least one
 * second is kept in paths and seconds and listed on screen. The submit button fills accessoryIds
 * with one null per clip and starts an upload for each. Each upload asks the server for a token,
 * sends the file to Qiniu storage and writes the returned accessory id into that clip's slot. When
 * no slot is null, submit joins the ids and durations in clip order and posts them with the report
 * id.
 */
package com.lanranor.dongkang.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ReportReviewAdminInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.ui.fenda.AudioManage;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reader's side of a report reading: records voice answers for the report opened in
 * ReportAdminReviewActivity, uploads each clip and submits them as the reading (jdLibSheet).
 * On success it returns isFinish so the review screen closes too.
 */
public class ReportAdminRecordingActivity extends BaseActivity {
    /**
     * Report id from the intent; it is the only report field sent with the reading.
     */
    private String id;
    private AudioManage audioManage;
    private Button id_btn_record;
    private LinearLayout ll_root;
    private TextView tv_time;
    /** Recorded clips (file path, seconds), in the order they were made. */
    private final List<String> paths = new ArrayList<>();
    /**
     * Clip lengths in seconds, index-aligned with paths.
     */
    private final List<Integer> seconds = new ArrayList<>();
    /**
     * Accessory ids from the uploads, one slot per clip in the same order; null marks an upload
     * that has not finished.
     */
    private final List<Integer> accessoryIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_admin_recording);
        id = getIntent().getStringExtra("id");
        ReportReviewAdminInfo info = (ReportReviewAdminInfo) getIntent().getSerializableExtra("ReportReviewAdminInfo");
        ImageView im_fanhui = $(R.id.im_fanhui);
        TextView tv_Overall_title = $(R.id.tv_Overall_title);
        TextView tv_user_name = $(R.id.tv_user_name);
        TextView tv_bz = $(R.id.tv_bz);
        ll_root = $(R.id.ll_root);
        tv_time = $(R.id.tv_time);
        id_btn_record = $(R.id.id_btn_record);
        Button id_btn_submit = $(R.id.id_btn_submit);
        tv_Overall_title.setText("录音解读");
        if (info != null && info.body != null && info.body.size() > 0) {
            tv_user_name.setText(info.body.get(0).trueName);
            tv_bz.setText(info.body.get(0).bz);
        }
        id_btn_record.setText("开始录音");
        id_btn_submit.setText("提交解读");
        // Clips are written to a report folder under the app's external music directory.
        audioManage = AudioManage.getInstance(new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "report").getAbsolutePath());
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        id_btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
        id_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A clip still being recorded is not yet in paths, so it has to be stopped before
                // submitting.
                if (audioManage.isRecording()) {
                    ToastUtil.show(App.getContext(), "请先结束录音");
                    return;
                }
                if (paths.isEmpty()) {
                    ToastUtil.show(App.getContext(), "请先录音");
                    return;
                }
                loadingDialog.show();
                // Reset on each submit attempt so slots from an earlier try do not count as done;
                // the uploads then run side by side and may finish in any order.
                accessoryIds.clear();
                for (int i = 0; i < paths.size(); i++)
                    accessoryIds.add(null);
                for (String path : paths)
                    upload(new File(path));
            }
        });
    }

    private void record() {
        if (audioManage.isRecording()) {
            // stop returns the clip length in seconds; a clip under one second, or one without a
            // file, is dropped and not counted.
            int time = audioManage.stop();
            String path = audioManage.getCurrentFilePath();
            id_btn_record.setText("开始录音");
            if (time < 1 || path == null) {
                ToastUtil.show(App.getContext(), "录音时间太短");
                return;
            }
            paths.add(path);
            seconds.add(time);
            TextView item = new TextView(this);
            // The label numbers the clip by its place in the list; for example, a third clip of 5
            // seconds shows as number 3 with 5".
            item.setText("语音" + paths.size() + "  " + time + "\"");
            ll_root.addView(item);
            tv_time.setText("共" + paths.size() + "段语音");
        } else {
            audioManage.prepareAudio();
            id_btn_record.setText("结束录音");
        }
    }

    /** Uploads one clip as the report images are uploaded; when all are in, submits the reading. */
    private void upload(final File file) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("buffix", "mp3");
        maps.put("func", "commentVideo");
        HttpUtil.post(this, "https://api.health-report.example/json/getAppImagesUpToken.htm", maps, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                UploadTokenInfo tokenInfo = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                // Without a token nothing is uploaded and the loading dialog closes.
                if (tokenInfo == null || tokenInfo.body == null || tokenInfo.body.isEmpty()) {
                    loadingDialog.dismiss();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("x:uid", uid + "");
                params.put("x:path", tokenInfo.body.get(0).key);
                new UploadManager().put(file, tokenInfo.body.get(0).key, tokenInfo.body.get(0).token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // The storage reply body is parsed as UploadPictureInfo for its
                        // accessoryId; a missing body counts as a failure.
                        UploadPictureInfo picture = res == null ? null : JsonUtil.parseJsonToBean(res.toString(), UploadPictureInfo.class);
                        if (picture == null) {
                            LogUtil.e("msg", "qiniu语音上传失败");
                            loadingDialog.dismiss();
                            return;
                        }
                        // The slot is found by the clip's path, so ids stay lined up with seconds
                        // whatever order the uploads finish in. For example, with three clips
                        // where the second finishes first, slot 1 is set and submit waits for
                        // slots 0 and 2.
                        accessoryIds.set(paths.indexOf(file.getPath()), picture.accessoryId);
                        // Only the completion that fills the last empty slot calls submit.
                        if (!accessoryIds.contains(null))
                            submit();
                    }
                }, new UploadOptions(params, null, false, null, null));
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    private void submit() {
        StringBuilder ids = new StringBuilder();
        StringBuilder times = new StringBuilder();
        for (int i = 0; i < accessoryIds.size(); i++) {
            // Joined with commas in clip order; for example, ids 11 and 12 with lengths 4 and 7
            // give "11,12" and "4,7".
            ids.append(i == 0 ? "" : ",").append(accessoryIds.get(i));
            times.append(i == 0 ? "" : ",").append(seconds.get(i));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("accessorys", ids.toString());
        map.put("times", times.toString());
        HttpUtil.post(this, "https://api.health-report.example/json/jdLibSheet.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info == null)
                    return;
                ToastUtil.show(App.getContext(), info.msg);
                // The server's msg is shown in either case; only status "1" returns isFinish to
                // the caller and closes this screen.
                if ("1".equals(info.status)) {
                    Intent intent = new Intent();
                    intent.putExtra("isFinish", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }
}
