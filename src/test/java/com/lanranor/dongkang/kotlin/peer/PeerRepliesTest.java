package com.lanranor.dongkang.kotlin.peer;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CommentDetailsPeerInfo;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

/** Replying to a comment on a peer's post. */
@RunWith(RobolectricTestRunner.class)
public class PeerRepliesTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void replyToAComment() throws Exception {
        final long uid = GroupTestSupport.signIn(rule.server.store, "13500001414");
        CommentDetailsPeerInfo.ObjsBean comment = new CommentDetailsPeerInfo.ObjsBean();
        comment.htcsid = "55";
        comment.context = "坚持就是胜利";
        comment.sendUserName = "跑友";
        PeerComListActivity replies = Robolectric.buildActivity(PeerComListActivity.class,
                new Intent(App.getContext(), PeerComListActivity.class).putExtra("htcid", "9").putExtra("htcsid", "55")
                        .putExtra("objsBean", comment)).setup().get();
        GroupTestSupport.waitForLoading();

        replies.findViewById(R.id.comment_add_content).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_ad)).setText("一起加油");
        input.findViewById(R.id.tv_publish).performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("peerReply").isEmpty();
            }
        });
        Map<String, Object> reply = rule.server.store.list("peerReply").get(0);
        assertEquals("55", reply.get("htscid"));
        assertEquals("一起加油", reply.get("context"));
        assertEquals(uid, ((Number) reply.get("uid")).longValue());

        final EasyRecyclerView list = (EasyRecyclerView) replies.findViewById(R.id.recyclerview);
        GroupTestSupport.waitForItems(list, 1);
    }
}
