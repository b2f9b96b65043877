/*
 * An empty BaseDataEntryInfo subclass typing the Tizhong field of DataEntryInfo.
 */
package com.lanranor.dongkang.info_new.data.entry;

public class WeightEntryBean extends BaseDataEntryInfo{
    public WeightEntryBean() {
    }
}
