/*
 * Shows one group's screen with two fragments, a member-data list and a group-dynamic feed,
 * stacked in the same container and switched by hiding one and showing the other. onCreate first
 * finds the views and reads "gname", then reads "gid" and builds or recovers both fragments, with
 * member data shown first. Clicking either text tab restyles both tabs and swaps the visible
 * fragment.
 */
package com.lanranor.dongkang.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.GroupDynamicFragment;
import com.lanranor.dongkang.fragment.MemberDataFragment;
import com.lanranor.dongkang.utils.LogUtil;

public class SpecificGroupActivity extends BaseActivity implements View.OnClickListener {


    private TextView id_tv_data;
    private TextView id_tv_dynamic;
    private ImageView id_iv_communicate;
    /**
     * Arrives as a string but is converted with Integer.valueOf for the fragments, so it must be a
     * decimal integer; a null or other text throws NumberFormatException when a fragment is first
     * created.
     */
    private String gid;//群组标识符

    private MemberDataFragment mavinDataFragment;
    private GroupDynamicFragment myDynamicFragment;
    /**
     * Read in initView and only logged afterwards.
     */
    private String gname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_group);
        initView();
        initData();
    }

    private void initData() {
        gid = getIntent().getStringExtra("gid");

        LogUtil.e("gname",gname+"");
        LogUtil.e("列表收",gid+"");

        initDataTab();

    }

    private void initView() {
        id_tv_data = (TextView) $(R.id.id_tv_data);
        id_tv_dynamic = (TextView) $(R.id.id_tv_dynamic);
        id_iv_communicate = (ImageView) $(R.id.id_iv_communicate);
        // The communicate icon is hidden, although it still gets this activity as its click
        // listener.
        id_iv_communicate.setVisibility(View.GONE);
        gname = getIntent().getStringExtra("gname");

        id_iv_communicate.setOnClickListener(this);
        id_tv_data.setOnClickListener(this);
        id_tv_dynamic.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.id_tv_data:
                initDataTab2();
                break;
            case R.id.id_tv_dynamic:
                initDynamicTab();
                break;
        }
    }

    /**
     * Both fragments are looked up by tag before any is created, so after the activity is
     * recreated the fragments the manager restored are reused instead of added twice. New ones get
     * arguments: the member list gets userType "expert" and the integer gid, and the dynamic feed
     * gets only gid.
     */
    public void initDataTab() {
        Bundle members = new Bundle();
        if (mavinDataFragment == null) {
            mavinDataFragment = (MemberDataFragment) getSupportFragmentManager().findFragmentByTag("mavin");
        }
        if (myDynamicFragment == null) {
            myDynamicFragment = (GroupDynamicFragment) getSupportFragmentManager().findFragmentByTag("dynamic");
        }
        if (mavinDataFragment == null) {
            mavinDataFragment = new MemberDataFragment();
            members.putString("userType", "expert");
            members.putInt("gid", Integer.valueOf(gid));
            mavinDataFragment.setArguments(members);
        }
        if (myDynamicFragment == null) {
            myDynamicFragment = new GroupDynamicFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("gid", Integer.valueOf(gid));
            myDynamicFragment.setArguments(bundle);
        }
        // setFrom runs on every call, whether the fragment is new or restored.
        mavinDataFragment.setFrom("mavin");
        // Both fragments go into the same container in one transaction, feed first, and only if
        // the member fragment is not yet attached. A second transaction then hides the feed and
        // shows the members; the tab styling is left as the layout sets it.
        if (!mavinDataFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.id_fl_data3, myDynamicFragment, "dynamic")
                    .add(R.id.id_fl_data3, mavinDataFragment, "mavin")
                    .commit();
        }
        getSupportFragmentManager().beginTransaction()
                .hide(myDynamicFragment)
                .show(mavinDataFragment)
                .commit();

    }

    private void initDynamicTab() {
        // Restyles the tabs for the feed, then hides members and shows the feed; both fragment
        // fields must already be set, which initDataTab ensures from onCreate.
        id_tv_data.setTextColor(getResources().getColor(R.color.white_50));
        id_tv_dynamic.setTextColor(getResources().getColor(R.color.main_color));
        id_tv_data.setBackgroundResource(R.drawable.communicate_bg3);
        id_tv_dynamic.setBackgroundResource(R.drawable.communicate_bg4);
        getSupportFragmentManager().beginTransaction()
                .hide(mavinDataFragment)
                .show(myDynamicFragment)
                .commit();
    }

    private void initDataTab2() {
        // Restyles the tabs for member data, then shows it again; this mirrors initDynamicTab and
        // relies on the same fragments.
        id_tv_data.setTextColor(getResources().getColor(R.color.main_color));
        id_tv_dynamic.setTextColor(getResources().getColor(R.color.white_50));
        id_tv_data.setBackgroundResource(R.drawable.communicate_bg1);
        id_tv_dynamic.setBackgroundResource(R.drawable.communicate_bg2);
        getSupportFragmentManager().beginTransaction()
                .hide(myDynamicFragment)
                .show(mavinDataFragment)
                .commit();
    }


}
