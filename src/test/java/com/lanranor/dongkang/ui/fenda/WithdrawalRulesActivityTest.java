/*
 * One Robolectric test opens the withdraw page with a balance, taps its rules link, and checks
 * that the rules page has the expected title and loads the bundled HTML asset in its WebView. It
 * also saves a picture of the rules page.
 */
package com.lanranor.dongkang.ui.fenda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** The withdrawal rules, as the withdraw page's "提现规则" opens them. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalRulesActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWithdrawPageOpensItsRules() throws Exception {
        // A user is signed in before the page is built.
        GroupTestSupport.signIn(rule.server.store, "13800001313");
        // The balance is passed as the String extra "TIXIAN_MONEY".
        TakeDepositActivity withdraw = Robolectric.buildActivity(TakeDepositActivity.class,
                new Intent(App.getContext(), TakeDepositActivity.class).putExtra("TIXIAN_MONEY", "100.0")).setup().get();
        // The page's opening requests finish before the rules link is tapped.
        StubServerRule.waitForLoading();
        withdraw.findViewById(R.id.tv_guize).performClick();
        Intent opened = shadowOf(withdraw).getNextStartedActivity();
        WithdrawalRulesActivity rules = Robolectric.buildActivity(WithdrawalRulesActivity.class, opened).setup().get();
        assertEquals("提取规则", ((TextView) rules.findViewById(R.id.title)).getText().toString());
        // The WebView shadow records the last URL loaded, here a file in the app's assets.
        assertEquals("file:///android_asset/tixianguize.html", shadowOf((android.webkit.WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
        ScreenPictures.save(rules, "WithdrawalRulesActivity");
    }
}
