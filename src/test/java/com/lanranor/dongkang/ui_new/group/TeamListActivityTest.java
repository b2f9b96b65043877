package com.lanranor.dongkang.ui_new.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** 小组列表 (TeamListActivity, as the system starts it): the teams, asked through the app's Retrofit service; a row opens its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeamListActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void theTeamsAreListedAndOneOpensItsPage() throws Exception {
        Store store = rule.server.store;
        GroupTestSupport.signIn(store, "13800003435");
        store.add("team", Store.record("title", "减重管理团队", "zy", "三个月减重", "price", "0", "teamType", 1));
        Object team = store.add("team", Store.record("title", "控糖管理团队", "zy", "三个月控糖", "price", "0", "teamType", 1)).get("id");
        store.add("signApply", Store.record("tid", String.valueOf(team), "uid", 1));

        TeamListActivity list = Robolectric.buildActivity(TeamListActivity.class).setup().get();
        final ListView teams = (ListView) list.findViewById(R.id.id_list_team);
        GroupTestSupport.waitFor(() -> teams.getAdapter() != null && teams.getChildCount() > 1);
        assertEquals(3, teams.getAdapter().getCount()); // the two teams and the foot
        assertEquals("小组列表", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已报名1人", ((TextView) teams.getChildAt(1).findViewById(R.id.id_team_manage_num)).getText().toString());
        ScreenPictures.save(list, "team_list");

        shadowOf(teams).performItemClick(1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(GroupNewDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(team), open.getStringExtra("tid"));
    }
}
