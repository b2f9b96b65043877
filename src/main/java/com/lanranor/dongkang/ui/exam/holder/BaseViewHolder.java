/*
 * Declares an empty common base type for the exam view holders.
 */
package com.lanranor.dongkang.ui.exam.holder;

public class BaseViewHolder {
}
