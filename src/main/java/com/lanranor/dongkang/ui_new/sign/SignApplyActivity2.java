/*
 * Second screen of the sign application. It shows the step2 labels from the sign body and, on
 * submit, joins the chosen ones into a comma string. It posts that string with the step1 string
 * from the first screen, the stored uid and the tid for a server check. A status of "1" with a
 * non-empty body opens the check dialog through SignCheckDialogPresenter. That dialog calls back
 * close or toSignPay, and toSignPay carries both step strings and signInfo on to SignPayActivity.
 * The back arrow and the system back key both open an exit confirmation through
 * SignBackDialogPresenter, whose backExit callback finishes every activity registered with
 * AppManager and returns to the group details screen for this tid.
 */
package com.lanranor.dongkang.ui_new.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.info_new.CheckSignStepInfo;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.ui_new.sign.dialog.ISignBackView;
import com.lanranor.dongkang.ui_new.sign.dialog.ISignCheckView;
import com.lanranor.dongkang.ui_new.sign.dialog.SignBackDialogPresenter;
import com.lanranor.dongkang.ui_new.sign.dialog.SignCheckDialogPresenter;
import com.lanranor.dongkang.utils.AppManager;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 签约申请第二步：选择情况后，把第一步与第二步的数据提交审核
 */
public class SignApplyActivity2 extends BaseActivity implements View.OnClickListener, ISignCheckView,ISignBackView, TagFlowLayout.OnTagClickListener {

    private ImageView im_fanhui;

    private Button id_btn_submit;

    private TagFlowLayout id_fl_classify;

    private ScrollView id_sv_sign;


    /**
     * 签约的价格
     */
    private String signPrice;

    /**
     * 想要签约的条目的TID，用于审核
     */
    private String tid;

    /**
     * 当前步骤的标签
     */
    private List<String> labelDatas;


    /**
     * 签约的申请对话框
     */
    private SignCheckDialogPresenter presenter;

    /**
     * 签约退出提醒对话框
     */
    private SignBackDialogPresenter backPresenter;

    /**
     * 申请签约的第一部分，用来在服务器验证标签数据
     * aaa,bbb,ccc
     */
    private String step1Data;

    /**
     * aaa,bbb,ccc
     */
    private StringBuffer step2Data;

    private String from;

