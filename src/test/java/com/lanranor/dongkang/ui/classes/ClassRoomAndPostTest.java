package com.lanranor.dongkang.ui.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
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

import java.util.Map;

import stubserver.Store;

/** Two class screens nothing in the app opens, started as the system would with the extras they read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassRoomAndPostTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /** My class: its header (name, counts, intro, settings) and its four tabs. */
    @Test
    public void myClassroomShowsItsHeader() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13600009191");
        Map<String, Object> clazz = rule.server.store.add("class", Store.record("name", "营养师一期", "remark", "三十天学会配餐"));
        rule.server.store.add("student", Store.record("uid", uid, "classId", clazz.get("id")));
        Intent intent = new Intent(App.getContext(), ClassRoomActivity.class)
                .putExtra("type", "classes").putExtra("cid", String.valueOf(clazz.get("id")));
        final ClassRoomActivity room = Robolectric.buildActivity(ClassRoomActivity.class, intent).setup().get();
        GroupTestSupport.waitFor(() -> "营养师一期".contentEquals(((TextView) room.findViewById(R.id.id_tv_classname)).getText()));
        assertEquals("我的班级", ((TextView) room.findViewById(R.id.title)).getText().toString());
        assertEquals("同学  1", ((TextView) room.findViewById(R.id.id_tv_snum)).getText().toString());
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_setting).getVisibility());
        ScreenPictures.save(room, "ClassRoomActivity");
    }

    /** A post's photo strip shows its add-photo tile. */
    @Test
    public void aPostShowsItsAddPhotoTile() throws Exception {
        Intent intent = new Intent(App.getContext(), PostActivity.class).putExtra("cid", "1")
                .putExtra("source", "2").putExtra("type", "2").putExtra("isClass", true).putExtra("from", "group");
        final PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        final GridView photos = post.findViewById(R.id.noScrollgridview);
        GroupTestSupport.waitFor(() -> photos.getChildCount() == 1);
        ImageView add = photos.getChildAt(0).findViewById(R.id.item_grida_image);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertNotNull(add.getDrawable());
        ScreenPictures.save(post, "PostActivity");
    }
}
