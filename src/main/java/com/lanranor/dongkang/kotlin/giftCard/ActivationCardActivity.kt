/*
 * Lets the user activate a gift e-card by proving a phone number with an SMS code. The get-code
 * tap validates the phone and posts it to the send endpoint, and a success starts a countdown on
 * the get-code button. The activate tap validates the phone and the code, then posts them with the
 * card id from the "gid" intent extra and uid to the check endpoint. On status "1" it posts
 * EvevtCard("1") on EventBus and closes. Both requests show loadingDialog and dismiss it in each
 * callback.
 */
package com.lanranor.dongkang.kotlin.giftCard

import android.os.Bundle
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.info_new.EvevtCard
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.kotlin.showMyDialogKt
import com.lanranor.dongkang.utils.CountDownButtonHelper
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.ProvingUtil
import com.lanranor.dongkang.utils.ToastUtil
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_activation_card.*

/**
* 用于激活我的赠送的电子卡
* */
class ActivationCardActivity : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activation_card)
        initView()
        initListener()
    }

    private fun initView() {
        TAG = "电子卡激活"
        tv_Overall_title.setText(TAG)
    }

    private fun initListener() {
        rl_fanhui.setOnClickDelay {
            finish()
        }
        tv_get_code.setOnClickDelay {//获取验证码
            // The phone is checked again on each tap, so an edit made after the code was sent is
            // caught before another SMS is requested.
            if(checkThisPhone()){
                sendSms()
            }else{
                LogUtil.e(TAG,"验证没有过")
            }
        }
        tv_ok_jh.setOnClickDelay {//激活
            // The phone is checked before the code, so a bad phone shows its dialog and the code
            // is not looked at.
            if(checkThisPhone()){
                if(checkThisCode()){
                    LogUtil.e(TAG,"可以激活了")
                    checkSms()
                }
            }
        }
    }

    /**
     * 检测手机号
     */
    private fun checkThisPhone():Boolean {
        val thisPhone =  et_phone_num.text.toString()
        // Blank text, which includes whitespace only, is rejected before the format check, so the
        // user gets the more specific prompt.
        if(thisPhone.isBlank()){
            showMyDialogKt("请输入手机号")
            return false
        }
        if(!ProvingUtil.isMobileNO(thisPhone)){
            showMyDialogKt("请输入正确的手机号")
            return false
        }
        return true
    }
    /**
     * 检测验证码
     */
    private fun checkThisCode():Boolean {
        val thisCode =  et_code_num.text.toString()
        if(thisCode.isBlank()){
            ToastUtil.show(this,"请输入验证码")
            return false
        }
        return true
    }

    private fun checkSms(){
        val gid = intent.getStringExtra("gid")
        val thisPhone =  et_phone_num.text.toString()
        val thisCode =  et_code_num.text.toString()
        // gid is read from the intent at call time, and the phone and code are read from the
        // fields as they are now, not as they were when the SMS was sent.
        val map  = mutableMapOf("gid" to gid, "phone" to thisPhone, "code" to thisCode,"uid" to uid)
        loadingDialog.show()
        HttpUtil.post(this, "https://api.giftcard.example/json/checkGiftCardSms.htm",map,object :HttpUtil.OnResultListener{
            override fun onSuccess(result: String?) {
                loadingDialog.dismiss()
                val jsonToBean = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                if(jsonToBean !=null){
                    // The server message is shown for every parsed reply, so a failed check still
                    // tells the user why.
                    ToastUtil.show(App.getContext(),jsonToBean.msg)
                    // Only status "1" counts as activated; any other status leaves the screen open
                    // for another try.
                    if("1" == jsonToBean.status){
                        EventBus.getDefault().post(EvevtCard("1"))
                        finish()
                    }
                }else{
                    LogUtil.e(TAG,"Json解析异常")
                }
            }

            // A network failure only closes the dialog; the user sees no message and can tap
            // again.
            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }
        })
    }
    private fun sendSms(){
        val thisPhone =  et_phone_num.text.toString()
        val map  = mutableMapOf("phone" to thisPhone)
        loadingDialog.show()
        HttpUtil.post(this, "https://api.giftcard.example/json/sendGiftCardSms.htm",map,object :HttpUtil.OnResultListener{
            override fun onSuccess(result: String?) {
                loadingDialog.dismiss()
                val jsonToBean = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                if(jsonToBean !=null){
                    // The countdown starts only after the server confirms the SMS was sent;
                    // otherwise the server message is shown and the button stays usable.
                    if("1" == jsonToBean.status){
                        val countDownButtonHelper = CountDownButtonHelper(tv_get_code,"",600,1);
                        countDownButtonHelper.setOnFinishListener {  }
                        countDownButtonHelper.start()
                    }else{
                        ToastUtil.show(App.getContext(),jsonToBean.msg)
                    }
                }else{
                    LogUtil.e(TAG,"Json解析异常")
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }
        })
    }

}
