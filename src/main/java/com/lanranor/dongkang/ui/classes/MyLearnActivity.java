/*
 * Shows progress and lessons for one course, driven by the extras cid, img and chance from the
 * caller. initData reads img and chance, then getInfo posts uid and cid. A status "1" reply draws
 * the header image, a progress bar and a highlighted progress sentence, then fills the lesson list
 * through ClassCourseAdapter. Tapping a lesson posts its ttid to a second endpoint, and a reply
 * with at least one record opens CourseDetailActivity. The loading dialog is shared by both
 * requests, and bodyBeanList links the first reply to the click handler.
 */
package com.lanranor.dongkang.ui.classes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.LearningInfo;
import com.lanranor.dongkang.info.RecordVideoInfo;
import com.lanranor.dongkang.ui.adapter.AcademicAdapter;
import com.lanranor.dongkang.ui.adapter.ClassCourseAdapter;
import com.lanranor.dongkang.ui.adapter.LearnAdapter;
import com.lanranor.dongkang.ui_new.course_video.CourseDetailActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的学业
 */
public class MyLearnActivity extends BaseActivity {
    private RoundCornerProgressBar pb_progress;
    private ListView mListAcademic;
    private ImageView im_fanhui;
    private TextView title;
    private int type = 2;
    private RelativeLayout rl_title;
    private AcademicAdapter mAcademicAdapter;
    private LearnAdapter mLearnAdapter;
    private ClassCourseAdapter mCourseAdapter;
    /**
     * Lessons from the course reply; the item click listener reads each lesson's ttid from it by
     * list position.
     */
    private List<LearningInfo.BodyBean> bodyBeanList;
    private LinearLayout id_ll_learn;
    private RelativeLayout id_rl;
    private ImageView id_iv_academic;
    private LinearLayout id_ll_academic;
    private TextView tv_academic_progress;
    private LoadingDialog loadingDialog;
    private ListView mListLearn;
    private String img;
    /**
     * Percentage from the "chance" extra, 0 when absent; it is divided by 100 to scale the
     * progress bar and printed as-is in the sentence.
     */
    private float chance;
    private boolean signup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        id_iv_academic = (ImageView) findViewById(R.id.id_iv_academic);
        id_ll_academic = (LinearLayout) findViewById(R.id.id_ll_academic);
        tv_academic_progress = (TextView) findViewById(R.id.tv_academic_progress);
        pb_progress = (RoundCornerProgressBar) findViewById(R.id.pb_progress);
        mListAcademic = (ListView) findViewById(R.id.id_list_academic);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.id_title_tv);
        title.setText("我的学业");
        id_ll_learn = (LinearLayout) findViewById(R.id.id_ll_learn);
        id_rl = (RelativeLayout) findViewById(R.id.id_rl);

    }

    private void initData() {
        // Only created here; getInfo shows it so that the request and the dialog start together.
        loadingDialog = LoadingDialog.getLoading(this);
        Intent intent = getIntent();
        img = intent.getStringExtra("img");
        chance = intent.getFloatExtra("chance", 0);
        getInfo();
    }

    private void getInfo() {
        loadingDialog.show();
        long uid = PrefUtil.getLong("uid", 0, this);
        // The cid extra is read again here rather than cached; a missing extra is sent as the text
        // "null".
        String cid = getIntent().getStringExtra("cid");
        final String url = "https://api.dongkang.example/json/learningInfo.htm";
        LogUtil.e("我的学业url", url);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid + "");
        params.put("cid", cid + "");
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("我的学业页面info", result);
                LearningInfo learningInfo = JsonUtil.parseJsonToBean(result, LearningInfo.class);
                if (learningInfo == null || learningInfo.body == null) {
                    LogUtil.e("我的学业页面", "JSON解析失败");
                } else {
                    if (learningInfo.status.equals("1")) {
                        setInfo(learningInfo);
                        // The block becomes visible only after setInfo has filled it, so it is
                        // never shown half-empty.
                        id_ll_learn.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show(MyLearnActivity.this, learningInfo.msg + "");
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errString) {
                LogUtil.e("我的学业", e.getMessage() + "");
                ToastUtil.show(MyLearnActivity.this, errString);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 设置数据
     *
     * @param learningInfo
     */
    private void setInfo(LearningInfo learningInfo) {
        // The header is drawn first and from the intent extras, so it appears even when the reply
        // has no lesson list.
        setLearningInfo();
        bodyBeanList = learningInfo.body;
        if (bodyBeanList == null) {
            return;
        }
        mListAcademic.setAdapter(mCourseAdapter = new ClassCourseAdapter(this, bodyBeanList));
    }

    /**
     * 设置最高部分布局数据
     */
    private void setLearningInfo() {
        String url = img;
        ImageUtil.showRoundedImage(id_iv_academic, url + "");
        // The bar's range is 255dp in pixels, and progress is the same fraction of it; at density
        // 2.0 the max is 510, and chance 40 gives 510 × 0.4 = 204.0.
        int mToMaxProgress1 = DensityUtil.dp2px(this, 255);
        float mToProgress = (float) ((mToMaxProgress1) * (chance / 100.0));

        pb_progress.setMax(mToMaxProgress1);
        pb_progress.setProgress(mToProgress);
        LogUtil.e("当前进度==", mToProgress + " ;总进度==" + mToMaxProgress1);
        // Float concatenation prints a decimal, so chance 40 gives "成功攻破40.0%的学习进度"; the span then
        // runs from index 4 to 4 + 5 = 9 over "40.0%".
        String mB = "成功攻破" + chance + "%的学习进度";
        int mBd_indexOf = mB.indexOf(chance + "%");
        int mBd_IndexOf = (chance + "%").length() + mBd_indexOf;
        SpannableStringBuilder style = new SpannableStringBuilder(mB);
        // The colour covers only the first match of the percentage text, found by indexOf.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#85c942")),
                mBd_indexOf, mBd_IndexOf,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_academic_progress.setText(style);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListAcademic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clicks can only arrive once the adapter holds rows, which happens after
                // bodyBeanList is assigned in setInfo.
                int ttid = bodyBeanList.get(position).ttid;
                getAcademicInfo(ttid);
            }
        });

    }

    /**
     * 获取选择的学业课程信息
     * @param ttid
     */
    private void getAcademicInfo(int ttid) {
        long uid = PrefUtil.getLong("uid", 0, this);
        // initData normally sets the dialog already; the check recreates it if it is missing.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(this);
        }

        loadingDialog.show();
        // uid and the lesson id go in the query string, the id under the name tid, e.g.
        // "...recordCourseLive.htm?uid=12&tid=7".
        final String url = "https://api.dongkang.example/json/recordCourseLive.htm" + "?uid=" + uid + "&tid=" + ttid;
        LogUtil.e("学业详情url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("学业详情", result);
                RecordVideoInfo videoInfo = JsonUtil.parseJsonToBean(result, RecordVideoInfo.class);
                if (videoInfo == null) {
                    LogUtil.e("学业详情", "JSON解析失败");
                } else {
                    // A status "1" reply with an empty body opens nothing and shows no toast; only
                    // a null body or another status shows msg.
                    if (videoInfo.body != null && videoInfo.status.equals("1")) {
                        if (videoInfo.body.size() > 0) {
                            toCourseDetail(videoInfo);
                        }
                    } else {
                        ToastUtil.show(MyLearnActivity.this, videoInfo.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errString) {
                LogUtil.e("学业", e.getMessage() + "");
                ToastUtil.show(MyLearnActivity.this, errString);
                loadingDialog.dismiss();
            }
        });
    }

    private void toCourseDetail(RecordVideoInfo videoInfo) {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        // putExtra accepts an object only as Serializable or Parcelable, so RecordVideoInfo must
        // be one; isLearn is passed as true for CourseDetailActivity.
        intent.putExtra("videoInfo", videoInfo);
        intent.putExtra("isLearn", true);
        startActivity(intent);
    }


}
