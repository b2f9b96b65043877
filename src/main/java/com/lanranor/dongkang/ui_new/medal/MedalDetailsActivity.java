/*
 * Shows the details of one medal challenge and lets the user start it. The launching intent
 * supplies title, fid and hid, and initHttp posts uid, fid and hid to the server. initData then
 * fills the tips, the success count, the radar chart and an overlapping row of avatars from the
 * first body entry. The start button passes eid, hid and countTime from that response on to
 * DareQuestionActivity. Before the response arrives, eid is null, countTime is 0 and hid still
 * holds the intent value. The activity registers with EventBus when its views are set up and
 * unregisters in onDestroy, and it closes itself when an EventDareResult carries "MyMedalList".
 */
package com.lanranor.dongkang.ui_new.medal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.EventDareResult;
import com.lanranor.dongkang.info_new.MedalDetailsInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.dare_punch.DareQuestionActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.radar.RadarData;
import com.lanranor.dongkang.view.radar.RadarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 勋章页-中间勋章详情
 */
public class MedalDetailsActivity extends BaseActivity {

    RadarView radarView;
    TextView tv_Overall_title;
    View rl_fanhui;
    TextView tv_kaiqi;
    RelativeLayout rl_rool_touxiang;
    TextView tv_tips;
    TextView tv_carry_num;
    TextView tv_h_title;

    /**
     * title, fid and hid come from the intent; initData overwrites eid, hid and countTime from the
     * server response.
     */
    String title;
    String eid;
    String fid;
    String hid;
    long countTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_details);
        // initView must run before initHttp, because the response callback writes into the views
        // that initView looks up.
        initView();
        initListener();
        initHttp();
    }



    private void initView() {
        // Paired with the unregister in onDestroy; greenrobot EventBus finds onEventMainThread by
        // its name and calls it on the main thread.
        EventBus.getDefault().register(this);
        title = getIntent().getStringExtra("title");//获取传来的标题
        fid = getIntent().getStringExtra("fid");
        hid = getIntent().getStringExtra("hid");
        // A missing or empty title falls back to a single space, so the header always gets a
        // non-empty string.
        if (!TextUtils.isEmpty(title)){
            TAG = title;
        }else {
            TAG = " ";
        }
        LogUtil.e("传标题","title="+title);
        radarView = (RadarView) $(R.id.radarView);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_kaiqi = (TextView) $(R.id.tv_kaiqi);
        rl_rool_touxiang= (RelativeLayout) $(R.id.rl_rool_touxiang);
        tv_tips = (TextView) $(R.id.tv_tips);
        tv_carry_num = (TextView) $(R.id.tv_carry_num);
        tv_h_title= (TextView) $(R.id.tv_h_title);
        tv_Overall_title.setText(TAG);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_kaiqi.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // All three values are read at click time, so a tap after the response sends the
                // server's exam id, hid and countTime.
                Intent intent = new Intent(MedalDetailsActivity.this, DareQuestionActivity.class);
                intent.putExtra("eid",eid);
                intent.putExtra("type","medal");
                intent.putExtra("from","MedalDetailsActivity");
                intent.putExtra("hid", hid);
                intent.putExtra("countTime", countTime);
                startActivity(intent);
            }
        });
    }



    private void initHttp() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("fid", fid);
        params.put("hid", hid);
        // The loading dialog is dismissed in both callbacks, so every outcome of the request
        // closes it.
        loadingDialog.show();
        HttpUtil.post(this, "https://api.medal-app.example/json/familyHealthChallenge.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                loadingDialog.dismiss();
                MedalDetailsInfo status = JsonUtil.parseJsonToBean(result, MedalDetailsInfo.class);
                if (status != null) {
                    initData(status);
                } else {
                    LogUtil.e("JSon解析失败",TAG);
                }

            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
                // When the request fails, the start button is disabled so no challenge can begin
                // without an exam id.
                tv_kaiqi.setEnabled(false);
            }
        });
    }

    private void initData(MedalDetailsInfo status) {
        // An empty body returns early, leaving eid null and every view at its layout default.
        if (status.body==null||status.body.size()==0){
            return;
        }
        MedalDetailsInfo.BodyBean bean= status.body.get(0);
        MedalDetailsInfo.DataBean dataBean= bean.data.get(0);
        tv_h_title.setText(dataBean.hChangeTitle);
        // hid is replaced by the server's value, and that value is the one later forwarded to
        // DareQuestionActivity.
        eid= dataBean.examId;
        hid= dataBean.hid;
        countTime = bean.countTime;
        // Joins the title, question count and energy value into one tip sentence; questionNum is
        // an int, so it is turned into a string first.
        String s_tips =OtherUtils.addString(dataBean.hTitle, "挑战共", dataBean.questionNum + "", "题，正确率达80%即为挑战成功，同时获得当前勋章及", dataBean.energyValue, "能量值。");
        tv_tips.setText(s_tips);
        tv_carry_num.setText(bean.joinNum+"人闯关成功");

        // The radar is drawn only with three or more dimensions. Each fraction is scaled to a
        // percentage, so 0.85 becomes 85.0.
        if (bean.radarDataValue != null && bean.radarDataValue.size() > 2) {
            List<RadarData> datas = new ArrayList<>();
            for (int i = 0; i < bean.radarDataValue.size(); i++) {
                datas.add(new RadarData(bean.radarDataValue.get(i).wName, bean.radarDataValue.get(i).percentage * 100.0F));
            }
            radarView.setRingCount(1);
            radarView.setDataList(datas);
        }
        // Cleared first so that a repeated call rebuilds the avatar row instead of adding to it.
        rl_rool_touxiang.removeAllViews();
        int margin = DensityUtil.dp2px(this, 20.0F);
        int picSize30 = DensityUtil.dp2px(this, 30.0F);
        // With no avatar images the row is hidden and the method ends there.
        if (bean.imgs==null||bean.imgs.size()==0){
            ViewUtils.showViews(View.GONE,rl_rool_touxiang);
            return;
        }
        ViewUtils.showViews(View.VISIBLE,rl_rool_touxiang);
        // Children are added from the last index down, so index 0 is added last and sits on top.
        // Each avatar is 30dp wide and shifted i*20dp, so three images start at 40, 20 and 0dp and
        // overlap by 10dp.
        for (int i = bean.imgs.size()-1; i >=0; i--) {
            View root = View.inflate(App.getContext(), R.layout.item_touxiang_medal, null);
            ImageView im = (ImageView) root.findViewById(R.id.im_touxiang);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(picSize30, picSize30);
            params1.setMargins(i*margin, 0, 0, 0);
            root.setLayoutParams(params1);
            ImageUtil.showCircle(im,bean.imgs.get(i));
            rl_rool_touxiang.addView(root);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Closing here lets the quiz flow dismiss this page by posting "MyMedalList"; any other
     * message is ignored.
     */
    public void onEventMainThread(EventDareResult event) {
        String msg = event.getMsg();
        if ("MyMedalList".equals(msg)){
            finish();
        }
    }
}
