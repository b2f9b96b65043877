/*
 * Shows one expert question loaded by pid and lets the user record up to five voice clips, plus
 * optional text, then publishes them as an answer. Each clip sits at the same index in recordings,
 * iv_voices and ll_add_view, and its id is kept equal to that index so playback, deletion and the
 * icon animations stay aligned. Publishing runs as a chain. upload fetches a token for the clip at
 * audioPosition, and uploadManager sends the file and stores the returned accessoryId in videoIds.
 * It then either advances to the next clip or, once every clip has an id, calls getHttpInfo to
 * submit the answer. mPosition tracks the clip now playing, with -1 meaning none.
 */
package com.lanranor.dongkang.ui_new.expert;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EvevtAnswer;
import com.lanranor.dongkang.info.ReportReviewAdminInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.info_new.ExpertAnswerInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.fenda.MediaManage;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogVoiceEntryInstructions;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.ReportVoiceRecorderView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：向专家提问_专家回答新版
 */
public class ExpertAnswerNewActivity extends BaseActivity {
    /**
     * Question id sent with both the question query and the answer submission; initView fills it
     * from the intent extra.
     */
    String pid;
    View rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_overall_right;
    ReportVoiceRecorderView voiceRecorderView;//语音输入框
    ImageView im_avatar;
    TextView tv_name;
    TextView tv_question;
    TextView tv_time_y;
    TextView tv_time_s;
    EditText et_explanation;
    TextView tv_num;
    LinearLayout ll_add_view;
    ImageView im_tisp;
    TextView tv_say;
    ScrollView scroll_view;
    View ll_title;

