package com.lanranor.dongkang.widget;

import android.content.Context;

/**
 * One action of a TitlePopup: its title.
 */
public class ActionItem {

    public CharSequence mTitle;

    public ActionItem(Context context, CharSequence title) {
        this.mTitle = title;
    }
}
