/*
 * Shows a live-broadcast preview fetched from the server and lets a logged-in user reserve it or
 * share it. onCreate sets up the views and sharing, reads the uid and requests the preview. A
 * successful response fills bodyBean, cid and trailer_status, sets the button label, renders the
 * HTML body in the WebView and reveals the button. A reserve tap posts uid and cid, and a success
 * moves trailer_status to 1 so later taps do nothing. Sharing uses the loaded bodyBean fields, and
 * activity results and teardown are passed on to the share components.
 */
package com.lanranor.dongkang.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.LiveYYInfo;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.WebViewUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播预约
 */
public class LiveTrailerActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private ImageView im_fanhui;
    private TextView tv_title;
    private ImageView im_share;
    private WebView id_webView_zbyy;
    private Button id_btn_yyzb;
    /**
     * Read at startup and again on every reserve tap, so a login completed after the screen opened
     * is picked up.
     */
    private long uid;
    /**
     * Stays null until a preview response with a non-empty body arrives. Both reserving and
     * sharing check it first.
     */
    private LiveYYInfo.BodyBean bodyBean;
    private long cid;
    /**
     * 0, 1 and 2 map to the three button labels, and only 0 allows a reservation request.
     */
    private int trailer_status;
    /**
     * Blocks a second reservation request while one is in flight; both callbacks reset it.
     */
    private boolean isSummbit = true;
    private LoadingDialog loadingDialog;
    private ShareBusiness mShareBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_trailer);
        initView();
        // Sends the request that, on success, makes the reserve button visible.
        initData();
        initListener();
    }

    private void initView() {
        mContext = this;
        loadingDialog = LoadingDialog.getLoading(LiveTrailerActivity.this);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(LiveTrailerActivity.this);
        im_fanhui = $(R.id.im_fanhui);
        tv_title = $(R.id.tv_title);
        tv_title.setText("直播预告");
        im_share = $(R.id.im_share);
        im_share.setImageResource(R.drawable.title_icon_share2x);
        im_share.setVisibility(View.VISIBLE);
        id_btn_yyzb = $(R.id.id_btn_yyzb);
        id_webView_zbyy = $(R.id.id_webView_zbyy);
    }

    private void initData() {
        uid = PrefUtil.getLong("uid", 0, LiveTrailerActivity.this);
        getTrailerInfo();
    }

    //根据直播id请求数据
    private void getTrailerInfo() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        // The preview id is fixed at 1 here rather than taken from the launching Intent.
        map.put("lid", 1);
        map.put("uid", uid);
        LogUtil.e("直播预约详情url", "https://api.liveapp.example/json/liveForeshowInfo.htm");
        HttpUtil.post(mContext, "https://api.liveapp.example/json/liveForeshowInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("直播预约详情result", result);
                LiveYYInfo liveYYInfo = JsonUtil.parseJsonToBean(result, LiveYYInfo.class);
                // A null parse result is only logged: no toast is shown and the button stays as
                // the layout defines it.
                if (liveYYInfo == null) {
                    LogUtil.e("直播预约详情result", result);
                } else if ("1".equals(liveYYInfo.status)) {
                    setTrailerInfo(liveYYInfo);
                    // Shown even when the body list is empty. In that case bodyBean stays null, so
                    // taps pass the login check but send nothing.
                    id_btn_yyzb.setVisibility(View.VISIBLE);//显示预约按钮
                } else {
                    ToastUtil.show(mContext, liveYYInfo.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("直播预约详情error", e.getMessage());
                ToastUtil.show(mContext, errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    //根据data内容展示预告 webView_zbyy
    private void setTrailerInfo(LiveYYInfo livePnfo) {
        // Only the first element of body is used.
        if (livePnfo.body != null && livePnfo.body.size() > 0) {
            bodyBean = livePnfo.body.get(0);
            cid = bodyBean.cid;
            trailer_status = bodyBean.status;
            // A status outside 0–2 still gets stored but leaves the button label unchanged and
            // blocks reservation.
            if (trailer_status == 0) {
                id_btn_yyzb.setText("预约直播");
            } else if (trailer_status == 1) {
                id_btn_yyzb.setText("已经预约");
            } else if (trailer_status == 2) {
                id_btn_yyzb.setText("不能预约");
            }
            // Renders the HTML in content as the preview page.
            WebViewUtil.loadHtmlByData(id_webView_zbyy,bodyBean.content);
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        im_share.setOnClickListener(this);
        id_btn_yyzb.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.im_share://分享
                toShare();
                break;
            case R.id.id_btn_yyzb://预约直播
                // A missing uid (0) sends the user to login instead of reserving.
                uid = PrefUtil.getLong("uid", 0, mContext);
                if (uid == 0) {
                    toActivity(LoginActivity.class, "from", "login");
                } else {
                    // Any failed condition means the tap is ignored silently: a request already
                    // running, no preview loaded, or a status other than 0.
                    if (isSummbit && bodyBean != null && trailer_status == 0) {
                        isSummbit = false;
                        toTrailerLive();
                    }
                }
                break;
            default:
                break;
        }
    }

    //预约直播
    private void toTrailerLive() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("cid", cid);
        LogUtil.e("直播预约url", "https://api.liveapp.example/json/saveLiveForeshow.htm");
        HttpUtil.post(mContext, "https://api.liveapp.example/json/saveLiveForeshow.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("直播预约info", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.optString("msg");
                    if ("1".equals(status)) {
                        id_btn_yyzb.setText("已经预约");
                        // Keeps the field in step with the new label, so the ==0 check in onClick
                        // rejects further taps.
                        trailer_status = 1;
                    } else {
                        // A non-"1" status leaves trailer_status at 0, so the user can try again.
                        ToastUtil.show(mContext, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    isSummbit = true;
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("直播预约error", e.getMessage());
                ToastUtil.show(mContext, errorMsg);
                loadingDialog.dismiss();
                isSummbit = true;
            }
        });
    }

    //分享
    private void toShare() {
        // The callback is set again on every share tap, replacing the previous one.
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                LogUtil.e("回调", "分享成功的回调");
            }
        });
        //设置内容
        if (bodyBean != null) {
            mShareBusiness.setContent(bodyBean.title, bodyBean.zy, bodyBean.shareUrl, bodyBean.img);
            mShareBusiness.openSharePanel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareBusiness != null) {
            // Releases the share listener registered with this activity during initShareConfig.
            mShareBusiness.removeListener(LiveTrailerActivity.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result on to the share SDK so it can finish any share flow it started from
        // this activity.
        if (mShareBusiness != null) {
            UMShareAPI.get(LiveTrailerActivity.this).onActivityResult(requestCode, resultCode, data);
        }
    }
}
