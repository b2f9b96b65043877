/*
 * Opens the hosted service page with no extras after a sign-in. It waits until the server reply
 * has made the plan list visible and laid out the first header row, then checks the title and
 * saves a screen picture. The picture needs native graphics, which is set on the single test.
 */
package com.lanranor.dongkang.ui_new.hosted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The hosted (service) page, as a team tab opens it (startActivity(HostedActivity.class), no extras). */
@RunWith(RobolectricTestRunner.class)
public class HostedActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHostedPageShowsItsHeader() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500004141");
        final HostedActivity hosted = Robolectric.buildActivity(HostedActivity.class,
                new Intent(App.getContext(), HostedActivity.class)).setup().get();
        // A height above zero shows layout has run, so the saved picture is not blank.
        GroupTestSupport.waitFor(() -> hosted.findViewById(R.id.id_list_plan).getVisibility() == View.VISIBLE
                && hosted.findViewById(R.id.rl_gljh_1).getHeight() > 0);
        assertEquals("服务", ((TextView) hosted.findViewById(R.id.tv_Overall_title)).getText().toString());
        // Layout params take their type from the parent, so this shows rl_gljh_1 still sits inside
        // a RelativeLayout.
        assertTrue(hosted.findViewById(R.id.rl_gljh_1).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        ScreenPictures.save(hosted, "HostedActivity");
    }

}
