package com.lanranor.dongkang.ui.group;

import com.lanranor.dongkang.BaseActivity;

/**
 * 全部群组
 */
public class AllGroupActivity extends BaseActivity {

}
