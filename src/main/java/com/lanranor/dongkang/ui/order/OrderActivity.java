/*
 * Shows a user's orders split over four tab pages, each a separate activity that a TabHost starts
 * from an intent and tags "1" to "4". initView looks up the tab labels, their click containers,
 * the underline strips and the count badges, and marks the first label selected. initTabHost then
 * adds the four pages in order, so the first page is showing on entry. A click on a container goes
 * through onClick to switchState, which keeps mState, the selected label, the TabHost page and the
 * highlighted underline in step. The public setNum fills the four badges from the first entry of a
 * GetmineInfo body.
 */
package com.lanranor.dongkang.ui.order;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.GetmineInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.AnimUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OrderActivity extends TabActivity  implements View.OnClickListener{
    private TabHost tabHost;
    private static final String orderType="order_submit";
    /**
     * tab containers
     */
    private LinearLayout mContainerOne;

    private LinearLayout mContainerTwo;

    private LinearLayout mContainerThree;

    private LinearLayout mContainerFour;


    /**
     * four buttons
     */
    private TextView mBtnOneTab;

    private TextView mBtnTwoTab;

    private TextView mBtnThreeTab;

    private TextView mBtnFourTab;

    /**
     * bottom line
     */
    private View line1;
    private View line2;
    private View line3;
    private View line4;



    private GetmineInfo getmineInfo;
    /**
     * Number of the tab currently shown, 1 to 4. It starts at 0, so the first switchState call is
     * never skipped, even for tab 1, which is already showing on entry.
     */
    private int mState;

    private TextView order_dot_one;
    private TextView order_dot_two;
    private TextView order_dot_three;
    private TextView order_dot_four;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AnimUtil.forward(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity);
        initView();
        initTabHost();
    }


    /**
     * Reads every count from body.get(0), so the body list must hold at least one entry or the
     * call throws. A hidden badge uses INVISIBLE, which keeps its space in the layout. A count of
     * at most 99 is shown as its number and anything above shows an ellipsis: 7 shows "7", 150
     * shows "…".
     */
    public void setNum(GetmineInfo getInfo){
        //待付款
        if (getInfo.body.get(0).order_submit<=0){
            order_dot_one.setVisibility(View.INVISIBLE);
        }else if (getInfo.body.get(0).order_submit>99){
            order_dot_one.setVisibility(View.VISIBLE);
            order_dot_one.setText("…");
        }else {
            order_dot_one.setVisibility(View.VISIBLE);
            order_dot_one.setText(getInfo.body.get(0).order_submit+"");
        }

        //待发货
        if (getInfo.body.get(0).order_pay==0){
            order_dot_two.setVisibility(View.INVISIBLE);
        }else if (getInfo.body.get(0).order_pay>99){
            order_dot_two.setVisibility(View.VISIBLE);
            order_dot_two.setText("…");
        }else {
            order_dot_two.setVisibility(View.VISIBLE);
            order_dot_two.setText(getInfo.body.get(0).order_pay+"");
        }

        //待收货
        if (getInfo.body.get(0).order_shipping==0){
            order_dot_three.setVisibility(View.INVISIBLE);
        }else if (getInfo.body.get(0).order_shipping>99){
            order_dot_three.setVisibility(View.VISIBLE);
            order_dot_three.setText("…");
        }else {
            order_dot_three.setVisibility(View.VISIBLE);
            order_dot_three.setText(getInfo.body.get(0).order_shipping+"");
        }

        //待评价
        if (getInfo.body.get(0).order_evaluate==0){
            order_dot_four.setVisibility(View.INVISIBLE);
        }else if (getInfo.body.get(0).order_evaluate>99){
            order_dot_four.setVisibility(View.VISIBLE);
            order_dot_four.setText("…");
        }else {
            order_dot_four.setVisibility(View.VISIBLE);
            order_dot_four.setText(getInfo.body.get(0).order_evaluate+"");
        }


    }

    private void initView() {
        TextView tv_Overall_title= (TextView) findViewById(R.id.tv_Overall_title);
        tv_Overall_title.setText("我的订单");
        findViewById(R.id.rl_fanhui).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        mBtnOneTab = (TextView) findViewById(R.id.main_tab_one);
        // Only the first label starts selected, matching the first page that the TabHost shows
        // once initTabHost has added the pages.
        mBtnOneTab.setSelected(true);
        mContainerOne = (LinearLayout) findViewById(R.id.main_one_container);
        // The whole container, not just the label, takes the click, and onClick tells the four
        // apart by id.
        mContainerOne.setOnClickListener(this);

        mBtnTwoTab = (TextView) findViewById(R.id.main_tab_two);
        mContainerTwo = (LinearLayout) findViewById(R.id.main_two_container);
        mContainerTwo.setOnClickListener(this);

        mBtnThreeTab = (TextView) findViewById(R.id.main_tab_three);
        mContainerThree = (LinearLayout) findViewById(R.id.main_three_container);
        mContainerThree.setOnClickListener(this);
        mBtnFourTab = (TextView) findViewById(R.id.main_tab_four);
        mContainerFour = (LinearLayout) findViewById(R.id.main_four_container);
        mContainerFour.setOnClickListener(this);

        order_dot_one = (TextView) findViewById(R.id.order_dot_one);
        order_dot_two = (TextView) findViewById(R.id.order_dot_two);
        order_dot_three = (TextView) findViewById(R.id.order_dot_three);
        order_dot_four = (TextView) findViewById(R.id.order_dot_four);
        line4 = findViewById(R.id.line4);
        line3 = findViewById(R.id.line3);
        line2 = findViewById(R.id.line2);
        line1 = findViewById(R.id.line1);
    }
    private void initTabHost() {
        // getTabHost comes from TabActivity and needs the layout set in onCreate to contain a
        // TabHost with the platform tabhost id.
        tabHost = getTabHost();
        // These tags must match the strings switchState passes to setCurrentTabByTag, and the
        // pages are added in the same order as the numbered containers.
        CreateTab(WaitPayActivity.class, "1", "1");
        CreateTab(WaitSendActivity.class, "2", "2");
        CreateTab(WaitConfirmActivity.class, "3", "3");
        CreateTab(WaitCommentActivity.class, "4", "4");
    }

    @Override
    public void onClick(View v) {
        // Maps each container id to its tab number; any other id is ignored.
        switch (v.getId()) {
            case R.id.main_four_container:
                switchState(4);
                break;
            case R.id.main_one_container:
                switchState(1);
                break;
            case R.id.main_three_container:
                switchState(3);
                break;
            case R.id.main_two_container:
                switchState(2);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one page whose content is the given activity started from an intent. The tag
     * identifies the page for setCurrentTabByTag, and the label is its indicator text, here the
     * same digit as the tag.
     */
    private void CreateTab(Class<?> cls, String tag, String label) {
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TabHost.TabSpec spec = tabHost.newTabSpec(tag);
        spec.setIndicator(label);
        spec.setContent(intent);
        tabHost.addTab(spec);
    }


    /**
     * switch tab
     */
    public void switchState(int state) {
        // Returns early when the requested tab is already showing, so repeated clicks on the same
        // container change nothing.
        if (mState == state) {
            return;
        }
        // The new state is stored before the views change. A value outside 1 to 4 is still stored
        // but matches no case below, so every label ends unselected while the page and underlines
        // stay as they were.
        this.mState = state;

        // All labels are cleared first so that only the one chosen below ends up selected.
        mBtnOneTab.setSelected(false);
        mBtnTwoTab.setSelected(false);
        mBtnThreeTab.setSelected(false);
        mBtnFourTab.setSelected(false);

        // Each case selects its label, shows the page with the same tag and paints only its own
        // underline in main_color; for example, state 3 shows page "3", colours line3 and sets the
        // other three lines white.
        switch (mState) {
            case 1:
                mBtnOneTab.setSelected(true);
                tabHost.setCurrentTabByTag("1");
                line1.setBackgroundResource(R.color.main_color);
                line2.setBackgroundResource(R.color.white);
                line3.setBackgroundResource(R.color.white);
                line4.setBackgroundResource(R.color.white);
                break;

            case 2:
                mBtnTwoTab.setSelected(true);
                tabHost.setCurrentTabByTag("2");
                line1.setBackgroundResource(R.color.white);
                line2.setBackgroundResource(R.color.main_color);
                line3.setBackgroundResource(R.color.white);
                line4.setBackgroundResource(R.color.white);
                break;
            case 3:
                mBtnThreeTab.setSelected(true);
                tabHost.setCurrentTabByTag("3");
                line1.setBackgroundResource(R.color.white);
                line2.setBackgroundResource(R.color.white);
                line3.setBackgroundResource(R.color.main_color);
                line4.setBackgroundResource(R.color.white);
                break;
            case 4:
                mBtnFourTab.setSelected(true);
                tabHost.setCurrentTabByTag("4");
                line1.setBackgroundResource(R.color.white);
                line2.setBackgroundResource(R.color.white);
                line3.setBackgroundResource(R.color.white);
                line4.setBackgroundResource(R.color.main_color);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with CalligraphyContextWrapper before the activity uses it
        // lets Calligraphy apply its fonts to the views this screen inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
