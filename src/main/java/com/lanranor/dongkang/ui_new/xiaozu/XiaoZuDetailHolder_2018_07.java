/*
 * EasyRecyclerView view holder that binds a group post to the same 2018_07 layout that
 * XiaoZuDetailAdapter2018_07 uses: cover image, author avatar and name, post text and read count.
 * It takes its context from the holder itself rather than from a static field.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

public class XiaoZuDetailHolder_2018_07 extends BaseViewHolder<XiaoZuListInfo.ObjsBean> {
    Activity activity;
    ImageView im_bj, im_touxiang;
    TextView tv_name, tv_title, tv_look;

    /**
     * The activity is kept from the constructor; binding uses only the holder's own context.
     */
    public XiaoZuDetailHolder_2018_07(ViewGroup parent, Activity activity) {
        super(parent, R.layout.holder_detail_xiaozu_2018_07);
        this.activity = activity;
        im_bj = $(R.id.im_bj);
        tv_title = $(R.id.tv_title);
        im_touxiang = $(R.id.im_touxiang);
        tv_name = $(R.id.tv_name);
        tv_look = $(R.id.tv_look);
    }

    @Override
    public void setData(XiaoZuListInfo.ObjsBean data) {
        super.setData(data);
        if (data != null) {
            LogUtil.e("bean.random()==", getDataPosition() + "===" + data.random);

            if (data.accessorys != null && data.accessorys.size() > 0) {
                ImageUtil.showRoundedImage_xiaozu(im_bj, data.accessorys.get(0), DensityUtil.dp2px(getContext(), 8));
            } else {
                // Without an accessory, the same rounded loader is called with an empty path,
                // instead of setting a drawable as the adapter does.
                ImageUtil.showRoundedImage_xiaozu(im_bj, "", DensityUtil.dp2px(getContext(), 8));

            }

            // sendUser must not be null, because its image and name are read directly.
            ImageUtil.showCircle(im_touxiang, data.sendUser.userImg);
            tv_name.setText(data.sendUser.trueName);
            tv_title.setText(data.context);
            tv_look.setText(data.readNum + "人围观");

        }

    }
}
