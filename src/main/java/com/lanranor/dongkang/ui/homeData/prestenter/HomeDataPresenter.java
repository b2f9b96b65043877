package com.lanranor.dongkang.ui.homeData.prestenter;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * Contract for loading a home screen's banner and its home data.
 */
public interface HomeDataPresenter {
    void getBannerInfo(ConvenientBanner banner);

    void getHomeInfo(String... t);
}
