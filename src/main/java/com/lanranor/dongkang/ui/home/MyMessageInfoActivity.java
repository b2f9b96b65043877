/*
 * Shows one push message's text and time, fetched by the pid that MyMessageActivity passes in.
 * When the message carries extra data, it offers a link that opens a related screen chosen by
 * extra.type. initView reads the pid, initHttp fills the views and enables the link, and onClick
 * and toMessage route the taps. Leaving through the back arrow or the back key returns RESULT_OK
 * with isBack=true, which the list uses to mark the message read.
 */
package com.lanranor.dongkang.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.MyMessageInfo;
import com.lanranor.dongkang.info.MyMessageInfo2;
import com.lanranor.dongkang.info_new.EventPlan;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.ui.fenda.ListenExpertActivity2;
import com.lanranor.dongkang.ui_new.expert.WaitAnswerAndCommentActivity;
import com.lanranor.dongkang.ui_new.fcode.MyFCodeActivity;
import com.lanranor.dongkang.ui_new.punch.DietaryManagementPlanActivity;
import com.lanranor.dongkang.ui_new.xiaozu.paly.PlayAllDetailsActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

public class MyMessageInfoActivity extends BaseActivity {

    private String pid;
    private TextView tv_msg;
    private TextView tv_time;

    private ImageView mFanhui;
    private LinearLayout mLlMessage;
    private TextView mTvLook;
    /**
     * Null until a successful response brings extra data; toMessage does nothing while it is null.
     */
    private MyMessageInfo.ExtraBean mExtraInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_message);
        initView();
        initHttp();
        variousClick();
    }

    private void initView() {
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_time = (TextView) findViewById(R.id.tv_time);
        mFanhui = (ImageView) findViewById(R.id.im_fanhui);
        mTvLook = (TextView) findView(R.id.tv_look);
        mLlMessage = (LinearLayout) findView(R.id.ll_message);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("详细信息");

        // The pid extra that MyMessageActivity sets when an item is tapped; initHttp puts it into
        // the request.
        pid = getIntent().getStringExtra("pid");
    }

    private void initHttp() {
        String url = "https://api.healthapp.example/json/getJpushMsgInfo.htm?pid=" + pid;
        Log.e("看消息result", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("看消息result", result);
                MyMessageInfo2 messageInfo2 = JsonUtil.parseJsonToBean(result, MyMessageInfo2.class);
                if (messageInfo2 == null) {
                    Log.e("Json封装失败", "看信息Json");
                } else {
                    // Only status "1" with a non-empty body fills the screen; otherwise the
                    // server's msg is shown as a long toast.
                    if (messageInfo2.status.equals("1") && messageInfo2.body != null && !messageInfo2.body.isEmpty()) {
                        tv_msg.setText("" + messageInfo2.body.get(0).msg);
                        tv_time.setText("" + messageInfo2.body.get(0).addTime);
                        mExtraInfo = messageInfo2.body.get(0).extra;
                        // The look link is made visible and clickable only when extra data exists,
                        // so taps on it reach toMessage with mExtraInfo set.
                        if (mExtraInfo != null) {
                            mTvLook.setVisibility(View.VISIBLE);
                            mTvLook.setOnClickListener(MyMessageInfoActivity.this);
                        }
                    } else {
                        ToastUtil.showL(MyMessageInfoActivity.this, messageInfo2.msg);
                    }
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                // Failures are only logged, and the message views stay unfilled.
                Log.e("看消息result", "" + errorMsg, e);
            }
        });
    }

    private void variousClick() {
        // The activity itself handles these taps in onClick.
        mFanhui.setOnClickListener(this);
        mLlMessage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every tap; taps on ll_message reach only that call and the
        // default branch.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.im_fanhui:
                // Only the isBack extra matters to the caller; setResult does not use the target
                // class.
                Intent intent = new Intent(MyMessageInfoActivity.this, MyMessageActivity.class);
                intent.putExtra("isBack", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_look:
                toMessage();
                break;
            default:
                break;
        }
    }

    private void toMessage() {
        if (mExtraInfo == null) return;
        // Types "1" to "3" open the expert item by opId, and "zan" and "comment" open comment
        // details by id. "schedule" passes sid, "getFcode" passes no key, and the two social types
        // pass opId as pid. "4" and any unlisted type do nothing.
        switch (mExtraInfo.type) {
            case "1":
            case "2":
            case "3":
                toActivity(ListenExpertActivity2.class, "FDID", mExtraInfo.opId);
                break;
            case "zan":
            case "comment":
                toActivity(CommentDetailsActivity.class, "pId", mExtraInfo.id);
                break;
            case "4":
                break;
            case "schedule":
                toActivity(DietaryManagementPlanActivity.class, "sid", mExtraInfo.sid);
                break;
            case "getFcode":
                toActivity(MyFCodeActivity.class);
                break;
            case "socialActivity":
                startActivity(PlayAllDetailsActivity.class, "pid", mExtraInfo.opId);
                break;
            case "socialQA":
                startActivity(WaitAnswerAndCommentActivity.class, "pid", mExtraInfo.opId);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the result before super handles the key, so a back-key exit reports isBack just as
        // the arrow does; the key is not consumed here.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent intent = new Intent(MyMessageInfoActivity.this, MyMessageActivity.class);
            intent.putExtra("isBack", true);
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A "scheme" EventPlan closes this screen, while MyMessageActivity reloads on the same event.
     */
    public void onEventMainThread(EventPlan eventPlan) {
        if ("scheme".equals(eventPlan.getMsg())) {
            finish();
        }
    }
}
