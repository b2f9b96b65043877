/*
 * Declares the home screen's three loads: banner, home content and a paged team list.
 */
package com.lanranor.dongkang.mvp.presenter.home;

public interface HomePresenter {
    void getBannerInfo();

    void getHomeInfo();

    void getTeamInfo(int currentPage);
}
