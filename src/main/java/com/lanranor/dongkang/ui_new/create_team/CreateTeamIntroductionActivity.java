/*
 * Introduces the team creation flow: a screen with a title, an image, a button that opens
 * CreateTeamActivity, and a share icon. The share icon sends a WeChat mini-program card through
 * ShareBusiness, which uses the Umeng share SDK. ShareBusiness is created and configured in
 * initView, used by the share icon, and kept while activity results are passed to UMShareAPI. It
 * is released and set to null in onDestroy, so later taps and results skip it.
 */
package com.lanranor.dongkang.ui_new.create_team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

public class CreateTeamIntroductionActivity extends BaseActivity {
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    ImageView im_img;
    TextView tv_create_go;
    ImageView im_overall_right1;
    private ShareBusiness mShareBusiness;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_introduction);
        initView();
        initListener();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_create_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CreateTeamActivity.class);
            }
        });
        // The null check matters because onDestroy sets mShareBusiness to null.
        im_overall_right1.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                if (mShareBusiness !=null) {
                    shareTo();
                }
            }
        });
    }

    private void initView() {
        mShareBusiness = new ShareBusiness();
        // Share configuration has to be done before shareTo can send anything.
        mShareBusiness.initShareConfig(this);
        TAG = "创建流程";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);
        im_img = $(R.id.im_img);
        tv_create_go = $(R.id.tv_create_go);
        im_overall_right1 = $(R.id.im_overall_right1);
        // The shared title bar's right icon is made visible here so that it serves as the share
        // button.
        ViewUtils.showViews(View.VISIBLE,im_overall_right1);
    }

    private void shareTo(){
        // With no network the share is dropped after a toast, and the panel never opens.
        if (!NetworkStateUtil.instance().isNetworkConnected(this)){
            ToastUtil.show(this,"网络不给力");
            LogUtil.e("msg","分享没网");
            return;
        }
        //分享设置回调
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {

            }
        });
        String path = null;
        // The tested literal is non-empty, so path always ends up as the mini-program page path.
        if (TextUtils.isEmpty("pages/create_group/create_group")) {
            path = "http://share-home.example/";
        } else {
            path = "pages/create_group/create_group";
        }
        // The description and title get fallbacks so that neither is passed to the share as an
        // empty string.
        String desc = ".";
        if (TextUtils.isEmpty(desc)) {
            desc = ".";
        }
        String title = "创建小组";//不要有空字符串
        if (TextUtils.isEmpty(title)) {
            title = desc;
        }
        UMImage image = TextUtils.isEmpty("") ? new UMImage(this, R.drawable.xcx_chuangjian) :new UMImage(this, "");
        // The card is configured first with title, description, path, image, the "weixin_xcx"
        // type, an ID and the page path, and only then is the panel opened to show it.
        mShareBusiness.showWeixin(title, desc, path, image, "weixin_xcx","YOUR_MINIPROGRAM_ORIGINAL_ID","pages/create_group/create_group");
        mShareBusiness.openSharePanel();
    }
    //UMShareAPI 需要获得到微信登录回调要调用onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on only while ShareBusiness is still alive, that is, before
        // onDestroy.
        if (mShareBusiness != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareBusiness != null) {
            // The listener is removed before the reference is set to null, and the null check
            // keeps a second pass from calling removeListener on null.
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
    }
}
