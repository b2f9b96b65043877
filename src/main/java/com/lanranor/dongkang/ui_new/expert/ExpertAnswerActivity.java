/*
 * Shows one question fetched by pid and lets the user answer it with up to five hold-to-record
 * voice clips plus optional text. Each finished clip becomes a row in ll_add_view that plays on
 * tap and asks before deleting on long press. The recordings, iv_voices and row lists stay
 * index-aligned, and mPosition tracks which index is playing. Publishing uploads the clips one at
 * a time (token request, then Qiniu upload, then the next clip) and collects each returned
 * accessoryId. Only after every clip is uploaded does it save the answer, delete the local files
 * and post an EvevtAnswer event.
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

public class ExpertAnswerActivity extends BaseActivity {
    /**
     * Question id, read from the intent in initView; it is sent both to the question lookup and to
     * the final answer save.
     */
    String pid;
    /**
     * Read from preferences with default 0; sent with the saved answer and packed into each
     * upload's custom x:uid parameter.
     */
    long uid;
    EditText et_explanation;
    TextView tv_num;
    LinearLayout ll_add_view;
    ImageView im_tisp;
    TextView tv_say;
    ScrollView scroll_view;
    View rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_overall_right;
    View ll_title;
    ReportVoiceRecorderView voiceRecorderView;

    ImageView im_avatar;
    TextView tv_name;
    TextView tv_question;
    TextView tv_time_y;
    TextView tv_time_s;
    /**
     * Handler created on the main thread; all delayed animation and view-removal work below is
     * posted here, so it runs on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must set pid before initHttp sends it, and it must bind the
        // views before initListener attaches listeners to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_answer);
        initView();
        initHttp();
        initListener();
    }

    private void initHttp() {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("pid", pid);
        loadingDialog.show();
        // The loading dialog shown above is dismissed on both success and error, so a failed
        // lookup never leaves it on screen.
        HttpUtil.post(this, "https://api.sample-host.example/json/expertQuestion.htm", stringObjectMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String str) {
                loadingDialog.dismiss();
                ExpertAnswerInfo bean = JsonUtil.parseJsonToBean(str, ExpertAnswerInfo.class);
                if (bean == null) {
                    return;
                }
                // Any status other than "1" leaves the header views empty, and the user sees no
                // message.
                if (!"1".equals(bean.status)) {
                    return;
                }
                initData(bean);
            }

            @Override
            public void onError(Exception ex, String mes) {
                loadingDialog.dismiss();

            }
        });
    }

    private void initData(ExpertAnswerInfo bean) {
        // Only the first body element is used; a null first element returns before any view is
        // touched.
        ExpertAnswerInfo.BodyBean bodyBean = bean.body.get(0);
        if (bodyBean == null) {
            return;
        }
        ImageUtil.showCircle(im_avatar, bodyBean.img);
        tv_name.setText(bodyBean.name);
        tv_question.setText(bodyBean.context);
        tv_time_y.setText(bodyBean.time);
    }

    private void initView() {
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        pid = getIntent().getStringExtra("pid");

        // Falls back to a fixed pid when the intent carries none or an empty string.
        if (TextUtils.isEmpty(pid)) {
            pid = "1161";
        }
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_overall_right = (TextView) $(R.id.tv_overall_right);

        voiceRecorderView = (ReportVoiceRecorderView) $(R.id.voice_recorder_view);

        im_avatar = (ImageView) $(R.id.im_avatar);
        tv_name = (TextView) $(R.id.tv_name);
        tv_question = (TextView) $(R.id.tv_question);
        tv_time_y = (TextView) $(R.id.tv_time_y);
        tv_time_s = (TextView) $(R.id.tv_time_s);

        et_explanation = (EditText) $(R.id.et_explanation);

        tv_num = (TextView) $(R.id.tv_num);
        ll_add_view = (LinearLayout) $(R.id.ll_add_view);
        im_tisp = (ImageView) $(R.id.im_tisp);
        tv_say = (TextView) $(R.id.tv_say);
        scroll_view = (ScrollView) $(R.id.scroll_view);
        ll_title = $(R.id.ll_title);
        tv_Overall_title.setText("向专家提问");
        tv_overall_right.setText("发布");

    }


    private void initListener() {
        // NoDoubleClickListener with 500 is used on each clickable here to filter repeated taps.
        rl_fanhui.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        im_tisp.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                MyDialogVoiceEntryInstructions dialogVoiceEntryInstructions = new MyDialogVoiceEntryInstructions(ExpertAnswerActivity.this);
                dialogVoiceEntryInstructions.show();
            }
        });

        tv_overall_right.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                // Publishing needs at least one clip; the toast asks for at least one voice
                // answer.
                if (recordings.size() == 0) {
                    ToastUtil.show(App.getContext(), "至少回答一条语音");
                    return;
                }
                loadingDialog.show();
                // Resets the upload chain: audioPosition starts at clip 0 and videoIds is emptied,
                // so a retry after a failed chain uploads every clip again instead of keeping
                // partial ids.
                audioPosition = 0;
                videoIds.clear();
                // time holds whole seconds as a string, set in sendVoiceMessage, so parseInt
                // yields, for example, 7 for a 7-second clip.
                upload(new File(recordings.get(audioPosition).url), Integer.parseInt(recordings.get(audioPosition).time));
            }
        });

        et_explanation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当EditText内容改变的时候回调方法,length改变后的文本长度,s后的所有文本
                int length = s.length();
                // The counter shows the raw character count after each change, for example "12"
                // after twelve characters.
                tv_num.setText(length + "");

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        tv_say.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                // While the finger is down or moving, the text field and scroll view are made
                // non-focusable; ACTION_UP restores both.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        et_explanation.setFocusable(false);
                        et_explanation.setFocusableInTouchMode(false);
                        scroll_view.setFocusable(false);
                        scroll_view.setFocusableInTouchMode(false);
                        break;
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
                // The five-clip limit is checked on every touch event, so once five clips exist,
                // pressing only shows the toast and nothing is recorded.
                if (recordings.size() >= 5) {
                    ToastUtil.show(App.getContext(), "最多录入5条语音");
                    return true;
                }
                //如果有语音在播放，先停止语音播放
                if (-1 != mPosition) {
                    // Passing an empty path is enough to stop playback: position equals mPosition,
                    // so palyAndDong takes its stop branch and never reads the path.
                    palyAndDong("", mPosition);
                }
                AcpOptions options = new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .build();
                // Each touch event triggers a permission request; only when permissions are
                // granted is the event forwarded to the recorder view, along with
                // mRecorderCallback.
                Acp.getInstance(ExpertAnswerActivity.this).
                        request(options, new AcpListener() {
                            @Override
                            public void onGranted() {
                                // The button label and background follow the press: the down state
                                // shows the release prompt, and the up state restores the
                                // hold-to-talk prompt.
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
                // Returning true consumes every event, including ACTION_DOWN, which Android
                // requires for this view to keep receiving the following MOVE and UP events.
                return true;
            }
        });
    }

    /**
     * Recorded clips in display order; each entry's id is kept equal to its index, which is also
     * the index of its row in ll_add_view and of its icon in iv_voices.
     */
    List<ReportReviewAdminInfo.VideoListBean> recordings = new ArrayList<>();
    /**
     * Callback handed to the recorder view: a finished recording goes to sendVoiceMessage, and an
     * error puts the talk button back in its idle look.
     */
    ReportVoiceRecorderView.EaseVoiceRecorderCallback mRecorderCallback = new ReportVoiceRecorderView.EaseVoiceRecorderCallback() {
        @Override
        public void onVoiceRecordComplete(String voiceFilePath, long voiceTimeLength) {
            sendVoiceMessage(voiceFilePath, voiceTimeLength);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onErr(String errMsg) {
            tv_say.setText("按住说话");
            tv_say.setBackgroundResource(R.drawable.shape_btn_a5_k_4dp);
        }
    };

    //发送语音消息
    protected void sendVoiceMessage(final String filePath, final long length) {
        // length is in milliseconds, so the second log line shows whole seconds.
        LogUtil.e(TAG + "录好音目录：", filePath + "时间长度=" + length);
        LogUtil.e(TAG + "录好音目录：", filePath + "时间长度=" + (length / 1000));
        // Clips under one second are rejected and never added to the lists; the recorded file is
        // left on disk.
        if (length < 1000) {
            ToastUtil.showImg(App.getContext(), "录音时间太短");
            return;
        }
        ReportReviewAdminInfo.VideoListBean audioInfo = new ReportReviewAdminInfo.VideoListBean();
        audioInfo.url = filePath;
        // Integer division truncates: a 2750 ms recording is stored as "2".
        audioInfo.time = (length / 1000) + "";
        // The new clip's id equals the list size before adding, which is the same index its row
        // and icon get when they are appended below.
        audioInfo.id = recordings.size();
        recordings.add(audioInfo);

        View inflate = View.inflate(App.getContext(), R.layout.holder_consultation_listd_item, null);
        ImageView idIvVoice = inflate.findViewById(R.id.id_iv_voice);
        View viewBj = inflate.findViewById(R.id.view_bj);
        TextView tvtime = inflate.findViewById(R.id.tv_time);
        // The row's bubble width grows with the clip's seconds (see voiceExtend).
        voiceExtend(viewBj, Float.valueOf(audioInfo.time));
        tvtime.setText(audioInfo.time + " ''");
        FrameLayout flclick = inflate.findViewById(R.id.ll_voice_kuang);
        iv_voices.add(idIvVoice);
        flclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps and long presses are ignored while recording, so playback or deletion
                // cannot overlap a recording in progress.
                if (voiceRecorderView.isRecording()) {
                    return;
                }
                // audioInfo.id is read when the tap happens, so after earlier clips are deleted
                // and ids renumbered, the tap still maps to the current index.
                palyAndDong(audioInfo.url, audioInfo.id);
            }
        });
        flclick.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (voiceRecorderView.isRecording()) {
                    return true;
                }
                final String[] stringItems = {"确定"};
                OtherUtils.showAlert(ExpertAnswerActivity.this, "是否删除该条语音?", stringItems, new OtherUtils.AlertItemClick() {
                    @Override
                    public void onItemClick(Object item, int position) {
                        if ("确定".equals(stringItems[position])) {
                            // Keeps mPosition pointing at the same clip after removal. Deleting
                            // the playing clip stops playback. Deleting an earlier clip shifts
                            // later indices down, so with clip 3 playing, deleting clip 1 makes
                            // mPosition 2.
                            if (mPosition == audioInfo.id) {
                                MediaManage.pause();
                                mPosition = -1;
                            } else if (mPosition > audioInfo.id) {
                                mPosition--;
                            }
                            // Removes the clip from all three parallel structures at the same
                            // position, so they stay aligned.
                            recordings.remove(audioInfo.id);
                            ll_add_view.removeViewAt(audioInfo.id);
                            iv_voices.remove(audioInfo.id);
                            boolean b = deleteFile2(audioInfo.url);
                            LogUtil.e("删除文件--" + audioInfo.url, b + "还有几条语音" + recordings.size());
                            // Renumbers the remaining clips so that each id again equals its
                            // index; the tap and delete handlers depend on this.
                            for (int i = 0; i < recordings.size(); i++) {
                                recordings.get(i).id = i;
                            }
                        }
                    }
                });
                return true;
            }
        });
        ll_add_view.addView(inflate);
    }

    // 删除文件
    public boolean deleteFile2(String pathName) {
        // Returns false for an empty path, a missing file or a directory, and otherwise returns
        // the result of delete().
        if (TextUtils.isEmpty(pathName)) {
            return false;
        }
        File file = new File(pathName);
        boolean flag = false;
        if (file.isFile() && file.exists()) {
            LogUtil.e("localFile-Path-", file.getPath());
            LogUtil.e("localFile-File-", " " + file.getAbsoluteFile());
            LogUtil.e("localFileName--", pathName);
            flag = file.getAbsoluteFile().delete();

        } else {
            LogUtil.e("localFileName--", "文件不在");
        }
        LogUtil.e("文件", pathName + "是否删除成功：" + flag);
        return flag;
    }

    //录音结束 往view里面传录音的时长 传view
    private void voiceExtend(View viewbj, float time) {
        // time is the clip length in seconds; the bubble is 148dp by 36dp plus extra width per
        // second.
        LogUtil.e("语音时间", time + "");
        // Clamping at 60 caps the growth: 60 × 0.8333333 adds about 50dp, so the widest bubble is
        // about 198dp wide.
        if (time > 60) {
            time = 60;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dp2px(App.getContext(), 148), DensityUtil.dp2px(App.getContext(), 36));
        params.setLayoutDirection(15);
        int i = params.width + DensityUtil.dp2px(App.getContext(), time * 0.8333333f);
        // Adds 12dp of margin above and below the bubble.
        params.setMargins(0, DensityUtil.dp2px(App.getContext(), 12), 0, DensityUtil.dp2px(App.getContext(), 12));
        //i最大 +每一秒延长多少
        params.width = i;
        viewbj.setLayoutParams(params);
    }

    /**
     * Voice icons for each row, in the same order as recordings; palyAndDong and playSound index
     * into it by clip position.
     */
    ArrayList<ImageView> iv_voices = new ArrayList<>();

    /**
     * Toggles playback for the given clip index, with three cases. Tapping the playing clip stops
     * it. Tapping another clip while one plays stops the old clip and then plays the new one. With
     * nothing playing, it just plays.
     */
    private void palyAndDong(String voicePath, int position) {
        // Without any icons there is nothing to animate or index, so it returns at once.
        if (iv_voices.size() == 0) {
            return;
        }
        LogUtil.e("播放第几条", position + "");
        if (position == mPosition) {//如果点击的条目正播放,停止播放当前
            LogUtil.e("msg1", "如果点击的条目正播放,停止播放当前");
            stopDong(iv_voices.get(position));
            MediaManage.pause();
            //原始位置置为-1
            mPosition = -1;
        } else if (mPosition != -1) {//如果有其他的语音播放，先停止其他的语音播放，再播放当前条目语音
            LogUtil.e("msg2", "如果有其他的语音播放，先停止其他的语音播放，再播放当前条目语音");
            stopDong(iv_voices.get(mPosition));
            //原始同位置置为-1
            mPosition = -1;
            MediaManage.pause();
            playSound(voicePath, position);
        } else {//如果没有其他的语音播放，直播播放当前条目语音
            LogUtil.e("msg3", "如果没有其他的语音播放，直播播放当前条目语音");
            playSound(voicePath, position);
        }
    }

    /**
     * After 20ms, if the icon's background is a running AnimationDrawable, swaps the icon back to
     * the static end image and stops the animation; any other background is left untouched.
     */
    private void stopDong(final ImageView iv_voice) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Drawable background = iv_voice.getBackground();
                if (background instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable1 = (AnimationDrawable) background;
                    if (animationDrawable1 != null && animationDrawable1.isRunning()) {
                        iv_voice.setBackgroundResource(R.drawable.shengyin_end100);
                        animationDrawable1.stop();
                    }
                }
            }
        }, 20);
    }

    /**
     * Index of the clip currently playing, or -1 when none is playing; updated by playSound, its
     * completion listener, palyAndDong and the delete handler.
     */
    int mPosition = -1;//题目播放位置

    /**
     * Plays only when the path contains one of the listed audio extensions; an empty or unmatched
     * path only logs, and neither the icon nor mPosition changes.
     */
    private void playSound(final String voicePath, int position) {
        final ImageView iv_voice = iv_voices.get(position);
        if (TextUtils.isEmpty(voicePath)) {
            LogUtil.e("toListen ==", "语音文件路径为空");
        } else if (voicePath.contains(".mp3") || voicePath.contains(".amr") || voicePath.contains(".wav") || voicePath.contains(".aac")) {

            // Setting the animation drawable as the background is what lets the next line cast
            // getBackground() to AnimationDrawable.
            iv_voice.setBackgroundResource(R.drawable.animation_voice);
            final AnimationDrawable animationDrawable = (AnimationDrawable) iv_voice.getBackground();

            // mPosition is set only when the animation was not already running; the sound is
            // started in either case.
            if (animationDrawable != null && !animationDrawable.isRunning()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("msg==", "播放动画");
                        animationDrawable.start();
                    }
                }, 0);
                mPosition = position;
            } else {
                LogUtil.e("playSound==", "正在播放");
            }
            LogUtil.e("playSound==", "正在播放" + voicePath);
            // When playback finishes, the completion listener stops the animation, resets the icon
            // and clears mPosition, so the next tap on the same clip starts it again instead of
            // taking palyAndDong's stop branch.
            MediaManage.playSound(ExpertAnswerActivity.this, voicePath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MediaManage.pause();
                    animationDrawable.stop();
                    mPosition = -1;
                    iv_voice.setBackgroundResource(R.drawable.shengyin_end100);

                }
            });

        } else {
            LogUtil.e("toListen==", "不是合法的语音文件");
        }
    }


    /*
与后台七牛交互
 */
    int audioPosition = 0;

    /**
     * First step for clip audioPosition: asks the server for an upload key and token, then hands
     * the file to uploadManager. Each failure path dismisses the loading dialog and ends the
     * chain, leaving the remaining clips unsent.
     */
    public void upload(final File file, final int mTime) {
        LogUtil.e("上传的音频文件的名字 ===", file.getName() + "");
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("buffix", "mp3");
        stringObjectMap.put("func", "mp3");
        Log.e("传音频文件前url", "https://api.sample-host.example/json/getAppVideoUpToken.htm");
        HttpUtil.post(ExpertAnswerActivity.this, "https://api.sample-host.example/json/getAppVideoUpToken.htm", stringObjectMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String str) {
                Log.e("传音频文件前result", str);
                UploadTokenInfo bean = JsonUtil.parseJsonToBean(str, UploadTokenInfo.class);
                if (bean == null) {
                    loadingDialog.dismiss();
                    Log.e(" Json解释失败", "传音频文件前Json");
                    return;
                }
                // A non-"1" status or an empty body shows the server's msg and stops the chain.
                if (!"1".equals(bean.status) || bean.body == null || bean.body.size() <= 0) {
                    loadingDialog.dismiss();
                    ToastUtil.show(ExpertAnswerActivity.this, bean.msg);
                    return;
                }
                Log.e("上传的文件key", bean.body.get(0).key);

                // Only the first key/token pair in the body is used.
                uploadManager(file, bean.body.get(0).key, bean.body.get(0).token, mTime);
            }

            @Override
            public void onError(Exception ex, String mes) {
                loadingDialog.dismiss();
                LogUtil.e("传音频文件error", ex + "");
                ToastUtil.show(ExpertAnswerActivity.this, mes);

            }
        });
    }

    /**
     * Uploads one file with Qiniu under the given key, then either moves on to the next clip or,
     * after the last one, saves the answer.
     */
    public void uploadManager(File file, String path, String token, int time) {
        Map params = new HashMap();
        // Custom x: variables travel with the upload; x:uid packs the user id and the clip
        // seconds, so uid 42 with a 7-second clip sends "42,7".
        params.put("x:uid", uid + "," + time);
        params.put("x:path", path);
        Log.e("uid", "" + uid);
        Log.e("path", path);
        Log.e("time时长", "" + time);
        UploadOptions optional = new UploadOptions(params, null, false, null, null);
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(file, path, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                Log.e("key=", key);
                Log.e("qiniu=", info.toString());
                // A failed upload or a missing response body shows a failure toast and ends the
                // chain without touching videoIds.
                if (!info.isOK() || response == null) {
                    loadingDialog.dismiss();
                    ToastUtil.show(ExpertAnswerActivity.this, "上传失败");
                    return;
                }
                Log.e("response=", response.toString());
                try {
                    // The response must contain an integer accessoryId; if it does not, the
                    // JSONException branch treats that as an upload failure.
                    int videoId = response.getInt("accessoryId");
                    Log.e("videoId = ", videoId + "");
                    videoIds.add(videoId);
                    // The chain advances by counting: with three clips, ids are collected for
                    // indices 0, 1 and 2, and when videoIds reaches size 3 the answer is saved
                    // instead of starting another upload.
                    if (recordings.size() == videoIds.size()) {
                        LogUtil.e(TAG, "七牛上传完了");
                        getHttpInfo();
                    } else {
                        audioPosition += 1;
                        upload(new File(recordings.get(audioPosition).url), Integer.parseInt(recordings.get(audioPosition).time));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    ToastUtil.show(ExpertAnswerActivity.this, "上传失败");
                }
            }
        }, optional);
    }

    /**
     * accessoryIds returned by the uploads, in clip order; cleared before each publish and after a
     * successful save.
     */
    ArrayList<Integer> videoIds = new ArrayList<>();

    /**
     * Saves the answer, with the optional text as content, and attaches every uploaded clip id as
     * a repeated query parameter.
     */
    private void getHttpInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("pid", pid);
        map.put("uid", uid);
        final String info = et_explanation.getText().toString();
        // Empty text is left out of the request rather than sent as an empty content value.
        if (!TextUtils.isEmpty(info)) {
            map.put("content", info);
        }
        String ids = "";
        if (videoIds.size() == 0) {
            ToastUtil.show(App.getContext(), "至少回答一条语音");
            return;
        }
        for (int i = 0; i < videoIds.size(); i++) {
            // Builds the query suffix: ids 5 and 9 produce "?aids=5&aids=9".
            ids += (i == 0 ? "?" : "&") + "aids=" + videoIds.get(i);
        }

        HttpUtil.post(ExpertAnswerActivity.this, "https://api.sample-host.example/json/saveExpertAnswer.htm" + ids, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String str) {
                loadingDialog.dismiss();
                SimpleInfo bean = JsonUtil.parseJsonToBean(str, SimpleInfo.class);
                if (bean == null) {
                    return;
                }
                // On status "1", local files and lists are cleared and the event is posted. The
                // screen closes only when the recorder view calls back through setSuccess.
                if (bean.status.equals("1")) {
                    deleteAllFile();
                    EventBus.getDefault().post(new EvevtAnswer("1"));

                    voiceRecorderView.setSuccess(new ReportVoiceRecorderView.OnFinish() {
                        @Override
                        public void isFinish(boolean b) {
                            finish();
                        }
                    });

                } else {
                    ToastUtil.show(App.getContext(), bean.msg);
                }
            }

            // On a network error only the dialog is dismissed; recordings and videoIds are kept,
            // so publishing again restarts the whole upload chain.
            @Override
            public void onError(Exception ex, String mes) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Deletes every recorded file from disk, then clears the lists and rows through delAllView.
     */
    private void deleteAllFile() {
        for (int i = 0; i < recordings.size(); i++) {
            boolean b = deleteFile2(recordings.get(i).url);
            LogUtil.e("删除文件--" + recordings.get(i).url, b + "还有几条WAV语音" + recordings.size());
        }

        delAllView();
    }

    /**
     * The lists are cleared at once, but the rows are removed 10ms later on the handler; the null
     * check covers the case where the view was never bound.
     */
    private void delAllView() {
        recordings.clear();
        videoIds.clear();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ll_add_view != null) {
                    ll_add_view.removeAllViews();
                }

            }
        }, 10);
    }

    /**
     * Closing the screen deletes any clips still on disk and stops playback through
     * MediaManage.stop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteAllFile();
        MediaManage.stop();
    }
}
