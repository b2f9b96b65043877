/*
 * Shows the recommended check-in habit after a habit quiz and lets the user add it. The quiz
 * record id "xid" and the child record id "uuid" come from the launching Intent. xid is posted to
 * the result endpoint, and the first body entry fills the description, habit name and time and
 * wires the add button. Adding posts the habit id, uid, uuid and the entry's own xid; a reply with
 * status "1" posts UpdateHome and opens a success dialog that closes this screen or moves on.
 */
package com.lanranor.dongkang.ui_new.dare_punch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UpdateHome;
import com.lanranor.dongkang.info_new.DareResultEvent;
import com.lanranor.dongkang.info_new.DareResultInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogDare;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DareResultActivity extends BaseActivity {

    View title_view;
    TextView tv_Overall_title;
    String xid;
    MyGridView grid_view;
    View rl_fanhui;
    TextView tv_content;
    String uuid;
    TextView tv_dk_title;
    TextView tv_dk_time;
    TextView tv_dk_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dare_result);
        initView();
        // initView must run first, because initHttp sends the xid read there.
        initHttp();
        initListener();
    }

    private void initView() {
        // TAG serves both as the log tag and as the title text set at the end of initView.
        TAG = "推荐打卡";
        xid = getIntent().getStringExtra("xid");//答题主记录id
        uuid = getIntent().getStringExtra("uuid");//童档id
        grid_view = (MyGridView) $(R.id.grid_view);//推荐打卡习惯列表
        rl_fanhui = $(R.id.rl_fanhui);//返回
        title_view = $(R.id.title_view);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_content = (TextView) $(R.id.tv_content);//描述信息
        tv_dk_title = (TextView) $(R.id.tv_dk_title);//打卡名称
        tv_dk_time = (TextView) $(R.id.tv_dk_time);//打卡时间
        tv_dk_add = (TextView) $(R.id.tv_dk_add);//添加
        title_view.setBackgroundColor(OtherUtils.getColor(R.color.char_15478b));//标题ui
        tv_Overall_title.setText(TAG);//标题
    }

    private void initHttp() {
        Map<String, Object> map = new HashMap();
        map.put("xid", xid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.habitapp.example/json/xiguanExamResultInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                LogUtil.e(TAG, data);
                DareResultInfo info = JsonUtil.parseJsonToBean(data, DareResultInfo.class);
                if (info != null) {
                    initData(info);
                } else {
                    LogUtil.e(TAG, "JSon解析失败");
                }
            }

            @Override
            public void onError(Exception e, String data) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initData(DareResultInfo info) {
        // An empty body, or a null first entry, leaves the static layout on screen with no
        // listener on the add button.
        if (info.body == null || info.body.isEmpty()) return;
        final DareResultInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean == null) return;
        tv_content.setText(bodyBean.info);//描述信息
        tv_dk_title.setText(bodyBean.defautHabitName);//打卡名称
        tv_dk_time.setText(bodyBean.habitTime);//打卡时间

        // The add listener is attached only after data arrives, so it always has a bodyBean to
        // send.
        tv_dk_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                addPunch(bodyBean);

            }
        });
    }

    private void showDialogDare(String name) {
        MyDialogDare dialogDare = new MyDialogDare(this, "添加成功", R.drawable.dare_icon_dui,
                "按时" + name + "打卡习惯已添加到[管理]-[打卡能量]中，坚持打卡养成好习惯，健康不再难！");
        ViewUtils.showViews(View.VISIBLE, dialogDare.btnCancel);
        ViewUtils.showViews(View.VISIBLE, dialogDare.btnOK);
        dialogDare.btnCancel.setText("返回");
        dialogDare.btnOK.setText("查看");
        dialogDare.setOnDialogListener(new MyDialog.OnDialogListener() {
            @Override
            public void onDismiss() {
                // Dismissing the dialog closes this screen.
                finish();
            }

            @Override
            public void onClick() {
                // Under the isOtherAccount preference, DareResultEvent tells the list screen to
                // close too and this screen finishes. Otherwise MainActivity is started with label
                // "two", and FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an
                // existing MainActivity in the task.
                if (PrefUtil.getBoolean("isOtherAccount", false, App.getContext())) {
                    EventBus.getDefault().post(new DareResultEvent());
                    finish();
                } else {
                    Intent intent = new Intent(DareResultActivity.this, MainActivity.class);
                    intent.putExtra("label", "two");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
        dialogDare.show();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                finish();
            }
        });
    }

    private void addPunch(final DareResultInfo.BodyBean bodyBean) {

        Map<String, Object> map1 = new HashMap<>();
        // Sends the entry's own xid as axId, not the xid field read from the Intent.
        map1.put("hdId", bodyBean.defautHabitId);//打卡活动ID
        map1.put("keeper", uid);
        map1.put("uuid", uuid);//童档id
        map1.put("axId", bodyBean.xid);//答题主记录id
        loadingDialog.show();//展示Diaolog
        HttpUtil.post(this, "https://api.habitapp.example/json/addXiGuanHabit.htm", map1, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e(TAG + "添加打卡", data);
                SimpleInfo info = JsonUtil.parseJsonToBean(data, SimpleInfo.class);
                // Only a parsed reply with status "1" posts UpdateHome, which also makes
                // DareListActivity reload, and shows the dialog; any other reply only hides the
                // loading dialog.
                if(info != null && "1".equals(info.status)){
                    EventBus.getDefault().post(new UpdateHome(true));//刷新首页
                    showDialogDare(bodyBean.defautHabitName);//显示dialog
                }
                // Called after showDialogDare, so every path through onSuccess hides the loading
                // dialog.
                loadingDialog.dismiss();//隐藏Dialog

            }

            @Override
            public void onError(Exception e, String data) {
                loadingDialog.dismiss();//隐藏Dialog
            }
        });

    }
}
