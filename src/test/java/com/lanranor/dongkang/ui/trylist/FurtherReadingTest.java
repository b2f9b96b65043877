/*
 * Drives the program screen through to the further-reading list against the stub server. It seeds
 * a user, a program with one type-5 and one type-2 suggestion, and articles tied to each
 * suggestion. It then opens the program, taps the first suggestion and builds the started
 * InformationActivity from the captured intent. The type-2 suggestion's article is there so the
 * final count shows that only the tapped suggestion's articles are listed.
 */
package com.lanranor.dongkang.ui.trylist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.program.ProgramActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/** A program's reading suggestion (type 5) opens 延伸阅读: the articles of the program's reading suggestions. */
@RunWith(RobolectricTestRunner.class)
public class FurtherReadingTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aReadingSuggestionListsItsArticles() throws Exception {
        Store store = rule.server.store;
        Map<String, Object> user = UserEndpoints.addUser(store, "13600008888", "abc123");
        // The new user's id goes under the "uid" preference before any screen is built, so the
        // screens below run for that user.
        PrefUtil.putLong("uid", ((Number) user.get("id")).longValue(), App.getContext());
        Map<String, Object> scheme = store.add("scheme", Store.record("title", "控糖方案", "tj_resion", "血糖偏高", "authorId", user.get("id")));
        Map<String, Object> reading = store.add("suggest", Store.record("sid", scheme.get("id"), "title", "控糖阅读", "type", 5));
        // A second suggestion of another type, with its own article: three articles exist in all,
        // and two of them belong to the reading suggestion.
        Map<String, Object> recipes = store.add("suggest", Store.record("sid", scheme.get("id"), "title", "控糖食谱", "type", 2));
        store.add("article", Store.record("title", "认识升糖指数", "zy", "GI是什么", "suggestId", reading.get("id")));
        store.add("article", Store.record("title", "主食怎么吃", "zy", "粗细搭配", "suggestId", reading.get("id")));
        store.add("article", Store.record("title", "杂粮饭", "zy", "食谱", "suggestId", recipes.get("id")));

        ProgramActivity program = Robolectric.buildActivity(ProgramActivity.class,
                new Intent(App.getContext(), ProgramActivity.class).putExtra("sid", String.valueOf(scheme.get("id")))).setup().get();
        StubServerRule.waitForLoading();
        ListView suggestions = program.findViewById(R.id.lv_jianyi);
        // Row 0 is expected to be the type-5 suggestion, the first one added; the next assertion
        // checks that tapping it starts InformationActivity.
        shadowOf(suggestions).performItemClick(0);
        Intent open = shadowOf(program).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), open.getComponent().getClassName());

        InformationActivity further = Robolectric.buildActivity(InformationActivity.class, open).setup().get();
        ListView articles = further.findViewById(R.id.lv_listviwe);
        // The title is read only once the adapter exists and has rows, which means the screen has
        // loaded.
        StubServerRule.waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getCount() > 0);
        assertEquals("延伸阅读", ((TextView) further.findViewById(R.id.tv_title)).getText().toString());
        // The adapter count includes header and footer views, so those are subtracted: with one
        // footer, a count of 3 leaves the 2 reading articles.
        StubServerRule.waitFor(() -> articles.getAdapter().getCount() - articles.getHeaderViewsCount() - articles.getFooterViewsCount() == 2);
    }
}
