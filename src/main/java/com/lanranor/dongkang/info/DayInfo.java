package com.lanranor.dongkang.info;

/**
 * EventBus event of the band's day picker: position 0 is today, n is n days ago; 100 means the
 * band was unbound.
 */
public class DayInfo {
    private int position;

    public DayInfo(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