    /**
     * Runs the animation start and stop and the row clearing on this activity's thread after short
     * delays.
     */
    private Handler mHandler = new Handler();
    /**
     * Index into iv_voices of the clip now playing; palyAndDong compares it with the tapped index
     * to choose between stop, switch and start.
     */
    int mPosition = -1;//默认不动画状态
    /**
     * Reset to 0 on publish and advanced by uploadManager after each successful upload, so clips
     * upload one at a time in list order.
     */
    int audioPosition = 0;//每次上传的语音的Position位置
    /**
     * Holds each clip's speaker icon at the same index as its entry in recordings and its row in
     * ll_add_view.
     */
    ArrayList<ImageView> iv_voices = new ArrayList<ImageView>();//动画集合
    List<ReportReviewAdminInfo.VideoListBean> recordings = new ArrayList<>();//音频集合
    /**
     * accessoryId values returned per uploaded clip; when its size reaches recordings.size() the
     * upload chain ends and the answer is submitted.
     */
    ArrayList<Integer> videoIds = new ArrayList<>();
    /**
     * Read from preferences with 0 as the default; sent both in the upload metadata and in the
     * answer submission.
     */
    long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView binds the views and resolves pid before initHttp sends pid and
        // before initListener attaches handlers to those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_answer_new);
        initView();
        initHttp();
        initListener();
    }

    /**
     * Loads the question for pid behind the loading dialog. The dialog is dismissed on both
     * success and error, and the header is filled only when parsing succeeds and status is "1".
     */
    private void initHttp() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pid", pid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.app-host.example/json/expertQuestion.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                ExpertAnswerInfo expertAnswerInfo = JsonUtil.parseJsonToBean(result, ExpertAnswerInfo.class);
                if (expertAnswerInfo != null && "1" .equals(expertAnswerInfo.status)){
                    initData(expertAnswerInfo);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Uses only the first body entry, and returns early when that entry is null, leaving the
     * header views as laid out.
     */
    private void initData(ExpertAnswerInfo expertAnswerInfo) {
        ExpertAnswerInfo.BodyBean infoBean = expertAnswerInfo.body.get(0);
        if (infoBean == null){
            return;
        }
        ImageUtil.showCircle(im_avatar,infoBean.img);
        tv_name.setText(infoBean.name);
        tv_question.setText(infoBean.context);
        tv_time_y.setText(infoBean.time);
    }

    private void initView() {
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        pid = getIntent().getStringExtra("pid");
        if (TextUtils.isEmpty(pid)){
            pid = "1161";//未传pid时使用默认值
        }
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_overall_right = $(R.id.tv_overall_right);
        voiceRecorderView = $(R.id.voice_recorder_view);
        im_avatar = $(R.id.im_avatar);
        tv_name = $(R.id.tv_name);
        tv_question = $(R.id.tv_question);
        tv_time_y = $(R.id.tv_time_y);
        tv_time_s = $(R.id.tv_time_s);
        et_explanation = $(R.id.et_explanation);
        tv_num = $(R.id.tv_num);
        ll_add_view = $(R.id.ll_add_view);
        im_tisp = $(R.id.im_tisp);
        tv_say = $(R.id.tv_say);
        scroll_view = $(R.id.scroll_view);
        ll_title = $(R.id.ll_title);


        tv_Overall_title.setText("向专家提问");
        tv_overall_right.setText("发布");
    }

    /**
     * Wires the back, help, publish, text counter and hold-to-talk handlers; the click handlers
     * are NoDoubleClickListener instances constructed with 500.
     */
    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        im_tisp.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                //说明弹窗
                new MyDialogVoiceEntryInstructions(ExpertAnswerNewActivity.this).show();
            }
        });
        tv_overall_right.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                //发布
                if (recordings.size() == 0){
                    ToastUtil.show(App.getContext(), "至少回答一条语音");
                    return;
                }
                loadingDialog.show();
                // Starting again from index 0 with an empty videoIds makes a second tap upload
                // every clip afresh instead of appending to ids from an earlier attempt.
                audioPosition = 0;
                videoIds.clear();
                // Only the first upload is started here, and uploadManager's completion starts
                // each next one. The stored time string is parsed back to whole seconds.
                upload(new File(recordings.get(audioPosition).url), Integer.parseInt(recordings.get(audioPosition).time));//开始传音频文件
            }
        });
        et_explanation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the full current length after every change, e.g. typing one character into
                // a 12-character text shows 13.
                int length = s.length();
                tv_num.setText(length + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_say.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // The text box and scroll view are made non-focusable while the finger is down or
                // moving, and focusable again on release.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        et_explanation.setFocusable(false);
                        et_explanation.setFocusableInTouchMode(false);
                        scroll_view.setFocusable(false);
                        scroll_view.setFocusableInTouchMode(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        et_explanation.setFocusable(true);
                        et_explanation.setFocusableInTouchMode(true);
                        scroll_view.setFocusable(true);
                        scroll_view.setFocusableInTouchMode(true);
                        break;
                }

                // Checked after the focus handling, so focus is still restored on release; at five
                // clips every event is consumed and the recorder never receives it.
                if (recordings.size() >= 5) {
                    ToastUtil.show(App.getContext(), "最多录入5条语音");
                    return true;
                }
                // Passing the playing clip's own index makes palyAndDong take its same-index
                // branch, which stops the animation and pauses playback.
                if (mPosition != -1) {
                    /**
                     * 录音之前，停止正在播放的语音
                     */
                    palyAndDong("", mPosition);
                }
                // The permission request runs for each touch event. On grant, the button label and
                // background switch on down and up, and the same event goes to the recorder view
                // with 60 as its limit.
                Acp.getInstance(ExpertAnswerNewActivity.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.RECORD_AUDIO).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    tv_say.setText("松开结束");
                                    tv_say.setBackgroundResource(R.drawable.shape_btn_a5_a5_4dp);
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    tv_say.setText("按住说话");
                                    tv_say.setBackgroundResource(R.drawable.shape_btn_a5_k_4dp);
                                }
                                voiceRecorderView.onPressToSpeakBtnTouch(v, event, mRecorderCallback, 60);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtil.e("msg", "设备权限没拿到");
                            }
                        });
                // Returning true consumes the touch, so this view keeps receiving the move and up
                // events of the same gesture.
                return true;
            }
        });
    }

    /**
     * Receives each finished recording from the recorder callback and rejects lengths under 1 with
     * a toast. Otherwise it appends the clip to recordings and inflates a row with play and
     * long-press delete handlers. The row's icon is stored in iv_voices and the row goes into
     * ll_add_view, all at the same index.
     */
    protected void sendVoiceMessage(String filePath, long length) {
        LogUtil.e(TAG + "录好音目录：", filePath + "时间长度=" + length);
        if (length < 1) {
            ToastUtil.showImg(App.getContext(), "录音时间太短");
            return;
        }
        final ReportReviewAdminInfo.VideoListBean audioInfo = new ReportReviewAdminInfo.VideoListBean();
        audioInfo.url = filePath;
        audioInfo.time = length + "";
        // The id equals the index the clip is about to take, e.g. with two clips already stored
        // the new one gets id 2.
        audioInfo.id = recordings.size();

        recordings.add(audioInfo);
        View addView = View.inflate(App.getContext(), R.layout.holder_consultation_listd_item, null);
        final ImageView ivVoice = addView.findViewById(R.id.id_iv_voice);
        final View viewBj = addView.findViewById(R.id.view_bj);
        final TextView tvTime = addView.findViewById(R.id.tv_time);

            /*动态添加语音按钮宽度*/
        voiceExtend(viewBj, Float.valueOf(audioInfo.time));
        tvTime.setText(audioInfo.time + " ''");
        final FrameLayout ll_voice_kuang = addView.findViewById(R.id.ll_voice_kuang);
        iv_voices.add(ivVoice);
        ll_voice_kuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the recorder is active, so playback does not start during
                // a recording.
                if (voiceRecorderView.isRecording()) {
                    return;
                }
                palyAndDong(audioInfo.url, audioInfo.id);
            }
        });


         /*长按删除语音按钮*/
        ll_voice_kuang.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (voiceRecorderView.isRecording()) {
                    return true;
                }
                final String[] stringItems = {"确定"};
                OtherUtils.showAlert(ExpertAnswerNewActivity.this, "是否删除该条语音？", stringItems, new OtherUtils.AlertItemClick() {
                    @Override
                    public void onItemClick(Object object, int index) {
                        if ("确定".equals(stringItems[index])) {
                            // Playback is stopped first because removing a row shifts the indexes
                            // that mPosition refers to.
                            if (mPosition != -1) {
                                palyAndDong("", mPosition);
                            }
                            // The clip is removed from all three index-aligned lists by its id,
                            // and the loop below renumbers the rest to 0..n-1. For example,
                            // deleting id 1 of three clips turns the old id 2 into 1, so later
                            // taps and deletes reach the right rows.
                            recordings.remove(audioInfo.id);//移除这个语音文件，避免上传
                            ll_add_view.removeViewAt(audioInfo.id);
                            iv_voices.remove(audioInfo.id);
                            boolean mDeleteFile = deleteFile2(audioInfo.url);
                            LogUtil.e("删除文件--" + audioInfo.url, mDeleteFile + "还有几条语音" + recordings.size());
                            for (int i = 0; i < recordings.size(); i++) {
                                recordings.get(i).id = i;
                            }
                        }
                    }

                });
                return true;
            }
        });
        ll_add_view.addView(addView);
    }

    /**
     * Returns false for an empty path or for a path that is not an existing regular file;
     * otherwise returns the result of deleting the file.
     */
    public boolean deleteFile2(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        boolean is_Delete;
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            LogUtil.e("localFile-Path-", file.getPath() + "Ab " + file.getAbsolutePath());
            LogUtil.e("localFile-File-", file + "Ab " + file.getAbsoluteFile());
            LogUtil.e("localFileName--", filePath);
            is_Delete = file.getAbsoluteFile().delete();

        } else {
            LogUtil.e("localFileName--", "文件不在");
            is_Delete = false;
        }
        LogUtil.e("文件", filePath + "是否删除成功：" + is_Delete);
        return is_Delete;
    }

    /**
     * 动态添加语音按钮宽度
     *
     * @param mVoiceAnim 语音背景视图
     * @param length     语音时长（秒）
     */
    private void voiceExtend(View mVoiceAnim, float length) {
        // Width grows with duration: a 148 dp base plus 0.8333333 dp per second, capped at 60
        // seconds. A 30 s clip gets about 25 dp extra, and 60 s or more gets about 50 dp extra.
        // Height is 36 dp with 12 dp top and bottom margins.
        LogUtil.e("语音时间", length + "");
        if (length > 60) {
            length = 60;
        }
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(DensityUtil.dp2px(App.getContext(), 148), DensityUtil.dp2px(App.getContext(), 36));
        param.setLayoutDirection(15);
        // The per-second part is converted to pixels on its own and added to param.width, which
        // already holds the 148 dp base in pixels.
        int length1 = param.width + DensityUtil.dp2px(App.getContext(), length * 0.8333333F);
        param.setMargins(0, DensityUtil.dp2px(App.getContext(), 12), 0, DensityUtil.dp2px(App.getContext(), 12));
        param.width = length1;
        mVoiceAnim.setLayoutParams(param);

    }

    /**
     * 点击这条语音，播放或暂停（1），播放其他的，先暂停其他的播放，再播放这一条（2）
     *
     * @param audioPath 语音路径
     * @param position  语音在那一条
     */
    private void palyAndDong(String audioPath, int position) {
        // With no rows there is no icon to animate, so nothing happens. Otherwise the same index
        // stops playback, another playing clip is stopped before this one starts, and with nothing
        // playing this clip starts directly.
        if (iv_voices.size() == 0) {
            return;
        }
        LogUtil.e("播放第几条", position + "");
        if (position == this.mPosition) {
            LogUtil.e("msg1", "如果点击的条目正播放,停止播放当前");
            stopDong(iv_voices.get(position));
            MediaManage.pause();
            mPosition = -1;
        } else if (mPosition != -1) {
            LogUtil.e("msg2", "如果有其他的语音播放，先停止其他的语音播放，再播放当前条目语音");
            stopDong(iv_voices.get(mPosition));
            mPosition = -1;
            MediaManage.pause();
            playSound(audioPath, position);
        } else {
            LogUtil.e("msg3", "如果没有其他的语音播放，直播播放当前条目语音");
            playSound(audioPath, position);
        }

    }

    private void stopDong(final ImageView iv_voice) {
        // After 20, the idle icon is restored and the frame animation stopped, but only when the
        // background is a running AnimationDrawable; an icon already at rest is left alone.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = iv_voice.getBackground();
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        iv_voice.setBackgroundResource(R.drawable.shengyin_end100);
                        animationDrawable.stop();
                    }
                }
            }
        }, 20);
    }

    private void playSound(String audioPath, int position) {
        // Accepts a path only if it contains .mp3, .amr, .wav or .aac; an empty path or any other
        // path is only logged and nothing plays.
        final ImageView iv_voice = iv_voices.get(position);
        if (TextUtils.isEmpty(audioPath)) {
            LogUtil.e("toListen ==", "语音文件路径为空");
        } else if (audioPath.contains(".mp3") || audioPath.contains(".amr") || audioPath.contains(".wav") || audioPath.contains(".aac")) {
            // The animation list is set as the background first, so getBackground returns the
            // AnimationDrawable that the next line casts.
            iv_voice.setBackgroundResource(R.drawable.animation_voice);
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_voice.getBackground();
            if (animationDrawable != null && !animationDrawable.isRunning()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("msg==", "播放动画");
                        animationDrawable.start();
                    }
                }, 0);
                // mPosition is set only when the animation is started here, which lets the next
                // tap on this clip take the stop branch.
                mPosition = position;
            } else {
                LogUtil.e("playSound=", "正在播放");
            }
            LogUtil.e("playSound==", "正在播放" + audioPath);
            // On completion the player is paused, mPosition cleared and the icon reset, so the
            // next tap on this clip plays it again.
            MediaManage.playSound(this, audioPath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MediaManage.pause();
                    mPosition = -1;
                    animationDrawable.stop();
                    iv_voice.setBackgroundResource(R.drawable.shengyin_end100);
                }
            });
        } else {
            LogUtil.e("toListen==", "不是合法的语音文件");
        }
    }

    /**
     * Connects the recorder view to this screen: a completed recording becomes a clip row, and an
     * error resets the button label and background that onGranted changed on press.
     */
    ReportVoiceRecorderView.EaseVoiceRecorderCallback mRecorderCallback = new ReportVoiceRecorderView.EaseVoiceRecorderCallback() {
        @Override
        public void onVoiceRecordComplete(final String voiceFilePath, final long voiceTimeLength) {
            sendVoiceMessage(voiceFilePath, voiceTimeLength);
        }

        @Override
        public void onErr(String filePath) {
            tv_say.setText("按住说话");
            tv_say.setBackgroundResource(R.drawable.shape_btn_a5_k_4dp);
        }

        @Override
        public void onStart() {
        }

    };

    /**
     * 上传音频文件
     *
     * @param mFile 音频文件
     * @param mTime 音频时长
     */
    public void upload(final File mFile, final int mTime) {
        // First step for each clip: requests an mp3 upload key and token and hands them to
        // uploadManager. On a parse failure, a bad status or an empty body the dialog is
        // dismissed, and a request error also shows its message, which ends the chain.
        LogUtil.e("上传的音频文件的名字 ===", "" + mFile.getName());
        Map<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("buffix", "mp3");
        mMap.put("func", "mp3");
        Log.e("传音频文件前url", "https://api.app-host.example/json/getAppVideoUpToken.htm");
        HttpUtil.post(this, "https://api.app-host.example/json/getAppVideoUpToken.htm", mMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("传音频文件前result", result);

                UploadTokenInfo uploadTokenInfo = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                if (uploadTokenInfo == null) {
                    Log.e(" Json解释失败", "传音频文件前Json");
                    loadingDialog.dismiss();
                    return;
                }
                // Only the first body entry's key and token are used for this clip.
                if ("1" .equals(uploadTokenInfo.status) && uploadTokenInfo.body != null && uploadTokenInfo.body.size() > 0) {
                    Log.e("上传的文件key", uploadTokenInfo.body.get(0).key);
                    uploadManager(mFile, uploadTokenInfo.body.get(0).key, uploadTokenInfo.body.get(0).token, mTime);
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.show(ExpertAnswerNewActivity.this, uploadTokenInfo.msg);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("传音频文件error", "" + e);
                loadingDialog.dismiss();
                ToastUtil.show(ExpertAnswerNewActivity.this, msg);
            }
        });
    }

    public void uploadManager(File file, String key, String token, int mTime) {
        // Sends the file under the given key and token with x:uid as "uid,seconds" and x:path as
        // the key; e.g. uid 42 and a 7 s clip give "42,7".
        Map<String, String> params = new HashMap<String, String>();
        params.put("x:uid", uid + "," + mTime);
        params.put("x:path", key);
        Log.e("uid", "" + uid);
        Log.e("path", key);
        Log.e("time时长", "" + mTime);
        UploadOptions opt = new UploadOptions(params, null, false, null, null);
        UploadManager uploadManager = new UploadManager();

        uploadManager.put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                Log.e("key=", key);
                Log.e("qiniu=", info.toString());
                // A failed upload or a missing response body stops the chain, dismisses the dialog
                // and shows a failure toast.
                if (!info.isOK() || response == null) {
                    loadingDialog.dismiss();
                    ToastUtil.show(App.getContext(), "上传失败");
                    return;
                }
                Log.e("response=", response.toString());
                try {
                    int videoId = response.getInt("accessoryId");//上传完成之后，拿到的ID
                    Log.e("videoId = ", videoId + "");
                    videoIds.add(videoId);
                    // The counts match after the last clip: with three recordings, the third
                    // accessoryId makes both sizes 3 and submission starts; before that the next
                    // clip is uploaded.
                    if (recordings.size() == videoIds.size()) {//所有音频文件都已拿到返回ID
                        LogUtil.e(TAG, "七牛上传完了");//七牛上传已完成
                        getHttpInfo();//提交回答

                    } else {
                        audioPosition++;
                        upload(new File(recordings.get(audioPosition).url), Integer.parseInt(recordings.get(audioPosition).time));//开始传音频文件
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    ToastUtil.show(App.getContext(), "上传失败");
                }
            }

        }, opt);
    }

    /**
     * Submits pid and uid, and the text only when it is not empty, and appends each accessoryId as
     * a repeated aids query parameter; e.g. ids 5 and 9 give ?aids=5&aids=9.
     */
    private void getHttpInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pid", pid);
        map.put("uid", uid);
        String content = et_explanation.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }
        if (videoIds.size() == 0){
            ToastUtil.show(App.getContext(),"至少回答一条语音");
            return;
        }
        String aids = "";
        for (int i = 0; i < videoIds.size(); i++) {
            aids += (i == 0 ? "?aids=" : "&aids=") + String.valueOf(videoIds.get(i));
        }
        HttpUtil.post(this, "https://api.app-host.example/json/saveExpertAnswer.htm" + aids, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null) {
                    // On success, the local files and rows are cleared and an EvevtAnswer("1") is
                    // posted on the default EventBus before the recorder view's finish callback
                    // closes the screen; on a non-"1" status the server message is shown.
                    if (simpleInfo.status.equals("1")) {
                        //返回成功回调
                        deleteAllFile();
                        EventBus.getDefault().post(new EvevtAnswer("1"));
                        voiceRecorderView.setSuccess(new ReportVoiceRecorderView.OnFinish() {
                            @Override
                            public void isFinish(boolean isSuccess) {
                                finish();
                            }
                        });
                    } else {
                        ToastUtil.show(App.getContext(), simpleInfo.msg);
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Deletes each recorded file from storage, then empties the lists and removes the rows through
     * delAllView.
     */
    private void deleteAllFile() {
        for (int i = 0; i < recordings.size(); i++) {
            boolean mDeleteFile = deleteFile2(recordings.get(i).url);
            LogUtil.e("删除文件--" + recordings.get(i).url, mDeleteFile + "还有几条WAV语音" + recordings.size());
        }
        delAllView();
    }

    private void delAllView(){
        // The lists clear at once, while the rows are removed 10 later on the handler, guarded by
        // a null check on the container.
        recordings.clear();
        videoIds.clear();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ll_add_view != null){
                    ll_add_view.removeAllViews();
                }
            }
        },10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteAllFile();
        MediaManage.stop();
    }

}
