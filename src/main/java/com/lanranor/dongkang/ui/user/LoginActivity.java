/*
 * Runs the login screen, where the user signs in with a phone number and password or through
 * WeChat, QQ or Sina via the UMeng SDK. Both paths meet in one chain: a login request yields a
 * uid, getMyFace loads the profile into fields, huanxinRegister creates the IM account on a worker
 * thread, and loginhuaxin88 saves everything to preferences and picks the next screen. The steps
 * pass data through shared fields (uid, isThird, loginBady, trueName, portraitUrl, userPhoneNum,
 * needUserInfo), so each step relies on the ones before it. Six taps on the title open a dialog
 * that switches the backend type and clears the stored session.
 */
package com.lanranor.dongkang.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.login.LoginBody;
import com.lanranor.dongkang.info.login.MyUserInfo;
import com.lanranor.dongkang.info.login.ThirdPartyInfo;
import com.lanranor.dongkang.info.login.TokenBody;
import com.lanranor.dongkang.info.login.UserInfo2;
import com.lanranor.dongkang.info_new.AssessReportInitV2Info;
import com.lanranor.dongkang.kotlin.question.PGQuestionInfolActivity;
import com.lanranor.dongkang.kotlin.question.PGQuestionLabelActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.im.DemoHelper;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogEditTextHTTP;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.tencent.mm.opensdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the state for one login attempt; the chain's callbacks read it from later steps.
 */
public class LoginActivity extends BaseActivity{
    private TextView mLanding;
    private TextView mForgetPassword;
    private EditText mUserName;
    private EditText mPassword;
    private LinearLayout mRemember;
    private ImageView mBack;
    /**
     * Read from the "from" intent extra. The value "login" shows the back button, and after a
     * successful login the screen just finishes instead of moving on.
     */
    private String from;
    private ImageView remember;
    private LoadingDialog loading;
    Activity context;
    String trueName;
    private ImageView qq;
    private ImageView weixin;
    private ImageView xinlang;
    private ImageView kai_yan;
    private ImageView quchu;
    String className;
    /**
     * True while the password is shown in plain text; the eye icon's click handler flips it.
     */
    private boolean iskai = false;
    private String portraitUrl = "";
    private String userPhoneNum;
    /**
     * Set to false by the password path and to true by upInfo. loginhuaxin88 reads it to decide
     * routing and whether to store the loginBady status fields.
     */
    private boolean isThird = false;
    private TextView register;
    /**
     * Counts title taps; showDialog() puts it back to 0, and nothing else resets it.
     */
    private int clickNum = 0;
    /**
     * Copied from the profile response in getMyFace and saved as a long in loginhuaxin88.
     */
    private int needUserInfo;
    private static final int THIRDLOGIN = 1;
    String TAG = "LoginActivity";
    /**
     * Starts as the stored "uid" (0 if none) and is replaced by the uid from whichever login
     * response arrives.
     */
    private long uid;
    /**
     * Set false while the notice dialog from findById is on screen and true again when its OK
     * button is pressed.
     */
    boolean isShowDialog2 = true;
    /**
     * Only the password-login click assigns userName and password; loginhuaxin88 saves whatever
     * they hold at the end of the chain.
     */
    private String userName;
    private String password;
    private ImageView weixin2;
    TextView tv_Overall_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs out of the IM helper with no callback before the screen is built.
        DemoHelper.getInstance().logout(false,null);
        AnimUtil.forward(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Defaults to 0 when no uid has been stored.
        uid=PrefUtil.getLong("uid",0,this);
        // The dialog is created once and shared by every request on this screen.
        if(loading==null){
            loading=LoadingDialog.getLoading(this);
        }
        context=this;
        from=getIntent().getStringExtra("from");
        // Must run in onCreate: onResume calls variousClick, which uses the views bound here.
        findById();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; setOnClickListener replaces any earlier listener, so listeners do
        // not pile up.
        variousClick();
        // Fills in the stored user name again on each resume, after findById has already set it
        // once.
        String name= PrefUtil.getString("userName","",getApplicationContext());
        mUserName.setText(name);

    }

