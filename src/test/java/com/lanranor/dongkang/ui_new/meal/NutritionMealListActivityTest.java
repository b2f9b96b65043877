/*
 * Opens the nutrition meal list as the system would and waits for at least two meals from the stub
 * server. It taps the first meal and follows the started intent to its detail page. There it waits
 * for the meal's title, then checks the meal time, the three foods in the grid with the first
 * food's name and amount, and the four entries for what the foods hold.
 */
package com.lanranor.dongkang.ui_new.meal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MealDetailInfo;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The nutrition meals (营养餐, opened as the system starts it): the list, and one meal's foods and what they hold. */
@RunWith(RobolectricTestRunner.class)
public class NutritionMealListActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aMealShowsItsFoodsAndWhatTheyHold() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500002111");
        NutritionMealListActivity list = Robolectric.buildActivity(NutritionMealListActivity.class).setup().get();
        final RecyclerView meals = list.findViewById(R.id.rv_meals);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least two items are awaited before any row is used, so the list is known to
                // hold more than one meal.
                return meals.getAdapter() != null && meals.getAdapter().getItemCount() >= 2;
            }
        });
        // A RecyclerView creates no view holders until it is measured and laid out; without this
        // step findViewHolderForAdapterPosition(0) returns null.
        meals.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        meals.layout(0, 0, 1080, 4000);
        meals.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NutritionMealDetailActivity.class.getName(), next.getComponent().getClassName());

        final NutritionMealDetailActivity meal = Robolectric.buildActivity(NutritionMealDetailActivity.class, next).setup().get();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title appears only after the detail's own server reply, so it also serves as
                // the sign that the page has loaded.
                return "鸡蛋小米粥早餐".equals(((TextView) meal.findViewById(R.id.tv_meal_title)).getText().toString());
            }
        });
        assertEquals("早餐", ((TextView) meal.findViewById(R.id.tv_meal_time)).getText().toString());
        GridView foods = meal.findViewById(R.id.gv_food_material);
        assertEquals(3, foods.getAdapter().getCount());
        // The grid's adapter hands back the food beans themselves, so the name and amount are read
        // from key and value.
        MealDetailInfo.FoodMaterialBean millet = (MealDetailInfo.FoodMaterialBean) foods.getAdapter().getItem(0);
        assertEquals("小米粥", millet.key);
        assertEquals("250克", millet.value);
        // 250 g millet porridge, 60 g egg and 200 g milk: 115 + 86.4 + 130 kcal
        RecyclerView holds = meal.findViewById(R.id.recycle_species);
        assertEquals(4, holds.getAdapter().getItemCount());
    }
}
