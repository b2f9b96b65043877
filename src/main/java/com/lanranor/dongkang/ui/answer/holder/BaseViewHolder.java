/*
 * Empty common supertype that all of the answer-list row holders extend.
 */
package com.lanranor.dongkang.ui.answer.holder;

public class BaseViewHolder {
}
