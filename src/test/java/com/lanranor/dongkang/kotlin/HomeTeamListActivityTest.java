/*
 * Checks that the team home page plays today's report and records a listen on the server. The test
 * seeds a user and a todayReport record with listenNum 3, registers the audio URL with
 * ShadowMediaPlayer, opens HomeTeamListActivity, and then gives HomeTeamFragment2 its home and
 * team info straight from JSON. It measures and lays out the RecyclerView by hand so the header
 * row is bound, taps the voice button, and waits for playback and for server calls to finish;
 * listenNum must then be 4. The @After releases the shared MediaManager player so its state does
 * not carry into later tests.
 */
package com.lanranor.dongkang.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment_new.HomeTeamFragment2;
import com.lanranor.dongkang.info_new.home.NewHomeTeamInfo;
import com.lanranor.dongkang.info_new.home.TeamListInfo;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/** The team home page: today's report from the home info plays and is counted as listened. */
@RunWith(RobolectricTestRunner.class)
public class HomeTeamListActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @After
    public void playerReleased() {
        MediaManager.release();
    }

    @Test
    public void theVoiceButtonPlaysTodaysReport() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13600003434", "abc123");
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        Map<String, Object> report = rule.server.store.add("todayReport", Store.record("title", "早餐怎么吃", "listenNum", 3));
        String audio = "http://audio.example/report.mp3";
        // Robolectric's player fails on a data source it has no media info for; this info gives a
        // 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        HomeTeamListActivity page = Robolectric.buildActivity(HomeTeamListActivity.class).setup().get();
        // Lets the page's start-up requests finish before the fragment's data is replaced below.
        StubServerRule.waitForNoCalls();
        HomeTeamFragment2 home = (HomeTeamFragment2) page.getSupportFragmentManager().findFragmentById(R.id.container_team);
        // the home info as the server sends it, with today's report
        home.setHomeInfo(JsonUtil.parseJsonToBean("{\"status\":\"1\",\"body\":[{\"metes\":[],\"todayReport\":[{\"id\":\""
                + report.get("id") + "\",\"title\":\"早餐怎么吃\",\"videoUrl\":\"" + audio + "\"}]}]}", NewHomeTeamInfo.class));
        // the team list shows the header with the voice button
        home.setTeamInfo(JsonUtil.parseJsonToBean("{\"status\":\"1\",\"body\":[{\"currentPage\":1,\"totalPage\":1,\"objs\":[]}]}",
                TeamListInfo.class));
        RecyclerView teams = page.findViewById(R.id.id_recycle_home);
        // A RecyclerView creates no rows until it is measured and laid out, so without this the
        // voice button would not be found.
        teams.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        teams.layout(0, 0, 1080, 1920);
        teams.findViewById(R.id.id_fl_voice).performClick();
        StubServerRule.waitFor(() -> MediaManager.isPlaying());
        // The listen is recorded through a server call, so server calls are awaited before the
        // store is read.
        StubServerRule.waitForNoCalls();
        assertTrue(MediaManager.isPlaying());
        // The seeded 3 plus this one listen gives 4.
        assertEquals(4, ((Number) rule.server.store.first("todayReport", "id", report.get("id")).get("listenNum")).intValue());
    }
}
