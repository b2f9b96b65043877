package com.lanranor.dongkang.ui.exam.bean;

/**
 * One blank of a fill-in question, the value type of ExamPagerAdapter's fill map (declared there,
 * nothing reads a member of it).
 */
public class FillInfo {
}
