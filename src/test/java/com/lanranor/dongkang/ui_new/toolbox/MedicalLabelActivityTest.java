package com.lanranor.dongkang.ui_new.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.widget.webview.WebViewX5ShareActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The check-up guide (体检指引) from the toolbox: an item tapped opens its page to read and share,
 * made from the health library's entry of that name. The item names are not in the given layouts,
 * so the test writes one on the first men's item.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalLabelActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void anItemOpensItsSharedPage() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500002141");
        ToolboxListActivity toolbox = Robolectric.buildActivity(ToolboxListActivity.class,
                new Intent(App.getContext(), ToolboxListActivity.class)).setup().get();
        toolbox.findViewById(R.id.ll_gj_10).performClick();
        final MedicalLabelActivity guide = Robolectric.buildActivity(MedicalLabelActivity.class,
                shadowOf(toolbox).getNextStartedActivity()).setup().get();
        assertEquals("体检指引", ((TextView) guide.findViewById(R.id.tv_Overall_title)).getText().toString());

        TextView item = guide.manFragment.getView().findViewById(R.id.tv_label_1);
        item.setText("高血压");
        item.performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(guide).peekNextStartedActivity() != null;
            }
        });
        Intent page = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebViewX5ShareActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("高血压", page.getStringExtra("title"));
        assertEquals("血压持续高于140/90毫米汞柱。", page.getStringExtra("share_zy"));
        String path = page.getStringExtra("path");
        assertTrue(path, path.startsWith(rule.server.address() + "/examination/"));
        assertTrue(new String(rule.server.files.get(path.substring(rule.server.address().length() + 1)), "UTF-8")
                .contains("血压持续高于140/90毫米汞柱。"));
    }

    /** An item the server has no guide for opens nothing, and the guide stays. */
    @Test
    public void anItemWithoutAGuideOpensNothing() throws Exception {
        rule.server.on("/json/examinationItemShare.htm", request -> StubServer.fail("暂无该项目的体检指引"));
        MedicalLabelActivity guide = Robolectric.buildActivity(MedicalLabelActivity.class,
                new Intent(App.getContext(), MedicalLabelActivity.class)).setup().get();
        TextView item = guide.manFragment.getView().findViewById(R.id.tv_label_1);
        item.setText("高血压");
        item.performClick();
        StubServerRule.waitForNoCalls();
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    /** Turned (recreated), the guide keeps one men's, women's and children's page, not two of each. */
    @Test
    public void aRecreatedGuideHasItsThreePagesOnce() {
        ActivityController<MedicalLabelActivity> guide = Robolectric.buildActivity(MedicalLabelActivity.class,
                new Intent(App.getContext(), MedicalLabelActivity.class)).setup();
        guide.recreate();
        assertEquals(3, guide.get().getSupportFragmentManager().getFragments().size());
    }
}
