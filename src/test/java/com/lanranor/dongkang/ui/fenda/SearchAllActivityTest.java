/*
 * One Robolectric test exercises the answer search screen. It checks the empty-input toast, the
 * suggestion list as a word is typed, and a search that finds the one matching answered question
 * and opens it. It then destroys the screen and builds a new one, which must show the earlier word
 * in its history and show the empty-result view for a word that matches nothing.
 */
package com.lanranor.dongkang.ui.fenda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job 4: search the answered questions as the ask-an-expert page opens the search; the words are kept. */
@RunWith(RobolectricTestRunner.class)
public class SearchAllActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void searchQuestionsAndKeepTheWord() throws Exception {
        Store store = rule.server.store;
        Object expert = store.add("user", Store.record("trueName", "王医生", "title", "营养师")).get("id");
        // Only this question contains the search word; the breakfast question below must not be
        // found.
        store.add("fenda", Store.record("question", "晚饭怎么吃才能睡好觉？", "a_user_id", expert, "status", "2",
                "paid", true, "listen", 3, "zan", 1));
        store.add("fenda", Store.record("question", "早饭吃什么好", "a_user_id", expert, "status", "2", "paid", true));

        ActivityController<SearchAllActivity> screen = Robolectric.buildActivity(SearchAllActivity.class,
                new Intent(App.getContext(), SearchAllActivity.class)).setup();
        final SearchAllActivity search = screen.get();
        // Searching with an empty box shows a toast.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search)).setText("晚饭");
        final ListView suggested = search.findViewById(R.id.lv_aptitude);
        StubServerRule.waitFor(() -> suggested.getAdapter() != null && suggested.getCount() == 1);
        // The test sleeps 1100 ms of real time between typing and searching.
        Thread.sleep(1100);
        search.findViewById(R.id.tv_search).performClick();
        final ListView found = search.findViewById(R.id.lv_question);
        StubServerRule.waitFor(() -> found.getAdapter() != null);
        StubServerRule.waitForLoading();
        // waitForLoading lets the result list settle before the count is checked, so the 1
        // reflects the finished search.
        assertEquals(1, found.getCount());
        found.performItemClick(null, 0, 0);
        Intent toAnswer = shadowOf(search).getNextStartedActivity();
        assertEquals(ListenExpertActivity2.class.getName(), toAnswer.getComponent().getClassName());
        // The first screen's lifecycle runs to destroy before a new screen is built, so the new
        // screen can only get the word from whatever the first screen saved.
        screen.pause().stop().destroy();

        SearchAllActivity again = Robolectric.buildActivity(SearchAllActivity.class,
                new Intent(App.getContext(), SearchAllActivity.class)).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_history).getVisibility());
        ListView history = again.findViewById(R.id.lv_history);
        // The searched word is expected at position 1 of the history adapter.
        assertEquals("晚饭", history.getAdapter().getItem(1));

        ((EditText) again.findViewById(R.id.et_search)).setText("跑步");
        // A word that matches no question.
        again.findViewById(R.id.tv_search).performClick();
        StubServerRule.waitForLoading();
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_null).getVisibility()); // nothing found
    }
}
