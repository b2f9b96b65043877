/*
 * Shows the details of one group activity, loaded by its aid, and offers actions that depend on
 * the type extra. Type 1 lets the user end the activity with a reason; any other type offers
 * joining, quitting or rejoining, and type 0 also adds a ranking link. onCreate reads the extras
 * and binds the views, attaches the listeners, then requests the details. The response is kept in
 * objsBean, and every later label and action is driven by it. Each successful join, quit or end
 * posts an EventInGongGao on the default EventBus and reloads the details, and leaving the screen
 * hands isRefresh and mStatus back to the caller.
 */
package com.lanranor.dongkang.ui_new.xiaozu.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventInGongGao;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.DoingDetailsInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogEditTextDoings;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小组---动态--活动详情
 */
public class DoingDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doing_details);

        // The order matters: initView must read the extras and bind the views before the listeners
        // are attached and before the detail response is written into those views.
        initView();
        initListener();
        initHttp();
    }

    /**
     * aid is the activity whose details are requested. type selects the mode: 1 for the managing
     * view and anything else for the participant view. It defaults to 0 when the extra is absent.
     */
    String aid, sid;
    int type = 0;
    /**
     * isRefresh and mStatus are set only after a successful end request. Until then myFinish
     * returns false and null.
     */
    boolean isRefresh;
    String mStatus;
    private void initView() {
        aid = getIntent().getStringExtra("aid");
        sid = getIntent().getStringExtra("sid");
        type = getIntent().getIntExtra("type", 0);

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_overall_right = (TextView) $(R.id.tv_overall_right);
        tv_title = (TextView) $(R.id.tv_title);
        im_status = (ImageView) $(R.id.im_status);
        tv_time = (TextView) $(R.id.tv_time);
        tv_day_t = (TextView) $(R.id.tv_day_t);
        tv_num = (TextView) $(R.id.tv_num);
        tv_day = (TextView) $(R.id.tv_day);
        tv_info = (TextView) $(R.id.tv_info);
        tv_stop = (TextView) $(R.id.tv_stop);
        tv_end_msg = (TextView) $(R.id.tv_end_msg);


        // Only type 0 shows the right-hand header action, labelled for viewing the ranking. For
        // other types that view keeps whatever visibility the layout gives it.
        if (type == 0) {
            tv_overall_right.setText("查看排行");
            tv_overall_right.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            ViewUtils.showViews(View.VISIBLE, tv_overall_right);
        }
    }

    View rl_fanhui;
    TextView tv_Overall_title, tv_overall_right;
    TextView tv_title;
    ImageView im_status;
    TextView tv_time;
    TextView tv_day_t;
    TextView tv_num;
    TextView tv_day;
    TextView tv_info;
    TextView tv_stop;
    TextView tv_end_msg;

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Goes through myFinish rather than finish so the caller still receives the
                // refresh flag and status.
                myFinish();
            }
        });
        tv_stop.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // objsBean stays null until a detail response with at least one object arrives, so
                // taps before that do nothing.
                if (objsBean == null) {
                    return;
                }
                // One button serves three roles. Type 1 ends the activity. Otherwise isJoin "1"
                // means the user has already joined, so a confirmation dialog comes before
                // quitting; any other isJoin value joins at once.
                if (type == 1) {
                    //停止
                    showDialogStop();
                } else {
                    if ("1".equals(objsBean.isJoin)) {
                        //退出
                        final MyDialog dialog = new MyDialog(DoingDetailsActivity.this, "是否退出活动?");
                        dialog.show();
                        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The dialog is closed before the quit request starts. Cancel only
                                // closes it and sends nothing.
                                httpOut();
                            }
                        });
                        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        //参加
                        httpJoin();
                    }
                }
            }
        });
        tv_overall_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The ranking page needs the loaded fields, so the tap is ignored until objsBean
                // exists. aid and the current uid go into the page query string, and the header
                // fields travel as extras.
                if (type == 0 && objsBean != null) {
                    //排行
                    startActivity(DoingsRankingWebActivity.class,
                            "path", "https://m.healthgroup.example/dk_native/group_rank/group_rank.html?from_sid="+aid+"&from_uid="+uid,
                            "status", objsBean.status,
                            "title", objsBean.name,
                            "info", objsBean.info,
                            "startTime", objsBean.startTime,
                            "endTime", objsBean.endTime,
                            "num", objsBean.jionNum,
                            "dayNum", objsBean.dayNum);
                }
            }
        });
    }

    private void httpJoin() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // Uses the aid from the loaded details, not the intent extra. The caller's null check on
        // objsBean is what keeps this line from failing.
        params.put("aid", objsBean.aid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.healthgroup.example/json/socialCircleActivityJoin.htm ", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // Only a parsed response with status "1" counts as success. On success the join is
                // announced and the details are reloaded, so the button switches to its quit
                // state. Any other result only closes the loading dialog, with no message shown.
                if (info != null && "1".equals(info.status)) {
                    EventBus.getDefault().post(new EventInGongGao("参加活动"));
                    initHttp();
                }
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    private void httpOut() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("aid", objsBean.aid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.healthgroup.example/json/socialCircleActivityOut.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // Same success rule as joining. The reload brings back the server's new isJoin and
                // memberInfo, which decide whether the button then reads join or rejoin.
                if (info != null && "1".equals(info.status)) {
                    EventBus.getDefault().post(new EventInGongGao("退出活动"));
                    initHttp();
                }
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Runs at start and after every successful change. The loading dialog is closed on both
     * success and error. A response that fails to parse leaves the previous content and objsBean
     * in place.
     */
    private void initHttp() {
        Map<String, Object> params = new HashMap<>();
        params.put("aid", aid);
        params.put("uid", uid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.healthgroup.example/json/socialCircleActivityDetail.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                DoingDetailsInfo info = JsonUtil.parseJsonToBean(result, DoingDetailsInfo.class);
                if (info != null) {
                    initData(info);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    DoingDetailsInfo.ObjsBean objsBean;
    private void initData(DoingDetailsInfo info) {
        List<DoingDetailsInfo.BodyBean> body = info.body;
        // Only the first object of the first body entry is shown. A missing or empty list at
        // either level logs and returns, keeping whatever objsBean held before.
        if (body == null || body.size() == 0 || body.get(0).objs == null || body.get(0).objs.size() == 0) {
            LogUtil.e(TAG, "没有数据");
            return;
        }
        objsBean = info.body.get(0).objs.get(0);
        if (objsBean == null) {
            return;
        }
        // TAG becomes the activity name, so later log lines from this screen carry that name. The
        // same text fills both the header and the title.
        TAG = objsBean.name;
        tv_Overall_title.setText(TAG);
        tv_title.setText(TAG);
        tv_time.setText(objsBean.startTime + "-" + objsBean.endTime);
        // Counts are shown with unit suffixes; for example, jionNum 12 and dayNum 5 display as
        // "12人" and "5天".
        tv_num.setText(objsBean.jionNum + "人");
        tv_day.setText(objsBean.dayNum + "天");
        tv_info.setText(objsBean.info);


        //0开始  1进行中  2已结束
        if ("0".equals(objsBean.status)) {
            // Status "0" (not started) and "1" (in progress) keep the action button visible with a
            // green or red corner badge. The day label reads as days until start or days
            // remaining.
            ViewUtils.showViews(View.VISIBLE, tv_stop);
            im_status.setImageResource(R.drawable.doings_item_jiaobiao_green);
            tv_day_t.setText("距开启天数");
            tv_day.setText(objsBean.dayNum + "天");
        } else if ("1".equals(objsBean.status)) {
            ViewUtils.showViews(View.VISIBLE, tv_stop);
            im_status.setImageResource(R.drawable.doings_item_jiaobiao_red);
            tv_day_t.setText("剩余天数");
            tv_day.setText(objsBean.dayNum + "天");
        } else {
            // Any other status, null included, hides the action button, shows the gray badge and
            // replaces the day count with "-".
            ViewUtils.showViews(View.GONE, tv_stop);
            im_status.setImageResource(R.drawable.doings_item_jiaobiao_gray);
            tv_day_t.setText("剩余天数");
            tv_day.setText("-");
        }
        //退出结果
        ViewUtils.showViews(View.GONE, tv_end_msg);
        // tv_end_msg was just hidden, so only the rejoin branch below can show it again. This
        // keeps an old message from lingering after a reload. In type 1 the button is always
        // styled as the end-activity control.
        if (type == 1) {
            tv_stop.setText("终止活动");
            tv_stop.setTextColor(OtherUtils.getColor(R.color.char_color1));
            tv_stop.setBackgroundResource(R.drawable.shape_btn_e0_k_5dp);
        } else {
            // A joined user sees a white quit button. A non-joined user with empty memberInfo gets
            // a plain join button. A non-empty memberInfo marks an earlier participation: the
            // button then reads rejoin and memberInfo is shown underneath.
            if ("1".equals(objsBean.isJoin)) {
                tv_stop.setTextColor(OtherUtils.getColor(R.color.char_color16));
                tv_stop.setBackgroundResource(R.drawable.shape_btn_white_5dp);
                tv_stop.setText("我要退出");
            } else {
                if (TextUtils.isEmpty(objsBean.memberInfo)) {
                    tv_stop.setTextColor(OtherUtils.getColor(R.color.white));
                    tv_stop.setBackgroundResource(R.drawable.shape_btn_main_5dp);
                    tv_stop.setText("我要参加");
                    ViewUtils.showViews(View.GONE, tv_end_msg);
                } else {
                    tv_stop.setTextColor(OtherUtils.getColor(R.color.white));
                    tv_stop.setBackgroundResource(R.drawable.shape_btn_main_5dp);
                    tv_stop.setText("重新参加");
                    tv_end_msg.setText(objsBean.memberInfo);
                    ViewUtils.showViews(View.VISIBLE, tv_end_msg);
                }
            }
        }
    }

    private void showDialogStop() {
        new MyDialogEditTextDoings(this, "请说明终止当前活动原因").show(new MyDialogEditTextDoings.OnValueListener() {
            @Override
            public void getStarValur(String value) {
                LogUtil.e(TAG, value+",");
                // An empty reason shows a toast and sends no request.
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.show(App.getContext(), "请输入原因");
                    return;
                }
                httpDialogStop(value);
            }
        });
    }

    /**
     * 终止
     * @param endInfo
     */
    private void httpDialogStop(String endInfo) {
        Map<String, Object> params = new HashMap<>();
        // The activity id is sent under the key "cid" together with the entered reason. No uid is
        // included in this request.
        params.put("cid", objsBean.aid);
        params.put("endInfo", endInfo);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.healthgroup.example/json/socialCircleActivityEnd.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info != null && "1".equals(info.status)) {
                    // Marking the activity ended (status "2") here both updates objsBean before
                    // the reload and records the value myFinish will hand back.
                    isRefresh = true;
                    objsBean.status = "2";
                    mStatus = "2";
                    EventBus.getDefault().post(new EventInGongGao("停止活动"));
                    initHttp();
                }
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    private void myFinish() {
        Intent intent = new Intent();
        intent.putExtra("isRefresh", isRefresh);
        intent.putExtra("status", mStatus);
        // Always reports RESULT_OK. isRefresh is false and status is null unless an end request
        // succeeded on this screen.
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through myFinish so the result is set. Every key, back included,
        // still reaches the superclass handler afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                myFinish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
