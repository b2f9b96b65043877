/*
 * Hosts an XiaoZuFragment in its own screen and passes it a boolean argument "isActiity" set to
 * true.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.os.Bundle;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;

public class XiaoZuActivty extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_zu);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, so no duplicate is stacked.
        if (savedInstanceState == null) {
            XiaoZuFragment fragment = new XiaoZuFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isActiity", true);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.xiaozu_container, fragment).commit();
        }
    }

}
