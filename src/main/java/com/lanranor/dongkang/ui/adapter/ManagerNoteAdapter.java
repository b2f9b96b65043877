/*
 * Binds each schedule entry to a row of list_manager_note. A row holds two time texts, a round
 * user photo, a message, an optional bar with a type button and a voice button, and a grid of
 * photos. getView sets each part's visibility from the entry's type, isFinish, audio, msg and
 * imgList. It then attaches handlers that send voice and type taps to the listener from
 * setOnClickListener, tagged "voice" or "skip", and that open a photo preview for grid taps.
 * selectItem moves the isSelect flag between entries. getView reads that flag with
 * MediaManager.isPlaying(), so the voice icon only changes state when its row is bound again.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ManagerNoteInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class ManagerNoteAdapter extends CommonAdapter<ManagerNoteInfo.ScheduleListBean> {

    /**
     * Receives the voice and type taps of every row; while it is null, taps are ignored.
     */
    private OnClickListener onClickListener;
    /**
     * Buffer shared by all rows; lookPhoto refills it with one row's image URLs before each
     * preview.
     */
    private ArrayList<String> photots = new ArrayList<>();

    public ManagerNoteAdapter(Activity mContext, List<ManagerNoteInfo.ScheduleListBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_manager_note, position);
        LinearLayout ll = holder.getView(R.id.id_ll_note);
        final ManagerNoteInfo.ScheduleListBean scheduleListBean = mDatas.get(position);
        holder.setText(R.id.id_tv_time1, scheduleListBean.time1);
        holder.setText(R.id.id_tv_time2, scheduleListBean.time2);
        holder.showCircle(R.id.id_iv_user_photo, scheduleListBean.userImg);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
        // Only the first row gets a 12dp top margin. The else branch resets the margin to 0
        // because a recycled row keeps the margin of the position it last showed.
        if (position == 0) {
            layoutParams.topMargin = DensityUtil.dp2px(mContext, 12);
        } else {
            layoutParams.topMargin = DensityUtil.dp2px(mContext, 0);
        }
        ll.setLayoutParams(layoutParams);
        LinearLayout llVoiceListen = holder.getView(R.id.ll_voice_listen);
        TextView tvContent = holder.getView(R.id.id_tv_content);
        LinearLayout look_Q_A = holder.getView(R.id.id_ll);
        ImageView imageViewVoice = holder.getView(R.id.id_iv_voice);
        // A selected row shows the animated voice drawable only while MediaManager reports
        // playback; otherwise it gets the static icon. So a selected row stops animating on its
        // next bind after playback ends.
        if (scheduleListBean.isSelect) {
            imageViewVoice.setBackgroundResource(R.drawable.animation_voice);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageViewVoice.getBackground();
            if (MediaManager.isPlaying() && animationDrawable != null) {
                animationDrawable.start();
            } else {
                imageViewVoice.setBackgroundResource(R.drawable.voice_listen);
                animationDrawable.stop();
            }
        } else {
            imageViewVoice.setBackgroundResource(R.drawable.voice_listen);
        }
        ImageView imageViewType = holder.getView(R.id.id_iv_type);
        TextView textViewType = holder.getView(R.id.id_tv_type);
        LinearLayout llType = holder.getView(R.id.id_ll_type);
        int type = scheduleListBean.type;
        int isFinish = scheduleListBean.isFinish;
        // Types 1 and 2 show both the type button and the voice button, with label and icon chosen
        // by type. Any other type hides the type bar with INVISIBLE, which keeps its space, and
        // type 3 also hides voice. Example: type 2 with isFinish 1 gets the plan label and
        // fangan_noteed.
        if (type == 1 || type == 2) {
            showView(View.VISIBLE, llType, llVoiceListen);
            if (type == 1) {
                textViewType.setText("健康问卷");

                setImageResource(imageViewType, R.drawable.wenjuan_note, R.drawable.wenjuan_noteed, isFinish);
            } else {
                textViewType.setText("查看方案");

                setImageResource(imageViewType, R.drawable.fangan_note, R.drawable.fangan_noteed, isFinish);
            }
        } else {
            llType.setVisibility(View.INVISIBLE);
            if (type == 3) {
                llVoiceListen.setVisibility(View.GONE);
            } else {
                llVoiceListen.setVisibility(View.VISIBLE);
            }
        }
        View id_share_view = holder.getView(R.id.id_share_view);
        // This check depends on the INVISIBLE set above. With no audio and no type bar, the whole
        // bar row is removed. Otherwise audio alone decides whether the voice button and divider
        // show, overriding the type branch. Example: type 1 with empty audio keeps the bar but
        // drops voice.
        if (TextUtils.isEmpty(scheduleListBean.audio) && llType.getVisibility() == View.INVISIBLE) {
            look_Q_A.setVisibility(View.GONE);
        } else {
            look_Q_A.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(scheduleListBean.audio)) {
                llVoiceListen.setVisibility(View.GONE);
                id_share_view.setVisibility(View.GONE);
            } else {
                llVoiceListen.setVisibility(View.VISIBLE);
                id_share_view.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.isEmpty(scheduleListBean.msg)) {
            tvContent.setText("");
        } else {
            tvContent.setText(scheduleListBean.msg);
        }
        List<String> imgList = scheduleListBean.imgList;
        MyGridView myGridView = holder.getView(R.id.id_gridview_photo);
        // An empty photo adapter is still set so that a recycled grid does not keep showing the
        // previous entry's photos.
        if (imgList == null || imgList.size() == 0) {
            myGridView.setVisibility(View.GONE);
            myGridView.setAdapter(new ManagerNotePhotoAdapter(mContext, null));
        } else {
            myGridView.setVisibility(View.VISIBLE);
            myGridView.setAdapter(new ManagerNotePhotoAdapter(mContext, scheduleListBean.imgList));
        }

        // Listeners are attached again on every bind so they capture this row's position and
        // views, not those of the row the view last held.
        initClickListener(myGridView, llVoiceListen, llType, imageViewVoice, position);
        return holder.getConvertView();
    }

    /**
     * Uses r1 when isFinish is 0 and r2 when it is 1; any other value leaves whatever image the
     * recycled view already had.
     */
    private void setImageResource(ImageView imageViewType, int r1, int r2, int isFinish) {
        if (isFinish == 0) {
            imageViewType.setImageResource(r1);
        } else if (isFinish == 1) {
            imageViewType.setImageResource(r2);
        }
    }

    /**
     * Sets one visibility state on each given view, in order.
     */
    public void showView(int state, View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(state);
        }
    }

    /**
     * Copies the URLs into the shared buffer, then opens PhotoPreview at the tapped index with no
     * delete button. An empty list opens nothing.
     */
    private void lookPhoto(List<String> strings, int index) {
        photots.clear();
        for (int i = 0; i < strings.size(); i++) {
            photots.add(strings.get(i));
        }
        if (photots.size() <= 0) return;
        PhotoPreview.builder()
                .setShowDeleteButton(false)
                .setPhotos(photots)
                .setCurrentItem(index)
                .start(mContext);
    }

    /**
     * Voice taps pass the row's voice ImageView so the listener can animate it. Type taps go
     * through NoDoubleClickListener, built with 1000, and report "skip".
     */
    private void initClickListener(MyGridView myGridView, LinearLayout llVoiceListen, LinearLayout llType, final ImageView voiceListen, final int position) {
        llVoiceListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v, "voice", position, voiceListen);
                }
            }
        });
        llType.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v, "skip", position, voiceListen);
                }
            }
        });
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The entry is looked up at tap time by the bound position, so the preview uses
                // the list's contents at that moment.
                ManagerNoteInfo.ScheduleListBean scheduleListBean = mDatas.get(position);
                if (scheduleListBean == null) return;
                if (scheduleListBean.imgList == null || scheduleListBean.imgList.size() <= 0)
                    return;
                lookPhoto(scheduleListBean.imgList, index);
            }
        });
    }

    /**
     * If selectedPosition is in range and differs from position, it clears that entry's isSelect
     * and refreshes. It then flags position. The refresh runs before the new flag is set, and
     * nothing refreshes when selectedPosition is out of range or equal, so the new selection shows
     * on the next bind. Example: selectItem(3, 1) clears row 1, refreshes, then flags row 3.
     */
    public void selectItem(int position, int selectedPosition) {
        LogUtil.e("selectItem", " ;lastPosition=" + selectedPosition + " ;position=" + position);
        if (selectedPosition >= 0 && selectedPosition < mDatas.size() && selectedPosition != position) {
            ManagerNoteInfo.ScheduleListBean selectedBean = mDatas.get(selectedPosition);
            selectedBean.isSelect = false;
            mDatas.set(selectedPosition, selectedBean);
            notifyDataSetChanged();
        }
        if (position < mDatas.size()) {
            ManagerNoteInfo.ScheduleListBean selectedBean = mDatas.get(position);
            selectedBean.isSelect = true;
            mDatas.set(position, selectedBean);
        }
    }

    /**
     * Row tap callback: type is "voice" or "skip", position is the row index, and the ImageView is
     * that row's voice icon.
     */
    public interface OnClickListener {
        void onClick(View v, String type, int position, ImageView iv_voice_listen);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }
}
