package com.lanranor.dongkang.info_new.data.entry;

// 餐前血糖
public class BeforeMealBloodSugarBean extends BaseDataEntryInfo{
}
