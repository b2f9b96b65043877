package com.lanranor.dongkang.ui_new.groupnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.HomeTeamActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;

/** A team's page, as the home page opens it: 首页's "去开通" (not yet signed) -> the teams list -> the team's name and managers. */
@RunWith(RobolectricTestRunner.class)
public class TeamPageTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void openATeamsPage() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500002020");
        PrefUtil.putLong("bf_uid", uid, App.getContext());
        Map<String, Object> team = rule.server.store.add("team", Store.record("title", "控糖管理团队", "zy", "三个月控糖",
                "context", "<p>团队介绍</p>", "price", "199.00", "teamType", 1L));
        rule.server.store.add("teamManager", Store.record("tid", team.get("id"), "trueName", "李营养师", "honor", "注册营养师"));

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "去开通".equals(((TextView) main.findViewById(R.id.tv_tiwen)).getText().toString());
            }
        });
        main.findViewById(R.id.tv_tiwen).performClick();
        HomeTeamActivity teams = Robolectric.buildActivity(HomeTeamActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        EasyRecyclerView list = (EasyRecyclerView) teams.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(list, 1);
        GroupTestSupport.row(list, 0, 0).performClick();
        Intent opened = shadowOf(teams).getNextStartedActivity();
        assertEquals(String.valueOf(team.get("id")), opened.getStringExtra("tid"));

        final GroupNewDetailsActivity page = Robolectric.buildActivity(GroupNewDetailsActivity.class, opened).setup().get();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "控糖管理团队".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            }
        });
        assertEquals("李营养师", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
    }
}
