/*
 * Declares an empty base type for exam data, with no fields or methods.
 */
package com.lanranor.dongkang.ui.exam.bean;

public class BaseExamInfo {
}
