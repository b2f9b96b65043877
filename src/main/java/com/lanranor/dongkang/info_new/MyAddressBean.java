/*
 * Models a three-level area tree: the root holds ChildsBeanX nodes, and each of those holds
 * ChildsBean leaves, which alone carry a zipcode.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class MyAddressBean{

    public int level;
    public long id;//领奖地址Id
    /**
     * parentId is a String here but an int on both nested levels.
     */
    public String parentId;
    public String areaName;


    public List<ChildsBeanX> childs;



    public static class ChildsBeanX {

        public String areaName;
        public long id;//地区id
        public int level;
        public int parentId;

        public List<ChildsBean> childs;
    }

    public static class ChildsBean {

        public long id;//县级ID
        public int level;
        public int parentId;

        public String areaName;
        public String zipcode;


    }
}
