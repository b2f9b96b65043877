/*
 * Declares the add, delete, update and query operations for StepInfo step records.
 */
package com.belrofen.step.lib.db;

import java.util.List;

/**
 *
 * 数据库DAO接口
 *
 */
public interface SpliteDbDao {

	void addStep(StepInfo info);

	void deleteStep(String... args);

    void updateStep(StepInfo info, String... args);

    StepInfo queryByDate(String... args);

    List<StepInfo> queryAll();

}
