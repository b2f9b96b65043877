/*
 * Binds recorded voice clips to list rows. Each row has a play button, a delete button and a
 * bubble whose width grows with the clip's time. Playing first asks for storage read permission
 * through Acp. It then stops the row animation the adapter last started, takes this row's icon
 * into iv_voice and hands the path to MediaManage with a completion listener. Because
 * animationDrawable and iv_voice are adapter-wide fields, only one row's animation is tracked at a
 * time. Deleting removes the file from disk, and only if that succeeds removes the item from
 * mDatas.
 */
package com.lanranor.dongkang.ui.fenda;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.RecordVoiceInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.io.File;
import java.util.List;

class VoiceListAdapter extends CommonAdapter<RecordVoiceInfo> {

    /**
     * Animation of the row that last started playing; replaced on each playVoice call and stopped
     * before another row starts.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Icon of the row that last started playing, kept so the next play can reset it to the idle
     * image.
     */
    private ImageView iv_voice;

    public VoiceListAdapter(Activity mContext, List<RecordVoiceInfo> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder and position are captured by the click listeners, which are set again each
        // time a row is bound, so a recycled view acts on the position it now shows.
        final CommonViewHolder viewHolder = CommonViewHolder.getHolder(mContext, convertView, parent,
                R.layout.fenda_list_item2, position);
        RecordVoiceInfo info = mDatas.get(position);

        Button btn_listen = (Button) viewHolder.getView(R.id.id_btn_listen);
        Button btn_delete = (Button) viewHolder.getView(R.id.id_btn_delete);
        final RelativeLayout voiceBox = (RelativeLayout) viewHolder.getView(R.id.ll_voice_kuang);
        btn_listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Acp.getInstance(mContext).request(
                        new AcpOptions.Builder().setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                // The previous row's animation is stopped and its icon reset
                                // before the icon of this row is picked up.
                                if (animationDrawable != null && iv_voice != null) {
                                    animationDrawable.stop();
                                    iv_voice.setBackgroundResource(R.drawable.shengyin_end100);
                                }
                                iv_voice = (ImageView) viewHolder.getView(R.id.id_iv_voice);
                                RecordVoiceInfo info = mDatas.get(position);
                                playVoice(info.getPath());// 播放的声音文件
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtil.e("msg", "设备权限没拿到");
                            }
                        });

            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched by the bound position and then removed by object; a missing
                // file or a failed delete leaves the list unchanged.
                RecordVoiceInfo infoRemove = mDatas.get(position);
                String voicePath = infoRemove.getPath();
                File voiceFile = new File(voicePath);
                if (voiceFile.exists()) {
                    if (voiceFile.delete()) {
                        mDatas.remove(infoRemove);
                        // Rebinds the rows so the positions captured in listeners match the
                        // shortened list.
                        notifyDataSetChanged();
                        return;
                    }
                }

            }
        });

        // 播放声音文件时长，声音文件的时间越长播放框越长
        voiceExtend(info.getTime(), voiceBox);

        return viewHolder.getConvertView();
    }

    // 播放声音文件的方法
    private void playVoice(String path) {
        iv_voice.setBackgroundResource(R.drawable.animation_voice);
        animationDrawable = (AnimationDrawable) iv_voice.getBackground();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }

        // Local copies tie the completion listener to this play's animation and icon, since the
        // fields may point at another row by the time playback ends.
        final AnimationDrawable playingAnimation = animationDrawable;
        final ImageView playingIcon = iv_voice;
        MediaManage.playSound(mContext, path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playingAnimation.stop();
                playingIcon.setBackgroundResource(R.drawable.shengyin_end100);
            }
        });

    }

    // 计算声音文件的时间，并设置声音播放框的宽度
    private void voiceExtend(float voice_time, RelativeLayout voiceBox) {
        // The base bubble is 142 dp wide and 36 dp high, centered vertically in its LinearLayout
        // parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 120 + 22),
                DensityUtil.dp2px(mContext, 36));
        lp.gravity = Gravity.CENTER_VERTICAL;
        if (voice_time > 0) {
            float multiple = 0.8333333f;// 0.83
            // Each unit of time adds 0.8333333 dp, so a time of 12 gives 10 dp more and a width of
            // 142 dp plus dp2px of 10.
            float width_time = voice_time * multiple;
            int width = DensityUtil.dp2px(mContext, width_time);
            lp.width = lp.width + width;
            voiceBox.setLayoutParams(lp);
        } else {
            // A zero or negative time keeps the base 142 dp width.
            lp.width = lp.width;
            voiceBox.setLayoutParams(lp);
        }

    }

}
