/*
 * Binds one goods row in the picker list: image, name, price, rate as a percentage, and a select
 * icon chosen from the bean's select flag. Taps on the icon are passed to the activity's
 * OnSelectListene with the row's data position. The holder never changes select itself; the
 * activity toggles the flag and notifies the adapter, which rebinds the row with the new icon.
 */
package com.lanranor.dongkang.ui_new.create_team;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CreateTeamGoodsListInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.MoneyUtil;

public class CreateTeamGoodsListHolder extends BaseViewHolder<CreateTeamGoodsListInfo.ObjsBean> {
    ImageView im_goods_img;
    TextView tv_goods_name;
    TextView tv_goods_price;
    TextView tv_fxl;
    ImageView im_xuan;
    CreateTeamGoodsListActivity.OnSelectListene onSelectListene;
    public CreateTeamGoodsListHolder(ViewGroup parent,CreateTeamGoodsListActivity.OnSelectListene onSelectListene) {
        // The layout holder_list_create_team_goods is inflated by BaseViewHolder, and the views
        // below are looked up in it.
        super(parent, R.layout.holder_list_create_team_goods);
        this.onSelectListene = onSelectListene;
        im_xuan = $(R.id.im_xuan);
        im_goods_img = $(R.id.im_goods_img);
        tv_goods_name = $(R.id.tv_goods_name);
        tv_goods_price = $(R.id.tv_goods_price);
        tv_fxl = $(R.id.tv_fxl);
    }

    @Override
    public void setData(CreateTeamGoodsListInfo.ObjsBean data) {
        super.setData(data);
        // A null bean leaves the views showing whatever they held before.
        if (data != null) {
            ImageUtil.showGoodsImage(im_goods_img,data.url);
            tv_goods_name.setText(data.goodsName);
            tv_goods_price.setText(data.price + "");
            // The rate is multiplied by 100 for display, so 0.5 is shown through the formatter as
            // 50 with a percent sign.
            String rate = MoneyUtil.formatPriceByStringToInt(data.rate * 100) + "%";
            tv_fxl.setText(rate);
            // Only a select value of 1 shows the chosen icon; any other value shows the unchosen
            // one.
            if (data.select == 1) {
                im_xuan.setImageResource(R.drawable.team_goods_xuan_yes);
            } else {
                im_xuan.setImageResource(R.drawable.team_goods_xuan_no);
            }
            // The listener is replaced on every bind, so it always reports this holder's current
            // row; NoDoubleClickListener is given 500 as its interval.
            im_xuan.setOnClickListener(new NoDoubleClickListener(500) {
                @Override
                public void onNoDoubleClick(View v) {
                    // The position in the adapter's data is what the activity passes to getItem
                    // and getAllData().get.
                    onSelectListene.onSelect(getDataPosition());
                }
            });
        }
    }
}
