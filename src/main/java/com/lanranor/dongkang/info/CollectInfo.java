/*
 * Response holder whose body entries carry an icon image path, two energy counters and an upStatus
 * flag.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class CollectInfo {


    /**
     * ANDROID_VERSION : 2.1.1
     * ANDROID_VERSION_CODE : 13
     * IOS_VERSION : 2.1.1
     * IOS_VERSION_CODE : 13
     * body : [{"iconImg":"http://192.168.0.133/","allEnergy":600,"currentEnergy":200,"upStatus":1}]
     * msg : 查询成功
     * status : ok
     */

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * iconImg : http://192.168.0.133/
         * allEnergy : 600
         * currentEnergy : 200
         * upStatus : 1
         */

        public String iconImg;
        /**
         * Both counters are ints, so a ratio needs a cast. With the sample's 200 and 600,
         * currentEnergy / allEnergy gives 0 in integer division, while (double) currentEnergy /
         * allEnergy gives about 0.33.
         */
        public int allEnergy;
        public int currentEnergy;
        public int upStatus;
    }
}
