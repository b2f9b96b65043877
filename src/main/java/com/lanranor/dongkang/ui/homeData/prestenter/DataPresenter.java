/*
 * Declares one generic call for loading home data with optional extras.
 */
package com.lanranor.dongkang.ui.homeData.prestenter;

public interface DataPresenter {
    <T> void getHomeInfo(String tid, String type, T... t);
}
