package com.lanranor.dongkang.info_new.data.entry;

// 随机血糖
public class RandomMealBloodSugarBean extends BaseDataEntryInfo{
}
