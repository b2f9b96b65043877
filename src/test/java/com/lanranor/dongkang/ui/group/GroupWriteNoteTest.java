package com.lanranor.dongkang.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

/** Writing a note on a group's task. */
@RunWith(RobolectricTestRunner.class)
public class GroupWriteNoteTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private GroupWriteNoteActivity open(String tid) {
        return Robolectric.buildActivity(GroupWriteNoteActivity.class,
                new Intent(App.getContext(), GroupWriteNoteActivity.class).putExtra("tid", tid)).setup().get();
    }

    @Test
    public void writeANote() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500007777");
        GroupWriteNoteActivity note = open("31");
        ((EditText) note.findViewById(R.id.et_content)).setText("今天走了一万步");
        note.findViewById(R.id.id_tv_release).performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("taskReply").isEmpty();
            }
        });
        GroupTestSupport.waitForLoading();
        Map<String, Object> saved = rule.server.store.list("taskReply").get(0);
        assertEquals("31", saved.get("tid"));
        assertEquals("今天走了一万步", saved.get("context"));
        assertTrue(note.isFinishing());
    }

    @Test
    public void anEmptyNoteIsNotSent() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500008888");
        GroupWriteNoteActivity note = open("31");
        note.findViewById(R.id.id_tv_release).performClick();
        assertEquals("最少输入1个字", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.store.list("taskReply").isEmpty());
    }
}
