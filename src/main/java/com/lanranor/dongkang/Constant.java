package com.lanranor.dongkang;

import com.lanranor.dongkang.info.Obj;

/**
 * The same values as Constants, read under this name: a subclass shares Constants' static fields.
 */
public class Constant extends Constants {
    /** The article being shown. */
    public static Obj obj;
}
