package com.lanranor.dongkang.info;

import java.util.ArrayList;

/**
 * A city of the area list (assets/json.json), with its districts.
 */
public class ShiInfo {
    public long id;
    public String areaName;
    public long parentId;
    public long level;
    public ArrayList<QuInfo> childs;
}
