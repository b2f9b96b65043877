package com.lanranor.dongkang.widget.header_viewpage;

import android.view.View;
import android.widget.AdapterView;

/**
 * Knows the scrollable view (list, scroll view, web view...) of the page now shown under the
 * header of a HeaderViewPager, and whether it is scrolled to its top.
 */
public class HeaderScrollHelper {

    private ScrollableContainer mCurrentScrollableContainer;

    /** A page of a HeaderViewPager: hands over its scrollable view. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    /** Whether the page's scrollable view cannot scroll further up (or there is none). */
    public boolean isTop() {
        View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) view;
            if (adapterView.getChildCount() == 0) {
                return true;
            }
            return adapterView.getFirstVisiblePosition() == 0
                    && adapterView.getChildAt(0).getTop() >= adapterView.getPaddingTop();
        }
        return !view.canScrollVertically(-1);
    }
}
