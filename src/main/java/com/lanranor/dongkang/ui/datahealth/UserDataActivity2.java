/*
 * An activity type with no members of its own, inheriting everything from BaseActivity.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.view.View;

import com.lanranor.dongkang.BaseActivity;

public class UserDataActivity2 extends BaseActivity implements View.OnClickListener{
}
