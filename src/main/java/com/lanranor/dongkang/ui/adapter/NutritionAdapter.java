/*
 * Lists reviews, each row showing the reviewer's circular photo and name, the review text, the
 * time and a star icon. Taps on the star go to an optional callback along with the row position.
 * getView recycles rows through CommonViewHolder. The callback is stored by setOnClickListener and
 * looked up when the star is tapped.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ReviewInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 * 营养家点评
 *
 */

public class NutritionAdapter extends CommonAdapter<ReviewInfo.ObjsBean> {

    private ImageView id_iv_star;
    private boolean isChecked;

    public NutritionAdapter(Activity context, List<ReviewInfo.ObjsBean> objsBeen) {
        super(context, objsBeen);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_nutrition_item, position);
        ReviewInfo.ObjsBean objsBean = mDatas.get(position);
        ImageView id_iv_photo = holder.getView(R.id.iv_nutrition_photo);

        holder.setText(R.id.id_tv_desc, objsBean.context);
        holder.setText(R.id.id_tv_data_time, objsBean.addTime);
        // With no user, the photo and name views are not touched and keep whatever the row showed
        // before.
        if(objsBean.user!=null){

        ImageUtil.showCircle(id_iv_photo, objsBean.user.img);
            holder.setText(R.id.id_tv_nutrition_name, objsBean.user.trueName);
        }

        // This field is overwritten on every bind, so it only ever holds the star of the most
        // recently bound row.
        id_iv_star = holder.getView(R.id.id_iv_star);
        // Each bind attaches a new listener that captures this position. Because the callback is
        // checked at tap time, one set after binding still receives taps.
        id_iv_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v, position);
                }

            }

        });
        return holder.getConvertView();
    }

    /**
     * Optional; star taps do nothing while this is null.
     */
    private OnClickListener onClickListener;


    public void setOnClickListener(OnClickListener mOnClickListener) {

        this.onClickListener = mOnClickListener;

    }

    public interface OnClickListener {

        void onClick(View view, int position);

    }
}
