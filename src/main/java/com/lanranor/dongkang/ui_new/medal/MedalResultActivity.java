/*
 * Shows the outcome of a medal challenge from the MedalSubmitInfo parcelable in the intent: the
 * status image, the user avatar, a highlighted score, and either the pass texts or a failure
 * message. On a pass, the share button first asks for storage permissions and then builds share
 * content. The title, summary and link come from a second request keyed by ufid, while the image
 * comes from the submit info. onActivityResult forwards results to UMShareAPI so the share SDK
 * receives its callbacks, and onDestroy releases the ShareBusiness.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info_new.MedalResultShareInfo;
import com.lanranor.dongkang.info_new.MedalSubmitInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 勋章页-勋章详情-挑战结果
 */
public class MedalResultActivity extends BaseActivity {


    View rl_fanhui;
    TextView tv_Overall_title;
    ImageView im_overall_right1;
    ImageView im_status;
    ImageView id_tuoxiang;
    TextView tv_fraction;
    TextView tv_victory;
    TextView tv_reward;
    TextView tv_share;
    TextView tv_energy;

    /**
     * These start empty, which TextUtils.isEmpty treats as empty. If the
     * lookup never fills them, shareTo uses its fallbacks.
     */
    String shareTitle="";
    String sharezy="";
    String shareImg="";
    String shareUrl="";

