package com.lanranor.dongkang.info;

import java.util.ArrayList;

/**
 * A province of the area list (assets/json.json), with its cities.
 */
public class ShengInfo {
    public long id;
    public String areaName;
    public long parentId;
    public long level;
    public ArrayList<ShiInfo> childs;
}
