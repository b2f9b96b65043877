package com.lanranor.dongkang.ui.homeData.prestenter;

import android.view.View;

/**
 * Description  计划系统的请求集合
 */

public interface PlanPresenter {
    /**
     * 计划执行与不执行
     * @param tid
     * @param carry
     * @param type
     *   用于区分调用到那个接口
     * @param position view的位置
     */
    void execPlan(int tid, int carry, String type, View v, int position);

    /**
     * 计划优先执行
     * @param tid
     * @param type
     * @param position
     */
    void priExecPlan(int tid, String type, int position);

    /**
     * 计划删除
     * @param tid
     * @param type
     * @param position
     */
    void deletePlan(int tid, String type, int position);
}
