/*
 * Binds one topic bean into a grid card: a square image sized from getShieldingWidth, the title,
 * and the read count. The size is recomputed on every bind so each card fits its column of the
 * two-column grid that NinePMSubjectActivity sets up.
 */
package com.lanranor.dongkang.ui_new.nine_pm;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.NinePMSubjectInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;

/**
 * 专题类别holder
 * NinePMSubjectHolder
 */
public class NinePMSubjectHolder extends BaseViewHolder<NinePMSubjectInfo.ObjsBean> {

    private TextView tv_title;
    private TextView tv_num;
    private LinearLayout ll_bo;
    /**
     * Host activity, used for the width and density lookups when sizing the image.
     */
    Activity activity;
    private ImageView im_bj;

    public NinePMSubjectHolder(ViewGroup parent, Activity activity) {
        super(parent, R.layout.holder_nine_pm_subject);
        this.activity = activity;
        tv_title = $(R.id.tv_title);
        im_bj = $(R.id.im_bj);
        tv_num = $(R.id.tv_num);
        ll_bo = $(R.id.ll_bo);

        // Set once per holder; this background sits behind the image view.
        im_bj.setBackgroundResource(R.drawable.shape_btn_e7_5dp);
    }

    @Override
    public void setData(NinePMSubjectInfo.ObjsBean data) {
        super.setData(data);
        if (data != null) {
            //设置图片宽高
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Half of getShieldingWidth's value, minus 22.5dp, which is the 15dp plus 7.5dp of
            // horizontal offsets each column gets from GridSpacingItemDecoration. For example, if
            // it returns 1080 and 22.5dp converts to 68 px, the image is 472 px wide.
            params.width = OtherUtils.getShieldingWidth(activity) / 2 - DensityUtil.dp2px(activity, 22.5f);
            // The height copies the width, so the image is square whatever the picture's aspect
            // ratio.
            params.height = params.width;//宽高相等
            im_bj.setLayoutParams(params);

            tv_title.setText(data.title);
            // Converted to a string so setText does not treat the number as a resource id.
            tv_num.setText(data.readNum + "");

            //加载图片
            ImageUtil.showRoundedImage_centerCrop(im_bj, data.img, DensityUtil.dp2px(App.getContext(),5));
        }

    }

}
