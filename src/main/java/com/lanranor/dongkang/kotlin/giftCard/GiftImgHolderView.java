/*
 * Banner page holder that shows one image string per page.
 */
package com.lanranor.dongkang.kotlin.giftCard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ImageUtil;

/**
 * 静态页面数据Holder
 */
public class GiftImgHolderView implements Holder<String> {
    private View view;
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // Inflates the layout only on the first call for this holder, then reuses it; imageView is
        // looked up again on every call.
        if (view==null) {
            view = View.inflate(context, R.layout.home_banner_item,null);
        }

        imageView =(ImageView) view.findViewById(R.id.id_iv_banner);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // data is the page's entry from the banner's list.
        ImageUtil.show(imageView,data);
    }
}
