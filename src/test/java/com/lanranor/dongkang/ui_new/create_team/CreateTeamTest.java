/*
 * Walks through creating a team: the introduction screen, the form, the label picker and the
 * submit, all against a stub server. openForm clicks the introduction's button and builds the form
 * from the intent that click started. pickLabels opens the label screen from one of the form's
 * buttons, clicks tags by position and hands the result back to the form. The first test checks
 * the circle record that gets stored and the success page that follows. The other two check the
 * validation toasts and that the store still holds 2 circles, so no team was created.
 */
package com.lanranor.dongkang.ui_new.create_team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.GroupEndpoints;

/** Creating a team: from its introduction, the form with its labels, to the success page. */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private CreateTeamActivity openForm() {
        // The introduction is the entry point, so the form is reached the way a user would reach
        // it.
        CreateTeamIntroductionActivity intro = Robolectric.buildActivity(CreateTeamIntroductionActivity.class).setup().get();
        intro.findViewById(R.id.tv_create_go).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(CreateTeamActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the introduction started, so the form gets the extras the
        // introduction passes.
        return Robolectric.buildActivity(CreateTeamActivity.class, next).setup().get();
    }

    /** Opens the label screen from the button, picks the labels at positions and returns them. */
    private void pickLabels(CreateTeamActivity form, int button, int... positions) throws Exception {
        form.findViewById(button).performClick();
        // The same pick intent is passed back in receiveResult, so the request code that
        // Robolectric matches is the one the form used.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        CreateTeamLableActivity labels = Robolectric.buildActivity(CreateTeamLableActivity.class, pick).setup().get();
        final TagFlowLayout tags = (TagFlowLayout) labels.findViewById(R.id.label_xuan);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tags load from the server, so clicking has to wait until the layout has
                // children.
                return tags.getChildCount() > 0;
            }
        });
        for (int position : positions) {
            // Each position is a child index of the tag layout, clicked once.
            tags.getChildAt(position).performClick();
        }
        labels.findViewById(R.id.tv_right_ok).performClick();
        // Fails here if the label screen did not finish with RESULT_OK, before anything reaches
        // the form.
        assertEquals(Activity.RESULT_OK, shadowOf(labels).getResultCode());
        // Delivers the labels to the form the way onActivityResult would receive them.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(labels).getResultIntent());
    }

    @Test
    public void createAFreeTeamThatNeedsACode() throws Exception {
        // signIn returns the new user's id, which is checked below as the team's admin and as a
        // member.
        final long uid = GroupTestSupport.signIn(rule.server.store, "13900001111");
        CreateTeamActivity form = openForm();
        ((EditText) form.findViewById(R.id.et_name)).setText("晨跑小组");
        ((EditText) form.findViewById(R.id.et_publicize)).setText("每天五公里");
        ((EditText) form.findViewById(R.id.id_et_desc)).setText("一起晨跑，互相监督");
        ((EditText) form.findViewById(R.id.ed_code)).setText("888888");
        // The first label button gets one pick (position 3); the second gets two (positions 0 and
        // 1).
        pickLabels(form, R.id.im_go_dan, 3);
        pickLabels(form, R.id.im_go_duo, 0, 1);
        form.findViewById(R.id.tv_submit).performClick();
        // Waits for the circle to appear in the store, meaning the create request reached the
        // server.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GroupTestSupport.circle(rule.server.store, "晨跑小组") != null;
            }
        });
        // Waits for loading to end so the form has started the success page before that intent is
        // read.
        GroupTestSupport.waitForLoading();
        Map<String, Object> team = GroupTestSupport.circle(rule.server.store, "晨跑小组");
        assertEquals("每天五公里", team.get("advertisement"));
        assertEquals("103", team.get("serviceTypeId"));
        // An entered invite code makes the team require the code and stores the code itself.
        assertEquals(Boolean.TRUE, team.get("needCode"));
        assertEquals("888888", team.get("code"));
        assertEquals(Boolean.FALSE, team.get("paid"));
        assertEquals(uid, ((Number) team.get("admin")).longValue());
        // The creator is also added to the team as a member.
        assertTrue(GroupEndpoints.member(rule.server.store, team.get("id"), uid) != null);

        Intent success = shadowOf(form).getNextStartedActivity();
        assertEquals(CreateTeamSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("小组创建流程", success.getStringExtra("title"));
        // The form closes itself after moving on to the success page.
        assertTrue(form.isFinishing());
    }

    @Test
    public void aTeamNeedsAName() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13900002222");
        CreateTeamActivity form = openForm();
        ((EditText) form.findViewById(R.id.et_publicize)).setText("每天五公里");
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入小组名称", ShadowToast.getTextOfLatestToast());
        // Still 2 circles, so the rejected form sent nothing to the server.
        assertEquals(2, rule.server.store.list("circle").size());
    }

    @Test
    public void aPrivateTeamNeedsACode() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13900003333");
        CreateTeamActivity form = openForm();
        ((EditText) form.findViewById(R.id.et_name)).setText("晨跑小组");
        ((EditText) form.findViewById(R.id.et_publicize)).setText("每天五公里");
        ((EditText) form.findViewById(R.id.id_et_desc)).setText("一起晨跑");
        // Labels are picked and the name and texts are filled in, so the missing code is the only
        // thing left to fail.
        pickLabels(form, R.id.im_go_dan, 0);
        pickLabels(form, R.id.im_go_duo, 0);
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rule.server.store.list("circle").size());
    }
}
