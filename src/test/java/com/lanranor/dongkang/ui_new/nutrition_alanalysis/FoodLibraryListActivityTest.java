/*
 * A Robolectric test, with native graphics, that walks from the toolbox to the food library. It
 * then opens one food's details and searches the library, all against the stub server. Each screen
 * is built from the intent its predecessor recorded. The main looper is idled so posted work and
 * layout run, and the test polls each screen's adapter until the expected count arrives.
 * Assertions check real on-screen layout, the detail texts, and the empty-search refusal.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.info_new.FoodLibraryInfo;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.toolbox.ToolboxListActivity;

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

/** The food library from the toolbox: its list, one food's details, and searching it. */
@RunWith(RobolectricTestRunner.class)
public class FoodLibraryListActivityTest {

    /**
     * Each test gets its own stub server through this rule.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * The library, details and search screens all use the id recyclerView, so one helper reaches
     * the adapter inside each EasyRecyclerView.
     */
    static RecyclerArrayAdapter adapterOf(android.app.Activity activity) {
        return (RecyclerArrayAdapter) ((EasyRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView().getAdapter();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void browseAFoodAndSearch() throws Exception {
        ToolboxListActivity toolbox = Robolectric.buildActivity(ToolboxListActivity.class,
                new Intent(App.getContext(), ToolboxListActivity.class)).setup().get();
        toolbox.findViewById(R.id.ll_gj_1).performClick();
        FoodLibraryListActivity library = Robolectric.buildActivity(FoodLibraryListActivity.class,
                shadowOf(toolbox).getNextStartedActivity()).setup().get();
        // Idling for 500 ms runs tasks already posted and those delayed within that window,
        // including the first request's handling.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        final RecyclerArrayAdapter foods = adapterOf(library);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The library is seeded with five foods.
                return foods.getCount() == 5;
            }
        });
        // the rows as the screen lays them out: the list has the room under the title bar, and
        // the first food's name is on the screen
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        EasyRecyclerView list = (EasyRecyclerView) library.findViewById(R.id.recyclerView);
        assertTrue(list.getHeight() > 0);
        android.support.v7.widget.RecyclerView rows = list.getRecyclerView();
        // Header views come before the items among the RecyclerView's children, so the first
        // food's child index is offset by the header count.
        TextView first = (TextView) rows.getChildAt(foods.getHeaderCount()).findViewById(R.id.tv_name);
        assertEquals("米饭", first.getText().toString());
        // The view counts only if it is both shown and has some part inside the visible window.
        assertTrue(first.isShown() && first.getGlobalVisibleRect(new Rect()));
        ScreenPictures.save(library, "FoodLibraryListActivity");

        // a food's details: what 100 g hold (the second row, scrolled to)
        rows.scrollToPosition(1 + foods.getHeaderCount());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        rows.findViewHolderForAdapterPosition(1 + foods.getHeaderCount()).itemView.performClick();
        final SingleFoodDetailsActivity details = Robolectric.buildActivity(SingleFoodDetailsActivity.class,
                shadowOf(library).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The details adapter holds three rows once the food's data has arrived.
                return adapterOf(details).getCount() == 3;
            }
        });
        assertEquals("鸡蛋", details.tv_name_xq.getText().toString());
        // The energy is shown per 100 grams, built from the stored value plus its unit text.
        assertEquals("144千卡/100克", details.tv_name_value.getText().toString());

        library.findViewById(R.id.rl_search).performClick();
        FoodSearchActivity search = Robolectric.buildActivity(FoodSearchActivity.class,
                shadowOf(library).getNextStartedActivity()).setup().get();
        EditText word = (EditText) search.findViewById(R.id.et_search);
        // Searching with an empty field is refused at once, before any request.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        word.setText("米");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerArrayAdapter found = adapterOf(search);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two foods match the word, and the second match, at index 1, is checked by name.
                return found.getCount() == 2;
            }
        });
        assertEquals("小米粥", ((FoodLibraryInfo.DataBean) found.getItem(1)).fName);
    }
}
