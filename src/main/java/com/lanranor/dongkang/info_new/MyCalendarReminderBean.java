/*
 * Holds one calendar event's id, delete Uri, text, start and end times and rrule, with a toString
 * that renders all of them.
 */
package com.lanranor.dongkang.info_new;

import android.net.Uri;

public class MyCalendarReminderBean {
    public int eventId;
    public Uri deleteUri;
    public String title;
    public String description;
    public long dtstart;
    public long dtend;
    public String rrule;//循环日计

    @Override
    public String toString() {
        // Concatenates every field in declaration order and wraps the String fields in single
        // quotes, so a null title prints as title='null'.
        return "MyCalendarReminderBean{" +
                "eventId=" + eventId +
                ", deleteUri=" + deleteUri +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", dtstart=" + dtstart +
                ", dtend=" + dtend +
                ", rrule='" + rrule + '\'' +
                '}';
    }
}
