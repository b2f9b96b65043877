package com.lanranor.dongkang.info_new.data.entry;

// 餐后血糖
public class AfterMealBloodSugarBean extends BaseDataEntryInfo{
}
