/*
 * Tests three toolbox tools, each opened by tapping its entry in ToolboxListActivity and building
 * the started activity from that Intent: the glycemic index list and its search, the food exchange
 * pages, and the food models with their advice. Each test waits on the stub server's data reaching
 * an adapter before reading rows, and the index-list test also lays the screen out with native
 * graphics to check that the first row is really visible.
 */
package com.lanranor.dongkang.ui_new.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.info_new.FoodEexchangeInfo;
import com.lanranor.dongkang.info_new.FoodIndexInfo;
import com.lanranor.dongkang.info_new.FoodModeInfo;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.tencent.smtt.sdk.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The toolbox: the glycemic index list opened from it and its search, the food exchange and the food models. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxListActivityTest {

    /**
     * Supplies the stub server whose data fills these lists; no user is signed in for these tests.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGlycemicIndexListAndItsSearch() throws Exception {
        // as MainActivity opens it
        ToolboxListActivity toolbox = Robolectric.buildActivity(ToolboxListActivity.class,
                new Intent(App.getContext(), ToolboxListActivity.class)).setup().get();
        // ll_gj_5 starts the index list with nutritionType "2", the value the list is opened with.
        toolbox.findViewById(R.id.ll_gj_5).performClick();
        Intent next = shadowOf(toolbox).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("nutritionType"));

        FoodIndexListActivity list = Robolectric.buildActivity(FoodIndexListActivity.class, next).setup().get();
        assertEquals("升糖指数", ((TextView) list.findViewById(R.id.tv_Overall_title)).getText().toString());
        // Moves the main looper clock on 5 ms so work the list posts with that delay runs before
        // the wait.
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
        final RecyclerView rows = ((EasyRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four entries come back for this list; the wait ends only once all of them are in
                // the adapter.
                return ((RecyclerArrayAdapter) rows.getAdapter()).getCount() == 4;
            }
        });
        assertEquals("白米饭", ((FoodIndexInfo.DataBean) ((RecyclerArrayAdapter) rows.getAdapter()).getItem(0)).name);
        // and on the screen: the list has the room under the title bar, its first row is shown
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Checked after a further 500 ms of looper time so the RecyclerView has been laid out and
        // holds child views.
        assertTrue(rows.getHeight() > 0);
        // Reads the row as drawn on screen, unlike the adapter check above.
        TextView first = (TextView) rows.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("白米饭", first.getText().toString());
        assertTrue(first.isShown() && first.getGlobalVisibleRect(new Rect()));
        ScreenPictures.save(list, "FoodIndexListActivity");

        // rl_search opens the search page; typed words are sent only by the IME search action.
        list.findViewById(R.id.rl_search).performClick();
        Intent search = shadowOf(list).getNextStartedActivity();
        final FoodIndexSearchActivity searching = Robolectric.buildActivity(FoodIndexSearchActivity.class, search).setup().get();
        EditText word = (EditText) searching.findViewById(R.id.et_search);
        // nothing typed: refused, nothing sent
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());

        // "米" matches two of the entries; the second match is "米粥".
        word.setText("米");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerArrayAdapter found = (RecyclerArrayAdapter) ((EasyRecyclerView) searching.findViewById(R.id.recyclerView)).getRecyclerView().getAdapter();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.getCount() == 2;
            }
        });
        assertEquals("米粥", ((FoodIndexInfo.DataBean) found.getItem(1)).name);
    }

    @Test
    public void theFoodExchangeHasAPagePerGroup() throws Exception {
        ToolboxListActivity toolbox = Robolectric.buildActivity(ToolboxListActivity.class,
                new Intent(App.getContext(), ToolboxListActivity.class)).setup().get();
        // ll_gj_4 opens the food exchange screen, whose ViewPager adapter is only set once the
        // groups have loaded.
        toolbox.findViewById(R.id.ll_gj_4).performClick();
        final FoodEexchangeActivity exchange = Robolectric.buildActivity(FoodEexchangeActivity.class,
                shadowOf(toolbox).getNextStartedActivity()).setup().get();
        final ViewPager pager = (ViewPager) exchange.findViewById(R.id.view_pager);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        // One page per group: three groups give three pages.
        assertEquals(3, pager.getAdapter().getCount());
        // a frame lays the pages out: each list makes its header, then asks for its group (5 ms later)
        View screen = exchange.getWindow().getDecorView();
        // An exact 1080×1920 measure and layout gives the pages real sizes; the header view
        // checked just below is only in place after this pass.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        // fragments is read directly; index 1 is the second page, the 蔬菜类 group.
        final FoodEexchangeFragment vegetables = (FoodEexchangeFragment) exchange.fragments.get(1);
        assertNotNull(vegetables.tv_title_h);
        // each page asks for its own group: the second one (蔬菜类) lists its foods
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return vegetables.adapter.getCount() == 2;
            }
        });
        FoodEexchangeInfo.FoodExchangesBean first = (FoodEexchangeInfo.FoodExchangesBean) vegetables.adapter.getItem(0);
        // Name and weight are kept in separate fields and are joined here with one space for the
        // check.
        assertEquals("大白菜、菠菜 500g", first.name + " " + first.weight);
        assertEquals("等同蔬菜", vegetables.tv_title_h.getText().toString());
    }

    @Test
    public void aTappedFoodModelShowsItsAdvice() throws Exception {
        ToolboxListActivity toolbox = Robolectric.buildActivity(ToolboxListActivity.class,
                new Intent(App.getContext(), ToolboxListActivity.class)).setup().get();
        // ll_gj_7 opens the food models, listed once the data arrives.
        toolbox.findViewById(R.id.ll_gj_7).performClick();
        FoodModelActivity models = Robolectric.buildActivity(FoodModelActivity.class,
                shadowOf(toolbox).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) models.findViewById(R.id.list_view);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(3, list.getAdapter().getCount());
        // Tapping position 1 marks it as chosen; its chick flag becomes true while position 0's
        // stays false.
        list.performItemClick(null, 1, 1);
        assertEquals("手掌", ((FoodModeInfo.BodyBean) list.getAdapter().getItem(1)).name);
        assertEquals(true, ((FoodModeInfo.BodyBean) list.getAdapter().getItem(1)).chick);
        assertEquals(false, ((FoodModeInfo.BodyBean) list.getAdapter().getItem(0)).chick);
        // The fragment in fl_com has the SDK WebView as its view; its inner android WebView is
        // shadowed to read the HTML last given to loadDataWithBaseURL.
        WebView page = (WebView) models.getSupportFragmentManager().findFragmentById(R.id.fl_com).getView();
        assertEquals("<p>一掌心大小的瘦肉约等于一份肉类（50克）。</p>",
                shadowOf((android.webkit.WebView) page.getView()).getLastLoadDataWithBaseURL().data);
    }
}
