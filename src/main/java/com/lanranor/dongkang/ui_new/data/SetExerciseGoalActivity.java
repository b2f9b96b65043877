/*
 * Lets the user enter a step-count goal and sends it through AddGoalPresenter under the key
 * "buNum". The OK button trims the input, rejects an empty value with a toast and then starts the
 * request. The activity implements IAddGoalView, and its addGoalSuccess and addGoalFailed methods
 * handle the outcome. On a reply whose "status" is "1", it posts an AddGoalEvent carrying the
 * entered steps on the default EventBus and closes the screen. Any other status shows the reply's
 * "msg" as a toast.
 */
package com.lanranor.dongkang.ui_new.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.AddGoalEvent;
import com.lanranor.dongkang.mvp.presenter.data.AddGoalPresenter;
import com.lanranor.dongkang.mvp.view.IAddGoalView;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SetExerciseGoalActivity extends BaseActivity implements IAddGoalView {

    private ImageView mFanhui;
    private TextView mTvTitle;
    private Button mBtnOk;
    private EditText mEtStepNum;
    private TextView mTvUnit;
    private AddGoalPresenter mGoalPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_exercise_goal);
        initView();
        initListener();
    }

    private void initView() {
        mBtnOk = (Button) findView(R.id.btn_ok);
        mFanhui = (ImageView) findView(R.id.im_fanhui);
        mTvTitle = (TextView) findView(R.id.tv_title);
        mEtStepNum = (EditText) findView(R.id.et_stepnum);
        mTvUnit = (TextView) findView(R.id.tv_unit);

        mTvTitle.setText("步数");

        mGoalPresenter = new AddGoalPresenter(this, this);
    }

    private void initListener() {
        mFanhui.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_ok: //添加（修改）运动目标
                addOrUpdateGoal();
                break;

            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    /**
     * Set just before each request so that addGoalSuccess can put the same value that was sent
     * into the AddGoalEvent.
     */
    private String mStepNum;

    /**
     * 添加（修改）目标
     */
    private void addOrUpdateGoal(){
        mStepNum = mEtStepNum.getText().toString().trim();

        // Only an empty entry is rejected here; the trimmed text goes to the presenter as a
        // string, without any numeric parsing.
        if(TextUtils.isEmpty(mStepNum)){
            ToastUtil.show(this,"步数不能为空");
            return;
        }
        mGoalPresenter.addOrUpdateGoal("buNum",mStepNum);
    }

    @Override
    public void addGoalSuccess(String o) {
        String result = o;
        LogUtil.e(TAG + " 添加目标result",result);
        // getString throws JSONException when "status" is missing. In that case nothing is posted
        // and the screen stays open.
        try {
            JSONObject object = new JSONObject(result);
            String status = object.getString("status");
            String msg = object.optString("msg");
            // Android's getString coerces values, so a numeric 1 and the string "1" both match.
            if("1".equals(status)){
                EventBus.getDefault().post(new AddGoalEvent("步数",mStepNum));
                finish();
            }else{
                ToastUtil.show(this,msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG + " 添加目标error",e.getMessage());
        }
    }

    @Override
    public void addGoalFailed(String msg) {
        // A failed request is only logged; the screen stays open and no toast is shown.
        LogUtil.e(TAG + " 添加目标 addGoalFailed",msg);
    }
}
