/*
 * Handles WeChat SDK responses on top of the Umeng callback activity. After the parent has
 * processed a response, a payment result is shown as a toast and a login response's code is
 * logged.
 */
package com.lanranor.dongkang.wxapi;

import android.util.Log;

import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    public WXEntryActivity() {
    }
    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        Log.d("apple", "onPayFinish,errCode=" + resp.errCode);
        // 5 = 微信支付回调类型
        if(resp.getType() == 5) {
            // errCode -2 means cancelled, -1 means an error (also logged with errStr), and 0 means
            // success; any other code shows no toast.
            switch(resp.errCode) {
                case -2:
                    ToastUtil.showToast(this, "用户取消了");
                    break;
                case -1:
                    ToastUtil.showToast(this, "支付错误了");
                    LogUtil.e("微信支付回调错误1",resp.errStr+"呵呵");
                    break;
                case 0:
                    ToastUtil.showToast(this, "支付成功了");
            }
        }
        //第三方登录 返回code
        if (resp instanceof SendAuth.Resp) {
            // The authorisation code is only logged here; nothing else in this method uses it.
            SendAuth.Resp newResp = (SendAuth.Resp) resp;
            //获取微信传回的code
            String code = newResp.code;
            LogUtil.e("WXEntryActivity-weixin-code回调=",  "" + code) ;
        }
    }
}
