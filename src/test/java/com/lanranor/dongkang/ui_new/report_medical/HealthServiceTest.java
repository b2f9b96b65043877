/*
 * Runs the paid health-service flow on Robolectric screens backed by the stub server's store. Each
 * test seeds users, services and course records directly in the store, and builds every next
 * screen from the intent the previous one started. It polls views or dialogs until the
 * asynchronous loads settle. One test pays with an F-code and opens the course, and one uploads a
 * report picture and then switches the saved uid to the expert to set the reading time. One adds a
 * photo by camera, and one shows a finished course's scheme.
 */
package com.lanranor.dongkang.ui_new.report_medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ReportIntroductionMyListInfo;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.HealthServiceEndpoints;
import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * An expert's health services (opened as the system starts them): a member pays for one with an
 * F-code and follows its course; once the questionnaire is answered the member uploads the report's
 * pictures, and the expert's side counts and lists the course waiting for its reading time, and sets it.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthServiceTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Stores the expert as a user and fills in the name, title and remark. The remark is what the
     * course page later shows as its report title, as the first test checks.
     */
    private long expert() {
        Map<String, Object> expert = UserEndpoints.addUser(rule.server.store, "13500002131", "abc123");
        rule.server.store.update("user", expert.get("id"), Store.record("trueName", "王医生", "title", "主任医师", "remark", "体检报告解读"));
        return ((Number) expert.get("id")).longValue();
    }

    /** The dialog showing that has this view, or null. */
    private static Dialog showingWith(int id) {
        // A dialog counts only while it is showing and holds the view. The first such dialog in
        // the shown list is returned, and null if none matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static Dialog waitForDialogWith(final int id) throws Exception {
        // The Callable can only answer yes or no, so the dialog is looked up again once the wait
        // ends.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showingWith(id) != null;
            }
        });
        return showingWith(id);
    }

    private static void waitForText(final TextView view, final String text) throws Exception {
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares the view's text as a string, so any CharSequence type the view holds
                // matches by content.
                return text.equals(view.getText().toString());
            }
        });
    }

    @Test
    public void aMemberPaysByFCodeAndFollowsTheCourse() throws Exception {
        long expert = expert();
        // The price "99" comes back as "¥99" on the list row and "¥99/次" on the details page.
        HealthServiceEndpoints.addService(rule.server.store, expert, "体检报告一对一解读", "专家在线解读你的体检报告", "99", 0);
        final long uid = GroupTestSupport.signIn(rule.server.store, "13500002132");
        // An unused F-code owned by the member. Paying with it must set used to true, as checked
        // after payment.
        rule.server.store.add("fCode", Store.record("uid", uid, "code", "F2026", "used", false));

        ReportIntroductionListActivity list = Robolectric.buildActivity(ReportIntroductionListActivity.class,
                new Intent(App.getContext(), ReportIntroductionListActivity.class).putExtra("userUid", String.valueOf(expert))).setup().get();
        EasyRecyclerView services = list.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(services, 1);
        RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) services.getRecyclerView().getAdapter();
        // The row index is shifted past the adapter's header views, so position 0 is the first
        // service.
        View row = GroupTestSupport.row(services, 0, adapter.getHeaderCount());
        assertEquals("体检报告一对一解读", ((TextView) row.findViewById(R.id.tv_title_head)).getText().toString());
        assertEquals("¥99", ((TextView) row.findViewById(R.id.tv_price_head)).getText().toString());
        row.performClick();

        final ReportIntroductionDetailsActivity details = Robolectric.buildActivity(ReportIntroductionDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitForText((TextView) details.findViewById(R.id.tv_name_head), "王医生");
        assertEquals("¥99/次", ((TextView) details.findViewById(R.id.tv_price)).getText().toString());
        details.findViewById(R.id.tv_go_pay).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // F码支付
        // The F-code box is found as the showing dialog that contains the text field.
        Dialog code = waitForDialogWith(R.id.et_content);
        ((EditText) code.findViewById(R.id.et_content)).setText("F2026");
        code.findViewById(R.id.dialog_ok).performClick();

        // paid: the dialog leads on to the course
        Dialog paid = waitForDialogWith(R.id.tv_jindu);
        // used is compared with Boolean.TRUE because the store keeps the value as an object.
        assertEquals(Boolean.TRUE, rule.server.store.first("fCode", "code", "F2026").get("used"));
        paid.findViewById(R.id.tv_jindu).performClick();
        Intent course = shadowOf(details).getNextStartedActivity();
        assertEquals(ServiceProcessActivity.class.getName(), course.getComponent().getClassName());
        Map<String, Object> log = rule.server.store.first("healthLog", "uid", uid);
        // The course opened after payment must be the healthLog record that payment created for
        // this member, passed as a string hlid.
        assertEquals(String.valueOf(log.get("id")), course.getStringExtra("hlid"));
        ServiceProcessActivity process = Robolectric.buildActivity(ServiceProcessActivity.class, course).setup().get();
        waitForText((TextView) process.findViewById(R.id.tv_report_title), "体检报告解读");
        // With no questionnaire answer stored, step one still asks for the personal information.
        // The second test stores an answer and sees the completed title instead.
        assertEquals("1.请完善个人基本信息", ((TextView) process.findViewById(R.id.tv_user_info_title)).getText().toString());

        // the member's services
        ReportIntroductionMyListActivity mine = Robolectric.buildActivity(ReportIntroductionMyListActivity.class).setup().get();
        EasyRecyclerView courses = mine.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(courses, 1);
        ReportIntroductionMyListInfo.ObjsBean listed = (ReportIntroductionMyListInfo.ObjsBean)
                ((RecyclerArrayAdapter) courses.getRecyclerView().getAdapter()).getItem(0);
        assertEquals("体检报告一对一解读", listed.name);
        // mavinName carries the trueName that expert() gave the expert.
        assertEquals("王医生", listed.mavinName);
    }

    @Test
    public void theReportIsUploadedAndTheExpertSeesItWaiting() throws Exception {
        final long expert = expert();
        Map<String, Object> service = HealthServiceEndpoints.addService(rule.server.store, expert, "体检报告一对一解读", "", "99", 0);
        final long uid = GroupTestSupport.signIn(rule.server.store, "13500002133");
        // a course paid for, whose questionnaire the member has answered (ExamEndpoints' answer of type 10)
        final Map<String, Object> log = rule.server.store.add("healthLog", Store.record("uid", uid, "hsId", service.get("id"),
                "mavinUid", expert, "name", "体检报告一对一解读", "stype", 0, "processType", 0, "aids", "", "serviceTime", "",
                "rid", "", "addTime", "2026-01-05 10:00"));
        // The answer's oid is the course id as a string, and its type is the string "10". With it
        // stored, step one reads as completed at the wait below.
        rule.server.store.add("answer", Store.record("uid", uid, "type", "10", "oid", String.valueOf(log.get("id")), "score", 10));

        // The course starts at processType 0 with empty aids. The upload below must move it to 2
        // and fill aids.
        final ServiceProcessActivity process = Robolectric.buildActivity(ServiceProcessActivity.class,
                new Intent(App.getContext(), ServiceProcessActivity.class).putExtra("hlid", String.valueOf(log.get("id")))
                        .putExtra("from", "user")).setup().get();
        waitForText((TextView) process.findViewById(R.id.tv_user_info_title), "1.个人信息已完善");
        process.findViewById(R.id.tv_report_upload).performClick();
        Intent upload = shadowOf(process).getNextStartedActivity();
        assertEquals(UploadMedicalReportActivity.class.getName(), upload.getComponent().getClassName());

        UploadMedicalReportActivity send = Robolectric.buildActivity(UploadMedicalReportActivity.class, upload).setup().get();
        // A real 8 by 8 PNG is written to the cache, so the picked path points at a readable image
        // file.
        File photo = new File(send.getCacheDir(), "checkup.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granted before the add tap, so that tap runs with storage and camera access already in
        // place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView grid = send.findViewById(R.id.grid_report);
        // Without a measure and layout pass the grid has no child views, and getChildAt(0) would
        // be null. The width is fixed at 1080 and the height is allowed up to 1600.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1600);
        grid.getChildAt(0).findViewById(R.id.iv_add).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        // The gallery screen is never run. Its result goes straight back for the intent it was
        // started with, holding a SELECTED_PHOTOS list with the one file path.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));
        send.findViewById(R.id.tv_report_upload).performClick();
        // The upload counts as done once the screen is finishing; only then is the store checked.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return send.isFinishing();
            }
        });
        Map<String, Object> sent = rule.server.store.first("healthLog", "id", log.get("id"));
        assertEquals(2, sent.get("processType"));
        // aids must name the id of a stored upload record.
        assertNotNull(rule.server.store.first("upload", "id", sent.get("aids")));

        // back on the course: the pictures are shown
        shadowOf(process).receiveResult(upload, Activity.RESULT_OK, shadowOf(send).getResultIntent());
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return process.findViewById(R.id.recycle_report).getVisibility() == View.VISIBLE;
            }
        });

        // the expert's side: one course waiting for its reading time, which the expert sets
        PrefUtil.putLong("uid", expert, App.getContext()); // the expert signed in
        ReportIntroductionMyListMavinActivity mavin = Robolectric.buildActivity(ReportIntroductionMyListMavinActivity.class).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // its first frame lays out its pages
        View counts = null;
        // The counts page is a fragment. The loop keeps the last
        // ReportHealthServiceInfoMavinFragment it finds, and counts stays null if there is none.
        for (Fragment fragment : mavin.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReportHealthServiceInfoMavinFragment) {
                counts = fragment.getView();
            }
        }
        waitForText((TextView) counts.findViewById(R.id.tv_num_1), "1");
        // Both tv_num_1 and tv_num_3 read 1 for the single course in the store.
        assertEquals("1", ((TextView) counts.findViewById(R.id.tv_num_3)).getText().toString());
        // Tapping rl_1 opens the list of courses waiting for a reading time.
        counts.findViewById(R.id.rl_1).performClick();
        ReportIntroductionMyListMavinInsideActivity waiting = Robolectric.buildActivity(ReportIntroductionMyListMavinInsideActivity.class,
                shadowOf(mavin).getNextStartedActivity()).setup().get();
        EasyRecyclerView rows = waiting.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(rows, 1);
        GroupTestSupport.row(rows, 0, ((RecyclerArrayAdapter) rows.getRecyclerView().getAdapter()).getHeaderCount()).performClick();
        Intent reading = shadowOf(waiting).getNextStartedActivity();
        // The expert's list opens the course with from set to "mavin", unlike the member's "user".
        // Only this expert view is expected to show btn_set_time.
        assertEquals("mavin", reading.getStringExtra("from"));
        final ServiceProcessActivity expertView = Robolectric.buildActivity(ServiceProcessActivity.class, reading).setup().get();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expertView.findViewById(R.id.btn_set_time).getVisibility() == View.VISIBLE;
            }
        });
        expertView.findViewById(R.id.btn_set_time).performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 0 is the first month of the year.
        day.updateDate(2026, 0, 20);
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the time picker, shown after the date is confirmed, appear before
        // it is read as the latest dialog.
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(15, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The shown time joins the picked date and time as yyyy-MM-dd HH:mm. Setting it moves
        // processType from 2 to 3.
        waitForText((TextView) expertView.findViewById(R.id.tv_service_time), "预约时间：2026-01-20 15:30");
        assertEquals(3, rule.server.store.first("healthLog", "id", log.get("id")).get("processType"));
    }
    @Test
    public void aPhotoOfTheReportIsTakenWithTheCamera() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500002134");
        // hlid "1" is passed with no healthLog stored; only the photo grid is checked here.
        UploadMedicalReportActivity send = Robolectric.buildActivity(UploadMedicalReportActivity.class,
                new Intent(App.getContext(), UploadMedicalReportActivity.class).putExtra("hlid", "1")).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView grid = send.findViewById(R.id.grid_report);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1600);
        grid.getChildAt(0).findViewById(R.id.iv_add).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
        // takePhoto supplies the camera's result. One taken photo leaves the grid adapter with two
        // entries.
        GroupTestSupport.takePhoto(send);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void theExpertsSchemeIsShown() throws Exception {
        long expert = expert();
        // Price "59" with a last argument of 2; the course below carries the same stype 2.
        Map<String, Object> service = HealthServiceEndpoints.addService(rule.server.store, expert, "营养评估", "", "59", 2);
        long uid = GroupTestSupport.signIn(rule.server.store, "13500002135");
        Map<String, Object> article = rule.server.store.add("article", Store.record("title", "控糖饮食十问", "zy", "主食怎么吃", "img", ""));
        // the expert's scheme, written outside the app, closes the course's reading
        Map<String, Object> scheme = rule.server.store.add("hSchedule", Store.record("title", "张先生的营养方案", "url", "",
                "goods", "", "artcles", String.valueOf(article.get("id"))));
        // processType 3, a service time and rid set to the scheme's id describe a course whose
        // reading is done. rid links it to the scheme the page shows.
        Map<String, Object> log = rule.server.store.add("healthLog", Store.record("uid", uid, "hsId", service.get("id"),
                "mavinUid", expert, "name", "营养评估", "stype", 2, "processType", 3, "aids", "", "serviceTime", "2026-01-20 15:30",
                "rid", String.valueOf(scheme.get("id")), "addTime", "2026-01-05 10:00"));

        final ServiceProcessActivity process = Robolectric.buildActivity(ServiceProcessActivity.class,
                new Intent(App.getContext(), ServiceProcessActivity.class).putExtra("hlid", String.valueOf(log.get("id")))
                        .putExtra("from", "user")).setup().get();
        waitForText((TextView) process.findViewById(R.id.tv_report_owner), "张先生的营养方案");
        assertEquals(View.VISIBLE, process.findViewById(R.id.ll_report_summary).getVisibility());
        process.findViewById(R.id.tv_look_report).performClick();
        final ProcessSchemeDetailActivity detail = Robolectric.buildActivity(ProcessSchemeDetailActivity.class,
                shadowOf(process).getNextStartedActivity()).setup().get();
        waitForText((TextView) detail.findViewById(R.id.tv_scheme_name), "张先生的营养方案");
        // artcles holds a single article id, so the scheme lists exactly one article.
        assertEquals(1, ((android.widget.ListView) detail.findViewById(R.id.lv_article)).getAdapter().getCount());
    }
}
