/*
 * Shows a questionnaire as pages of a ViewPager and manages answering, submitting and an optional
 * payment step. onCreate builds ExamPresenterImpl, reads the intent extras and asks the presenter
 * for the questions. setTestListInfo is the ExamIView callback for the loaded questions, and it
 * builds the pager adapter. The right-hand title button moves to the next page or submits,
 * depending on its label, and App.getCheck is checked for the current page first. A
 * payment-success EventBus event, or the isPay flag on resume, ends the activity with RESULT_OK
 * and isAnswer=true.
 */
package com.lanranor.dongkang.ui.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.info.SignPayInfo;
import com.lanranor.dongkang.ui.exam.adapter.ExamPagerAdapter;
import com.lanranor.dongkang.ui.exam.adapter.ExamViewPager;
import com.lanranor.dongkang.ui.exam.presenter.ExamPresenterImpl;
import com.lanranor.dongkang.ui.exam.view.ExamIView;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ExamActivity extends BaseActivity implements View.OnClickListener, ExamIView{
    private ImageView im_fanhui;
    private TextView tv_commit;
    private ExamViewPager mExamViewPager;
    /**
     * tid, eid, hqid and from come from intent extras; from also picks the title and is passed to
     * both getInfo and submit.
     */
    private String tid;
    private String eid;
    private String hqid;
    private String from;
    private ExamPagerAdapter examPagerAdapter;
    private String price;
    /**
     * Stays null until setTestListInfo runs; the page listener and the submit check call
     * questions.size(), so they depend on the adapter having been set after this field.
     */
    private List<QuestionInfos.QuestionBean> questions;
    private ExamPresenterImpl presenter;
    private String oid;//当前问卷的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        presenter=new ExamPresenterImpl(this,this);
        // initView must run before initData because it reads from, which initData passes to the
        // presenter; the presenter must already exist because initData calls it.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        // Registered here and unregistered in onDestroy; while registered, onEventMainThread
        // receives FirstEvent posts.
        EventBus.getDefault().register(this);
        im_fanhui = $(R.id.im_fanhui);
        TextView tv_title = $(R.id.tv_title);
        tv_commit = $(R.id.tv_overall_right);
        from = getIntent().getStringExtra("from");
        // "question", "data" and "sign" all get the questionnaire title and "group" gets the
        // recruitment title; any other value keeps the layout's default text.
        if("question".equals(from)||"data".equals(from)||"sign".equals(from)) {
            tv_title.setText("营养问卷");
        }
        else if("group".equals(from)){
            tv_title.setText("小组招募");
        }
        mExamViewPager = $(R.id.id_viewpager_exam);
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            eid = intent.getStringExtra("eid");
            tid = intent.getStringExtra("tid");
            price = intent.getStringExtra("price");
            hqid = intent.getStringExtra("hqid");
            LogUtil.e("tid==",tid+" ;price="+price+" ;eid="+eid+" ;hqid="+hqid);
        }
       if(presenter!=null){
           // Only from, hqid and eid are used for loading; tid and price are kept for submit.
           presenter.getInfo(from,hqid,eid);
       }
    }

    /**
     * 取第一份问卷的oid和题目
     */
    @Override
    public void setTestListInfo(QuestionInfos info) {
        List<QuestionInfos.BodyBean> infoBody = info.body;
        // Only the first body entry is used, and its questions become the pages.
        QuestionInfos.BodyBean bodyBean = infoBody.get(0);
        if(bodyBean==null){
            return;
        }
        oid = bodyBean.oid;
        questions = bodyBean.question;
        // The label is also the state that onClick branches on: a single question starts as submit
        // ("提交"), and anything longer starts as next ("下一题").
        tv_commit.setVisibility(View.VISIBLE);
        if(questions.size()==1){
            tv_commit.setText("提交");
        }else {
            tv_commit.setText("下一题");
        }
        //设置适配器
        examPagerAdapter = new ExamPagerAdapter(this,questions,mExamViewPager);
        mExamViewPager.setAdapter(examPagerAdapter);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        mExamViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtil.e("onPageSelected==",""+position);
                // Nothing sets the label back to next, so once the last page has been shown, the
                // button stays in the submit branch from any page.
                if(position==questions.size()-1){
                    tv_commit.setText("提交");
                }
                //隐藏软键盘
                View currentFocus = getCurrentFocus();
                // The keyboard is hidden only when a focused view exists and is attached to a
                // window.
                if(currentFocus!=null){
                    currentFocus.clearFocus();
                    IBinder windowToken = currentFocus.getWindowToken();
                    if(windowToken!=null){
                        OtherUtils.hideKeyboard(ExamActivity.this);

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                // If the presenter reports an answer, the activity returns RESULT_OK with
                // isAnswer; otherwise finish() closes it without setting a result.
                if(presenter!=null&&presenter.isAnswer){
                    //有答案的情况，点返回直接返回
                   setResult();
                }else {
                    finish();
                }
                break;
            case R.id.tv_overall_right:
                //提交
                String commit = tv_commit.getText().toString().trim();
                int currentItem = mExamViewPager.getCurrentItem();
                LogUtil.e(TAG+" currentItem"+currentItem);
                // This per-page check gates both branches; when it returns false, the "required
                // question" toast appears and nothing else happens.
                boolean value = App.getCheck(currentItem);
                if(!value){
                    ToastUtil.show(this,"必答题");
                }else {
                    if("提交".equals(commit)){
                        if(presenter==null){
                            return;
                        }
                        //提交前先判断是否答完了题
                        if(presenter.getTestInfo(examPagerAdapter.getExamInfoMap()).size()<questions.size()){
                            ToastUtil.show(this,"考试题目还没有完成");
                        }else {
                            //传给服务器处理
                            presenter.submit(from,hqid,tid,price);
                        }
                    }else if("下一题".equals(commit)){
                        LogUtil.e(TAG+" currentItem"+currentItem);
                        boolean value1 = App.getCheck(currentItem);
                        if(!value1){
                            ToastUtil.show(this,"必答题");
                        }else {
                            // Changing the page triggers onPageSelected, which switches the label
                            // to submit on the last page.
                            mExamViewPager.setCurrentItem(currentItem+1);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getCurrentFocus()!=null){
            // While a view has focus, the touch only hides the keyboard and returns that call's
            // result without passing the event to super.
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
    private boolean isWXAppInstalledAndSupported() {
        return UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
    }
    @Override
    public void toPay(SignPayInfo.BodyBean bodyBean) {
        if (!isWXAppInstalledAndSupported()) {
            ToastUtil.show(this, "请先安装微信");
            return;
        }
        WechatPayBusiness.getInstance().init(this);
        WechatPayBusiness.getInstance().callpay(bodyBean.prepay_id);
        presenter.loadingDialog.dismiss();
    }
    /**
     * Remembers a payment success so that onResume finishes with the result again if the activity
     * returns to the foreground.
     */
    private boolean isPay =false;
    //EventBus:
    public void onEventMainThread(FirstEvent event) {
        if (!TextUtils.isEmpty(event.getMsg())) {
            if("支付成功".equals(event.getMsg())){
                isPay = true;
                setResult();
                // Clears the shared static pay status after a success has been handled here.
                MainActivity.pay_status ="";
            }
        }
    }

    @Override
    public void setResult() {
        // Shared exit for answered or paid states: RESULT_OK with isAnswer=true, then finish.
        Intent intent =new Intent();
        intent.putExtra("isAnswer",true);
        setResult(RESULT_OK,intent);
        finish();
    }
    @Override
    protected void onResume() {
        if(isPay){
            setResult();
        }
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(presenter!=null){
            presenter.destroy();
        }
    }
    @Override
    public void onBackPressed() {
        // Same rule as the back icon in onClick; presenter is non-null here because onCreate
        // assigns it.
        if(presenter.isAnswer){
            setResult();
        }else {
            super.onBackPressed();
        }

    }
}
