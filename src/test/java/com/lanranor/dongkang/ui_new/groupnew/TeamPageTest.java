/*
 * Drives a team's detail screen under Robolectric against a stub server whose store each test
 * seeds before it builds any activity. Tests reach the screen in one of two ways: through the home
 * screen's button and the teams list, or directly with an intent whose "tid" extra is the team id
 * as a string. The shared helper teamPage seeds a team only when none is set, waits for the title,
 * and fires the web view's page-finished callback by hand. Later steps check which intent each
 * click queued and what the server store then records.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.info_new.home.HomeTeamActivity;
import com.lanranor.dongkang.kotlin.lightService.LightlyServiceSignPayActivity;
import com.lanranor.dongkang.ui.signing.ForMyFamilySIgnActivity;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.FamilyEndpoints;
import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * A team's page, as the home page opens it: 首页's "去开通" (not yet signed) -> the teams list -> the team's name and
 * managers; its 精彩分享 tab lists the team's articles; signing it for oneself or for a family member leads to the
 * order's payment (left unpaid), and a family member is invited by WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamPageTest {

    /**
     * The rule owns the stub server; its store is both the data the screens load and the record
     * the assertions read back afterwards.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void openATeamsPage() throws Exception {
        // signIn returns the new user's id, which is also written under the "bf_uid" preference;
        // no other test in this class writes that key.
        long uid = GroupTestSupport.signIn(rule.server.store, "13500002020");
        PrefUtil.putLong("bf_uid", uid, App.getContext());
        // The team and its manager are stored before MainActivity is built, so the first request
        // already finds them; the team's id is generated by the store and read back from the
        // returned map.
        Map<String, Object> team = rule.server.store.add("team", Store.record("title", "控糖管理团队", "zy", "三个月控糖",
                "context", "<p>团队介绍</p>", "price", "199.00", "teamType", 1L));
        rule.server.store.add("teamManager", Store.record("tid", team.get("id"), "trueName", "李营养师", "honor", "注册营养师"));

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor polls until the label reads "去开通", so the click below acts on the not-yet-signed
        // state and not on whatever the label showed before loading.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "去开通".equals(((TextView) main.findViewById(R.id.tv_tiwen)).getText().toString());
            }
        });
        main.findViewById(R.id.tv_tiwen).performClick();
        // getNextStartedActivity removes the intent the click queued; building HomeTeamActivity
        // from it keeps whatever extras the home screen passed.
        HomeTeamActivity teams = Robolectric.buildActivity(HomeTeamActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        EasyRecyclerView list = (EasyRecyclerView) teams.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(list, 1);
        // The seeded team is the only one, so the first row is it and its click must carry that
        // team's id.
        GroupTestSupport.row(list, 0, 0).performClick();
        Intent opened = shadowOf(teams).getNextStartedActivity();
        // The id is compared as a string because the extra is read with getStringExtra, whatever
        // type the store holds it as.
        assertEquals(String.valueOf(team.get("id")), opened.getStringExtra("tid"));

        // Built from the captured intent rather than a fresh one, so the page is tested with
        // exactly what the list sends.
        final GroupNewDetailsActivity page = Robolectric.buildActivity(GroupNewDetailsActivity.class, opened).setup().get();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "控糖管理团队".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            }
        });
        // Managers are separate records linked by "tid"; seeing the name shows the page joined
        // them to the team.
        assertEquals("李营养师", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * JUnit makes a new instance per test, so this starts null each time; a test that sets it
     * before calling teamPage keeps its own team.
     */
    private Map<String, Object> team;

    /** A team of one manager. */
    private void team() {
        // The title must stay the same as the one teamPage waits for, or that wait never ends.
        team = rule.server.store.add("team", Store.record("title", "控糖管理团队", "zy", "三个月控糖",
                "context", "<p>团队介绍</p>", "price", "199.00", "teamType", 1L));
        rule.server.store.add("teamManager", Store.record("tid", team.get("id"), "trueName", "李营养师", "honor", "注册营养师"));
    }

    /** The team's page, as the teams list opens it. */
    private GroupNewDetailsActivity teamPage() throws Exception {
        // Lazy seeding lets a test call team() first and add articles under the team's id before
        // the page loads.
        if (team == null) {
            team();
        }
        // Opens the page directly, with "tid" as a string just as the teams list sends it in
        // openATeamsPage.
        final GroupNewDetailsActivity page = Robolectric.buildActivity(GroupNewDetailsActivity.class,
                new Intent(App.getContext(), GroupNewDetailsActivity.class).putExtra("tid", String.valueOf(team.get("id"))))
                .setup().get();
        GroupTestSupport.waitFor(() -> "控糖管理团队".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
        // the 服务说明 tab's page of the team's words: a device's web view reports it loaded, Robolectric's does not
        final WebView plan = (WebView) page.fragments.get(0).getView().findViewById(R.id.id_webview_plan);
        // The client may not be set yet when setup returns, so the test waits for it before
        // calling onPageFinished on it.
        GroupTestSupport.waitFor(() -> shadowOf(plan).getWebViewClient() != null);
        shadowOf(plan).getWebViewClient().onPageFinished(plan, "about:blank");
        // Waits until the loading state that follows the finished page has cleared, so callers
        // start from a settled page.
        GroupTestSupport.waitForLoading();
        return page;
    }

    /** The row of a list (a RecyclerView's child) that shows text. */
    private static View rowWith(View root, String text) {
        // Climbs from the matching text view to the RecyclerView's direct child, so clicks and
        // adapter positions act on the whole row; returns null only when no view shows the text.
        View view = GroupTestSupport.withText(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Native graphics give the screenshot saved below real pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSharingTabListsTheTeamsArticles() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500002021");
        Store store = rule.server.store;
        team();
        // the team's articles are those published for it; another team's is not listed
        Object older = store.add("article", Store.record("title", "控糖饮食十问", "zy", "主食怎么吃", "img", "",
                "tid", team.get("id"), "publishTime", "2024-05-01 09:00")).get("id");
        store.add("article", Store.record("title", "餐后散步多久", "zy", "饭后半小时", "img", "",
                "tid", team.get("id"), "publishTime", "2024-05-02 09:00"));
        // This article's tid matches no seeded team and it has no publishTime.
        store.add("article", Store.record("title", "别的团队的文章", "zy", "", "img", "", "tid", 99999L));

        final GroupNewDetailsActivity page = teamPage();
        // ll_2 selects the second tab, whose fragment is fragments.get(1).
        page.findViewById(R.id.ll_2).performClick();
        final GroupFragment2 sharing = (GroupFragment2) page.fragments.get(1);
        // mList reaching exactly 2 shows the filter by team; the text check then waits for the
        // rows to be bound.
        GroupTestSupport.waitFor(() -> sharing.mList.size() == 2);
        GroupTestSupport.waitFor(() -> GroupTestSupport.withText(page.getWindow().getDecorView(), "控糖饮食十问") != null);
        GroupTestSupport.waitForLoading();
        // A null lookup over the whole window shows the other team's article is not on screen.
        assertEquals(null, GroupTestSupport.withText(page.getWindow().getDecorView(), "别的团队的文章"));
        View newest = rowWith(page.getWindow().getDecorView(), "餐后散步多久");
        // The later-published article at adapter position 0 shows the list is ordered newest
        // first.
        assertEquals(0, ((RecyclerView) newest.getParent()).getChildAdapterPosition(newest));
        ScreenPictures.save(page, "GroupNewDetailsActivity_articles");

        // rl_com is the clickable area inside the row; the detail receives the article id under
        // the key "artcleId".
        rowWith(page.getWindow().getDecorView(), "控糖饮食十问").findViewById(R.id.rl_com).performClick();
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(String.valueOf(older), article.getStringExtra("artcleId"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signTheTeamForOneselfLeavesTheOrderUnpaid() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500002022");
        GroupNewDetailsActivity page = teamPage();
        // The payment screen is started after a delay, so the test polls with
        // peekNextStartedActivity, which does not remove the intent, before taking it.
        page.findViewById(R.id.tv_for_me).performClick();
        GroupTestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LightlyServiceSignPayActivity.class.getName(), next.getComponent().getClassName());

        // The order's name and total must match the seeded team's title and price.
        LightlyServiceSignPayActivity pay = Robolectric.buildActivity(LightlyServiceSignPayActivity.class, next).setup().get();
        assertEquals("控糖管理团队", ((TextView) pay.findViewById(R.id.tv_name_order)).getText().toString());
        assertEquals("199.00", ((TextView) pay.findViewById(R.id.tv_zong_price)).getText().toString());
        // rl_tgr stays hidden for one's own order; the family test expects it visible with the
        // member's name.
        assertEquals(View.GONE, pay.findViewById(R.id.rl_tgr).getVisibility());
        ScreenPictures.save(pay, "LightlyServiceSignPayActivity_team");
        ((CheckBox) pay.findViewById(R.id.id_cb_read)).setChecked(true);
        pay.findViewById(R.id.id_btn_pay).performClick();
        GroupTestSupport.waitFor(() -> !rule.server.store.list("signApply").isEmpty());
        GroupTestSupport.waitForLoading();
        // The application exists but stays unpaid: the toast shows the payment step stopped
        // because WeChat is not installed.
        Map<String, Object> apply = rule.server.store.list("signApply").get(0);
        assertEquals(Boolean.FALSE, apply.get("paid"));
        // Both sides go through String.valueOf, since the store may hold forUid as a number or a
        // string.
        assertEquals(String.valueOf(uid), String.valueOf(apply.get("forUid")));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signTheTeamForAFamilyMemberAndInviteAnotherByWeChat() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500002023");
        // The mother is a second user linked to the signed-in one; her trueName is the text the
        // family list shows.
        Map<String, Object> mother = UserEndpoints.addUser(rule.server.store, "13500002024", "abc123");
        rule.server.store.update("user", mother.get("id"), Store.record("trueName", "妈妈"));
        FamilyEndpoints.link(rule.server.store, uid, mother.get("id"), "1");
        GroupNewDetailsActivity page = teamPage();
        page.findViewById(R.id.tv_for_family).performClick();
        // The family picker is built from the intent the team page queued when the button was
        // clicked.
        final ForMyFamilySIgnActivity forWhom = Robolectric.buildActivity(ForMyFamilySIgnActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // rowWith returns null until the list has a row with her name, so this waits for the
        // family list to load.
        GroupTestSupport.waitFor(() -> rowWith(forWhom.getWindow().getDecorView(), "妈妈") != null);
        GroupTestSupport.waitForLoading();
        ScreenPictures.save(forWhom, "ForMyFamilySIgnActivity");

        // for the mother: the order names her as the one it is for
        rowWith(forWhom.getWindow().getDecorView(), "妈妈").performClick();
        GroupTestSupport.waitFor(() -> shadowOf(forWhom).peekNextStartedActivity() != null);
        Intent next = shadowOf(forWhom).getNextStartedActivity();
        // The order travels as a Parcelable under "signInfo"; fUid holds the chosen member's id as
        // a string.
        CheckSignInfo.BodyBean order = next.getParcelableExtra("signInfo");
        assertEquals(String.valueOf(mother.get("id")), order.fUid);
        LightlyServiceSignPayActivity pay = Robolectric.buildActivity(LightlyServiceSignPayActivity.class, next).setup().get();
        // Unlike the own-order case, rl_tgr is shown and names the member the order is for.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_tgr).getVisibility());
        assertEquals("妈妈", ((TextView) pay.findViewById(R.id.tv_name_dd)).getText().toString());

        // inviting another family member by WeChat hands the invitation's page to WeChat
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(App.getContext().getPackageManager()).installPackage(weChat);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The button on the family picker opens a dialog; its ll_wx item first creates an
        // invitation record and then starts an ACTION_SEND intent.
        GroupTestSupport.withText(forWhom.getWindow().getDecorView(), "继续添加家人").performClick();
        android.app.Dialog invite = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        invite.findViewById(R.id.ll_wx).performClick();
        GroupTestSupport.waitFor(() -> !rule.server.store.list("familyInvite").isEmpty());
        GroupTestSupport.waitFor(() -> shadowOf(forWhom).peekNextStartedActivity() != null);
        Intent shared = shadowOf(forWhom).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text must hold the invite page with fgid equal to the stored invitation's id,
        // so the record has to exist before the share.
        assertEquals(true, String.valueOf(shared.getStringExtra(Intent.EXTRA_TEXT))
                .contains("inviteFamily.htm?fgid=" + rule.server.store.list("familyInvite").get(0).get("id")));
    }

    /**
     * Unlike the type-1 team the other tests use, a type-4 team with a teamGuide record shows
     * guides on its second tab; the test sets team itself and does not use teamPage.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aServiceTeamsIndexTabListsItsGuides() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500002025");
        team = rule.server.store.add("team", Store.record("title", "东康健康服务", "zy", "", "context", "<p>服务</p>",
                "price", "99.00", "teamType", 4L));
        rule.server.store.add("teamManager", Store.record("tid", team.get("id"), "trueName", "王健管", "honor", "健康管理师"));
        rule.server.store.add("teamGuide", Store.record("tid", team.get("id"), "title", "减肥7大坑", "editor", "不运动悔终身",
                "autor", "王健管", "keyword", "减肥", "guideNum", 1.56));
        final GroupNewDetailsActivity page = Robolectric.buildActivity(GroupNewDetailsActivity.class,
                new Intent(App.getContext(), GroupNewDetailsActivity.class).putExtra("tid", String.valueOf(team.get("id"))))
                .setup().get();
        GroupTestSupport.waitFor(() -> "东康健康服务".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
        page.findViewById(R.id.ll_2).performClick();
        GroupTestSupport.waitFor(() -> GroupTestSupport.withText(page.getWindow().getDecorView(), "减肥7大坑") != null);
        ScreenPictures.save(page, "GroupNewDetailsActivity_guides");
    }

    @Test
    public void aTeamNoLongerThereLeavesNoLoadingUp() throws Exception {
        // the server refuses an unknown team, with an empty body
        Robolectric.buildActivity(GroupNewDetailsActivity.class,
                new Intent(App.getContext(), GroupNewDetailsActivity.class).putExtra("tid", "999")).setup();
        // Passes when setup does not throw and waitForLoading returns, meaning no loading state
        // was left open.
        StubServerRule.waitForLoading();
    }
}
