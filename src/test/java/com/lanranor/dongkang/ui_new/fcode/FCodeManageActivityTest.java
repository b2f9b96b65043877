/*
 * Follows an F-code from a group's manage screen to the member's own list under Robolectric,
 * against the stub server's store. One user signs in and is made a member of a circle, then a
 * second user signs in to act on the manage screen. The test waits for the stock count, opens the
 * assign list from the intent the hand-out tap starts, selects the member, confirms in the dialog,
 * and checks the store's fCode and fCodeStock records. It then switches the uid preference to the
 * member and opens MyFCodeActivity to find the same code there.
 */
package com.lanranor.dongkang.ui_new.fcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MyFCodeInfo;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** A group's F-codes: the admin hands one to a member, who then finds it under my F-codes. */
@RunWith(RobolectricTestRunner.class)
public class FCodeManageActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void adminHandsACodeToAMemberWhoSeesIt() throws Exception {
        // signIn returns the signed-in user's id, and this first user is the one made a member of
        // the circle.
        long member = GroupTestSupport.signIn(rule.server.store, "13500001617");
        final String sid = GroupTestSupport.member(rule.server.store, "健康生活圈", member);
        // The second sign-in makes another user current, the one who works the manage screen; the
        // member's id stays in member for the later checks.
        GroupTestSupport.signIn(rule.server.store, "13500001618");

        // the group's manage page opens this screen with the group's sid
        final FCodeManageActivity manage = Robolectric.buildActivity(FCodeManageActivity.class,
                new Intent(App.getContext(), FCodeManageActivity.class).putExtra("sid", sid)).setup().get();
        // The stock count reads 10 only once the server's answer has been shown, so the test polls
        // for it before tapping.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "10".equals(((TextView) manage.findViewById(R.id.tv_f_num)).getText().toString());
            }
        });
        manage.findViewById(R.id.im_fafang).performClick();
        Intent next = shadowOf(manage).getNextStartedActivity();
        // The hand-out tap only records an intent, so its target class is checked before the
        // screen is built from it.
        assertEquals(FCodeAssignListActivity.class.getName(), next.getComponent().getClassName());

        FCodeAssignListActivity assign = Robolectric.buildActivity(FCodeAssignListActivity.class, next).setup().get();
        EasyRecyclerView list = assign.findViewById(R.id.recyclerView);
        // One row in the list means the member list has loaded.
        GroupTestSupport.waitForItems(list, 1);
        assign.findViewById(R.id.rl_send).performClick();
        // Sending with nobody selected is refused with a toast before any dialog opens.
        assertEquals("最少选择一位成员", ShadowToast.getTextOfLatestToast());

        GroupTestSupport.row(list, 0, 0).performClick();
        Thread.sleep(850); // the send button ignores a second tap within 800 ms
        assign.findViewById(R.id.rl_send).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The count in the confirm text must match the single row that was tapped.
        assertEquals("为1名圈子成员发放F码\n每人一张", ((TextView) confirm.findViewById(R.id.subject)).getText().toString());
        confirm.findViewById(R.id.dialog_ok).performClick();
        // An fCode record appearing marks that the confirmed request has been handled.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("fCode").isEmpty();
            }
        });
        List<Map<String, Object>> codes = rule.server.store.find("fCode", "uid", member);
        // Exactly one code went to the member, and the group's stock dropped from the 10 shown
        // earlier to 9.
        assertEquals(1, codes.size());
        assertEquals(9L, ((Number) rule.server.store.first("fCodeStock", "sid", sid).get("fCodeNum")).longValue());

        // the member's own list shows the code
        PrefUtil.putLong("uid", member, App.getContext());
        // The uid preference is switched to the member before the activity is built, so the list
        // shows that member's codes.
        MyFCodeActivity mine = Robolectric.buildActivity(MyFCodeActivity.class).setup().get();
        final EasyRecyclerView myList = mine.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(myList, 1);
        // The first adapter item is cast to MyFCodeInfo.ObjBean. Its code must equal the stored
        // one, and hideCode must be the masked form containing four asterisks.
        MyFCodeInfo.ObjBean shown = (MyFCodeInfo.ObjBean) ((RecyclerArrayAdapter) myList.getAdapter()).getItem(0);
        assertEquals(codes.get(0).get("code"), shown.code);
        assertTrue(shown.hideCode.contains("****"));
    }
}
