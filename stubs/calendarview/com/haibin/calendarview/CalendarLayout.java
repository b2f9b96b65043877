// Stand-in for CalendarView (com.haibin:calendarview), which Maven Central does not serve: the
// column that holds a CalendarView and the content below it. The calendar always shows its whole
// month here, so the layout reports itself expanded.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    private boolean expanded = true;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expanded;
    }

    public boolean expand() {
        expanded = true;
        return true;
    }

    public boolean shrink() {
        expanded = false;
        return true;
    }
}
