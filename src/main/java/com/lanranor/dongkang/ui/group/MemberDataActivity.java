/*
 * Opens the personal-data screen and hosts a MemberDataFragment in id_fl_add. The fragment gets
 * the group id converted to an int, the userId extra, and the "infomation" value under "from". The
 * back icon closes the activity.
 */
package com.lanranor.dongkang.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.MemberDataFragment;

public class MemberDataActivity extends BaseActivity {
    private ImageView im_fanhui;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        TextView tv_mian_title = (TextView) findViewById(R.id.tv_main_title);
        tv_mian_title.setText("个人数据");
    }

    private void initData() {

        String gid = getIntent().getStringExtra("gid");
        String userId = getIntent().getStringExtra("userId");
        // The gid extra must be a decimal integer string: Integer.valueOf throws
        // NumberFormatException for a null or non-numeric value. For example, "15" becomes 15.
        int gid_int = Integer.valueOf(gid).intValue();

        MemberDataFragment fanganActivity = new MemberDataFragment();
        Bundle b1 = new Bundle();
        b1.putString("from", "infomation");
        b1.putInt("gid", gid_int);
        b1.putString("userId", userId);
        fanganActivity.setArguments(b1);
        // The fragment reads its inputs only from these arguments, and replace puts it in the
        // container without adding a back-stack entry.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_fl_add, fanganActivity).commit();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
