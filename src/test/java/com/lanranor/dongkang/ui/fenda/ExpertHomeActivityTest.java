/*
 * Robolectric tests walk from the expert list to an expert's home page, an answer and the ask
 * screen, against the stub server that StubServerRule provides. Each test seeds records straight
 * into its Store and signs a user in by writing the "uid" preference before any activity is built.
 * A screen's next screen is built from the Intent it started, so each hop also checks which extras
 * are passed on. The second test turns a static payment hook on and resets it in a finally block.
 */
package com.lanranor.dongkang.ui.fenda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.UserEndpoints;

/** Job 3: the expert list, an expert's home page from it: the answered questions, asking the expert. */
@RunWith(RobolectricTestRunner.class)
public class ExpertHomeActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets a new rule and its
     * own store; the records seeded below do not carry over between the two tests.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void expertListHomePageAndAskThisExpert() throws Exception {
        Store store = rule.server.store;
        // The expert is a plain user record. Its generated id is kept as whatever Object the Store
        // returns and becomes the a_user_id of the questions below.
        Object expert = store.add("user", Store.record("trueName", "李营养师", "title", "国家二级营养师", "remark", "擅长减脂")).get("id");
        // addUser hands back the stored record, whose id is a Number; longValue is what
        // PrefUtil.putLong takes.
        long asker = ((Number) UserEndpoints.addUser(store, "13800001313", "abc123").get("id")).longValue();
        // The asker must be the signed-in user before the pages are built, because the questions
        // below name the asker as q_user_id.
        PrefUtil.putLong("uid", asker, App.getContext());
        // An answered question (status "2") with a videoTime, listen 2 and zan 1, followed by an
        // unanswered one (status "1") with an empty videoTime. The home page's row count and
        // answer total are asserted against these two records.
        store.add("fenda", Store.record("question", "晚饭吃多少合适？", "a_user_id", expert, "q_user_id", asker,
                "status", "2", "board", "1", "paid", true, "videoTime", "30", "listen", 2, "zan", 1));
        store.add("fenda", Store.record("question", "还没回答的问题", "a_user_id", expert, "q_user_id", asker,
                "status", "1", "board", "1", "paid", true, "videoTime", ""));

        // setup() runs create, start and resume, so the page sends its requests at once; the grid
        // appears only later, as the comment inside the wait says.
        FendaExpertListActivity experts = Robolectric.buildActivity(FendaExpertListActivity.class,
                new Intent(App.getContext(), FendaExpertListActivity.class)).setup().get();
        StubServerRule.waitFor(() -> { // the grid is in the fragment the page adds once its labels' reply is in
            RecyclerView shown = experts.findViewById(R.id.recycle_expert);
            // The view is looked up again inside the lambda because it may not exist until the
            // fragment is added; exactly one expert was seeded.
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() == 1;
        });
        final RecyclerView grid = experts.findViewById(R.id.recycle_expert);
        // The grid is measured and laid out by hand so that it creates its child views; without
        // this, getChildAt(0) has nothing to return.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 1600);
        assertEquals("李营养师", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_master_name)).getText().toString());
        // Under Robolectric the click does not launch anything; the started Intent is recorded,
        // and getNextStartedActivity takes it off the queue.
        grid.getChildAt(0).performClick();
        Intent toHome = shadowOf(experts).getNextStartedActivity();
        // The id travels as a String extra, so the Object id is compared through String.valueOf.
        assertEquals(String.valueOf(expert), toHome.getStringExtra("EXPERT_ID"));

        ExpertHomeActivity home = Robolectric.buildActivity(ExpertHomeActivity.class, toHome).setup().get();
        final ListView answers = home.findViewById(R.id.list_fenda);
        // The list is polled until it holds 3 rows. The expert's name gets its own wait, because a
        // filled list does not mean the header text is set yet.
        StubServerRule.waitFor(() -> answers.getAdapter() != null && answers.getCount() == 3);
        StubServerRule.waitFor(() -> ((TextView) home.findViewById(R.id.expert_name)).getText().length() > 0);
        assertEquals("李营养师", ((TextView) home.findViewById(R.id.expert_name)).getText().toString());
        assertEquals("共回答2个问题", ((TextView) home.findViewById(R.id.tv_question_num)).getText().toString());

        // Position 1 is expected to open ListenExpertActivity2; the view argument may be null
        // because only the position and id are used here.
        answers.performItemClick(null, 1, 1);
        Intent toAnswer = shadowOf(home).getNextStartedActivity();
        assertEquals(ListenExpertActivity2.class.getName(), toAnswer.getComponent().getClassName());

        // A package with WeChat's package name is registered with the shadow package manager, so
        // any check of whether WeChat is installed finds it before the ask button is clicked.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(App.getContext().getPackageManager()).installPackage(weixin);
        home.findViewById(R.id.rl_learn).performClick();
        Intent toAsk = shadowOf(home).getNextStartedActivity();
        // The ask page is built from the Intent the home page started, so it receives whatever
        // expert id the home page passed on.
        AskActivity2 ask = Robolectric.buildActivity(AskActivity2.class, toAsk).setup().get();
        // The ask page's opening requests finish before the question is typed and sent.
        StubServerRule.waitForLoading();
        ((EditText) ask.findViewById(R.id.et_content)).setText("减脂期间晚饭能不能吃主食？");
        ask.findViewById(R.id.btn_ask).performClick();
        // Sending adds a third fenda record after the two seeded ones. Its a_user_id must be the
        // expert the page was opened for, stored as a String.
        StubServerRule.waitFor(() -> store.list("fenda").size() == 3);
        assertEquals(String.valueOf(expert), store.list("fenda").get(2).get("a_user_id"));
    }

    /** Another user opens an answer from the expert's page: it costs 1 yuan to hear; unpaid it stays shut, paid it plays. */
    @Test
    public void anotherUserPaysToHearAnAnswer() throws Exception {
        // Three users are involved: the expert, the asker of the question, and a different
        // listener who has not paid for the answer.
        Store store = rule.server.store;
        Object expert = store.add("user", Store.record("trueName", "李营养师", "title", "国家二级营养师", "remark", "擅长减脂")).get("id");
        long asker = ((Number) UserEndpoints.addUser(store, "13800001313", "abc123").get("id")).longValue();
        long listener = ((Number) UserEndpoints.addUser(store, "13800001414", "abc123").get("id")).longValue();
        // One answered question with a media path. Its id is kept so its listen count, seeded as
        // 2, can be read back at the end.
        Object fdId = store.add("fenda", Store.record("question", "晚饭吃多少合适？", "a_user_id", expert, "q_user_id", asker,
                "status", "2", "board", "1", "paid", true, "videoTime", "30", "listen", 2, "zan", 1,
                "path", "http://media.example/answer2.mp3")).get("id");
        // The listener, not the asker, is signed in, so the answer is shown as one that still has
        // to be paid for.
        PrefUtil.putLong("uid", listener, App.getContext());
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(App.getContext().getPackageManager()).installPackage(weixin);

        // The home page is opened the way the expert list opens it, with EXPERT_ID as a String
        // extra.
        ExpertHomeActivity home = Robolectric.buildActivity(ExpertHomeActivity.class,
                new Intent(App.getContext(), ExpertHomeActivity.class).putExtra("EXPERT_ID", String.valueOf(expert))).setup().get();
        final ListView answers = home.findViewById(R.id.list_fenda);
        // At least two rows are waited for, and position 1 is then clicked to reach the answer
        // screen.
        StubServerRule.waitFor(() -> answers.getAdapter() != null && answers.getCount() >= 2);
        answers.performItemClick(null, 1, 1);
        ListenExpertActivity2 answer = Robolectric.buildActivity(ListenExpertActivity2.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final TextView listen = answer.findViewById(R.id.id_tv_listen);
        StubServerRule.waitFor(() -> listen.getText().length() > 0);
        // The label an unpaid listener sees.
        assertEquals("一元听健康", listen.getText().toString());

        // The first tap, with no payment made, creates a fendaListen record. waitForLoading lets
        // the screen settle before the record and the label are checked.
        answer.findViewById(R.id.ll_voice_listen).performClick();
        StubServerRule.waitFor(() -> !store.list("fendaListen").isEmpty());
        StubServerRule.waitForLoading();
        // The listen record is stored unpaid, and the label does not change.
        assertEquals(Boolean.FALSE, store.list("fendaListen").get(0).get("paid"));
        assertEquals("一元听健康", listen.getText().toString());

        // the payment went through: the payment service tells the server, and WeChat tells the app
        store.update("fendaListen", store.list("fendaListen").get(0).get("id"), Store.record("paid", true));
        // The server record is marked paid first, then the static hook makes the app side report a
        // successful payment. The finally block resets it even if the wait times out, so the flag
        // cannot leak into other tests.
        WechatPayBusiness.answerPaidForTests(true);
        try {
            answer.findViewById(R.id.ll_voice_listen).performClick();
            // Once paid, the label switches to the play prompt.
            StubServerRule.waitFor(() -> "点击播放".equals(listen.getText().toString()));
        } finally {
            WechatPayBusiness.answerPaidForTests(false);
        }
        // The listen count went from the seeded 2 to 3. assertEquals compares objects here, so the
        // stored value must be an Integer 3.
        assertEquals(3, store.first("fenda", "id", fdId).get("listen"));

        // 我听过的 (MyWenDaActivity opens it) lists the answer heard
        MyHeardActivity heard = Robolectric.buildActivity(MyHeardActivity.class,
                new Intent(App.getContext(), MyHeardActivity.class)).setup().get();
        final ListView heardList = heard.findViewById(R.id.lv_heard);
        // The heard list fills only after its request returns, so the wait looks for an adapter
        // with at least one row.
        StubServerRule.waitFor(() -> heardList.getAdapter() != null && heardList.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, heardList.getVisibility());
    }
}
