/*
 * Shows one habit's check-in screen: a header with the day count and check-in state, a spinning
 * ring and a list of past check-ins. onCreate reads the extras, builds the views and the animator,
 * then starts two requests: initHttp sets isDaka and starts or stops the ring, and getData fills
 * objs for the list. Tapping the punch text stops the ring and posts the check-in. Success reloads
 * the header, posts UpdateHome on EventBus and offers the note screen; failure restarts the ring.
 * startTime, endTime and jiaodu are shared with RingAngleListener, which turns the time spun into
 * the angle that stopRing leaves the ring at.
 */
package com.lanranor.dongkang.ui_new.punch;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UpdateHome;
import com.lanranor.dongkang.info_new.PunchInfo;
import com.lanranor.dongkang.info_new.PunchRecordingInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.ui_new.habit.PunchHabitActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The day's check-in for one habit: a ring turns (one turn in 36000 ms) while the day is still
 * open; a tap on it stops the ring where it stands (RingAngleListener works out the angle),
 * records the check-in and offers to write a note with photos. Below, the habit's check-ins.
 * Extras: hId, dhid, title, isCanPunch.
 */
public class NewPunchActivity extends BaseActivity {
    /** Request codes: the note screen and the share screen; both reload the list when done. */
    static final int NOTE = 88, SHARE = 89;

    /** Read by the animator listeners of this package. */
    String TAG = getClass().getSimpleName();
    /**
     * Set by RingAngleListener: startTime on the first start, and endTime and jiaodu (the ring's
     * angle in degrees) on each cancel.
     */
    long startTime;
    long endTime;
    float jiaodu;

    String hId;
    String dhid;
    String title;
    boolean isCanPunch;
    /**
     * true once the header reply says today is checked in; a tap is ignored while it holds.
     */
    boolean isDaka;

    ImageView im_ring;
    TextView tv_punch;
    TextView tv_days;
    View ll_null;
    ListView list_view;
    ObjectAnimator ringAnimator;