    /**
     * Created in initView and set to null in onDestroy; onActivityResult checks it for null before
     * forwarding.
     */
    private ShareBusiness mShareBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_result);
        // initView must create mShareBusiness and bind the views before initData fills them and
        // starts the share lookup.
        initView();
        initListener();
        initData();
    }


    private void initView() {
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        TAG = "测评结果";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        im_overall_right1 = (ImageView) $(R.id.im_overall_right1);
        im_status = (ImageView) $(R.id.im_status);
        id_tuoxiang= (ImageView) $(R.id.id_tuoxiang);
        tv_fraction = (TextView) $(R.id.tv_fraction);
        tv_victory = (TextView) $(R.id.tv_victory);
        tv_reward = (TextView) $(R.id.tv_reward);
        tv_share = (TextView) $(R.id.tv_share);
        tv_energy= (TextView) $(R.id.tv_energy);
        im_overall_right1.setImageResource(R.drawable.medal_icon_jieguo);
        ViewUtils.showViews(View.VISIBLE,im_overall_right1);
        tv_Overall_title.setText(TAG);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                finish();
            }
        });
        tv_share.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // shareTo runs only when both storage permissions are granted; a denial is only
                // logged, and nothing is shown to the user.
                Acp.getInstance(MedalResultActivity.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                ).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        shareTo();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtil.e("msg", "设备权限没拿到");
                    }
                });
            }
        });
    }
    /**
     * Fills shareTitle, sharezy and shareUrl for sharing. If the user shares before this returns,
     * shareTo uses its fallbacks and shareUrl stays "".
     */
    private void initHttp(String ufid) {
        Map<String, Object> params = new HashMap<>();
        params.put("ufid", ufid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.medal-app.example/json/familyHealthLevelLogInfo.htm?", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e(TAG, result);
                MedalResultShareInfo status = JsonUtil.parseJsonToBean(result, MedalResultShareInfo.class);
                // Only the first body entry is read; a null or empty result keeps the earlier
                // share values.
                if (status!=null && status.body!=null && !status.body.isEmpty()) {
                    shareTitle= status.body.get(0).title;
                    sharezy= status.body.get(0).zy;
                    shareUrl= status.body.get(0).share_url;
                }else {
                    LogUtil.e(TAG,"JSON解析失败");
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initData() {
        // If the parcelable is missing, the method only logs, so the page keeps its layout
        // defaults and the right icon gets no click handler.
        final MedalSubmitInfo medalSubmitInfo= getIntent().getParcelableExtra("MedalSubmitInfo");
        if (medalSubmitInfo==null){
            LogUtil.e(TAG,"medalSubmitInfo==null");
        }else {
            final MedalSubmitInfo.BodyBean bean = medalSubmitInfo.body.get(0);
            ImageUtil.show_no_img(im_status, bean.img);
            ImageUtil.showCircle(id_tuoxiang, bean.user_img);
            // The share image comes from the submit info, not from the ufid lookup, so it is set
            // before that request is sent.
            shareImg= bean.img;
            initHttp(bean.ufid);
            // The listener is attached here because it needs bean.infoUrl, which exists only after
            // the parcelable has been read.
            im_overall_right1.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(MedalResultActivity.this, WebViewX5Activity.class);
                    intent.putExtra("path", bean.infoUrl);
                    intent.putExtra("title", "评测结果");
                    startActivity(intent);
                }
            });

            // For a score of 90, the text is "你的成绩为：90分" and the "90分" part is coloured. When
            // getHighlight returns null, the plain text is shown instead, and the same fallback is
            // used for each line below.
            String s_fraction = bean.score+"分";
            String s_fraction_tips = "你的成绩为：" + s_fraction;
            SpannableStringBuilder show = OtherUtils.getHighlight(s_fraction_tips, s_fraction, OtherUtils.getColor(R.color.main_color), true);
            if (show != null) {
                tv_fraction.setText(show);
            } else {
                tv_fraction.setText(s_fraction_tips);
            }
            // passStatus 1 selects the pass layout; every other value shows the failure message.
            if (bean.passStatus==1){
                ViewUtils.showViews(View.VISIBLE,tv_share,tv_reward,tv_victory);
                String energy = bean.surpass;
                // An empty surpass value is shown as "0%" so the sentence and the highlight still
                // have text to work with.
                if (TextUtils.isEmpty(energy)) {
                    energy = "0%";
                }
                String s_gate_tips = "成功击败全国：" + energy + "的玩家";
                SpannableStringBuilder show1 = OtherUtils.getHighlight(s_gate_tips, energy, OtherUtils.getColor(R.color.main_color), true);
                if (show1 != null) {
                    tv_victory.setText(show1);
                } else {
                    tv_victory.setText(s_gate_tips);
                }

                String destiny = bean.name;
                String s_medal_tips = "获得：";
                // addString joins its arguments in order, giving "获得：" + name + "勋章", and the
                // medal name is the part that gets highlighted.
                s_medal_tips = OtherUtils.addString(s_medal_tips, destiny, "勋章");
                SpannableStringBuilder show2 = OtherUtils.getHighlight(s_medal_tips, destiny, OtherUtils.getColor(R.color.main_color), true);
                if (show2 != null) {
                    tv_reward.setText(show2);
                } else {
                    tv_reward.setText(s_medal_tips);
                }
                String energyValue = bean.energy;
                String s_energy_tips = "奖励";
                s_energy_tips = OtherUtils.addString(s_energy_tips, energyValue, "能量值    ");
                SpannableStringBuilder show3 = OtherUtils.getHighlight(s_energy_tips, energyValue, OtherUtils.getColor(R.color.main_color), true);
                if (show3 != null) {
                    tv_energy.setText(show3);
                } else {
                    tv_energy.setText(s_energy_tips);
                }
            }else {
                // A failed challenge hides the share button, the energy line and the victory line,
                // and reuses tv_reward for the failure message.
                ViewUtils.showViews(View.GONE,tv_share,tv_energy,tv_victory);
                tv_reward.setText("很遗憾，你未通过挑战！\n请再接再厉！");
            }

        }
    }
    private void shareTo(){

        // With no network, sharing stops at a toast before any share content is built.
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {

            }
        });
        // Empty summary and title are replaced with "." and "分享", so the share panel always
        // receives non-empty text.
        if (TextUtils.isEmpty(sharezy)){
            sharezy= ".";
        }
        if (TextUtils.isEmpty(shareTitle)){
            shareTitle= "分享";
        }
        // Without an image URL, the app drawable is used as the share picture; otherwise the URL
        // is passed.
        if (TextUtils.isEmpty(shareImg)){
            mShareBusiness.setContent(shareTitle, sharezy, shareUrl, R.drawable.dongkang);
            LogUtil.e("img1", "没图");
        }else {
            mShareBusiness.setContent(shareTitle, sharezy, shareUrl, shareImg);
            LogUtil.e("img1", "有图"+shareImg);
        }
        mShareBusiness.openSharePanel();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareBusiness != null) {
            // Detaches this activity from ShareBusiness and drops the reference, so later
            // onActivityResult calls skip forwarding.
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //分享回调
        if (mShareBusiness != null) {
            // The share SDK finishes its flow from this forwarded result; forwarding happens only
            // while mShareBusiness is still set.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }
}
