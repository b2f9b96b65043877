/*
 * Binds one consultation entry: the asker's question, the expert's answer, an optional evaluation,
 * a like toggle and a row of voice clips. setData fills the views, rebuilds one inflated clip view
 * per audio inside ll_root and wires each clip to palyAndDong. Playback state is shared through
 * mPosition (-1 when nothing plays), recordings (this holder's copy of the bound audio list) and
 * iv_voices (the clip icons, in the same order). playSound starts a clip and its frame animation,
 * and its completion callback either resets state after the last clip or moves on to the next one.
 * httpZan posts the like and writes the server's count and status back into the bound bean and the
 * views.
 */
package com.lanranor.dongkang.ui_new.expert;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ReportReviewAdminInfo;
import com.lanranor.dongkang.info_new.ConsultationListInfo;
import com.lanranor.dongkang.info_new.DianZanInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.fenda.MediaManage;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 咨询回复
 */
public class ConsultationListdHolder extends BaseViewHolder<ConsultationListInfo.DataListBean> {

    /**
     * Receives one inflated clip view per audio entry and is emptied on every bind.
     */
    LinearLayout ll_root;
    View ll_answer, ll_pj;
    private Handler mHandler = new Handler();   // 音频动画
    /**
     * Each completion callback compares its own index with this value, so callbacks from clips
     * that were stopped or replaced are dropped.
     */
    int mPosition = -1;   // 正在播放声音的item索引
    /**
     * Click handlers and the completion chain read URLs from this list by position, so it is
     * refilled from data.audios on each bind.
     */
    List<ReportReviewAdminInfo.VideoListBean> recordings = new ArrayList<>();
    /**
     * Kept in the same order as recordings, so one index picks both the URL and the icon to
     * animate.
     */
    ArrayList<ImageView> iv_voices = new ArrayList<>();
    private NetworkStateUtil net = NetworkStateUtil.instance();

    ImageView im_user_avatar;
    TextView im_user_name, im_user_q, tv_expert_name, im_user_time, tv_expert_time, tv_expert_q, tv_pj;
    TextView tv_zan_num;
    LinearLayout ll_zan;
    ImageView im_expert_avatar, im_zan;

    public ConsultationListdHolder(ViewGroup parent) {
        super(parent, R.layout.holder_consultation_listd);

        ll_root = $(R.id.ll_root);
        im_user_avatar = $(R.id.im_user_avatar);
        im_user_name = $(R.id.im_user_name);
        im_user_q = $(R.id.im_user_q);
        im_expert_avatar = $(R.id.im_expert_avatar);
        tv_expert_name = $(R.id.tv_expert_name);
        tv_expert_q = $(R.id.tv_expert_q);
        im_user_time = $(R.id.im_user_time);
        tv_expert_time = $(R.id.tv_expert_time);
        tv_zan_num = $(R.id.tv_zan_num);
        ll_zan = $(R.id.ll_zan);
        im_zan = $(R.id.im_zan);
        ll_answer = $(R.id.ll_answer);
        tv_pj = $(R.id.tv_pj);
        ll_pj = $(R.id.ll_pj);
    }

