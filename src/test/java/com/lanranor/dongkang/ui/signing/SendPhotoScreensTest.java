package com.lanranor.dongkang.ui.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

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

/** Screens whose photo grid starts with the add-photo tile marked by the Integer 1 (not a drawable). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendPhotoScreensTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private static void showsTheAddTile(Activity screen) throws Exception {
        final GridView grid = screen.findViewById(R.id.id_grid_sign);
        GroupTestSupport.waitFor(() -> grid.getChildCount() == 1 && grid.getChildAt(0).getHeight() > 0);
        View add = grid.getChildAt(0).findViewById(R.id.iv_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertNotNull(add.getBackground());
    }

    /** A group's new post, as the group's posts page (XiaozuDynamicActivity) opens it. */
    @Test
    public void sendADynamicOpens() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500003131");
        Intent intent = new Intent(App.getContext(), SendDynamicActivity.class).putExtra("from", "top").putExtra("tid", "5");
        SendDynamicActivity send = Robolectric.buildActivity(SendDynamicActivity.class, intent).setup().get();
        showsTheAddTile(send);
        ScreenPictures.save(send, "SendDynamicActivity");
    }

    /** The newer management-note editor (nothing in the app opens it), with a team's tid as the older one gets. */
    @Test
    public void sendAManagementNoteV2Opens() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500003132");
        Intent intent = new Intent(App.getContext(), SendManageNoteActivityV2.class).putExtra("tid", "7");
        SendManageNoteActivityV2 send = Robolectric.buildActivity(SendManageNoteActivityV2.class, intent).setup().get();
        showsTheAddTile(send);
        ScreenPictures.save(send, "SendManageNoteActivityV2");
    }
}
