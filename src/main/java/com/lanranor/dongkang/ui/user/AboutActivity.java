/*
 * Shows the app's About screen with the version label, the service-agreement and privacy-policy
 * pages and a manual update check. It also holds two hidden tap counters. Taps on the version
 * label toggle LogUtil's debug flag. Taps on the icon open a dialog that switches the backend
 * address; it then wipes the stored login data, resets the JPush alias and sends the user to
 * LoginActivity. The network switch needs that order: the new HTTPTYPE is written first, then the
 * session is cleared, then the app restarts at login through goLoing.
 */
package com.lanranor.dongkang.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.EMCallBack;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.Constants;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.UpdateBusiness2;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.im.DemoHelper;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEditTextHTTP;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.VersionUtil;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import java.util.Set;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are looked up once in initView, which onCreate calls right after setContentView;
     * the click handlers below depend on them being set by then.
     */
    private ImageView im_fanhui, im_icon;
    private TextView mAutoUpdate;
    private TextView new_version;
    private NetworkStateUtil net;
    View tv_fuwu, tv_yinsi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The forward transition is set up before super.onCreate and before the layout is
        // inflated.
        AnimUtil.forward(AboutActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about2);
        initView();
    }

    /**
     * Counts taps on the icon; showDialog sets it back to 0, so the sixth tap opens the dialog and
     * every later sixth tap opens it again.
     */
    private int clickNum = 0;
    /**
     * Counts taps on the version label; the debug flag flips when this counter equals 6.
     */
    private int clickE = 0;
    private void initView() {
        net = NetworkStateUtil.instance();
        tv_fuwu = $(R.id.tv_fuwu);
        tv_yinsi = $(R.id.tv_yinsi);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        im_icon = (ImageView) $(R.id.im_icon);
        mAutoUpdate = (TextView) findViewById(R.id.about_autoupdate);
        mAutoUpdate.setOnClickListener(this);

        TextView version = (TextView) findViewById(R.id.about_tv_version);
        String name = VersionUtil.getName(getApplicationContext());
        // The label reads "Version " plus the name from VersionUtil, for example "Version 2.1"
        // when that name is "2.1".
        version.setText("Version "+name);

        TextView mAbout = (TextView) findViewById(R.id.tv_Overall_title);
        mAbout.setText("关于我们");

        PrefUtil.getString("VERSION", "", this);
        //连续点击版本号6次切换调试日志
        version.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                clickE++;
                if (clickE == 6) {
                    // LogUtil.isDebug is a static flag, so flipping it here changes logging for
                    // the whole process, not just this screen.
                    LogUtil.isDebug = !LogUtil.isDebug;
                }
            }
        });
     im_fanhui.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             finish();
         }
     });

     im_icon.setOnClickListener(new NoDoubleClickListener(100) {
         @Override
         public void onNoDoubleClick(View v) {
             clickNum++;
             if(clickNum==6){
                 showDialog();
             }
         }
     });

     tv_fuwu.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             Intent intent=new Intent(AboutActivity.this, WebViewX5Activity.class);
             // The agreement comes from a remote page, while the privacy policy below is a bundled
             // asset file; both open in the same WebView activity with a title extra.
             intent.putExtra("path","https://m.app.example/dk_native/xy/UserAgreeent.html");
             intent.putExtra("title","服务协议");
             startActivity(intent);
         }
     });

        tv_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AboutActivity.this, WebViewX5Activity.class);
                intent.putExtra("path","file:///android_asset/privacy_policy.html");
                intent.putExtra("title","隐私政策");
                startActivity(intent);
            }
        });
    }

    /**
     * Resets the icon tap counter and then asks for a backend address; nothing is stored if the
     * entered text is empty.
     */
    private void showDialog(){
        clickNum=0;
        new MyDialogEditTextHTTP(AboutActivity.this,"修改网络请求").show(new MyDialogEditTextHTTP.OnValueListener() {
            @Override
            public void getStarValur(String path) {
                LogUtil.e("valur",path);
                if(TextUtils.isEmpty(path)){
                    ToastUtil.show(App.getContext(),"请输入地址");
                }else {
                    // The entered text is checked against three known hosts in turn, and the first
                    // match stores HTTPTYPE 1, 2 or 4. Text that matches none of them stores 3, so
                    // any non-empty input selects some backend.
                    if(path.contains("http://192.168.1.108:8001")){
                        PrefUtil.putInt("HTTPTYPE",1,App.getContext());
                    }else if(path.contains("https://aptest.app.example")){
                        PrefUtil.putInt("HTTPTYPE",2,App.getContext());
                    }else if(path.contains("http://10.1.8.53:8001")){
                        PrefUtil.putInt("HTTPTYPE",4,App.getContext());
                    }
                    else{
                        PrefUtil.putInt("HTTPTYPE",3,App.getContext());
                    }
                    // After the backend changes, the cached account data (uid, nickname, remember
                    // flag and the rest) is removed so that no session from the old server stays
                    // in place.
                    PrefUtil.remove("isRemember", App.getContext());
                    PrefUtil.remove("uid", App.getContext());
                    PrefUtil.remove("nickname", App.getContext());
                    PrefUtil.remove("portraitUrl", App.getContext());
                    PrefUtil.remove("shareUrl", App.getContext());
                    PrefUtil.remove("unReadNum", App.getContext());
                    PrefUtil.remove("trueName", App.getContext());
                    PrefUtil.remove("needUserInfo", App.getContext());
                    PrefUtil.remove("secrentText", App.getContext());
                    // Setting the JPush alias to "0" detaches this device from the previous user;
                    // the callback only logs the result code and alias.
                    JPushInterface.setAlias(App.getContext(), "0", new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            LogUtil.e("登录时极光状态码", code + "");
                            LogUtil.e("登录时极光别名", alias + "");
                        }
                    });
                    // If logout reports an error, the user is still sent to the login screen,
                    // since the preferences are already cleared.
                    if (DemoHelper.getInstance().isLoggedIn()) {
                        DemoHelper.getInstance().logout(false, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                goLoing();
                            }

                            @Override
                            public void onError(int code, String error) {
                                LogUtil.e("msg", error + "");
                                goLoing();
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }
                        });
                    } else {
                        // With no active DemoHelper session there is nothing to log out of, so the
                        // user goes straight to login.
                        goLoing();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_autoupdate:
                // 判断网络状态
                if (net.isNetworkConnected(this)) {
                    UpdateBusiness2 business = new UpdateBusiness2(AboutActivity.this);
                    // The shared isAlreadyUpdate flag is cleared before a manual check, so the
                    // check runs from a "not yet updated" state.
                    Constants.isAlreadyUpdate = false;
                    business.checkUpdateInfo(true);
                } else {
                    // The update check runs only when NetworkStateUtil reports a connection;
                    // otherwise a toast is shown and nothing else happens.
                    ToastUtil.showToast(AboutActivity.this, "网络不给力");
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The back key closes the screen with the reverse slide animation, and the event is
            // still passed on to super.
            finish();
            overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goLoing() {
        // Logout callbacks may come from any thread, so finishing and starting LoginActivity are
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                LogUtil.e("msg", "环信退出成功");
                finish();
                Intent intent = new Intent(AboutActivity.this, LoginActivity.class);
                intent.putExtra("className", "first");
                // NEW_TASK together with CLEAR_TASK empties the whole back stack, which leaves the
                // login screen as the only activity after the switch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
