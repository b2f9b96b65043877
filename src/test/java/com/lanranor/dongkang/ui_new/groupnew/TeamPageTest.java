package com.lanranor.dongkang.ui_new.groupnew;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;

/** A team's page, as the home page's team list opens it: its name and its managers. */
@RunWith(RobolectricTestRunner.class)
public class TeamPageTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void openATeamsPage() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500002020");
        Map<String, Object> team = rule.server.store.add("team", Store.record("title", "控糖管理团队", "zy", "三个月控糖",
                "context", "<p>团队介绍</p>", "price", "199.00", "teamType", 1L));
        rule.server.store.add("teamManager", Store.record("tid", team.get("id"), "trueName", "李营养师", "honor", "注册营养师"));
        final GroupNewDetailsActivity page = Robolectric.buildActivity(GroupNewDetailsActivity.class,
                new Intent(App.getContext(), GroupNewDetailsActivity.class).putExtra("tid", String.valueOf(team.get("id"))))
                .setup().get();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "控糖管理团队".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            }
        });
        assertEquals("李营养师", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
    }
}
