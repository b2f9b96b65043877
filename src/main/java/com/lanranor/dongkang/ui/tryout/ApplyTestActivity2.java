/*
 * Runs the trial-application questionnaire. It loads the question set for the trial id passed in
 * the intent, shows each question as an always-open group, and on submit turns the stored
 * selections into answer records and posts them. onCreate builds the views, then initData starts
 * the info request, and its callback fills the list through setInfo and setTestListInfo.
 * Selections live in the static ExamSelectUtil store, keyed by question position, and are cleared
 * in onDestroy. A successful upload hands the server's first body value back to the caller as the
 * "uuid" extra with RESULT_OK.
 */
package com.lanranor.dongkang.ui.tryout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.TestInfo1;
import com.lanranor.dongkang.info.TestSubmitInfo;
import com.lanranor.dongkang.info.TryoutAppInfo;
import com.lanranor.dongkang.ui_new.exam.ExamSelectUtil;
import com.lanranor.dongkang.ui_new.exam.ExamSubmitHelper;
import com.lanranor.dongkang.ui_new.exam.adapter.TryoutTestAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *试用报名的测试
 */
public class ApplyTestActivity2 extends BaseActivity {
    private ExpandableListView test_expand_list;
    private Button btn_test_submit;
    private ImageView im_fanhui;
    private LoadingDialog loadingDialog;
    private String tid;
    private long uid;

    /**
     * Set only by setInfo from the first body entry of the info response; submit counts and
     * indexes selections against this list.
     */
    private List<TryoutAppInfo.QuestionBean> question;//问题集合
    /**
     * The adapter keeps this same list instance, so it is cleared and refilled in place and
     * notifyDataSetChanged then sees the new items.
     */
    private List<TryoutAppInfo.QuestionBean> mTestDatas;//用来存放问题的集合
    private TryoutTestAdapter adapter;

    /**
     * Only its answer list is read, as the guard at the start of testComplete.
     */
    private ExamSubmitHelper mHelper;

