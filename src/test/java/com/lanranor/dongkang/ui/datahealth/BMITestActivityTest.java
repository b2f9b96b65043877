/*
 * Clicks the BMI tile in ToolboxListActivity and reads the intent Robolectric recorded instead of
 * starting an activity. It then builds BMITestActivity from that same intent, so whatever extras
 * the toolbox put in reach the page. The test checks the title and the address the embedded
 * WebView was asked to load.
 */
package com.lanranor.dongkang.ui.datahealth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui_new.toolbox.ToolboxListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The toolbox's BMI entry (the toolbox as MainActivity's AI panel opens it) opens the BMI test page. */
@RunWith(RobolectricTestRunner.class)
public class BMITestActivityTest {

    @Test
    public void theBmiEntryOpensTheBmiTest() {
        ToolboxListActivity toolbox = Robolectric.buildActivity(ToolboxListActivity.class,
                new Intent(App.getContext(), ToolboxListActivity.class)).setup().get();
        toolbox.findViewById(R.id.ll_gj_8).performClick();
        // getNextStartedActivity hands back, and removes, the most recent intent passed to
        // startActivity by the toolbox.
        Intent bmi = shadowOf(toolbox).getNextStartedActivity();
        assertEquals(BMITestActivity.class.getName(), bmi.getComponent().getClassName());

        BMITestActivity test = Robolectric.buildActivity(BMITestActivity.class, bmi).setup().get();
        assertEquals("BMI计算", ((TextView) test.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup page = (ViewGroup) test.findViewById(R.id.rl_test);
        // The cast expects the WebView to be the first child of the rl_test container.
        WebView web = (WebView) page.getChildAt(0);
        // The shadow keeps the last URL given to loadUrl, so this check needs no network access.
        assertEquals("https://api.app-service.example/d_/WX_share/BMI_test.html", shadowOf(web).getLastLoadedUrl());
    }
}
