/*
 * Shows a list of voice answers as tappable bubbles whose width grows with recording length, and
 * lets one clip play at a time. Each AudioInfo's isPaly flag is the only record of which row is
 * playing. The click handler and the playback completion callback change those flags and call
 * notifyDataSetChanged. getView then starts or stops each row's frame animation from its flag.
 * Playback goes through the static MediaManage helper, and animation changes are posted on a
 * Handler with short delays.
 */
package com.lanranor.dongkang.ui_new.expert;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.AudioInfo;
import com.lanranor.dongkang.ui.fenda.MediaManage;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.List;

public class ExpertAnswerAudioAdapter extends BaseAdapter {
    /**
     * Backing list shared with the caller; items' isPaly flags are changed in place, and a null
     * list gives a count of zero.
     */
    List<AudioInfo> audioList;
    Activity mActivity;

    public ExpertAnswerAudioAdapter(Activity activity, List<AudioInfo> list) {
        this.audioList = list;
        this.mActivity = activity;
    }


    @Override
    public int getCount() {
        return null == audioList ? 0 : audioList.size();
    }

    @Override
    public AudioInfo getItem(int position) {
        return audioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered or
        // items are removed before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final AudioInfo info = audioList.get(position);

        if (convertView == null) {
            // The inflated row has no parent; voiceExtend below replaces its layout params on
            // every bind anyway.
            convertView = View.inflate(App.getContext(), R.layout.holder_consultation_listd_item, null);
        }

        // The holder is kept in the view tag, so child lookups happen once per inflated row rather
        // than on every bind.
        final ViewHolder holder = ViewHolder.getViewHolder(convertView);
        holder.tv_time.setText(info.time + " ''");
        voiceExtend(convertView, Float.valueOf(info.time));

        holder.ll_voice_kuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("点击第几个", position + "");
                // Tapping the playing row pauses it; tapping any other row pauses whatever is
                // playing and clears every flag first, so at most one row is marked as playing.
                if (info.isPaly) {
                    MediaManage.pause();
                    info.isPaly = false;
                } else {
                    MediaManage.pause();
                    for (AudioInfo other : audioList) {
                        other.isPaly = false;
                    }
                    playSound(info.path, holder.id_iv_voice);
                    // Same test as in playSound, so the flag is set only when playback was
                    // started; an empty path or another extension leaves the row idle.
                    info.isPaly = !TextUtils.isEmpty(info.path) && (info.path.contains(".mp3") || info.path.contains(".amr"));
                }
                // Redraws every row, and getView turns each row's animation on or off from the new
                // flags.
                notifyDataSetChanged();
            }
        });

        // Rows are recycled, so every bind sets the animation state explicitly, or a reused row
        // could keep another item's animation.
        if (info.isPaly) {
            palyDongHua(holder.id_iv_voice);
        } else {
            stopDongHua(holder.id_iv_voice);
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView id_iv_voice;
        TextView tv_time;

        View ll_voice_kuang;

        public ViewHolder(View convertView) {
            id_iv_voice = (ImageView) convertView.findViewById(R.id.id_iv_voice);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            ll_voice_kuang = convertView.findViewById(R.id.ll_voice_kuang);
        }

        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }

    /**
     * Created on the thread that builds the adapter; all animation starts and stops are posted
     * through it.
     */
    private Handler mHandler = new Handler();

    /**
     * 播放动画
     */
    private void palyDongHua(ImageView imageView) {

        // The background is reloaded on each call, and starting the animation is deferred by 10 ms
        // through the handler.
        imageView.setBackgroundResource(R.drawable.animation_voice);
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();

        if (animationDrawable != null && !animationDrawable.isRunning()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("msg==", "播放动画");
                    animationDrawable.start();
                }
            }, 10);
        } else {
            //正在播放
            LogUtil.e("playSound==", "正在播放");
        }
    }


    /**
     * 停止动画
     */
    private void stopDongHua(final ImageView iv_voice) {

        // After 20 ms, only a running animation is swapped for the static end image and stopped; a
        // stopped or non-animated background is left alone, so repeated calls do nothing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Drawable background = iv_voice.getBackground();
                if (background instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable2 = (AnimationDrawable) background;

                    if (animationDrawable2 != null && animationDrawable2.isRunning()) {
                        iv_voice.setBackgroundResource(R.drawable.shengyin_end100);
                        animationDrawable2.stop();
                        notifyDataSetChanged();
                    }
                }

            }
        }, 20);

    }


    /**
     * 播放
     *
     * @param uriPath
     */
    private void playSound(final String uriPath, final ImageView iv_voice) {
        // Only non-empty paths containing ".mp3" or ".amr" are played; anything else is only
        // logged.
        if (TextUtils.isEmpty(uriPath)) {
            LogUtil.e("toListen ==", "语音文件路径为空");
        } else if (uriPath.contains(".mp3") || uriPath.contains(".amr")) { // 只播放语音文件
            MediaManage.playSound(mActivity, uriPath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Every item with the finished path is reset, so duplicate entries of one clip
                    // all stop showing as playing.
                    for (AudioInfo other : audioList) {
                        if (uriPath.equals(other.path)) {
                            other.isPaly = false;
                        }
                    }
                    stopDongHua(iv_voice);
                    notifyDataSetChanged();
                }
            });
        } else {
            LogUtil.e("toListen==" + uriPath, "不是合法的语音文件");
        }
    }


    /**
     * 根据录音时间扩展录音显示宽度
     *
     * @param linearAddVoice
     */
    private void voiceExtend(View linearAddVoice, float time) {
        LogUtil.e("语音时间", time + "");
        // The base bubble is 148 by 36 dp, with 12 dp margins above and below.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dp2px(App.getContext(), 148), DensityUtil.dp2px(App.getContext(), 36));
        params.setLayoutDirection(15);
        // Each unit of time adds 150/180 dp: a time of 18 adds 15 dp for about 163 dp in all, and
        // 180 adds 150 dp for about 298 dp.
        int width = params.width + DensityUtil.dp2px(App.getContext(), (time * (150f / 180f)));
        params.setMargins(0, DensityUtil.dp2px(App.getContext(), 12), 0, DensityUtil.dp2px(App.getContext(), 12));
        params.width = width;
        linearAddVoice.setLayoutParams(params);
    }
}
