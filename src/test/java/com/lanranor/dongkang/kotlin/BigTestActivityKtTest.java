/*
 * Opens BigTestActivityKt, checks that its grid holds 51 entries, and clicks the entries at
 * positions 28, 34 and 37, checking that each one starts the expected activity. Clicks go through
 * performItemClick with a null view, so the listener gets only the position and id. Entry 28 must
 * also pass isLian as true.
 */
package com.lanranor.dongkang.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.JsonDataActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.tryout.TryoutListctivity;
import com.lanranor.dongkang.ui_new.nutrition_alanalysis.InformationNickNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The big test page: its numbered entries each open their screen. */
@RunWith(RobolectricTestRunner.class)
public class BigTestActivityKtTest {

    @Test
    public void entriesOpenTheirScreens() {
        BigTestActivityKt activity = Robolectric.buildActivity(BigTestActivityKt.class,
                new Intent(App.getContext(), BigTestActivityKt.class)).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // The count fixes the list's length, so adding or removing an entry also shifts the
        // positions clicked below.
        assertEquals(51, grid.getAdapter().getCount());

        // The id passed equals the position, and the listener receives both values.
        grid.performItemClick(null, 28, 28);
        Intent nutrition = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationNickNameActivity.class.getName(), nutrition.getComponent().getClassName());
        assertTrue(nutrition.getBooleanExtra("isLian", false));

        grid.performItemClick(null, 34, 34);
        assertEquals(TryoutListctivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 37, 37);
        assertEquals(JsonDataActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
