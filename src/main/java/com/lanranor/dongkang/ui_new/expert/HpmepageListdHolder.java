/*
 * Binds one consultation item into a row: question and answer text, avatars, an optional
 * evaluation, the like count and a voice bar for each audio clip. setData rebuilds the clip bars
 * in ll_root and keeps recordings and iv_voices as parallel lists indexed like data.audios, with
 * mPosition as the index of the clip that is playing, or -1. A tap on a bar goes through
 * palyAndDong, which stops the current clip first. playSound starts playback through MediaManage,
 * and its completion handler chains to the next clip until the last one. Tapping the like area
 * posts to the zanclick endpoint and writes the returned count and status back to both the item
 * and the views.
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
import com.lanranor.dongkang.info_new.DianZanInfo;
import com.lanranor.dongkang.info_new.HomepageListInfo;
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

public class HpmepageListdHolder extends BaseViewHolder<HomepageListInfo.DataListBean> {
    /**
     * Queues the delayed animation start and stop steps.
     */
    private Handler mHandler = new Handler();
    int mPosition = -1;// 当前播放的语音的索引
    /**
     * Copy of the bound item's audios; entry i matches iv_voices entry i and the i-th bar in
     * ll_root.
     */
    List<ReportReviewAdminInfo.VideoListBean> recordings = new ArrayList<>();
    ArrayList<ImageView> iv_voices = new ArrayList<>();
    LinearLayout ll_root;
    ImageView im_user_avatar, im_expert_avatar;
    TextView im_user_name, im_user_q,tv_expert_name,tv_expert_q, im_user_time,tv_expert_time,tv_zan_num,tv_pj;
    ImageView im_zan;
    LinearLayout ll_zan;
    View ll_answer,ll_pj;
    private NetworkStateUtil net;

    public HpmepageListdHolder(ViewGroup parent) {
        // Views are looked up once here and reused on every rebind of this holder.
        super(parent, R.layout.holder_consultation_listd);
        net = NetworkStateUtil.instance();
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
        im_zan = $(R.id.im_zan);
        ll_zan = $(R.id.ll_zan);
        ll_root = $(R.id.ll_root);
        ll_answer = $(R.id.ll_answer);
        tv_pj=$(R.id.tv_pj);
        ll_pj=$(R.id.ll_pj);
    }

    @Override
    public void setData(final HomepageListInfo.DataListBean data) {
        super.setData(data);
        // A null item leaves the row showing whatever it last held.
        if (data != null) {
            ImageUtil.showCircle(im_user_avatar,data.headPhoto);
            ImageUtil.showCircle(im_expert_avatar,data.mavinPhoto);
            im_user_name.setText(data.userName);
            im_user_q.setText(data.content);
            tv_expert_name.setText(data.keeprName);
            tv_expert_q.setText(data.comment);
            im_user_time.setText(data.questionTime);
            tv_expert_time.setText(data.answerTime);
            tv_zan_num.setText(""+data.zanNum);
            // The evaluation block shows only when the item has non-empty evaluation text.
            if(TextUtils.isEmpty(data.evaluation)){
                ViewUtils.showViews(View.GONE,ll_pj);
            }else{
                ViewUtils.showViews(View.VISIBLE,ll_pj);
                tv_pj.setText(data.evaluation);
            }
            // The fragment stamps isAnswer from the list type, so in a list of type 1 every row
            // shows its answer block.
            if(data.isAnswer==1){
                ViewUtils.showViews(View.VISIBLE,ll_answer);
            }else{
                ViewUtils.showViews(View.GONE,ll_answer);
            }
            // A zanStatus of 1 picks the filled icon and anything else the plain one; httpZan uses
            // the same rule.
            if(data.zanStatus==1){
                im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
            }else{
                im_zan.setImageResource(R.drawable.xiaozu_zan2x);
            }
            tv_pj.setOnClickListener(new NoDoubleClickListener(500) {
                @Override
                public void onNoDoubleClick(View view) {
                    LogUtil.e("msg","去评价");
                }
            });
            // Listeners are replaced on each bind, so the like request always targets the item
            // currently bound.
            ll_zan.setOnClickListener(new NoDoubleClickListener(500) {
                @Override
                public void onNoDoubleClick(View view) {
                    LogUtil.e("msg","点赞");
                    httpZan(data);

                }
            });
            //语音自动加载
            if (mPosition != -1 && !recordings.equals(data.audios)) {
                // When a recycled row is rebound to a different clip list while a clip is playing,
                // playback is paused and the index cleared before recordings is replaced.
                MediaManage.pause();
                mPosition = -1;
            }
            // recordings and iv_voices are rebuilt in step with the new bars, so an index taken
            // from a tap stays valid for both.
            recordings.clear();
            recordings.addAll(data.audios);
            iv_voices.clear();
            ll_root.removeAllViews();
            // data.audios must not be null here, because addAll and size are called on it.
            for (int i = 0; i < data.audios.size(); i++) {
                //创建语音播放的组件
                View view = View.inflate(App.getContext(), R.layout.holder_consultation_listd_item, null);
                ImageView iv_voice = (ImageView) view.findViewById(R.id.id_iv_voice);// 右侧语音的小喇叭
                View view_bj = view.findViewById(R.id.view_bj);// 语音的背景颜色，随着秒数延长加长
                TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

                // Each clip's time string is parsed as a float to size its bar; a non-numeric time
                // throws NumberFormatException.
                voiceExtend(view_bj,Float.valueOf(recordings.get(i).time));
                tv_time.setText(data.audios.get(i).time + " ''");

                // Copied to a final local so each click handler keeps its own clip index.
                final int index = i;
                FrameLayout ll_voice_kuang = (FrameLayout) view.findViewById(R.id.ll_voice_kuang);
                iv_voices.add(iv_voice);
                ll_voice_kuang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.e("点击第几个", index + "");
                        palyAndDong(recordings.get(index).url, index);
                    }
                });
                ll_root.addView(view);
            }
        }
    }
    /**
     * 语音的长度按时间长度适当延长
     */
    private void voiceExtend(View view ,float time) {
        // Width is a 148dp base plus 0.8333dp per second of clip: a 60 s clip gets 148 + 50 =
        // 198dp, at 36dp high with 12dp above and below.
        LogUtil.e("语音时间",time+"");
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(DensityUtil.dp2px(App.getContext(),148), DensityUtil.dp2px(App.getContext(),36));
        layoutParams.setLayoutDirection(15);
        int totalWidth=layoutParams.width + DensityUtil.dp2px(App.getContext(),time * 0.8333333f);// 总长度 = 基础长度 +时间延长度
        layoutParams.setMargins(0, DensityUtil.dp2px(App.getContext(),12), 0, DensityUtil.dp2px(App.getContext(),12));
        layoutParams.width=totalWidth;
        view.setLayoutParams(layoutParams);
    }
    /**
     * 播放和动画
     */
    private void palyAndDong(String url, int position) {
        // 点击关闭语音播放
        if (position == mPosition) {// 如果点击的条目正播放,停止播放当前
            LogUtil.e("msg1", "如果点击的条目正播放,停止播放当前");
            ImageView iv = iv_voices.get(position);
            this.stopDong(iv);
            MediaManage.pause();
            mPosition = -1;
        } else if (mPosition != -1) {
            LogUtil.e("msg2", "如果有其他的语音播放，先停止其他的语音播放，再播放当前条目语音");
            // mPosition is cleared before playSound so the new clip can take its place; playSound
            // sets it again once the animation starts.
            ImageView iv = iv_voices.get(mPosition);
            this.stopDong(iv);
            mPosition = -1;
            MediaManage.pause();
            playSound(url, position);
        } else {
            LogUtil.e("msg3", "如果没有其他的语音播放，直播播放当前条目语音");
            playSound(url, position);
        }
    }
    /**
     * 停止动画
     */
    private void stopDong(final ImageView iv_voice) {
        // 停止动画
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 20 ms after the call; only a running AnimationDrawable is swapped for the
                // static end image, and a bar already at rest is left alone.
                Drawable drawable = iv_voice.getBackground();
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        iv_voice.setBackgroundResource(R.drawable.shengyin_end100);// 停止动画后，背景为一张静止的图片
                        animationDrawable.stop();
                    }
                }
            }
        }, 20);
    }

    /**
     * 播放语音
     */
    private void playSound(String url, final int position) {
        // Without a connection nothing changes: the bar stays idle and mPosition keeps its value.
        if (!net.isNetworkConnected(getContext())) {
            ToastUtil.showL(App.getContext(), "网络不给力");
            return;
        }
        final ImageView iv_voice = iv_voices.get(position);
        // Only non-empty URLs that contain ".mp3" are played; other URLs are logged and skipped.
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("toListen ==", "语音文件路径为空");
        } else if (!url.contains(".mp3")) {
            LogUtil.e("toListen==", "不是合法的语音文件");
        } else {
            // Setting the animation_voice background creates the AnimationDrawable that is cast
            // and started below.
            iv_voice.setBackgroundResource(R.drawable.animation_voice);
            final AnimationDrawable animationDrawable = (AnimationDrawable) iv_voice.getBackground();
            // 开始播放语音,播放动画
            if (animationDrawable != null && !animationDrawable.isRunning()) {// 如果动画没有播放
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("msg==", "播放动画");
                        animationDrawable.start();
                    }
                }, 0);
                // mPosition is recorded only when the animation was not already running.
                mPosition = position;
            } else {
                LogUtil.e("playSound==", "正在播放");
            }

            // Playback starts whether or not the animation was already running.
            MediaManage.playSound(getContext(), url, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Chains clips in order: with three clips, finishing clip 0 plays clip 1,
                    // finishing clip 1 plays clip 2, and finishing clip 2 stops the animation and
                    // clears mPosition.
                    if (position >= recordings.size() - 1) {
                        // 停止动画
                        animationDrawable.stop();
                        iv_voice.setBackgroundResource(R.drawable.shengyin_end100);// 停止动画后，背景为一张静止的图片
                        mPosition = -1;
                    } else {
                        stopDong(iv_voice);
                        mPosition = -1;
                        playSound(recordings.get(position + 1).url, position + 1);
                    }
                }
            });
        }
    }

    /**
     * Posts a type "2" like request for the item's cId with the uid from preferences. A reply with
     * at least one body entry updates the item's zanNum and zanStatus, so a later rebind shows the
     * same state, and then updates the count and icon in this row.
     */
    private void httpZan(final HomepageListInfo.DataListBean headInfo) {
        long uid = PrefUtil.getLong("uid", 0, getContext());// 用户id
        Map<String, Object> map = new HashMap<>();
        map.put("type", "2");
        map.put("uid", uid);
        map.put("id", headInfo.cId);
            HttpUtil.post(getContext(), "https://api.health.example/json/zanclick.htm", map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("点赞", result);
                    DianZanInfo dianZanInfo = JsonUtil.parseJsonToBean(result, DianZanInfo.class);
                    if (dianZanInfo != null && dianZanInfo.body != null
                            && dianZanInfo.body.size() != 0) {
                        headInfo.zanNum=dianZanInfo.body.get(0).zanNowCount;
                        headInfo.zanStatus=dianZanInfo.body.get(0).zanNowStatus;
                        tv_zan_num.setText(""+dianZanInfo.body.get(0).zanNowCount);
                        if(dianZanInfo.body.get(0).zanNowStatus==1){
                            im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
                        }else{
                            im_zan.setImageResource(R.drawable.xiaozu_zan2x);
                        }

                    }
                }

                @Override
                public void onError(Exception e, String errorMsg) {
                    LogUtil.e("mssg", e.getMessage());
                    ToastUtil.showToast(getContext(), errorMsg);
                }
            });

    }
}
