/*
 * Plain holder for one area: its id, its areaName, a parentId and a level, all ids and the level
 * kept as longs.
 */
package com.lanranor.dongkang.info;

public class QuInfo {
    public long id;
    public String areaName;
    public long parentId;
    public long level;
}