    /**
     * Owned here and shared with PunchSAdapter, which gets the same list object; getData changes
     * it in place and then notifies the adapter.
     */
    final List<PunchRecordingInfo.ObjsBean> objs = new ArrayList<>();
    PunchSAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_punch);
        hId = getIntent().getStringExtra("hId");
        dhid = getIntent().getStringExtra("dhid");
        title = getIntent().getStringExtra("title");
        // Without the isCanPunch extra, the screen allows check-ins.
        isCanPunch = getIntent().getBooleanExtra("isCanPunch", true);
        // initView must run first, because the request callbacks use the views, the adapter and
        // the ringAnimator it creates.
        initView();
        initHttp();
        getData();
    }

    void initView() {
        ((TextView) $(R.id.tv_Overall_title)).setText(title);
        $(R.id.rl_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_ring = $(R.id.im_ring);
        tv_punch = $(R.id.tv_punch);
        tv_days = $(R.id.tv_days);
        ll_null = $(R.id.ll_null);
        list_view = $(R.id.list_view);
        adapter = new PunchSAdapter(this, objs, isCanPunch);
        // Sharing a check-in opens PunchHabitActivity with request code SHARE.
        adapter.setFenxiangListener(new PunchSAdapter.OnFenxiangListener() {
            @Override
            public void OnFenxiang(PunchRecordingInfo.ObjsBean objsBean, int position) {
                Intent intent = new Intent(NewPunchActivity.this, PunchHabitActivity.class);
                intent.putExtra("objsBean", objsBean);
                startActivityForResult(intent, SHARE);
            }
        });
        list_view.setAdapter(adapter);
        // One full turn from 0 to 360 degrees every 36000 ms, repeated forever at constant speed,
        // so elapsed time maps linearly to the angle.
        ringAnimator = ObjectAnimator.ofFloat(im_ring, "rotation", 0f, 360f);
        ringAnimator.setDuration(36000);
        ringAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ringAnimator.setInterpolator(new LinearInterpolator());
        ringAnimator.addListener(new RingAngleListener(this));
        tv_punch.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {
                if (!isCanPunch || isDaka) {
                    return;
                }
                // The ring stops before the request so it shows the angle at the moment of the
                // tap; dakaHttp restarts it if the check-in fails.
                stopRing();
                dakaHttp();
            }
        });
    }

    /** Turns the ring(s) while the day is open. */
    void startRing() {
        // Starting an animator that is already running would restart it from 0 degrees, so
        // repeated header loads leave a running ring alone.
        if (!ringAnimator.isStarted()) {
            ringAnimator.start();
        }
    }

    /** Stops the ring(s) and leaves them at the angle they reached. */
    void stopRing() {
        if (ringAnimator.isStarted()) {
            // cancel calls RingAngleListener.onAnimationCancel right away, which sets jiaodu, so
            // the rotation set next is the angle just computed.
            ringAnimator.cancel();
            im_ring.setRotation(jiaodu);
        }
    }

    /** The header: whether today is checked in, and the days so far. */
    void initHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("hId", hId);
        map.put("uid", uid);
        HttpUtil.post(this, "https://api.habit-app.example/json/habitInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e(TAG, string);
                PunchInfo punchInfo = JsonUtil.parseJsonToBean(string, PunchInfo.class);
                if (punchInfo == null || punchInfo.body == null || punchInfo.body.isEmpty()) {
                    LogUtil.e(TAG, "Json解析失败");
                    return;
                }
                PunchInfo.BodyBean bean = punchInfo.body.get(0);
                // A clickStatus of 1 means today is checked in; any other value leaves the day
                // open.
                isDaka = bean.clickStatus == 1;
                tv_days.setText("已打卡" + bean.days + "天");
                tv_punch.setText(isDaka ? "已打卡" : "打卡");
                // A checked-in day, or a screen that can't check in, keeps the ring still;
                // otherwise the ring turns.
                if (isDaka || !isCanPunch) {
                    stopRing();
                } else {
                    startRing();
                }
            }

            @Override
            public void onError(Exception e, String s) {
                ToastUtil.showToast(App.getContext(), s);
            }
        });
    }

    void dakaHttp() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("hid", hId);
        params.put("type", "0");
        HttpUtil.post(this, "https://api.habit-app.example/json/addHabitRecordV3.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e(TAG, string);
                SimpleInfo info = JsonUtil.parseJsonToBean(string, SimpleInfo.class);
                if (info != null && "1".equals(info.status)) {
                    // The header is reloaded so that isDaka, the day count and the button text
                    // come from the server; the ring is already stopped.
                    initHttp();
                    // UpdateHome(true) on EventBus lets subscribers elsewhere refresh after the
                    // check-in.
                    EventBus.getDefault().post(new UpdateHome(true));
                    showDialog();
                } else {
                    // A reply that doesn't parse shows a generic failure message; otherwise the
                    // server's msg is shown.
                    ToastUtil.show(App.getContext(), info == null ? "打卡失败" : info.msg);
                    startRing();
                }
            }

            @Override
            public void onError(Exception e, String s) {
                ToastUtil.showToast(App.getContext(), s);
                startRing();
            }
        });
    }

    /** After a check-in: offer the note screen (a caption and photos). */
    void showDialog() {
        final MyDialog dialog = new MyDialog(this, "记录一下吧");
        dialog.show();
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Without a habit id, the dialog just closes.
                if (TextUtils.isEmpty(hId)) {
                    return;
                }
                Intent intent = new Intent(NewPunchActivity.this, SendManageNoteActivity.class);
                intent.putExtra("hId", hId);
                intent.putExtra("from", "PunchActivityForPath");
                // The note screen opens with request code NOTE, so its RESULT_OK return reloads
                // the list.
                startActivityForResult(intent, NOTE);
            }
        });
    }

    /** The habit's check-ins, first page. */
    void getData() {
        Map<String, Object> map = new HashMap<>();
        // Only page 1 is requested, so the list holds the first page only.
        map.put("currentPage", 1);
        map.put("type", 1);
        map.put("uid", uid);
        map.put("hid", hId);
        map.put("dhid", dhid);
        HttpUtil.post(this, "https://api.habit-app.example/json/habitRecordListV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e(TAG, string);
                PunchRecordingInfo info = JsonUtil.parseJsonToBean(string, PunchRecordingInfo.class);
                // The list is cleared before the reply is checked, so an unparsable or empty reply
                // leaves an empty list and shows ll_null.
                objs.clear();
                if (info != null && info.body != null && !info.body.isEmpty() && info.body.get(0).objs != null) {
                    objs.addAll(info.body.get(0).objs);
                }
                adapter.notifyDataSetChanged();
                ViewUtils.showViews(objs.isEmpty() ? View.VISIBLE : View.GONE, ll_null);
            }

            @Override
            public void onError(Exception e, String s) {
                ToastUtil.showToast(App.getContext(), s);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the note or share screen reloads the list; a cancelled
        // screen changes nothing.
        if (resultCode == RESULT_OK && (requestCode == NOTE || requestCode == SHARE)) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed first so that this cancel doesn't run RingAngleListener on a
        // closing activity.
        ringAnimator.removeAllListeners();
        ringAnimator.cancel();
        super.onDestroy();
    }

    /**
     * Turns animator events into the ring's angle; it holds the activity strongly and writes the
     * activity's timing fields directly.
     */
    static class RingAngleListener implements Animator.AnimatorListener {

        final NewPunchActivity punchActivity;

        RingAngleListener(NewPunchActivity activity) {
            this.punchActivity = activity;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            LogUtil.e(punchActivity.TAG, "动画开始");
            // startTime is set only on the first start. Later starts keep measuring from that first
            // one, and the remainder below folds the full turns away.
            if (punchActivity.startTime == 0) {
                punchActivity.startTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            LogUtil.e(punchActivity.TAG, "动画结束");
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            LogUtil.e(punchActivity.TAG, "动画取消");
            // The rotation is stopped through cancel, so elapsed time is measured here rather than on
            // end.
            punchActivity.endTime = System.currentTimeMillis();

            // Elapsed milliseconds since the first start recorded in startTime.
            long yuS = (punchActivity.endTime - punchActivity.startTime);
            LogUtil.e(punchActivity.TAG, "endTime" + punchActivity.endTime);
            LogUtil.e(punchActivity.TAG, "startTime" + punchActivity.startTime);
            LogUtil.e(punchActivity.TAG, "时间差" + yuS);

            // 一圈 36000 毫秒，换算成当前角度
            float yushu = yuS % 36000L;
            LogUtil.e(punchActivity.TAG, "yu" + yushu);
            // One turn is 36000 ms. For example, 45000 ms elapsed leaves 9000, giving jiaodu 90.
            punchActivity.jiaodu = yushu * 360 / 36000.0F;
            LogUtil.e(punchActivity.TAG, "jiaodu" + punchActivity.jiaodu);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            LogUtil.e(punchActivity.TAG, "动画重复");
        }
    }
}
