/*
 * Drives the day's diet page, the food library and the own-food form under Robolectric, against a
 * local server whose store the tests read back. Each test signs a user in and opens the day's page
 * through open(), which holds the first meal-list reply until the page has had one frame. The
 * tests then go from the breakfast page into the library through openLibrary and back, checking
 * both the adapters' rows and the stored mealFood or customFood records. confirm() taps OK on the
 * newest showing dialog, and page() finds a library tab's view by its fragment type.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.FoodLibraryInfo;
import com.lanranor.dongkang.info_new.NutritionalAnalysisInfo;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.NutritionEndpoints;
import stubserver.StubServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The diet evaluation (膳食评价, opened as the system starts it): a food of the library added to
 * breakfast shows on the breakfast page and lets the day be analysed; a food of one's own made from
 * the library's second tab is eaten then too; both can be taken off again.
 */
@RunWith(RobolectricTestRunner.class)
public class NutritionalAnalysisActivityTest {

    /**
     * The server the screens talk to: rule.server.store is read back to see what the screens sent,
     * and rule.server.on replaces an endpoint's answer.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Digs the RecyclerArrayAdapter out of a page's EasyRecyclerView with id recyclerView; the
     * cast holds only for pages whose list uses that adapter type, as the breakfast page and the
     * own-food tab do here.
     */
    private static RecyclerArrayAdapter adapter(View page) {
        return (RecyclerArrayAdapter) ((EasyRecyclerView) page.findViewById(R.id.recyclerView)).getRecyclerView().getAdapter();
    }

