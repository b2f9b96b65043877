/*
 * Two Robolectric tests of the peers' feed against a stub server. The first seeds a friend's post
 * that already has one like and opens MainActivity's fragment tagged "two". Tapping ll_dianzan
 * must raise the count from 1 to 2, store a like for the signed-in user and change the icon, and a
 * second tap must undo all three. The second opens PeerComListActivity for comment 55, publishes a
 * reply through the input dialog, and checks the stored peerReply record and that the reply list
 * fills.
 */
package com.lanranor.dongkang.kotlin.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.info_new.CommentDetailsPeerInfo;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** The peers' feed (同行): liking a post in the list and taking it back, replying to a comment on a post. */
@RunWith(RobolectricTestRunner.class)
public class PeerRepliesTest {

    /**
     * A fresh stub server per test; both tests seed and read its store.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * NATIVE graphics mode gives real layout sizes, which the height wait and the screenshots rely
     * on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void likeAPostByItsLikeArea() throws Exception {
        // signIn returns the new user's id, used below for the pref and for the like lookup.
        long uid = GroupTestSupport.signIn(rule.server.store, "13500001415");
        PrefUtil.putLong("bf_uid", uid, App.getContext()); // signed in as oneself, as LoginActivity leaves it
        // The post belongs to a second user, so the like seeded for it is someone else's and the
        // count starts at 1.
        Object friend = UserEndpoints.addUser(rule.server.store, "13500001416", "abc123").get("id");
        Object post = rule.server.store.add("peerPost", Store.record("uid", friend, "context", "今天跑了五公里", "title", "",
                "habitName", "跑步", "addTime", "2026-12-16 08:00")).get("id");
        // target holds the post id as a string; the final find uses the same string form, so both
        // match the same records.
        rule.server.store.add("zan", Store.record("uid", friend, "type", "13", "target", String.valueOf(post)));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_two).performClick();
        // The fragment's view exists only once the tab click has been committed, so it is awaited
        // before being read.
        GroupTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("two").getView() != null);
        final View peers = main.getSupportFragmentManager().findFragmentByTag("two").getView();
        // The like area must exist and have a non-zero height before it is clicked or pictured.
        GroupTestSupport.waitFor(() -> peers.findViewById(R.id.ll_dianzan) != null && peers.findViewById(R.id.ll_dianzan).getHeight() > 0);
        GroupTestSupport.waitForLoading();

        View like = peers.findViewById(R.id.ll_dianzan);
        // The icon and the count are both direct children of ll_dianzan, so tapping the whole area
        // is what the test drives.
        assertSame(like, peers.findViewById(R.id.im_zan).getParent());
        assertSame(like, peers.findViewById(R.id.tv_zan).getParent());
        assertEquals("1", ((TextView) peers.findViewById(R.id.tv_zan)).getText().toString());
        // The drawable's ConstantState identifies the image shown; comparing it by identity tells
        // the liked icon from the unliked one without reading pixels.
        Drawable.ConstantState unliked = ((ImageView) peers.findViewById(R.id.im_zan)).getDrawable().getConstantState();
        ScreenPictures.save(main, "PeerListFragment");
        like.performClick();
        GroupTestSupport.waitFor(() -> "2".equals(((TextView) peers.findViewById(R.id.tv_zan)).getText().toString()));
        // The new like is stored under the signed-in uid.
        assertTrue(rule.server.store.first("zan", "uid", uid) != null);
        assertNotSame(unliked, ((ImageView) peers.findViewById(R.id.im_zan)).getDrawable().getConstantState());
        ScreenPictures.save(main, "PeerListFragment_liked");

        peers.findViewById(R.id.ll_dianzan).performClick(); // tapped again: the like is taken back
        GroupTestSupport.waitFor(() -> "1".equals(((TextView) peers.findViewById(R.id.tv_zan)).getText().toString()));
        assertSame(unliked, ((ImageView) peers.findViewById(R.id.im_zan)).getDrawable().getConstantState());
        // Once the like is taken back, only the friend's seeded like is left for this post.
        assertEquals(1, rule.server.store.find("zan", "target", String.valueOf(post)).size());
    }

    @Test
    public void replyToAComment() throws Exception {
        final long uid = GroupTestSupport.signIn(rule.server.store, "13500001414");
        // The comment bean is built here and passed as the objsBean extra, with htcsid matching
        // the "55" extra.
        CommentDetailsPeerInfo.ObjsBean comment = new CommentDetailsPeerInfo.ObjsBean();
        comment.htcsid = "55";
        comment.context = "坚持就是胜利";
        comment.sendUserName = "跑友";
        PeerComListActivity replies = Robolectric.buildActivity(PeerComListActivity.class,
                new Intent(App.getContext(), PeerComListActivity.class).putExtra("htcid", "9").putExtra("htcsid", "55")
                        .putExtra("objsBean", comment)).setup().get();
        GroupTestSupport.waitForLoading();

        // Tapping comment_add_content opens the input dialog, which getLatestDialog returns as the
        // last one shown.
        replies.findViewById(R.id.comment_add_content).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_ad)).setText("一起加油");
        input.findViewById(R.id.tv_publish).performClick();
        // Publishing is asynchronous, so the store is polled until a peerReply exists.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("peerReply").isEmpty();
            }
        });
        Map<String, Object> reply = rule.server.store.list("peerReply").get(0);
        // The screen's htcsid "55" is stored under the key htscid.
        assertEquals("55", reply.get("htscid"));
        assertEquals("一起加油", reply.get("context"));
        // uid is compared through Number.longValue so the check holds whatever numeric type the
        // store keeps.
        assertEquals(uid, ((Number) reply.get("uid")).longValue());

        final EasyRecyclerView list = (EasyRecyclerView) replies.findViewById(R.id.recyclerview);
        // The test passes once the reply list holds an item after publishing.
        GroupTestSupport.waitForItems(list, 1);
    }
}
