/*
 * Shows the study summary for the hid in its arguments: correct, wrong and progress counts, each
 * over the total, plus an energy value. initData sends uid and hid to the knowledge-study
 * endpoint, and setData fills the views from the first body element. Tapping the correct or wrong
 * block opens MyGradesAnswerListActivity with the same hid and status "1" or "0". onRefresh
 * repeats initData.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info_new.MyGradesStudyInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MyGradesStudyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read in initView and reused for the request and for both list launches.
     */
    String hid;

    RelativeLayout rl_dui;
    TextView tv_dui_num;
    TextView tv_dui_num_total;
    RelativeLayout rl_cuo;
    TextView tv_cuo_num;
    TextView tv_cuo_num_total;
    TextView tv_energy_num;
    TextView tv_schedule_num;
    TextView tv_schedule_num_total;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_grades_study, container, false);
    }

    @Override
    protected void initView() {
        hid = getArguments().getString("hid");
        rl_dui = (RelativeLayout) $(R.id.rl_dui);
        tv_dui_num = (TextView) $(R.id.tv_dui_num);
        tv_dui_num_total = (TextView) $(R.id.tv_dui_num_total);
        rl_cuo = (RelativeLayout) $(R.id.rl_cuo);
        tv_cuo_num = (TextView) $(R.id.tv_cuo_num);
        tv_cuo_num_total = (TextView) $(R.id.tv_cuo_num_total);

        tv_energy_num = (TextView) $(R.id.tv_energy_num);
        tv_schedule_num = (TextView) $(R.id.tv_schedule_num);
        tv_schedule_num_total = (TextView) $(R.id.tv_schedule_num_total);
    }

    @Override
    protected void initListener() {
        rl_dui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "答对的列表");
                // Status "1" makes the list request and title the correctly answered questions.
                startActivity(MyGradesAnswerListActivity.class,"hid",hid,"status","1");
            }
        });

        rl_cuo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "答错的列表");
                // Status "0" makes the list request and title the wrongly answered questions.
                startActivity(MyGradesAnswerListActivity.class,"hid",hid,"status","0");
            }
        });
    }

    @Override
    protected void initData() {
        Map<String,Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("hid", hid);
        // Both callbacks dismiss it first, whatever the outcome.
        loadingDialog.show();
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/userKnowledgeStudyResult.htm", param, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing, so a parse failure still closes the dialog.
                loadingDialog.dismiss();
                LogUtil.e(TAG,result);
                MyGradesStudyInfo myGradesStudyInfo = JsonUtil.parseJsonToBean(result, MyGradesStudyInfo.class);
                if (myGradesStudyInfo != null){
                    setData(myGradesStudyInfo);
                }else{
                    // After a parse failure, the views keep their previous text.
                    LogUtil.e(TAG,"Json解析失败");
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                // A request error only closes the dialog; there is no toast, and the views stay as
                // they were.
                loadingDialog.dismiss();
            }
        });
    }

    private void setData(MyGradesStudyInfo myGradesStudyInfo) {
        // With an empty or missing body, nothing is written and the earlier values remain.
        if (myGradesStudyInfo.body == null || myGradesStudyInfo.body.size() == 0) {
            LogUtil.e(TAG, "body==null");
            return;
        }

        // Only the first body element is read, and any later ones are ignored.
        MyGradesStudyInfo.BodyBean body = myGradesStudyInfo.body.get(0);
        // A totalNum of 20 shows "/20" beside each of the three counts.
        tv_schedule_num_total.setText("/" + body.totalNum);
        tv_dui_num_total.setText("/" + body.totalNum);
        tv_cuo_num_total.setText("/" + body.totalNum);

        // The counts are set as received, without the "/" prefix the totals get.
        tv_dui_num.setText(body.correctNumber);
        tv_cuo_num.setText(body.errorNumber);
        tv_energy_num.setText(body.energyValue);
        tv_schedule_num.setText(body.plan);

    }


    /**
     * Reloads by repeating the request, and setData then overwrites every count view.
     */
    @Override
    public void onRefresh() {
        initData();
    }
}
