/*
 * A single callback that receives a plan's type and tid together with a View and its list
 * position.
 */
package com.lanranor.dongkang.ui.homeData.view;

import android.view.View;

/**
 * 项目名：DONGKANG
 * 包名：com.lanranor.dongkang.ui.homeData.view
 * 文件名：PlanView
 */
public interface PlanView {

    void setPlanStatusInfo(String type, String tid, View view, int position);
}
