/*
 * One Robolectric test seeds two answered questions with different listen counts and one
 * unanswered question, then opens FendaListActivity. It checks that clicking the first data row
 * opens ListenExpertActivity2 with the most-heard question's id in the "FDID" extra. The click
 * position skips any header views, so it lands on the first adapter row.
 */
package com.lanranor.dongkang.ui.fenda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.UserEndpoints;

/** The recommended answers (FendaListActivity, as the system starts it): answered questions, the most heard first; a row opens it. */
@RunWith(RobolectricTestRunner.class)
public class FendaListActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void answeredQuestionsMostHeardFirst() throws Exception {
        Store store = rule.server.store;
        Object expert = store.add("user", Store.record("trueName", "李营养师", "title", "国家二级营养师")).get("id");
        long asker = ((Number) UserEndpoints.addUser(store, "13800001515", "abc123").get("id")).longValue();
        PrefUtil.putLong("uid", asker, App.getContext());
        // The answered question with fewer listens (1).
        store.add("fenda", Store.record("question", "少听的回答", "a_user_id", expert, "q_user_id", asker,
                "status", "2", "board", "1", "paid", true, "videoTime", "20", "listen", 1, "zan", 0));
        // The answered question with the most listens (9). Its id is kept, because the first row
        // must open it.
        Object most = store.add("fenda", Store.record("question", "多听的回答", "a_user_id", expert, "q_user_id", asker,
                "status", "2", "board", "1", "paid", true, "videoTime", "30", "listen", 9, "zan", 2)).get("id");
        // An unanswered question (status "1"), seeded alongside the two answered ones.
        store.add("fenda", Store.record("question", "还没回答的问题", "a_user_id", expert, "q_user_id", asker,
                "status", "1", "board", "1", "paid", true, "videoTime", ""));

        FendaListActivity list = Robolectric.buildActivity(FendaListActivity.class,
                new Intent(App.getContext(), FendaListActivity.class)).setup().get();
        ListView answers = (ListView) list.findViewById(com.lanranor.dongkang.R.id.list_voice);
        // The test waits for at least two rows, the two answered questions.
        StubServerRule.waitFor(() -> answers.getAdapter() != null && answers.getAdapter().getCount() >= 2);
        // ListView positions count header views first, so passing getHeaderViewsCount() hits the
        // first data row; with one header, for example, that is position 1.
        shadowOf(answers).performItemClick(answers.getHeaderViewsCount());
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ListenExpertActivity2.class.getName(), open.getComponent().getClassName());
        // The question id is passed as a String extra named "FDID".
        assertEquals(String.valueOf(most), open.getStringExtra("FDID"));
    }
}
