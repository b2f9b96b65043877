package com.lanranor.dongkang.info;

/**
 * One 15-minute stretch of walking from the band: start_time to end_time in minutes of the day,
 * with its calories, steps and distance (metres).
 */
public class StepInfo {
    public int start_time;
    public int end_time;
    public String kaluli;
    public int stepNum;
    public String stepDistance;

    public StepInfo(int start_time, int end_time, String kaluli, int stepNum, String stepDistance) {
        this.start_time = start_time;
        this.end_time = end_time;
        this.kaluli = kaluli;
        this.stepNum = stepNum;
        this.stepDistance = stepDistance;
    }
}
