package com.lanranor.dongkang.view.radar;

/**
 * One axis of a radar chart: its title and its value in percent (0 to 100).
 */
public class RadarData {

    public final String title;
    public final float value;

    public RadarData(String title, float value) {
        this.title = title;
        this.value = value;
    }
}