    @Override
    public void setData(ConsultationListInfo.DataListBean data) {
        // Both states of every flag are set explicitly because the holder is reused across rows
        // and must not keep the previous item's look.
        super.setData(data);
        if (data != null) {
            ImageUtil.showCircle(im_user_avatar,data.headPhoto);
            ImageUtil.showCircle(im_expert_avatar,data.mavinPhoto);
            im_user_name.setText(data.userName);
            im_user_q.setText(data.content);
            tv_expert_name.setText(data.keeprName);
            tv_expert_q.setText(data.comment);
            im_user_time.setText(data.questionTime);
            tv_expert_time.setText(data.answerTime);
            tv_zan_num.setText(data.zanNum + "");
            if (data.isAnswer == 1) {
                // 1 表示已回答
                ViewUtils.showViews(View.VISIBLE, ll_answer);
            } else {
                ViewUtils.showViews(View.GONE, ll_answer);
            }
            if (data.zanStatus == 1) {
                // 1 表示已赞
                im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
            } else {
                im_zan.setImageResource(R.drawable.xiaozu_zan2x);
            }
            if(TextUtils.isEmpty(data.evaluation)){
                // 没有评价时隐藏评价区域
                ViewUtils.showViews(View.GONE,ll_pj);
            }else {
                ViewUtils.showViews(View.VISIBLE,ll_pj);
                tv_pj.setText(data.evaluation);
            }
            // 点赞
            ll_zan.setOnClickListener(new NoDoubleClickListener(500) {
                @Override
                public void onNoDoubleClick(View view) {
                    LogUtil.e("msg","点赞");
                    // The captured bean is updated in place by httpZan, so a later rebind of the
                    // same item shows the new like state.
                    httpZan(data);
                }
            });

            // A playing clip is paused and the index cleared when the new item's audio list is not
            // equal to the one being played. A rebind with an equal list keeps playing, and a null
            // audios list never equals recordings, so it also pauses.
            if (mPosition != -1 && !recordings.equals(data.audios)) {
                MediaManage.pause();
                mPosition = -1;
            }
            recordings.clear();
            // With no audios, the old clip views and icons are dropped and binding ends here with
            // recordings left empty.
            if(data.audios==null) {
                iv_voices.clear();
                ll_root.removeAllViews();
                return;
            }
            recordings.addAll(data.audios);
            iv_voices.clear();
            ll_root.removeAllViews();
            for(int i=0;i<data.audios.size();i++){
                View v = View.inflate(App.getContext(), R.layout.holder_consultation_listd_item,null);
                ImageView ivVoice = (ImageView) v.findViewById(R.id.id_iv_voice);
                View viewBj = v.findViewById(R.id.view_bj);
                TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
                // A clip with an empty time keeps the layout's default bar width and time text.
                if(!TextUtils.isEmpty(recordings.get(i).time)){
                    voiceExtend(viewBj,Float.valueOf(recordings.get(i).time));
                    tvTime.setText(data.audios.get(i).time + " ''");
                }
                FrameLayout llVoiceKuang = (FrameLayout)v. findViewById(R.id.ll_voice_kuang);

                iv_voices.add(ivVoice);
                // Copied into a final local so each click listener keeps its own index.
                final int position=i;

                // 点击播放或停止该条语音
                llVoiceKuang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtil.e("点击第几个",""+position);
                        palyAndDong(recordings.get(position).url,position);
                    }
                });

