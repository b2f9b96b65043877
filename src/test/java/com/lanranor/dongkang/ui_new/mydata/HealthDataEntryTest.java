/*
 * Robolectric tests for entering health readings through several screens, each saving to the stub
 * server that signIn seeds with one account. A flow is followed by clicking a view and then
 * building the started activity from the recorded intent, or from an intent copied with its
 * extras. Each save is confirmed by polling until the screen finishes or a toast appears. The test
 * then reads the stored healthData record by uid, or reopens a data page to see the reading shown.
 * The empty-input cases assert a synchronous toast and an empty store.
 */
package com.lanranor.dongkang.ui_new.mydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.datahealth.input_data.HealthDataMapActivity;
import com.lanranor.dongkang.ui.datahealth.input_data.InputDataActivity;
import com.lanranor.dongkang.ui.datahealth.input_data.InputDataActivity2;
import com.lanranor.dongkang.ui.datahealth.input_data.NavActivity;
import com.lanranor.dongkang.ui.datahealth.input_data.UtilRulerSelectActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.UserEndpoints;

/** Entering a health reading: saved to the server and shown on the data pages; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class HealthDataEntryTest {

    /**
     * Each test gets its own stub server and store through this rule.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * The signed-in account's id, used for the prefs and as the "uid" key of healthData lookups.
     */
    private long uid;

    @Before
    public void signIn() {
        // The account must exist before a screen starts, since every screen here loads or saves
        // through the server.
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500007777", "abc123");
        uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        // as LoginActivity keeps it: the main page restores this account
        PrefUtil.putLong("bf_uid", uid, App.getContext());
    }

    @Test
    public void bloodPressureIsSavedAndShownInMyData() throws Exception {
        // the main page's first tab (HostedFragment_20190710) -> 我的数据 -> 血压 -> 上传数据, as the screens open one another
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the more icon on the main page only records an intent; MyDataListActivity is
        // built from it.
        main.findViewById(R.id.im_data_up_more).performClick();
        MyDataListActivity list = Robolectric.buildActivity(MyDataListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The blood-pressure row opens SomeDataActivity, which is not built here; only its
        // dataType extra is carried to the upload screen.
        list.findViewById(R.id.ll_xueya).performClick();
        Intent some = shadowOf(list).getNextStartedActivity();
        assertEquals(SomeDataActivity.class.getName(), some.getComponent().getClassName());
        // The upload screen is built directly with the same dataType and with dononotmap set to
        // "1".
        Intent upload = new Intent(App.getContext(), UploadDataActivity.class)
                .putExtra("dataType", some.getStringExtra("dataType")).putExtra("dononotmap", "1");
        UploadDataActivity entry = Robolectric.buildActivity(UploadDataActivity.class, upload).setup().get();

        // Saving without typing anything opens a confirmation dialog, and its ok button sends the
        // form's shown values.
        entry.findViewById(R.id.tv_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The screen finishes only after the server replies, so finishing marks the save as done.
        waitFor(entry);

        Map<String, Object> saved = rule.server.store.find("healthData", "uid", uid).get(0);
        // 110 and 75 are stored even though nothing was typed: they are the values the form
        // already showed.
        assertEquals("110", saved.get("highPressure"));
        assertEquals("75", saved.get("lowVoltage"));
        // A freshly built list screen has to fetch the reading again, and it adds "mmHg" to each
        // value.
        MyDataListActivity again = Robolectric.buildActivity(MyDataListActivity.class).setup().get();
        final TextView high = (TextView) again.findViewById(R.id.tv_highPressure);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // contentEquals compares against the CharSequence that getText returns without
                // first turning it into a String.
                return "110mmHg".contentEquals(high.getText());
            }
        });
        assertEquals("75mmHg", ((TextView) again.findViewById(R.id.tv_lowVoltage)).getText().toString());
    }

    /** An account the server no longer knows (status 0, an empty body): my data stays open with its blanks. */
    @Test
    public void myDataOfAnUnknownAccountStaysOpen() throws Exception {
        // uid + 1 names no account in the store, so the profile request gets no data.
        PrefUtil.putLong("uid", uid + 1, App.getContext());
        MyDataListActivity list = Robolectric.buildActivity(MyDataListActivity.class).setup().get();
        // All pending calls must be over first; otherwise an empty field could only mean the reply
        // had not yet arrived.
        StubServerRule.waitForNoCalls();
        assertEquals("", ((TextView) list.findViewById(R.id.tv_highPressure)).getText().toString());
    }

    @Test
    public void emptyStepsAreRefused() throws Exception {
        // dataType "0" opens the steps form, whose input is et_bushu.
        Intent upload = new Intent(App.getContext(), UploadDataActivity.class).putExtra("dataType", "0");
        UploadDataActivity entry = Robolectric.buildActivity(UploadDataActivity.class, upload).setup().get();
        ((EditText) entry.findViewById(R.id.et_bushu)).setText("");
        // The empty steps field is refused before any request, so the toast and the empty store
        // are checked with no wait.
        entry.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入步数", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.store.list("healthData").isEmpty());
    }

    @Test
    public void weightFromTheEntryMenuShowsInTheWeekChart() throws Exception {
        // On this entry menu, the rl_shengao row opens the map of height and weight rows.
        InputDataActivity2 menu = Robolectric.buildActivity(InputDataActivity2.class).setup().get();
        menu.findViewById(R.id.rl_shengao).performClick();
        HealthDataMapActivity map = Robolectric.buildActivity(HealthDataMapActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        final ListView rows = (ListView) map.findViewById(R.id.list_view);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() == 3;   // 身高, 体重 + footer
            }
        });
        View weightRow = rows.getAdapter().getView(1, null, rows);
        // With no weight reading yet, the row shows its no-data layout.
        assertEquals(View.VISIBLE, weightRow.findViewById(R.id.ll_null_data).getVisibility());
        // The add icon of the weight row starts the ruler screen, checked next by class name.
        weightRow.findViewById(R.id.im_add_data).performClick();

        Intent ruler = shadowOf(map).getNextStartedActivity();
        assertEquals(UtilRulerSelectActivity.class.getName(), ruler.getComponent().getClassName());
        UtilRulerSelectActivity select = Robolectric.buildActivity(UtilRulerSelectActivity.class, ruler).setup().get();
        // Confirming without moving the ruler saves its starting value, 53.0.
        select.findViewById(R.id.tv_overall_right).performClick();
        waitFor(select);
        assertEquals("53.0", rule.server.store.find("healthData", "uid", uid).get(0).get("Tizhong"));

        // Robolectric does not pass results between activities built apart, so the ruler's result
        // intent is handed to the map screen, which makes it reload.
        shadowOf(map).receiveResult(ruler, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row is rebuilt on every poll, so it shows the adapter's current data and not
                // a stale view.
                return rows.getAdapter().getView(1, null, rows).findViewById(R.id.ll_have_data).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void aReadingPickedFromTheListIsSaved() throws Exception {
        // 录入数据: the readings one can enter; 体重 is entered
        com.lanranor.dongkang.ui.datahealth.UpdateDataActivity entries = Robolectric.buildActivity(
                com.lanranor.dongkang.ui.datahealth.UpdateDataActivity.class).setup().get();
        // The list of readings that can be entered; position 1 is the weight entry.
        final android.support.v7.widget.RecyclerView list = entries.findViewById(R.id.id_recycle_data);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The RecyclerView creates view holders only after a measure and layout at a fixed
                // 480x1600, so both are forced on every poll until the data has arrived.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 1600);
                return list.findViewHolderForAdapterPosition(1) != null;
            }
        });
        View weight = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("体重", ((TextView) weight.findViewById(R.id.id_tv_lable_name)).getText().toString());
        weight.performClick();
        com.lanranor.dongkang.ui.datahealth.AddDataActivity add = Robolectric.buildActivity(
                com.lanranor.dongkang.ui.datahealth.AddDataActivity.class, shadowOf(entries).getNextStartedActivity()).setup().get();
        assertEquals("体重(kg)", ((TextView) add.findViewById(R.id.id_tv_dataname)).getText().toString());
        // Saving with an empty input is refused before anything is sent.
        add.findViewById(R.id.id_btn_save).performClick();
        assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.id_et_input)).setText("61.5");
        add.findViewById(R.id.id_btn_save).performClick();
        // The screen closes once the server has taken 61.5.
        waitFor(add);
        assertEquals("61.5", rule.server.store.find("healthData", "uid", uid).get(0).get("Tizhong"));
    }

    @Test
    public void heightSavedFromTheRulerAsShown() throws Exception {
        // 身高体重录入: the height ruler is saved without being moved
        InputDataActivity menu = Robolectric.buildActivity(InputDataActivity.class).setup().get();
        menu.findViewById(R.id.rl_shengao).performClick();
        NavActivity form = Robolectric.buildActivity(NavActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // The height ruler starts at 170.0, and that value is saved unchanged.
        assertEquals("170.0", ((TextView) form.findViewById(R.id.tv_value2)).getText().toString());
        form.findViewById(R.id.tv_bc).performClick();
        // Any toast means the reply has arrived; the line after checks that it reports success.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;   // the server's reply
            }
        });
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("170.0", rule.server.store.find("healthData", "uid", uid).get(0).get("Shengao"));
    }

    /** Waits until the screen has its reply and closed. */
    private static void waitFor(final Activity activity) throws Exception {
        // Becomes true only once the screen calls finish after its reply; a save that leaves the
        // screen open never satisfies it.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }
}
