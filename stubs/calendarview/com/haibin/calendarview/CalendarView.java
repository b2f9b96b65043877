// Stand-in for CalendarView (com.haibin:calendarview), which Maven Central does not serve: a month
// calendar drawn in code. It shows one month (weekday row and six weeks), marks the scheme days with
// a dot and the selected day with a circle, greys days outside the range or refused by the intercept
// listener, and pages months (reporting month and year changes). Tapping a day selects it (or reports
// it as out of range or intercepted); scrolling to today or a date selects that day. A year grid
// (showYearSelectLayout) jumps to a year.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final MonthView monthView;
    private final GridView yearGrid;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private Calendar minDate = Calendar.of(1971, 1, 1);
    private Calendar maxDate = Calendar.of(2055, 12, 31);
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarInterceptListener interceptListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shownYear = getCurYear();
        shownMonth = getCurMonth();
        monthView = new MonthView(context);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        yearGrid = new GridView(context);
        yearGrid.setNumColumns(4);
        yearGrid.setBackgroundColor(Color.WHITE);
        yearGrid.setGravity(Gravity.CENTER);
        yearGrid.setVisibility(GONE);
        addView(yearGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static java.util.Calendar today() {
        return java.util.Calendar.getInstance();
    }

    public int getCurYear() {
        return today().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    private static int daysIn(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The selectable days; a day number past the month's end means its last day. */
    public void setRange(int minYear, int minYearMonth, int minYearDay,
                         int maxYear, int maxYearMonth, int maxYearDay) {
        minDate = Calendar.of(minYear, minYearMonth, Math.min(minYearDay, daysIn(minYear, minYearMonth)));
        maxDate = Calendar.of(maxYear, maxYearMonth, Math.min(maxYearDay, daysIn(maxYear, maxYearMonth)));
        monthView.invalidate();
    }

    private boolean inRange(Calendar c) {
        return c.compareTo(minDate) >= 0 && c.compareTo(maxDate) <= 0;
    }

    /** Marks these days; the map is keyed by each day's text form. */
    public void setSchemeDate(Map<String, Calendar> mSchemeDates) {
        schemes = mSchemeDates == null ? new HashMap<String, Calendar>() : mSchemeDates;
        monthView.invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
        monthView.invalidate();
    }

    private void showMonth(int year, int month) {
        int oldYear = shownYear;
        int oldMonth = shownMonth;
        shownYear = year;
        shownMonth = month;
        monthView.invalidate();
        if (year != oldYear && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        if ((year != oldYear || month != oldMonth) && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    /** Shows the next month, if the range reaches it. */
    public void scrollToNext(boolean smoothScroll) {
        // The smoothScroll argument is ignored in this stub, and the month changes at once, unlike
        // the library, which animates its month pager when the argument is true.
        int year = shownMonth == 12 ? shownYear + 1 : shownYear;
        int month = shownMonth == 12 ? 1 : shownMonth + 1;
        if (Calendar.of(year, month, 1).compareTo(maxDate) <= 0) {
            showMonth(year, month);
        }
    }

    /** Shows the previous month, if the range reaches it. */
    public void scrollToPre(boolean smoothScroll) {
        // As in scrollToNext, smoothScroll is ignored and the month changes without animation.
        int year = shownMonth == 1 ? shownYear - 1 : shownYear;
        int month = shownMonth == 1 ? 12 : shownMonth - 1;
        if (Calendar.of(year, month, daysIn(year, month)).compareTo(minDate) >= 0) {
            showMonth(year, month);
        }
    }

    /** Shows and selects today. */
    public void scrollToCurrent() {
        scrollToCalendar(getCurYear(), getCurMonth(), getCurDay());
    }

    /** Shows and selects this day. */
    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month);
        select(Calendar.of(year, month, day), false);
    }

    private boolean intercepted(Calendar c) {
        return interceptListener != null && interceptListener.onCalendarIntercept(c);
    }

    private void select(Calendar c, boolean isClick) {
        if (!inRange(c)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(c);
            }
            return;
        }
        if (intercepted(c)) {
            interceptListener.onCalendarInterceptClick(c, isClick);
            return;
        }
        selected = c;
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(c, isClick);
        }
    }

    /** Lays a grid of the range's years over the month; picking one shows that year. */
    public void showYearSelectLayout(int year) {
        // The grid here is a plain list of year numbers, and picking one keeps the shown month,
        // unlike the library, whose year view draws each year with its twelve small months.
        final List<Integer> years = new ArrayList<>();
        for (int y = minDate.getYear(); y <= maxDate.getYear(); y++) {
            years.add(y);
        }
        yearGrid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, years));
        yearGrid.setSelection(Math.max(0, years.indexOf(year)));
        yearGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                yearGrid.setVisibility(GONE);
                int y = years.get(position);
                int month = shownMonth;
                if (Calendar.of(y, month, 1).compareTo(maxDate) > 0) {
                    month = maxDate.getMonth();
                } else if (Calendar.of(y, month, daysIn(y, month)).compareTo(minDate) < 0) {
                    month = minDate.getMonth();
                }
                showMonth(y, month);
            }
        });
        yearGrid.setVisibility(VISIBLE);
    }

    public void closeYearSelectLayout() {
        yearGrid.setVisibility(GONE);
    }

    /** Draws the shown month and turns taps into days. */
    private class MonthView extends View {
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        MonthView(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(14 * density);
        }

        private float cellHeight() {
            return 44 * density;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (cellHeight() * 7));
        }

        /** Weekday (0 = Sunday) of the month's first day. */
        private int firstWeekday() {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.clear();
            c.set(shownYear, shownMonth - 1, 1);
            return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            float h = cellHeight();
            textPaint.setColor(Color.GRAY);
            for (int i = 0; i < 7; i++) {
                canvas.drawText(WEEK[i], cellWidth * i + cellWidth / 2, h * 0.6f, textPaint);
            }
            int first = firstWeekday();
            int days = daysIn(shownYear, shownMonth);
            Calendar today = Calendar.of(getCurYear(), getCurMonth(), getCurDay());
            for (int d = 1; d <= days; d++) {
                int cell = first + d - 1;
                float cx = cellWidth * (cell % 7) + cellWidth / 2;
                float cy = h * (1 + cell / 7) + h / 2;
                Calendar c = Calendar.of(shownYear, shownMonth, d);
                boolean enabled = inRange(c) && !intercepted(c);
                if (c.equals(selected)) {
                    markPaint.setColor(0xFF4CAF50);
                    canvas.drawCircle(cx, cy, Math.min(cellWidth, h) * 0.4f, markPaint);
                    textPaint.setColor(Color.WHITE);
                } else if (!enabled) {
                    textPaint.setColor(Color.LTGRAY);
                } else if (c.equals(today)) {
                    textPaint.setColor(0xFFFF5722);
                } else {
                    textPaint.setColor(Color.BLACK);
                }
                canvas.drawText(String.valueOf(d), cx, cy + textPaint.getTextSize() / 3, textPaint);
                if (schemes.containsKey(c.toString())) {
                    markPaint.setColor(0xFFFF9800);
                    canvas.drawCircle(cx, cy + h * 0.3f, 2.5f * density, markPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            // Only a tap that ends in a day cell does anything here; the library also pages months
            // when the user swipes sideways, which this stub never does.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return super.onTouchEvent(event);
            }
            int row = (int) (event.getY() / cellHeight()) - 1;
            int column = (int) (event.getX() / (getWidth() / 7f));
            int day = row * 7 + column - firstWeekday() + 1;
            if (row >= 0 && column >= 0 && column < 7 && day >= 1 && day <= daysIn(shownYear, shownMonth)) {
                performClick();
                select(Calendar.of(shownYear, shownMonth, day), true);
            }
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