                ll_root.addView(v);
            }
        }
    }


    /**
     * Widens the bar with clip length: 148 dp plus time/1.2 dp, capped at the screen width minus
     * 100 dp. Example: a time of 12 adds 10 dp, giving 158 dp, which is used unless the cap is
     * smaller.
     */
    private void voiceExtend(View view, float time) {
        LogUtil.e("语音时间", time + "");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dp2px(App.getContext(), 148),
                DensityUtil.dp2px(App.getContext(), 36));

        params.setLayoutDirection(15);

        int width = params.width + DensityUtil.dp2px(App.getContext(), 1f / 1.2f * time);

        // screenWidth is reused to hold the final width: the cap, or the computed width when it
        // fits under it.
        int screenWidth = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 100);

        if (width <= screenWidth) {
            // 要设置的宽度 小于屏幕宽度
            screenWidth = width;// 取出实际要设置的宽度值
        }
        // New params carry no margins, so the 12 dp top and bottom margins must be set here.
        params.setMargins(0, DensityUtil.dp2px(App.getContext(), 12), 0, DensityUtil.dp2px(App.getContext(), 12));
        params.width = screenWidth;
        view.setLayoutParams(params);
    }

    // 播放相应音频
    private void palyAndDong(String url, int position) {
        // Tapping the clip that is playing stops it, while tapping another clip stops the current
        // one first and then starts the tapped one.
        if (position == mPosition) {
            LogUtil.e("msg1", "如果点击的条目正播放,停止播放当前");
            stopDong(iv_voices.get(position));
            MediaManage.pause();
            // 停止后重置为-1
            mPosition = -1;
        } else {
            if (mPosition != -1) {
                LogUtil.e("msg2", "如果有其他的语音播放，先停止其他的语音播放，再播放当前条目语音");
                stopDong(iv_voices.get(mPosition));
                // Cleared before playSound, so the replaced clip's completion callback sees a
                // mismatch and does nothing, and an early return in playSound leaves nothing
                // marked as playing.
                mPosition = -1;
                MediaManage.pause();
                playSound(url, position);
            } else {
                LogUtil.e("msg3", "如果没有其他的语音播放，直播播放当前条目语音");
                playSound(url, position);
            }
        }
    }

    // 停止音频动画
    private void stopDong(final ImageView iv_voice) {
        // The check runs 20 ms later on mHandler. Only a running AnimationDrawable is swapped for
        // the end image and stopped, so calling this on an idle icon does nothing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = iv_voice.getBackground();
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable ad = (AnimationDrawable) drawable;
                    if (ad != null && ad.isRunning()) {
                        iv_voice.setBackgroundResource(R.drawable.shengyin_end100);
                        // 停止帧动画
                        ad.stop();
                    }
                }
            }
        }, 20);
    }

    // 播放音频
    private void playSound(String url, final int position) {
        // Every early return here leaves mPosition as it was, so no clip is marked as playing.
        if (!net.isNetworkConnected(getContext())) {
            ToastUtil.showL(App.getContext(), "网络不给力");
            return;
        }

        final ImageView iv_voice = iv_voices.get(position);

        if (TextUtils.isEmpty(url)) {
            LogUtil.e("toListen ==", "语音文件路径为空");
            return;
        }
        // Only URLs containing .mp3 are played; any other URL is logged and skipped.
        if (!url.contains(".mp3")) {
            LogUtil.e("toListen==", "不是合法的语音文件");
            return;
        }

        iv_voice.setBackgroundResource(R.drawable.animation_voice);

        // The background was just set to the animation resource, so this cast reads that frame
        // animation.
        final AnimationDrawable animationDrawable = (AnimationDrawable) iv_voice.getBackground();
        // mPosition is set only when the animation was idle, but the sound below is started in
        // both cases.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("msg==", "播放动画");
                    animationDrawable.start();
                }
            }, 0);
            mPosition = position;//修改正在播放的position
        } else {
            LogUtil.e("playSound==", "正在播放");
        }
        MediaManage.playSound(getContext(), url, new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // A callback for a clip that has since been stopped or replaced no longer matches
                // mPosition and is ignored.
                if (position != mPosition) {
                    return;
                }
                // Example with three clips: finishing index 0 plays 1, finishing 1 plays 2, and
                // finishing 2 (size - 1) stops the animation and clears mPosition.
                if (position >= recordings.size() - 1) {
                    // 最后一条播放完成，重置状态
                    animationDrawable.stop();
                    iv_voice.setBackgroundResource(R.drawable.shengyin_end100);
                    mPosition = -1;
                } else {
                    // 接着播放下一条
                    stopDong(iv_voice);
                    // Cleared before the recursive call, which sets it to the next index once that
                    // clip's animation starts.
                    mPosition = -1;
                    playSound(recordings.get(position + 1).url, position + 1);
                }
            }
        });
    }


    /**
     * Sends type "2", the stored uid (0 when none is saved) and the item's cId. On success, the
     * first body entry's count and status go into both the bean and the views; a null or empty
     * body leaves them unchanged. Errors are logged and the error text is shown.
     */
    private void httpZan(final ConsultationListInfo.DataListBean data) {
        long uid = PrefUtil.getLong("uid", 0, getContext());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "2");
        params.put("uid", uid);
        params.put("id", data.cId);
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/zanclick.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("点赞", json);
                DianZanInfo dianZanInfo = JsonUtil.parseJsonToBean(json, DianZanInfo.class);
                if (dianZanInfo != null) {
                    if (dianZanInfo.body != null && dianZanInfo.body.size() != 0) {
                        data.zanNum=dianZanInfo.body.get(0).zanNowCount;
                        data.zanStatus=dianZanInfo.body.get(0).zanNowStatus;
                        tv_zan_num.setText(dianZanInfo.body.get(0).zanNowCount + "");
                        if (dianZanInfo.body.get(0).zanNowStatus == 1) {
                            im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
                        } else {
                            im_zan.setImageResource(R.drawable.xiaozu_zan2x);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(getContext(), error);
            }
        });
    }

}
