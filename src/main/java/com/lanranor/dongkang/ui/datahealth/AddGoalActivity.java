/*
 * Form for creating a goal: a text, an end date picked from a popup, and a background picture
 * chosen through PhotoSecectDialogPresenterImpl, whose choice arrives in selectPhoto. Submitting
 * validates in checkGoalInfo, then posts keeper, uid, an optional tid, the content, endTime and
 * pid. A success returns RESULT_OK with isGoal set to true. When from is "member", a menu icon
 * opens AddGoalActivityV2 for a result. If that screen reports isGoal, isDeleteGoal is set, and
 * both back paths return the same result instead of simply finishing, so the caller learns of the
 * change.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PhotoListInfo;
import com.lanranor.dongkang.ui.datahealth.present.PhotoSecectDialogPresenterImpl;
import com.lanranor.dongkang.ui.datahealth.view.PhotoIView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自己的计划
 */
public class AddGoalActivity extends BaseActivity implements View.OnClickListener, PhotoIView {

    private EditText id_et_goal;
    private TextView id_et_time;
    private Button id_btn_goal;
    private ImageView id_iv_add;
    private ImageView id_iv_goal;
    private ImageView im_fanhui;
    private PhotoSecectDialogPresenterImpl presenter;
    private Context mContext;
    private LoadingDialog loadingDialog;
    private String userId;
    private String goal_time;
    private String goal_content;
    /**
     * Stays 0 until selectPhoto sets it, and checkGoalInfo refuses to submit while it is 0.
     */
    private int pid;
    /**
     * Read again from preferences on each submission, and 0 when no uid is stored.
     */
    private long uid;
    private ImageView im_share;
    /**
     * "member" shows the menu icon; "mavin" makes keeper the userId extra instead of the logged-in
     * uid.
     */
    private String from;
    /**
     * Forwarded to AddGoalActivityV2, and sent on submission only when it is non-empty and not
     * "0".
     */
    private String tid;
    private boolean isDeleteGoal;   //请求进入目标列表的时候，是否做了删除操作
    private static final int GOALLIST = 1; //请求进入目标列表
    private TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goal);
        mContext = this;
        presenter = new PhotoSecectDialogPresenterImpl(this, this);
        loadingDialog = LoadingDialog.getLoading(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        id_et_goal = (EditText) $(R.id.id_et_goal);
        id_et_time = (TextView) $(R.id.id_et_time);
        id_btn_goal = (Button) $(R.id.id_btn_goal);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        id_iv_goal = (ImageView) $(R.id.id_iv_goal);
        id_iv_add = (ImageView) $(R.id.id_iv_add);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_title = (TextView) $(R.id.tv_title);
        tv_title.setText("添加目标");

        // Read here rather than in initData because the icon's visibility depends on it.
        from = getIntent().getStringExtra("from");
        im_share = (ImageView) $(R.id.im_share);
        if ("member".equals(from)) {
            im_share.setImageResource(R.drawable.tree_nav_icon_more);
            im_share.setVisibility(View.VISIBLE);
        } else {
            im_share.setVisibility(View.GONE);
        }
    }

    private void initData() {
        userId = getIntent().getStringExtra("userId");
        tid = getIntent().getStringExtra("tid");
        LogUtil.e("tid===", tid);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_btn_goal.setOnClickListener(this);
        id_et_time.setOnClickListener(this);
        id_iv_add.setOnClickListener(this);
        id_iv_goal.setOnClickListener(this);
        im_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_et_time:
                // Hides any keyboard open for the goal text before the date popup appears.
                hideKeyboard(this);
                showDateDialog();
                break;
            case R.id.id_btn_goal:
                toAddGoal();
                break;
            case R.id.id_iv_add:
                showDialog();
                break;
            case R.id.id_iv_goal:
                showDialog();
                break;
            case R.id.im_fanhui:
                // After a change was reported from the goal list, leaving also returns the isGoal
                // result to the caller.
                if(isDeleteGoal){
                    back();
                }else {
                    finish();
                }
                break;
            case R.id.im_share:
                Intent intent = new Intent(this, AddGoalActivityV2.class);
                intent.putExtra("from", "member");
                intent.putExtra("tid", tid);
                // GOALLIST is matched in onActivityResult to pick up the isGoal flag.
                startActivityForResult(intent,GOALLIST);
                break;
        }
    }


    /**
     * 自动隐藏键盘
     */
    private void hideKeyboard(Activity context) {
        // Returns quietly when there is no activity, no focused view, or no window token, since
        // there is then no keyboard to dismiss.
        if (context == null)
            return;
        View view = context.getCurrentFocus();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                InputMethodManager input = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                input.hideSoftInputFromWindow(binder, 0);
            }
        }
    }

    /**
     * 选择照片
     */
    private void showDialog() {
        // Shows the presenter's own loading dialog before fetching the photo list; selectPhoto
        // below is the PhotoIView callback that records the choice.
        presenter.loadingDialog.show();
        presenter.getPhotoInfo();
    }

    /**
     * 选择时间
     */
    private void showDateDialog() {
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                // dateDesc is stored as shown, and checkGoalInfo later parses it with the
                // yyyy-MM-dd pattern.
                id_et_time.setText(dateDesc);
            }
        }).textConfirm("确定") //text of confirm button
                .textCancel("取消") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(Color.parseColor("#999999")) //color of cancel button
                .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                .minYear(1990) //min year in loop
                .maxYear(2550) // max year in loop
                .dateChose(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) // date chose when init popwindow
                .build();
        pickerPopWin.showPopWin(this);
    }


    /**
     * 提交目标
     */
    private void toAddGoal() {
        uid = Long.valueOf(PrefUtil.getLong("uid", 0, mContext));
        try {
            boolean flag = checkGoalInfo();
            // checkGoalInfo has already toasted the reason when it returns false, so submission
            // simply stops here.
            if (!flag) return;
        } catch (Exception e) {
            LogUtil.e("时间转换error", e.getMessage());
            e.printStackTrace();
        }
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        // For "mavin", keeper is the userId extra; otherwise the logged-in user is both keeper and
        // uid.
        if ("mavin".equals(from)) {
            params.put("keeper", userId);
            params.put("uid", uid);
        } else {
            params.put("keeper", uid);
            params.put("uid", uid);
        }
        LogUtil.e("tid==", tid + "");
        // tid is left out when it is null, empty or "0".
        if (!TextUtils.isEmpty(tid) && !"0".equals(tid)) {
            params.put("tid", tid);
        }
        params.put("context", goal_content);
        // The picked day becomes a midnight timestamp in the form "yyyy-MM-dd 00:00:00".
        params.put("endTime", goal_time + " 00:00:00");
        params.put("pid", pid);
        LogUtil.e("自己添加目标url==", "https://api.health-app.example/json/addUserPurposeV2.htm");
        HttpUtil.post(mContext, "https://api.health-app.example/json/addUserPurposeV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("自己添加目标info==", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.optString("msg");
                    if ("1".equals(status)) {
                        // back() finishes with RESULT_OK and isGoal set to true; the toast below
                        // still runs afterwards.
                        back();
                    }
                    ToastUtil.show(mContext, msg);
                } catch (JSONException e) {
                    LogUtil.e("自己添加目标 error", e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Dismisses the dialog whether or not the reply parsed.
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                loadingDialog.dismiss();
                ToastUtil.show(mContext, errorMsg);
            }
        });
    }

    /**
     * Result contract for the caller: RESULT_OK with the "isGoal" extra set to true.
     */
    private void back() {
        Intent intent = new Intent();
        intent.putExtra("isGoal", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 检查目标信息
     */
    private boolean checkGoalInfo() throws Exception {
        // Checks run in order: content, date, picture, then the date not being before today; the
        // first failure toasts and returns false.
        goal_content = id_et_goal.getText().toString().trim();
        goal_time = id_et_time.getText().toString().trim();
        SimpleDateFormat sfa = new SimpleDateFormat("yyyy-MM-dd");
        String nowTime = sfa.format(new Date());
        LogUtil.e("现在的时间是==", nowTime);
        if (TextUtils.isEmpty(goal_content)) {
            ToastUtil.show(mContext, "目标不能为空");
            return false;
        }
        if (TextUtils.isEmpty(goal_time)) {
            ToastUtil.show(mContext, "目标时间不能为空");
            return false;
        }
        if (pid == 0) {
            ToastUtil.show(mContext, "请选择背景图片");
            return false;
        }
        // Both sides are parsed with the same day pattern, so they compare at midnight, and
        // picking today passes because of the >= test.
        boolean b = sfa.parse(goal_time).getTime() >= sfa.parse(nowTime).getTime();
        if (!b) {
            ToastUtil.show(mContext, "目标时间不能小于今天");
            return false;
        }
        return true;
    }


    @Override
    public void selectPhoto(PhotoListInfo.ListBean item) {
        // Swaps the add placeholder for the chosen picture, and records its pid for submission.
        id_iv_add.setVisibility(View.GONE);
        id_iv_goal.setVisibility(View.VISIBLE);
        ImageUtil.showRoundedImage(id_iv_goal, item.url);
        pid = item.pid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.ondestory();
        }
    }


    @Override
    public void onBackPressed() {
        // Mirrors the back arrow, so a hardware back press also reports a change made in the goal
        // list.
        if(isDeleteGoal){
            back();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from GOALLIST counts; an absent extra reads as false, and a
        // later result can clear an earlier true.
        if(requestCode == GOALLIST && data != null && resultCode == RESULT_OK){
            isDeleteGoal = data.getBooleanExtra("isGoal", false);
            LogUtil.e("onActivityResult isDeleteGoal",isDeleteGoal+"");
        }
    }
}
