/*
 * Covers the team sign-up screens against one team and its one manager, both seeded before each
 * test. The signed() helper adds a paid signApply for that team and user. Tests call it partway
 * through, so screens built afterwards see the signed state. The nutritionist list, the programs
 * list and the sign-up page are each checked both before and after signing. Other tests drive the
 * two question steps into payment, which leaves an unpaid application and a WeChat-missing toast.
 * The rest look up the team's experts by gid, and check an F-code screen that refuses a wrong code
 * and accepts the seeded one.
 */
package com.lanranor.dongkang.ui.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.ui.datahealth.SignNutritionistActivity;
import com.lanranor.dongkang.ui.group.NutritionQaskActivity;
import com.lanranor.dongkang.ui.program.ProgramSignedActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.sign.SignApplyActivity1;
import com.lanranor.dongkang.ui_new.sign.SignApplyActivity2;
import com.lanranor.dongkang.ui_new.sign.SignPayActivity;
import com.lanranor.dongkang.ui_new.signing.SigningFCodeActivity;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import stubserver.Store;

/**
 * Signing a service team from the screens that list teams (a nutritionist's team, the programs one may sign),
 * a team's sign-up page, asking a team's experts, the application's questions and its payment (left unpaid), and an
 * F-code's check.
 */
@RunWith(RobolectricTestRunner.class)
public class SignTeamTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * Set afresh in setUp for each test from the sign-in; signed() and the order below reuse it as
     * a string.
     */
    private long uid;
    /**
     * The seeded team's record as the store returned it; its "id", turned into a string, is the
     * tid or gid the screens are given.
     */
    private Map<String, Object> team;

    @Before
    public void setUp() {
        uid = GroupTestSupport.signIn(rule.server.store, "13500004041");
        team = rule.server.store.add("team", Store.record("title", "营养师团队", "zy", "一对一饮食指导", "context", "<p>团队</p>",
                "price", "99.00", "teamType", 1L));
        // The manager is tied to the team by tid; askATeamsExperts expects its trueName in the
        // expert list.
        rule.server.store.add("teamManager", Store.record("tid", team.get("id"), "trueName", "李营养师", "honor", "注册营养师", "uid", 777L));
    }

    /**
     * Adds a paid application with string uid, forUid and tid for the seeded team. Only screens
     * built after this call are checked for the signed state.
     */
    private void signed() {
        rule.server.store.add("signApply", Store.record("uid", String.valueOf(uid), "forUid", String.valueOf(uid),
                "tid", String.valueOf(team.get("id")), "paid", true));
    }

    @Test
    public void aNutritionistsTeamIsSignedOrOpenToSign() throws Exception {
        final SignNutritionistActivity open = Robolectric.buildActivity(SignNutritionistActivity.class,
                new Intent(App.getContext(), SignNutritionistActivity.class)).setup().get();
        final ListView list = open.findViewById(R.id.id_list_sign_nutritionist);
        // Before signed() runs, the list must show the team with 立即签约.
        GroupTestSupport.waitFor(() -> list.getAdapter() != null && GroupTestSupport.withText(list, "营养师团队") != null);
        assertNotNull(GroupTestSupport.withText(list, "立即签约"));

        signed();
        // A second screen is built after signing, because the first one already loaded the
        // unsigned state.
        final SignNutritionistActivity mine = Robolectric.buildActivity(SignNutritionistActivity.class,
                new Intent(App.getContext(), SignNutritionistActivity.class)).setup().get();
        final ListView signedList = mine.findViewById(R.id.id_list_sign_nutritionist);
        GroupTestSupport.waitFor(() -> signedList.getAdapter() != null && GroupTestSupport.withText(signedList, "已签约") != null);
    }

    @Test
    public void theProgramsListTellsWhichTeamIsSigned() throws Exception {
        signed();
        // A second team, never signed, is added so the list has one signed row and one open row to
        // compare.
        rule.server.store.add("team", Store.record("title", "控糖团队", "zy", "", "context", "", "price", "199.00", "teamType", 1L));
        ProgramSignedActivity programs = Robolectric.buildActivity(ProgramSignedActivity.class,
                new Intent(App.getContext(), ProgramSignedActivity.class).putExtra("from", "member")).setup().get();
        EasyRecyclerView list = programs.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(list, 2);
        // Row 0 is expected to be the signed team and row 1 the new one, in the order the two
        // teams were added.
        assertEquals("已签约", ((TextView) GroupTestSupport.row(list, 0, 0).findViewById(R.id.tv_goto_qy)).getText().toString());
        assertEquals("签约", ((TextView) GroupTestSupport.row(list, 1, 0).findViewById(R.id.tv_goto_qy)).getText().toString());
    }

    @Test
    public void askATeamsExperts() throws Exception {
        // The team's id is passed under the extra name gid for this screen.
        final NutritionQaskActivity ask = Robolectric.buildActivity(NutritionQaskActivity.class,
                new Intent(App.getContext(), NutritionQaskActivity.class).putExtra("gid", String.valueOf(team.get("id")))).setup().get();
        GroupTestSupport.waitFor(() -> GroupTestSupport.withText(ask.findViewById(R.id.id_listview_qask), "李营养师") != null);
    }

    @Test
    public void answerTheApplicationsQuestionsAndPay() throws Exception {
        // what the team's sign-up page hands on (checkSign's order, with the application's questions)
        CheckSignInfo.BodyBean order = new CheckSignInfo.BodyBean();
        // The order is filled in directly, the way the sign-up page would hand it on; step1 and
        // step2 hold the choices that the two question screens show as tags.
        order.tid = String.valueOf(team.get("id"));
        order.price = "99.00";
        order.uid = String.valueOf(uid);
        order.fUid = String.valueOf(uid);
        order.step1 = Arrays.asList("头晕乏力", "睡眠不好", "血糖偏高", "以上都没有");
        order.step2 = Arrays.asList("控制体重", "改善睡眠", "稳定血糖", "以上都没有");
        SignApplyActivity1 step1 = Robolectric.buildActivity(SignApplyActivity1.class, new Intent(App.getContext(), SignApplyActivity1.class)
                .putExtra("from", "enlist").putExtra("signInfo", order)).setup().get();
        ((TagFlowLayout) step1.findViewById(R.id.id_fl_symptom)).getChildAt(1).performClick();
        // Tag index 1 picks 睡眠不好, which the signStep record must hold below.
        step1.findViewById(R.id.id_btn_next).performClick();
        SignApplyActivity2 step2 = Robolectric.buildActivity(SignApplyActivity2.class, shadowOf(step1).getNextStartedActivity()).setup().get();
        ((TagFlowLayout) step2.findViewById(R.id.id_fl_classify)).getChildAt(2).performClick();
        // Tag index 2 in step2 is 稳定血糖, which later shows up as the application's discomfort.
        step2.findViewById(R.id.id_btn_submit).performClick();
        // The check dialog must report 通过 in id_tv_checkStatus before its pay button is used to
        // open SignPayActivity.
        GroupTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_checkStatus) != null
                && "通过".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_checkStatus)).getText().toString()));
        assertEquals("睡眠不好", rule.server.store.first("signStep", "uid", String.valueOf(uid)).get("step1"));
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_signPay).performClick();

        SignPayActivity pay = Robolectric.buildActivity(SignPayActivity.class, shadowOf(step2).getNextStartedActivity()).setup().get();
        ((CheckBox) pay.findViewById(R.id.id_cb_read)).setChecked(true);
        // The read-terms box is ticked just before the pay tap.
        pay.findViewById(R.id.id_btn_pay).performClick();
        GroupTestSupport.waitFor(() -> !rule.server.store.list("signApply").isEmpty());
        // The application record is created first, then the 请先安装微信 toast follows, so the payment
        // never completes and paid stays FALSE.
        GroupTestSupport.waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> apply = rule.server.store.list("signApply").get(0);
        assertEquals(Boolean.FALSE, apply.get("paid"));
        assertEquals("稳定血糖", apply.get("discomfort"));
    }

    @Test
    public void anFCodeIsCheckedBeforeSigning() throws Exception {
        // Only 88886666 is seeded for this user, so the first code, 12345678, matches nothing.
        rule.server.store.add("fCode", Store.record("uid", uid, "code", "88886666"));
        SigningFCodeActivity check = Robolectric.buildActivity(SigningFCodeActivity.class,
                new Intent(App.getContext(), SigningFCodeActivity.class)).setup().get();
        ((EditText) check.findViewById(R.id.id_et_code)).setText("12345678");
        check.findViewById(R.id.tv_submit).performClick();
        // A wrong code ends in a shown dialog and, once loading settles, no started activity.
        GroupTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        GroupTestSupport.waitForLoading();
        assertEquals(null, shadowOf(check).peekNextStartedActivity());

        // The dialog is dismissed so the next wait reflects only the second submit.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) check.findViewById(R.id.id_et_code)).setText("88886666");
        Thread.sleep(1100); // the submit ignores a second tap within a second
        check.findViewById(R.id.tv_submit).performClick();
        // A valid code starts the next screen, and the F码有效 toast is checked once it has.
        GroupTestSupport.waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        assertEquals("F码有效，请联系健康管理师为你签约", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTeamsSignUpPageOpensSigningForWhom() throws Exception {
        final EnlistSignExplainActivity page = Robolectric.buildActivity(EnlistSignExplainActivity.class,
                new Intent(App.getContext(), EnlistSignExplainActivity.class).putExtra("tid", String.valueOf(team.get("id")))).setup().get();
        // 立即加入 appears once the unsigned team has loaded; the price shown is the team's 99.00.
        GroupTestSupport.waitFor(() -> "立即加入".equals(((TextView) page.findViewById(R.id.id_tv_apply)).getText().toString()));
        assertEquals("99.00", ((TextView) page.findViewById(R.id.id_tv_price)).getText().toString());
        page.findViewById(R.id.id_ll_apply).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // Applying opens ForMyFamilySIgnActivity with the team's tid, to choose whom to sign for.
        assertEquals(ForMyFamilySIgnActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(team.get("id")), next.getStringExtra("tid"));

        signed();
        // A fresh page built after signed() must switch its apply text to 已签约.
        final EnlistSignExplainActivity again = Robolectric.buildActivity(EnlistSignExplainActivity.class,
                new Intent(App.getContext(), EnlistSignExplainActivity.class).putExtra("tid", String.valueOf(team.get("id")))).setup().get();
        GroupTestSupport.waitFor(() -> "已签约".equals(((TextView) again.findViewById(R.id.id_tv_apply)).getText().toString()));
    }
}
