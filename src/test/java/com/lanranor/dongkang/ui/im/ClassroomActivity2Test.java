/*
 * Tests enter a live classroom the same way the team page starts it. enter adds a user with a
 * chosen credit balance, stores the uid and name in preferences, and adds a team and its
 * courseLive. It opens GroupNewDetailsActivity, taps the one listed live and builds
 * ClassroomActivity2, keeping the controller in opened so leaveTheRoom can destroy it. Sent chat
 * and reward messages are read from MainActivity's static messages_v list, which noRoomMessages
 * empties before each test. Store records show that questions, rewards, orders and ratings reached
 * the server. The rating test drives the room by posting on the default EventBus.
 */
package com.lanranor.dongkang.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventMenu;
import com.lanranor.dongkang.ui.live.PayYybActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stubserver.Store;
import stubserver.UserEndpoints;

/** A live classroom: entering it, chatting, asking the teacher, rewarding with energy, and a top-up when short (answered unpaid). */
@RunWith(RobolectricTestRunner.class)
public class ClassroomActivity2Test {

    /**
     * JUnit builds a new test instance for each test method, so this initializer gives each test
     * its own StubServerRule.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /** The room's messages are kept in MainActivity's static lists for the whole process. */
    @Before
    public void noRoomMessages() {
        // Both lists are emptied because the waits below need exactly one message in messages_v.
        MainActivity.messages_v.clear();
        MainActivity.messagesMap.clear();
    }

    /**
     * The user added by enter; its id is used to read the credit back from the store.
     */
    private Map<String, Object> me;
    /**
     * The courseLive record; its id is what a stored rating is expected to point at.
     */
    private Map<String, Object> live;
    /**
     * Stays null if enter fails before the room is built, and then leaveTheRoom does nothing.
     */
    private ActivityController<ClassroomActivity2> opened;

    /** A room left open stays subscribed to the EventBus, which outlives the test. */
    @After
    public void leaveTheRoom() {
        if (opened != null) {
            // Takes the room from resumed through pause and stop to destroy, in lifecycle order.
            opened.pause().stop().destroy();
        }
    }

