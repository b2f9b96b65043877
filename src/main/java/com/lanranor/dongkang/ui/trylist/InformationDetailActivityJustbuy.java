package com.lanranor.dongkang.ui.trylist;

/**
 * The article detail opened from the information lists, which also pass the row's "zy", "title"
 * and "img".
 */
public class InformationDetailActivityJustbuy extends InformationDetailActivity {
}
