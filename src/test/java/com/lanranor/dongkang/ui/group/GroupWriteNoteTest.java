/*
 * Two Robolectric tests cover writing a note on a group task. The first test writes a small PNG
 * and returns it as the photo picker's result. It then types text and sends the note, and checks
 * the stored taskReply (its task id, text and attached upload id) and the upload record. The
 * second test sends an empty note and checks that a toast appears and nothing is stored.
 */
package com.lanranor.dongkang.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import android.content.Intent;
import android.widget.EditText;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import me.iwf.photopicker.PhotoPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

/** Writing a note on a group's task. */
@RunWith(RobolectricTestRunner.class)
public class GroupWriteNoteTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Builds the note screen for the given task id, passed as the String extra "tid".
     */
    private GroupWriteNoteActivity open(String tid) {
        return Robolectric.buildActivity(GroupWriteNoteActivity.class,
                new Intent(App.getContext(), GroupWriteNoteActivity.class).putExtra("tid", tid)).setup().get();
    }

    @Test
    public void writeANoteWithAPhoto() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500007777");
        GroupWriteNoteActivity note = open("31");
        // The file is written to the screen's cache directory; only its path is handed to the
        // screen.
        File photo = new File(note.getCacheDir(), "walk.png"); // picked in the photo picker the screen opens
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 8×8 PNG, so the upload that follows has a non-zero size.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen's started Intent, the picker, is answered with RESULT_OK and a list holding
        // the one photo path under the picker's selected-photos key.
        shadowOf(note).receiveResult(shadowOf(note).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        ((EditText) note.findViewById(R.id.et_content)).setText("今天走了一万步");
        // Sending is asynchronous, so the test polls the store for the saved reply and then waits
        // for loading to end before reading it.
        note.findViewById(R.id.id_tv_release).performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("taskReply").isEmpty();
            }
        });
        GroupTestSupport.waitForLoading();
        // The task id arrives as the String "31", the same text given in the extra.
        Map<String, Object> saved = rule.server.store.list("taskReply").get(0);
        assertEquals("31", saved.get("tid"));
        assertEquals("今天走了一万步", saved.get("context"));
        Map<String, Object> upload = rule.server.store.list("upload").get(0); // the photo went to the upload stand-in
        // The photo's storage key starts with "commentImg/", and its size shows that real bytes
        // were sent.
        assertTrue(String.valueOf(upload.get("key")).startsWith("commentImg/"));
        assertTrue(((Number) upload.get("size")).intValue() > 0);
        assertEquals("[" + upload.get("id") + "]", saved.get("accessoryId")); // the note names it (ids sent as a list)
        // A successful send closes the screen.
        assertTrue(note.isFinishing());
    }

    @Test
    public void anEmptyNoteIsNotSent() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500008888");
        GroupWriteNoteActivity note = open("31");
        // With no text typed, sending shows a minimum-length toast, and no taskReply is created.
        note.findViewById(R.id.id_tv_release).performClick();
        assertEquals("最少输入1个字", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.store.list("taskReply").isEmpty());
    }
}
