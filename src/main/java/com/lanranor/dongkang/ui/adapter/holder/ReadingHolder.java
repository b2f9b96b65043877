/*
 * Shows a photo and its time for one entry, using a view the caller has already inflated instead
 * of inflating a layout itself.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PaiInfo;
import com.lanranor.dongkang.utils.ImageUtil;

public class ReadingHolder extends BaseViewHolder<PaiInfo.PypBean> {
    private ImageView id_iv_photo;
    private TextView tv_read_time;


    public ReadingHolder(View itemView) {
        super(itemView);

        id_iv_photo = (ImageView) itemView.findViewById(R.id.id_iv_photo);
        tv_read_time = (TextView) itemView.findViewById(R.id.tv_read_time);


    }

    /**
     * Unlike the other holders, setData does not check data for null, so the caller must always
     * pass an entry.
     */
    @Override
    public void setData(PaiInfo.PypBean data) {
        super.setData(data);
        ImageUtil.show(id_iv_photo, data.img);
        tv_read_time.setText(data.addTime);

    }
}
