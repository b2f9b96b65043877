/*
 * Checks the answered-questions list against the stub server. It signs a user in, stores an expert
 * and two questions (one answered, one not), opens the list and waits for the server reply to fill
 * it. It then reads the first question row and taps it, and expects the answer page to start with
 * that question's id. A screen picture is saved between the two steps, which needs the native
 * graphics mode set on the class.
 */
package com.lanranor.dongkang.ui_new.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.fenda.ListenExpertActivity2;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** 问营养 (FendaListActivity, which the main page opens): the answered questions, asked through the app's Retrofit service; a row opens its answer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FendaListActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void theAnsweredQuestionsAreListedAndOneOpens() throws Exception {
        Store store = rule.server.store;
        long asker = GroupTestSupport.signIn(store, "13800003434");
        // The expert's id links both questions to the same answerer through a_user_id, while
        // q_user_id points at the signed-in asker.
        Object expert = store.add("user", Store.record("trueName", "李营养师", "title", "国家二级营养师")).get("id");
        Object answered = store.add("fenda", Store.record("question", "早餐吃什么更健康", "a_user_id", expert, "q_user_id", asker,
                "status", "2", "board", "1", "paid", true, "videoTime", "30", "listen", 3, "zan", 1)).get("id");
        // This row has the same board and paid flag as the first but status "1" and an empty
        // videoTime. The count of three below shows the list leaves it out.
        store.add("fenda", Store.record("question", "还没有回答的问题", "a_user_id", expert, "q_user_id", asker,
                "status", "1", "board", "1", "paid", true, "videoTime", "", "listen", 0, "zan", 0));

        FendaListActivity list = Robolectric.buildActivity(FendaListActivity.class).setup().get();
        final ListView questions = (ListView) list.findViewById(R.id.id_list_listen);
        // More than one child means the header at position 0 and at least one question row have
        // been laid out, so getChildAt(1) below is a real row.
        GroupTestSupport.waitFor(() -> questions.getAdapter() != null && questions.getChildCount() > 1);
        assertEquals(3, questions.getAdapter().getCount()); // the head, the answered question, the foot
        TextView question = (TextView) questions.getChildAt(1).findViewById(R.id.tv_question);
        assertEquals("早餐吃什么更健康", question.getText().toString());
        ScreenPictures.save(list, "fenda_list_new");

        // Position 1 is the first row after the header, which is the answered question.
        shadowOf(questions).performItemClick(1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ListenExpertActivity2.class.getName(), open.getComponent().getClassName());
        // The id reaches the next page as a string extra, so the stored id is turned into text
        // before comparing.
        assertEquals(String.valueOf(answered), open.getStringExtra("FDID"));
    }
}
