/*
 * Shows the "个人数据" screen for another user by hosting MemberFragment3 in the id_fl_friend
 * container. The fragment gets a bundle carrying the "userId" intent extra and friend set to true.
 * onCreate finds the views first, then sets up the fragment, then attaches the back handler, which
 * needs im_fanhui to have been found already. The back icon simply finishes the activity.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.MemberFragment3;
import com.lanranor.dongkang.utils.LogUtil;

public class FriendDataActivity extends BaseActivity {

    private MemberFragment3 memberFragment;
    private String type;

    private ImageView im_fanhui;//返回键


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_data);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人数据");
    }

    private TextView tv_title;

    private void initData() {
        // Reads the "type" extra; it is null when the caller did not supply it.
        type = getIntent().getStringExtra("type");


        // A fragment restored into the container is reused; otherwise one is created once per
        // activity instance and reused by later calls.
        if (memberFragment == null) {
            memberFragment = (MemberFragment3) getSupportFragmentManager().findFragmentById(R.id.id_fl_friend);
        }
        if (memberFragment == null) {
            memberFragment = new MemberFragment3();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager == null) {
            return;
        }
        // The same bundle is handed to the fragment through setBundle in both branches, before the
        // transaction that shows it.
        Bundle bundle = new Bundle();
        bundle.putString("userId", getIntent().getStringExtra("userId"));
        bundle.putBoolean("friend", true);
        if (!memberFragment.isAdded()) {
            memberFragment.setBundle(bundle);
            // commitAllowingStateLoss lets the transaction proceed even if the activity's state
            // has already been saved, at the cost of possibly losing it on restore.
            fragmentManager.beginTransaction().add(R.id.id_fl_friend, memberFragment).show(memberFragment).commitAllowingStateLoss();
        } else {
            memberFragment.setBundle(bundle);
            fragmentManager.beginTransaction().show(memberFragment).commitAllowingStateLoss();
        }


    }

    /**
     * Copies a fixed set of keys out of the nested "bundle" extra into a new Bundle, and returns
     * null when that extra is absent.
     */
    private Bundle getBundle() {
        Bundle bundle2 = getIntent().getBundleExtra("bundle");
        if (bundle2 != null) {
            Bundle bundle = new Bundle();
            LogUtil.e("tId===", bundle2.getString("tId"));
            bundle.putString("from", bundle2.getString("from"));
            bundle.putString("userId", bundle2.getString("userId"));
            bundle.putBoolean("friend", bundle2.getBoolean("friend", false));
            bundle.putString("tId", bundle2.getString("tId"));
            bundle.putString("hasMessage", bundle2.getString("hasMessage"));
            bundle.putString("unReadNum", bundle2.getString("unReadNum"));
            bundle.putParcelableArrayList("meteStr", bundle2.getParcelableArrayList("meteStr"));
            bundle.putString("data", bundle2.getString("data"));
            bundle.putString("tjCode", bundle2.getString("tjCode"));
            return bundle;
        }
        return null;
    }
}
