/*
 * Holds permission names as string constants in the nested permission class, so code can refer to
 * them by field instead of repeating the literals.
 */
package com.lanranor.dongkang;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.lanranor.dongkang.permission.C2D_MESSAGE";
        public static final java.lang.String JPUSH_MESSAGE = "com.lanranor.dongkang.permission.JPUSH_MESSAGE";
        public static final java.lang.String MIPUSH_RECEIVE = "com.lanranor.dongkang.permission.MIPUSH_RECEIVE";
        public static final java.lang.String receiver = "cn.com.ssdk.dongkang.permesion.receiver";
    }
}
