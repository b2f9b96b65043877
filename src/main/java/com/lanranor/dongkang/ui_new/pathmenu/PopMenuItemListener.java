/*
 * Click callback for a PopMenu entry, given the menu, the entry index and a PathInfo.BodyBean.
 */
package com.lanranor.dongkang.ui_new.pathmenu;

import com.lanranor.dongkang.info_new.PathInfo;

public interface PopMenuItemListener {

    /**
     * 菜单点击回调
     *
     * @param menu
     * @param index
     */
    void onItemClick(PopMenu menu, int index, PathInfo.BodyBean bodyBean);
}
