package com.lanranor.dongkang.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.room.AIBean;
import com.lanranor.dongkang.room.AIDatabase;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The AI sheet: the stored entries in a four-column grid. */
@RunWith(RobolectricTestRunner.class)
public class AIDialogViewTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        onWorker(() -> App.getDBAI().aiDao().deleteAll());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Room refuses the main thread, as the app's own code does its reads elsewhere. */
    private static void onWorker(Runnable step) throws Exception {
        Thread worker = new Thread(step);
        worker.start();
        worker.join();
    }

    /** Shows the sheet before its worker has read the table, and waits until the grid is filled. */
    private GridView open() throws Exception {
        // the worker's first step, AIDatabase.getDatabase, waits until the sheet is on screen
        synchronized (AIDatabase.class) {
            new AIDialogView(activity).show();
            shadowOf(Looper.getMainLooper()).idle();
        }
        final GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_view);
        StubServerRule.waitFor(() -> grid.getAdapter() != null && grid.getOnItemClickListener() != null);
        return grid;
    }

    @Test
    public void theGridIsFilledWhenTheSheetShowsBeforeTheListIsRead() throws Exception {
        GridView grid = open();
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals(4, grid.getNumColumns());
    }

    @Test
    public void equalCountsPutTheLatestClickFirst() throws Exception {
        onWorker(() -> App.getDBAI().aiDao().insertAll(entry("A", 100), entry("B", 300), entry("C", 200)));
        GridView grid = open();
        String order = "";
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            order += ((AIBean) grid.getAdapter().getItem(i)).title;
        }
        assertEquals("BCA", order);
    }

    private static AIBean entry(String title, long clickTime) {
        AIBean bean = new AIBean();
        bean.title = title;
        bean.clicks = 1;
        bean.clickTime = clickTime;
        return bean;
    }
}
