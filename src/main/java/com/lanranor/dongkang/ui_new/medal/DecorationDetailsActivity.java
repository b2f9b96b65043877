/*
 * Shows one medal's challenge page, using the title, fid and hid passed in by the caller. initHttp
 * posts uid, fid and hid, stores the parsed response and lets initData fill the title, the icon,
 * the button backgrounds and a coloured rules text from the first body and data entry. The study
 * and dare buttons read that same entry to start their question screens. An EventDareResult with
 * msg "MyMedalList" fetches the page again, and EventBus registration lasts from initView until
 * onDestroy.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.DecorationDetailsInfo;
import com.lanranor.dongkang.info_new.EventDareResult;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.dare_punch.DareQuestionActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DecorationDetailsActivity extends BaseActivity {

    View rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_right_ok;
    ImageView im_icon;
    TextView tv_xx_msg;
    TextView tv_tz_msg;
    TextView tv_study_go;
    TextView tv_dare_go;

    /**
     * Replaced by every successful response, even one without data; the buttons check it through
     * noMedal before use.
     */
    DecorationDetailsInfo decorationDetailsInfo;
    String fid;
    String hid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration_details);
        initView();
        initListener();
        // The request starts after the views exist, because its callback writes to them.
        initHttp();

    }

    private void initView() {
        EventBus.getDefault().register(this);

        String title = getIntent().getStringExtra("title");
        fid = getIntent().getStringExtra("fid");
        hid = getIntent().getStringExtra("hid");
        if (!TextUtils.isEmpty(title)) {
            // TAG serves as the first page title and as the log tag; initData later replaces the
            // title with the medal name.
            TAG = title;
        } else {
            TAG = "";
        }
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_right_ok = $(R.id.tv_right_ok);
        im_icon = $(R.id.im_icon);
        tv_xx_msg = $(R.id.tv_xx_msg);
        tv_tz_msg = $(R.id.tv_tz_msg);
        tv_study_go = $(R.id.tv_study_go);
        tv_dare_go = $(R.id.tv_dare_go);
        tv_right_ok.setTextColor(OtherUtils.getColor(R.color.char_color16));
        tv_right_ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_right_ok.setText("我的成绩");
        ViewUtils.showViews(View.VISIBLE, tv_right_ok);
        tv_Overall_title.setText(TAG);
    }

    /** True until a medal with a data entry has arrived; both buttons read data index 0. */
    private boolean noMedal() {
        return decorationDetailsInfo==null || decorationDetailsInfo.body == null || decorationDetailsInfo.body.size() == 0
                || decorationDetailsInfo.body.get(0).data == null || decorationDetailsInfo.body.get(0).data.size() == 0;
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the grades screen with the same hid that was passed in, so it works before
                // any data has loaded.
                startActivity(MyGradesDareActivity.class,"hid",hid);
            }
        });
        tv_study_go.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (noMedal()){
                    return;
                }
                // studyStatus 1 means the medal's study is finished and 2 means today's study is
                // used up; both only show a dialog, and any other value starts a study session.
                if (decorationDetailsInfo.body.get(0).data.get(0).studyStatus == 1) {
                    showDialog("你已经完成了" + decorationDetailsInfo.body.get(0).data.get(0).hName + "的知识学习！");
                    return;
                }
                if (decorationDetailsInfo.body.get(0).data.get(0).studyStatus == 2) {
                    showDialog("你今天学习已经结束，请明天继续学习！");
                    return;
                }
                Intent intent = new Intent(DecorationDetailsActivity.this, DareQuestionActivity.class);
                // Both buttons send studyExamId as eid and differ only in type ("study" or
                // "medal") and in the screen they open.
                intent.putExtra("eid",decorationDetailsInfo.body.get(0).data.get(0).studyExamId);
                intent.putExtra("type","study");
                intent.putExtra("hid",decorationDetailsInfo.body.get(0).data.get(0).hid);
                intent.putExtra("title",decorationDetailsInfo.body.get(0).data.get(0).examName);
                // countTime comes from the body entry, not from the data entry like the other
                // extras.
                intent.putExtra("countTime",decorationDetailsInfo.body.get(0).countTime);
                startActivity(intent);

            }
        });
        tv_dare_go.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (noMedal()){
                    return;
                }
                // Any nonzero tzStatus blocks a new challenge and only logs a message, so the user
                // sees no dialog here.
                if (decorationDetailsInfo.body.get(0).data.get(0).tzStatus!=0){
                    LogUtil.e(TAG,"你已经挑战过了");
                    return;
                }
                Intent intent = new Intent(DecorationDetailsActivity.this,DecorationStartActivity.class);
                intent.putExtra("eid",decorationDetailsInfo.body.get(0).data.get(0).studyExamId);
                intent.putExtra("type","medal");
                intent.putExtra("hid",decorationDetailsInfo.body.get(0).data.get(0).hid);
                intent.putExtra("title",decorationDetailsInfo.body.get(0).data.get(0).examName);
                intent.putExtra("countTime",decorationDetailsInfo.body.get(0).countTime);
                startActivity(intent);
            }
        });
    }

    private void initHttp() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("fid", fid);
        map.put("hid", hid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.healthapp.example/json/familyHealthChallenge.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e(TAG, json);
                // The dialog is dismissed before parsing so that it also closes when the JSON
                // cannot be read.
                loadingDialog.dismiss();
                decorationDetailsInfo = JsonUtil.parseJsonToBean(json, DecorationDetailsInfo.class);
                if (decorationDetailsInfo != null) {
                    initData(decorationDetailsInfo);
                } else {
                    LogUtil.e(TAG, "JSon解析失败");
                }
            }

            @Override
            public void onError(Exception ex, String result) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initData(DecorationDetailsInfo decorationDetailsInfo) {
        if (decorationDetailsInfo.body == null || decorationDetailsInfo.body.size() == 0) {
            LogUtil.e(TAG, "body==null");
            return;
        }
        DecorationDetailsInfo.BodyBean bodyBean = decorationDetailsInfo.body.get(0);
        if (bodyBean.data == null || bodyBean.data.size() == 0) {
            LogUtil.e(TAG, "body==null");
            return;
        }
        DecorationDetailsInfo.DataBean dataBean = bodyBean.data.get(0);
        tv_Overall_title.setText(dataBean.hName);
        ImageUtil.show_no_img(im_icon, dataBean.hAccessoryUrl);
        // A tzStatus of 0 gives the dare button a green background and a studyStatus of 0 gives
        // the study button a yellow one; any other value greys the button.
        if (dataBean.tzStatus == 0) {
            tv_dare_go.setBackgroundResource(R.drawable.dec_button_green);
        } else {
            tv_dare_go.setBackgroundResource(R.drawable.dec_button_hui);
        }

        if (dataBean.studyStatus == 0) {
            tv_study_go.setBackgroundResource(R.drawable.dec_button_yellow);
        } else {
            tv_study_go.setBackgroundResource(R.drawable.dec_button_hui);
        }
        String questionNum = "" + dataBean.questionNum;
        String radar = "" + bodyBean.radarData.size();
        // countTime is divided by 60 with integer division and shown as minutes, so 900 gives "15"
        // and 90 gives "1".
        String countTime = "" + bodyBean.countTime / 60;
        String score = dataBean.score;
        String energyValue = dataBean.energyValue;
        // The span offsets below depend on the exact length of each fixed piece of this text: 5
        // characters before questionNum, then 29, 9, 6 and 17 characters before radar, countTime,
        // score and energyValue. Any change to the wording must update those constants.
        String msg = "勋章挑战共" + questionNum + "题，涵盖均衡营养、科学运动、居家照护、数据监测、安全用药等" + radar + "个维度。答题时长为" + countTime + "分钟，得分为" + score + "分以上即挑战成功，可获得勋章奖励及" + energyValue + "能量值。";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(msg);
        // Colours the first 4 characters, the medal-challenge lead-in.
        spannableString.setSpan(new ForegroundColorSpan(OtherUtils.getColor(R.color.char_color13)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With questionNum "20", this colours characters 5 to 7; each later span starts after the
        // sum of all earlier pieces.
        spannableString.setSpan(new ForegroundColorSpan(OtherUtils.getColor(R.color.main_color)), 5, 5 + questionNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(OtherUtils.getColor(R.color.main_color)), 5+questionNum.length()+29, 5+questionNum.length()+29 + radar.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(OtherUtils.getColor(R.color.main_color)), 5+questionNum.length()+29+radar.length()+9, 5+questionNum.length()+29+radar.length()+9 + countTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(OtherUtils.getColor(R.color.main_color)), 5+questionNum.length()+29+radar.length()+9+countTime.length()+6, 5+questionNum.length()+29+radar.length()+9+countTime.length()+6 + score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The energy value gets its own colour, distinct from the main colour used for the other
        // numbers.
        spannableString.setSpan(new ForegroundColorSpan(OtherUtils.getColor(R.color.text_color_50)), 5+questionNum.length()+29+radar.length()+9+countTime.length()+6+score.length()+17, 5+questionNum.length()+29+radar.length()+9+countTime.length()+6+score.length()+17 + energyValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_tz_msg.setText(spannableString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView so that the bus no longer holds or calls this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Run on the main thread by EventBus because of the method name; only the "MyMedalList"
     * message reloads the page, for example after a challenge so the statuses refresh.
     */
    public void onEventMainThread(EventDareResult event) {
        if ("MyMedalList".equals(event.getMsg())) {
            initHttp();
        }
    }

    private void showDialog(String msg) {
        final MyDialog dialog = new MyDialog(this, msg);
        dialog.show();
        // The dialog keeps only its OK button, which closes it.
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
