package com.lanranor.dongkang.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as text and as milliseconds, day differences, and a date picker.
 * Texts that don't parse give 0 milliseconds.
 */
public class TimeUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /** The picked date, and the date while the wheels turn. */
    public interface OnDateSelect {
        void onTimeSelect(Date date);

        void onTimeSelectChanged(Date date);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getToayTime() {
        return getToayTime(FULL);
    }

    public static String getToayTime(String pattern) {
        return getOneDayString(System.currentTimeMillis(), pattern);
    }

    /** Now in milliseconds. */
    public static long getToayTimeMill() {
        return System.currentTimeMillis();
    }

    /** The start (00:00) of tomorrow. */
    public static long getTomorrowTimeMill() {
        return getOneDayMill(getToayTime(DAY)) + ONE_DAY;
    }

    /** "yyyy-MM-dd" plus one day, in milliseconds. */
    public static long getAddOneDayMill(String day) {
        return getOneDayMill(day) + ONE_DAY;
    }

    public static String getOneDayString(long mill) {
        return getOneDayString(mill, DAY);
    }

    public static String getOneDayString(long mill, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(mill));
    }

    public static long getOneDayMill(String day) {
        return getOneDayMill(day, DAY);
    }

    public static long getOneDayMill(String time, String pattern) {
        Date date = parse(time, pattern);
        return date == null ? 0 : date.getTime();
    }

    /** "yyyy-MM-dd HH:mm:ss" in milliseconds. */
    public static long timeConvertLong(String time) {
        return getOneDayMill(time, FULL);
    }

    /** The same moment written with another pattern, e.g. "1990-05-03" as "1990年05月03日". */
    public static String replacePattern(String time, String fromPattern, String toPattern) {
        Date date = parse(time, fromPattern);
        return date == null ? time : new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
    }

    /** Whole days from start to end (end - start): positive when end is later. */
    public static long getTimeDeffer(String start, String end, String pattern) {
        return (getOneDayMill(end, pattern) - getOneDayMill(start, pattern)) / ONE_DAY;
    }

    /** Every day from start to end, both included, as "yyyy-MM-dd". */
    public static List<String> getDays(String start, String end) {
        List<String> days = new ArrayList<>();
        Date from = parse(start, DAY);
        Date to = parse(end, DAY);
        if (from == null || to == null) {
            return days;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        while (!c.getTime().after(to)) {
            days.add(getOneDayString(c.getTimeInMillis(), DAY));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    public static int getYear(String time, String pattern) {
        return field(time, pattern, Calendar.YEAR);
    }

    /** 1-12. */
    public static int getMonth(String time, String pattern) {
        return field(time, pattern, Calendar.MONTH) + 1;
    }

    public static int getDay(String time, String pattern) {
        return field(time, pattern, Calendar.DAY_OF_MONTH);
    }

    /** "上午" before noon, "下午" after. */
    public static String getAM_PM(long mill) {
        return getAMPMIng(mill) == 0 ? "上午" : "下午";
    }

    /** 0 before noon, 1 after: the index on the 上午/下午 wheel. */
    public static int getAMPMIng(long mill) {
        return calendar(mill).get(Calendar.AM_PM) == Calendar.AM ? 0 : 1;
    }

    /** The hour on a 12-hour clock, 1-12. */
    public static int getHour(long mill) {
        int hour = calendar(mill).get(Calendar.HOUR);
        return hour == 0 ? 12 : hour;
    }

    public static int getMinute(long mill) {
        return calendar(mill).get(Calendar.MINUTE);
    }

    /** A duration in milliseconds as "mm:ss", or "HH:mm:ss" from one hour up. */
    public static String getTimeShort(long duration) {
        long seconds = duration / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    /** Picks a day and then a time of day, now first. */
    public static void selectDate(Context context, OnDateSelect onDateSelect) {
        selectDate(context, "", 0, 0, new boolean[]{true, true, true, true, true, false}, onDateSelect);
    }

    /**
     * Picks a date between startMill and endMill (0: no limit); the first pick is endMill when
     * today lies past it. type tells the fields (year, month, day, hour, minute, second): the
     * date picker always has year, month and day, a month-only pick gives that month's first day,
     * and hour or minute adds a time picker after the date.
     */
    public static void selectDate(final Context context, String title, long startMill, long endMill, final boolean[] type,
                                  final OnDateSelect onDateSelect) {
        Calendar now = Calendar.getInstance();
        if (endMill > 0 && now.getTimeInMillis() > endMill) {
            now.setTimeInMillis(endMill);
        }
        if (startMill > 0 && now.getTimeInMillis() < startMill) {
            now.setTimeInMillis(startMill);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                boolean withDay = type == null || type.length < 3 || type[2];
                final Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, withDay ? dayOfMonth : 1);
                if (type != null && type.length > 4 && (type[3] || type[4])) {
                    new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            picked.set(Calendar.MINUTE, minute);
                            onDateSelect.onTimeSelect(picked.getTime());
                        }
                    }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true).show();
                } else {
                    onDateSelect.onTimeSelect(picked.getTime());
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        if (startMill > 0) {
            dialog.getDatePicker().setMinDate(startMill);
        }
        if (endMill > 0) {
            dialog.getDatePicker().setMaxDate(endMill);
        }
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
    }

    private static int field(String time, String pattern, int field) {
        Date date = parse(time, pattern);
        if (date == null) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }

    private static Calendar calendar(long mill) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mill);
        return c;
    }

    private static Date parse(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            LogUtil.e("TimeUtil", time + " / " + pattern + ": " + e.getMessage());
            return null;
        }
    }
}
