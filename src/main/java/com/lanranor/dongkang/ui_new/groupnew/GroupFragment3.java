/*
 * Shows two tappable rows, an evaluation row and a health-entry row, labelled from the fragment
 * arguments read in initData. Each tap posts a request, keeps loadingDialog up until either
 * callback runs, and on success opens the next screen built from the first element of the parsed
 * body. The evaluation request sends uid, tid and eid and picks between the result screen and the
 * evaluation screen. The entry request is only sent when ctTypeStatus is "1", and it passes the
 * returned meteDataId on to the health library search. The listeners are attached to views that
 * initData looks up, so that lookup has to happen before initListener.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.expert.HeaderViewPagerFragment;
import com.lanranor.dongkang.ui_new.health_library.HealthLibrarySearchBarActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class GroupFragment3 extends HeaderViewPagerFragment {



    TextView tv_name_pg, tv_name_ct;
    ScrollView ll_root;
    View rl_pinggu, rl_citiao;
    /**
     * All of these come from the arguments bundle; pgExamId is never sent to the server and only
     * gates whether an evaluation screen may be opened.
     */
    String pgExamId, ctTypeStatus, ctTypeIds, tid, eid, name_pg, name_ct;

    @Override

    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_group_3, null);

        return view;
    }

    @Override
    protected void initData() {
        tv_name_pg = $(R.id.tv_name_pg);
        tv_name_ct = $(R.id.tv_name_ct);

        ll_root = $(R.id.ll_root);
        rl_pinggu = $(R.id.rl_pinggu);
        rl_citiao = $(R.id.rl_citiao);
        // With no arguments every string stays null, both labels keep their layout text, and a
        // null ctTypeStatus makes the entry tap show a toast instead of requesting.
        Bundle arguments = getArguments();
        if (arguments != null) {
            pgExamId = arguments.getString("pgExamId");
            ctTypeStatus = arguments.getString("ctTypeStatus");
            ctTypeIds = arguments.getString("ctTypeIds");
            tid = arguments.getString("tid");
            eid = arguments.getString("eid");
            name_pg = arguments.getString("pgName");
            name_ct = arguments.getString("ctName");
            tv_name_pg.setText(name_pg);
            tv_name_ct.setText(name_ct);

            if ("1".equals(ctTypeStatus)) {
                ViewUtils.showViews(View.VISIBLE, rl_citiao);
            } else {
                ViewUtils.showViews(View.VISIBLE, rl_citiao);
            }

        }
    }

    @Override
    protected void initListener() {
        rl_pinggu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                LogUtil.e(TAG, "评估问卷");
                initHttpEvaluation();
            }
        });
        rl_citiao.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                LogUtil.e(TAG, "健康词条");
                // Comparing against the literal keeps a null status from throwing; only "1" starts
                // a request, and any other value, including null, just shows a toast.
                if ("1".equals(ctTypeStatus)) {
                    initHttpCT();
                } else {
                    ToastUtil.show(App.getContext(), "暂无词条");
                }
            }
        });
    }


    private void initHttpCT() {
        Map<String, Object> params = new HashMap<>();
        params.put("ctTypeIds", ctTypeIds);
        // The dialog is shown before posting and both callbacks dismiss it, so a failed request
        // does not leave it on screen.
        loadingDialog.show();
        HttpUtil.post(getContext(), "https://api.health-app.example/json/getCtType.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                loadingDialog.dismiss();
                // A null bean or a null body only logs, with no toast, so on a parse failure the
                // tap ends once the dialog closes.
                CtTypeIdInfo info = JsonUtil.parseJsonToBean(result, CtTypeIdInfo.class);
                if (info != null && info.body != null) {
                    // The row label name_ct becomes the title, and the same ctTypeIds that were
                    // posted are forwarded alongside the meteDataId of the first returned type.
                    startActivity(HealthLibrarySearchBarActivity.class, "title", name_ct, "meteDataId", info.body.get(0).meteDataId, "ctTypeIds", ctTypeIds);
                } else {
                    LogUtil.e(TAG, "Json解析异常");

                }
            }

            @Override
            public void onError(Exception ex, String result) {
                loadingDialog.dismiss();
            }
        });

    }

    private void initHttpEvaluation() {
        Map<String, Object> params = new HashMap<>();
        // uid is not declared in this class and comes from inherited state.
        params.put("uid", uid);
        params.put("tid", tid);
        params.put("eid", eid);
        loadingDialog.show();
        HttpUtil.post(getContext(), "https://api.health-app.example/json/teamExamChallenge.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                loadingDialog.dismiss();
                CourseVideoBean courseVideoBean = JsonUtil.parseJsonToBean(result, CourseVideoBean.class);

                // An empty or null pgExamId shows the no-paper toast even when the response
                // parsed. Otherwise a status of "1" on the first body item opens the result screen
                // and any other status opens the evaluation screen, and either screen gets the
                // whole parsed bean.
                if (courseVideoBean != null && !TextUtils.isEmpty(pgExamId)) {
                    if ("1".equals(courseVideoBean.body.get(0).status)) {
                        startActivity(GroupEvaluationResultActivity.class,  "courseVideoBean", courseVideoBean);
                    } else {
                        startActivity(GroupEvaluationActivity.class, "courseVideoBean", courseVideoBean);
                    }
                } else {
                    ToastUtil.show(App.getContext(), "暂无试卷");
                }
            }

            @Override
            public void onError(Exception ex, String result) {
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * ll_root is assigned in initData, so this returns null if it is asked for before that runs.
     */
    @Override
    public View getScrollableView() {
        return ll_root;
    }
}
