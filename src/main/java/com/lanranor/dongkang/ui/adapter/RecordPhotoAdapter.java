/*
 * A RecyclerView adapter that inflates item_record_photo for each row and shows an AnswerBean's
 * opUrls as a square image through ImageUtil.showSquare, or the daka_null drawable when no
 * AnswerBean has been bound yet.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PlanDetailInfo2;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class RecordPhotoAdapter extends CommonRecyclerViewAdapter {

    /**
     * Kept across setData calls: a row whose item is not an AnswerBean shows the image of the last
     * AnswerBean bound, and daka_null appears only before the first AnswerBean is seen.
     */
    private PlanDetailInfo2.AnswerBean answerBean;

    public RecordPhotoAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View initView(int position) {
        // Inflated with no parent, so the item layout's root layout parameters are not applied
        // against the RecyclerView.
        return View.inflate(mContext, R.layout.item_record_photo, null);
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        Object entity = mDatas.get(position);
        if (entity instanceof PlanDetailInfo2.AnswerBean) {
            answerBean = (PlanDetailInfo2.AnswerBean) entity;
        }
        ImageView imageView = (ImageView) holder.getView(R.id.id_im1);
        if (null != answerBean) {
            ImageUtil.showSquare(imageView, answerBean.opUrls);
        } else {
            imageView.setImageResource(R.drawable.daka_null);
        }
    }


}
