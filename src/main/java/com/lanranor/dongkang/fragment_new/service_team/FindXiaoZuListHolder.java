/*
 * Binds one XiaoZuInfo.BodyBean to a holder_find_xiao_zu_list row, putting its name in tv_name and
 * its images value into im_icon through ImageUtil.showMyCircle, then logs the row's positions and
 * the adapter's item count.
 */
package com.lanranor.dongkang.fragment_new.service_team;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

public class FindXiaoZuListHolder extends BaseViewHolder<XiaoZuInfo.BodyBean> {
    public FindXiaoZuListHolder(ViewGroup parent) {
        super(parent, R.layout.holder_find_xiao_zu_list);
    }

    /**
     * Field initializers run after the super constructor has inflated the row, so these $ lookups
     * find views inside it.
     */
    private View view_line = $(R.id.view_line);
    private TextView tv_name = $(R.id.tv_name);
    private ImageView im_icon = $(R.id.im_icon);

    @Override
    public void setData(XiaoZuInfo.BodyBean dateBena) {
        super.setData(dateBena);
        // A null item skips all binding, so a recycled row keeps the previous item's text and
        // image.
        if (dateBena != null) {
            tv_name.setText(dateBena.name);
            ImageUtil.showMyCircle(im_icon, dateBena.images);
            LogUtil.e("Holder_d", "" + getDataPosition());
            LogUtil.e("Holder_l", "" + getLayoutPosition());
            LogUtil.e("Holder_a", "" + getAdapterPosition());
            LogUtil.e("Holder_Item", "" + getOwnerAdapter().getItemCount());

        }
    }
}
