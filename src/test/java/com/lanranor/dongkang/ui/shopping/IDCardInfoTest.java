package com.lanranor.dongkang.ui.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The ID card of a cross-border buyer, as the ID list's edit button opens it: a name, a valid
 * 18-character number and both photos are needed. (Nothing in the app opens the ID list itself.)
 */
@RunWith(RobolectricTestRunner.class)
public class IDCardInfoTest {

    @Test
    public void anEmptyNameOrAWrongNumberOrNoPhotoIsRefused() {
        Intent edit = new Intent(App.getContext(), IDCardInfoActivity.class)
                .putExtra("cardId", "3").putExtra("username", "").putExtra("IDCardNum", "");
        IDCardInfoActivity card = Robolectric.buildActivity(IDCardInfoActivity.class, edit).setup().get();
        EditText name = card.findViewById(R.id.et_name);
        EditText number = card.findViewById(R.id.et_id_number);

        card.findViewById(R.id.iv_complete).performClick();
        assertEquals("亲，姓名不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("张三");
        number.setText("11010119900307");
        card.findViewById(R.id.iv_complete).performClick();
        assertEquals("亲，身份证号码输入不合法", ShadowToast.getTextOfLatestToast());

        number.setText("11010119900307123X");
        card.findViewById(R.id.iv_complete).performClick();
        assertEquals("亲，请上传身份证照片", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());
    }
}
