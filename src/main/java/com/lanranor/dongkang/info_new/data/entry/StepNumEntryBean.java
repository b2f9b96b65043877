/*
 * An empty BaseDataEntryInfo subclass; the buNum field of DataEntryInfo uses this type.
 */
package com.lanranor.dongkang.info_new.data.entry;

public class StepNumEntryBean extends BaseDataEntryInfo{

    public StepNumEntryBean() {
    }
}
