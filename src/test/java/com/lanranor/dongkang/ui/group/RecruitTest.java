/*
 * Tests drive a circle's recruitment through the stub store. recruitment adds a leader, a circle
 * (kept in the circle field) and a recruit record, and returns the recruit's id. answer opens
 * GroupActivity with that rid, waits for the leader's name, taps join, builds GroupSignActivity4
 * from the started intent, picks the first choice of every question and submits. Each test must
 * call recruitment before answer, because answer reads circle. The free case expects a finished
 * sign-up with a membership. The paid case confirms the price dialog and expects an unpaid order
 * and no membership.
 */
package com.lanranor.dongkang.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import stubserver.GroupEndpoints;
import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * A circle's recruitment (GroupActivity, as a circle's card opens it with its rid): who leads it, joining it by
 * answering its questions (GroupSignActivity4), after which a free recruitment makes one a member.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Set by recruitment, then read by answer and by each test's membership check.
     */
    private Map<String, Object> circle;

    /** A circle led by 王教练 with a recruitment (free, or paid at price); returns its rid. */
    private Object recruitment(int ifpay, String price) {
        Store store = rule.server.store;
        // The leader's id becomes the circle's admin, and the trueName set next is the text
        // tv_boss_name is waited on for.
        Map<String, Object> leader = UserEndpoints.addUser(store, "13500003032", "abc123");
        store.update("user", leader.get("id"), Store.record("trueName", "王教练"));
        // A free circle that needs no code, so any payment comes only from the recruit's ifpay and
        // price.
        circle = store.add("circle", Store.record("name", "晨跑小组", "images", "", "intro", "一起晨跑",
                "advertisement", "早起跑步", "admin", leader.get("id"), "paid", false, "price", "0.00", "needCode", false, "code", ""));
        // The recruit points at the circle through sid, and ifpay and price decide whether joining
        // asks for payment. Only the recruit's id is returned.
        return store.add("recruit", Store.record("sid", circle.get("id"), "name", "第3期晨跑招募", "message", "每天早起跑3公里",
                "ifpay", ifpay, "price", price)).get("id");
    }

    /** The recruitment's page, 加入圈子, and its questions answered (the first choice of each) and sent. */
    private GroupSignActivity4 answer(Object rid, boolean pictures) throws Exception {
        // Passes the rid and also the circle id as "groupId", both as strings.
        final GroupActivity recruit = Robolectric.buildActivity(GroupActivity.class, new Intent(App.getContext(), GroupActivity.class)
                .putExtra("rid", String.valueOf(rid)).putExtra("groupId", String.valueOf(circle.get("id")))).setup().get();
        // The leader's name appearing shows that the recruitment details have loaded. The loading
        // wait that follows lets any spinner close before the join button is read.
        GroupTestSupport.waitFor(() -> "王教练".equals(((TextView) recruit.findViewById(R.id.tv_boss_name)).getText().toString()));
        GroupTestSupport.waitForLoading();
        assertEquals("加入圈子", ((TextView) recruit.findViewById(R.id.tv_join_group)).getText().toString());
        if (pictures) {
            ScreenPictures.save(recruit, "GroupActivity");
        }

        recruit.findViewById(R.id.tv_join_group).performClick();
        // Join is started for a result, so the intent is taken from
        // getNextStartedActivityForResult. Building the activity from it keeps its extras.
        final GroupSignActivity4 signUp = Robolectric.buildActivity(GroupSignActivity4.class,
                shadowOf(recruit).getNextStartedActivityForResult().intent).setup().get();
        final ExpandableListView questions = signUp.findViewById(R.id.id_list_test);
        // The adapter is only set once the questions have arrived.
        GroupTestSupport.waitFor(() -> questions.getExpandableListAdapter() != null);
        GroupTestSupport.waitForLoading();
        if (pictures) {
            ScreenPictures.save(signUp, "GroupSignActivity4");
        }
        ExpandableListAdapter answers = questions.getExpandableListAdapter();
        for (int q = 0; q < answers.getGroupCount(); q++) {
            // Child 0 of each group is that question's first choice. Its view is built by the
            // adapter with no convert view and then clicked.
            answers.getChildView(q, 0, false, null, questions).performClick();
        }
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS); // the list shows the choices made (a single choice is kept as it is shown)
        signUp.findViewById(R.id.id_btn_sign_submit).performClick();
        return signUp;
    }

    /**
     * NATIVE graphics mode makes Robolectric really render views, which the screenshots taken in
     * answer need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void answerTheQuestionsAndJoinAFreeRecruitment() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500003031");
        // ifpay 0 with price "0" makes a free recruitment. Passing true saves pictures of both
        // pages.
        final GroupSignActivity4 signUp = answer(recruitment(0, "0"), true);
        // Polls until the sign-up activity finishes, so its result intent is already set when it
        // is read.
        GroupTestSupport.waitFor(signUp::isFinishing);
        // Even a free join is expected to return isPay true.
        assertEquals(true, shadowOf(signUp).getResultIntent().getBooleanExtra("isPay", false));
        assertNotNull(GroupEndpoints.member(rule.server.store, circle.get("id"), uid));
    }

    @Test
    public void aPaidRecruitmentLeavesItsOrderUnpaid() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500003033");
        // Installs a package entry in the shadow package manager, so app code that checks whether
        // that package is installed finds it.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(App.getContext().getPackageManager()).installPackage(weChat);
        final GroupSignActivity4 signUp = answer(recruitment(1, "29.90"), false);
        // The price "29.90" is expected to appear as 29.9 in the confirmation text, with the
        // trailing zero dropped.
        GroupTestSupport.waitFor(() -> "你是否要确认支付29.9元？".equals(StubServerRule.dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The order reaches the store after the confirm click is handled, so the test polls before
        // reading it.
        GroupTestSupport.waitFor(() -> !rule.server.store.list("recruitOrder").isEmpty());
        Map<String, Object> order = rule.server.store.list("recruitOrder").get(0);
        assertEquals(false, order.get("paid"));
        assertEquals(uid, order.get("uid"));
        // An unpaid order must not make the user a member.
        assertNull(GroupEndpoints.member(rule.server.store, circle.get("id"), uid));
    }
}
