/*
 * Base type for pager fragments that the header-pinned scroll layout can use as scrollable
 * containers.
 */
package com.lanranor.dongkang.ui_new.expert;

import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.widget.header_viewpage.HeaderScrollHelper;

public abstract class HeaderViewPagerFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

}