    private CheckSignInfo.BodyBean signInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_apply2);
        loadingDialog = LoadingDialog.getLoading(SignApplyActivity2.this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        AppManager.getAppManager().addActivity(this);
        im_fanhui = (ImageView) findView(R.id.im_fanhui);
        TextView id_tv_title = (TextView) findView(R.id.id_tv_title);
        id_tv_title.setText("签约申请");
        id_fl_classify = (TagFlowLayout) findView(R.id.id_fl_classify);
        id_btn_submit = (Button) findView(R.id.id_btn_submit);
        id_sv_sign = (ScrollView) findView(R.id.id_sv_sign2);
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(SignApplyActivity2.this);
        // Both presenters receive this activity as their callback target, which is how close,
        // toSignPay and backExit get invoked.
        presenter = new SignCheckDialogPresenter(SignApplyActivity2.this, this);
        backPresenter = new SignBackDialogPresenter(SignApplyActivity2.this, this);
        // Created once and reused. isSelectLabel empties and refills it on every submit, so only
        // the latest selection is sent and forwarded.
        step2Data = new StringBuffer();

        from = getIntent().getStringExtra("from");
        step1Data = getIntent().getStringExtra("step1Data");
        signInfo = getIntent().getParcelableExtra("signInfo");
        id_fl_classify.setFrom("signApply");
        //获取到数据中的签约价格与对应的TID
        if (signInfo != null) {
            signPrice = signInfo.price;
            labelDatas = signInfo.step2;
            tid = signInfo.tid + "";
            LogUtil.e("签约价格", signPrice);
            LogUtil.e("tid", tid);
            LogUtil.e("from", from);
            LogUtil.e("step1Data", step1Data);
            setLabelAdapter(labelDatas);
        }
    }

    private void setLabelAdapter(List<String> labelDatas) {
        id_fl_classify.setAdapter(new TagAdapter<String>(labelDatas) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(SignApplyActivity2.this, R.layout.sign_flowlayout_item, null);
                tv.setText(s);
                return tv;
            }
        });
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_btn_submit.setOnClickListener(this);
        id_fl_classify.setOnTagClickListener(this);
    }

    /**
     * Same rule as the first step: the flag tells the layout whether the last label was tapped,
     * and the last label's index is passed either way.
     */
    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        LogUtil.e(TAG + " onTagClick", position + "");
        if (position == labelDatas.size() - 1)
            id_fl_classify.clearAllSelect(true, position);
        else
            id_fl_classify.clearAllSelect(false, labelDatas.size() - 1);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                // Rather than closing at once, the screen asks for confirmation, because leaving
                // discards both steps. It finishes directly only when no back presenter exists.
                if(backPresenter != null){
                    backPresenter.setRemindText("如果退出，所填信息都将失效，是否确定退出申请？");
                    backPresenter.show();
                }else
                    finish();
                break;
            case R.id.id_btn_submit:
                checkSignInfo();
                break;
        }
    }


    /**
     * It submits only after isSelectLabel has rebuilt step2Data, so the request and any later
     * payment screen see the same string. The loading dialog is shown before the post and
     * dismissed in both callbacks.
     */
    private void checkSignInfo() {
        if (!isSelectLabel())
            return;
        // The uid comes from preferences; 0 is sent when none is stored.
        long uid = PrefUtil.getLong("uid", 0, SignApplyActivity2.this);
        loadingDialog.show();
        String url = "https://api.signapp.example/json/checkTeamStep.htm";
        Map<String, Object> infos = new HashMap<>();
        infos.put("step1",step1Data);
        infos.put("step2",step2Data.toString());
        infos.put("uid", uid);
        infos.put("tid", tid);
        LogUtil.e("签约审核url",url);
        HttpUtil.post(this, url, infos, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("签约审核result", result);
                CheckSignStepInfo checkSignStepInfo = JsonUtil.parseJsonToBean(result, CheckSignStepInfo.class);
                if (checkSignStepInfo == null) {
                    LogUtil.e("签约审核result", "JSON解析失败");
                } else {
                    // The dialog opens only when status is "1" and body holds at least one entry,
                    // and then only the first entry is shown. Any other status shows the server's
                    // msg as a toast.
                    if ("1".equals(checkSignStepInfo.status) && checkSignStepInfo.body != null && checkSignStepInfo.body.size()>0) {
                        presenter.setSignCheckInfo(checkSignStepInfo.body.get(0));
                        presenter.show();
                    } else {
                        ToastUtil.show(App.getContext(), checkSignStepInfo.msg);
                    }
                }
                // This runs after every parse outcome, including a failed parse that is only
                // logged, so the spinner never stays up after a reply.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("签约审核error", e.getMessage());
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Returns false and shows a toast when nothing is selected, which stops checkSignInfo before
     * any request. Otherwise it rebuilds step2Data with the same comma rule as step one. For
     * example, picks at positions 1 and 3 of [w, x, y, z] give "x,z".
     */
    private boolean isSelectLabel() {
        Set<Integer> list = id_fl_classify.getSelectedList();
        if (list != null && list.size() > 0) {
            int temp = 0;
            // Clearing first stops a second submit from appending to the previous selection.
            step2Data.delete(0,step2Data.length());
            for (Integer id : list) {
                LogUtil.e(TAG + " toNext id", id + "");
                String info = labelDatas.get(id);
                step2Data.append(temp == list.size() - 1 ? info : info + ",");
                LogUtil.e(TAG + " temp ", (++temp) + "");
            }
        } else {
            ToastUtil.show(SignApplyActivity2.this, "请选择目前与你相符的情况");
            return false;
        }
        return true;
    }

    /**
     * 点击返回键也需要弹出提示框
     */
    @Override
    public void onBackPressed() {
        // The system back key shows the same confirmation as the toolbar arrow, so neither path
        // can leave the application flow without the prompt.
        if(backPresenter != null){
            backPresenter.setRemindText("如果退出，所填信息都将失效，是否确定退出申请？");
            backPresenter.show();
        }else
            super.onBackPressed();
    }

    @Override
    public void close() {
        // Dismisses only the check dialog. The screen stays open, so the user can change the
        // selection and submit again.
        presenter.dismiss();
    }

    /**
     * 去支付
     */
    @Override
    public void toSignPay() {
        // The dialog is closed before the payment screen starts. step1 and step2 are sent under
        // new keys alongside signInfo and from.
        presenter.dismiss();
        Intent intent1 = new Intent(SignApplyActivity2.this, SignPayActivity.class);
        intent1.putExtra("signInfo",signInfo);
        intent1.putExtra("from", from);
        intent1.putExtra("step1",step1Data);
        intent1.putExtra("step2",step2Data.toString());
        startActivity(intent1);
    }

    @Override
    public void backExit() {
        // Every activity registered with AppManager is finished first, including the first step.
        // The group details screen for this tid is then opened, and this screen is finished last.
        AppManager.getAppManager().finishAllActivity();
        toActivity(GroupNewDetailsActivity.class, "tid", tid);
        finish();
    }

}
