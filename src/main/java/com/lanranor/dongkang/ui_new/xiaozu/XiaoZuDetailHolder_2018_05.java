/*
 * EasyRecyclerView view holder that binds a group post to the 2018_05 layout: a rounded thumbnail
 * from the first accessory, the title, body text, time and read count.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;

public class XiaoZuDetailHolder_2018_05 extends BaseViewHolder<XiaoZuListInfo.ObjsBean> {
    ImageView im_goods;
    TextView tv_title, tv_info, tv_time, tv_num;

    public XiaoZuDetailHolder_2018_05(ViewGroup parent) {
        super(parent, R.layout.holder_detail_xiaozu_2018_05);
        im_goods = $(R.id.im_goods);
        tv_time = $(R.id.tv_time);
        tv_num = $(R.id.tv_num);
        tv_title = $(R.id.tv_title);
        tv_info = $(R.id.tv_info);
    }

    @Override
    public void setData(XiaoZuListInfo.ObjsBean data) {
        super.setData(data);
        if (data!=null){
            // With no accessory the image view is cleared, so a recycled view does not keep its old
            // image.
            if (data.accessorys!=null&&data.accessorys.size()>0){
                ImageUtil.showRoundedImage_centerCrop(im_goods, data.accessorys.get(0),DensityUtil.dp2px(getContext(),4));
            } else {
                im_goods.setImageDrawable(null);
            }
            tv_title.setText(data.title);
            tv_info.setText(data.context);
            tv_time.setText(data.addTime);
            tv_num.setText(data.readNum+"人围观");
        }
    }
}
