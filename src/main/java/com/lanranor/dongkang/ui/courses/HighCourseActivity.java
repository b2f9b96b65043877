/*
 * Shows a course enrollment screen with three steps (the sign-up form, the tiwen step and a
 * preview test) and lets the user submit the enrollment once all three are done. On creation it
 * fetches the enrollment record for the course id from the intent, then setInfo paints the
 * progress icons, step labels and test list from the first body entry. The isSignup, isTiwen and
 * isTested flags carry step completion between the server data, the sign-up activity result, the
 * answer upload and the submit button. The test is an expandable list whose inner adapter records
 * chosen answers in a TreeMap and reports its size over EventBus; onEventMainThread compares that
 * size with the question count. Tapping the test row, the back arrow or back switches between the
 * course panel and the test list through open and close.
 */
package com.lanranor.dongkang.ui.courses;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.HighCourseInfo;
import com.lanranor.dongkang.info.SignTabInfo;
import com.lanranor.dongkang.info.TestEvent;
import com.lanranor.dongkang.info.TestInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 功能描述：精品课程
 */

public class HighCourseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parsed enrollment response, kept so the share button can read its first body entry later.
     */
    private HighCourseInfo courseInfo;
    private String lid;
    private LinearLayout ll_sign_up, ll_test;
    private TextView tv_sign_status, tv_test_status, tv_tiwen_status;
    private LinearLayout ll_la, ll_forward, ll_question, ll_submit;
    private ExpandableListView list_test;
    private ImageView iv_course, im_fanhui, image_01, image_02, image_03, image_04, image_05, iv_submit_result;
    private TextView tv_submit_result;
    private Button btn_tiwen, btn_submit, btn_test_submit;
    /**
     * Questions of the first body entry; their count is the number of answers needed before the
     * test counts as complete, in onEventMainThread and in the test-submit click.
     */
    private List<HighCourseInfo.QuestionBean> question;
    private ImageView im_fenxiang;
    private boolean isSubmit;
    private LinearLayout ll_course;
    /**
     * True when the test step is done or, while the list is open, when every question has an
     * answer; cleared when the list is closed by back or the back arrow, and when an upload is not
     * accepted.
     */
    private boolean isTested;
    private boolean isTiwen;
    private TestInfo testInfo;
    /**
     * Count of tiwen items done; setQuestInfo lights one icon per unit up to five, and five or
     * more also marks the tiwen step complete.
     */
    private int fendaNum;
    private TextView title;
    private LoadingDialog loadingDialog;
    /**
     * True while the test list is shown instead of the course panel; open and close keep it in
     * step with the views.
     */
    private boolean isOpen = false;
    /**
     * Backing list for the adapter; setTestListInfo appends to this same instance, and the adapter
     * reads it directly.
     */
    private List<HighCourseInfo.QuestionBean> mTestDatas = new ArrayList<HighCourseInfo.QuestionBean>();
    private SignUpExpandableListAdapter adapter;
    /**
     * Green used for the completed-step labels.
     */
    private String main_color = "#85c942";
    private boolean isCheck = true;
    int pos = 5;
    private boolean isSignup = false;
    /**
     * Request code for SignUpActivity; onActivityResult matches on it.
     */
    private static final int SIGNUP = 1;
    private LinearLayout ll;
    private ShareBusiness mShareBusiness;
    private String tid;
    /**
     * Enrollment id from the first body entry; sent as EID to the sign-up form and as enrollId
     * with the answers and the final submit.
     */
    private int eid;
    private long uid;
    private List<String> stringList = new ArrayList<>();
    private StringBuffer sb = new StringBuffer();
    private int s = 0;
    private List<TestInfo> testInfoList = new ArrayList<>();
    /**
     * Last answered count posted by the adapter; the test submit button accepts when it equals the
     * question count.
     */
    private int mapSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // the adapter's answer counts.
        EventBus.getDefault().register(this);
        setContentView(R.layout.acitivity_high_cources);
        // Views must be bound before initData, because the getInfo callback writes into them, and
        // before initListener, which attaches click handlers to them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // The share helper is configured up front so the share icon works as soon as data arrives.
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        ll_sign_up = (LinearLayout) findViewById(R.id.ll_sign_up);
        ll_test = (LinearLayout) findViewById(R.id.ll_test);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_sign_status = (TextView) findViewById(R.id.tv_sign_status);
        tv_tiwen_status = (TextView) findViewById(R.id.tv_tiwen_status);
        tv_test_status = (TextView) findViewById(R.id.tv_test_status);
        ll_la = (LinearLayout) findViewById(R.id.ll_la);
        ll_forward = (LinearLayout) findViewById(R.id.ll_forward);
        ll_question = (LinearLayout) findViewById(R.id.ll_question);
        list_test = (ExpandableListView) findViewById(R.id.list_test);
        iv_course = (ImageView) findViewById(R.id.iv_course);
        btn_tiwen = (Button) findViewById(R.id.btn_tiwen);
        // The test submit button lives in a list footer, so it scrolls below the answers and has
        // to be found through the footer view, not the activity.
        View view = View.inflate(this, R.layout.test_foot, null);
        list_test.addFooterView(view);
        btn_test_submit = (Button) view.findViewById(R.id.btn_test_submit);
        ll_course = (LinearLayout) findViewById(R.id.ll_course);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        im_fenxiang = (ImageView) findViewById(R.id.im_fenxiang);
        image_01 = (ImageView) findViewById(R.id.image_01);
        image_02 = (ImageView) findViewById(R.id.image_02);
        image_03 = (ImageView) findViewById(R.id.image_03);
        image_04 = (ImageView) findViewById(R.id.image_04);
        image_05 = (ImageView) findViewById(R.id.image_05);
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        iv_submit_result = (ImageView) findViewById(R.id.iv_submit_result);
        tv_submit_result = (TextView) findViewById(R.id.tv_submit_result);
        ll = (LinearLayout) findViewById(R.id.ll);
        // The share icon starts visible; open hides it while the test list is shown.
        im_fenxiang.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);
        title.setText("学期报名");
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        // Falls back to 0 when no uid is saved, and that 0 is still sent with the requests.
        uid = PrefUtil.getLong("uid", 0, this);
        Intent intent = getIntent();

        if (intent != null) {
            // Read under the key "TID" here; showSuccessDialog forwards the same value under
            // "tid".
            tid = intent.getStringExtra("TID");
        }
        getInfo();

    }

    private void getInfo() {
        // The dialog is dismissed on every path: parse failure, status "0", network error, and at
        // the end of setInfo.
        loadingDialog.show();
        LogUtil.e("精品课程报名url===", "https://api.sample-host.example/json/enrollInfo.htm");
        Map<String, String> params = new HashMap<>();
        params.put("uid", "" + uid);
        params.put("tid", tid + "");
        HttpUtil.post(this, "https://api.sample-host.example/json/enrollInfo.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("精品课程报名 info===", string);
                // Null when the response cannot be parsed into HighCourseInfo.
                courseInfo = JsonUtil.parseJsonToBean(string, HighCourseInfo.class);
                if (courseInfo == null) {
                    loadingDialog.dismiss();
                    LogUtil.e("JSON解析错误");
                } else if (courseInfo.status.equals("0")) {
                    loadingDialog.dismiss();
                    ToastUtil.show(HighCourseActivity.this, courseInfo.msg);
                } else {
                    setInfo(courseInfo);
                }
            }

            @Override
            public void onError(Exception e, String string) {
                loadingDialog.dismiss();
                ToastUtil.show(HighCourseActivity.this, string);
            }
        });
    }

    private void setInfo(HighCourseInfo courseInfo) {
        // With no body entry the step views keep their layout defaults, but the container below is
        // still shown.
        if (courseInfo.body != null && courseInfo.body.size() > 0) {
            HighCourseInfo.BodyBean body = courseInfo.body.get(0);
            fendaNum = body.fendaNum;
            eid = body.eid;
            question = body.question;
            int skipStatus = body.skipStatus;

            // Order matters: setQuestInfo may call tiwenComplete (fenda count five or more) before
            // setSignupInfo runs, and the final-status branches of setSignupInfo call checkReult,
            // which repaints all five icons after setQuestInfo.
            setQuestInfo(fendaNum); //设置信息
            setSignupInfo(body); //设置信息
            // The test list is built last, after the step flags are set.
            setTestListInfo(question); //设置考试


        }
        ll.setVisibility(View.VISIBLE);
        loadingDialog.dismiss();


    }

    private void setSignupInfo(HighCourseInfo.BodyBean body) {
        int infoStatus = body.infoStatus;  //报名信息审核状态
        int wendaStatus = body.wendaStatus; //提问问题的状态
        int status = body.status; //报名审核状态
        int qaStatus = body.qaStatus;
        int eid = body.eid;


        // Statuses 10, 20 and 1 are final states: each marks all three steps done through
        // checkReult and returns, so the per-step checks further down run only for other status
        // values.
        if (status == 10) {
            isSubmit = true;
            checkReult();
            // Status 10 also opens the full-screen dialog that leads to the course details.
            showSuccessDialog();
            return;
        }
        // Status 20 shows the failure icon and text in the submit-result area.
        if (status == 20) {
            isSubmit = true;
            checkReult();
            ll_submit.setVisibility(View.VISIBLE);
            iv_submit_result.setImageResource(R.drawable.check_fail);
            tv_submit_result.setText("申请失败，请等待下次参加");
            return;
        }
        // Status 1 shows the result area with the submit button removed.
        if (status == 1) {
            isSubmit = true;
            checkReult();
            btn_submit.setVisibility(View.GONE);
            ll_submit.setVisibility(View.VISIBLE);
            isSubmit = true;
            return;
        }
        // All three steps done: hides the test arrow and gives the submit button its active look;
        // the single-step checks below still run to update each label.
        if (infoStatus == 1 && wendaStatus == 1 && qaStatus == 1) {
            iv_course.setVisibility(View.INVISIBLE);
            setButtonHeight();
            isSignup = true;
            isTiwen = true;
            isTested = true;
        }
        if (infoStatus == 1) {  //判断报名是否完成


            signTableComplete();


        }
        if (wendaStatus == 1) {
            tiwenComplete();
        }
        // Test step done: hiding the arrow matches the click handler, which only toasts on the
        // test row while isTested is set and the list is closed.
        if (qaStatus == 1) {
            iv_course.setVisibility(View.INVISIBLE);
            isTested = true;
            tv_test_status.setText("已完成");
            tv_test_status.setTextColor(Color.parseColor(main_color));
        }
    }

    /**
     * Marks the tiwen step done, shows its label and hides both the question row and the button
     * that leads to MainActivity.
     */
    private void tiwenComplete() {
        isTiwen = true;
        tv_tiwen_status.setVisibility(View.VISIBLE);
        tv_tiwen_status.setText("已完成");
        ll_question.setVisibility(View.INVISIBLE);
        btn_tiwen.setVisibility(View.GONE);
    }

    /**
     * Called from setSignupInfo and from onActivityResult after the form returns OK; in the latter
     * case, if the other two steps were already done, it activates the submit button.
     */
    private void signTableComplete() {
        isSignup = true;
        tv_sign_status.setText("已完成");
        tv_sign_status.setTextColor(Color.parseColor(main_color));
        ll_forward.setVisibility(View.INVISIBLE);
        if (isSignup && isTiwen && isTested) {
            setButtonHeight();
        }
    }

    /**
     * Example: fendaNum 3 puts the check on icon 1, the selected image on icons 2 and 3, and the
     * normal image on 4 and 5; zero or below matches no branch and leaves the icons unchanged.
     */
    private void setQuestInfo(int fendaNum) {
        if (fendaNum == 1) {
            image_01.setImageResource(R.drawable.select_gou);
            image_02.setImageResource(R.drawable.normal_tiwen);
            image_03.setImageResource(R.drawable.normal_tiwen);
            image_04.setImageResource(R.drawable.normal_tiwen);
            image_05.setImageResource(R.drawable.normal_tiwen);
        } else if (fendaNum == 2) {
            image_01.setImageResource(R.drawable.select_gou);
            image_02.setImageResource(R.drawable.select_tiwen);
            image_03.setImageResource(R.drawable.normal_tiwen);
            image_04.setImageResource(R.drawable.normal_tiwen);
            image_05.setImageResource(R.drawable.normal_tiwen);
        } else if (fendaNum == 3) {
            image_01.setImageResource(R.drawable.select_gou);
            image_02.setImageResource(R.drawable.select_tiwen);
            image_03.setImageResource(R.drawable.select_tiwen);
            image_04.setImageResource(R.drawable.normal_tiwen);
            image_05.setImageResource(R.drawable.normal_tiwen);
        } else if (fendaNum == 4) {
            image_01.setImageResource(R.drawable.select_gou);
            image_02.setImageResource(R.drawable.select_tiwen);
            image_03.setImageResource(R.drawable.select_tiwen);
            image_04.setImageResource(R.drawable.select_tiwen);
            image_05.setImageResource(R.drawable.normal_tiwen);
        } else if (fendaNum >= 5) {
            image_01.setImageResource(R.drawable.select_gou);
            image_02.setImageResource(R.drawable.select_tiwen);
            image_03.setImageResource(R.drawable.select_tiwen);
            image_04.setImageResource(R.drawable.select_tiwen);
            image_05.setImageResource(R.drawable.select_tiwen);
            tiwenComplete();
        }
    }

    private void setTestListInfo(List<HighCourseInfo.QuestionBean> question) {
        // An empty question list leaves the list, adapter and listeners untouched.
        if (question.size() > 0) {
            mTestDatas.addAll(question);
            // The adapter is created once over mTestDatas; later calls only notify it.
            if (adapter == null) {
                adapter = new SignUpExpandableListAdapter(HighCourseActivity.this, mTestDatas);
                list_test.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Every group is expanded so all options are visible at once.
            for (int i = 0; i < mTestDatas.size(); i++) {
                list_test.expandGroup(i);
            }
            // Returning true consumes group clicks, so tapping a question title cannot collapse
            // it.
            list_test.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                    return true;
                }
            });
            list_test.setOnChildClickListener(new OnChildClickListenerImpl());
            list_test.setOnGroupCollapseListener(new OnGroupCollapseListenerImpl());
            list_test.setOnGroupExpandListener(new OnGroupExpandListenerImpl());
        }
    }


    /**
     * Sets all three flags and paints every step as completed, including all five icons; used for
     * the final statuses 10, 20 and 1.
     */
    private void checkReult() {
        isSignup = true;
        isTiwen = true;
        isTested = true;
        btn_submit.setVisibility(View.GONE);
        tv_sign_status.setText("已完成");
        tv_sign_status.setTextColor(Color.parseColor(main_color));
        ll_forward.setVisibility(View.INVISIBLE);
        iv_course.setVisibility(View.INVISIBLE);
        tv_test_status.setText("已完成");
        tv_test_status.setTextColor(Color.parseColor(main_color));
        tv_tiwen_status.setVisibility(View.VISIBLE);
        tv_tiwen_status.setText("已完成");
        tv_tiwen_status.setTextColor(Color.parseColor(main_color));
        ll_question.setVisibility(View.INVISIBLE);
        btn_tiwen.setVisibility(View.GONE);
        image_01.setImageResource(R.drawable.select_gou);
        image_02.setImageResource(R.drawable.select_tiwen);
        image_03.setImageResource(R.drawable.select_tiwen);
        image_04.setImageResource(R.drawable.select_tiwen);
        image_05.setImageResource(R.drawable.select_tiwen);

    }


    private void showSuccessDialog() {
        final Dialog dialog = new Dialog(HighCourseActivity.this, R.style.dialog);
        View view = View.inflate(this, R.layout.check_dialog, null);
        Button btn_know = (Button) view.findViewById(R.id.btn_know);
        dialog.setContentView(view);
        //获取屏幕对象
        Display d = getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        //宽高设置为屏幕大小
        params.width = (int) (d.getWidth() * 1.0);
        params.height = (int) (d.getHeight() * 1.0);
        dialogWindow.setAttributes(params);
        dialog.show();
        // Tapping outside only dismisses the dialog; only the button opens the course details.
        dialog.setCanceledOnTouchOutside(true);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Forwards the course id under the lowercase key "tid".
                Intent intent = new Intent(HighCourseActivity.this, CourseDetailsActivity.class);
                intent.putExtra("tid", tid);
                startActivity(intent);
            }
        });
    }


    /**
     * The footer test button is wired here along with the activity's own views, all handled by
     * onClick below.
     */
    private void initListener() {
        ll_sign_up.setOnClickListener(this);
        btn_tiwen.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        ll_test.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
        btn_test_submit.setOnClickListener(this);
        im_fenxiang.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the sign-up form marks the step done; a cancel leaves isSignup
        // false, so the row can be tapped again.
        if (requestCode == SIGNUP && resultCode == RESULT_OK) {
            signTableComplete();
        }
        // Every result is also forwarded to the share SDK so share callbacks can complete.
        if (mShareBusiness != null)
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sign_up:
                // While not signed up the row opens the form for a result; after that it only
                // shows a toast.
                if (!isSignup) {
                    Intent intent = new Intent(this, SignUpActivity.class);
                    if (String.valueOf(eid) != null) {
                        intent.putExtra("EID", eid + "");
                    }
                    startActivityForResult(intent, SIGNUP);
                } else {
                    ToastUtil.show(this, "已经报名，无须再报！");
                }
                break;

            case R.id.ll_test:
                // Once the test is done the row no longer opens the list, but while the list is
                // open it still toggles it closed.
                if (isTested && !isOpen) {
                    ToastUtil.show(this, "你已提交审核,不能继续考试!");
                } else {
                    expand();
                }
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_tiwen:
                // The tiwen button leaves this screen for MainActivity and finishes this activity.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.im_fanhui:
                // With the list open, the arrow closes it instead of leaving and clears isTested,
                // so reopening needs a fresh full count from onEventMainThread.
                if (isOpen) {
                    title.setText("学期报名");
                    isTested = false;
                    close();
                } else {
                    finish();
                }
                break;
            case R.id.btn_test_submit:
                // Example: with 5 questions and answers chosen for 4, mapSize is 4 and isTested is
                // false, so a toast is shown instead of uploading.
                if (isTested || mapSize == question.size()) {
                    loadingDialog.show();
                    testComplete();
                } else {
                    ToastUtil.show(this, "你还未完成所有考试题目!");
                }
                break;
            case R.id.im_fenxiang:
                // Shares the first body entry's title, summary, url and image.
                shareTo(courseInfo);
                break;
        }
    }

    private void shareTo(HighCourseInfo courseInfo) {
        // Does nothing without parsed data, or after onDestroy has cleared the share helper.
        if (courseInfo != null && mShareBusiness != null && courseInfo.body != null && courseInfo.body.size() > 0) {
            HighCourseInfo.BodyBean body = courseInfo.body.get(0);

            // Without a network connection a toast is shown and the share panel is not opened.
            if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
                ToastUtil.show(this, "网络不给力");
                LogUtil.e("msg", "分享没网");
                return;
            }
            mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
                @Override
                public void complete() {
                    LogUtil.e("回调", "分享成功的回调");
                }
            });
            mShareBusiness.setContent(body.shareTile + "", body.shareZy, body.shareUrl, body.shareImage);
            mShareBusiness.openSharePanel();
        }
    }

    //提交报名结果
    private void submit() {
        // Does nothing unless all three steps are done.
        if (isSignup && isTiwen && isTested) {
            loadingDialog.show();
            LogUtil.e("提交报名结果url===", "https://api.sample-host.example/json/tjEnroll.htm");
            Map<String, String> params = new HashMap<>();
            params.put("enrollId", eid + "");
            HttpUtil.post(this, "https://api.sample-host.example/json/tjEnroll.htm", params, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String string) {
                    LogUtil.e("提交报名结果 info==", string);
                    loadingDialog.dismiss();
                    // The button is hidden and isSubmit is set once the server replies.
                    btn_submit.setVisibility(View.GONE);
                    ll_submit.setVisibility(View.VISIBLE);
                    isSubmit = true;
                }

                @Override
                public void onError(Exception e, String string) {
                    loadingDialog.dismiss();
                    ToastUtil.show(HighCourseActivity.this, string);
                }
            });

        }
    }


    /**
     * upload only starts the request and close runs right after, without waiting for the reply;
     * the reply then updates the test row on the course panel.
     */
    private void testComplete() {
        upload();//上传考试题目
        close();
    }


    /**
     * Replaces the button's layout with fixed dp sizes (full width, 44 dp tall, 122 dp above and
     * 48 dp on each side) and applies the active background.
     */
    private void setButtonHeight() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dp2px(this, 122);
        params.leftMargin = DensityUtil.dp2px(this, 48);
        params.rightMargin = DensityUtil.dp2px(this, 48);
        params.height = DensityUtil.dp2px(this, 44);
        btn_submit.setLayoutParams(params);
        btn_submit.setBackgroundResource(R.drawable.btn_select_background);

    }


    private void upload() {

        // The adapter's live map; entries exist only for checked options in rows bound by
        // getChildView. Keys are the group index followed by the child index, compared as text, so
        // "100" (group 10, child 0) sorts before "21" (group 2, child 1).
        TreeMap<String, TestInfo> testMaps = adapter.getDatas();
        LogUtil.e("考试集合大小 size ===", testMaps.size() + "");
        Iterator iterator = testMaps.entrySet().iterator();
        // The buffers are reset on each upload so a repeated submit does not append to the
        // previous list.
        s = 0;
        sb.delete(0, sb.length());
        testInfoList.clear();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            TestInfo value = (TestInfo) entry.getValue();
            LogUtil.e("考试集合内容====", "key=" + key + " value=" + value.toString());
            testInfoList.add(value);
        }
        Gson gson = new Gson();
        // Gson turns the list into a JSON array, one object per chosen option with its option
        // number, text, aid and qid.
        String json = gson.toJson(testInfoList);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid + "");
        params.put("enrollId", eid + "");
        params.put("json", json);
        LogUtil.e("拼装成的字符串===", json);
        HttpUtil.post(this, "https://api.sample-host.example/json/answeredV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("上传考试题目 info===", string);
                SignTabInfo info = JsonUtil.parseJsonToBean(string, SignTabInfo.class);
                loadingDialog.dismiss();
                if (info == null) {
                    LogUtil.e("JSON解析失败");
                } else {
                    // Only status "1" counts as accepted; a null or other status clears isTested
                    // and shows the arrow again so the test can be retaken.
                    if (info.status != null && info.status.equals("1")) {
                        iv_course.setVisibility(View.INVISIBLE);
                        tv_test_status.setTextColor(Color.parseColor(main_color));
                        tv_test_status.setText("已完成");
                        // The submit button is activated here only when the fenda count reached
                        // five and sign-up is done.
                        if (fendaNum >= 5 && isSignup) {
                            setButtonHeight();
                        }
                    } else {
                        isTested = false;
                        iv_course.setVisibility(View.VISIBLE);
                        ToastUtil.show(HighCourseActivity.this, info.msg);
                    }
                    // setAlpha fades the arrow out only while isTested holds and the list is
                    // closed.
                    setAlpha(iv_course);
                }
            }

            @Override
            public void onError(Exception e, String string) {
                loadingDialog.dismiss();
                ToastUtil.show(HighCourseActivity.this, string);
            }
        });


    }


    /**
     * 组展开回掉接口
     */
    private class OnGroupExpandListenerImpl implements ExpandableListView.OnGroupExpandListener {
        @Override
        public void onGroupExpand(int groupPosition) {
        }
    }


    /**
     * 组折叠监听接口
     */
    private class OnGroupCollapseListenerImpl implements ExpandableListView.OnGroupCollapseListener {
        @Override
        public void onGroupCollapse(int groupPosition) {

        }
    }


    /**
     * Child点击监听接口
     */
    private class OnChildClickListenerImpl implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

            return false;
        }
    }


    /**
     * 功能描述： 答题适配器
     */

    private class SignUpExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Each group is a question and each child one of its options; checked state lives in
         * statusHashMap, keyed by the option label, and chosen answers in testMaps.
         */
        private Context context = null;
        private final HashMap<String, Boolean> statusHashMap;
        private TreeMap<String, TestInfo> testMaps;
        private CheckBox childBox;
        private TextView childTextView;
        private TestInfo info;


        public SignUpExpandableListAdapter(Context context, List<HighCourseInfo.QuestionBean> data) {
            this.context = context;
            statusHashMap = new HashMap<String, Boolean>();  //状态容器 ，记录CheckBox每次点击后是否选中
            // Key is the group index followed by the child index as text, e.g. group 2, child 1
            // gives "21".
            testMaps = new TreeMap<String, TestInfo>();
            List<HighCourseInfo.AnswersBean> answers;
            for (int i = 0; i < data.size(); i++) {

                answers = data.get(i).answers;   //获取每一道题目选项的集合
                for (int j = 0; j < answers.size(); j++) {   //遍历所有选项的集合，初始化所有CheckBox的状态为未选中状态
                    statusHashMap.put(answers.get(j).anum + " " + answers.get(j).name, false);
                }
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Reads the activity's mTestDatas, not the list passed to the constructor.
            return mTestDatas.get(groupPosition).answers.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // inflate your child item layout here
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater
                        .inflate(R.layout.question_radio_item, null);
            }
            // State is rebuilt from statusHashMap on every bind, so a reused row shows the check
            // of its current option.
            List<HighCourseInfo.AnswersBean> answers = mTestDatas.get(groupPosition).answers;
            final HighCourseInfo.AnswersBean answersBean = answers.get(childPosition);
            childBox = (CheckBox) convertView.findViewById(R.id.id_single);
            childBox.setText(answers.get(childPosition).anum + " " + answers.get(childPosition).name);
            // Unboxing needs every label to be present in the map; the constructor seeded each one
            // with false.
            boolean isChecked = statusHashMap.get(answers.get(childPosition).anum + " " + answers.get(childPosition).name);
            childBox.setChecked(isChecked);
            // A fresh TestInfo is built on every bind, but it is stored only when the option is
            // checked.
            info = new TestInfo();
            if (isChecked) {
                info.aNo = answersBean.anum;
                info.value = answersBean.name;
                info.aid = answersBean.aid + "";
                info.qid = mTestDatas.get(groupPosition).qid + "";
                testMaps.put(groupPosition + "" + childPosition, info);
            } else if (testMaps.remove(groupPosition + "" + childPosition) != null && testMaps.isEmpty()) {
                EventBus.getDefault().post(new TestEvent(0));
            }
            // Single choice per question: a tap walks every option in the group, rebinding each
            // into a new view and toggling it; the tapped option keeps the toggled state and all
            // others become false. Example: with A, B, C and B checked, tapping C leaves only C
            // checked; tapping B again clears the answer.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int count = adapter.getChildrenCount(groupPosition);
                    for (int i = 0; i < count; i++) {
                        boolean isLastChild = i == count - 1;
                        // A null convertView makes getChildView inflate a throwaway view; that
                        // call also updates testMaps and may post events.
                        CheckBox cb = (CheckBox) adapter.getChildView(groupPosition, i, isLastChild, null, null).findViewById(R.id.id_single);
                        cb.toggle();
                        boolean isCheck = cb.isChecked();
                        String gameName = cb.getText().toString();
                        LogUtil.e("gameName ==", gameName);
                        if (i == childPosition) {
                            statusHashMap.put(gameName, isCheck);
                        } else {
                            statusHashMap.put(gameName, false);
                        }
                        // Each notify asks the list to rebind, which refreshes testMaps from the
                        // updated statusHashMap.
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            LogUtil.e("getChildView size==", testMaps.size() + "");

            if (testMaps.size() > 0) {
                // The activity compares this count with the number of questions to decide whether
                // the test is fully answered. An empty map is posted only when the last answer is
                // cleared.
                EventBus.getDefault().post(new TestEvent(testMaps.size()));
            }


            return convertView;
        }


        @Override
        public int getChildrenCount(int groupPosition) {
            return mTestDatas.get(groupPosition).answers.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mTestDatas.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mTestDatas.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            HighCourseInfo.QuestionBean questionBean = mTestDatas.get(groupPosition);
            // A new group view is inflated every time; convertView is not reused.
            convertView = View.inflate(context, R.layout.group_list_item, null);
            RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            TextView tv_fourm_publisher = (TextView) convertView.findViewById(R.id.tv_fourm_publisher);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first question gets an extra 20 dp top margin, and every question gets 20 dp
            // below.
            if (groupPosition == 0) {
                params.topMargin = DensityUtil.dp2px(context, 20);
            } else {
                params.topMargin = DensityUtil.dp2px(context, 0);
            }
            params.bottomMargin = DensityUtil.dp2px(context, 20);
            tv_fourm_publisher.setLayoutParams(params);
            // Numbers start at 1: group 0 shows "1." before its title.
            tv_fourm_publisher.setText((groupPosition + 1) + "." + questionBean.title);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Requests a rebind, then returns the adapter's own map, not a copy.
         */
        public TreeMap<String, TestInfo> getDatas() {
            notifyDataSetChanged();
            return this.testMaps;
        }
    }

    /**
     * Switches between the course panel and the test list and sets the title to match.
     */
    private void expand() {
        if (isOpen) {
            title.setText("学期报名");
            close();
        } else {
            title.setText("预习考试");
            open();
        }
    }

    /**
     * Hides the share icon and the submit button while the list is shown, and turns the arrow from
     * 0 to 180 degrees.
     */
    private void open() {
        im_fenxiang.setVisibility(View.GONE);
        setRotatelate(iv_course, 0, 180);
        btn_submit.setVisibility(View.GONE);
        isOpen = true;
        ll_course.setVisibility(View.GONE);
        list_test.setVisibility(View.VISIBLE);

    }

    /**
     * Restores the panel, share icon and submit button; the arrow turns from 180 to 360, which
     * ends at its starting orientation.
     */
    private void close() {
        im_fenxiang.setVisibility(View.VISIBLE);
        isOpen = false;
        setRotatelate(iv_course, 180, 360);
        ll_course.setVisibility(View.VISIBLE);
        list_test.setVisibility(View.GONE);
        btn_submit.setVisibility(View.VISIBLE);
    }

    /**
     * 设置动画旋转
     *
     * @param img
     * @param fromDegrees
     * @param toDegrees
     */
    public void setRotatelate(View img, float fromDegrees, float toDegrees) {
        // Rotation pivots on the view's center, half its width and half its height.
        RotateAnimation ra = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(500);
        // fillAfter keeps the final angle once the 500 ms animation ends.
        ra.setFillAfter(true);
        img.startAnimation(ra);
    }

    public void setAlpha(View view) {
        if (isTested && !isOpen) {
            // Fades from opaque to fully transparent in 100 ms and stays transparent; does nothing
            // if the test is not done or the list is open.
            AlphaAnimation ra = new AlphaAnimation(1.0f, 0.0f);
            ra.setDuration(100);
            ra.setFillAfter(true);

            view.startAnimation(ra);
        }

    }

    private void showDialog() {
        final MyDialog myDialog = new MyDialog(HighCourseActivity.this, "亲，请先完成课程信息！");
        myDialog.show();
        myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
    }


    /**
     * EventBus calls this on the main thread, following its onEventMainThread naming, and each
     * post overwrites mapSize. Example: with 5 questions a count of 5 sets isTested, and a count
     * of 0 after clearing the last answer clears it.
     */
    public void onEventMainThread(TestEvent event) {
        mapSize = event.getMapSize();
        LogUtil.e("问题集合的大小-=====", mapSize + "");
        if (mapSize == question.size()) {
            isTested = true;
        } else {
            isTested = false;
        }


    }


    private void showTestDialog() {
        ToastUtil.show(HighCourseActivity.this, "你还未完成所有考试题目");
        final MyDialog myDialog = new MyDialog(HighCourseActivity.this, "你还未完成所有考试题目！");
        myDialog.show();
        myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                close();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same as the back arrow: with the list open, back closes it and clears isTested instead
        // of leaving the screen.
        if (isOpen) {
            title.setText("学期报名");
            isTested = false;
            close();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The share helper is released and nulled, so any later shareTo call does nothing.
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
        super.onDestroy();

    }


}
