/*
 * Callbacks a view implements to learn whether adding a goal succeeded, with returned data, or
 * failed, with a reason.
 */
package com.lanranor.dongkang.mvp.view;

public interface IAddGoalView {
    void addGoalSuccess(String data);
    void addGoalFailed(String reason);
}
