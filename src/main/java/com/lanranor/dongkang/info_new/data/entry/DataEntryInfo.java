/*
 * Extends BaseInfo with a list of body rows. Each row holds one BaseDataEntryInfo subclass per
 * kind, so every field shares the same min, max, unit, def, len, type and bid layout.
 */
package com.lanranor.dongkang.info_new.data.entry;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class DataEntryInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public HypotensionBean hypotension; //hypotension	舒张压
        public HypertensionBean hypertension;   // 收缩压
        public StepNumEntryBean buNum;  // 步数
        public WeightEntryBean Tizhong; // 体重
        public AfterMealBloodSugarBean afterMealBloodSugar; // 餐后血糖
        public BeforeMealBloodSugarBean beforeMealBloodSugar;  // 餐前血糖
        public RandomMealBloodSugarBean randomMealBloodSugar; // 随机血糖
    }
}
