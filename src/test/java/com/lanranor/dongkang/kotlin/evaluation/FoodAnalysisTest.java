/*
 * Drives the food photo flow under Robolectric against the stub server that the rule starts.
 * Permissions and a mounted storage state are set first. The start button then opens a choice
 * sheet, and its first item launches the camera. A small bitmap is returned as the camera's
 * result, which makes the screen send the photo off. The activity the screen starts once the reply
 * is in is then built by hand, so the dish rows it shows can be checked.
 */
package com.lanranor.dongkang.kotlin.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.kotlin.analysis.FoodResultAnalysisActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The food photo: taken with the camera, sent for analysis, its dishes and calories shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoodAnalysisTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void photographAMealAndSeeItsCalories() throws Exception {
        // Granted before the activity is built, so any check it makes at creation or on the click
        // already sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Storage is reported as mounted for any code that looks at it before saving or reading
        // the photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FoodAnalysisActivityKt food = Robolectric.buildActivity(FoodAnalysisActivityKt.class,
                new Intent(App.getContext(), FoodAnalysisActivityKt.class)).setup().get();
        TextView start = food.findViewById(R.id.tv_start);
        assertEquals("拍照", start.getText().toString());
        // A positive height shows a real layout pass ran, which the class-level NATIVE graphics
        // mode allows.
        assertTrue(start.getHeight() > 0);
        start.performClick();
        AlertDialog sheet = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 0 is the camera choice; the next assertion confirms it by the intent's action.
        shadowOf(sheet).clickOnItem(0);
        Intent camera = shadowOf(food).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        // With no output location set, ACTION_IMAGE_CAPTURE hands back its thumbnail in the "data"
        // extra, so the bitmap is placed there.
        shadowOf(food).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // The analysis call is asynchronous, so the test waits until the screen has queued a new
        // activity. Peeking leaves that intent in place for the get below.
        StubServerRule.waitFor(() -> shadowOf(food).peekNextStartedActivity() != null);
        FoodResultAnalysisActivity result = Robolectric.buildActivity(FoodResultAnalysisActivity.class,
                shadowOf(food).getNextStartedActivity()).setup().get();
        LinearLayout rows = result.findViewById(R.id.ll_data);
        // The stub reply yields two dishes, and the first row must show rice with 116 KCAL.
        assertEquals(2, rows.getChildCount());
        assertEquals("米饭", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("116 KCAL", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_ka)).getText().toString());
    }
}
