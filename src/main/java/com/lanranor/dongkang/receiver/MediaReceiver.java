/*
 * Handles play/pause broadcasts for voice audio. It reads the voice path from the intent and
 * toggles playback of that path through the shared MediaPlayerHelper. The helper is fetched with
 * the application context rather than the receiver's context.
 */
package com.lanranor.dongkang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.media.MediaPlayerHelper;
import com.lanranor.dongkang.utils.LogUtil;

public class MediaReceiver extends BroadcastReceiver {
    private String TAG = "MediaReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        String voicePath = intent.getStringExtra("voicePath");
        LogUtil.e("from", from + " ;voicePath=" + voicePath);

        String action = intent.getAction();
        // Any action other than action_play_pause matches no case, so the broadcast is logged and
        // otherwise ignored.
        switch (action) {
            case "action_play_pause"://暂停或者播放
                LogUtil.e(TAG, "我是音频播放暂停点击事件");
                MediaPlayerHelper.getInstance(App.getContext()).playOrPause(voicePath);
                break;


        }
    }
}
