package com.lanranor.dongkang.ui.signing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;

/**
 * A letter to one's expert team (咨询): the main page shows the team the user signed, and its 写信 opens the letter
 * with that team (tid) and its expert (mid); the words are sent and kept for the expert.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void writeALetterToTheExpertTeam() throws Exception {
        Store store = rule.server.store;
        long uid = GroupTestSupport.signIn(store, "13500001665");
        PrefUtil.putLong("bf_uid", uid, App.getContext());
        Map<String, Object> team = store.add("team", Store.record("title", "控糖", "zy", "", "context", "",
                "price", "199.00", "teamType", 1L));
        store.add("teamManager", Store.record("tid", team.get("id"), "trueName", "李营养师", "honor", "注册营养师", "uid", 34L));
        store.add("teamManager", Store.record("tid", team.get("id"), "trueName", "王医生", "honor", "主治医师", "uid", 35L));
        // the sign-up as signTeamV5 keeps it once settled by an F-code
        store.add("signApply", Store.record("uid", String.valueOf(uid), "forUid", String.valueOf(uid),
                "tid", String.valueOf(team.get("id")), "price", "199.00", "payType", 6L, "order_no", "SN1", "paid", true));

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubServerRule.waitFor(() -> "控糖".equals(((TextView) main.findViewById(R.id.tv_name_day)).getText().toString()));
        assertEquals("去提问", ((TextView) main.findViewById(R.id.tv_tiwen)).getText().toString());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.rl_rool_touxiang)).getChildCount()); // the experts' pictures

        main.findViewById(R.id.tv_tiwen).performClick(); // 写信
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SendManageNoteActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("xiexin", opened.getStringExtra("from"));
        assertEquals(String.valueOf(team.get("id")), opened.getStringExtra("tid"));
        assertEquals("34", opened.getStringExtra("mid"));

        final SendManageNoteActivity letter = Robolectric.buildActivity(SendManageNoteActivity.class, opened).setup().get();
        assertEquals("控糖专家团队", ((TextView) letter.findViewById(R.id.xin_et_send_title)).getText().toString()); // the team's name and 专家团队
        ((EditText) letter.findViewById(R.id.id_common_et)).setText("最近空腹血糖偏高，饮食上要注意什么？");
        Thread.sleep(850); // the send button ignores a tap within 800 ms of the screen's start
        letter.findViewById(R.id.tv_overall_right).performClick();
        GroupTestSupport.waitFor(letter::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> kept = store.first("scheduleMail", "uid", uid);
        assertEquals("34", kept.get("mid"));
        assertEquals(String.valueOf(team.get("id")), kept.get("tid"));
        assertEquals("最近空腹血糖偏高，饮食上要注意什么？", kept.get("msg"));
    }
}
