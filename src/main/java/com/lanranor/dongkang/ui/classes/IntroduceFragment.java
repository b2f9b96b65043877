/*
 * Shows a class introduction page. Each time onVisible runs, it makes sure the loading dialog
 * exists and, until a reply succeeds, calls getInfo. getInfo puts cid from the arguments, plus the
 * stored uid when one is saved, into the query string and posts to the introduce endpoint. A
 * status "1" reply fills three parts from the first body entry: the header, the teacher list and
 * the advantage list, then shows the scroll view. The header holds the time, a fixed course label,
 * the student count, the name and a sideways image strip, or it is hidden when ttype is "0". The
 * dialog is dismissed after every reply or error.
 */
package com.lanranor.dongkang.ui.classes;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ClassIntroInfo;
import com.lanranor.dongkang.ui.adapter.ClassIntroAdapter;
import com.lanranor.dongkang.ui.adapter.CourseAdapter;
import com.lanranor.dongkang.ui.adapter.MentorAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.ListViewForScrollView;
import com.lanranor.dongkang.view.MyScrollView;

import java.util.List;

public class IntroduceFragment extends BaseFragment {

    private ClassIntroAdapter mIntroAdapter;
    private TextView tv_class_time;
    private TextView tv_class_video, id_tv_course;
    private TextView tv_class_num;
    private TextView id_tv_price;
    private MentorAdapter mMentorAdapter;
    private CourseAdapter mCourseAdapter;
    /**
     * Re-read from preferences on each getInfo call; 0 means no saved user.
     */
    private long uid;
    private ListViewForScrollView list_daoshi;
    private ListViewForScrollView list_course_adv;
    private TextView tv_course_name;
    private RecyclerView mIntroRecycleView;
    /**
     * Cleared only on a status "1" reply, so each onVisible call before that requests again.
     */
    private boolean first = true;
    private LoadingDialog loadingDialog;
    private LoadingDialog loadingDialog1;
    private ScrollView id_intro_sv;
    private LinearLayout ll_head;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_introduce, null);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        tv_class_time = view.findViewById(R.id.tv_class_time);
        tv_class_video = view.findViewById(R.id.tv_class_video);
        tv_class_num = view.findViewById(R.id.tv_class_num);
        id_tv_price = view.findViewById(R.id.id_tv_price);
        id_tv_course = view.findViewById(R.id.id_tv_sign_status);
        list_daoshi = view.findViewById(R.id.list_daoshi);
        list_course_adv = view.findViewById(R.id.list_course_adv);
        // Cast to MyScrollView but kept as a ScrollView; it is made visible after a successful
        // load.
        id_intro_sv = (MyScrollView) view.findViewById(R.id.id_intro_sv);
        tv_course_name = view.findViewById(R.id.tv_course_name);
        mIntroRecycleView = view.findViewById(R.id.id_recycle_classintro);
        ll_head = view.findViewById(R.id.ll_head);
    }

    private void getInfo() {
        // Relies on loadingDialog, which onVisible creates before calling getInfo.
        loadingDialog.show();
        Bundle extras = getArguments();
        uid = PrefUtil.getLong("uid", 0, mActivity);
        // The fragment must have been given arguments, since extras is read here directly.
        String cid = extras.getString("cid");
        LogUtil.e("介绍页面 cid", cid);
        String url = "";
        // For example, cid "12" with uid 0 gives "...htm?cid=12", and with uid 5 gives
        // "...htm?cid=12&uid=5".
        if (uid == 0) {
            url = "https://api.health-app.example/json/getClassIntroduce.htm?cid=" + cid;
        } else {
            url = "https://api.health-app.example/json/getClassIntroduce.htm?cid=" + cid + "&uid=" + uid;
        }
        LogUtil.e("班级介绍url ", url);
        HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("班级介绍info", json);

                ClassIntroInfo info = JsonUtil.parseJsonToBean(json, ClassIntroInfo.class);
                if (info != null && info.body != null) {
                    // Only status "1" fills the page and clears first; any other status shows msg
                    // and leaves first set, so the request is retried.
                    if (info.status.equals("1")) {
                        first = false;
                        setInfo(info);
                        id_intro_sv.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show(mActivity, info.msg);
                    }
                } else {
                    LogUtil.e("班级介绍", "JSON解析失败");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String failMsg) {
                LogUtil.e("班级介绍", String.valueOf(ex.getMessage()));
                ToastUtil.show(mActivity, failMsg);
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Each of the three setters re-reads body.get(0) and returns early if that entry is null.
     */
    private void setInfo(ClassIntroInfo info) {
        setHeadInfo(info);
        setMentorInfo(info);
        setCourseInfo(info);
    }

    private void setCourseInfo(ClassIntroInfo info) {
        ClassIntroInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean == null)
            return;
        // advantage is passed to CourseAdapter even when null, whereas teachers is checked first.
        list_course_adv.setAdapter(mCourseAdapter = new CourseAdapter(mActivity, bodyBean.advantage));
    }

    private void setMentorInfo(ClassIntroInfo info) {
        ClassIntroInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean == null)
            return;
        if (bodyBean.teachers != null) {
            list_daoshi.setAdapter(mMentorAdapter = new MentorAdapter(mActivity, bodyBean.teachers));
        }
    }

    private void setHeadInfo(ClassIntroInfo info) {
        ClassIntroInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean == null)
            return;
        // ttype "0" hides the whole header block, so the image strip is only built for other ttype
        // values.
        if (bodyBean.ttype.equals("0")) {
            ll_head.setVisibility(View.GONE);
        } else {
            tv_class_time.setText("" + bodyBean.addTime);
            // The label is fixed text, not taken from the reply.
            tv_class_video.setText("直播课");
            // The count is followed by the 人 suffix, so 30 shows as "30人".
            tv_class_num.setText(bodyBean.studentNum + "人");
            tv_course_name.setText("" + bodyBean.name);

            setPhotoInfo(info);
        }

    }

    private void setPhotoInfo(ClassIntroInfo info) {
        ClassIntroInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean == null)
            return;
        if (bodyBean.images != null) {
            List<String> switchList = bodyBean.images;
            // A horizontal LinearLayoutManager makes the images scroll sideways; a new manager and
            // adapter are set on each successful reply.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mIntroRecycleView.setLayoutManager(linearLayoutManager);
            mIntroAdapter = new ClassIntroAdapter(mActivity, switchList);
            mIntroRecycleView.setAdapter(mIntroAdapter);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onVisible() {
        super.onVisible();


        // Created once and reused by later getInfo calls, which show it before each request.
        if (loadingDialog == null)
            loadingDialog = LoadingDialog.getLoading(mActivity);

        if (first) {
            getInfo();
        }
    }
}
