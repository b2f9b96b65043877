/*
 * Response holder listing token entries, each with token1 and two long values, activeTime and
 * cretime.
 */
package com.lanranor.dongkang.info.login;

import java.util.ArrayList;

public class TokenBody {

    public String msg;
    public String status;
    public ArrayList<TokenInfo> body;

    public class TokenInfo {

        public long activeTime;
        public String token1;
        public long cretime;
    }
}
