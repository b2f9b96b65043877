/*
 * Feeds a list of audio reports into rows that show a photo, title, time-author-tag line, a listen
 * count with the number coloured, and a circular playback bar. Only rows whose isChecked flag is
 * set show the bar, filled from MediaManager's current progress, with the play icon following
 * MediaManager.isPlaying(). selectItem moves the checked flag and redraws the list. Taps on the
 * voice area and playback completion go to the OnClickListener registered through
 * setOnClickListener.
 */
package com.lanranor.dongkang.ui_new.adapter.home;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.JrbbInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.view.CircleProgressBar;

import java.util.List;

public class JrbbAdapter extends CommonAdapter<JrbbInfo.ObjsBean> {
    /**
     * Stays null until setOnClickListener is called; both callbacks check for null first.
     */
    private OnClickListener onClickListener;

    public JrbbAdapter(Activity activity, List<JrbbInfo.ObjsBean> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent,
                R.layout.list_voice_item, position);
        final JrbbInfo.ObjsBean item = mDatas.get(position);

        ImageView id_iv_expertPhoto = (ImageView) holder.getView(R.id.id_iv_expertPhoto);
        int width = 16;
        ImageUtil.showTodayReportImg(id_iv_expertPhoto, item.logo, width);
        final FrameLayout voiceLayout = (FrameLayout) holder.getView(R.id.id_fl_voice);
        final ImageView id_iv_play = (ImageView) holder.getView(R.id.id_iv_play);
        final CircleProgressBar id_cpb = (CircleProgressBar) holder.getView(R.id.id_cpb_report);

        holder.setText(R.id.id_tv_voiceTitle, item.title);
        holder.setText(R.id.id_tv_expertZy, item.time + "-" + item.autor + " (" + item.tag + ") ");

        TextView id_tv_listenNum = (TextView) holder.getView(R.id.id_tv_listenNum);
        // The span starts at index 2, just after the two-character prefix, and covers as many
        // characters as the count has digits. For a listenNum of 135 it covers indices 2 to 5,
        // colouring "135".
        SpannableString msp = new SpannableString("已有" + item.listenNum + "人听过");
        msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.char_color_2fc27d)), 2, String.valueOf(item
                .listenNum).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        id_tv_listenNum.setText(msp);

        initCpb(id_cpb, item.second);
        // Both branches set visibility, progress and icon, because a reused row view would
        // otherwise keep the previous item's state.
        if (item.isChecked) {
            id_cpb.setVisibility(View.VISIBLE);
            // Dividing by 1000 puts the progress on the same scale as the maximum, which initCpb
            // sets from item.second. The floor drops any fraction.
            double d = MediaManager.getCurrentProgress() / 1000;
            id_cpb.setFirstProgress((float) Math.floor(d));
            if (MediaManager.isPlaying()) {
                id_iv_play.setImageResource(R.drawable.jrbb_play);
            } else {
                id_iv_play.setImageResource(R.drawable.jrbb_stop);
            }
        } else {
            id_cpb.setVisibility(View.GONE);
            id_cpb.setFirstProgress(0);
            id_iv_play.setImageResource(R.drawable.jrbb_stop);
        }
        // On completion the player is reset, this row's bar and icon return to the stopped state,
        // and the listener is told.
        MediaManager.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.reset();
                id_cpb.setFirstProgress(0);
                id_iv_play.setImageResource(R.drawable.jrbb_stop);
                if (onClickListener != null) {
                    onClickListener.onCompletion();
                }
            }
        });
        // Hands over this row's icon, bar and position so the listener can update the row's views
        // directly.
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(id_iv_play, id_cpb, position);
                }
            }
        });
        return holder.getConvertView();
    }

    /**
     * Draws no track (max width 0) and a 2-wide stroke without a dot, with the maximum set to the
     * item's length in seconds.
     */
    private void initCpb(CircleProgressBar cpb, long second) {
        cpb.setMaxProgressWidth(0);
        cpb.setFirstProgressWidth(2);
        cpb.setCanDisplayDot(false);
        cpb.setMaxProgress(second);
        cpb.setFirstProgressColor(ContextCompat.getColor(mContext,R.color.char_color_2fc27d));
    }

    /**
     * A lastPosition below 0 means nothing was checked before. Re-selecting the same position
     * changes nothing and skips the redraw. For example, lastPosition 2 and position 5 unchecks
     * item 2, checks item 5, and calls notifyDataSetChanged().
     */
    public void selectItem(int position, int lastPosition) {
        LogUtil.e("selectItem", " ;lastPosition=" + lastPosition + " ;position=" + position);
        if (lastPosition != position) {// 是否点击同一item
            if (lastPosition >= 0) {
                JrbbInfo.ObjsBean lastItem = mDatas.get(lastPosition);
                lastItem.isChecked = false;
                mDatas.set(lastPosition, lastItem);
            }
            JrbbInfo.ObjsBean item = mDatas.get(position);
            item.isChecked = true;
            mDatas.set(position, item);
            notifyDataSetChanged();
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * onClick receives the tapped row's views and position; onCompletion is called after playback
     * finishes and the row has been reset.
     */
    public interface OnClickListener {
        void onClick(ImageView imageView, CircleProgressBar cpb, int position);

        void onCompletion();
    }
}
