/*
 * Binds a list of voice report items into rows showing the speaker photo, title, a time-author-tag
 * line, a listen count and a play control with a circular progress ring. Which row is active lives
 * in each item's isChecked flag, and selectItem moves that flag from one row to another.
 * setHolderData then shows the ring and a play or pause icon only on the checked row. Taps on the
 * play area are not handled here but passed, with the row's icon, ring and position, to the
 * listener set through setOnClickListener.
 */
package com.lanranor.dongkang.ui_new.home;

import android.content.Context;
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
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.view.CircleProgressBar;

import java.util.List;

public class DkxjtVoiceAdapter extends BaseRecycleAdapter<JrbbInfo.ObjsBean> {

    /**
     * Null until set; taps on the play area do nothing in that case.
     */
    private OnClickListener onClickListener;

    public DkxjtVoiceAdapter(Context mContext, List<JrbbInfo.ObjsBean> datas) {
        super(mContext, datas);
    }

    @Override
    public View getHolderView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.list_voice_item, parent, false);
    }

    @Override
    public void setHolderData(final CommonRecyclerViewHolder holder, int position) {
        final JrbbInfo.ObjsBean itemData = mDatas.get(position);
        ImageUtil.showTodayReportImg((ImageView) holder.getView(R.id.id_iv_expertPhoto), itemData.logo, 16);

        final FrameLayout voiceLayout = (FrameLayout) holder.getView(R.id.id_fl_voice);
        final ImageView id_iv_play = (ImageView) holder.getView(R.id.id_iv_play);
        final CircleProgressBar id_cpb_report = (CircleProgressBar) holder.getView(R.id.id_cpb_report);

        holder.setText(R.id.id_tv_voiceTitle, itemData.title);
        holder.setText(R.id.id_tv_expertZy, itemData.time + "-" + itemData.autor + " (" + itemData.tag + ") ");

        TextView id_tv_listenNum = (TextView) holder.getView(R.id.id_tv_listenNum);
        SpannableString spannableString = new SpannableString("已有" + itemData.listenNum + "人听过");
        // Colors only the count, since "已有" is two characters; for a count of 125 the text is
        // "已有125人听过" and the span covers indexes 2 to 5.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.char_color_2fc27d)), 2, 2 + String.valueOf(itemData.listenNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        id_tv_listenNum.setText(spannableString);

        // The ring's maximum is the item's length in seconds, so any progress set on it later is
        // measured in the same unit.
        initCpb(id_cpb_report, itemData.second);

        //设置显示选中
        if (itemData.isChecked) {
            id_cpb_report.setVisibility(View.VISIBLE);
            // The pause icon appears only while the shared player reports it is playing, so a
            // checked but stopped item shows play.
            id_iv_play.setImageResource(MediaManager.isPlaying() ? R.drawable.icon_pause : R.drawable.icon_play);
        } else {
            id_cpb_report.setVisibility(View.GONE);
            id_iv_play.setImageResource(R.drawable.icon_play);
        }

        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the bound one, because the row can be
                // rebound or moved after binding; RecyclerView returns NO_POSITION (-1) when the
                // row is no longer laid out.
                int position = holder.getAdapterPosition();
                if (onClickListener != null) {
                    onClickListener.onClick(id_iv_play, id_cpb_report, position);
                }
            }
        });
    }


    /**
     * 选中item点击的item
     *
     * @param position
     * @param lastPostion
     */
    public void selectItem(int position, int lastPostion) {
        LogUtil.e("selectItem", " ;lastPosition=" + lastPostion + " ;position=" + position);
        // Clears the previous row (a negative lastPostion means there is none) and checks the new
        // one; a repeated position changes nothing. Only the data changes here, so rows show the
        // new state once they are bound again.
        if (lastPostion != position) {
            if (lastPostion >= 0) {
                JrbbInfo.ObjsBean lastObjsBean = mDatas.get(lastPostion);
                lastObjsBean.isChecked = false;
                mDatas.set(lastPostion, lastObjsBean);
            }

            JrbbInfo.ObjsBean objsBean = mDatas.get(position);
            objsBean.isChecked = true;
            mDatas.set(position, objsBean);
        }
    }

    private void initCpb(CircleProgressBar cpb, long second) {
        cpb.setMaxProgressWidth(0);
        cpb.setFirstProgressWidth(2f);
        cpb.setCanDisplayDot(false);

        cpb.setMaxProgress(second);

        cpb.setDotDiameter(15f);
        cpb.setFirstProgressColor(ContextCompat.getColor(mContext, R.color.main_color));
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(ImageView imageView, CircleProgressBar circleProgressBar, int position);
    }
}
