/*
 * Maps a reply whose body entries carry only currentEnergy as an int, beside the status and
 * message strings.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class TreeDuiJuan {

    /**
     * status : 1
     * msg : 成功
     * body : [{"currentEnergy":9}]
     */

    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * currentEnergy : 9
         */

        public int currentEnergy;
    }
}
