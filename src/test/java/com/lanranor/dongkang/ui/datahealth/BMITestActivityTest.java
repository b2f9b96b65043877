package com.lanranor.dongkang.ui.datahealth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanranor.dongkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 量化身体: the BMI entry opens the BMI test page. */
@RunWith(RobolectricTestRunner.class)
public class BMITestActivityTest {

    @Test
    public void theBmiEntryOpensTheBmiTest() {
        QuantifyActivity quantify = Robolectric.buildActivity(QuantifyActivity.class).setup().get();
        quantify.findViewById(R.id.health_test2).performClick();
        Intent bmi = shadowOf(quantify).getNextStartedActivity();
        assertEquals(BMITestActivity.class.getName(), bmi.getComponent().getClassName());

        BMITestActivity test = Robolectric.buildActivity(BMITestActivity.class, bmi).setup().get();
        ViewGroup page = (ViewGroup) test.findViewById(R.id.rl_test);
        WebView web = (WebView) page.getChildAt(0);
        assertEquals("https://api.app-service.example/d_/WX_share/BMI_test.html", shadowOf(web).getLastLoadedUrl());
    }
}
