/*
 * Stores reminders as events in a local calendar the app owns. addCalendarEvent gets that
 * calendar's id from checkAndAddCalendarAccount, which finds it by name or creates it, then
 * inserts the event and an alert reminder row tied to the new event id. deleteCalendarEvent reads
 * events by title through allCalendarEvent and deletes those whose start and repeat rule both
 * match. Permission and provider errors are logged and become false, an empty list or no action.
 */
package com.lanranor.dongkang.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.lanranor.dongkang.room.CalendarBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The punch-in reminders as events of the phone's calendar, each with an alarm at its start.
 * The app's own local calendar account holds them; it is made on first use.
 */
public class CalendarReminderUtils {

    private static final String ACCOUNT_NAME = "dongkang";
    /**
     * The calendar is looked up by this name, so changing it makes a second calendar on phones
     * that already hold one under the old name.
     */
    private static final String CALENDAR_NAME = "dongkang_reminder";
    /** An event lasts ten minutes. */
    private static final long EVENT_LENGTH = 10 * 60 * 1000;

    /**
     * Adds an event titled title at dtstart, repeating by rrule (empty: once). False when the
     * calendar can't be reached (no permission, no calendar provider).
     */
    public static boolean addCalendarEvent(Context context, String title, long dtstart, String rrule, String description) {
        try {
            // A negative id means the provider rejected the new calendar row.
            long calendarId = checkAndAddCalendarAccount(context);
            if (calendarId < 0) {
                return false;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.DTSTART, dtstart);
            if (TextUtils.isEmpty(rrule)) {
                // A one-time event ends ten minutes after its start, e.g. a start at 08:00 gives
                // an end at 08:10.
                event.put(CalendarContract.Events.DTEND, dtstart + EVENT_LENGTH);
            } else {
                // a repeating event has a duration instead of an end
                event.put(CalendarContract.Events.DURATION, "PT10M");
                event.put(CalendarContract.Events.RRULE, rrule);
            }
            // Only flags the event as having reminders; the reminder row itself is inserted below.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The calendar provider requires an event time zone on insert, so the device's current
            // zone is stored.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // The new event's id is the last segment of the returned URI, e.g. ".../events/42"
            // gives 42.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            // Zero minutes puts the alert at the event's start.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // True only when the reminder row is stored as well.
            return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (SecurityException | IllegalArgumentException e) {
            // IllegalArgumentException also covers NumberFormatException from parsing an id
            // segment.
            LogUtil.e("CalendarReminderUtils", "add: " + e);
            return false;
        }
    }

    /** Deletes the events with this title, start and repeat rule. */
    public static void deleteCalendarEvent(Context context, String title, long dtstart, String rrule) {
        try {
            // The provider filters by title; start and rule are then compared here in memory.
            for (CalendarBean bean : allCalendarEvent(context, title)) {
                // A null and an empty rule count as the same, so a one-time event stored with no
                // rule matches an empty rrule.
                boolean sameRule = TextUtils.isEmpty(rrule) ? TextUtils.isEmpty(bean.rrule) : rrule.equals(bean.rrule);
                // The start must match to the millisecond.
                if (bean.dtstart == dtstart && sameRule) {
                    Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, bean.eid);
                    context.getContentResolver().delete(uri, null, null);
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            LogUtil.e("CalendarReminderUtils", "delete: " + e);
        }
    }

    /** The calendar's events titled title (all events for an empty title). */
    public static List<CalendarBean> allCalendarEvent(Context context, CharSequence title) {
        List<CalendarBean> list = new ArrayList<>();
        // With no title there is no selection, so events of every calendar the provider exposes
        // are returned, not only the app's own.
        String selection = TextUtils.isEmpty(title) ? null : CalendarContract.Events.TITLE + "=?";
        String[] args = TextUtils.isEmpty(title) ? null : new String[]{title.toString()};
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
                        CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.RRULE},
                selection, args, null)) {
            // A null cursor, as from a missing provider, yields an empty list; try-with-resources
            // skips closing a null resource.
            while (cursor != null && cursor.moveToNext()) {
                CalendarBean bean = new CalendarBean();
                // Column indexes follow the projection order: 0 id, 1 title, 2 description, 3
                // start, 4 end, 5 rule.
                bean.eid = cursor.getInt(0);
                bean.title = cursor.getString(1);
                bean.description = cursor.getString(2);
                bean.dtstart = cursor.getLong(3);
                bean.dtend = cursor.getLong(4);
                bean.rrule = cursor.getString(5);
                list.add(bean);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            LogUtil.e("CalendarReminderUtils", "query: " + e);
        }
        return list;
    }

    /** The id of the app's calendar, made when missing; -1 when it can't be made. */
    private static long checkAndAddCalendarAccount(Context context) {
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.NAME + "=?", new String[]{CALENDAR_NAME}, null)) {
            // Returning from inside the try still closes the cursor; the first matching calendar
            // wins.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        // A local account type keeps the calendar on the device, with no sync to a server.
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider accepts new calendars only from a sync adapter, so the caller flag and the
        // same account name and type as the values are passed as query parameters.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri added = resolver.insert(uri, values);
        // The new calendar's id comes from the last URI segment; -1 when the insert returned null.
        return added == null ? -1 : Long.parseLong(added.getLastPathSegment());
    }
}