    /** The room as the app opens it: a live listed on its team's page (GroupNewDetailsActivity), tapped. */
    private ClassroomActivity2 enter(long credit) throws Exception {
        me = UserEndpoints.addUser(rule.server.store, "13800001111", "abc123");
        // The credit set here is the balance that the reward panel and the top-up page are
        // expected to show.
        rule.server.store.update("user", me.get("id"), Store.record("trueName", "小张", "credit", credit));
        long uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        // Chat messages sent from the room are expected to carry this name as their "nickname"
        // attribute.
        PrefUtil.putString("trueName", "小张", App.getContext());
        Map<String, Object> team = rule.server.store.add("team", Store.record("title", "控糖管理团队", "zy", "", "context", "",
                "price", "0.00", "teamType", 1L));
        // The room id is built from the uid (uid 5 gives "room5"). memberNumber "12" is expected
        // on the team page as 12人正在观看, and paiUrl is the page the ranking tab must load.
        live = rule.server.store.add("courseLive", Store.record("tid", team.get("id"), "title", "控糖直播课", "chatRoomId", "room" + uid,
                "memberNumber", "12", "source", "1", "identity", "0", "timeTableId", "1", "isTeam", "0", "isMember", "0",
                "paiUrl", "https://api.classroom.example/ranking.htm", "questionUrl", "", "shareUrl", "",
                "aliyunLive", Store.record("flvUrl", "http://127.0.0.1/live.flv"), "qiniuLive", Store.record("flvUrl", ""),
                "admin", Store.record("userBz", "王老师", "userImg", "", "userInfo", "注册营养师")));

        final GroupNewDetailsActivity page = Robolectric.buildActivity(GroupNewDetailsActivity.class,
                new Intent(App.getContext(), GroupNewDetailsActivity.class).putExtra("tid", String.valueOf(team.get("id"))))
                .setup().get();
        // ll_zhibo gets one child per listed live, so a count of 1 means the seeded live is shown.
        final LinearLayout lives = (LinearLayout) page.findViewById(R.id.ll_zhibo);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lives.getChildCount() == 1;
            }
        });
        assertEquals("12人正在观看", ((TextView) lives.getChildAt(0).findViewById(R.id.tv_see_num)).getText().toString());
        lives.getChildAt(0).performClick();
        // peekNextStartedActivity checks without taking the intent, so getNextStartedActivity can
        // still take it afterwards.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(page).peekNextStartedActivity() != null;
            }
        });
        // setup() is called on the kept controller so the room can be taken down in the
        // after-method.
        opened = Robolectric.buildActivity(ClassroomActivity2.class, shadowOf(page).getNextStartedActivity()).setup();
        return opened.get();
    }

    @Test
    public void chatAndAskInTheRoom() throws Exception {
        ClassroomActivity2 room = enter(0);
        assertEquals("控糖直播课", ((TextView) room.findViewById(R.id.tv_Overall_title)).getText().toString());

        EditText say = (EditText) room.findViewById(R.id.et_sendmessage);
        say.setText("老师好");
        // Sending puts the message into MainActivity.messages_v, which must then hold exactly this
        // one message.
        room.findViewById(R.id.btn_send).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MainActivity.messages_v.size() == 1;
            }
        });
        EMMessage said = (EMMessage) MainActivity.messages_v.get(0);
        assertEquals("老师好", ((EMTextMessageBody) said.getBody()).getMessage());
        assertEquals("小张", said.getStringAttribute("nickname", ""));

        // Switches to the second tab, where the question box and ask button are.
        room.findViewById(R.id.btn_two).performClick();
        ((EditText) room.findViewById(R.id.et_question)).setText("早餐怎么吃？");
        room.findViewById(R.id.btn_ask).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The question reaches the store after the tap, so the test polls for a
                // courseQuestion record.
                return !rule.server.store.list("courseQuestion").isEmpty();
            }
        });
        assertEquals("早餐怎么吃？", rule.server.store.list("courseQuestion").get(0).get("question"));
        assertEquals("小张", rule.server.store.list("courseQuestion").get(0).get("userName"));

        // the ranking tab shows the room's ranking page
        room.findViewById(R.id.btn_three).performClick();
        // Runs the tasks the tab click posted on the main looper, so the WebView's load has
        // happened before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://api.classroom.example/ranking.htm",
                shadowOf((WebView) room.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void rewardTheTeacherWithEnergy() throws Exception {
        ClassroomActivity2 room = enter(500);
        room.findViewById(R.id.im_reward).performClick();
        // A one-element array lets the anonymous Callable pass the dialog it found back out, since
        // captured locals must be final.
        final Dialog[] panel = new Dialog[1];
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                panel[0] = ShadowDialog.getLatestDialog();
                return panel[0] != null && panel[0].findViewById(R.id.btn_reward) != null;
            }
        });
        assertEquals("余额：500 能量值", ((TextView) panel[0].findViewById(R.id.tv_balance)).getText().toString());
        android.widget.GridView amounts = (android.widget.GridView) panel[0].findViewById(R.id.id_grid_yyb);
        // Picks grid position 1, which is expected to be a reward of 300.
        amounts.performItemClick(amounts.getAdapter().getView(1, null, amounts), 1, 1);
        panel[0].findViewById(R.id.btn_reward).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MainActivity.messages_v.size() == 1;
            }
        });
        EMMessage reward = (EMMessage) MainActivity.messages_v.get(0);
        assertEquals("reward", reward.getStringAttribute("type", ""));
        assertEquals("300", reward.getStringAttribute("reward", ""));
        // From a balance of 500, a reward of 300 leaves 500 - 300 = 200 in the store.
        assertEquals(200L, ((Number) rule.server.store.first("user", "id", me.get("id")).get("credit")).longValue());
    }

    @Test
    public void aRewardAboveTheBalanceOpensTheTopUp() throws Exception {
        // With a balance of 50 and no amount picked, tapping reward is expected to start the
        // top-up instead of sending anything.
        ClassroomActivity2 room = enter(50);
        room.findViewById(R.id.im_reward).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_reward) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reward).performClick();
        Intent next = shadowOf(room).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PayYybActivity.class.getName(), next.getComponent().getClassName());
        // No liveReward record may exist, because nothing was sent.
        assertTrue(rule.server.store.list("liveReward").isEmpty());

        // topping up: an order is made, and the payment (Alipay stand-in) answers unpaid
        final PayYybActivity topUp = Robolectric.buildActivity(PayYybActivity.class, next).setup().get();
        StubServerRule.waitForLoading();
        // The top-up page shows the same balance of 50 that the room had.
        assertEquals("余额：50 能量值", ((TextView) topUp.findViewById(R.id.id_tv_pay_balance)).getText().toString());
        topUp.findViewById(R.id.id_btn_pay).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("creditOrder").isEmpty();
            }
        });
        // Lets the loading that follows the order finish before the order's paid flag is read.
        StubServerRule.waitForLoading();
        assertEquals(false, rule.server.store.list("creditOrder").get(0).get("paid"));
        // The balance stays at 50 because the order is unpaid.
        assertEquals(50L, ((Number) rule.server.store.first("user", "id", me.get("id")).get("credit")).longValue());
    }

    /** The live ends (one event): the rating dialog shows; once rated it no longer does. */
    @Test
    public void rateTheLiveWhenItEnds() throws Exception {
        final ClassroomActivity2 room = enter(0);
        // The same end event that later is expected not to show the dialog again.
        EventBus.getDefault().post(new EventMenu("直播结束"));
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null;
            }
        });
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        ((RatingBar) rating.findViewById(R.id.ra_star1)).setRating(5);
        ((RatingBar) rating.findViewById(R.id.ra_star2)).setRating(4);
        // Setting the second bar to 4 is expected to update tv_2 at once, showing 4 分.
        assertEquals("4 分", ((TextView) rating.findViewById(R.id.tv_2)).getText().toString());
        ((EditText) rating.findViewById(R.id.ed_con)).setText("讲得清楚");
        rating.findViewById(R.id.dialog_ok).performClick();
        assertFalse(rating.isShowing());
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("liveRating").isEmpty();
            }
        });
        Map<String, Object> rated = rule.server.store.list("liveRating").get(0);
        assertEquals(String.valueOf(live.get("id")), rated.get("courseLiveid"));
        // contents holds the first bar's rating, 5; the second bar's 4 is not in it.
        assertEquals("5", rated.get("contents"));
        assertEquals("讲得清楚", rated.get("comment"));

        room.lastBackPressTime -= 2000; // the next end comes more than 2 s later
        EventBus.getDefault().post(new EventMenu("直播结束"));
        // Right after the second end event, canCheck is false. The test then waits for it to turn
        // true, and only after that checks that the dialog stayed closed and no second rating was
        // stored.
        assertFalse(room.canCheck);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return room.canCheck;
            }
        });
        assertFalse(rating.isShowing());
        assertEquals(1, rule.server.store.list("liveRating").size());
    }
}
