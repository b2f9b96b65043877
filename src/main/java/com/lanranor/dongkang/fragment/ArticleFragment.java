package com.lanranor.dongkang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.widget.VerticalViewPager;

/**
 * 文章: holds the vertical pager of articles (R.id.home2_vertical_pager). While it is shown,
 * mVerticlePager is that pager, so Home2ArticleFragment can resize it when its video turns to
 * landscape and back.
 */
public class ArticleFragment extends BaseFragment {

    public static VerticalViewPager mVerticlePager;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(inflater.getContext());
        mVerticlePager = new VerticalViewPager(inflater.getContext());
        mVerticlePager.setId(R.id.home2_vertical_pager);
        root.addView(mVerticlePager, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVerticlePager = null;
    }
}
