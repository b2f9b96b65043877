/*
 * Walks through the nutrition classroom screens against the stub server. The tests cover signing
 * up to a term and, once the enrollment is accepted, opening its lessons and a lesson's page;
 * empty lesson lists; the user's paid video courses; a subscription's courses and lessons,
 * including a subscription that does not exist; liking a comment that was already liked; and
 * tipping a lesson. setUp creates a user stored as the signed-in uid and one term. time gives a
 * yyyy-MM-dd HH:mm string offset by hours from now, used to place lessons around the present. Most
 * steps wait on a store change, a started activity or an adapter's type, because the screens load
 * asynchronously.
 */
package com.lanranor.dongkang.ui.courses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.tryout.ApplyTryoutActivityTest;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * 营养课堂 (CourseActivity, started as the system starts it): a term is signed up to on its sign-up
 * page (HighCourseActivity: the form in SignUpActivity, five questions asked of experts, the test) and
 * handed in; once accepted, the term opens its lessons (CourseDetailsActivity) and a lesson its page
 * (CourseTeachActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private long uid;
    private Map<String, Object> term;

    @Before
    public void setUp() {
        uid = ((Number) UserEndpoints.addUser(rule.server.store, "13700002222", "abc123").get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        term = rule.server.store.add("term", Store.record("title", "营养师春季学期", "img", "", "endReport", "八周学会科学配餐"));
    }

    @Test
    public void signUpToATermThenOpenItsLessons() throws Exception {
        Store store = rule.server.store;
        // Each of the five fenda records has this user as q_user_id and status 1; the sign-up
        // page's questions step is checked against them further down.
        for (int i = 0; i < 5; i++) { // the questions this user asked experts
            store.add("fenda", Store.record("q_user_id", uid, "question", "第" + i + "个问题", "status", "1"));
        }
        // The lesson started an hour ago and ends an hour from now, so the lesson list later
        // reports it as 上课中......
        store.add("termLesson", Store.record("tid", term.get("id"), "name", "膳食宝塔", "zy", "第一课", "img", "",
                "context", "<p>膳食宝塔</p>", "startTime", time(-1), "endTime", time(1)));

        final CourseActivity terms = Robolectric.buildActivity(CourseActivity.class).setup().get();
        final ListView list = terms.findViewById(R.id.lv_course);
        // Waits for more rows than footers, because the adapter counts the footer views too, and a
        // count equal to the footers means no term has loaded yet.
        StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        shadowOf(list).populateItems();
        assertEquals("营养师春季学期", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // With no enrollment yet, tapping the term leads to HighCourseActivity; after acceptance
        // the same tap leads to CourseDetailsActivity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // peekNextStartedActivity checks without consuming the intent, so getNextStartedActivity
        // below still returns it.
        StubServerRule.waitFor(() -> shadowOf(terms).peekNextStartedActivity() != null);
        Intent toSignUp = shadowOf(terms).getNextStartedActivity();
        assertEquals(HighCourseActivity.class.getName(), toSignUp.getComponent().getClassName());

        final HighCourseActivity signUp = Robolectric.buildActivity(HighCourseActivity.class, toSignUp).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("已完成", text(signUp, R.id.tv_tiwen_status)); // five questions asked
        // the steps a person taps are shown: the form's row and the test's row
        GroupTestSupport.waitFor(() -> signUp.findViewById(R.id.ll_sign_up).getHeight() > 0 && signUp.findViewById(R.id.ll_test).getHeight() > 0);
        assertEquals("未完成", text(signUp, R.id.tv_sign_status));

        // the form
        signUp.findViewById(R.id.ll_sign_up).performClick();
        // The form is started for a result, which receiveResult hands back to the sign-up page
        // once the form has finished.
        Intent toForm = shadowOf(signUp).getNextStartedActivity();
        final SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class, toForm).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("李明");
        ((EditText) form.findViewById(R.id.et_company)).setText("阳光营养工作室");
        ((EditText) form.findViewById(R.id.et_position)).setText("营养顾问");
        ((CheckBox) form.findViewById(R.id.rb_boy)).setChecked(true);
        // Saving the form finishes it asynchronously; only its delivered result turns the form
        // step to 已完成.
        form.findViewById(R.id.btn_ok).performClick();
        StubServerRule.waitFor(form::isFinishing);
        shadowOf(signUp).receiveResult(toForm, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("已完成", text(signUp, R.id.tv_sign_status));

        // the test: one choice a question
        signUp.findViewById(R.id.ll_test).performClick();
        ExpandableListView test = signUp.findViewById(R.id.list_test);
        // choose, shared with the tryout tests, ticks the answer with the given text in the
        // expandable test list; each call picks one answer.
        ApplyTryoutActivityTest.choose(test, "A 不超过5克");
        ApplyTryoutActivityTest.choose(test, "B 燕麦");
        signUp.findViewById(R.id.btn_test_submit).performClick();
        StubServerRule.waitForLoading();
        assertEquals("已完成", text(signUp, R.id.tv_test_status));
        // The enroll record already holds the form's name and qaStatus 1 after the test is
        // submitted, before the sign-up is handed in.
        Map<String, Object> enroll = store.first("enroll", "uid", uid);
        assertEquals("李明", enroll.get("trueName"));
        assertEquals(1, enroll.get("qaStatus"));
        // Handing in sets the enroll record's status to 1 on the server; the store is polled
        // because the request completes asynchronously.
        signUp.findViewById(R.id.btn_submit).performClick();
        StubServerRule.waitFor(() -> Integer.valueOf(1).equals(store.first("enroll", "uid", uid).get("status")));
        StubServerRule.waitForLoading(); // the handed-in panel shows once the reply is in
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.ll_submit).getVisibility());

        // accepted: the term opens its lessons, and a lesson its page
        store.update("enroll", enroll.get("id"), Store.record("status", 10));
        list.performItemClick(list.getChildAt(0), 0, 0);
        StubServerRule.waitFor(() -> shadowOf(terms).peekNextStartedActivity() != null);
        Intent toLessons = shadowOf(terms).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), toLessons.getComponent().getClassName());
        final CourseDetailsActivity lessons = Robolectric.buildActivity(CourseDetailsActivity.class, toLessons).setup().get();
        final ListView lessonList = lessons.findViewById(R.id.lv_course);
        // Waiting for the CourseDetailsAdaper type tells loaded lessons apart from
        // NullAdapterCourse, the adapter an empty list gets in the test below.
        StubServerRule.waitFor(() -> lessonList.getAdapter() instanceof com.lanranor.dongkang.ui.adapter.CourseDetailsAdaper);
        shadowOf(lessonList).populateItems();
        View lesson = lessonList.getChildAt(0);
        assertEquals("膳食宝塔", ((TextView) lesson.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("上课中......", ((TextView) lesson.findViewById(R.id.tv_state)).getText().toString());
        lessonList.performItemClick(lesson, 0, 0);
        final CourseTeachActivity teach = Robolectric.buildActivity(CourseTeachActivity.class,
                shadowOf(lessons).getNextStartedActivity()).setup().get();
        // The lesson page counts as ready once some view in its window shows the lesson name.
        StubServerRule.waitFor(() -> GroupTestSupport.withText(teach.getWindow().getDecorView(), "膳食宝塔") != null);
    }

    /** A term, or a subscription's course, with no lessons yet: a tap on the list's placeholder row opens nothing. */
    @Test
    public void theEmptyLessonListsPlaceholderOpensNothing() throws Exception {
        // The term from setUp has no termLesson records, so its lesson list is empty.
        Activity lessons = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent(App.getContext(), CourseDetailsActivity.class).putExtra("tid", "" + term.get("id"))).setup().get();
        // The course has no rssLesson records and is passed to its screen as the String extra
        // courI, so that list is empty too.
        Map<String, Object> course = rule.server.store.add("subCourse", Store.record("subId", 1, "title", "孕期营养"));
        Activity rssLessons = Robolectric.buildActivity(SubscriptionListActivity.class,
                new Intent(App.getContext(), SubscriptionListActivity.class).putExtra("courI", "" + course.get("id"))).setup().get();
        for (Activity screen : new Activity[]{lessons, rssLessons}) {
            final ListView list = screen.findViewById(R.id.lv_course);
            // Both screens must end up with NullAdapterCourse; its single row is clicked, and no
            // activity may start.
            StubServerRule.waitFor(() -> list.getAdapter() instanceof com.lanranor.dongkang.ui.adapter.NullAdapterCourse);
            shadowOf(list).populateItems();
            list.performItemClick(list.getChildAt(0), 0, 0);
            assertEquals(null, shadowOf(screen).getNextStartedActivity());
        }
    }

    /** 我的课程 (MyCourseActivity): the video courses paid for, with how many study them. */
    @Test
    public void myCoursesAreThosePaidFor() throws Exception {
        Store store = rule.server.store;
        Map<String, Object> paid = store.add("course", Store.record("title", "控糖饮食十讲", "img", "", "price", "19.9", "timeStr", "120"));
        Map<String, Object> unpaid = store.add("course", Store.record("title", "减脂餐搭配", "img", "", "price", "9.9", "timeStr", "60"));
        // Two orders by the same user, one paid and one unpaid; only the paid course may appear in
        // the grid.
        store.add("courseOrder", Store.record("uid", uid, "ciId", paid.get("id"), "paid", true, "time", "2020-05-01 10:00"));
        store.add("courseOrder", Store.record("uid", uid, "ciId", unpaid.get("id"), "paid", false, "time", "2020-05-02 10:00"));

        MyCourseActivity mine = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        StubServerRule.waitForLoading();
        android.widget.GridView grid = mine.findViewById(R.id.id_grid_course);
        shadowOf(grid).populateItems();
        assertEquals(null, GroupTestSupport.withText(grid, "减脂餐搭配"));
        assertEquals("控糖饮食十讲", ((TextView) grid.getChildAt(0).findViewById(R.id.id_tv_coursename)).getText().toString());
        // One paid order exists for this course, and the study count reads 1人在学习.
        assertEquals("1人在学习", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_study_num)).getText().toString());
    }

    /** A subscription (SubscibeActivity, started with its subId): its courses, a course's lessons, a lesson's page. */
    @Test
    public void aSubscriptionsCourseOpensItsLessons() throws Exception {
        Store store = rule.server.store;
        Map<String, Object> sub = store.add("subscribe", Store.record("title", "营养早知道", "title1", "每周一课", "img", "", "context", "<p>订阅</p>"));
        Map<String, Object> course = store.add("subCourse", Store.record("subId", sub.get("id"), "title", "孕期营养", "context", "十二课", "price", "29"));
        store.add("rssLesson", Store.record("courId", course.get("id"), "title", "孕早期吃什么", "zy", "第一课", "img", "",
                "context", "<p>叶酸</p>", "videoUrl", "", "videoImageUrl", ""));

        final SubscibeActivity subscription = Robolectric.buildActivity(SubscibeActivity.class,
                new Intent(App.getContext(), SubscibeActivity.class).putExtra("subId", "" + sub.get("id"))).setup().get();
        final ListView courses = subscription.findViewById(R.id.list_apply_test);
        // The count must exceed headers plus footers, because the adapter counts those views too;
        // the first course row then sits at index getHeaderViewsCount().
        StubServerRule.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() > courses.getHeaderViewsCount() + courses.getFooterViewsCount());
        shadowOf(courses).populateItems();
        View row = courses.getChildAt(courses.getHeaderViewsCount());
        assertEquals("孕期营养", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The price string 29 is shown as ¥29.0.
        assertEquals("¥29.0", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        // performItemClick takes the position including headers, so the header count is passed
        // rather than 0.
        courses.performItemClick(row, courses.getHeaderViewsCount(), 0);
        Intent toLessons = shadowOf(subscription).getNextStartedActivity();

        SubscriptionListActivity lessons = Robolectric.buildActivity(SubscriptionListActivity.class, toLessons).setup().get();
        final ListView lessonList = lessons.findViewById(R.id.lv_course);
        StubServerRule.waitFor(() -> lessonList.getAdapter() instanceof com.lanranor.dongkang.ui.adapter.SubscriptionAdaper);
        shadowOf(lessonList).populateItems();
        assertEquals("孕早期吃什么", ((TextView) lessonList.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        lessonList.performItemClick(lessonList.getChildAt(0), 0, 0);
        final SubscriptionInfoActivity lesson = Robolectric.buildActivity(SubscriptionInfoActivity.class,
                shadowOf(lessons).getNextStartedActivity()).setup().get();
        StubServerRule.waitFor(() -> GroupTestSupport.withText(lesson.getWindow().getDecorView(), "孕早期吃什么") != null);
    }

    /** A subscription gone from the server since it was linked to: its screen opens with no courses. */
    @Test
    public void aSubscriptionGoneMeanwhileOpensEmpty() throws Exception {
        // No subscribe record with id 999 is added in this test, so the screen receives no
        // courses.
        SubscibeActivity subscription = Robolectric.buildActivity(SubscibeActivity.class,
                new Intent(App.getContext(), SubscibeActivity.class).putExtra("subId", "999")).setup().get();
        StubServerRule.waitForLoading();
        ListView courses = subscription.findViewById(R.id.list_apply_test);
        // With no courses, the adapter's count is made up only of the list's header and footer
        // views.
        assertEquals(courses.getHeaderViewsCount() + courses.getFooterViewsCount(), courses.getAdapter().getCount());
    }

    /** A lesson's comment this user liked before: another tap on its like gets the server's refusal. */
    @Test
    public void aCommentLikedBeforeIsNotLikedAgain() throws Exception {
        Store store = rule.server.store;
        Map<String, Object> lesson = store.add("termLesson", Store.record("tid", term.get("id"), "name", "膳食宝塔",
                "startTime", time(-1), "endTime", time(1)));
        // Type 2 with oid set to the lesson's id as a String ties the comment to this lesson; the
        // zan record below has the same type and targets the comment, so this user has already
        // liked it.
        Map<String, Object> comment = store.add("comment", Store.record("type", "2", "oid", "" + lesson.get("id"), "uid", uid,
                "content", "讲得清楚", "time", "2020-05-01 10:00"));
        store.add("zan", Store.record("uid", uid, "type", "2", "target", comment.get("id")));
        final CourseTeachActivity teach = Robolectric.buildActivity(CourseTeachActivity.class,
                new Intent(App.getContext(), CourseTeachActivity.class).putExtra("lid", "" + lesson.get("id"))).setup().get();
        final ListView comments = teach.findViewById(R.id.list_comment);
        StubServerRule.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > comments.getHeaderViewsCount() + comments.getFooterViewsCount());
        // The row is built through getView at the first position after the headers, so its like
        // button can be clicked without laying the list out.
        View row = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
        row.findViewById(R.id.home2_item_agree).performClick();
        // The server's refusal arrives as the toast 不能重复点赞, and the count stays at 1, the single
        // stored zan.
        StubServerRule.waitFor(() -> "不能重复点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ((TextView) row.findViewById(R.id.home2_item_agree_num)).getText().toString());
    }

    /** A lesson under way: its tip button opens the tip page (RewardActivity2) for that lesson. */
    @Test
    public void aLessonUnderWayCanBeTipped() throws Exception {
        // The lesson runs from an hour ago to an hour from now, so it is under way.
        Map<String, Object> lesson = rule.server.store.add("termLesson", Store.record("tid", term.get("id"), "name", "膳食宝塔",
                "startTime", time(-1), "endTime", time(1)));
        final CourseTeachActivity teach = Robolectric.buildActivity(CourseTeachActivity.class,
                new Intent(App.getContext(), CourseTeachActivity.class).putExtra("lid", "" + lesson.get("id"))).setup().get();
        StubServerRule.waitFor(() -> GroupTestSupport.withText(teach.getWindow().getDecorView(), "膳食宝塔") != null);
        teach.findViewById(R.id.im_dashang).performClick();
        // The tip button starts RewardActivity2 with the lesson's id as the String extra lid.
        Intent toReward = shadowOf(teach).getNextStartedActivity();
        assertEquals(RewardActivity2.class.getName(), toReward.getComponent().getClassName());
        assertEquals("" + lesson.get("id"), toReward.getStringExtra("lid"));
    }

    /** Rewarding a lesson's teacher (RewardActivity2, with the lesson and user its opener passes): the order stays unpaid. */
    @Test
    public void aRewardIsOrderedUnpaid() throws Exception {
        Map<String, Object> lesson = rule.server.store.add("termLesson", Store.record("tid", term.get("id"), "name", "膳食宝塔",
                "startTime", time(-1), "endTime", time(1)));
        final RewardActivity2 reward = Robolectric.buildActivity(RewardActivity2.class, new Intent(App.getContext(), RewardActivity2.class)
                .putExtra("lid", "" + lesson.get("id")).putExtra("uid", "" + uid)).setup().get();
        // money3 picks one of the preset amounts; the order then records 1000L as its amount.
        reward.findViewById(R.id.money3).performClick();
        reward.findViewById(R.id.reward_ok).performClick();
        // The reward order is written asynchronously, so the store is polled until a lessonReward
        // record exists.
        StubServerRule.waitFor(() -> !rule.server.store.list("lessonReward").isEmpty());
        Map<String, Object> order = rule.server.store.list("lessonReward").get(0);
        assertEquals(1000L, order.get("amount"));
        assertEquals(Boolean.FALSE, order.get("paid"));
    }

    private static String time(int hoursFromNow) {
        // hoursFromNow is multiplied by 3600000L, the milliseconds in an hour, so the product is
        // computed as a long; time(-1) is an hour ago and time(1) an hour ahead, formatted to the
        // minute in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + hoursFromNow * 3600000L));
    }

    /**
     * Casts the view to TextView, so an id that names some other kind of view fails with a
     * ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
