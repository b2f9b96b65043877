/*
 * Event object carrying one value picked by the constructor used: a must flag, a map, or a map
 * size. Fields the chosen constructor skips keep their defaults of false, null or 0.
 */
package com.lanranor.dongkang.info;

import java.util.Map;

public class TestEvent {
    private int  mapSize;
    private Map map;
    private boolean isMust;

    public TestEvent(boolean isMust) {
        this.isMust = isMust;
    }

    public TestEvent(Map map) {
        this.map = map;
    }

    public TestEvent(int mapSize) {
        this.mapSize = mapSize;
    }

    public void setMapSize(int mapSize) {
        this.mapSize = mapSize;
    }

    public int getMapSize() {
        return mapSize;
    }

    public boolean isMust() {
        return isMust;
    }
}
