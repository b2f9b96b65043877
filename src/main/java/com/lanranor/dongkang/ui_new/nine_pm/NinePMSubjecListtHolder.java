/*
 * Binds one audio entry of a topic list into a row showing its cover, title, author, listen count
 * and time, and wires its play button. A tap first posts a play record for the entry's tid and
 * then hands the whole entry to MediaPlayerHelper together with the holding Activity. Playback
 * does not wait for the request, and the request's reply is only logged.
 */
package com.lanranor.dongkang.ui_new.nine_pm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CommonVoiceInfo;
import com.lanranor.dongkang.media.MediaPlayerHelper;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 九点专题列表holder
 * NinePMSubjecListtHolder
 */
public class NinePMSubjecListtHolder extends BaseViewHolder<CommonVoiceInfo> {

    /**
     * Host activity passed in by the adapter; it serves as the HTTP context and as the activity
     * given to the player.
     */
    Activity activity;
    private ImageView im_item_sb;
    private TextView tv_item_ttile;
    private TextView tv_item_name;
    private TextView tv_item_num;
    private TextView tv_item_time;
    private ImageView im_item_paly;

    public NinePMSubjecListtHolder(ViewGroup parent, Activity activity) {
        super(parent, R.layout.holder_nine_pm_subject_list);
        this.activity = activity;
        im_item_sb = $(R.id.im_item_sb);
        tv_item_ttile = $(R.id.tv_item_ttile);
        tv_item_name = $(R.id.tv_item_name);
        tv_item_num = $(R.id.tv_item_num);
        tv_item_time = $(R.id.tv_item_time);
        im_item_paly = $(R.id.im_item_paly);
    }

    /**
     * When data is null no view is touched, so a recycled row keeps what the previous item set.
     */
    @Override
    public void setData(final CommonVoiceInfo data) {
        super.setData(data);
        if (data != null) {
            tv_item_ttile.setText(data.title);
            tv_item_name.setText(data.autor);
            // Concatenating with an empty string produces text; passing the int directly would
            // make setText look it up as a string resource id.
            tv_item_num.setText(data.listenNum+"");
            tv_item_time.setText(data.time);
            //加载图片
            ImageUtil.showRoundedImage_centerCrop(im_item_sb, data.logo, DensityUtil.dp2px(App.getContext(),8));

            //点击播放
            im_item_paly.setOnClickListener(new View.OnClickListener() {
                // Each bind installs a fresh listener that captures this item, replacing the
                // listener from the item the row showed before.
                @Override
                public void onClick(View v) {
                    LogUtil.e("播放", data.audio);
                    // The play record is sent before playback starts but is not awaited.
                    palyHttp(data.tid+"");
                    MediaPlayerHelper.getInstance(App.getContext()).playByWindowAndNotification(activity, data);
                }
            });
        }

    }

    //播放记录
    private void palyHttp(String tid) {
        // When no uid is stored the request carries 0.
        long uid = PrefUtil.getLong("uid", 0, activity);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("tid", tid);
        HttpUtil.post(activity, "https://api.health-app.example/json/playTopic.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("result播放记录=", result);
            }

            // Errors are not surfaced, and playback started by the click goes ahead either way.
            @Override
            public void onError(Exception e, String mssg) {

            }
        });
    }
}
