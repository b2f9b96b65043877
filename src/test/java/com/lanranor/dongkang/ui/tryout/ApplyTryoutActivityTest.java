/*
 * Walks a try-out application on ApplyTryoutActivity through the stub server. The page loads its
 * goods and the seeded address, and the entry test is taken on ApplyTestActivity2. The test's
 * result is handed back with receiveResult, then the application is sent and later shown in the
 * user's try-out list and plan page. Each screen is built from the intent the previous one
 * started, and results are passed back by hand. Other tests add an address from scratch and check
 * the adapter for a three-answer question.
 */
package com.lanranor.dongkang.ui.tryout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.info.TryoutAppInfo;
import com.lanranor.dongkang.ui.adapter.AddressAdaper;
import com.lanranor.dongkang.ui.adapter.tryout.TryoutTestAdapter;
import com.lanranor.dongkang.ui.shopping.AddAddressActivity;
import com.lanranor.dongkang.ui.shopping.AddressManageActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * Applying for a try-out (ApplyTryoutActivity, as the try-out's page opens it): the test must be taken
 * first (ApplyTestActivity2: its questions, the answers kept), then the plan and the address go with
 * the WeChat order, which stays unpaid; once paid, the application is listed under 我的试用 (申请中)
 * and its page shows the plan.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyTryoutActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * The id of the user made in setUp, used to look up the answers and applications stored for
     * that user.
     */
    private long uid;

    @Before
    public void setUp() {
        uid = ((Number) UserEndpoints.addUser(rule.server.store, "13500001888", "abc123").get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        // The only address stored, and it belongs to the setUp user; the page shows areaId as area
        // names ahead of areaInfo.
        rule.server.store.add("address", Store.record("uid", uid, "trueName", "张三", "mobile", "13812345678",
                "areaId", 110105L, "areaInfo", "朝阳区建国路88号", "zip", "100020", "idCard", "", "status", 1));
        // Registers a package named com.tencent.mm with Robolectric's package manager, so a lookup
        // for the WeChat app finds it installed.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(App.getContext().getPackageManager()).installPackage(weixin);
    }

    /**
     * NATIVE graphics mode has Robolectric render views with real graphics; this test also saves
     * screen pictures.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void takeTheTestThenApplyAndSeeTheApplicationOncePaid() throws Exception {
        // No try-out or goods is added here, so tid "1" and gid "101" refer to records the stub
        // server already holds, whose goods name the wait checks.
        Intent intent = new Intent(App.getContext(), ApplyTryoutActivity.class).putExtra("tid", "1").putExtra("gid", "101");
        final ApplyTryoutActivity apply = Robolectric.buildActivity(ApplyTryoutActivity.class, intent).setup().get();
        StubServerRule.waitFor(() -> "低糖燕麦片".equals(text(apply, R.id.tv_goods_name)));
        assertEquals("张三", text(apply, R.id.tv_username));
        assertEquals("北京市北京市朝阳区 朝阳区建国路88号", text(apply, R.id.tv_address));
        ScreenPictures.save(apply, "ApplyTryoutActivity");
        // Applying before the test is done is refused with a toast.
        apply.findViewById(R.id.btn_apply_ok).performClick();
        assertEquals("你还未完成试用测试!", ShadowToast.getTextOfLatestToast());

        // the test: its questions, one choice each
        apply.findViewById(R.id.ll_tryout_test).performClick();
        Intent toTest = shadowOf(apply).getNextStartedActivity();
        // The controller is kept so the test screen can be destroyed before its result is handed
        // back.
        ActivityController<ApplyTestActivity2> testScreen = Robolectric.buildActivity(ApplyTestActivity2.class, toTest).setup();
        final ApplyTestActivity2 test = testScreen.get();
        final ExpandableListView questions = test.findViewById(R.id.test_expand_list);
        StubServerRule.waitFor(() -> questions.getExpandableListAdapter() != null);
        assertEquals(2, questions.getExpandableListAdapter().getGroupCount());
        ScreenPictures.save(test, "ApplyTestActivity2");
        test.findViewById(R.id.btn_test_submit).performClick();
        assertEquals("还有题目没有答完", ShadowToast.getTextOfLatestToast());
        // a choice tapped again is unticked: its question is unanswered again
        choose(questions, "A 经常用");
        // Tapping A again unticks it, so after A, A and B only one of the two questions has a
        // choice and submit warns again.
        choose(questions, "A 经常用");
        choose(questions, "B 给家人使用");
        // Clears the earlier toast, which has the same text, so the next assertion sees a new one.
        ShadowToast.reset();
        test.findViewById(R.id.btn_test_submit).performClick();
        assertEquals("还有题目没有答完", ShadowToast.getTextOfLatestToast());
        choose(questions, "C 没用过");
        test.findViewById(R.id.btn_test_submit).performClick();
        // A complete submit stores the answers and finishes the screen, so the wait is on
        // finishing.
        StubServerRule.waitFor(test::isFinishing);
        List<Map<String, Object>> answers = rule.server.store.find("tryoutAnswer", "uid", uid);
        assertEquals(1, answers.size());
        assertTrue(String.valueOf(answers.get(0).get("json")).contains("没用过"));
        // The result carries the stored answer's "uuid", which the application later keeps in
        // "awr".
        Intent result = shadowOf(test).getResultIntent();
        assertEquals(answers.get(0).get("uuid"), result.getStringExtra("uuid"));
        testScreen.destroy();
        // Hands the result back under the same intent that started the test, as if
        // ApplyTestActivity2 had returned to the page.
        shadowOf(apply).receiveResult(toTest, Activity.RESULT_OK, result);
        assertEquals("已完成", text(apply, R.id.tv_test_status));

        // the plan and the address go with the order, which the payment stand-in leaves unpaid
        ((EditText) apply.findViewById(R.id.et_suggest)).setText("每天早餐吃一碗，试用一个月后写体验");
        // Runs the work posted on the main looper after the text change, before the plan is sent.
        shadowOf(Looper.getMainLooper()).idle();
        apply.findViewById(R.id.btn_apply_ok).performClick();
        StubServerRule.waitFor(apply::isFinishing);
        List<Map<String, Object>> applications = rule.server.store.find("tryoutApply", "uid", uid);
        assertEquals(1, applications.size());
        // The order is stored with "paid" false and with the answers' uuid in "awr"; the page
        // finishes once the application is sent.
        assertEquals(Boolean.FALSE, applications.get(0).get("paid"));
        assertEquals(answers.get(0).get("uuid"), applications.get(0).get("awr"));

        // paid: listed under 我的试用 as 申请中, and its page shows the plan
        rule.server.store.update("tryoutApply", applications.get(0).get("id"), Store.record("paid", true));
        // With the stored application marked paid, the try-out list screen is built; its first
        // fragment holds the applications in progress.
        TryoutPlanActivity mine = Robolectric.buildActivity(TryoutPlanActivity.class).setup().get();
        Fragment applying = mine.getSupportFragmentManager().getFragments().get(0);
        final ListView list = applying.getView().findViewById(R.id.listview_apply);
        // The count must exceed the number of footer views, so at least one application row
        // exists.
        StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        shadowOf(list).populateItems();
        assertEquals("低糖燕麦片", ((TextView) list.getChildAt(0).findViewById(R.id.tv_good_name)).getText().toString());
        assertEquals("申请中", ((TextView) list.getChildAt(0).findViewById(R.id.tv_apply_result)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent toPlan = shadowOf(mine).getNextStartedActivity();
        final TryoutPlanDetailActivity plan = Robolectric.buildActivity(TryoutPlanDetailActivity.class, toPlan).setup().get();
        StubServerRule.waitFor(() -> "每天早餐吃一碗，试用一个月后写体验".equals(text(plan, R.id.tv_plan)));
        assertEquals("申请中", text(plan, R.id.btn_apply_status));
        // The detail page shows the stored plan text, the 申请中 status and a count of one applicant.
        assertEquals("1人已申请", text(plan, R.id.tv_apply_num));
    }

    /** In the list form of the test (ui.adapter.tryout.TryoutTestAdapter) a question with three answers offers no fourth. */
    @Test
    public void aQuestionWithThreeAnswersOffersNoFourthChoice() {
        // Built in memory without the server: one question with answers A, B and C only.
        TryoutAppInfo.QuestionBean question = new TryoutAppInfo.QuestionBean();
        question.title = "您用过燕麦片吗";
        question.answers = new ArrayList<>();
        for (String anum : new String[] {"A", "B", "C"}) {
            TryoutAppInfo.AnswersBean answer = new TryoutAppInfo.AnswersBean();
            answer.anum = anum;
            answer.name = "选项" + anum;
            question.answers.add(answer);
        }
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // getView with a null convertView inflates a new row for question 0; the activity serves
        // only as a context and the ListView as a parent.
        View row = new TryoutTestAdapter(screen, Collections.singletonList(question)).getView(0, null, new ListView(screen));
        // The fourth choice button is hidden because the question has three answers.
        assertEquals(View.GONE, row.findViewById(R.id.rb_d).getVisibility());
    }

    /** A user with no address: 添加收货地址 opens the addresses, where one is added and chosen, and the page shows it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withNoAddressOneIsAddedOnTheAddressScreenAndShown() throws Exception {
        // A second user with no address is made current in place of the setUp user, whose address
        // is the only one stored.
        long other = ((Number) UserEndpoints.addUser(rule.server.store, "13500001999", "abc123").get("id")).longValue();
        PrefUtil.putLong("uid", other, App.getContext());
        Intent intent = new Intent(App.getContext(), ApplyTryoutActivity.class).putExtra("tid", "1").putExtra("gid", "101");
        final ApplyTryoutActivity apply = Robolectric.buildActivity(ApplyTryoutActivity.class, intent).setup().get();
        StubServerRule.waitFor(() -> "低糖燕麦片".equals(text(apply, R.id.tv_goods_name)));
        assertTrue(apply.findViewById(R.id.rl_add_address).isShown());
        apply.findViewById(R.id.rl_add_address).performClick(); // + 添加收货地址
        Intent toAddresses = shadowOf(apply).getNextStartedActivity();
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class, toAddresses).setup().get();
        // Waits for the address list screen to finish loading before the new-address button is
        // tapped.
        StubServerRule.waitForLoading();
        manage.findViewById(R.id.im_new_build).performClick();
        Intent toAdd = shadowOf(manage).getNextStartedActivity();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13687654321");
        ((EditText) add.findViewById(R.id.et_site)).setText("朝阳区建国路88号");
        // The district field opens three dialogs in turn; the loop taps item 0 in the first two
        // and item 2 in the third, which gives the area text the final assertion expects.
        add.findViewById(R.id.et_district).performClick();
        for (int step = 0; step < 3; step++) {
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(step == 2 ? 2 : 0);
        }
        add.findViewById(R.id.my_right).performClick();
        StubServerRule.waitFor(add::isFinishing);
        // Hands the add screen's result code and intent back to the address list, under the intent
        // that started the add screen.
        shadowOf(manage).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        final ListView addresses = manage.findViewById(R.id.lv_address);
        // Waits until the list's adapter is an AddressAdaper with exactly one row, the new
        // address.
        StubServerRule.waitFor(() -> addresses.getAdapter() instanceof AddressAdaper && addresses.getChildCount() == 1);
        addresses.getChildAt(0).performClick(); // chosen: back to the page
        assertTrue(manage.isFinishing());
        // The chosen address returns to the apply page the same way, and the page then shows its
        // name and area.
        shadowOf(apply).receiveResult(toAddresses, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        assertEquals("李四", text(apply, R.id.tv_username));
        assertEquals("北京市北京市朝阳区 朝阳区建国路88号", text(apply, R.id.tv_address));
        assertTrue(apply.findViewById(R.id.rl_update_address).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out on the next frame
        ScreenPictures.save(apply, "ApplyTryoutActivity-addressAdded");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Scrolls the test to the choice row showing this text and taps it (also the term test's, in CourseActivityTest). */
    public static void choose(ExpandableListView test, String choice) {
        // getCount counts the flattened rows of expanded groups and their children, but only rows
        // on screen exist as children, so each position is selected in turn to bring it into view.
        for (int position = 0; position < test.getCount(); position++) {
            test.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out on the next frame
            // Searches the child views now laid out for a checkbox with id_single whose text is
            // the choice.
            for (int i = 0; i < test.getChildCount(); i++) {
                CheckBox box = test.getChildAt(i).findViewById(R.id.id_single);
                if (box != null && choice.equals(box.getText().toString())) {
                    // Clicks the row rather than the checkbox, then idles the looper so the click
                    // is handled; the first match wins.
                    test.getChildAt(i).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // Reached only when no row at any position shows the choice.
        throw new AssertionError("no choice " + choice);
    }
}
