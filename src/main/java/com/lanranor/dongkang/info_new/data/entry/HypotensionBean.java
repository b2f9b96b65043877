/*
 * Same layout as BaseDataEntryInfo, distinguished only by its declared type.
 */
package com.lanranor.dongkang.info_new.data.entry;

public class HypotensionBean extends BaseDataEntryInfo{

    public HypotensionBean() {
    }

}
