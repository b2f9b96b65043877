/*
 * Carries one boolean, fixed at construction and read back through isUpdate.
 */
package com.lanranor.dongkang.ui_new.punch;

/**
 * 打卡管理计划消息
 */
public class ManagePlanEvent {

    private boolean isUpdate;
    public boolean isUpdate(){
        return isUpdate;
    }
    public ManagePlanEvent(boolean isUpdate){
        this.isUpdate = isUpdate;
    }
}
