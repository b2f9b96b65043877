/*
 * Binds schedule entries to rows of list_manager_note1. The data and tap forwarding match the note
 * row adapter, with some differences. The type bar and an empty message are removed with GONE, and
 * the type label depends on both type and isFinish. Spacer views are switched by photo count and
 * by whether the action bar shows. Taps reach the listener from setOnClickListener as "voice",
 * with the voice icon, or as "skip", with no icon. Grid taps open a photo preview.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ManagerNoteInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class ManagerNoteAdapter1 extends CommonAdapter<ManagerNoteInfo.ScheduleListBean> {

    /**
     * Receives voice and type taps; while it is null, taps are ignored.
     */
    private OnClickListener onClickListener;
    /**
     * Buffer shared by all rows and refilled by lookPhoto before each preview.
     */
    private ArrayList<String> photots = new ArrayList<>();

    public ManagerNoteAdapter1(Activity mContext, List<ManagerNoteInfo.ScheduleListBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_manager_note1, position);
        LinearLayout ll = holder.getView(R.id.id_ll_note);
        final ManagerNoteInfo.ScheduleListBean scheduleListBean = mDatas.get(position);
        holder.setText(R.id.id_tv_time1, scheduleListBean.time1);
        holder.setText(R.id.id_tv_time2, scheduleListBean.time2);
        holder.showCircle(R.id.id_iv_user_photo, scheduleListBean.userImg);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
        // First row gets a 12dp top margin; others are reset to 0 because recycled rows keep their
        // old margin.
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
        LinearLayout llRight = holder.getView(R.id.id_ll_right);
        LinearLayout.LayoutParams rightLayoutParams = (LinearLayout.LayoutParams) llRight.getLayoutParams();
        ImageView imageViewType = holder.getView(R.id.id_iv_type);
        TextView textViewType = holder.getView(R.id.id_tv_type);
        MyGridView myGridView = holder.getView(R.id.id_gridview_photo);
        LinearLayout llType = holder.getView(R.id.id_ll_type);
        int type = scheduleListBean.type;
        int isFinish = scheduleListBean.isFinish;
        // Each type and isFinish pair picks its own icon and label, for example type 1 with
        // isFinish 0 gives wenjuan_note. An isFinish other than 0 or 1 leaves the recycled image
        // and text unchanged. Other types remove the type bar with GONE, and type 3 also hides
        // voice.
        if (type == 1 || type == 2) {
            showView(View.VISIBLE, llType, llVoiceListen);
            if (type == 1) {
                if (isFinish == 0) {
                    imageViewType.setImageResource(R.drawable.wenjuan_note);
                    textViewType.setText("补充问卷");
                } else if (isFinish == 1) {
                    imageViewType.setImageResource(R.drawable.wenjuan_noteed);
                    textViewType.setText("查看问卷");
                }
            } else {
                if (isFinish == 0) {
                    imageViewType.setImageResource(R.drawable.fangan_note);
                    textViewType.setText("发送方案");
                } else if (isFinish == 1) {
                    imageViewType.setImageResource(R.drawable.fangan_noteed);
                    textViewType.setText("查看方案");
                }
            }
        } else {
            llType.setVisibility(View.GONE);
            if (type == 3) {
                llVoiceListen.setVisibility(View.GONE);
            } else {
                llVoiceListen.setVisibility(View.VISIBLE);
            }
        }
        // This check depends on the GONE set above. With no audio and no type bar, the bar row is
        // removed; otherwise audio alone decides whether voice shows.
        if (TextUtils.isEmpty(scheduleListBean.audio) && llType.getVisibility() == View.GONE) {
            look_Q_A.setVisibility(View.GONE);
        } else {
            look_Q_A.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(scheduleListBean.audio)) {
                llVoiceListen.setVisibility(View.GONE);
            } else {
                llVoiceListen.setVisibility(View.VISIBLE);
            }
        }
        // An empty message collapses the text view instead of leaving a blank line.
        if (TextUtils.isEmpty(scheduleListBean.msg)) {
            tvContent.setVisibility(View.GONE);
            tvContent.setText("");
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(scheduleListBean.msg);
        }
        List<String> imgList = scheduleListBean.imgList;
        View id_view2 = holder.getView(R.id.id_view2);
        View id_view4 = holder.getView(R.id.id_view4);
        View id_view5 = holder.getView(R.id.id_view5);
        View id_view6 = holder.getView(R.id.id_view6);
        View id_view7 = holder.getView(R.id.id_view7);
        View id_view8 = holder.getView(R.id.id_view8);
        LinearLayout id_ll_view = holder.getView(R.id.id_ll_view);
        // With no photos all five spacers are hidden. id_view2 and id_ll_view are looked up but
        // their visibility is never changed here.
        if (imgList == null || imgList.size() == 0) {
            showView(View.GONE, id_view5, id_view4, id_view6, id_view7, id_view8);
            myGridView.setVisibility(View.GONE);
            myGridView.setAdapter(new ManagerNotePhotoAdapter(mContext, null));
        } else {
            myGridView.setVisibility(View.VISIBLE);
            myGridView.setAdapter(new ManagerNotePhotoAdapter(mContext, scheduleListBean.imgList));
            // Spacer views are chosen by photo count in buckets of 3: 1–3, 4–6, 7–9. They differ
            // by whether the bar above is shown. A count over 9 uses the 7–9 layout, as the grid
            // still shows three rows.
            if (look_Q_A.getVisibility() == View.GONE) {
                // Example: 5 photos with the bar hidden falls in the middle bucket, so only
                // id_view7 is shown.
                if (imgList.size() > 0 && imgList.size() <= 3) {
                    showView(View.GONE, id_view4, id_view5, id_view6, id_view7, id_view8);
                } else if (imgList.size() > 3 && imgList.size() <= 6) {
                    id_view7.setVisibility(View.VISIBLE);
                    showView(View.GONE, id_view5, id_view6, id_view4, id_view8);
                } else if (imgList.size() > 6) {
                    showView(View.VISIBLE, id_view4, id_view7, id_view8);
                    showView(View.GONE, id_view5, id_view6);
                }
            } else {
                // Example: 8 photos with the bar shown makes id_view4, id_view5 and id_view6
                // visible and hides id_view7 and id_view8.
                if (imgList.size() > 0 && imgList.size() <= 3) {
                    showView(View.GONE, id_view5, id_view6, id_view4, id_view7, id_view8);
                } else if (imgList.size() > 3 && imgList.size() <= 6) {
                    showView(View.VISIBLE, id_view5, id_view4);
                    showView(View.GONE, id_view6, id_view7, id_view8);
                } else if (imgList.size() > 6) {
                    showView(View.VISIBLE, id_view5, id_view4, id_view6);
                    showView(View.GONE, id_view7, id_view8);
                }
            }
        }

        initClickListener(myGridView, llVoiceListen, llType, imageViewVoice, position);
        return holder.getConvertView();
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
     * Copies the URLs into the shared buffer and opens PhotoPreview at the tapped index; an empty
     * list opens nothing.
     */
    private void lookPhoto(List<String> strings, int index) {
        photots.clear();
        for (int i = 0; i < strings.size(); i++) {
            photots.add(strings.get(i));
        }
        if (photots.size() <= 0) return;
        PhotoPreview.builder()
                .setPhotos(photots)
                .setCurrentItem(index)
                .start(mContext);
    }

    private void initClickListener(MyGridView myGridView, LinearLayout llVoiceListen, LinearLayout llType, final ImageView voiceListen, final int position) {
        llVoiceListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v, "voice", position, voiceListen);
                }
            }
        });
        // The "skip" call passes no ImageView, so the listener gets an empty array for it, while
        // "voice" passes exactly one.
        llType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v, "skip", position);
                }
            }
        });
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The entry is looked up at tap time by the bound position.
                ManagerNoteInfo.ScheduleListBean scheduleListBean = mDatas.get(position);
                if (scheduleListBean == null) return;
                if (scheduleListBean.imgList == null || scheduleListBean.imgList.size() <= 0)
                    return;
                lookPhoto(scheduleListBean.imgList, index);
            }
        });
    }

    /**
     * Height is the top of the line just past the last one plus the top and bottom compound
     * padding. getLayout() is only set once the view has been laid out.
     */
    private int getTextViewHeight(TextView view) {
        return view.getLayout().getLineTop(view.getLineCount())
                + view.getCompoundPaddingTop()
                + view.getCompoundPaddingBottom();
    }

    /**
     * The varargs parameter holds the voice icon for "voice" taps and is empty for "skip" taps.
     */
    public interface OnClickListener {
        void onClick(View v, String type, int position, ImageView... iv_voice_listen);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }
}