    private void variousClick() {
        weixin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               toWX();
            }
        });
        // Clears both inputs and the stored password but keeps the stored user name.
        quchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUserName.setText("");
                mPassword.setText("");
                PrefUtil.remove("password", LoginActivity.this.getApplicationContext());
            }
        });
        kai_yan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(iskai){
                    // Masks the password again. The cursor is moved to the end after the type
                    // change so typing goes on at the end of the text.
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    kai_yan.setImageResource(R.drawable.mimaguanbi3x);
                    int length = mPassword.getText().length();
                    mPassword.setSelection(length) ;
                    iskai=false;
                }else{
                    mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    kai_yan.setImageResource(R.drawable.mimaxianshi3x);
                    iskai=true;
                    int length = mPassword.getText().length();
                    mPassword.setSelection(length) ;
                }
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each third-party button first checks that the platform app is installed; if not,
                // it shows a toast and does not start the authorization.
                boolean isInstall = UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN);
                if (isInstall) {
                    getUmInfo(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtil.showL(context, "微信未安装");
                }
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isInstall1 = UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, SHARE_MEDIA.QQ);
                if (isInstall1) {
                    getUmInfo(SHARE_MEDIA.QQ);
                } else {
                    ToastUtil.showL(context, "QQ未安装");
                }
            }
        });
        xinlang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isInstall2 = UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, SHARE_MEDIA.SINA);
                if (isInstall2) {
                    getUmInfo(SHARE_MEDIA.SINA);
                } else {
                    ToastUtil.showL(context, "新浪未安装");
                }
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens registration and finishes this screen right away, so it does not stay
                // behind the register screen.
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivityForResult(intent, 0);
                AnimUtil.forward(context);
                finish();
            }
        });
        mLanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All spaces are removed from both fields, so "138 1234 5678" is sent as
                // "13812345678".
                userName = mUserName.getText().toString().replaceAll(" ", "");
                password = mPassword.getText().toString().replaceAll(" ", "");
                // An empty phone number and an empty password show the same toast; the request
                // starts only when both are non-empty.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.show(App.getContext(), "请输入手机号和密码");
                } else {
                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.show(App.getContext(), "请输入手机号和密码");
                    } else {
                        // The argument is only logged by gologin2.
                        gologin2("");
                    }
                }
            }
        });
        mRemember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the "isRemember" flag. loginhuaxin88 reads it later to decide whether
                // the password is saved.
                boolean isRemember = PrefUtil.getBoolean("isRemember", false, App.getContext());
                if (!isRemember) {
                    LogUtil.e("msg", "记住密码");
                    remember.setImageResource(R.drawable.jizhumimaqueding);
                    PrefUtil.putBoolean("isRemember", true, LoginActivity.this);
                } else {
                    LogUtil.e("msg", "不要记住密码");
                    remember.setImageResource(R.drawable.weidenglu_jizhumima3x);
                    PrefUtil.putBoolean("isRemember", false, LoginActivity.this);
                }
            }
        });
        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, ForgetPasswordActivity.class);
                startActivityForResult(intent, 0);
                AnimUtil.forward(context);
            }
        });
        // The click listener is built with 100. The sixth counted tap opens the backend dialog,
        // which sets the count back to zero.
        tv_Overall_title.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                clickNum++;
                if(clickNum==6){
                    showDialog();
                }
            }
        });
    }
    /**
     * Kept in a field because loginhuaxin88 reads its first body element after the profile and IM
     * steps.
     */
    LoginBody loginBady;
    private void gologin2(String msg) {
        // On success the dialog stays up through getMyFace and the IM step, and loginhuaxin88
        // dismisses it; each failure branch here dismisses it itself.
        loading.show();
        LogUtil.e("token1",msg);
        Map<String,Object> map =new HashMap<String,Object>();
        map.put("userName", userName);
        map.put("password", password);
        if (PrefUtil.getInt("HTTPTYPE",0,App.getContext())==0) {
            PrefUtil.putInt("HTTPTYPE",0,App.getContext());
        }
        HttpUtil.postNoUpdate(this, "https://api.healthapp.example/json/loginV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("登录 result", result);
                // If the response does not parse as LoginBody, it is parsed as SimpleInfo so the
                // server message can be shown. If both fail, a generic wrong-credentials toast
                // appears.
                loginBady = JsonUtil.parseJsonToBean(result, LoginBody.class);
                if(loginBady==null){
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result,SimpleInfo.class);
                    if(simpleInfo==null){
                        LogUtil.e("解释出错","Json解析出错");
                        ToastUtil.showToast(context,"用户名或密码错误");
                    }else{
                        ToastUtil.showToast(context,simpleInfo.msg);
                    }
                    loading.dismiss();
                }else{
                    // Per the inline note, status "0" means failure; any other value goes to the
                    // success branch.
                    if(loginBady.status.equals("0")){// 0失败1成功
                        ToastUtil.showToast(context,loginBady.msg);
                        loading.dismiss();
                    }else{
                        // Only the first body element is used. Its uid is stored under both "uid"
                        // and "bf_uid", and the "bf_" copies are written alongside the main keys.
                        PrefUtil.putString("secrentText",loginBady.body.get(0).secrentText,App.getContext());
                        uid = loginBady.body.get(0).uid;
                        PrefUtil.putLong("uid",uid,App.getContext());
                        PrefUtil.putLong("bf_uid",uid,App.getContext());
                        // Marks this as a password login before the chain continues, so
                        // loginhuaxin88 routes by assessStatus.
                        isThird=false;
                        getMyFace(uid);
                    }
                }

            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("mssg", error.getMessage());
                loading.dismiss();
            }
        });
    }

    private void getMyFace(long uid) {
        Map<String,Object> map =new HashMap<String,Object>();
        map.put("uid", uid);
        // Both login paths call this. The uid sent is the method parameter, not the field.
        HttpUtil.postNoUpdate(this, "https://api.healthapp.example/json/getMyFaceV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("个人信息result", result);
                MyUserInfo myUserInfo = JsonUtil.parseJsonToBean(result, MyUserInfo.class);
                if (myUserInfo == null) {
                    LogUtil.e("Json解析失败", "个人信息Json");
                } else {
                    // Any status except "0" copies the first profile element into fields for
                    // loginhuaxin88. It also posts a UserInfo2 with login=true on the default
                    // EventBus so subscribers can refresh.
                    if (!myUserInfo.status.equals("0")) {
                        trueName = myUserInfo.body.get(0).trueName;
                        userPhoneNum = myUserInfo.body.get(0).username;
                        portraitUrl = myUserInfo.body.get(0).user_img;
                        needUserInfo=myUserInfo.body.get(0).needUserInfo;
                        UserInfo2 info = new UserInfo2();
                        info.trueName = trueName;
                        info.userImg = portraitUrl;
                        info.coupon = myUserInfo.body.get(0).coponNum+"";
                        info.nutrition = myUserInfo.body.get(0).currentEnergy+"";
                        info.role = myUserInfo.body.get(0).role;
                        info.unReadNum = myUserInfo.body.get(0).unReadNum + "";
                        info.login = true;
                        String idCode = myUserInfo.body.get(0).idCode;
                        LogUtil.e("存储用户类型",info.role );
                        LogUtil.e("存储idCode=",idCode );
                        // The role and idCode are stored at this point, unlike the name and
                        // portrait, which wait for loginhuaxin88.
                        PrefUtil.putString("user_role",info.role,App.getContext());
                        PrefUtil.putString("idCode",idCode,App.getContext());
                        PrefUtil.putString("bf_idCode",idCode,App.getContext());
                        EventBus.getDefault().post(info);
                    }else{
                        ToastUtil.showL(LoginActivity.this,myUserInfo.msg);
                    }
                }
                // Runs after both an unparsable profile and a failure status, so login still goes
                // on to the IM step; in those cases the profile fields keep their earlier values.
                huanxinRegister(""+uid);
            }

            @Override
            public void onError(Exception error, String msg) {
                // A network error ends the chain here: no IM step runs, and the user stays on this
                // screen.
                loading.dismiss();
                LogUtil.e("mssg", error.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dismisses the loading dialog on any returning activity, including the third-party
        // authorization screen.
        loading.dismiss();
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI, which UMeng needs before it can deliver authListener
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (data!=null) {
            String phoneNum = data.getStringExtra("phoneNum");
            // A returned non-empty "phoneNum" extra is put in the user name field and focus moves
            // to the password.
            if (!TextUtils.isEmpty(phoneNum)) {
                mUserName.setText(phoneNum);
                mUserName.clearFocus();
                mPassword.requestFocus();
            }
        }

    }
    TokenBody tokenBody;
    /**
     * Requests a token and starts gologin2 with the first token only when the status is "1" and a
     * body is present.
     */
    public void getToken() {
        loading.show();
        HttpUtil.post(this, "https://api.healthapp.example/json/getToken.htm", new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("token1==",result);
                tokenBody =JsonUtil.parseJsonToBean(result, TokenBody.class);
                // Checks for null before reading the first element, so a failed parse or a missing
                // body does not start a login.
                if (tokenBody != null && tokenBody.body != null && tokenBody.status.equals("1")) {
                    gologin2(tokenBody.body.get(0).token1);
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("mssg", error.getMessage());
                loading.dismiss();
            }
        });
    }

    public void findById() {
        tv_Overall_title=findViewById(R.id.tv_Overall_title);

        weixin2 = (ImageView) findViewById(R.id.weixin2);
        mBack = (ImageView) findViewById(R.id.im_fanhui);
        // The back arrow is visible only when the intent's "from" extra is "login".
        if ("login".equals(from)) {
            ViewUtils.showViews(View.VISIBLE, mBack);
        } else {
            ViewUtils.showViews(View.GONE, mBack);
        }
        mUserName = (EditText) findViewById(R.id.userName);
        mPassword = (EditText) findViewById(R.id.et_password);
        // The title bar's right-hand text view is reused as the register button.
        register = (TextView) findViewById(R.id.tv_overall_right);
        ViewUtils.showViews(View.VISIBLE, register);
        register.setText("注册");
        mLanding = (TextView) findViewById(R.id.im_landing);
        mRemember = (LinearLayout) findViewById(R.id.ll_remember);
        remember = (ImageView) findViewById(R.id.im_remember);
        mForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        qq = (ImageView) findViewById(R.id.qq);
        weixin = (ImageView) findViewById(R.id.weixin);
        xinlang = (ImageView) findViewById(R.id.xinlang);
        kai_yan = (ImageView) findViewById(R.id.kai_yan);
        quchu = (ImageView) findViewById(R.id.quchu);
        // This local shadows the field. Both inputs are prefilled from preferences; the stored
        // password is the empty string when "remember" was off at the last login.
        String userName = PrefUtil.getString("userName","",this);
        mUserName.setText(userName);
        String password = PrefUtil.getString("password","",this);
        mPassword.setText(password);
        boolean isRemember = PrefUtil.getBoolean("isRemember", false, App.getContext());
        LogUtil.e(TAG,"记住密码"+isRemember);
        if (isRemember) {
            remember.setImageResource(R.drawable.jizhumimaqueding);
        } else {
            remember.setImageResource(R.drawable.weidenglu_jizhumima3x);
        }
        // A one-time notice appears when the "isShowDialogLogin" flag is set. Its text comes from
        // the "dialogMsg" intent extra.
        boolean isShowDialogLogin= PrefUtil.getBoolean("isShowDialogLogin",false,App.getContext());
        LogUtil.e( TAG,"isShowDialogLogi"+isShowDialogLogin);
        LogUtil.e(TAG,"dialogMsg="+isShowDialog2);
        if(isShowDialogLogin&&isShowDialog2){
            isShowDialog2=false;
            String dialogMsg = getIntent().getStringExtra("dialogMsg");
            MyDialog dialog=new MyDialog(this,dialogMsg);
            // Only the OK button is shown and the dialog cannot be cancelled, so OK is the only
            // way to dismiss it and clear the flag.
            ViewUtils.showViews(View.GONE,dialog.btnCancel);
            dialog.setCancelable(false);
            dialog.showNoAnimat();
            dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Clearing the preference stops the notice from showing when this screen opens
                    // again.
                    PrefUtil.putBoolean("isShowDialogLogin",false,App.getContext());
                    isShowDialog2=true;
                }
            });
        }
    }
    /**
     * Sends the third-party profile to the backend, and continues the chain like a password login
     * once the backend returns a uid.
     */
    private void upInfo(String true_name, String user_img, String open_id, String from) {
        LogUtil.e("第三方登录url","https://api.healthapp.example/json/thirdPartyLogin.htm");
        LogUtil.e("第三方登录from",from);
        LogUtil.e("第三方登录名",true_name+"-_-");
        LogUtil.e("第三方登录url",user_img+"-_-");
        LogUtil.e("第三方登录url",open_id);
        Map<String,Object> map =new HashMap<String,Object>();
        map.put("trueName3", true_name);
        map.put("userImg", user_img);
        map.put("openId", open_id);
        map.put("from", from);
        String uuid=PrefUtil.getString("uuid","",this);
        // The uuid goes into the request only when a non-empty one has been stored.
        if(!TextUtils.isEmpty(uuid)){
            map.put("uuid", uuid);
        }
        HttpUtil.post(this,"https://api.healthapp.example/json/thirdPartyLogin.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("第三方登录result", result);
                ThirdPartyInfo info = JsonUtil.parseJsonToBean(result, ThirdPartyInfo.class);
                if (info==null){
                    ToastUtil.showToast(context,"登录失败");
                }else{
                    // Status "1" means success: the returned uid is stored and copied into the
                    // field, and isThird tells loginhuaxin88 to route by phone number instead of
                    // assessStatus.
                    if(info.status.equals("1")){
                        ToastUtil.showToast(context,info.msg);
                        PrefUtil.putLong("uid",info.body.get(0).uid,LoginActivity.this);
                        isThird=true;
                        uid=info.body.get(0).uid;
                        getMyFace(uid);
                    }else{
                        ToastUtil.showToast(context,info.msg);
                    }
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                // The loading dialog was dismissed in authListener.onComplete before this request,
                // so an error here only logs.
                LogUtil.e("mssg", error.getMessage());
            }
        });
    }

    /**
     * Opens third-party registration with className "first".
     */
    private void toRegister(){
        Intent intent=new Intent(this,ThirdRegisterActivity.class);
        intent.putExtra("className","first");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        LogUtil.e(TAG,"onBackPressed");
        // Back finishes the screen without going to any other activity.
        this.finish();
    }
    private void showDialog(String msg) {
        final MyDialog dialog = new MyDialog(this, msg);
        dialog.show();
        // The cancel button is hidden after show(), leaving a single OK button that only
        // dismisses.
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void huanxinRegister(final String uid){
        // The IM user name is the uid string, and the password is a fixed prefix joined to that
        // uid.
        final String hxRPwd="YOUR_IM_PASSWORD_PREFIX" + uid;
        LogUtil.e("环信注册U",""+uid);
        // createAccount is a blocking SDK call, so it runs on its own thread instead of the UI
        // thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 调用sdk注册方法
                    EMClient.getInstance().createAccount(uid, hxRPwd);
                } catch (final HyphenateException e) {
                    // Any HyphenateException is only logged, so a failed registration does not
                    // stop the login.
                    LogUtil.e("环信注册失败",e.getErrorCode()+e.getMessage());
                } finally {
                    // The finally block makes sure loginhuaxin88 runs whether registration
                    // succeeded or threw. It posts to the UI thread because that method touches
                    // views, dialogs and activities.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loginhuaxin88();
                        }
                    });
                }
            }
        }).start();
    }

    private void getUmInfo(final com.umeng.socialize.bean.SHARE_MEDIA shareMedia){
        // Asks for storage read and write permission before any third-party authorization.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                // The loading dialog shown here is dismissed by whichever authListener callback
                // fires.
                loading.show();
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(
                        LoginActivity.this,
                        shareMedia,
                        authListener);
            }

            @Override
            public void onDenied(List<String> permissions) {
                Log.e("msg", "设备权限没拿到");
                // If the permissions are denied, the whole login screen closes instead of only
                // this login attempt.
                LoginActivity.this.finish();
            }
        });
    }
    private void initUUID() {
        OtherUtils.initUUID(this);
    }
    /**
     * Receives the UMeng authorization result. It extracts the display name, avatar URL and an id,
     * passes them to upInfo with a platform tag, and records the sign-in with UMeng analytics.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            loading.dismiss();
            String name = "";
            String profile_image_url="";
            String open_id="";
            String data_str = "";
            // Builds one "key : value" line per entry, only for the log.
            for (String key : data.keySet()) {
                data_str = data_str + key + " : " + data.get(key) + "\n";
            }
            LogUtil.e("三方登录数据",data_str);
            // WeChat and QQ take the id from the "openid" key, and Sina takes it from "uid". Any
            // missing key leaves its variable as "", and platforms other than these three are
            // ignored.
            if(platform==SHARE_MEDIA.WEIXIN){
                for (String key : data.keySet()) {
                    if(key.equals("screen_name")){
                        name=data.get(key);
                    }
                    if(key.equals("profile_image_url")){
                        profile_image_url=data.get(key);
                    }
                    if(key.equals("openid")){
                        open_id=data.get(key);
                    }
                }
                upInfo(name,profile_image_url,open_id,"weixin");
                MobclickAgent.onProfileSignIn("weixin", open_id);
            }else if(platform==SHARE_MEDIA.QQ){
                for (String key : data.keySet()) {
                    if(key.equals("screen_name")){
                        name=data.get(key);
                    }
                    if(key.equals("openid")){
                        open_id=data.get(key);
                    }
                    if(key.equals("profile_image_url")){
                        profile_image_url=data.get(key);
                    }
                }
                upInfo(name,profile_image_url,open_id,"qq");
                MobclickAgent.onProfileSignIn("qq", open_id);
            }else if(platform==SHARE_MEDIA.SINA){
                for (String key : data.keySet()) {
                    if(key.equals("screen_name")){
                        name=data.get(key);
                    }
                    if(key.equals("uid")){
                        open_id=data.get(key).toString();
                    }
                    if(key.equals("profile_image_url")){
                        profile_image_url=data.get(key);
                    }
                }
                upInfo(name,profile_image_url,open_id,"sina");
                MobclickAgent.onProfileSignIn("sina", open_id);
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            loading.dismiss();
            // An error or a cancel only dismisses the loading dialog and logs; the user stays on
            // this screen.
            LogUtil.e("三方登录错误",t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            loading.dismiss();
            LogUtil.e("三方登录","三方登录取消了");
        }
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    /**
     * The last step of both login chains. It saves the credentials and profile, then leaves this
     * screen or starts the onboarding check.
     */
    private  void loginhuaxin88(){
        loading.dismiss();
        LogUtil.e("login","登录成功！");
        PrefUtil.putString("userName",userName,App.getContext());
        boolean isRemember = PrefUtil.getBoolean("isRemember", false, App.getContext());
        // The password is saved only when "remember" is on; otherwise it is overwritten with "",
        // which findById then shows as an empty field.
        if (isRemember) {
            PrefUtil.putString("password",password,App.getContext());
        } else {
            PrefUtil.putString("password","",App.getContext());
        }
        // Profile fields filled by getMyFace are saved under both the plain and the "bf_" keys.
        PrefUtil.putString("trueName",trueName,App.getContext());
        PrefUtil.putString("portraitUrl",portraitUrl,App.getContext());
        PrefUtil.putLong("needUserInfo",needUserInfo,App.getContext());
        PrefUtil.putString("bf_trueName",trueName,App.getContext());
        PrefUtil.putString("bf_portraitUrl",portraitUrl,App.getContext());
        // Only the password path has loginBady fields to copy. The third-party path skips this and
        // keeps the uid that upInfo stored.
        if(!isThird&&loginBady!=null){
            PrefUtil.putLong("uid",loginBady.body.get(0).uid,App.getContext());
            PrefUtil.putLong("meteStatus",loginBady.body.get(0).meteStatus,App.getContext());
            PrefUtil.putLong("messageStatus",loginBady.body.get(0).messageStatus,App.getContext());
            PrefUtil.putLong("assessStatus",loginBady.body.get(0).assessStatus,App.getContext());
        }
        // When the screen was opened with "from" = "login", it just finishes and returns to the
        // caller.
        if ("login".equals(from)) {
            LoginActivity.this.finish();
        } else {
            if(isThird){
                // After a third-party login with no phone number on the profile, the user goes to
                // ThirdRegisterActivity to add one; otherwise to MainActivity.
                if(TextUtils.isEmpty(userPhoneNum)){//去设置手机号码
                    startActivity(new Intent(LoginActivity.this, ThirdRegisterActivity.class));
                    finish();
                }else{//不需要手机号码
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }
            }else{
                // With assessStatus 1, the assessment setup request runs; this branch does not
                // finish the login screen.
                if(loginBady.body.get(0).assessStatus==1){//需要引导
                    initDingZhe();
                }else{
                    startActivity(MainActivity.class);
                    finish();
                }
            }

        }
    }

    /**
     * Loads the first assessment report for uid, then opens the info screen or the label screen
     * depending on the report's messageStatus.
     */
    private void initDingZhe() {
        Map<String,Object> map =new HashMap<String,Object>();
        map.put("uid", uid);
        loadingDialog.show();
        HttpUtil.postNoUpdate(this, "https://api.healthapp.example/json/assessReportInitV3.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                AssessReportInitV2Info assessReportInitV2Info = JsonUtil.parseJsonToBean(result, AssessReportInitV2Info.class);
                // If the report does not parse, the error is only logged and the user stays on the
                // login screen.
                if (assessReportInitV2Info == null) {
                    LogUtil.e(TAG, "Json解析失败");
                } else {
                    // messageStatus 1 opens PGQuestionInfolActivity and any other value opens
                    // PGQuestionLabelActivity. Both get the report, isFamily=false, isMyFirst=true
                    // and the uid.
                    if(assessReportInitV2Info.body.get(0).messageStatus==1){
                        startActivity(PGQuestionInfolActivity.class,"AssessReportInitV2Info",assessReportInitV2Info,"isFamily",false,"isMyFirst",true,"uid",uid);
                    }else {
                        startActivity(PGQuestionLabelActivity.class,"AssessReportInitV2Info",assessReportInitV2Info,"isFamily",false,"isMyFirst",true,"uid",uid);
                    }
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; the method returns false for every key, including back.
        if(keyCode==KeyEvent.KEYCODE_BACK)
                {
                    this.finish();
                }
        return false;
    }

    private void toWX(){
        // The WeChat API is created with a null app id, and the request opens the business profile
        // named by toUserName.
        IWXAPI api = WXAPIFactory.createWXAPI(context,null);
        LogUtil.e("login_put___","跳公众号");
        JumpToBizProfile.Req req = new JumpToBizProfile.Req();
        req.toUserName = "YOUR_WX_BIZ_ID";
        req.profileType = 0;    // 0 - 公众号   1- 小程序
        req.extMsg = "extMsg";  //关联扫普通链接打开商家H5页面时，需填写为对应H5页面链接参数。
        api.sendReq(req);
    }
    private void getWXInfo(){
        // Same install check and authorization as the WeChat button, in a separate method.
        boolean isInstall = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
        if (isInstall) {
            getUmInfo(SHARE_MEDIA.WEIXIN);
        } else {
            ToastUtil.showL(context, "微信未安装");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG,"onDestroy");
    }
    private void showDialog(){
        // Resets the tap counter so six more taps are needed to open the dialog again.
        clickNum=0;
        MyDialogEditTextHTTP dialog=new MyDialogEditTextHTTP(this,"修改网络请求");
        dialog.show(new MyDialogEditTextHTTP.OnValueListener() {
            @Override
            public void getStarValur(String valur) {
                LogUtil.e("valur",valur);
                // The value entered is matched by substring against three known base addresses,
                // setting HTTPTYPE to 1, 2 or 4. Anything else sets 3, so an empty value is the
                // only one rejected.
                if(TextUtils.isEmpty(valur)){
                    ToastUtil.show(App.getContext(),"请输入地址");
                }else{
                    if(valur.contains("http://192.168.1.108:8001")){
                        PrefUtil.putInt("HTTPTYPE",1,App.getContext());
                    }else if(valur.contains("https://aptest.healthapp.example")){
                        PrefUtil.putInt("HTTPTYPE",2,App.getContext());
                    }else if(valur.contains("http://10.1.8.53:8001")){
                        PrefUtil.putInt("HTTPTYPE",4,App.getContext());
                    }else{
                        PrefUtil.putInt("HTTPTYPE",3,App.getContext());
                    }
                    // Switching the backend drops the stored session keys (uid, profile fields and
                    // secrentText) so no uid from the old backend is reused.
                    PrefUtil.remove("uid", App.getContext());
                    PrefUtil.remove("nickname", App.getContext());
                    PrefUtil.remove("portraitUrl", App.getContext());
                    PrefUtil.remove("shareUrl", App.getContext());
                    PrefUtil.remove("unReadNum", App.getContext());
                    PrefUtil.remove("trueName", App.getContext());
                    PrefUtil.remove("needUserInfo", App.getContext());
                    PrefUtil.remove("secrentText", App.getContext());
                    // The push alias is reset to "0"; the callback only logs the response code and
                    // alias.
                    JPushInterface.setAlias(App.getContext(), "0", new TagAliasCallback() {

                        @Override
                        public void gotResult(int responseCode, String alias, Set<String> tags) {
                            LogUtil.e("登录时极光状态码",responseCode+"");
                            LogUtil.e("登录时极光别名",alias+"");
                        }
                    });
                    // The IM helper is logged out only if it reports a logged-in session, with a
                    // callback that ignores every result.
                    if(DemoHelper.getInstance().isLoggedIn()){
                        DemoHelper.getInstance().logout(false, new EMCallBack() {

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int code, String message) {
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }
                        });
                    }
                }
            }
        });
    }
}
