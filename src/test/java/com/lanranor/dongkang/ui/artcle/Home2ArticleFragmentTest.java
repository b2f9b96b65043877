/*
 * Exercises an article page and the screens it opens against a stub server: voting, liking,
 * rewards, the author's page, reopening offline and comment paging. Setup stores an author with a
 * display name, a reader whose uid is written to prefs as the signed-in user, and one article by
 * that author. Most tests open the page through articlePage, which waits for the fragment's title
 * and populates the list. They then tap the action menu and either build the next started activity
 * in Robolectric or read the store, toasts and dialogs that the server's replies produce.
 */
package com.lanranor.dongkang.ui.artcle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CommentInfo2;
import com.lanranor.dongkang.ui.adapter.EssenceCommentAdapter;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;
import stubserver.Store;
import stubserver.UserEndpoints;

/** From an article's page (InformationDetailActivity, Home2ArticleFragment): its like and its vote, once per reader, its author's page, a reward (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class Home2ArticleFragmentTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private Map<String, Object> article;
    private long uid;

    @Before
    public void setUp() {
        Map<String, Object> author = UserEndpoints.addUser(rule.server.store, "13600003131", "abc123");
        // The author's-page test expects this name on the author's profile.
        rule.server.store.update("user", author.get("id"), Store.record("trueName", "李医生"));
        uid = ((Number) UserEndpoints.addUser(rule.server.store, "13600003232", "abc123").get("id")).longValue();
        // The screens read this pref as the current user, so votes, likes and reward orders are
        // stored under this uid.
        PrefUtil.putLong("uid", uid, App.getContext());
        article = rule.server.store.add("article", Store.record("title", "春季饮食", "context", "<p>多喝水</p>",
                "userName", "李医生", "userId", author.get("id"), "publishTime", "2020-03-01", "mid", 1));
    }

    /** The article page as a plan letter (type 5) or a "#artcle=" banner opens it. */
    private InformationDetailActivity articlePage() throws Exception {
        Intent intent = new Intent(App.getContext(), InformationDetailActivity.class)
                .putExtra("className", "InformationActivity").putExtra("artcleId", String.valueOf(article.get("id")));
        final InformationDetailActivity page = Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();
        StubServerRule.waitFor(() -> { // the title is in the fragment the page adds once its reply is in
            TextView title = page.findViewById(R.id.png_top_title_tv);
            return title != null && "春季饮食".equals(title.getText().toString());
        });
        // Under Robolectric a ListView has no child rows until populated, and the header views
        // looked up by id live in those rows.
        shadowOf((ListView) page.findViewById(R.id.home2_article_container)).populateItems();
        return page;
    }

    @Test
    public void voteOnAnArticleOnce() throws Exception {
        InformationDetailActivity page = articlePage();
        ViewGroup menu = page.findViewById(R.id.detail_action_btn);
        // Menu entries are reached by child index counted from the start, and only after the last
        // child has opened the menu.
        menu.getChildAt(menu.getChildCount() - 1).performClick(); // "+" opens the menu
        menu.getChildAt(3).performClick(); // 投票
        Intent toVote = shadowOf(page).getNextStartedActivity();
        assertEquals(VoteActivity.class.getName(), toVote.getComponent().getClassName());

        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, toVote).setup().get();
        // Waits for the vote screen's own load, which decides whether this reader sees buttons or
        // a tip, before anything is clicked.
        StubServerRule.waitForLoading();
        vote.findViewById(R.id.vote_agree).performClick();
        StubServerRule.waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        // The vote is found by the article id string and must carry the signed-in reader's uid.
        Map<String, Object> stored = rule.server.store.first("vote", "artcleId", String.valueOf(article.get("id")));
        assertEquals(uid, ((Number) stored.get("uid")).longValue());

        // a second visit: the vote is shown as given
        VoteActivity again = Robolectric.buildActivity(VoteActivity.class, toVote).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("你已经投过票", ((TextView) again.findViewById(R.id.vote_tip)).getText().toString());
    }

    /** After one's own vote each colour's slice shows its own share of all the votes, whatever the earlier counts. */
    @Test
    public void theChartShowsTheSharesAfterTheVote() throws Exception {
        // In the first case, three earlier agrees plus one disagree make 4 votes: 3/4 = 75.0% and
        // 1/4 = 25.0%. Pass has no votes and yields no label, so only two entries appear. Second
        // case: 2 agree and 1 pass plus a disagree give 2/4, 1/4 and 1/4. Third: 1 disagree and 1
        // pass plus an agree give 1/3 each, shown to one decimal as 33.3%.
        assertEquals("[75.0%, 25.0%]", sharesAfter("a1", new int[]{3, 0, 0}, R.id.vote_disagree));
        assertEquals("[50.0%, 25.0%, 25.0%]", sharesAfter("a2", new int[]{2, 0, 1}, R.id.vote_disagree));
        assertEquals("[33.3%, 33.3%, 33.3%]", sharesAfter("a3", new int[]{0, 1, 1}, R.id.vote_agree));
    }

    /** The slices' labels in agree, disagree, pass order once this reader votes with button on earlier counts. */
    private String sharesAfter(String articleId, int[] counts, int button) throws Exception {
        // type runs from 1 to 3 and reads counts[type - 1], so counts needs exactly three entries
        // in agree, disagree, pass order.
        for (int type = 1; type <= 3; type++) {
            for (int i = 0; i < counts[type - 1]; i++) {
                // Each earlier vote within a type gets its own uid, counting up from 900.
                rule.server.store.add("vote", Store.record("uid", 900 + i, "artcleId", articleId, "vote", type));
            }
        }
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class,
                new Intent(App.getContext(), VoteActivity.class).putExtra("articleId", articleId)).setup().get();
        StubServerRule.waitForLoading();
        vote.findViewById(button).performClick();
        // The button row hides once the vote is accepted, and from then on the chart is expected
        // to hold the new counts.
        StubServerRule.waitFor(() -> vote.findViewById(R.id.vote_button_container).getVisibility() == View.GONE);
        List<String> labels = new ArrayList<>();
        // Looping over colours on the outside fixes the label order, whatever order the chart
        // keeps its slices in. A colour with no slice adds nothing.
        for (String colour : new String[]{"#82C00B", "#D40000", "#0075F8"}) {
            for (SliceValue slice : ((PieChartView) vote.findViewById(R.id.article_chart)).getPieChartData().getValues()) {
                if (slice.getColor() == Color.parseColor(colour)) {
                    // getLabelAsChars returns a char array, so it is turned into a String for the
                    // comparison.
                    labels.add(new String(slice.getLabelAsChars()));
                }
            }
        }
        return labels.toString();
    }

    @Test
    public void anArticleIsLikedOnce() throws Exception {
        InformationDetailActivity first = articlePage();
        // Both pages load before either like, so the second still offers the like and the
        // duplicate reaches the server, which must refuse it.
        InformationDetailActivity second = articlePage(); // opened before the like: it shows the article not liked
        String[] replies = {"你是第1个点赞的读者", "不能重复点赞。"};
        InformationDetailActivity[] pages = {first, second};
        for (int i = 0; i < pages.length; i++) {
            ViewGroup menu = pages[i].findViewById(R.id.detail_action_btn);
            menu.getChildAt(menu.getChildCount() - 1).performClick();
            menu.getChildAt(2).performClick(); // 点赞
            String reply = replies[i]; // each page's own dialog before the next tap, so the replies can't cross
            StubServerRule.waitFor(() -> reply.equals(StubServerRule.dialogText()));
        }
        // Two taps leave one record, so the refused like wrote nothing.
        assertEquals(1, rule.server.store.find("zan", "target", String.valueOf(article.get("id"))).size());
    }

    @Test
    public void anArticleIsLikedOnceFromItsHeader() throws Exception {
        InformationDetailActivity first = articlePage();
        InformationDetailActivity second = articlePage();
        first.findViewById(R.id.ll_agree).performClick();
        StubServerRule.waitFor(() -> "你是第1个点赞的读者".equals(StubServerRule.dialogText()));
        // The header button on the second page meets the same refusal as the menu entry did.
        second.findViewById(R.id.ll_agree).performClick();
        StubServerRule.waitFor(() -> "不能重复点赞。".equals(StubServerRule.dialogText()));
    }

    @Test
    public void aRewardIsOrderedAndStaysUnpaid() throws Exception {
        // With dashang set to 1, the menu's reward entry opens RewardActivity; the second half of
        // the test sets it to 0.
        rule.server.store.update("article", article.get("id"), Store.record("dashang", 1));
        InformationDetailActivity page = articlePage();
        ViewGroup menu = page.findViewById(R.id.detail_action_btn);
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        menu.getChildAt(4).performClick(); // 打赏
        Intent toReward = shadowOf(page).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), toReward.getComponent().getClassName());

        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class, toReward).setup().get();
        reward.findViewById(R.id.money2).performClick();
        reward.findViewById(R.id.confirmorder_alipay).performClick();
        // The order is created by an asynchronous request, hence the wait on the store itself just
        // after.
        reward.findViewById(R.id.reward_ok).performClick();
        StubServerRule.waitFor(() -> rule.server.store.first("reward", "uid", uid) != null);
        Map<String, Object> order = rule.server.store.first("reward", "uid", uid);
        // String.valueOf lets an amount stored either as a number or as text match "500".
        assertEquals("500", String.valueOf(order.get("amount")));
        assertEquals(false, order.get("paid"));

        // an article whose author takes no rewards opens nothing
        rule.server.store.update("article", article.get("id"), Store.record("dashang", 0));
        InformationDetailActivity other = articlePage();
        menu = other.findViewById(R.id.detail_action_btn);
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        menu.getChildAt(4).performClick();
        assertEquals("赏意已领,不需要打赏", ShadowToast.getTextOfLatestToast());
        // null means no activity was started at all, not merely a different one.
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void theAuthorsPage() throws Exception {
        InformationDetailActivity page = articlePage();
        page.findViewById(R.id.home2_author_container).performClick();
        Intent toAuthor = shadowOf(page).getNextStartedActivity();
        assertEquals(MyMainPageActivity.class.getName(), toAuthor.getComponent().getClassName());

        final MyMainPageActivity author = Robolectric.buildActivity(MyMainPageActivity.class, toAuthor).setup().get();
        StubServerRule.waitFor(() -> "李医生".equals(((TextView) author.findViewById(R.id.tv_name)).getText().toString()));
        // The store holds exactly one article by this author, matching the count shown here.
        assertEquals("1", ((TextView) author.findViewById(R.id.tv_ht)).getText().toString());
    }

    @Test
    public void anArticleReadBeforeOpensOffline() throws Exception {
        articlePage(); // the first visit keeps a copy of the article
        // A null active network makes the app see itself offline. The second articlePage must
        // still reach the title, which is the whole check of this test.
        shadowOf((ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        articlePage();
    }

    /** A fine comment of type 1 (a rebuttal) is shown in the fine comments' list. */
    @Test
    public void aFineRebuttalIsShown() throws Exception {
        // The comment list is built from JSON directly, not from the server, to give one
        // niceComment entry of type 1.
        CommentInfo2 info = JsonUtil.parseJsonToBean("{\"status\":\"1\",\"body\":[{\"niceComment\":"
                + "[{\"cid\":7,\"type\":1,\"content\":\"少喝饮料\",\"time\":\"2020-03-02\"}]}]}", CommentInfo2.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity serves as the adapter's context, and the null convertView and parent
        // ask getView for a freshly inflated row.
        View row = new EssenceCommentAdapter(page, info.body.get(0).niceComment).getView(0, null, null);
        assertEquals("少喝饮料", ((TextView) row.findViewById(R.id.home2_item_comment_text)).getText().toString());
    }

    /** Page 2 of the comments can't be had (the phone is offline): the reader scrolls on to page 1's last comment. */
    @Test
    public void pageOnesLastCommentIsReachedWhilePageTwoFails() throws Exception {
        // 16 comments fill exactly two pages of 8.
        for (int i = 0; i < 16; i++) { // two pages of 8
            rule.server.store.add("articleComment", Store.record("artcleId", String.valueOf(article.get("id")), "uid", uid,
                    "content", "评论" + i, "type", 0, "time", "2020-03-02"));
        }
        InformationDetailActivity page = articlePage();
        // Lets the first comments request finish before the list is measured and scrolled.
        StubServerRule.waitForNoCalls(); // page 1 of the comments is in
        ListView list = page.findViewById(R.id.home2_article_container);
        list.requestLayout(); // laid out again at its height on the screen
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping the server makes the page-2 request fail while the list scrolls.
        rule.server.stop();
        // Twenty steps of 200 px ask for 4000 px of scrolling in all, and each step waits for any
        // request it set off.
        for (int step = 0; step < 20; step++) {
            list.scrollListBy(200);
            StubServerRule.waitForNoCalls();
        }
        // Position 0 is the header, 1 to 8 are the comments and 9 is the footer. A first visible
        // position of 8 is page one's last comment, and a count of 10 shows page 2 added nothing.
        assertEquals(8, list.getFirstVisiblePosition()); // header, 8 comments, footer
        assertEquals(10, list.getCount());
    }
}
