/*
 * Opens a team page whose team is of type 4 and linked to a circle, and checks its third tab under
 * Robolectric with native graphics. The test seeds a circle, one post in it and the team, then
 * waits for groupFragment4 to have a view. It taps the tab and scrolls the tab's list until the
 * post is found, then saves a screen picture. Next it stores an announcement and posts
 * EventInGongGao on the default EventBus; the header must then show the announcement, which is
 * scrolled into the window and drawn to a PNG beside the saved picture.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.info.EventInGongGao;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import de.greenrobot.event.EventBus;
import stubserver.Store;

/** The 圈子 tab of a teamType-4 team's page (GroupFragment4), with the team's circle. */
@RunWith(RobolectricTestRunner.class)
public class CircleTabTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCircleTabShowsTheCircleAndItsNewAnnouncement() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500005151");
        Map<String, Object> circle = GroupTestSupport.circle(rule.server.store, "健康生活圈");
        // The post is tied to the circle by tId, which holds the circle's id as a string.
        rule.server.store.add("posting", Store.record("type", "2", "tId", String.valueOf(circle.get("id")), "uid", uid,
                "title", "", "context", "今天走了一万步", "addTime", "2020-05-01 08:00:00"));
        // teamType 4 and sid, which holds the circle's id, link this team to the circle.
        Map<String, Object> team = rule.server.store.add("team", Store.record("title", "家庭健康服务", "zy", "全家健康",
                "context", "<p>团队介绍</p>", "price", "399.00", "teamType", 4L, "sc_status", "1", "sid", circle.get("id")));

        final GroupNewDetailsActivity page = Robolectric.buildActivity(GroupNewDetailsActivity.class,
                new Intent(App.getContext(), GroupNewDetailsActivity.class).putExtra("tid", String.valueOf(team.get("id"))))
                .setup().get();
        // groupFragment4 must be non-null and have a view before getView() can be used, so both
        // are polled.
        GroupTestSupport.waitFor(() -> page.groupFragment4 != null && page.groupFragment4.getView() != null);
        assertEquals("圈子", ((TextView) page.findViewById(R.id.tv_3)).getText().toString());
        page.findViewById(R.id.ll_3).performClick();
        final View circlePage = page.groupFragment4.getView();
        // root_xiaozu turning visible marks the circle's header as loaded.
        GroupTestSupport.waitFor(() -> circlePage.findViewById(R.id.root_xiaozu).getVisibility() == View.VISIBLE);
        // the circle's posts come below its header: the tab's list scrolled down to them
        final RecyclerView posts = ((EasyRecyclerView) circlePage.findViewById(R.id.recyclerView)).getRecyclerView();
        // Each poll scrolls to the last item, because the post lies below the header and withText
        // finds only rows that are laid out; the adapter check skips scrolling while the list has
        // none.
        GroupTestSupport.waitFor(() -> {
            if (posts.getAdapter() != null) {
                posts.scrollToPosition(posts.getAdapter().getItemCount() - 1);
            }
            return GroupTestSupport.withText(circlePage, "今天走了一万步") != null;
        });
        // The saved file's directory is reused below for the tab's own picture.
        File shot = ScreenPictures.save(page, "GroupNewDetailsActivity-circle");

        // an announcement published in the circle (PostActivity1, SendManageNoteActivity post EventInGongGao): the tab's header shows it
        rule.server.store.add("announcement", Store.record("sid", circle.get("id"), "title", "本周六健步走", "context", "早上八点集合",
                "typeV2", "1"));
        // The list is back at the top before the event, so the header is in the laid-out part of
        // the list when the announcement appears.
        posts.scrollToPosition(0);
        // Storing the announcement is not waited on by itself; the event is posted on the default
        // EventBus, and the poll below expects the header to show it afterwards.
        EventBus.getDefault().post(new EventInGongGao("发布公告"));
        GroupTestSupport.waitFor(() -> GroupTestSupport.withText(circlePage, "本周六健步走") != null);
        // the announcement lies below the small screen: the tab's list scrolled to it
        int[] notice = new int[2], top = new int[2];
        GroupTestSupport.withText(circlePage, "本周六健步走").getLocationInWindow(notice);
        posts.getLocationInWindow(top);
        // Scrolling by the gap between the announcement's y and the list's top brings the
        // announcement to the list's top edge; for example, with y 1400 and top 200 the list
        // scrolls by 1200.
        posts.scrollBy(0, notice[1] - top[1]);
        GroupTestSupport.withText(circlePage, "本周六健步走").getLocationInWindow(notice);
        // The position is read again after the scroll and must fall inside the decor view's
        // height.
        assertTrue(notice[1] >= 0 && notice[1] < page.getWindow().getDecorView().getHeight());
        // the tab's own page, at its announcement
        Bitmap bitmap = Bitmap.createBitmap(circlePage.getWidth(), circlePage.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing circlePage into a bitmap of its own size captures just the tab, which is written
        // next to the full page picture.
        circlePage.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(shot.getParentFile(), "GroupFragment4.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

}
