/*
 * Shows a group's management screen. On creation it reads ids from the launching intent, requests
 * the group's settings with lsid and uid, and fills the header, counters and overlapping admin
 * avatars from the first body element of the reply. Most rows open other screens with scid or sid.
 * The step-count and invitation-code rows open an edit dialog whose value is posted by httpXG, and
 * a status of "1" reloads the page and sets ischange. The share fields that initData stores are
 * read later by shareTo, which substitutes defaults for any that are still empty.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.XiaoZuManageInfo;
import com.lanranor.dongkang.ui_new.xiaozu.release_activity.TypeSelectionActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class XiaoZuManageActivity extends BaseActivity {
    ImageView im_fanhui;
    /**
     * Group id from the intent; passed to the activity-list, publishing and Q&A screens.
     */
    String scid;
    /**
     * Id sent with the settings request in initHttp.
     */
    String lsid;
    /**
     * Current user id from preferences, 0 when none is stored.
     */
    long uid;
    LoadingDialog loadingDialog;
    TextView tv_Overall_title,tv_right_ok,tv_num,tv_team_name,
            tv_name,tv_label,tv_title_name,tv_join,tv_activityNum,tv_questionNum,tv_standard,tv_yqm;
    RelativeLayout rl_rool_touxiang,rl_rl_chengyuan,rl_huodong,rl_huodong_fb,rl_wenda,rl_dabiaobushu,rl_yqm;
    ScrollView scrollView;
    LinearLayout ll_name;
    private ShareBusiness mShareBusiness;
    /**
     * Filled from the settings reply in initData; shareTo replaces an empty url, description or
     * title with a default before sharing.
     */
    private String sharePath,shareUrl,shareTitle,shareImg,
            sharezy,shareId;
    /**
     * Starts as the intent's "sid" extra and is overwritten by the sid in the settings reply, so
     * the members screen and httpXG use the server's value once a load succeeds.
     */
    String sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initHttp runs after initView
        // because its callback writes into those views.
        setContentView(R.layout.activity_xiaozu_manage);
        loadingDialog = LoadingDialog.getLoading(this);
        initView();
        initHttp();
        initListener();
    }
    /**
     * Set to true after a successful edit and returned as the "ischange" extra when the back icon
     * closes the screen, so the caller can tell whether its data changed.
     */
    private boolean ischange=false;
    private void initView() {
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        scid = getIntent().getStringExtra("scid");
		lsid = getIntent().getStringExtra("lsid");
        sid = getIntent().getStringExtra("sid");
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("管理");
        tv_right_ok = (TextView) $(R.id.tv_right_ok);
        tv_right_ok.setText("邀请入驻");
        // The right-hand title action is made visible and serves as the invite button that calls
        // shareTo.
        ViewUtils.showViews(View.VISIBLE, tv_right_ok);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        scrollView = (ScrollView) $(R.id.scrollView);
        ll_name = $(R.id.ll_name);
        tv_title_name = $(R.id.tv_title_name);
        tv_team_name = $(R.id.tv_team_name);
        rl_rool_touxiang = $(R.id.rl_rool_touxiang);
        tv_join = $(R.id.tv_join);
        tv_name = (TextView) $(R.id.tv_name);
        tv_label = $(R.id.tv_label);
        tv_num = $(R.id.tv_num);


        /*活动管理*/
        rl_rl_chengyuan = $(R.id.rl_rl_chengyuan);
        rl_huodong = $(R.id.rl_huodong);
        rl_huodong_fb = $(R.id.rl_huodong_fb);
        rl_wenda = $(R.id.rl_wenda);
        rl_dabiaobushu = $(R.id.rl_dabiaobushu);
        tv_activityNum = $(R.id.tv_activityNum);
        tv_questionNum = $(R.id.tv_questionNum);
        tv_standard = $(R.id.tv_standard);
        tv_yqm = $(R.id.tv_yqm);
        rl_yqm= $(R.id.rl_yqm);



    }

    /**
     * Loads the group's settings; httpXG calls it again after each successful edit so the screen
     * shows the server's new values.
     */
    private void initHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("lsid", lsid);
        map.put("uid", uid);
        // The dialog is dismissed on every outcome: parsed reply, unparseable reply and network
        // error.
        loadingDialog.show();
        HttpUtil.post(this, "https://api.example/json/setSocialCircleV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("小组管理result", result);
                loadingDialog.dismiss();
                // A null bean means the reply could not be parsed; the views then keep their
                // previous content.
                XiaoZuManageInfo info = JsonUtil.parseJsonToBean(result, XiaoZuManageInfo.class);
                if (info == null) {
                    loadingDialog.dismiss();
                    LogUtil.e("Json解析失败", "小组管理");
                } else {
                    initData(info);
                }
            }

            @Override
            public void onError(Exception e, String status) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initData(XiaoZuManageInfo info) {
        // Converts 20dp and 30dp to pixels. Each avatar is 30dp square and each one sits 20dp
        // further right than the previous, so neighbours overlap by 10dp.
        int margin = DensityUtil.dp2px(this, 20);
        int dp = DensityUtil.dp2px(this, 30);
        // Only the first element of body is read; the reply is expected to hold at least one.
        XiaoZuManageInfo.BodyBean bodyBean = info.body.get(0);
        if (!TextUtils.isEmpty(bodyBean.advertisement)) {
            tv_title_name.setText(bodyBean.advertisement);
        }
        shareUrl = bodyBean.url;
        sharePath = bodyBean.path;
        shareImg = bodyBean.shareImg;
        sharezy = bodyBean.name;
        shareTitle = bodyBean.advertisement;
        shareId = bodyBean.shareId;
        // Replaces the sid from the intent, so later member and edit requests use the value the
        // server returned.
        sid = bodyBean.sid;
        tv_num.setText("当前人数：" + bodyBean.membersNum + "人");
        tv_team_name.setText(bodyBean.name);
        tv_name.setText(bodyBean.adminName);
        tv_label.setText(bodyBean.adminTitle);
        // An empty invitation or advertisement keeps whatever text the view already holds.
        if (!TextUtils.isEmpty(bodyBean.invitation)) {
            tv_yqm.setText(bodyBean.invitation);
        }
        tv_activityNum.setText(bodyBean.activityNum);
        tv_questionNum.setText(bodyBean.questionNum);
        tv_standard.setText(bodyBean.standard);

        // With no admins the avatar row is hidden with INVISIBLE, which keeps its space in the
        // layout.
        if (bodyBean.adminList == null || bodyBean.adminList.size() == 0) {
            ViewUtils.showViews(View.INVISIBLE, ll_name);
        } else {
            ViewUtils.showViews(View.VISIBLE,ll_name);
            // Clears avatars from an earlier load, since initHttp runs again after each edit.
            rl_rool_touxiang.removeAllViews();
            // Iterates from the last admin to the first, so index 0 is added last and a
            // RelativeLayout draws it above the rest. For example, with three admins the views are
            // added with left margins of 40dp, 20dp and 0dp, in that order.
            for (int i = bodyBean.adminList.size() - 1; i >= 0; i--) {
                View view = View.inflate(this, R.layout.eam_item_touxiang, null);
                ImageView im_touxiang = view.findViewById(R.id.im_touxiang);
                ImageView im_vip = view.findViewById(R.id.im_v);
                // Type 2 shows the badge icon on that avatar; any other type hides it but keeps
                // its space.
                if (bodyBean.adminList.get(i).type == 2) {
                    ViewUtils.showViews(View.VISIBLE, im_vip);
                } else {
                    ViewUtils.showViews(View.INVISIBLE, im_vip);
                }
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(dp, dp);
                rlp.setMargins(margin * i, 0, 0, 0);
                view.setLayoutParams(rlp);
                ImageUtil.showCircle(im_touxiang, bodyBean.adminList.get(i).adminImg);
                rl_rool_touxiang.addView(view);
            }
        }

    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this back icon reports the ischange flag to the caller through setResult.
                Intent intent=new Intent();
                intent.putExtra("ischange",ischange);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        rl_rl_chengyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The members screen gets sid, which after loading is the server's value.
                Intent intent = new Intent(XiaoZuManageActivity.this, XiaoZuDleActivity2018_10.class);
                intent.putExtra("sid",sid);
                startActivity(intent);
            }
        });
        rl_huodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XiaoZuManageActivity.this, XiaozuPalyListActivity.class);
                intent.putExtra("scid", scid);
                intent.putExtra("sid", sid);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        rl_huodong_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XiaoZuManageActivity.this, TypeSelectionActivity.class);
                intent.putExtra("sid", scid);
                startActivity(intent);
            }
        });
        rl_wenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XiaoZuManageActivity.this, XiaozuAdvisoryExpertActivity.class);
                intent.putExtra("scId", scid);
                intent.putExtra("classType",1);
                startActivity(intent);

            }
        });
        rl_dabiaobushu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current text of the step-count view seeds the dialog, so the user edits the
                // existing value.
                String standard = tv_standard.getText().toString();
                if (TextUtils.isEmpty(standard)){
                    standard="";
                }
                // Type "5" selects the step-count edit in both showDialogyqm and httpXG.
                showDialogyqm("5","修改步数",standard);
            }
        });
        rl_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String invitation = tv_yqm.getText().toString();
                if (TextUtils.isEmpty(invitation)){
                    invitation="";
                }
                // Type "6" selects the invitation-code edit, which, unlike "5", may be saved
                // empty.
                showDialogyqm("6","修改邀请码",invitation);
            }
        });
        tv_right_ok.setOnClickListener(new View.OnClickListener() {//邀请入驻
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG,"邀请入驻");
                // mShareBusiness is set to null in onDestroy, so this check prevents sharing after
                // teardown.
                if (mShareBusiness != null) {
                    shareTo();
                }
            }
        });
    }
    /**
     * Opens an edit dialog prefilled with content and sends the entered value through httpXG; type
     * decides both the input limits and whether empty input is accepted. Both callers on this
     * screen pass "5" or "6", so the text branch with its 20-character limit is not reached from
     * here.
     */
    private void showDialogyqm(String type, String title, String content) {
        MyDialogEditText myDialogEditText = new MyDialogEditText(this, title);
        boolean equals = type.equals("5");
        boolean equals1 = type.equals("6");
        // Numeric keyboard and at most 6 characters for both step count and invitation code; for
        // example, a 7-digit value such as 1000000 cannot be typed.
        if (equals||equals1){
            myDialogEditText.et_content.setInputType(InputType.TYPE_CLASS_NUMBER);//限制只能输入数字
            myDialogEditText.et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }else {
            myDialogEditText.et_content.setInputType(InputType.TYPE_CLASS_TEXT);
            myDialogEditText.et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }

        myDialogEditText.et_content.setText(content);
        // Puts the cursor after the prefilled text; content must be non-null, which both callers
        // ensure by replacing empty text with "".
        myDialogEditText.et_content.setSelection(content.length());
        myDialogEditText.show(new MyDialogEditText.OnValueListener() {
            @Override
            public void getStarValur(String value) {
                LogUtil.e("value",value);
                //小组步数:邀请码,可以为空 5:小组步数,6:邀请码
                if (type.equals("6")){//可以为空
                    // A null value also counts as empty and is sent as "", clearing the code.
                    if (TextUtils.isEmpty(value)){
                        httpXG(type,"");
                    }else {
                        httpXG(type,value);
                    }
                }else {
                    // For type "5" an empty value only shows a toast, and no request is made.
                    if(TextUtils.isEmpty(value)){
                        ToastUtil.show(App.getContext(),"不能为空");
                    }else {
                        httpXG(type,value);
                    }

                }
            }
        });
    }

    /**
     * Posts one setting change for the group (type "5" or "6" with its new value), keyed by sid.
     */
    private void httpXG(String type, String value) {
        loadingDialog.show();
        Map<String,Object> map=new HashMap<>();
        map.put("sid",sid);
        map.put("type",type);
        map.put("value",value);
        HttpUtil.post(this, "https://api.example/json/updateSocialCircle.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("修改信息result",result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result,SimpleInfo.class);
                if (info==null){
                    loadingDialog.dismiss();
                }else {
                    loadingDialog.dismiss();
                    ToastUtil.show(App.getContext(),info.msg);
                    String status = info.status;
                    // Only status "1" counts as success; the page is then reloaded and ischange is
                    // set so the back icon reports the change. The server's msg is shown as a
                    // toast whether or not the change succeeded.
                    if (status.equals("1")){
                        initHttp();
                        ischange=true;
                    }
                }
            }

            @Override
            public void onError(Exception e, String status) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Shares an invitation for the group using the values stored by initData, checking the network
     * first and filling defaults for missing fields.
     */
    private void shareTo() {
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }
        // The completion callback is empty, so nothing happens after a share finishes.
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                //分享回调
            }
        });
        // Each empty share field gets a fallback so the share call always receives a non-empty
        // title, description and link. The fallbacks are written back into the fields and stay
        // there for later shares.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "http://share.example/";
        }
        if (TextUtils.isEmpty(sharezy)) {
            sharezy = ".";
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = ".";
        }
        UMImage image;
        // Without an image url, a bundled drawable is used as the share picture.
        if (TextUtils.isEmpty(shareImg)) {
            image = new UMImage(this, R.drawable.xcx_yaoqing);
        } else {
            image = new UMImage(this, shareImg);
        }
        // shareId and sharePath are passed through exactly as the settings reply gave them.
        mShareBusiness.showWeixin(shareTitle, sharezy, shareUrl, image, "weixin_xcx", shareId, sharePath);//分享到微信小程序
        mShareBusiness.openSharePanel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share listener and clears the reference, which the invite click and
        // onActivityResult both check for null.
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
    }
}