    /**
     * Answer records built by single and serialized by upload.
     */
    private List<TestInfo1> testInfoList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_test2);
        mHelper=new ExamSubmitHelper();
        initView();
        initData();
        initListener();
    }


    private void initView(){
        test_expand_list = (ExpandableListView) findViewById(R.id.test_expand_list);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        tv_activity_title.setText("试用测试");

        // The submit button sits in a list footer, so it appears after the last question.
        View view = View.inflate(this, R.layout.test_foot, null);
        test_expand_list.addFooterView(view);
        btn_test_submit = (Button) view.findViewById(R.id.btn_test_submit);
    }


    private void initListener(){
        im_fanhui.setOnClickListener(this);
        //问题提交
        btn_test_submit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_test_submit://判断问题是否完成，提交数据
                // This compares only the number of stored selections with the number of questions,
                // not which positions were answered.
                if(ExamSelectUtil.size() < question.size()){
                    ToastUtil.show(this,"还有题目没有答完");
                    loadingDialog.dismiss();
                }else {
                    // The dialog stays visible until a callback in upload dismisses it.
                    loadingDialog.show();
                    testComplete();
                }
                break;
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    private void initData()  {
        mTestDatas=new ArrayList<>();
        testInfoList=new ArrayList<>();
        // Shown before the request starts and dismissed in both the success and error callbacks.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        Intent intent = getIntent();
        tid = intent.getStringExtra("tid");
        getInfo();
    }

    //获取试用测试的基本信息
    private void getInfo(){
        // Falls back to 0 when no uid has been saved.
        uid = PrefUtil.getLong("uid", 0, this);
        LogUtil.e("试用测试url===" ,"https://api.shop.example/json/tryout_sq_info.htm");
        Map<String,Object> map=new HashMap<>();
        map.put("uid",uid);
        map.put("tid",tid);
        HttpUtil.post(this, "https://api.shop.example/json/tryout_sq_info.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("试用测试 info===",data);
                TryoutAppInfo info = JsonUtil.parseJsonToBean(data, TryoutAppInfo.class);
                if (info == null) {
                    LogUtil.e("JSON解析错误");
                } else {
                    // Status "0" means the server sent an error message to show; any other status
                    // is treated as usable data.
                    if(info.status.equals("0")){
                        ToastUtil.show(ApplyTestActivity2.this, info.msg);
                    }else {
                        setInfo(info);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errMsg) {
                LogUtil.e("试用测试 error===","" + ex);
                ToastUtil.show(ApplyTestActivity2.this, errMsg);
                loadingDialog.dismiss();
            }
        });
    }



    private void setInfo(TryoutAppInfo info){
        // Only the first body entry is used; an empty question list is logged and leaves the
        // screen without a list.
        if(info.body != null && info.body.size() > 0){
            question = info.body.get(0).questions;
            if(question == null || question.isEmpty())
            {
                LogUtil.e(TAG, "问题集合大小为空");
                return;
            }
            LogUtil.e("question size==", "" + question.size());
            setTestListInfo(question);
        }
    }

    //设置试用测试信息
    private void setTestListInfo(List<TryoutAppInfo.QuestionBean> list) {
        if(list.size() > 0){
            mTestDatas.clear();
            mTestDatas.addAll(list);
                // The adapter is created on the first load; later loads reuse it.
                if (adapter == null) {
                    adapter = new TryoutTestAdapter(this, mTestDatas);
                    test_expand_list.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

            // Every group is expanded, and the click listener below returns true, so groups cannot
            // be collapsed.
            for (int i = 0; i < mTestDatas.size(); i++) {
                test_expand_list.expandGroup(i);
            }

            //阻止点击打开收缩事件
            test_expand_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) { return true; }
            });
        }
    }




    private void testComplete() {
            // testInfoList is cleared first so that pressing submit again does not duplicate
            // records.
            if(mHelper.getTestInfoList().isEmpty()){
                testInfoList.clear();
                for(int n=0;n<question.size();n++) {
                    // The selection for position n must contain a colon followed by the chosen
                    // answer's index; for "a:2", s[1] is "2" and answer 2 is used. Without a colon
                    // s[1] throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
                    // NumberFormatException.
                    String temp = (String) ExamSelectUtil.get(n);
                    LogUtil.e(TAG, temp);
                    String[] s = temp.split(":");
                    single(question.get(n), Integer.valueOf(s[1]));
                    // Upload starts inside the loop on the last index, so it runs once, after
                    // every record has been built.
                    if(n == question.size() - 1){//最后一个
                        upload();
                    }
                }
            }

    }








    /**
     * Copies the chosen answer into a TestInfo1: aNo from anum, option and qid as text, value from
     * the answer name. An index outside the answer list is logged and adds nothing, so the upload
     * then carries fewer records than questions.
     */
    public void single(TryoutAppInfo.QuestionBean question, int position) {
        if(question.answers !=null &&position < question.answers.size()) {
            TryoutAppInfo.AnswersBean answer = question.answers.get(position);
            TestInfo1 testInfo = new TestInfo1();
            testInfo.aNo = answer.anum;
            testInfo.option = "" + answer.aid;
            testInfo.value = answer.name;
            testInfo.qid = question.qid + "";
            testInfoList.add(testInfo);
        }else{
            LogUtil.e(TAG + " 单选题", "数据有问题");
        }
    }




    //上传答好的问题
    private void upload(){
        // The records go out as one JSON array in the "json" parameter, alongside uid as a string
        // and tid.
        String mGson = new Gson().toJson(testInfoList);
        Map<String,Object> map = new HashMap<>();
        map.put("uid", uid + "");
        map.put("tid", tid);
        map.put("json", mGson);
        LogUtil.e("拼装成的字符串===", mGson);
        HttpUtil.post(this, "https://api.shop.example/json/try_answered.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("上传考试题目 info===" ,data);
                TestSubmitInfo info = JsonUtil.parseJsonToBean(data, TestSubmitInfo.class);
                if (info == null) {
                    LogUtil.e("JSON解析失败");
                } else {
                    // Status "0" shows the server message. Status "1" with a non-empty body
                    // returns its first item and closes the screen. Any other status only
                    // dismisses the dialog.
                    if (info.status != null && info.status.equals("0")) {
                        ToastUtil.show(ApplyTestActivity2.this, info.msg);
                    } else if ("1".equals(info.status)) {
                        if (!info.body.isEmpty()) {
                            Intent intent = new Intent();
                            intent.putExtra("uuid", info.body.get(0));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errMsg) {
                LogUtil.e("上传考试题目 error","" + ex);
                ToastUtil.show(ApplyTestActivity2.this, errMsg);
                loadingDialog.dismiss();
            }
        });
    }







    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ExamSelectUtil is static, so its selections would outlive this activity; clearing them
        // here lets the next questionnaire start empty.
        ExamSelectUtil.getSelectDatas().clear();
    }
}
