/*
 * Shows the settings page of one class: the class id arrives as the intent extra "cid", a POST to
 * the class-member endpoint returns JSON parsed into ClassSettingInfo, and its first body element
 * fills a teacher list and a student grid. onCreate binds the views, then initData reads cid and
 * starts getInfo, and only after that are listeners attached. getInfo's callback renders the data
 * and then reveals the content container. A second request path parses paged student data into
 * ClassSettingMemberInfo; initPager copies its paging numbers and setMoreMemberInfo appends its
 * students. expandMember, open and close switch the header between shown and hidden, and
 * setRotatelate spins a view around its centre.
 */
package com.lanranor.dongkang.ui.classes;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ClassSettingInfo;
import com.lanranor.dongkang.info.ClassSettingMemberInfo;
import com.lanranor.dongkang.ui.adapter.AllMemberAdapter2;
import com.lanranor.dongkang.ui.adapter.MemberAdapter;
import com.lanranor.dongkang.ui.adapter.TeacherAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.ListViewForScrollView;
import com.lanranor.dongkang.view.MyGridView;
import com.lanranor.dongkang.view.MyScrollView;

import java.util.List;

public class ClassSettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_title;
    private ImageView im_fanhui;
    private TextView title;

    private LinearLayout ll_setting_head;

    private MemberAdapter mMemberAdapter;
    private TeacherAdapter mTeacherAdapter;
    private AllMemberAdapter2 mAllMemberAdapter;

    /**
     * True while the header is hidden. open sets it and hides ll_setting_head, close clears it and
     * shows the header again, so expandMember alternates between the two on each call.
     */
    private boolean isExpand = false;

    private MyGridView mGridMember;
    private ListViewForScrollView mListTeach;
    private LoadingDialog loadingDialog;
    private String cid;
    /**
     * Paging state from the student-page response, filled only by initPager; currentPage starts at
     * 1 before any response arrives.
     */
    private int currentPage = 1;
    private int totalPage;
    private int rows;
    private int pageSize;
    private boolean loaded = true;
    /**
     * Target list for setMoreMemberInfo, which appends each further page of students here and then
     * notifies mAllMemberAdapter.
     */
    private List<ClassSettingMemberInfo.StudentsBean> studentsList;
    private MyScrollView id_sv_setting;
    private LinearLayout id_ll_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_setting);
        // initView must run before initData, because getInfo shows the dialog and its callback
        // writes into the views bound here.
        initView();//初始化
        initData();//数据
        initListener();//监听器
    }

    private void initView() {
        im_fanhui = findViewById(R.id.im_fanhui);
        im_fanhui.setImageResource(R.drawable.fanhui2);
        title = findViewById(R.id.title);

        title.setText("设置");
        title.setTextColor(Color.WHITE);
        rl_title = findViewById(R.id.rl_title);
        mGridMember = findViewById(R.id.id_grid_member);
        ll_setting_head = findViewById(R.id.ll_setting_head);
        mListTeach = findViewById(R.id.id_list_teach);
        id_ll_setting = findViewById(R.id.id_ll_setting);
    }

    private void initData() {

        loadingDialog = LoadingDialog.getLoading(this);

        // cid is concatenated into both request URLs as it is; a missing extra puts the text
        // "null" into the query.
        cid = getIntent().getStringExtra("cid");
        LogUtil.e("cid===", cid + "");
        getInfo();

    }

    private void getAllMemberInfo() {
        String url = "https://api.health-app.example/json/getStudentsPage.htm?cid=" + cid;
        LogUtil.e("设置全部成员接口url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("设置全部成员info", json);
                ClassSettingMemberInfo info = JsonUtil.parseJsonToBean(json, ClassSettingMemberInfo.class);
                // A null parse or a missing body is only logged: no toast is shown and nothing on
                // screen changes.
                if (info == null || info.body == null) {
                    LogUtil.e("设置全部成员", "JSON解析失败");
                    return;
                }
                // A status of "0" with a message is shown as a toast; any other status, including
                // none, is passed on as data.
                if (info.status != null && info.status.equals("0") && info.msg != null) {
                    ToastUtil.show(ClassSettingActivity.this, info.msg);
                } else {
                    setAllMemberInfo(info);
                }

            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("设置全部成员", e.getMessage() + "");
                ToastUtil.show(ClassSettingActivity.this, msg);
            }
        });
    }

    private void setMoreMemberInfo(ClassSettingMemberInfo info) {
        // Only the first body element is read, so body is expected to hold at least one entry.
        ClassSettingMemberInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean == null) {
            return;
        }
        // Appends rather than replaces, so each further page adds to the list the adapter already
        // shows.
        studentsList.addAll(bodyBean.studnets);

        if (mAllMemberAdapter != null) {
            mAllMemberAdapter.notifyDataSetChanged();
        }
    }

    private void getInfo() {
        // Every exit of both callbacks below dismisses this dialog, whether parsing fails, the
        // server refuses or the request errors.
        loadingDialog.show();
        String url = "https://api.health-app.example/json/getClassMember.htm?cid=" + cid;
        LogUtil.e("班级设置页面上半部分接口url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("班级设置页面上半部分info", json);
                ClassSettingInfo info = JsonUtil.parseJsonToBean(json, ClassSettingInfo.class);
                if (info == null || info.body == null) {
                    LogUtil.e("班级设置页面", "JSON解析失败");
                    loadingDialog.dismiss();
                    return;
                }

                // On a "0" status with a message the content container stays hidden; only a
                // rendered response makes it visible.
                if (info.status.equals("0") && info.msg != null) {
                    ToastUtil.show(ClassSettingActivity.this, info.msg + "");
                } else {
                    setInfo(info);
                    id_ll_setting.setVisibility(View.VISIBLE);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("班级设置页面", e.getMessage() + "");
                ToastUtil.show(ClassSettingActivity.this, msg);
                loadingDialog.dismiss();
            }
        });
    }

    private void setInfo(ClassSettingInfo info) {
        // Both setters read body element 0, and each builds a new adapter that replaces any
        // adapter set by an earlier response.
        setTeacherInfo(info);
        setMemberInfo(info);
    }

    private void setTeacherInfo(ClassSettingInfo info) {
        ClassSettingInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean == null) {
            return;
        }
        mTeacherAdapter = new TeacherAdapter(this, bodyBean.teachers);
        mListTeach.setAdapter(mTeacherAdapter);
    }

    private void setAllMemberInfo(ClassSettingMemberInfo info) {
    }

    private void initPager(ClassSettingMemberInfo.BodyBean bodyBean) {
        // Copies the server's paging numbers as they arrive, overwriting the initial currentPage
        // of 1.
        currentPage = bodyBean.currentPage;
        totalPage = bodyBean.totalPage;
        rows = bodyBean.rows;
        pageSize = bodyBean.pageSize;
    }

    private void setMemberInfo(ClassSettingInfo info) {
        ClassSettingInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean == null) {
            return;
        }
        List<ClassSettingInfo.StudentsBean> students = bodyBean.students;
        mMemberAdapter = new MemberAdapter(this, students);
        mGridMember.setAdapter(mMemberAdapter);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);

        mListTeach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; every other view id falls through and does nothing.
        switch (view.getId()) {
            case R.id.im_fanhui://返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 点击调用逻辑
     */
    private void expandMember() {
        if (isExpand) {
            close();
        } else {
            open();
        }
    }

    /**
     * @param view      动画图片
     * @param fromarrow 开始角度
     * @param toarrow   结束角度
     */
    public void setRotatelate(View view, float fromarrow, float toarrow) {
        // Pivot values of 0.5 relative to the view rotate it about its own centre. For example, 0
        // to 180 flips an arrow in place, and fillAfter keeps it at 180 after the 500 ms run.
        RotateAnimation rotateAnimation = new RotateAnimation(fromarrow, toarrow, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(500);//动画的执行时间
        rotateAnimation.setFillAfter(true);//保存动画结束后的状态
        view.startAnimation(rotateAnimation);
    }

    private void close() {
        isExpand = false;
        ll_setting_head.setVisibility(View.VISIBLE);
    }

    private void open() {
        isExpand = true;
        ll_setting_head.setVisibility(View.GONE);
    }
}
