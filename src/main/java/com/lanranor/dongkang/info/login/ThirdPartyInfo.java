/*
 * Response holder whose body list carries one uid per entry; Body is a non-static inner class, so
 * each instance is tied to an enclosing ThirdPartyInfo.
 */
package com.lanranor.dongkang.info.login;

import java.util.ArrayList;

public class ThirdPartyInfo {

    public String msg;
    public String status;
    public String aNDROID_VERSION;
    public String iOS_VERSION;
    public ArrayList<Body> body;

    public class Body {

        public long uid;
    }
}
