/*
 * Sets up an instant-messaging account for a classroom visitor with the Hyphenate EMClient SDK.
 * huanxinRegister creates an account named after the first visitor id on a background thread, then
 * logs in if no session exists. A failed registration, such as one for an existing account, only
 * logs its error code, and login is still tried. After a successful login, loginhuaxin sets a
 * fixed visitor nickname and loads groups, conversations and the user profile.
 */
package com.lanranor.dongkang.ui.homeData.prestenter;

import android.app.Activity;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lanranor.dongkang.info.ClassRoomInfo;
import com.lanranor.dongkang.ui.im.DemoHelper;
import com.lanranor.dongkang.utils.LogUtil;

public class HuanXinPresenterImpl {
    /**
     * Used only to post the success step of registration back to the UI thread.
     */
    private Activity mActivity;

    public HuanXinPresenterImpl(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * classRoomInfo.body must have at least one entry. The first entry's visitorId becomes the
     * username, and the password is that username with a constant prefix, so the same visitor
     * always gets the same credentials. clId is passed on to loginhuaxin.
     */
    public void huanxinRegister(ClassRoomInfo classRoomInfo, int clId){
        String username = classRoomInfo.body.get(0).visitorId;
        final String userPwd = "USER_PASSWORD_PREFIX" + username;

        LogUtil.e("环信注册U",username);

        // createAccount is a blocking network call, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    // 调用sdk注册方法
                    EMClient.getInstance().createAccount(username, userPwd);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 保存用户名
                            DemoHelper.getInstance().setCurrentUserName(username);
                            LogUtil.e("环信","注册成功");
                        }
                    });
                } catch (final HyphenateException e) {
                    int errorCode=e.getErrorCode();
                    LogUtil.e("环信注册失败",errorCode+"");
                } finally {
                    // Runs whether or not registration succeeded, so an existing account still
                    // gets logged in; an active session skips the login.
                    if(!DemoHelper.getInstance().isLoggedIn()){
                        loginhuaxin(classRoomInfo,username,userPwd,clId);
                    }
                }
            }
        }).start();
    }


    public void loginhuaxin(ClassRoomInfo classRoomInfo, String username, String password,long clId){
        LogUtil.e("环信帐号",username);
        EMClient.getInstance().login(username,password,new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtil.e("main", "环信登录聊天服务器成功！");
                String visitorName = "游客";
                // The nickname is set both in the SDK and in the local profile manager; only the
                // profile manager's result is checked and logged.
                EMClient.getInstance().updateCurrentUserNick(visitorName);
                boolean updatenick = DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(visitorName);
                if (!updatenick) {
                    Log.e("LoginActivity", "更新昵称失败");
                }else {
                    Log.e("LoginActivity", "更新昵称成功");
                }
                // 加载聊天的所有组群和会话
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();//加载聊天的会话列表

                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();//异步获取当前用户的昵称和头像
            }

            @Override
            public void onProgress(int progress, String status) {}

            @Override
            public void onError(final int code, final String message) {
                LogUtil.e("onError", "登录聊天服务器失败！");
                LogUtil.e("onError", code+"");
                LogUtil.e("onError", message+"");
            }
        });
    }


}
