/*
 * Robolectric tests for the topic (专题) screens backed by the StubServerRule's store: each test
 * seeds an article and a theme that lists the first goods. The first test opens the topic list and
 * goes on to a topic, while the second opens a topic's detail screen directly. The detail screen
 * loads its name and expert first and shows its goods only after the web view reports that its
 * page started, which the tests trigger by hand. The second test then orders from the goods popup
 * and reads the order's count back from the store.
 */
package com.lanranor.dongkang.ui.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.artcle.SubjectDetailActivity5;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import stubserver.Store;

/** Topics (专题), as the system starts their list: a topic opens with its expert, summary and goods. */
@RunWith(RobolectricTestRunner.class)
public class SubjectTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aTopicShowsItsExpertAndGoods() throws Exception {
        Store store = rule.server.store;
        ShopTestSupport.signInBuyer(store);
        // The expert is a plain user record; the article points at it through userId, so the topic
        // page can show its name, title and remark.
        Map<String, Object> expert = store.add("user", Store.record("trueName", "周营养师", "title", "注册营养师"));
        Map<String, Object> article = store.add("article", Store.record("title", "早餐怎么吃", "zy", "营养早餐",
                "context", "<p>早餐要有谷物和蛋白质</p>", "userId", expert.get("id"), "remark", "一份好早餐，一天好精神"));
        Map<String, Object> oats = store.list("goods").get(0);
        // The theme links the article through artcleId and the goods through their goodsId values,
        // not their record ids.
        store.add("theme", Store.record("mName", "健康早餐", "img", "", "artcleId", article.get("id"),
                "goodsIds", Arrays.asList(oats.get("goodsId"))));

        SubjectActivity topics = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        StubServerRule.waitForLoading();
        ListView rows = topics.findViewById(R.id.lv_waitpay_commodity);
        StubServerRule.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Passing the header count as the position clicks the first real topic row rather than a
        // header.
        shadowOf(rows).performItemClick(rows.getHeaderViewsCount());
        Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals(SubjectDetailActivity5.class.getName(), open.getComponent().getClassName());

        SubjectDetailActivity5 topic = Robolectric.buildActivity(SubjectDetailActivity5.class, open).setup().get();
        TextView name = topic.findViewById(R.id.tv_subject_name);
        // The topic's name arrives from the server after start-up; waiting for any text avoids
        // reading the still-empty view.
        StubServerRule.waitFor(() -> name.getText().length() > 0);
        assertEquals("健康早餐", name.getText().toString());
        assertEquals("周营养师", ((TextView) topic.findViewById(R.id.tv_expert_name)).getText().toString());
        assertEquals("注册营养师", ((TextView) topic.findViewById(R.id.tv_expert_lable)).getText().toString());
        assertEquals("一份好早餐，一天好精神", ((TextView) topic.findViewById(R.id.tv_expert_zj)).getText().toString());
        // the page's text is shown in a web view; once it starts (Robolectric's web view loads nothing) the goods show
        WebView web = (WebView) ((ViewGroup) topic.findViewById(R.id.ll_webview)).getChildAt(0);
        // The goods show only after this callback, and Robolectric's web view never makes it by
        // itself, so the test calls it directly.
        shadowOf(web).getWebViewClient().onPageStarted(web, "about:blank", null);
        ShopTestSupport.waitFor(() -> "高纤维燕麦片".equals(((TextView) topic.findViewById(R.id.sub_tv_goods_name)).getText().toString()));
    }

    @Test
    public void aTypedCountIsTheCountOrdered() throws Exception {
        Store store = rule.server.store;
        long uid = ShopTestSupport.signInBuyer(store);
        Map<String, Object> article = store.add("article", Store.record("title", "早餐怎么吃", "context", "<p>早餐</p>"));
        Map<String, Object> theme = store.add("theme", Store.record("mName", "健康早餐", "img", "", "artcleId", article.get("id"),
                "goodsIds", Arrays.asList(store.list("goods").get(0).get("goodsId"))));
        // Opens the detail screen straight from the theme's id, passed as a string under mid,
        // without going through the list.
        Intent open = new Intent(App.getContext(), SubjectDetailActivity5.class).putExtra("mid", String.valueOf(theme.get("id")));
        SubjectDetailActivity5 topic = Robolectric.buildActivity(SubjectDetailActivity5.class, open).setup().get();
        StubServerRule.waitFor(() -> ((TextView) topic.findViewById(R.id.tv_subject_name)).getText().length() > 0);
        WebView web = (WebView) ((ViewGroup) topic.findViewById(R.id.ll_webview)).getChildAt(0);
        shadowOf(web).getWebViewClient().onPageStarted(web, "about:blank", null);
        ShopTestSupport.waitFor(() -> ((TextView) topic.findViewById(R.id.sub_tv_goods_name)).getText().length() > 0);

        topic.findViewById(R.id.sub_btn_goods_go).performClick();
        // The go button opens a popup with a number field; typing 3 there sets the count instead
        // of tapping add.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.order_edittxt_num)).setText("3");
        popup.findViewById(R.id.tv_confirm_order).performClick();
        StubServerRule.waitFor(() -> !store.find("order", "uid", uid).isEmpty());
        // The store keeps counts as longs, so the typed 3 is compared as 3L.
        assertEquals(3L, store.find("order", "uid", uid).get(0).get("count"));
    }
}
