/*
 * Switches between three guide fragments (man, women, child) that sit in one container; only one
 * is shown at a time. Each fragment is looked up by tag so that instances restored after
 * recreation are reused, and it is created and added only when missing. A tab click hides two
 * fragments, shows the third in one transaction, and restyles the three headers. The back view
 * finishes the activity.
 */
package com.lanranor.dongkang.ui_new.toolbox;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.OtherUtils;

public class MedicalLabelActivity extends BaseActivity {
    View rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_tab_1;
    TextView tv_tab_2;
    TextView tv_tab_3;
    View view_title;

    /**
     * The tags "man", "women" and "child" used below tie these fields to the manager's fragments;
     * each cast assumes the tag belongs to the matching class.
     */
    LabelManFragment manFragment;
    LabelWoMenFragment woMenFragment;
    LabelChildFragment childFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_label);
        initView();
        initListener();
        initHttp();
    }

    private void initView() {
        TAG = "体检指引";

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);
        tv_tab_1 = (TextView) $(R.id.tv_tab_1);
        tv_tab_2 = (TextView) $(R.id.tv_tab_2);
        tv_tab_3 = (TextView) $(R.id.tv_tab_3);

        view_title = $(R.id.view_title);
        // Forces a white title bar background in code, whatever the layout sets.
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));

        manFragment = (LabelManFragment) getSupportFragmentManager().findFragmentByTag("man");
        woMenFragment = (LabelWoMenFragment) getSupportFragmentManager().findFragmentByTag("women");
        childFragment = (LabelChildFragment) getSupportFragmentManager().findFragmentByTag("child");

        // All three fragments are added once to the same container and reused when the activity
        // is recreated. Tab switches only toggle visibility and never re-add them.
        if (manFragment == null) {
            manFragment = new LabelManFragment();
            // Each add is its own commit. Commits run in the order they are made, so the hide/show
            // transaction below applies only after all three adds.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_medical_label,manFragment,"man").commit();
        }
        if (woMenFragment == null) {
            woMenFragment = new LabelWoMenFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_medical_label,woMenFragment,"women").commit();
        }
        if (childFragment == null) {
            childFragment = new LabelChildFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_medical_label,childFragment,"child").commit();
        }

        // This runs on every creation, including after recreation, so the man tab is shown again
        // whatever tab was visible before.
        getSupportFragmentManager().beginTransaction().hide(childFragment).hide(woMenFragment).show(manFragment).commit();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_tab_1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The header numbers 1 to 3 match the cases in switchTab; any other value would
                // only reset the headers.
                switchTab(1);
            }
        });
        tv_tab_2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                switchTab(2);
            }
        });
        tv_tab_3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                switchTab(3);
            }
        });
    }

    private void switchTab(int tab){
        // All three headers are set back to the unselected look before the chosen one is styled.
        // The end tabs use left and right rounded drawables, while the middle tab uses a plain
        // main_color fill.
        tv_tab_1.setTextColor(OtherUtils.getColor(R.color.char_color19));
        tv_tab_2.setTextColor(OtherUtils.getColor(R.color.char_color19));
        tv_tab_3.setTextColor(OtherUtils.getColor(R.color.char_color19));
        tv_tab_1.setBackgroundColor(OtherUtils.getColor(R.color.null_color));
        tv_tab_2.setBackgroundColor(OtherUtils.getColor(R.color.null_color));
        tv_tab_3.setBackgroundColor(OtherUtils.getColor(R.color.null_color));
        switch (tab){
            case 1:
                getSupportFragmentManager().beginTransaction().hide(childFragment).hide(woMenFragment).show(manFragment).commit();
                tv_tab_1.setTextColor(OtherUtils.getColor(R.color.white));
                tv_tab_1.setBackgroundResource(R.drawable.shape_btn_main_banyuan_left);
                break;
            case 2:
                getSupportFragmentManager().beginTransaction().hide(childFragment).hide(manFragment).show(woMenFragment).commit();
                tv_tab_2.setTextColor(OtherUtils.getColor(R.color.white));
                tv_tab_2.setBackgroundColor(OtherUtils.getColor(R.color.main_color));
                break;
            case 3:
                getSupportFragmentManager().beginTransaction().hide(manFragment).hide(woMenFragment).show(childFragment).commit();
                tv_tab_3.setTextColor(OtherUtils.getColor(R.color.white));
                tv_tab_3.setBackgroundResource(R.drawable.shape_btn_main_banyuan_right);
                break;
        }
    }

    /**
     * Called last in onCreate; it currently does nothing.
     */
    private void initHttp(){
    }


}
