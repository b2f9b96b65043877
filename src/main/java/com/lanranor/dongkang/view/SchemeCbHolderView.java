package com.lanranor.dongkang.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.lanranor.dongkang.info.DakaWenInfo;
import com.lanranor.dongkang.info_new.home.BannerInfo;
import com.lanranor.dongkang.utils.ImageUtil;

/**
 * Banner page that shows the picture of a banner entry. The home pages hand it
 * BannerInfo.BodyBean entries, the live page DakaWenInfo.BodyEntity ones.
 */
public class SchemeCbHolderView implements Holder<Object> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        String img = null;
        if (data instanceof BannerInfo.BodyBean) {
            img = ((BannerInfo.BodyBean) data).img;
        } else if (data instanceof DakaWenInfo.BodyEntity) {
            img = ((DakaWenInfo.BodyEntity) data).img;
        }
        ImageUtil.show(imageView, img);
    }
}
