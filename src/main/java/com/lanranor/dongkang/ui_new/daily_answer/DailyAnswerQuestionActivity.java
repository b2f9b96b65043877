/*
 * Runs one timed daily quiz question. It fetches the question for the subject id passed in the
 * intent, shows its title and options, and spins a view for the question's overtime seconds as a
 * countdown. Tapping an option marks it clicked and posts the option's anum to the answer-log
 * endpoint. A reply with a log id opens a result popup, and dismissing that popup opens
 * DailyAnswerSuccessActivity. Timing out or confirming exit posts a log with no anum instead. The
 * flags isAnswer, isShow and isShowFinishDialog are shared across these paths and decide whether
 * back presses and the animation end still act.
 */
package com.lanranor.dongkang.ui_new.daily_answer;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.DailyAnswerQuestionInfo;
import com.lanranor.dongkang.info_new.SaveDailyQALogInfo;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DailyAnswerQuestionActivity extends BaseActivity {

    DailyAnswerQuestionInfo dailyAnswerQuestionInfo;
    DailyAnswerQuestionInfo.BodyBean bodyBean;

    ImageView                   im_fanhui;
    TextView                    tv_wenti;
    ListView                    list_view;
    /**
     * Set true on any successful answer-log reply, including the no-answer log from a timeout or
     * an exit. After that, option taps, the timeout handler and the exit dialog are bypassed.
     */
    boolean                     isAnswer      = false;//这个是请求答题成功
    ImageView                   im_zhen;
    View                        rl_q;
    PopupWindow                 popupWindow;
    /**
     * Replaced in initView by the intent's "subjectId" extra, which is null if the extra is
     * absent, and sent with both requests.
     */
    String                      subjectId     = "";
    final int MSG_GO   = 888;           //跳结果页
    /**
     * Becomes true only after initData has shown a loaded question; until then the back key is not
     * intercepted here.
     */
    boolean   isShow   = false;//这个是控制用户什么时候开始选择答案的
    /**
     * Handles MSG_GO messages, whose obj is a log id, by opening the success screen and closing
     * this activity; any other message code is only logged.
     */
    private final Handler                     mHandler      = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GO:
                    String lid = msg.obj.toString();
                    Intent intent = new Intent(DailyAnswerQuestionActivity.this, DailyAnswerSuccessActivity.class);
                    intent.putExtra("lid", lid);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    LogUtil.e(TAG, "未处理的msg - " + msg.what);
            }
        }
    };
    DailyAnswerQuestionAdapter mAdapter;
    /**
     * True from the moment the exit dialog is shown until its cancel button is pressed; while it
     * is true and no answer is logged, onKeyDown consumes every key.
     */
    boolean isShowFinishDialog = false;
    /**
     * Set by onStop and never cleared, so every later onResume reopens the exit dialog without a
     * cancel button.
     */
    boolean isStop             = false;
    int     mPosition          = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSetStatusBar = false;
        setContentView(R.layout.activity_daily_answer_question);
        setLayoutStatusTranslucentNavigatton();
        // initView must run before initHttp so that subjectId has been read from the intent before
        // it is put into the request.
        initView();
        initHttp();
        initListener();
    }

    private void initHttp() {
        // A missing uid defaults to 0 and is still sent.
        long uid = PrefUtil.getLong("uid", 0, this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("subjectId", subjectId);
        loadingDialog.show();

        HttpUtil.postNoToast(this, "https://api.health-service.example/json/dailyQuestion.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("问题", response);

                // If the reply does not parse as question info, it is reparsed as a plain status
                // reply so that a status "0" message can be toasted.
                dailyAnswerQuestionInfo = JsonUtil.parseJsonToBean(response, DailyAnswerQuestionInfo.class);
                if (dailyAnswerQuestionInfo == null) {
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(response, SimpleInfo.class);
                    if (simpleInfo != null) {
                        String status = simpleInfo.status;
                        if (status.equals("0")) {
                            ToastUtil.show(App.getContext(), simpleInfo.msg);
                        }
                    }
                } else {
                    initData();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initData() {
        // Only the first body entry is used. A null or empty body leaves the question area
        // invisible and starts no timer.
        if (dailyAnswerQuestionInfo.body == null || dailyAnswerQuestionInfo.body.size() == 0) {
            return;
        }
        bodyBean = dailyAnswerQuestionInfo.body.get(0);
        if (bodyBean == null) {
            return;
        }
        // overtime is in seconds, so for example 30 gives one full 30000 ms rotation, and its end
        // starts the timeout path.
        rotata(im_zhen, bodyBean.overtime * 1000L);
        tv_wenti.setText(bodyBean.title);
        mAdapter = new DailyAnswerQuestionAdapter(bodyBean.answer);
        list_view.setAdapter(mAdapter);

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once a log request has succeeded, further taps are ignored, so only one answer
                // is posted.
                if (isAnswer) {
                    LogUtil.e("Log", "已经答题了");
                    return;
                }
                // Setting click to 1 makes the adapter show this option's right or wrong icon and
                // its clicked background.
                bodyBean.answer.get(position).click = 1;
                mAdapter.notifyDataSetChanged();

                // Status "1" marks the correct option. The resulting 1 or 0 is not sent; it is
                // passed through to showAnswer to choose the popup layout.
                if ("1".equals(bodyBean.answer.get(position).status)) {
                    saveDailyQALog(bodyBean.qid, bodyBean.answer.get(position).anum, 1);
                } else {
                    saveDailyQALog(bodyBean.qid, bodyBean.answer.get(position).anum, 0);
                }
            }
        });
        // Only at this point is the back key intercepted and the question area made visible.
        isShow = true;
        ViewUtils.showViews(View.VISIBLE, rl_q);
    }


    private void initView() {
        subjectId = getIntent().getStringExtra("subjectId");
        tv_wenti = (TextView) $(R.id.tv_wenti);
        im_zhen = (ImageView) $(R.id.im_zhen);
        list_view = (ListView) $(R.id.list_view);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        rl_q = $(R.id.rl_q);
        im_fanhui.setImageResource(R.drawable.ex_fanhui);

        ViewUtils.showViews(View.INVISIBLE, rl_q);
    }


    // 告诉oldView,需要执行一个旋转动画
    public void rotata(View oldView, long time) {

        // The listener is attached after startAnimation, and its end callback calls outTimeFinish
        // only if no log request has succeeded yet.
        AnimationSet set = new AnimationSet(true);
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(time);

        set.addAnimation(rotateAnimation);

        // 这句话,是为了让该动画执行完了之后<不还原>
        rotateAnimation.setFillAfter(true);
        oldView.startAnimation(set);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.e(" 动画完height4", "msg");
                if (isAnswer) {
                    return;
                }
                outTimeFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * 保存日问答日志
     */
    private void saveDailyQALog(String qid, final String anum, final int status) {
        // Sends uid, qid and subjectId, plus anum only when it is non-empty; an empty anum is how
        // a timeout or abandon is recorded. The status argument is never sent and only reaches
        // showAnswer.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("qid", qid);
        if (!TextUtils.isEmpty(anum)) {
            params.put("anum", anum);
        }
        params.put("subjectId", subjectId);

        loadingDialog.show();

        HttpUtil.post(this, "https://api.health-service.example/json/saveDailyQALog.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e(TAG, response);
                loadingDialog.dismiss();

                SaveDailyQALogInfo saveDailyQALogInfo = JsonUtil.parseJsonToBean(response, SaveDailyQALogInfo.class);
                // Set even when the reply cannot be parsed, which stops the timeout and the exit
                // dialog from firing again.
                isAnswer = true;
                if (saveDailyQALogInfo != null && saveDailyQALogInfo.body != null && saveDailyQALogInfo.body.size() != 0) {
                    // The result popup appears only for a real answer whose reply carries a log
                    // id; a no-answer log ends without a popup.
                    if (!TextUtils.isEmpty(anum)) {
                        showAnswer(saveDailyQALogInfo.body.get(0).lid, status);
                    }
                }

            }

            @Override
            public void onError(Exception e, String errorMsg) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish(true);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While unanswered, every key is consumed while the exit dialog is up, and back after the
        // question is shown opens that dialog instead of leaving. In all other cases the default
        // handling runs.
        if (!isAnswer) {
            if (isShowFinishDialog) {
                LogUtil.e(TAG, "拦截返回键" + isShowFinishDialog);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && isShow) {
                LogUtil.e(TAG, "拦截返回键" + isShow);
                myFinish(true);
                return true;
            }
        }
        LogUtil.e(TAG, "未拦截返回键" + isShow);
        return super.onKeyDown(keyCode, event);
    }


    /**
     * @param isShowCancel 是否显示取消
     */
    private void myFinish(boolean isShowCancel) {
        // Raised before the dialog appears so that onKeyDown swallows keys while it is showing.
        // Once an answer is logged, the activity simply finishes.
        isShowFinishDialog = true;
        if (!isAnswer) {//没答提
            final MyDialog dialog = new MyDialog(this, "答题已经开始,退出视为放弃");
            dialog.setCancelable(false);
            dialog.show();
            // When called from onResume, the cancel button is hidden, so the user can only confirm
            // leaving.
            if (isShowCancel) {
                ViewUtils.showViews(View.VISIBLE, dialog.btnCancel);
            } else {
                ViewUtils.showViews(View.GONE, dialog.btnCancel);
            }
            dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    isShowFinishDialog = false;
                }
            });
            dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 题目未加载时没有可记录的题目
                    if (dailyAnswerQuestionInfo != null && dailyAnswerQuestionInfo.body != null && dailyAnswerQuestionInfo.body.size() != 0) {
                        // Confirming records a no-answer log only if a question was loaded; finish
                        // is called right after the request is started.
                        saveDailyQALog(dailyAnswerQuestionInfo.body.get(0).qid, "", -1);
                    }
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on the first resume after the screen has been left and on every one after it,
        // forcing the exit dialog with no cancel button.
        if (isStop) {
            myFinish(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(TAG, "isStop退出屏幕了");
        isStop = true;
    }

    /**
     * 动画完成
     */
    private void outTimeFinish() {
        // Does nothing if no question was loaded. Otherwise it records a no-answer log and shows a
        // non-cancellable dialog whose only button finishes the activity.
        if (dailyAnswerQuestionInfo == null || dailyAnswerQuestionInfo.body == null || dailyAnswerQuestionInfo.body.size() == 0) {
            return;
        }
        saveDailyQALog(dailyAnswerQuestionInfo.body.get(0).qid, "", -1);
        final MyDialog dialog = new MyDialog(this, "答题时间结束");
        dialog.setCancelable(false);
        ViewUtils.showViews(View.GONE, dialog.btnCancel);
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * @param lid    点击答题成功后，服务器保存的本次答题信息日志id
     * @param status 本次回答的正确与否（status为1回答正确，status为0回答错误）
     */
    private void showAnswer(final String lid, int status) {

        // Finds the correct option's anum for the wrong-answer message. If several options have
        // status "1", the last one wins; if none has it, the text stays empty.
        String ansewr = "";
        for (int i = 0; i < bodyBean.answer.size(); i++) {
            if ("1".equals(bodyBean.answer.get(i).status)) {
                ansewr = bodyBean.answer.get(i).anum;
            }
        }
        popupWindow = new PopupWindow(this);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View cView = getLayoutInflater().inflate(R.layout.popup_question, null);
        View view = cView.findViewById(R.id.id_share_view);

        LinearLayout ll_popup = (LinearLayout) cView.findViewById(R.id.ll_popup);
        TextView tv_a_nl_num = (TextView) cView.findViewById(R.id.tv_a_nl_num);
        TextView tv_jiexi = (TextView) cView.findViewById(R.id.tv_jiexi);
        TextView tv_nlz = (TextView) cView.findViewById(R.id.tv_nlz);
        ImageView im_duicuo_2 = (ImageView) cView.findViewById(R.id.im_duicuo_2);
        TextView tv_msg1 = (TextView) cView.findViewById(R.id.tv_msg1);
        TextView tv_msg2 = (TextView) cView.findViewById(R.id.tv_msg2);
        View line_1 = cView.findViewById(R.id.line_1);
        if (bodyBean != null) {
            tv_a_nl_num.setText("+" + bodyBean.energy);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "关闭popup");
                closePopupWindow();
            }
        });
        im_duicuo_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "关闭popup");
                closePopupWindow();
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置popWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);
        // 设置popWindow点击事件有效
        popupWindow.setOutsideTouchable(true);

        // The inner panel runs its slide-in animation while the popup is anchored at the bottom of
        // the window.
        popupWindow.setContentView(cView);
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
        ll_popup.startAnimation(loadAnimation);
        popupWindow.showAtLocation(cView, Gravity.BOTTOM, 0, 0);
        // Every dismissal, whether from the blank area, the icon or a touch outside, opens the
        // success screen with the log id and closes this activity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.e(TAG, "关闭popup");
                Intent intent = new Intent(DailyAnswerQuestionActivity.this, DailyAnswerSuccessActivity.class);
                intent.putExtra("lid", lid);
                startActivity(intent);
                finish();
            }
        });

        // Prefixes the explanation text with a label and highlights that label in a set colour.
        tv_jiexi.setText(OtherUtils.getHighlight("答案解析：" + bodyBean.ts, "答案解析：", OtherUtils.getColor(R.color.char_color13)));
        // A correct answer hides the divider and second message and shows the energy gain; a wrong
        // answer does the reverse and names the correct option.
        if (status == 1) {
            ViewUtils.showViews(View.INVISIBLE, line_1, tv_msg2);
            tv_msg1.setTextColor(OtherUtils.getColor(R.color.main_color));
            tv_msg1.setText("回答正确");
            ViewUtils.showViews(View.VISIBLE, tv_nlz, tv_a_nl_num);
        } else {
            ViewUtils.showViews(View.VISIBLE, line_1, tv_msg2);
            tv_msg1.setTextColor(OtherUtils.getColor(R.color.char_f42121));
            tv_msg1.setText("回答错误");
            tv_msg2.setText("正确答案  " + ansewr);
            ViewUtils.showViews(View.INVISIBLE, tv_nlz, tv_a_nl_num);
        }
    }

    private void closePopupWindow() {
        // Dismissing runs the dismiss listener above, which navigates away; AnimUtil.light is then
        // applied to this activity.
        popupWindow.dismiss();
        AnimUtil.light(this);
    }

}