    /**
     * Waits until the adapter holds exactly count rows; the count is read inside the Callable, so
     * it reflects the adapter at each check rather than at the moment this is called.
     */
    private static void waitForCount(final RecyclerArrayAdapter adapter, final int count) throws Exception {
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() == count;
            }
        });
    }

    /**
     * The day's page as the system starts it. Its first reply is held back until the page's first
     * frame has laid out the meal pages (the page fills them from that reply; the stand-in on
     * loopback answers sooner than a first frame comes).
     */
    private NutritionalAnalysisActivity open() throws Exception {
        // Counted down once the page has had its first frame; the endpoint below waits on it
        // before answering.
        final CountDownLatch framed = new CountDownLatch(1);
        rule.server.on("/json/mealList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) throws Exception {
                // await's result is ignored, so if the latch is never released the reply still
                // goes out after five seconds.
                framed.await(5, TimeUnit.SECONDS);
                // After the hold the usual meal-list answer is given, so the day's data is the
                // same as without the override.
                return NutritionEndpoints.mealList(rule.server, request);
            }
        });
        // setup() runs create, start and resume; the page's first meal-list request goes out here
        // and waits at the latch.
        NutritionalAnalysisActivity analysis = Robolectric.buildActivity(NutritionalAnalysisActivity.class).setup().get();
        // Runs 100 ms of the main looper so the meal pages are laid out before the reply can
        // arrive.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Releases the held reply; from here the page fills its meal pages from it.
        framed.countDown();
        // nutritionalAnalysisFragment1 is the breakfast page; its empty tip is the marker this
        // helper waits on.
        final TextView empty = analysis.nutritionalAnalysisFragment1.getView().findViewById(R.id.tv_tips_null);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getText().toString().startsWith("你暂时还没有早餐数据"); // the day's reply is in
            }
        });
        return analysis;
    }

    /** Taps OK on the confirmation showing (utils.MyDialog). */
    private static void confirm() throws Exception {
        // Waits until dialog text is reported, so a dialog opened after a network step is already
        // up before its button is looked for.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServerRule.dialogText() != null;
            }
        });
        // Every dialog shown so far, including ones already dismissed, hence the isShowing check
        // below.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the end of the list so that the most recently shown dialog with an OK button
        // is tapped, and not an older one such as the amount dialog.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(R.id.dialog_ok) != null) {
                dialogs.get(i).findViewById(R.id.dialog_ok).performClick();
                // Only one dialog is tapped; if none matches, nothing is clicked and the caller's
                // next wait is what fails.
                return;
            }
        }
    }

    /** Opens the food library for breakfast from the breakfast page, as its add button does. */
    private static FoodLibraryActivity openLibrary(NutritionalAnalysisActivity analysis) {
        View breakfast = analysis.nutritionalAnalysisFragment1.getView();
        // The add button starts another Activity, so the Intent is taken from the shadow rather
        // than from a view.
        breakfast.findViewById(R.id.tv_add).performClick();
        Intent next = shadowOf(analysis).getNextStartedActivity();
        // Fails at once if the add button started some other screen.
        assertEquals(FoodLibraryActivity.class.getName(), next.getComponent().getClassName());
        // Built from that exact Intent so the extras the breakfast page put on it reach the
        // library; the title check in the first test relies on them.
        return Robolectric.buildActivity(FoodLibraryActivity.class, next).setup().get();
    }

    /**
     * Returns the view of the first fragment of the given type in the library's fragment manager;
     * the fragment must already be attached, or an AssertionError names the missing type.
     */
    private static View page(FoodLibraryActivity library, Class<?> type) {
        for (Fragment fragment : library.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void aLibraryFoodIsEatenAnalysedAndTakenOff() throws Exception {
        // signIn returns the uid that the stored mealFood rows are filtered by below.
        final long uid = GroupTestSupport.signIn(rule.server.store, "13500002101");
        NutritionalAnalysisActivity analysis = open();
        final View breakfast = analysis.nutritionalAnalysisFragment1.getView();
        assertEquals(View.VISIBLE, breakfast.findViewById(R.id.ll_null).getVisibility()); // nothing eaten yet
        // With nothing eaten, the analyse button is expected to answer with the toast below rather
        // than open the chart.
        breakfast.findViewById(R.id.tv_analyze).performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请先添加当天吃的食物".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        FoodLibraryActivity library = openLibrary(analysis);
        assertEquals("添加早餐", ((TextView) library.findViewById(R.id.tv_Overall_title)).getText().toString());
        // The library's food list tab, taken by fragment type.
        EasyRecyclerView foods = page(library, FoodLibraryListFragment.class).findViewById(R.id.recyclerView);
        // Waits on the food list's reply, with five as the item count it waits for.
        GroupTestSupport.waitForItems(foods, 5);
        RecyclerArrayAdapter libraryAdapter = (RecyclerArrayAdapter) foods.getRecyclerView().getAdapter();
        // Adapter index 1 is the food chosen below; its name is checked first so a reordered list
        // fails here rather than later.
        assertEquals("鸡蛋", ((FoodLibraryInfo.DataBean) libraryAdapter.getItem(1)).fName);
        // row takes the header count so that adapter index 1 maps to the right child view; view_r
        // is the row's add control, which opens the amount dialog.
        GroupTestSupport.row(foods, 1, libraryAdapter.getHeaderCount()).findViewById(R.id.view_r).performClick();
        // The newest dialog is the amount dialog the row just opened.
        Dialog amount = ShadowDialog.getLatestDialog();
        amount.findViewById(R.id.tv_confirm).performClick(); // the weight shown: 100 g

        // The breakfast page's list, which gains the food once the library's add is answered.
        final RecyclerArrayAdapter eaten = adapter(breakfast);
        waitForCount(eaten, 1);
        NutritionalAnalysisInfo.DinnerBean egg = (NutritionalAnalysisInfo.DinnerBean) eaten.getItem(0);
        assertEquals("鸡蛋", egg.name);
        // The ratio is checked as the server sent it for this food at the weight shown.
        assertEquals("144", egg.ratio);
        // Read by uid so only this user's meal rows are counted.
        List<Map<String, Object>> stored = rule.server.store.find("mealFood", "uid", uid);
        assertEquals(1, stored.size());
        // The stored row keeps the chosen food's id and type 0, the type a breakfast entry is
        // stored with here.
        assertEquals("f2", stored.get(0).get("foodId"));
        assertEquals(0L, stored.get(0).get("type"));
        // The empty block is hidden now that a row exists.
        assertEquals(View.GONE, breakfast.findViewById(R.id.ll_null).getVisibility());

        // the day now has food: analysing it opens the nutrition chart
        breakfast.findViewById(R.id.tv_analyze).performClick();
        // Waits for the loading shown during the analyse request to end before the started Intent
        // is read.
        GroupTestSupport.waitForLoading();
        // getNextStartedActivity takes Intents off a queue; the library's Intent was already taken
        // in openLibrary, so this one is the chart.
        Intent chart = shadowOf(analysis).getNextStartedActivity();
        assertEquals(WebViewX5Activity.class.getName(), chart.getComponent().getClassName());
        assertEquals("营养分析", chart.getStringExtra("title"));

        // taken off breakfast again
        View row = GroupTestSupport.row((EasyRecyclerView) breakfast.findViewById(R.id.recyclerView), 0, eaten.getHeaderCount());
        row.findViewById(R.id.im_del).performClick();
        // Deleting asks for confirmation first; nothing is sent until OK is tapped.
        confirm();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The store keeps the row and flags it deleted, so get(0) still finds it.
                return Boolean.TRUE.equals(rule.server.store.find("mealFood", "uid", uid).get(0).get("deleted"));
            }
        });
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return breakfast.findViewById(R.id.ll_null).getVisibility() == View.VISIBLE;
            }
        });
        waitForCount(eaten, 0); // the row taken off is gone from the page too
    }

    @Test
    public void aMonthTheServerRefusesLeavesTheCalendarBare() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500002103");
        // Every calendar-month request is answered with a failure carrying the text given here.
        rule.server.on("/json/selectCalendarRecord.htm", request -> StubServer.fail("请先登录"));
        // open() still waits for the breakfast reply, so the day's page loads apart from the
        // calendar.
        open();
        StubServerRule.waitForNoCalls(); // its refusal handled without a crash
    }

    @Test
    public void aFoodOfOnesOwnIsMadeEatenAndDeleted() throws Exception {
        final long uid = GroupTestSupport.signIn(rule.server.store, "13500002102");
        NutritionalAnalysisActivity analysis = open();
        FoodLibraryActivity library = openLibrary(analysis);
        library.findViewById(R.id.ll__2).performClick(); // 自定义 tab
        // The own-food tab's view, whose footer starts the create form.
        View none = page(library, FoodCreateListFragment.class);
        // The tab's list request has to end before the footer is tapped.
        GroupTestSupport.waitForLoading();
        none.findViewById(R.id.rl_footer).performClick();
        // The form is started by the library, so its Intent comes from the library's shadow.
        Intent create = shadowOf(library).getNextStartedActivity();
        // Built from that Intent so the form gets the library's extras, which the finishing check
        // below depends on.
        FoodCreateActivity form = Robolectric.buildActivity(FoodCreateActivity.class, create).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("自制蔬菜沙拉");
        ((EditText) form.findViewById(R.id.et_weight)).setText("200");
        // Name and weight are set but heat is not, so saving is refused with the toast checked
        // next.
        form.findViewById(R.id.tv_right_ok).performClick();
        assertEquals("请输入热量", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_heat)).setText("150");
        Thread.sleep(1100); // the done button takes one tap a second (of the wall clock)
        // Second tap, now with heat 150: this one saves.
        form.findViewById(R.id.tv_right_ok).performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The form finishing is the sign the save went through.
                return form.isFinishing();
            }
        });
        assertTrue(library.isFinishing()); // made from the library: back on the day's page

        // fcRatio is per 100 g: 150 / 200 × 100 = 75.
        Map<String, Object> made = rule.server.store.first("customFood", "uid", uid);
        assertNotNull(made);
        assertEquals("75", made.get("fcRatio")); // 150 kcal in 200 g
        final RecyclerArrayAdapter eaten = adapter(analysis.nutritionalAnalysisFragment1.getView());
        // Once made, the food is also eaten, so the breakfast page gets one row.
        waitForCount(eaten, 1);
        NutritionalAnalysisInfo.DinnerBean salad = (NutritionalAnalysisInfo.DinnerBean) eaten.getItem(0);
        assertEquals("自制蔬菜沙拉", salad.name);
        assertEquals("200", salad.weight);
        // fType 1 is what the salad, an own food, carries on the day's page.
        assertEquals(1, salad.fType);

        // the library, opened again, lists it among one's own foods; deleted there
        FoodLibraryActivity again = openLibrary(analysis);
        again.findViewById(R.id.ll__2).performClick();
        final View own = page(again, FoodCreateListFragment.class);
        final RecyclerArrayAdapter mine = adapter(own);
        // The own-food tab lists exactly the one food made above.
        waitForCount(mine, 1);
        FoodLibraryInfo.DataBean listed = (FoodLibraryInfo.DataBean) mine.getItem(0);
        assertEquals("自制蔬菜沙拉", listed.fName);
        assertEquals("75", listed.fcRatio);
        // Header count again maps adapter index 0 to its child view.
        View row = GroupTestSupport.row((EasyRecyclerView) own.findViewById(R.id.recyclerView), 0, mine.getHeaderCount());
        row.findViewById(R.id.im_del).performClick();
        // Same confirmation as for a meal row.
        confirm();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // As with meal rows, the made food stays in the store with deleted set.
                return Boolean.TRUE.equals(rule.server.store.first("customFood", "uid", uid).get("deleted"));
            }
        });
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tab shows its empty block once its list is empty again.
                return own.findViewById(R.id.ll_null).getVisibility() == View.VISIBLE;
            }
        });
    }
}
