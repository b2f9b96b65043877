/*
 * Shows one team image as a page inside a pager. initView inflates hosted_item and looks up the
 * container and image view. initUI then reads the "fragData" parcelable and the "num" int from the
 * fragment arguments. With data, it loads the image and sets a click listener that only logs the
 * team's tid; without data, it only logs the missing case.
 */
package com.lanranor.dongkang.fragment_new;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HostedInfo;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

/**
 * 托管ViewPager中的Fragment
 */
public class HostedViewPagerFragment extends BaseFragment {

    RelativeLayout rl_image_ho;
    ImageView shop_image;

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.hosted_item, null);

        rl_image_ho = (RelativeLayout)view.findViewById(R.id.rl_image_ho);
        shop_image = (ImageView)view.findViewById(R.id.shop_image);

        initUI();
        return view;
    }

    private void initUI() {

        // Arguments must be set before the view is built, or getArguments() returns null and this
        // line throws.
        HostedInfo.TeamBean fragData = getArguments().getParcelable("fragData");
        final int num = getArguments().getInt("num");
        if(fragData==null){
            LogUtil.e("HostedViewPager","没有数据"+num);
        }else {
            ImageUtil.show0(shop_image,fragData.img);
            LogUtil.e("HostedViewPager","有数据"+num);
            rl_image_ho.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.e("点击跳转"+num,"tid："+"==" + fragData.tid);
                }
            });
        }
    }

    @Override
    protected void initData() {

    }
}
