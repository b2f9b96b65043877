/*
 * Checks the enterprise page for a company stored in the stub server, opened with the company id
 * as its cid extra. One test signs in the registrant, with one member who has a habit record, and
 * reads the ranking in the first fragment. Another signs in someone outside the company and checks
 * that the ranking header shows without a row of their own. The last publishes a notice through
 * the share menu and the send screen, then checks the store and the notices tab in the second
 * fragment.
 */
package com.lanranor.dongkang.kotlin.enterprise;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * An enterprise's page (nothing in the code opens it; started as its "cid" extra asks): the company's
 * name, the share menu for the one who registered it, and its members ranked by what they did; a notice the
 * registrant publishes from its menu is listed under 公告 for its members.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void theRegistrantSeesTheCompanysRanking() throws Exception {
        Store store = rule.server.store;
        long uid = GroupTestSupport.signIn(store, "13500001818");
        // The signed-in user is stored as the company's uid, which makes them its registrant.
        Object cid = store.add("company", Store.record("uid", uid, "companyName", "健康科技有限公司", "email", "hr@company.com",
                "hylxId", "制造", "qygmId", "1-9")).get("id");
        // The member is tied to the company by the company id, as a string, in cid.
        Object member = store.add("user", Store.record("trueName", "张三", "cid", String.valueOf(cid))).get("id");
        // The member has one habit record, and the ranking shows it as 1分, one point.
        store.add("habitRecord", Store.record("uid", member, "hid", 11));

        final EnterpriseActivity page = Robolectric.buildActivity(EnterpriseActivity.class,
                new Intent(App.getContext(), EnterpriseActivity.class).putExtra("cid", String.valueOf(cid))).setup().get();
        GroupTestSupport.waitFor(() -> "健康科技有限公司".equals(((TextView) page.findViewById(R.id.tv_Overall_title)).getText().toString()));
        // The share menu shows for the registrant.
        assertEquals(View.VISIBLE, page.findViewById(R.id.im_share).getVisibility());

        EasyRecyclerView ranking = page.getFragment1().getView().findViewById(R.id.recyclerview);
        // The test waits for two rows, and the member's row is read from the first one.
        GroupTestSupport.waitForItems(ranking, 2);
        View first = GroupTestSupport.row(ranking, 0, 1);
        assertEquals("张三", ((TextView) first.findViewById(R.id.tv_t_name)).getText().toString());
        assertEquals("1分", ((TextView) first.findViewById(R.id.tv_t_4)).getText().toString());
        // The registrant, with no habit records, is placed second behind the member.
        assertEquals("第2名", ((TextView) page.getFragment1().tv_t_1).getText().toString());
    }

    @Test
    public void aVisitorSeesTheRankingTitleButNoRowOfTheirOwn() throws Exception {
        Store store = rule.server.store;
        long owner = GroupTestSupport.signIn(store, "13500001820");
        Object cid = store.add("company", Store.record("uid", owner, "companyName", "健康科技有限公司", "email", "hr@company.com",
                "hylxId", "制造", "qygmId", "1-9")).get("id");
        // Signing in a second user leaves the visitor as the current user while the company's uid
        // stays the owner's.
        GroupTestSupport.signIn(store, "13500001821"); // not one of the company's members

        final EnterpriseActivity page = Robolectric.buildActivity(EnterpriseActivity.class,
                new Intent(App.getContext(), EnterpriseActivity.class).putExtra("cid", String.valueOf(cid))).setup().get();
        EasyRecyclerView ranking = page.getFragment1().getView().findViewById(R.id.recyclerview);
        GroupTestSupport.waitForItems(ranking, 1);
        GroupTestSupport.waitForLoading();
        // The title row shows while the visitor's own row is hidden.
        assertEquals(View.VISIBLE, page.getFragment1().getRl_data_title().getVisibility());
        assertEquals(View.GONE, page.getFragment1().getRl_my_data().getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNoticePublishedFromTheMenuIsListedUnderNotices() throws Exception {
        Store store = rule.server.store;
        long uid = GroupTestSupport.signIn(store, "13500001819");
        Object cid = store.add("company", Store.record("uid", uid, "companyName", "健康科技有限公司", "email", "hr@company.com",
                "hylxId", "制造", "qygmId", "1-9")).get("id");
        final EnterpriseActivity page = Robolectric.buildActivity(EnterpriseActivity.class,
                new Intent(App.getContext(), EnterpriseActivity.class).putExtra("cid", String.valueOf(cid))).setup().get();
        // A visible share menu means the company has loaded and the signed-in user is the
        // registrant.
        GroupTestSupport.waitFor(() -> page.findViewById(R.id.im_share).getVisibility() == View.VISIBLE);
        GroupTestSupport.waitForLoading();
        // Switches to the notices tab, which starts empty.
        page.findViewById(R.id.ll__2).performClick();
        GroupTestSupport.waitFor(() -> page.getFragment2().getView().findViewById(R.id.ll_null_gg).getVisibility() == View.VISIBLE);

        // the menu's 发布公告: a title and the words
        page.findViewById(R.id.im_share).performClick();
        // The second menu entry opens the send screen, which is built here from the started
        // intent.
        page.getLl_pop2().performClick();
        final SendManageNoteActivity send = Robolectric.buildActivity(SendManageNoteActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.id_et_send_title)).setText("端午放假通知");
        ((EditText) send.findViewById(R.id.id_common_et)).setText("6月10日放假一天");
        Thread.sleep(850); // the send button ignores a tap within 800 ms of the screen's start
        send.findViewById(R.id.tv_overall_right).performClick();
        GroupTestSupport.waitFor(send::isFinishing);
        // The notice is stored as a posting of type "8" carrying the company's id as cid.
        Map<String, Object> notice = store.first("posting", "type", "8");
        assertEquals(String.valueOf(cid), notice.get("cid"));

        // the notices tab lists it (it refreshes on the published event)
        EasyRecyclerView notices = page.getFragment2().getView().findViewById(R.id.recyclerView);
        // The notices tab refreshes without further taps, so its first row must be the new notice.
        GroupTestSupport.waitForItems(notices, 1);
        View row = GroupTestSupport.row(notices, 0, 0);
        assertEquals("6月10日放假一天", ((TextView) row.findViewById(R.id.tv_info)).getText().toString());
        // With a notice listed, the empty notice view is hidden.
        assertEquals(View.GONE, page.getFragment2().getView().findViewById(R.id.ll_null_gg).getVisibility());
        ScreenPictures.save(page, "EnterpriseActivity_notices");
    }
}
