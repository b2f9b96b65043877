package com.lanranor.dongkang.ui_new.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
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

/** 小组列表 (TeamListActivity, as the system starts it): the teams, asked through the app's Retrofit service, each card
 *  with its team's picture; a row opens its page. */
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
        // each card shows its team's picture, filling it, and the two pictures differ (drawn until Glide's fade ends)
        GroupTestSupport.waitFor(() -> loaded(teams.getChildAt(0)) && loaded(teams.getChildAt(1))
                && centre(teams.getChildAt(0)) != centre(teams.getChildAt(1)));
        View card = teams.getChildAt(0).findViewById(R.id.id_fl_team);
        View picture = card.findViewById(R.id.id_iv_team);
        assertTrue(card.getHeight() > 0 && picture.getWidth() == card.getWidth() && picture.getHeight() == card.getHeight());
        ScreenPictures.save(list, "team_list");

        shadowOf(teams).performItemClick(1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(GroupNewDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(team), open.getStringExtra("tid"));
    }

    /** Whether the row's picture came from the server (Glide's request on the view is complete). */
    private static boolean loaded(View row) {
        Object request = row.findViewById(R.id.id_iv_team).getTag();
        return request instanceof Request && ((Request) request).isComplete();
    }

    /** The colour at the middle of the row's picture as drawn. */
    private static int centre(View row) {
        View picture = row.findViewById(R.id.id_iv_team);
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
