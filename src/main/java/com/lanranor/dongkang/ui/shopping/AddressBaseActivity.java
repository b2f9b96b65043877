package com.lanranor.dongkang.ui.shopping;

import com.lanranor.dongkang.BaseActivity;

/**
 * Base of the address forms.
 */
public class AddressBaseActivity extends BaseActivity {
}
