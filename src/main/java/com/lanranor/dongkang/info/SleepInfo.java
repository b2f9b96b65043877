package com.lanranor.dongkang.info;

import java.util.List;

/**
 * One stretch of sleep. From the band: a 15-minute slot, start_sleep_time to end_sleep_time in
 * minutes of the day, with the band's readings for it (list). For drawing: the x range startTime
 * to endTime and the colour it is drawn in.
 */
public class SleepInfo {
    public int start_sleep_time;
    public int end_sleep_time;
    public List<Long> list;

    public int startTime;
    public int endTime;
    public int color;

    public SleepInfo() {
    }

    public SleepInfo(int start_sleep_time, int end_sleep_time, List<Long> list) {
        this.start_sleep_time = start_sleep_time;
        this.end_sleep_time = end_sleep_time;
        this.list = list;
    }
}
