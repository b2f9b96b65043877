/*
 * Hosts four tab pages plus a sliding AI panel. showIndex checks a radio button. onCheckedChanged
 * then recolours the tabs, hides the current fragment, shows or adds the target by its label tag,
 * and posts EvenShowIndex. The im_main_ai icon opens the panel with showAI(true). The background,
 * back or the panel's finish callback closes it. Picking an entry closes the panel and calls
 * openAI, which starts the matching screen. Launch and new intents choose a tab with the "label"
 * extra and are then passed to PushJump.open.
 */
package com.lanranor.dongkang;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanranor.dongkang.fragment_new.HostedFragment_20190710;
import com.lanranor.dongkang.fragment_new.service_team.FindFragment;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info_new.EvenShowIndex;
import com.lanranor.dongkang.jiguang.PushJump;
import com.lanranor.dongkang.kotlin.evaluation.AIIconFragment;
import com.lanranor.dongkang.kotlin.evaluation.FoodAnalysisActivityKt;
import com.lanranor.dongkang.kotlin.peer.PeerListFragment;
import com.lanranor.dongkang.ui.datahealth.BMITestActivity;
import com.lanranor.dongkang.ui.user.MyFamilyFragment;
import com.lanranor.dongkang.ui_new.home.JrbbListActivity;
import com.lanranor.dongkang.ui_new.nine_pm.NinePMSubjectActivity;
import com.lanranor.dongkang.ui_new.nutrition_alanalysis.FoodLibraryListActivity;
import com.lanranor.dongkang.ui_new.toolbox.FoodEexchangeActivity;
import com.lanranor.dongkang.ui_new.toolbox.FoodIndexListActivity;
import com.lanranor.dongkang.ui_new.toolbox.FoodModelActivity;
import com.lanranor.dongkang.ui_new.toolbox.ToolboxListActivity;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import de.greenrobot.event.EventBus;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The main page: four tabs (首页 the hosted page, 同行 peers, 发现 find, 家人 family; the "label"
 * extra "one" to "four" picks one) and the AI panel that slides up over them.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /** The last payment's result, read and cleared by the screens that paid ("支付成功" on success). */
    public static String pay_status = "";

    /** Live-room messages per chat name, and the shared list of the room being shown. */
    public static Map<String, Vector> messagesMap = new HashMap<>();
    public static Vector messages_v = new Vector();

    /**
     * main_ai is the container that holds AIIconFragment; dialogBg_view is the dim background
     * behind it.
     */
    View main_ai;
    View dialogBg_view;
    AIIconFragment aiFragment;
    /** False while the AI panel's animation runs. */
    boolean isCanAnimator = true;
    /** False while the path menu (PopMenu) is shown; PopMenu gives it back when it hides. */
    public boolean canOpenPath = true;
    /** Today's tasks as the home pages last reported them. */
    List<BaseTask> pathList = new ArrayList<>();

    /**
     * The label, tab button and badge share an index: 0 one, 1 two, 2 three, 3 four.
     */
    private static final List<String> LABELS = Arrays.asList("one", "two", "three", "four");
    private RadioGroup rg_main;
    private final int[] tabIds = {R.id.rb_main_one, R.id.rb_main_two, R.id.rb_main_three, R.id.rb_main_four};
    private final TextView[] badges = new TextView[4];
    /**
     * -1 until the first tab is shown, so the first check always adds a page.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        main_ai = findViewById(R.id.main_ai);
        dialogBg_view = findViewById(R.id.dialogBg_view);
        // After recreation the system restores the panel fragment into main_ai. Reusing it avoids
        // adding a second one. The callbacks are set on whichever instance is used.
        Fragment restoredAi = getSupportFragmentManager().findFragmentById(R.id.main_ai);
        aiFragment = restoredAi instanceof AIIconFragment ? (AIIconFragment) restoredAi : new AIIconFragment();
        aiFragment.setOnFinish(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                showAI(false);
                return Unit.INSTANCE;
            }
        });
        aiFragment.setOnSelectListener(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String title) {
                showAI(false);
                openAI(title);
                return Unit.INSTANCE;
            }
        });
        if (aiFragment != restoredAi) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_ai, aiFragment).commit();
        }
        findViewById(R.id.im_main_ai).setOnClickListener(this);
        dialogBg_view.setOnClickListener(this);

        badges[0] = (TextView) findViewById(R.id.tv_main_num_one);
        badges[1] = (TextView) findViewById(R.id.tv_main_num_two);
        badges[2] = (TextView) findViewById(R.id.tv_main_num_three);
        badges[3] = (TextView) findViewById(R.id.tv_main_num_four);
        rg_main = (RadioGroup) findViewById(R.id.rg_main);
        rg_main.setOnCheckedChangeListener(this);
        // A missing or unknown label gives indexOf -1, which Math.max turns into 0; for example,
        // "three" opens index 2.
        showIndex(Math.max(0, LABELS.indexOf(getIntent().getStringExtra("label"))));
        PushJump.open(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without a known label, the current tab stays as it is.
        int index = LABELS.indexOf(intent.getStringExtra("label"));
        if (index >= 0) {
            showIndex(index);
        }
        PushJump.open(this, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDot();
    }

    /** Opens the tab at index (0 is 首页). */
    public void showIndex(int index) {
        // Checking the button fires onCheckedChanged, which does the actual switch.
        rg_main.check(tabIds[index]);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every tab's text is recoloured each time, so only the checked one is dark.
        int index = -1;
        for (int i = 0; i < tabIds.length; i++) {
            RadioButton tab = (RadioButton) findViewById(tabIds[i]);
            tab.setTextColor(OtherUtils.getColor(tabIds[i] == checkedId ? R.color.char_color_050520 : R.color.char_color_a5a5a5));
            if (tabIds[i] == checkedId) index = i;
        }
        // An id outside tabIds (for example -1) or the tab already shown changes nothing.
        if (index < 0 || index == current) return;
        // Tabs are made once and kept (by tag, so a recreated page finds those the system restored).
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The previous page is hidden only when it can be found under its tag.
        if (current >= 0 && fm.findFragmentByTag(LABELS.get(current)) != null) {
            ft.hide(fm.findFragmentByTag(LABELS.get(current)));
        }
        Fragment tab = fm.findFragmentByTag(LABELS.get(index));
        if (tab == null) {
            ft.add(R.id.fl_main_content, newTab(index), LABELS.get(index));
        } else {
            ft.show(tab);
        }
        // Allowing state loss keeps a switch that comes after the state is saved from throwing;
        // such a switch may not survive a restore.
        ft.commitAllowingStateLoss();
        current = index;
        // Pages that play media stop when another tab is shown.
        EventBus.getDefault().post(new EvenShowIndex(index));
    }

    /**
     * Index 0, and any index not listed, gets the hosted home page.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new PeerListFragment();
            case 2:
                return new FindFragment();
            case 3:
                return new MyFamilyFragment();
            default:
                return new HostedFragment_20190710();
        }
    }

    /** Shows a dot on 首页 while the stored count of unread messages (unReadNum) is above 0. */
    public void refreshDot() {
        // The text is cleared, so badge 0 shows a bare dot rather than a number.
        badges[0].setText("");
        ViewUtils.showViews(PrefUtil.getInt("unReadNum", 0, App.getContext()) > 0 ? View.VISIBLE : View.GONE, badges[0]);
    }

    /** Shows num on the tab at index (0 is 首页); 0 or less hides it. */
    public void setMsgNum(int index, int num) {
        // The index must be 0 to 3, or the array access throws.
        badges[index].setText(String.valueOf(num));
        ViewUtils.showViews(num > 0 ? View.VISIBLE : View.GONE, badges[index]);
    }

    /** Keeps today's tasks as a home page or a completed task last reported them. */
    public void setPathList(List<? extends BaseTask> tasks) {
        // The tasks are copied, so later changes to the caller's list do not reach pathList; null
        // just empties it.
        pathList.clear();
        if (tasks != null) {
            pathList.addAll(tasks);
        }
    }

    /** Opens the screen of the AI panel's entry title (the titles of AIIconFragment's entries). */
    void openAI(String title) {
        // The title is compared with string resources, so it must match their text exactly. A
        // title that matches none of them opens ToolboxListActivity.
        if (title.equals(getString(R.string.ai_name_1))) {
            ViewUtils.startActivity(this, FoodAnalysisActivityKt.class);
        } else if (title.equals(getString(R.string.ai_name_2))) {
            ViewUtils.startActivity(this, JrbbListActivity.class);
        } else if (title.equals(getString(R.string.ai_name_3))) {
            ViewUtils.startActivity(this, NinePMSubjectActivity.class, "from", "ninePm");
        } else if (title.equals(getString(R.string.ai_name_4))) {
            ViewUtils.startActivity(this, FoodIndexListActivity.class, "title", "升糖指数", "nutritionType", "2");
        } else if (title.equals(getString(R.string.ai_name_5))) {
            ViewUtils.startActivity(this, FoodLibraryListActivity.class, "title", title);
        } else if (title.equals(getString(R.string.ai_name_6))) {
            ViewUtils.startActivity(this, WebViewX5Activity.class, "title", title,
                    "path", "https://m.health-tools.example/app_native/food_tower/food_tower.html");
        } else if (title.equals(getString(R.string.ai_name_7))) {
            ViewUtils.startActivity(this, FoodEexchangeActivity.class);
        } else if (title.equals(getString(R.string.ai_name_8))) {
            ViewUtils.startActivity(this, FoodModelActivity.class);
        } else if (title.equals(getString(R.string.ai_name_9))) {
            ViewUtils.startActivity(this, BMITestActivity.class, "BMI_TEST", "TEST2", "title", "BMI计算");
        } else if (title.equals(getString(R.string.ai_name_10))) {
            ViewUtils.startActivity(this, BMITestActivity.class, "BMI_TEST", "TEST1", "title", "基础代谢率");
        } else if (title.equals(getString(R.string.ai_name_12))) {
            ViewUtils.startActivity(this, FoodIndexListActivity.class, "title", "参考摄入量", "nutritionType", "0");
        } else {
            ViewUtils.startActivity(this, ToolboxListActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the panel icon and the dim background are handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.im_main_ai:
                showAI(true);
                break;
            case R.id.dialogBg_view:
                showAI(false);
                break;
        }
    }

    /** Slides the AI panel in or out; MainAnimatorListener finishes the change. */
    void showAI(boolean open) {
        // Calls made while an animation runs are ignored, so a quick double tap cannot start two
        // animations.
        if (!isCanAnimator) return;
        isCanAnimator = false;
        // Both views are made visible even when closing, so the slide-out can be seen.
        ViewUtils.showViews(View.VISIBLE, main_ai, dialogBg_view);
        float height = getWindow().getDecorView().getHeight();
        // With a window height of 1920, opening moves the panel from 1920 (below the screen) to 0
        // over 300 ms; closing does the reverse.
        ObjectAnimator animator = ObjectAnimator.ofFloat(main_ai, "translationY", open ? height : 0, open ? 0 : height);
        animator.setDuration(300);
        animator.addListener(new MainAnimatorListener(this, open));
        animator.start();
    }

    @Override
    public void onBackPressed() {
        // Back closes the panel when it is shown instead of leaving the page.
        if (main_ai.getVisibility() == View.VISIBLE) {
            showAI(false);
            return;
        }
        super.onBackPressed();
    }
}
