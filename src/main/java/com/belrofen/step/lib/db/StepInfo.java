/*
 * A plain holder for one stepInfo row. VitalityStepService fills only date and step, leaving id at
 * 0, and it stores the step count as decimal text that loadDay reads back with Long.parseLong.
 */
package com.belrofen.step.lib.db;

/**
 * One row of stepInfo: the steps counted on one date (sdate, yyyy-MM-dd).
 */
public class StepInfo {
    private int id;
    private String step;
    private String date;

    public StepInfo() {
    }

    public StepInfo(int id, String step, String date) {
        this.id = id;
        this.step = step;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "StepInfo{id=" + id + ", step='" + step + "', date='" + date + "'}";
    }
}
