/*
 * Follows the toolbox to the reference intake list and on to a nutrient's full-screen picture,
 * with the stub server serving a 60 by 90 PNG for that picture. It checks the picture screen's
 * title and that the image view's height is set from the bitmap's proportions once it loads. It
 * also checks that the back control finishes the screen.
 */
package com.lanranor.dongkang.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.toolbox.FoodIndexListActivity;
import com.lanranor.dongkang.ui_new.toolbox.ToolboxListActivity;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

/** The full-screen picture: a nutrient's detail picture, from the reference intake list, fills the width at its proportions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneImgActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aNutrientsPictureFillsTheWidthAtItsProportions() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The picture is made in memory as a blank bitmap, 60 wide and 90 tall, compressed to PNG,
        // so only its proportions matter.
        Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // It is served under the path that the first nutrient row's picture is fetched from.
        rule.server.files.put("nutrient/Pro.png", png.toByteArray());

        // the toolbox (MainActivity's AI panel opens it) -> 参考摄入量 -> 蛋白质
        ToolboxListActivity toolbox = Robolectric.buildActivity(ToolboxListActivity.class,
                new Intent(App.getContext(), ToolboxListActivity.class)).setup().get();
        toolbox.findViewById(R.id.ll_gj_3).performClick();
        FoodIndexListActivity list = Robolectric.buildActivity(FoodIndexListActivity.class,
                shadowOf(toolbox).getNextStartedActivity()).setup().get();
        // Runs the main looper briefly so the list screen's posted work starts before the test
        // waits for rows.
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
        EasyRecyclerView rows = (EasyRecyclerView) list.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(rows, 1);
        GroupTestSupport.row(rows, 0, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(OneImgActivity.class.getName(), open.getComponent().getClassName());

        OneImgActivity picture = Robolectric.buildActivity(OneImgActivity.class, open).setup().get();
        assertEquals("蛋白质", ((TextView) picture.findViewById(R.id.tv_Overall_title)).getText().toString());
        final ImageView img = (ImageView) picture.findViewById(R.id.im_img);
        // The height stays WRAP_CONTENT until the downloaded image sets it, so a changed height is
        // the sign the load finished.
        StubServerRule.waitFor(() -> img.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT);
        assertTrue(img.getLayoutParams().width > 0);
        // The height must be the width times 90 over 60, so a width of 480 would need a height of
        // 720, and integer division floors any remainder.
        assertEquals(img.getLayoutParams().width * 90 / 60, img.getLayoutParams().height);
        picture.findViewById(R.id.rl_fanhui).performClick();
        assertTrue(picture.isFinishing());
    }
}
