package com.lanranor.dongkang.ui.im.ui;

/**
 * Base of the chat screens: the app's BaseActivity.
 */
public class BaseActivity extends com.lanranor.dongkang.BaseActivity {
}
